/*
 * Broadcast receiver that, on a worker thread, fetches an ad config from a server and may post a
 * notification for it. fetchAdConfig fills the enabled, title, text, subtext, iconName and url
 * fields, and the run method then reads them. A notification is posted only when the config has
 * text, the ad is enabled and the package in url is not installed. Tapping the notification opens
 * that package's market page.
 */
package com.beldezo.ios.helpers.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.hidev.lockscreenios.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the notification ad config from the server
 */

public class NotificationAd extends BroadcastReceiver {

	/**
	 * Defaults used when the fetch returns nothing. If a JSON key is missing, fields assigned
	 * before it keep their new values and the rest keep these.
	 */
	Boolean enabled = true;
	String title = "";
	String text = "";
	String subtext = "";
	String url = "";
	String iconName = "";
	String userKey = "";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The config is fetched off the main thread, so a slow network cannot block the receiver.
		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					}

					fetchAdConfig(context);

					// Skips the ad when both text and subtext are at most two characters, e.g.
					// "ok" and "" skip it, while a text of "Hello" lets it through.
					if (!(text.length() <= 2 && subtext.length() <= 2)) {
						logState();
						if (!isAppInstalled(url, context) && enabled) {
							showNotification(context);
							Log.i("alarm", "send notification");
						}
					}


				} catch (Exception e) {
					// Any exception in the steps above is printed, and the pending result is still
					// finished after the catch.
					System.out.println("Error: " + e);
				}
				pendingResult.finish();
			}
		}).start();
	}

	/**
	 * Logs state of ad - is enabled and config received from server
	 */
	private void logState() {
		Log.d("on", Boolean.toString(enabled));
		Log.d("title", title);
		Log.d("text", text);
		Log.d("icon", iconName);
		Log.d("url", url);
	}

	/**
	 * Checks if the given package is in the installed apps package list
	 * 
	 * @param appUrl
	 *            - package name which you search
	 * @param context
	 *            - application context
	 * @return installed - true or false
	 */
	private boolean isAppInstalled(String appUrl, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;

		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			String currentPkg = packageInfo.packageName;
			if (currentPkg.equals(appUrl)) {
				app_installed = true;
				return app_installed;
			}
		}

		return app_installed;
	}

	/**
	 * Posts the ad notification (icon, title, text), which opens the app's market page when touched
	 * @param context - application context
	 */
	private void showNotification(Context context) {

		String urlScheme = "market://details?id=" + url;

		NotificationManager mNM = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		int icon = 0;
		// Icon names "ad1" to "ad7" pick the matching drawable; any other name, including an empty
		// one, falls back to ad8.
		if (iconName.equals("ad1")) {
			icon = R.drawable.ad1;

		} else if (iconName.equals("ad2")) {
			icon = R.drawable.ad2;
		} else if (iconName.equals("ad3")) {
			icon = R.drawable.ad3;
		} else if (iconName.equals("ad4")) {
			icon = R.drawable.ad4;
		} else if (iconName.equals("ad5")) {
			icon = R.drawable.ad5;
		} else if (iconName.equals("ad6")) {
			icon = R.drawable.ad6;
		} else if (iconName.equals("ad7")) {
			icon = R.drawable.ad7;
		} else {
			icon = R.drawable.ad8;
		}


		// The intent views the market URI built from url, so a tap opens that package's store
		// page.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme)), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(text)
				.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
		// The fixed id 0 means each new ad notification replaces the previous one.
		mNM.notify(0, notification);

	}

	/**
	 * Retrieves ad config from server (from JSON message)
	 */
	private int fetchAdConfig(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// A missing meta-data bundle or "user_key" entry throws NullPointerException, which is
			// logged and leaves userKey as it was.
			userKey = aBundle.get("user_key").toString();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("metadata", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("metadata", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		Log.d("json", "notification.php?id=" + context.getPackageName() + "&user=" + userKey);

		JSONObject json = HttpJsonFetcher.fetchJson("http://promo.example/inzynierka/ads/notification.php?id="
				+ context.getPackageName() + "&user=" + userKey);

		if (json != null) {
			try {
				// Only an "on" value of 1 enables the ad; any other number disables it.
				if (json.getInt("on") == 1)
					enabled = true;
				else
					enabled = false;

				title = json.getString("title");
				text = json.getString("text");
				subtext = json.getString("text_2");
				iconName = json.getString("icon");
				url = json.getString("url");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

}
