/*
 * Holds one app row's icon, label and checkbox and fills them from an AppEntry in bind. The
 * checkbox mirrors whether the package is in the stored selection, and the icon comes from the
 * PackageManager. Taps anywhere on the row go to an ApplicationClickListener created once per
 * holder.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.view.AppEntry;
import com.beldezo.ios.main.ui.view.TextViewWithFont;

class ApplicationViewHolder extends RecyclerView.ViewHolder {


    final ApplicationAdapter adapter;
    final AppCompatCheckBox checkBox;
    /**
     * Set by bind and read by the click listener; null until the first bind.
     */
    AppEntry app;
    private final ImageView iconView;
    private final TextViewWithFont labelView;

    public ApplicationViewHolder(ApplicationAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        iconView = (ImageView) view.findViewById(R.id.installed_applications_item_image_view);
        labelView = (TextViewWithFont) view.findViewById(R.id.installed_applications_item_text_view);
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.installed_applications_checkbox);

        view.setOnClickListener(new ApplicationClickListener(this, adapter, view));
    }

    public void bind(AppEntry app) {
        this.app = app;
        labelView.setText(app.getLabel());
        // Reads the stored set on every bind, so a rebound row reflects changes made by
        // saveSelection or by taps on other rows.
        checkBox.setChecked(AppPrefs.getSelectedApps(iconView.getContext().getApplicationContext()).contains(app.getPackageName()));

        try {
            final Drawable icon = iconView.getContext().getPackageManager().getApplicationIcon(app.getPackageName());
            iconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            iconView.setImageResource(R.drawable.ic_launcher);
        }
    }


}
