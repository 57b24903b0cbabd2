/*
 * Listens to telephony events on behalf of a LockScreenService. When a call rings or goes
 * off-hook, it hides the lock screen and unregisters the service's screen-off receiver. When the
 * phone returns to idle after a call, it shows the lock screen again if the service is still
 * locked, and registers that receiver again. The inCall flag ties these together, so each step
 * runs once per call however many state changes arrive. Every signal-strength change becomes a
 * level and an operator name, which are broadcast as an app intent.
 */
package com.caldano.lockscreentemplate.service;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.caldano.lockscreentemplate.domain.network.LevelOperatorKey;
import com.caldano.lockscreentemplate.util.ActionConstants;
import com.caldano.lockscreentemplate.util.LockScreenManager;

final class PhoneSignalListener extends PhoneStateListener {
	
    /**
     * This flag is true from the first ringing or off-hook state until the next idle. It starts
     * false, so an idle state with no call before it does nothing.
     */
    private boolean inCall=false;
    
    final LockScreenService service;
    
    PhoneSignalListener(LockScreenService service){
    	super();
    	
    	this.service=service;
    }
	
    @Override
    public synchronized void onCallStateChanged(int state, String incomingNumber)
    {
            super.onCallStateChanged(state, incomingNumber);

            switch (state)
            {
                    case TelephonyManager.CALL_STATE_IDLE:
                    {
                            Log.i("LockScreenService", "Phone:: CALL_STATE_IDLE");

                            // An idle report with no call before it is ignored, so the lock screen
                            // is not shown and the receiver is not registered twice.
                            if(inCall)
                            {
                                    inCall=false;
                                    // The screen is re-shown only while the static locked flag is
                                    // still set, so a device unlocked during the call stays
                                    // unlocked.
                                    if(LockScreenService.locked)
                                            LockScreenManager.getInstance().showLockScreen(service.getApplicationContext());
                                    // A registration failure is logged and not rethrown, so the
                                    // listener keeps handling later events.
                                    try{
                                        service.registerReceiver(service.screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                                    }
                                    catch(Exception e)
                                    {
                                            Log.i("LockScreenService", "registerReceiver has thrown an exception at [call state changed => CALL_STATE_IDLE]");
                                            Log.i("LockScreenService", e.getMessage());
                                    }
                            }

                            break;
                    }
                    // Ringing and off-hook are handled the same way. Because of the inCall check,
                    // a call that goes from ringing to off-hook hides the screen and unregisters
                    // the receiver only once.
                    case TelephonyManager.CALL_STATE_RINGING:
                            Log.i("LockScreenService", "Phone:: CALL_STATE_RINGING");

                            if(!inCall)
                            {
                                    inCall=true;
                                    LockScreenManager.getInstance().hideLockScreen(service.getApplicationContext());
                                    // The screen-off receiver stays unregistered for the whole
                                    // call and is registered again at the next idle.
                                    service.unregisterReceiverSafe(service.screenReceiver);
                            }
                            break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                            Log.i("LockScreenService", "Phone:: CALL_STATE_OFFHOOK");

                            if(!inCall)
                            {
                                    inCall=true;
                                    LockScreenManager.getInstance().hideLockScreen(service.getApplicationContext());
                                    service.unregisterReceiverSafe(service.screenReceiver);
                            }
                            break;        
            }
    }

    @Override
    public synchronized void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);                         
            LevelOperatorKey signalInfo = buildSignalInfo(signalStrength);  

            Intent signalIntent = new Intent(ActionConstants.ACTION_SIGNAL_CHANGED);
            signalIntent.putExtra(LockScreenService.EXTRA_OPERATOR_NAME, signalInfo.operator);
            signalIntent.putExtra(LockScreenService.EXTRA_CELL_LEVEL, signalInfo.level);
            // The level and operator travel as extras on an ACTION_SIGNAL_CHANGED broadcast sent
            // through the application context.
            service.getApplicationContext().sendBroadcast(signalIntent);
    }

    @SuppressLint("InlinedApi")
    private LevelOperatorKey buildSignalInfo(SignalStrength signalStrength)
    {
    		ContentResolver resolver=service.getContentResolver();

        // A missing setting defaults to 0, which counts as airplane mode off.
        int airplaneMode = Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0);
        // A real level is reported only when airplane mode is off, the phone has a radio type and
        // the SIM is ready. For example, with no SIM inserted, the fallback below is used.
        if(airplaneMode == 0 && service.telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && service.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
        {
                int signalLevel = ActionConstants.getSignalLevel(signalStrength);
                return new LevelOperatorKey(signalLevel, service.telephonyManager.getNetworkOperatorName());
        }
        
        // In every other case the level is 0 and the operator is the literal "Unknown".
        return new LevelOperatorKey(0, "Unknown");
    }
}
