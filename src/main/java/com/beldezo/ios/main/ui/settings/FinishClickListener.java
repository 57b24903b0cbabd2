/*
 * Closes the picker activity it was built with when the view it is attached to is clicked.
 */
package com.beldezo.ios.main.ui.settings;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ApplicationPickerActivity activity;

    FinishClickListener(ApplicationPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
