/*
 * Shows the tutorial page that asks to modify system settings. The grant button calls
 * onWriteSettingsNeeded on the callbacks that TutorialActivity set. The activity opens the
 * write-settings screen, and once that access is held it marks the first run as done and starts
 * the lock screen.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hidev.lockscreenios.R;

public class SettingsPermissionFragment extends BasePermissionFragment implements View.OnClickListener {

    Button grantButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.f_tutorial_settings, container, false);

        grantButton = (Button) rootView.findViewById(R.id.f_button_settings_grant);
        grantButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
         callbacks.onWriteSettingsNeeded();
    }
}
