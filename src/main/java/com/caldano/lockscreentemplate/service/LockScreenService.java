/*
 * Long-running service that owns the ScreenReceiver registration and a process-wide locked flag.
 * onCreate starts listening for call state and signal strength through PhoneSignalListener. Each
 * onStartCommand registers the screen receiver (once) for screen off, screen on and user present,
 * and onDestroy unregisters it and stops the listening. ScreenReceiver sets the locked flag through setLocked on screen off,
 * and OverlayService clears it when its overlay stops.
 */
package com.caldano.lockscreentemplate.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.caldano.lockscreentemplate.receiver.ScreenReceiver;

public class LockScreenService extends Service {
    /**
     * Extra keys are built from the package's toString, the simple class name and a suffix;
     * ConfigChangeReceiver reads these same constants, so both sides must use them rather than
     * literal strings.
     */
    public static final String
            EXTRA_OPERATOR_NAME = LockScreenService.class.getPackage() + LockScreenService.class.getSimpleName() + "extra_operator_name",
            EXTRA_CELL_LEVEL = LockScreenService.class.getPackage() + LockScreenService.class.getSimpleName() + "extra_cell_level";
    /**
     * volatile so readers see the latest value without taking LOCK; writes go through setLocked.
     */
    static volatile boolean locked;
    private static final Object LOCK = new Object();
    public boolean running = false;
    final ScreenReceiver screenReceiver = new ScreenReceiver();
    TelephonyManager telephonyManager;
    PhoneSignalListener phoneListener;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setLocked(boolean locked) {
        synchronized (LOCK) {
            LockScreenService.locked = locked;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("onConfigurationChanged", "changed");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("LockScreenService", "onCreate()");
        running = true;

        // Listen for call state and signal strength changes
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneListener = new PhoneSignalListener(this);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(999);
        // A start while running registers it anew, not a second time.
        unregisterReceiverSafe(screenReceiver);
        registerReceiver(screenReceiver, filter);

        // With START_STICKY the system may restart the service with a null intent, which the null
        // check covers. A true "disable_lock" extra stops the service right after the receiver is
        // registered, and onDestroy then unregisters it.
        if (intent != null && intent.getBooleanExtra("disable_lock", false)) {
            Log.e("lock service", "stop self");
            stopSelf();
        }

        Log.e("start", "lock screen service 2");

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        Log.i("LockScreenService", "onDestroy");
        unregisterReceiverSafe(screenReceiver);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    void unregisterReceiverSafe(final BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (final Exception ignored) {
            Log.i("LockScreenService", "unregisterReceiver has thrown an exception");
            Log.i("LockScreenService", ignored.getMessage());
        }
    }

}
