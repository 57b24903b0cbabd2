/*
 * Background thread that saves the names of all installed packages through AppPrefs, including
 * those without a launch intent. The context is held weakly, so if it has been collected before
 * run starts, nothing is saved.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.caldano.lockscreentemplate.util.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SavePackageNamesThread extends Thread{

            private WeakReference<Context> contextRef;

            @Override
            public void run() {
                Context context = contextRef.get();

                if (context != null){
                    PackageManager packageManager = context.getPackageManager();
                    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
                    // A HashSet holds each name once, whatever order the package manager returns
                    // them in.
                    Set<String> packageNames = new HashSet<String>();
                    for (int i = 0; i < packageInfos.size(); i++) {
                        PackageInfo pInfo = packageInfos.get(i);
                        packageNames.add(pInfo.packageName);
                    }
                    // The application context is passed, not the one held weakly.
                    AppPrefs.saveInstalledPackages(context.getApplicationContext(), packageNames);
                }

            }

    SavePackageNamesThread(Context context) {
        contextRef = new WeakReference<Context>(context);
    }


}
