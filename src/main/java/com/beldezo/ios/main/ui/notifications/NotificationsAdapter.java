/*
 * Keeps the lock screen's list of current notifications and shows it in a RecyclerView. Posted and
 * removed notifications come in through the NotificationListener methods, which change the list
 * while holding a lock. When notification keys are supported a row is matched by its key;
 * otherwise each package keeps one row, which later posts replace. Most changes don't tell the
 * view at once but schedule SortTask, which 200 ms later sorts the list and redraws it all; a
 * removal matched by key tells the view at once.
 */
package com.beldezo.ios.main.ui.notifications;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldano.lockscreentemplate.callback.NotificationListener;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.domain.notification.BaseNotification;
import com.caldano.lockscreentemplate.domain.notification.Notification;
import com.hidev.lockscreenios.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter implements NotificationListener {

    private static final String TAG = NotificationsAdapter.class.getCanonicalName();
    /**
     * Sorted by SortTask and read by position in the bind and id methods.
     */
    List<BaseNotification> notifications = new ArrayList<>();
    /**
     * Guards list changes in the listener callbacks and in isEmpty; SortTask and the binding
     * methods read the list without taking it.
     */
    private final Object lock = new Object();
    /**
     * Bound to the looper of the thread that creates the adapter, so SortTask runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * One shared Runnable; each post of it still runs on its own, so three changes within 200 ms
     * lead to three sorts.
     */
    private final Runnable sortTask = new SortTask(this);
    /**
     * Read once from preferences in the constructor; when set, holders hide the message of any
     * notification not marked secure.
     */
    boolean secureLockScreen;
    /**
     * Set from a change until the delayed sort has told the view of it.
     */
    boolean sortPending;
    /**
     * Set by setListener and called by the gesture listeners on a double tap.
     */
    NotificationActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NotificationsAdapter(Context context) {
        super();

        secureLockScreen = AppPrefs.isSecureLockScreen(context.getApplicationContext());
        // Stable ids come from notification keys, or package names where each app has one entry.
        this.setHasStableIds(true);
    }

    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_ios, parent, false);
        return new NotificationViewHolder(this, itemView);
    }

    public void bindHolder(NotificationViewHolder holder, int position) {
        // Exceptions from bind are printed and not thrown, so one failing row doesn't break the
        // rest of the list.
        try {
            holder.bind(notifications.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(NotificationActionListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // With keys the id is key.hashCode(), otherwise packageName.hashCode(), which fits the
        // one-row-per-package rule; with keys, every list entry must be a Notification for this
        // cast to work.
        return (DeviceCompat.supportsNotificationKey() ? ((Notification) notifications.get(position)).key
                : notifications.get(position).packageName).hashCode();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Records that the view is behind the list, then posts the sort; the flag stays set until
     * SortTask clears it.
     */
    private void scheduleSort() {
        sortPending = true;
        handler.postDelayed(sortTask, 200);
    }

    @Override
    public void onNotificationPosted(BaseNotification notification) {

        synchronized (lock) {
            // Keyed path: looks for an entry with the same key. With keys [a, b, c], a post for b
            // replaces index 1 and a post for d is added at the end; both cases schedule a sort.
            boolean isNew = true;
            int matchIndex = 0;
            if (DeviceCompat.supportsNotificationKey()) {
                int j = 0;
                for (BaseNotification n : notifications) {
                    //noinspection ConstantConditions
                    if (!notifications.isEmpty() && ((Notification) notification).key.equals(((Notification) n).key)) {
                        isNew = false;

                    }
                    if (!isNew) {

                        matchIndex = j;

                        break;
                    }

                    j++;
                }
                if (isNew) {
                    notifications.add(notification);
                    scheduleSort();
                } else {
                    notifications.set(matchIndex, notification);
                    scheduleSort();
                }
            } else {
                // Package path: every entry with the same package is replaced, not just the first,
                // and each replacement schedules a sort; if none matches, the post is added at the
                // end.
                boolean replaced = false;
                for (int i = 0; i < notifications.size(); i++) {
                    if (notification.packageName.equals(notifications.get(i).packageName)) {

                        notifications.set(i, notification);
                        scheduleSort();
                        replaced = true;
                    }
                }
                if (!replaced) {
                    notifications.add(notification);
                    scheduleSort();
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(BaseNotification notification) {

        synchronized (lock) {
            if (DeviceCompat.supportsNotificationKey()) {

                // An entry is removed only if both its key and its package match; the method
                // returns after the first match, and if nothing matches the list and view stay as
                // they are.
                String key = ((Notification) notification).key;
                String packageName = ((Notification) notification).packageName;
                for (int i = 0; i < notifications.size(); i++) {

                    if (((Notification) notifications.get(i)).key.equals(key)
                            && ((Notification) notifications.get(i)).packageName.equals(packageName)) {
                        notifications.remove(i);
                        // Notifies immediately here, unlike the other paths, which wait for the
                        // delayed sort; while that is pending the view has not seen the rows
                        // added since, so it is told of the whole list.
                        if (sortPending) {
                            notifyDataSetChanged();
                        } else {
                            notifyItemRemoved(i);
                        }
                        return;
                    }

                }
            } else {
                // Removes the first entry with the same package and, unlike the keyed path, leaves
                // updating the view to the scheduled sort.
                for (int i = 0; i < notifications.size(); i++) {
                    if (notifications.get(i).packageName.equals(notification.packageName)) {


                        notifications.remove(i);
                        scheduleSort();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Takes the lock so it never reads the list in the middle of a change made by a listener
     * callback.
     */
    public boolean isEmpty() {
        synchronized (lock) {
            return notifications.isEmpty();
        }
    }
}
