/*
 * Holds the icon and label views of one application row and rebinds them for each entry, attaching
 * a fresh AppClickListener so that a tap reports that entry to the dialog.
 */
package com.beldezo.ios.main.ui.view;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hidev.lockscreenios.R;

class AppViewHolder extends RecyclerView.ViewHolder {
    final ApplicationDialog dialog;
    private ImageView iconView;
    private TextView nameView;

    public AppViewHolder(ApplicationDialog dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;
        iconView = (ImageView) itemView.findViewById(R.id.application_icon);
        nameView = (TextView) itemView.findViewById(R.id.application_name);
    }

    public void bind(final AppEntry appInfo) {
        nameView.setText(appInfo.getLabel());
        try {
            // The icon is looked up by package name; if no installed package has that name the
            // lookup throws, and the launcher icon is shown instead.
            iconView.setImageDrawable(itemView.getContext().getPackageManager().getApplicationIcon(appInfo.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            iconView.setImageResource(R.drawable.ic_launcher);
        }
        itemView.setOnClickListener(new AppClickListener(this, appInfo));
    }

}
