/*
 * Moves the tutorial pager forward when the next arrow is tapped, and on the last page leaves for
 * the settings screen. It works on the activity's pager directly, so its page numbers must follow
 * the order in TutorialPagerAdapter.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.beldezo.ios.main.ui.settings.SettingsActivity;

class OnNextClickListener implements View.OnClickListener {
    final TutorialActivity activity;

    OnNextClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Log.e("current item", "cur: " + activity.viewPager.getCurrentItem());
        // Index 4, the camera page, is the last page. Page 1 (overlay) and page 2 (write settings)
        // advance only once the system reports that access as granted; without it the tap does
        // nothing.
        if (activity.viewPager.getCurrentItem() != 4) {
            if(activity.viewPager.getCurrentItem() == 1) {
                if(Settings.canDrawOverlays(activity)) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
                }
            } else if (activity.viewPager.getCurrentItem() == 2) {
                if(Settings.System.canWrite(activity)) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
                }
            } else {
                activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
            }
        } else {
            Intent launchSettings = new Intent(activity, SettingsActivity.class);
            activity.startActivity(launchSettings);
            Log.e("tutorial", "finish:  " + AppPrefs.isFirstRun(activity));
            activity.finish();
        }
    }
}
