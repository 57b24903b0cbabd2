/*
 * Completes the Remote Config fetch that is started when the pager selects page 0. A successful
 * fetch is activated, and in both branches the ad unit id is reread from the "nativeKey"
 * parameter.
 */
package com.beldezo.ios.main.ui.view;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RemoteFetchListener implements OnCompleteListener<Void> {
    final RootPageChangeListener owner;

    RemoteFetchListener(RootPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            owner.owner.remoteConfig.activateFetched();
        } else {
            Log.e("Remote changes", "Fetch failed");
        }
        owner.owner.adUnitId = owner.owner.remoteConfig.getString("nativeKey");
    }
}
