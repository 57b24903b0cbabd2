/*
 * Holds one notification's date, image bytes, texts, package and PendingIntent, and moves it
 * between components as a Parcelable. Notification extends this class, so the field order in
 * writeToParcel and in the Parcel constructor is shared with the subclass and must stay matched.
 * Sorting a list with compareTo puts the newest first.
 */
package com.caldano.lockscreentemplate.domain.notification;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification as the lock screen shows it; sorts newest first.
 */
public class BaseNotification implements Parcelable, Comparable<BaseNotification> {
    public long date;
    public byte[] imageByteArray;
    public String title;
    public String text;
    public String packageName;
    public PendingIntent pendingIntent;
    /**
     * The public constructor does not set this, so it starts false; the Parcel constructor or
     * direct assignment sets it.
     */
    public boolean isSecure;

    public BaseNotification(long date, byte[] imageByteArray, String title, String text, String packageName, PendingIntent pendingIntent) {
        this.date = date;
        this.imageByteArray = imageByteArray;
        this.title = title;
        this.text = text;
        this.packageName = packageName;
        this.pendingIntent = pendingIntent;
    }

    protected BaseNotification(Parcel in) {
        date = in.readLong();
        imageByteArray = in.createByteArray();
        title = in.readString();
        text = in.readString();
        packageName = in.readString();
        // Uses the PendingIntent helper pair so that a null intent survives the round trip.
        pendingIntent = PendingIntent.readPendingIntentOrNullFromParcel(in);
        isSecure = in.readInt() != 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(BaseNotification other) {
        // The arguments are swapped to reverse the order: dates 200 and 100 give compare(100, 200)
        // = -1, so the later one sorts first.
        return Long.compare(other.date, date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeByteArray(imageByteArray);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(packageName);
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, dest);
        dest.writeInt(isSecure ? 1 : 0);
    }

    public static final Creator<BaseNotification> CREATOR = new Creator<BaseNotification>() {
        public BaseNotification createFromParcel(Parcel in) {
            return new BaseNotification(in);
        }

        public BaseNotification[] newArray(int size) {
            return new BaseNotification[size];
        }
    };
}
