/*
 * Full-screen ad that shows a downloaded image and, when tapped, opens the advertised app's market
 * page. onCreate shows a progress dialog and starts InterstitialImageLoader, which binds the
 * views, fills adBitmap and dismisses the dialog. Tapping either image view finishes the activity.
 */
package com.beldezo.ios.helpers.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.hidev.lockscreenios.R;

public class Interstitial extends Activity implements View.OnClickListener {
	ImageView exitButton;
	ImageView adImageView;
	ProgressDialog progressDialog;
	Bitmap adBitmap;
	Boolean adEnabled = true;

	// images url which is downloaded from server
	String imageUrl = "http://s12.postimg.org/xalnyoyz1/ios8finger.jpg";
	// package of app (opened after click on ad)
	String adPackage = "com.papa.ios8.fingerprint";
	String adLabel = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitial); 
		
		Log.e("ON CREATE", "INTER");
		// Extras are read only on a fresh start, and a recreated activity uses the defaults above.
		// If extras exist but lack "img" or "src", the matching field becomes null.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				imageUrl = extras.getString("img");
				adPackage = extras.getString("src");
				

			}
		}
		InterstitialImageLoader adLoader = new InterstitialImageLoader(Interstitial.this, Interstitial.this);
		 setProgressBarIndeterminateVisibility(true);
	     progressDialog = ProgressDialog.show( Interstitial.this, "Please wait", "Loading" ); 
		adLoader.execute(new String[]{""});



	}

	/**
	 * Binds the image views and their click listeners
	 */
	final void bindViews() {

		exitButton = (ImageView) findViewById(R.id.ivexit);
		adImageView = (ImageView) findViewById(R.id.ivinterstitialad);

		exitButton.setOnClickListener(this);
		adImageView.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivinterstitialad:
			// The market page is opened before finishing, so the ad screen is gone when the user
			// comes back.
			openMarket();
			finish();
			break;
		case R.id.ivexit:
			finish();
			break;
		}
	}

	/**
	 * Opens the market page of the advertised app
	 */
	private void openMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adPackage));
		startActivity(intent);
	}

}
