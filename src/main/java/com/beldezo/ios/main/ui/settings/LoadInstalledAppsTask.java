/*
 * Builds ApplicationPickerActivity's two app lists off the main thread. onPreExecute shows a
 * progress dialog in the activity's static field. doInBackground asks the package manager for
 * installed packages. Only packages with a launch intent are kept; they are split on FLAG_SYSTEM
 * and each list is sorted. onPostExecute closes the dialog through the activity and passes the
 * lists to setupPager.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.beldezo.ios.main.ui.view.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadInstalledAppsTask extends AsyncTask<Void, Void, PickerLists> {

    final ApplicationPickerActivity activity;


    LoadInstalledAppsTask(ApplicationPickerActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        ApplicationPickerActivity.progressDialog = ProgressDialog.show(activity, "Loading...", "Please wait a little while");
    }

    @Override
    protected PickerLists doInBackground(Void... unused) {
        return buildAppLists();
    }

    @Override
    protected void onPostExecute(PickerLists pickerLists) {
        // The dialog is closed first, so it is gone before the pager is set up.
        activity.dismissProgress();
        activity.setupPager(pickerLists);
    }

    private PickerLists buildAppLists(){

        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        List<AppEntry> nonSystemApps = new ArrayList<AppEntry>();
        List<AppEntry> systemApps = new ArrayList<AppEntry>();

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo pInfo = packageInfos.get(i);

            Intent appIntent = packageManager.getLaunchIntentForPackage(pInfo.packageName);

            // only apps that can be launched are listed
            if(appIntent != null) {
                // String.valueOf turns the loaded label into a String for AppEntry.
                String appName = String.valueOf(pInfo.applicationInfo.loadLabel(packageManager));
                // A clear FLAG_SYSTEM bit puts the app in the user list; any package with that bit
                // set goes to systemApps.
                if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                    nonSystemApps.add(new AppEntry(pInfo.packageName, appName));
                }
                else{
                    systemApps.add(new AppEntry(pInfo.packageName, appName));
                }

            }
        }

        // Sorting uses AppEntry's own natural ordering, which Collections.sort requires.
        Collections.sort(nonSystemApps);
        Collections.sort(systemApps);

        return new PickerLists(activity, nonSystemApps, systemApps);
    }

}
