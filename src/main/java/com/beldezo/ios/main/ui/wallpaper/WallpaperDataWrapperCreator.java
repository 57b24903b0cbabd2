/*
 * Rebuilds a WallpaperDataWrapper through its Parcel constructor and creates typed arrays of it
 * for the framework.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

class WallpaperDataWrapperCreator implements Parcelable.Creator<WallpaperDataWrapper> {

    @Override
    public WallpaperDataWrapper createFromParcel(Parcel in) {
        return new WallpaperDataWrapper(in);
    }

    @Override
    public WallpaperDataWrapper[] newArray(int size) {
        return new WallpaperDataWrapper[size];
    }
}
