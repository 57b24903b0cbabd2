/*
 * Holds the state that LockerImagesLoader reads and writes: the URL arrays, the loaded images,
 * loadedCount, the pager adapter and the progress dialog. onCreate starts the first loader, then
 * sets the layout and finds the pager and select button. fetchLockerList is called from the
 * loader's first run, and reloadLockers starts another loader for the next image.
 */
package com.beldezo.ios.helpers.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.hidev.lockscreenios.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a pager of other locker apps that the user can open in the market.
 */
@SuppressLint("ShowToast")
public class OtherLockersActivity extends Activity {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	ViewPager viewPager;
	Button selectButton;
	ProgressDialog progressDialog;
	LockerPagerAdapter pagerAdapter;
	LockerImagesLoader imageLoader;

	/**
	 * Index of the last image in the first batch; with 1, the first load fetches two images.
	 */
	int lastIndex = 1;
	/**
	 * Holds the index of the most recently loaded image, not a count: it is 1 after images 0 and 1
	 * are in.
	 */
	int loadedCount = 0;

	String imageUrls = "";
	String linkUrls = "";

	// single arrays (after splitting images and url strings)
	String[] imageUrlArray = null;
	String[] linkUrlArray = null;

	List<Drawable> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		images = new ArrayList<Drawable>();

		imageLoader = new LockerImagesLoader(OtherLockersActivity.this, OtherLockersActivity.this);
		setProgressBarIndeterminateVisibility(true);
		// execute runs the loader's onPreExecute right away, so the progress dialog opens before
		// the layout is set.
		imageLoader.execute(new String[]{""});

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fullscreen_interstitial);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		viewPager = (ViewPager) findViewById(R.id.dialog_android_pager);
		selectButton = (Button) findViewById(R.id.dialog_android_btn_select);

		viewPager.setOnPageChangeListener(new LockerPageChangeListener(this));

	}

	/**
	 * Opens Google Play market after clicking on button
	 * 
	 * @param packageUrl
	 *            (set in JSON message)
	 */
	public void openMarket(String packageUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageUrl));
		startActivity(intent);
	}

	/**
	 * Fetches the image and link lists from the server and splits them into arrays
	 */
	@SuppressLint("NewApi")
	final void fetchLockerList() {

		try {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			JSONObject json = HttpJsonFetcher.fetchJson("http://promo.example/inzynierka/selfpromo/interstitiallockers.php");

			// With a null response both arrays stay null.
			if (json != null) {
				try {

					// If a key is missing the matching string keeps its earlier value, "" at
					// first, and splitting "" yields one empty entry; "a.jpg::b.jpg" splits into
					// two entries.
					imageUrls = json.getString("img");
					linkUrls = json.getString("url");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// split strings and put them into array
				imageUrlArray = imageUrls.split("::");
				linkUrlArray = linkUrls.split("::");
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG);
			toast.show();
			finish();
		}

	}

	 /**
	  * A fresh loader is needed for each load because an AsyncTask runs only once.
	  */
	 void reloadLockers()
	 {
		 setProgressBarIndeterminateVisibility(true);
		 imageLoader = new LockerImagesLoader(OtherLockersActivity.this, OtherLockersActivity.this);
		 imageLoader.execute(new String[]{""});
	 }

	@Override
	public void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Nulling the dialog makes the loader's dismiss check skip it after the screen is paused.
		progressDialog = null;

	}



}
