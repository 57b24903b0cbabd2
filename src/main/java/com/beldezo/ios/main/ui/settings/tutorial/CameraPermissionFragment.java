/*
 * Shows the last tutorial page, which asks for camera access. Tapping its grant button calls
 * onCameraPermissionNeeded on the callbacks that TutorialActivity set. The activity then starts
 * the runtime camera request and, once access is granted, moves on to the settings screen.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hidev.lockscreenios.R;

public class CameraPermissionFragment extends BasePermissionFragment implements View.OnClickListener {

    Button grantButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.f_tutorial_camera, container, false);

        grantButton = (Button) rootView.findViewById(R.id.f_button_camera_grant);
        grantButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        callbacks.onCameraPermissionNeeded();
    }
}
