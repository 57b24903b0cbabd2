/*
 * Wraps a list of package names so it can travel in an Intent extra as a Parcelable; the
 * constructor keeps the list it is given rather than a copy.
 */
package com.caldano.lockscreentemplate.budle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The packages whose notifications the lock screen asks for.
 */
public class NotificationRequestBundle implements Parcelable {
    public final ArrayList<String> items;

    public NotificationRequestBundle(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with createStringArrayList in CREATOR; a null list is written as a marker and read
        // back as null.
        dest.writeStringList(items);
    }

    public static final Creator<NotificationRequestBundle> CREATOR = new Creator<NotificationRequestBundle>() {
        public NotificationRequestBundle createFromParcel(Parcel in) {
            return new NotificationRequestBundle(in.createStringArrayList());
        }

        public NotificationRequestBundle[] newArray(int size) {
            return new NotificationRequestBundle[size];
        }
    };
}
