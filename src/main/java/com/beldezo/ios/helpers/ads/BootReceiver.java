/*
 * Broadcast receiver that works on a worker thread. It reads a user key from the manifest
 * meta-data and asks a server for a package name. It then stores in the "com.beldezo.ios.ads"
 * preference whether that package is installed: false when it is, true otherwise. The fetch fills
 * the redirectUrl and userKey fields, which the install check then reads, so fetchTurnOffConfig
 * must run first.
 */
package com.beldezo.ios.helpers.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.beldezo.ios.main.util.PreferenceWriter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the turn-off ads config and updates the ads preference
 */

public class BootReceiver extends BroadcastReceiver {

	/**
	 * Package name from the server's "url" field. It stays empty when the fetch or parse fails,
	 * and since no installed package is named "", the preference then becomes true.
	 */
	String redirectUrl = "";
	String userKey = "";

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Allows all operations on the thread handling the broadcast, on API levels above
		// Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The config is fetched off the main thread, so a slow network cannot block the receiver.
		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateAdsState(context);
				// Finishing the pending result tells the system the broadcast is done; it runs
				// after the update so the work is not cut short.
				pendingResult.finish();
			}
		}).start();
	}

	private void updateAdsState(Context context) {
		fetchTurnOffConfig(context);

		if (isAppInstalled(redirectUrl, context)) {
			Log.d("turnoffads listener", redirectUrl + " exist");
			PreferenceWriter.saveBoolean(context, false, "com.beldezo.ios.ads");
		} else {
			Log.d("turnoffads listener", redirectUrl + " not exist");
			PreferenceWriter.saveBoolean(context, true, "com.beldezo.ios.ads");
		}
	}

	private int fetchTurnOffConfig(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = info.metaData;
			// A missing meta-data bundle or "user_key" entry makes this throw
			// NullPointerException, caught below, and userKey keeps its previous value.
			userKey = aBundle.get("user_key").toString();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("metadata", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("metadata", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		Log.d("json", "turnoff.php?id=" + context.getPackageName() + "&user=" + userKey);
		JSONObject json = HttpJsonFetcher.fetchJson("http://promo.example/inzynierka/selfpromo/turnoff.php?id="
				+ context.getPackageName() + "&user=" + userKey);

		if (json != null) {
			try {
				redirectUrl = json.getString("url");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

	private boolean isAppInstalled(String redirectUrl, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;

		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			String currentPkg = packageInfo.packageName;
			if (currentPkg.equals(redirectUrl)) {
				app_installed = true;
				return app_installed;
			}

		}

		return app_installed;
	}

}
