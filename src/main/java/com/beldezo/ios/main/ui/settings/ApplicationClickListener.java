/*
 * Toggles an app's selection when its whole list row is tapped: the new state is the inverse of
 * the row's checkbox, written to the stored selection first and then shown on the checkbox.
 */
package com.beldezo.ios.main.ui.settings;

import android.util.Log;
import android.view.View;

import com.caldano.lockscreentemplate.util.AppPrefs;

class ApplicationClickListener implements View.OnClickListener {

    final ApplicationAdapter adapter;
    final View itemView;
    final ApplicationViewHolder holder;

    ApplicationClickListener(ApplicationViewHolder holder, ApplicationAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        //check first if the item is checked
        //and do the inverse;
        final boolean isChecked = !holder.checkBox.isChecked();

        if (isChecked) {
            // holder.app is read at click time, so a recycled holder acts on the entry it was
            // bound to last.
            AppPrefs.addSelectedApp(itemView.getContext().getApplicationContext(), holder.app.getPackageName());
        } else {
            AppPrefs.removeSelectedApp(itemView.getContext().getApplicationContext(), holder.app.getPackageName());
        }
        holder.checkBox.setChecked(isChecked);
        Log.i("ApplicationAdapter", "CHECKED CHANGED: " + holder.app.getLabel() + ":" + isChecked);
    }
}
