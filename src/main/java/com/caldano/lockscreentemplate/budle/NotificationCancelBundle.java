/*
 * Carries what is needed to cancel one system notification across a Parcel, either as a key or as
 * package name, tag and id. writeToParcel and CREATOR must keep the same field order.
 */
package com.caldano.lockscreentemplate.budle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a system notification to cancel: by key, or by package, tag and id.
 */
public class NotificationCancelBundle implements Parcelable {
    public final String key;
    public final String packageName;
    public final String tag;
    public final int id;

    public NotificationCancelBundle(String key, String packageName, String tag, int id) {
        this.key = key;
        this.packageName = packageName;
        this.tag = tag;
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(packageName);
        dest.writeString(tag);
        dest.writeInt(id);
    }

    public static final Creator<NotificationCancelBundle> CREATOR = new Creator<NotificationCancelBundle>() {
        public NotificationCancelBundle createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readString calls return key,
            // packageName and tag in the order writeToParcel wrote them, and the id follows.
            return new NotificationCancelBundle(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        public NotificationCancelBundle[] newArray(int size) {
            return new NotificationCancelBundle[size];
        }
    };
}
