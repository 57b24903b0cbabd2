/*
 * Picasso target for the blurred step of the save. A loaded bitmap starts a blurring
 * ImageSaveTask, which is stored on the activity. A failed load ends the activity with a false
 * result.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives the thumbnail of the selected wallpaper and saves a blurred copy of it.
 */
class BlurBitmapTarget implements Target {

    final WallpaperBigImage activity;

    BlurBitmapTarget(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.thumbnailTask = new ImageSaveTask(activity, true);
        activity.thumbnailTask.execute(bitmap);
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
