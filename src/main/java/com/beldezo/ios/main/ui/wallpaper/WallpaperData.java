/*
 * Holds a wallpaper's name, three URLs and a date as strings. The parcel constructor reads the
 * fields in the same order writeToParcel writes them, so the two must change together.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper of the feed: full image, blurred image and thumbnail URLs.
 */
public class WallpaperData implements Parcelable {

    private String name;
    private String url;
    private String blurrurl;
    private String thumb;
    private String date;

    public WallpaperData(String name, String url, String blurrurl, String thumb, String date) {
        this.name = name;
        this.url = url;
        this.blurrurl = blurrurl;
        this.thumb = thumb;
        this.date = date;
    }

    protected WallpaperData(Parcel in) {
        // Java evaluates arguments from left to right, so the five reads fill name, url, blurrurl,
        // thumb and date in that order.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getImageUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumb;
    }

    /**
     * The name with a four-character extension, the form stripExtension expects.
     */
    public String getFileName() {
        // A null name gives "null.jpg", because string concatenation turns null into text.
        return name + ".jpg";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(blurrurl);
        dest.writeString(thumb);
        dest.writeString(date);
    }

    public static final Parcelable.Creator<WallpaperData> CREATOR = new Parcelable.Creator<WallpaperData>() {
        @Override
        public WallpaperData createFromParcel(Parcel in) {
            return new WallpaperData(in);
        }

        @Override
        public WallpaperData[] newArray(int size) {
            return new WallpaperData[size];
        }
    };
}
