/*
 * Starts a BlurWallpaperTask for the given image URI string on a background thread.
 */
package com.beldezo.ios.main.util;

import android.content.Context;

public class BlurWallpaperHelper {

    public static void saveBlurredWallpaper(Context context, String path) {
        new BlurWallpaperTask(context, path).execute();
    }
}
