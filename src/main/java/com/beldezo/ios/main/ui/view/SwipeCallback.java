/*
 * Item touch callback for the notification list. Moving a row reports user interaction and raises
 * the shared swiping flag without reordering anything, and a completed swipe removes the row's
 * notification from the adapter. For a Notification, though not for other BaseNotification kinds,
 * a dismiss broadcast built from its package, tag, id and key is also sent.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.caldano.lockscreentemplate.domain.notification.BaseNotification;
import com.caldano.lockscreentemplate.domain.notification.Notification;
import com.caldano.lockscreentemplate.util.NotificationIntents;
import com.beldezo.ios.main.ui.notifications.NotificationViewHolder;

class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    final CenterView centerView;

    SwipeCallback(CenterView centerView, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.centerView = centerView;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        centerView.controller.onUserInteraction(true);
        centerView.swiping.set(true);
        // Returning false means no row is ever moved to the target position.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        centerView.controller.onUserInteraction(true);
        BaseNotification notification = ((NotificationViewHolder) viewHolder).getNotification();
        centerView.adapter.onNotificationRemoved(notification);
        if (notification instanceof Notification) {
            Notification realNotification = (Notification) notification;
            Intent broadcast = NotificationIntents.createDismissIntent(realNotification.packageName, realNotification.tag, realNotification.id, realNotification.key);
            centerView.getContext().sendBroadcast(broadcast);
        }
    }
}
