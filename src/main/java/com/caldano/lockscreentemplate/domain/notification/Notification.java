/*
 * Extends BaseNotification with the app icon, notification id, tag, key and app name. Its Parcel
 * form is the base fields followed by its own, so a reader must use this class's CREATOR to get
 * the extra fields back.
 */
package com.caldano.lockscreentemplate.domain.notification;

import android.app.PendingIntent;
import android.os.Parcel;

/**
 * A status bar notification with what is needed to cancel it (key, or package, tag and id).
 */
public class Notification extends BaseNotification {
    public int appIcon;
    public int id;
    public String tag;
    public String key;
    public String appName;

    public Notification(long date, byte[] imageByteArray, String title, String text, String packageName, PendingIntent pendingIntent,
                        int appIcon, int id, String tag, String key, String appName) {
        super(date, imageByteArray, title, text, packageName, pendingIntent);
        this.appIcon = appIcon;
        this.id = id;
        this.tag = tag;
        this.key = key;
        this.appName = appName;
    }

    protected Notification(Parcel in) {
        // Reads the base fields first because writeToParcel writes them first; the five own fields
        // then follow in the order they were written.
        super(in);
        appIcon = in.readInt();
        id = in.readInt();
        tag = in.readString();
        key = in.readString();
        appName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the layout matches the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(appIcon);
        dest.writeInt(id);
        dest.writeString(tag);
        dest.writeString(key);
        dest.writeString(appName);
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
