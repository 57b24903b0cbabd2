/*
 * Saves one bitmap as a full-quality JPEG in the ioslock folder on external storage, blurring it
 * first when asked, and returns the file URI. The UI thread then stores that URI in prefs. An
 * unblurred save hands on to the activity's thumbnail load. A blurred save ends in the exit
 * animation, or a null URI finishes with false.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the selected wallpaper (or a blurred copy of its thumbnail) to ioslock/ and stores its
 * file URI in prefs. The full image goes first, then the thumbnail is loaded for the blurred copy;
 * after that the exit animation ends the activity.
 */
class ImageSaveTask extends AsyncTask<Bitmap, Void, Uri> {

    final WallpaperBigImage activity;
    final boolean blurred;
    final String fileName;

    ImageSaveTask(WallpaperBigImage activity, boolean blurred) {
        this.activity = activity;
        this.blurred = blurred;
        // Same file as BlurWallpaperTask writes for gallery wallpapers.
        fileName = blurred ? "blurred.jpg" : activity.wallpapers.get(activity.selectedIndex).getFileName();
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/ioslock");
        // An existing folder is fine here; any failure shows up as an IOException when the stream
        // opens.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // Only the first bitmap passed to execute is used, so callers must pass exactly one.
        Bitmap bitmap = blurred ? blur(bitmaps[0]) : bitmaps[0];
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells onPostExecute the save failed.
            return null;
        }
        return Uri.fromFile(file);
    }

    private Bitmap blur(Bitmap bitmap) {
        RenderScript rs = RenderScript.create(activity);
        // The output has the input's size, so the blur writes pixel for pixel into it.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, bitmap);
        Allocation outAllocation = Allocation.createFromBitmap(rs, out);
        script.setRadius(25);
        script.setInput(in);
        script.forEach(outAllocation);
        outAllocation.copyTo(out);
        // The context is released only after copyTo has filled out.
        rs.destroy();
        return out;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (uri == null) {
            activity.finishWithResult(false);
            return;
        }
        // The file name is reused for each save, so Picasso must drop its cached image for this
        // URI to show the new file.
        Picasso.with(activity).invalidate(uri);
        if (!blurred) {
            AppPrefs.setWallpaperUri(activity, uri.toString());
            activity.loadThumbnail();
        } else {
            AppPrefs.setBlurredWallpaperUri(activity, uri.toString());
            // While the enter animation is still started, the exit animation waits for its end
            // rather than cutting it short.
            if (activity.enterAnimator.isStarted()) {
                activity.addEnterEndListener();
            } else {
                activity.playExitAnimation();
            }
        }
    }
}
