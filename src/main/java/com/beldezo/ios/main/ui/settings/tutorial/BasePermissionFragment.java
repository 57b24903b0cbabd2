package com.beldezo.ios.main.ui.settings.tutorial;

import android.support.v4.app.Fragment;

/**
 * Tutorial page with a permission step; its button reports to the activity through callbacks.
 */
public class BasePermissionFragment extends Fragment {

    TutorialCallbacks callbacks;

    public void setCallbacks(TutorialCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
