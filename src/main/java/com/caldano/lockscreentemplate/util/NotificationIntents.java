/*
 * Builds the two intents the lock screen uses for notifications: a filter for the posted and
 * removed broadcasts it listens to, and a cancel intent that carries a NotificationCancelBundle
 * naming the one notification to dismiss.
 */
package com.caldano.lockscreentemplate.util;

import android.content.Intent;
import android.content.IntentFilter;

import com.caldano.lockscreentemplate.budle.NotificationCancelBundle;

/**
 * The lock screen's side: what it listens for and the dismiss request it sends.
 */
public class NotificationIntents {

    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(ActionConstants.ACTION_NOTIFICATION_POSTED);
        filter.addAction(ActionConstants.ACTION_NOTIFICATION_REMOVED);
        return filter;
    }

    /**
     * The bundle takes the key first, then package, tag and id, which is not the order of this
     * method's arguments.
     */
    public static Intent createDismissIntent(String packageName, String tag, int id, String key) {
        return new Intent(NotificationActions.ACTION_CANCEL)
                .putExtra(NotificationActions.EXTRA_CANCEL, new NotificationCancelBundle(key, packageName, tag, id));
    }
}
