/*
 * Handles a tap on one application row: it logs the package name, reports the entry to the
 * dialog's app-chosen listener, then hides the dialog.
 */
package com.beldezo.ios.main.ui.view;

import android.util.Log;
import android.view.View;

class AppClickListener implements View.OnClickListener {
    final AppViewHolder holder;
    final AppEntry appInfo;

    AppClickListener(AppViewHolder holder, AppEntry appInfo) {
        this.holder = holder;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        Log.e("keypad", "package info");

        Log.e("keypad", "package info" + appInfo.getPackageName());


        holder.dialog.appChosenListener.onAppSelected(appInfo);
        holder.dialog.hide();
    }
}
