/*
 * Picasso target for the first save step. The loaded full image goes to a non-blurred
 * ImageSaveTask, which is kept in the activity's fullImageTask field. A failed load ends the
 * activity with a false result.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives the full image of the selected wallpaper and saves it as the wallpaper.
 */
class WallpaperBitmapTarget implements Target {

    final WallpaperBigImage activity;

    WallpaperBitmapTarget(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.fullImageTask = new ImageSaveTask(activity, false);
        activity.fullImageTask.execute(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        activity.finishWithResult(false);
    }

    /**
     * Nothing is shown while loading, so the placeholder is ignored.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
