/*
 * Fills OtherLockersActivity's image list from the server and feeds its ViewPager. It shares state
 * with the activity: fetchLockerList fills the URL arrays, loadedCount holds the index of the last
 * loaded image, and lastIndex marks the end of the first batch. onPreExecute opens the progress
 * dialog and the background step downloads. onImagesLoaded then dismisses the dialog, builds the
 * adapter once the first batch is in, and refreshes it.
 */
package com.beldezo.ios.helpers.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.hidev.lockscreenios.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Asynchronous image downloader used to load images from server
 */

class LockerImagesLoader extends AsyncTask {

    final OtherLockersActivity activity;

    Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadLockerImages((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImagesLoaded((String) result);
    }

    public LockerImagesLoader(OtherLockersActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(context, activity.getResources().getString(R.string.please_wait),
                activity.getResources().getString(R.string.loading));
    }

    /**
     * Downloads the locker images from the server into the activity's image list,
     * the first ones on the first run and the next one on later runs
     *
     * @param urls
     * @return always "0"
     */
    protected String loadLockerImages(String... urls) {

        // first loading
        if (activity.loadedCount == 0) {
            activity.fetchLockerList();


            // The first run loads indices 0 through lastIndex; with lastIndex 1 that is two
            // images, and loadedCount ends at 1.
            for (int i = 0; i <= activity.lastIndex; i++) {
                try {
                    InputStream is = (InputStream) new URL(activity.imageUrlArray[i]).getContent();

                    activity.images.add(Drawable.createFromStream(is, null));
                    is.close();

                    activity.loadedCount = i;

                } catch (Exception e) {
                    activity.finish();
                }

            }

        } else if ((activity.loadedCount + 1) < activity.imageUrlArray.length) {
            // Later runs load the next image only while one remains. With five URLs and
            // loadedCount 1, index 2 is loaded and loadedCount becomes 2; at loadedCount 4 nothing
            // is loaded.
            try {
                InputStream is = (InputStream) new URL(activity.imageUrlArray[activity.loadedCount + 1]).getContent();
                activity.images.add(Drawable.createFromStream(is, null));
                is.close();
                activity.loadedCount++;
            } catch (Exception e) {
                activity.finish();
            }

        }


        return "0";
    }

    /**
     * Sets viewPager adapter once the first images are loaded and refreshes it
     *
     * @param result result of the download
     */
    protected void onImagesLoaded(String result) {

        try {
            activity.setProgressBarIndeterminateVisibility(false);
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            Log.e("Loaded", Integer.toString(activity.loadedCount));


            // The adapter is built only when loadedCount equals lastIndex, that is after the first
            // batch; later runs reuse it and just notify it of the added image.
            if (activity.loadedCount == activity.lastIndex) {
                activity.pagerAdapter = new LockerPagerAdapter(activity.getBaseContext(), activity.images);
                activity.viewPager.setAdapter(activity.pagerAdapter);
            }

            activity.pagerAdapter.notifyDataSetChanged();
        }
        catch(IllegalArgumentException e)
        {
            activity.finish();
        }
        catch (Exception e) {
            // Any other failure, such as a null adapter, finishes the screen and shows a
            // connection-problem toast.
            activity.finish();
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG);
            toast.show();
        }

        /** Set listener for button: start link */
        if (activity.linkUrlArray != null && activity.viewPager != null) {

            // The select button gets its PagerClickListener only when the pager exists and the
            // link list is non-empty.
            if (activity.linkUrlArray.length != 0)
                activity.selectButton.setOnClickListener(new PagerClickListener(this));
        }
    }


}
