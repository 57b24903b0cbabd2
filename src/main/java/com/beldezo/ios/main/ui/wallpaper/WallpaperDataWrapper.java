/*
 * Wraps a wallpaper list so it travels in an intent as one Parcelable. writeToParcel writes the
 * list as a typed list, and the Parcel constructor reads it back with WallpaperData.CREATOR.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WallpaperDataWrapper implements Parcelable {

    private List<WallpaperData> wallpapers;

    public WallpaperDataWrapper(List<WallpaperData> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public List<WallpaperData> getWallpapers() {
        return wallpapers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(wallpapers);
    }

    protected WallpaperDataWrapper(Parcel in) {

        this.wallpapers = in.createTypedArrayList(WallpaperData.CREATOR);
    }

    public static final Parcelable.Creator<WallpaperDataWrapper> CREATOR = new WallpaperDataWrapperCreator();
}
