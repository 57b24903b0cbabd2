/*
 * Loads, on a background thread, the installed apps that have a launch intent, sorts them and
 * passes them to the dialog's adapter on the main thread. The progress bar given through
 * setProgressBar is hidden when the list arrives, so it must be set before the task finishes.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppListLoader extends AsyncTask<Context, Void, List<AppEntry>> {
    final ApplicationDialog dialog;
    ProgressBar progressBar;

    AppListLoader(ApplicationDialog dialog) {
        this.dialog = dialog;
    }

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private List<AppEntry> queryLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<AppEntry> apps = new ArrayList<>();

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            String appName = String.valueOf(p.applicationInfo.loadLabel(pm));
            // Packages without a launch intent are skipped, so only apps that can be opened appear
            // in the list.
            Intent launchIntent = pm.getLaunchIntentForPackage(p.packageName);
            if (launchIntent != null) {
                apps.add(new AppEntry(p.packageName, appName));
            }

        }
        // The order comes from AppEntry's natural ordering.
        Collections.sort(apps);
        return apps;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        progressBar.setVisibility(View.VISIBLE);
        super.onProgressUpdate(values);
    }

    @Override
    protected List<AppEntry> doInBackground(Context... params) {
        // Only the first context is used, so execute must be given at least one.
        return queryLaunchableApps(params[0]);
    }

    @Override
    protected void onPostExecute(List<AppEntry> appEntries) {
        onAppsLoaded(appEntries);
    }

    protected void onAppsLoaded(List<AppEntry> entries) {
        dialog.adapter.setItems(entries);
        progressBar.setVisibility(View.GONE);
    }
}
