/*
 * Shows the first tutorial page, a static layout with no buttons or callbacks; the pager adapter
 * builds a new instance whenever page zero, or any out-of-range position, is requested.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hidev.lockscreenios.R;

public class StartSlideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.f_tutorial_start_slide, container, false);
    }
}
