/*
 * Downloads the ad image for an Interstitial and shows it. downloadImage binds the activity's
 * views and decodes the stream from the activity's imageUrl into its adBitmap field. onImageLoaded
 * then puts that bitmap in the ad view and dismisses the progress dialog the activity opened.
 */
package com.beldezo.ios.helpers.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Asynchronous image downloader used to load images from server
 */

class InterstitialImageLoader extends AsyncTask {

    final Interstitial activity;

    Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImageLoaded((String) result);
    }

    public InterstitialImageLoader(Interstitial activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    /**
     * Downloads the ad image from the server
     *
     * @param params
     * @return always "0"
     */
    protected String downloadImage(String... params) {
        Log.e("ASYNC", "ASYNC");
        activity.bindViews();
        try {
            URL url = new URL(activity.imageUrl);
            InputStream is = url.openConnection().getInputStream();
            // decodeStream returns null for data it cannot decode, which leaves the ad view empty.
            activity.adBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // On a failure the activity is finished, yet "0" is still returned, so onImageLoaded
            // runs anyway.
            activity.finish();
        } catch (IOException e) {
            e.printStackTrace();
            activity.finish();
        }

        return "0";
    }

    /**
     * Sets the loaded image to the ImageView
     *
     * @param result result of the download
     */
    protected void onImageLoaded(String result) {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.adImageView.setImageBitmap(activity.adBitmap);
        Log.e("ASYNC", "ASYNC");

        activity.progressDialog.dismiss();
    }
}
