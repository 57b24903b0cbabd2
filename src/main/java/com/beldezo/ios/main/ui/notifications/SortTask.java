/*
 * Sorts the adapter's notification list by its natural order, clears the pending flag and redraws
 * the whole list; the adapter posts it 200 ms after each change.
 */
package com.beldezo.ios.main.ui.notifications;

import java.util.Collections;

class SortTask implements Runnable {

    final NotificationsAdapter adapter;

    SortTask(NotificationsAdapter notificationsAdapter) {
        this.adapter = notificationsAdapter;
    }
    @Override
    public void run() {
        Collections.sort(adapter.notifications);
        adapter.sortPending = false;
        adapter.notifyDataSetChanged();
    }
}
