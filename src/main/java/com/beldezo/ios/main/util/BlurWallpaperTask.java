/*
 * Builds a blurred copy of an image in the background and records where it is stored.
 * blurWallpaper opens ioslock/blurred.jpg on external storage and decodes the source URI at a
 * quarter of its width and height. On API 18 and later it blurs the image with RenderScript at
 * radius 25, then writes it out. It then saves the file URI in AppPrefs and clears Picasso's
 * cached entry for it. Failing to open the output or decode the source ends the task before the
 * preference is touched.
 */
package com.beldezo.ios.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BlurWallpaperTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String imagePath;

    public BlurWallpaperTask(Context context, String path) {
        this.context = context;
        this.imagePath = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return blurWallpaper(params);
    }

    protected Void blurWallpaper(Void... params) {
        OutputStream fOut = null;
        String sdCard = Environment.getExternalStorageDirectory().toString();


        File folder = new File(Environment.getExternalStorageDirectory() + "/ioslock");

        // mkdir creates only the last folder level and its result is unchecked; a failed create
        // shows up as the FileNotFoundException below.
        if (!folder.exists()) {
            folder.mkdir();
        }

        File file = new File(sdCard + "/ioslock", "blurred.jpg");

        try {
            if (file.exists()) {
                file.delete();
            }
            // Opening the stream empties the file, so from here on the old blurred image is gone
            // even if decoding fails.
            fOut = new FileOutputStream(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing can be written, so the stored blurred wallpaper is left as it is.
            return null;
        }

        Bitmap background = null;
        try {
            // On an IOException background stays null.
            background = loadSampledBitmap(Uri.parse(imagePath), context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable image ends the task: the file is closed and the stored URI left as it is.
        if (background == null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        Bitmap toSave = null;
        // ScriptIntrinsicBlur is used only from API 18; older devices save the downsampled image
        // unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            toSave = applyBlur(background, 25, context);
        } else {
            toSave = background;
        }

        // The bytes are PNG whatever the file extension; PNG is lossless, so the quality 100 has
        // no effect.
        toSave.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri uri = Uri.fromFile(file);

        AppPrefs.setBlurredWallpaperUri(context, uri.toString());

        // The saved URI is the same on every run, so without this Picasso could serve the previous
        // blurred image from its cache.
        Picasso.with(context).invalidate(uri);
        Log.e("PATH", "PATH: " + file.getAbsolutePath());

        return null;
    }

    /**
     * Blurs into a new ARGB_8888 bitmap of the same size; 25 is the largest radius
     * ScriptIntrinsicBlur accepts. Each call creates its own RenderScript context and destroys it
     * after copying the result back.
     */
    private Bitmap applyBlur(Bitmap bkg, float radius, Context context) {

        RenderScript rs = RenderScript.create(context);

        Bitmap outBitmap = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bkg);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);

        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);

        theIntrinsic.forEach(tmpOut);

        tmpOut.copyTo(outBitmap);
        rs.destroy();

        return outBitmap;
    }

    /**
     * Opens the URI twice: the first pass reads only the image bounds, the second decodes with
     * inSampleSize 4. A 1080×1920 image thus comes back as 270×480, a sixteenth of the pixels.
     * Returns null when the stream cannot be decoded.
     */
    private Bitmap loadSampledBitmap(Uri uri, Context context) throws IOException {
        final InputStream input = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(input, null, options);
        input.close();

        final BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
        optionsDecode.inSampleSize = 4;
        optionsDecode.inDither = true;
        optionsDecode.inPreferredConfig = Bitmap.Config.ARGB_8888;

        final InputStream inputDecode = context.getContentResolver().openInputStream(uri);
        final Bitmap bitmap = BitmapFactory.decodeStream(inputDecode, null, optionsDecode);
        inputDecode.close();

        return bitmap;
    }
}
