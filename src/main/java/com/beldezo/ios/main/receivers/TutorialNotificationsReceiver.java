/*
 * Handles the two tutorial notification actions. The rate action opens this app's store page and
 * records that the user rated it; the open action only records that the tutorial notification was
 * opened. Any other action is ignored.
 */
package com.beldezo.ios.main.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.beldezo.ios.main.util.PreferenceKeys;

public class TutorialNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.beldezo.ios.tutorial.notification.rate".equals(intent.getAction())) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            // NEW_TASK is needed because a receiver's context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            // This key comes from the settings PreferenceKeys class, not the util one imported
            // above.
            AppPrefs.putBoolean(context, com.beldezo.ios.main.ui.settings.PreferenceKeys.RATED, true);

        } else if ("com.beldezo.ios.tutorial.notification.open".equals(intent.getAction())) {

            AppPrefs.putBoolean(context, PreferenceKeys.TUTORIAL_NOTIFICATION_OPEN_KEY, true);
        }
    }

}
