/*
 * Relays app broadcasts to a NotificationService. A request intent replaces the service's set of
 * allowed packages and then has the service post its active notifications. A cancel intent
 * dismisses one notification. On Lollipop or later the cancel uses the bundle's key; on older
 * devices it uses the package name, tag and id.
 */
package com.caldano.lockscreentemplate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldano.lockscreentemplate.budle.NotificationCancelBundle;
import com.caldano.lockscreentemplate.budle.NotificationRequestBundle;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.NotificationActions;

import java.util.HashSet;

class NotificationBroadcastReceiver extends BroadcastReceiver {

    final NotificationService service;
    
    NotificationBroadcastReceiver(NotificationService service){
            super();
            this.service=service;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
            String action = intent.getAction();

            if (action.equals(NotificationActions.ACTION_REQUEST)) 
            {
                    NotificationRequestBundle b = intent.getParcelableExtra(NotificationActions.EXTRA_REQUEST);

                    if(b != null) 
                    {
                            // The item list is copied into a new set, so duplicate package names
                            // collapse into one entry. The packages are set before posting is
                            // asked for.
                            service.setAllowedPackages(new HashSet(b.items));
                            service.postActiveNotifications();
                    }
            }
            else if(action.equals(NotificationActions.ACTION_CANCEL)) 
            {
                    NotificationCancelBundle b = intent.getParcelableExtra(NotificationActions.EXTRA_CANCEL);
                    if(b != null) 
                    {
                            // Any exception from either cancel call is printed and swallowed, so
                            // it does not propagate out of onReceive.
                            try{
                            	// The key-based cancel is available from API 21; older platforms
                            	// only offer the package, tag and id form.
                            	if(DeviceCompat.isLollipopOrLater()){
                            		service.cancelNotification(b.key);
                            	}
                            	else{
                                    service.cancelNotification(b.packageName, b.tag, b.id);
                            	}
                            }
                            catch(Exception ex){
                                    ex.printStackTrace();
                            }
                    }
            }
    }
}
