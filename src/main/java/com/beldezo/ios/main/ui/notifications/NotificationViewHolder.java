/*
 * Shows one notification in the lock screen list: its title, how long ago it arrived, its message,
 * and either its picture or its app icon, with all text in one colour. The adapter creates a
 * holder for each row and calls bind each time a notification is placed in it. bind also attaches
 * a new touch listener and gesture detector, so a double tap reports the notification the row
 * shows now. The adapter's secure flag decides whether the message is hidden.
 */
package com.beldezo.ios.main.ui.notifications;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldano.lockscreentemplate.domain.notification.BaseNotification;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.util.DisplayUtils;
import com.beldezo.ios.main.util.IconResolver;
import com.mikhaellopez.circularimageview.CircularImageView;

public class NotificationViewHolder extends RecyclerView.ViewHolder {


    /**
     * Provides the secure-screen flag that bind reads and the action listener that the gesture
     * listener reaches.
     */
    final NotificationsAdapter adapter;

    private final CircularImageView iconCircle;
    private final ImageView icon;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView messageView;
    private BaseNotification currentNotification;

    public NotificationViewHolder(NotificationsAdapter notificationsAdapter, View itemView) {
        super(itemView);

        this.adapter = notificationsAdapter;
        this.iconCircle = (CircularImageView) itemView.findViewById(R.id.notification_icon_image_view_circle);
        this.icon = (ImageView) itemView.findViewById(R.id.notification_icon_image_view);
        this.titleView = (TextView) itemView.findViewById(R.id.notification_title_text_view);
        this.timeView = (TextView) itemView.findViewById(R.id.notification_time_text_view);
        this.messageView = (TextView) itemView.findViewById(R.id.notification_text_text_view);


        applyTextColors();
    }

    /**
     * Runs only from the constructor, so a row keeps the colour that was read when it was created.
     */
    private void applyTextColors() {

        int color = DisplayUtils.getTextColor(itemView.getContext().getApplicationContext());
        this.titleView.setTextColor(color);
        this.timeView.setTextColor(color);
        this.messageView.setTextColor(color);
    }

    void bind(BaseNotification notification) {
        currentNotification = notification;
        titleView.setText(notification.getTitle());
        timeView.setText(formatTime(notification.date));
        // On a secure lock screen, a notification whose isSecure is false shows the fixed secure
        // message in place of its text.
        if (adapter.secureLockScreen && !notification.isSecure)
            messageView.setText(R.string.secure_notification_message);
        else
            messageView.setText(notification.text);
        // A reused holder may still show an earlier notification's picture or app icon.
        iconCircle.setImageDrawable(null);
        icon.setImageDrawable(null);
        // With no image bytes, or bytes that spell the text "null", the app icon is shown in the
        // plain view; any other bytes are decoded into a bitmap for the circular view.
        if (notification.imageByteArray != null) {
            if (!new String(notification.imageByteArray).equals("null"))
                iconCircle.setImageBitmap(BitmapFactory.decodeByteArray(notification.imageByteArray, 0, notification.imageByteArray.length));
            else
                icon.setImageDrawable(IconResolver.getAppIcon(notification.packageName, icon.getContext()));
        } else
            icon.setImageDrawable(IconResolver.getAppIcon(notification.packageName, icon.getContext()));

        // The new detector and listener replace the ones set by the previous bind, so taps on a
        // reused row act on its current notification.
        final GestureDetector gestureDetector = new GestureDetector(itemView.getContext(), new NotificationGestureListener(this, notification));
        itemView.setOnTouchListener(new NotificationTouchListener(this, gestureDetector));
    }

    /**
     * 30 seconds ago gives the "just now" string; 5 minutes ago gives a relative span in whole
     * minutes, such as "5 minutes ago". A future timestamp makes diff negative, so it also gives
     * "just now".
     */
    private String formatTime(long timestamp) {
        final long range = DateUtils.MINUTE_IN_MILLIS;
        final long now = System.currentTimeMillis();

        final long diff = now - timestamp;

        if (diff > range) return (String) DateUtils.getRelativeTimeSpanString(timestamp, now, range);
        else
            return itemView.getContext().getResources().getString(R.string.just_now);


    }

    /**
     * Returns the notification from the latest bind, or null before the first bind.
     */
    public BaseNotification getNotification() {
        return currentNotification;
    }
}
