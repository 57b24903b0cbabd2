/*
 * Supplies the five tutorial pages to the pager in a fixed order: start slide, overlay, write
 * settings, notifications, camera. The four permission pages are built once in the constructor and
 * returned by getItem each time. As a result, the callbacks the activity sets on them through the
 * getters stay on the same instances the pager shows.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    private AlertWindowPermissionFragment alertWindowFragment;
    private SettingsPermissionFragment settingsFragment;
    private NotificationPermissionFragment notificationFragment;
    private CameraPermissionFragment cameraFragment;

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
        alertWindowFragment = new AlertWindowPermissionFragment();
        settingsFragment = new SettingsPermissionFragment();
        notificationFragment = new NotificationPermissionFragment();
        cameraFragment = new CameraPermissionFragment();
    }

    /**
     * Positions 1 to 4 return the kept instances; position 0 and any other value get a new start
     * slide.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new StartSlideFragment();
                break;
            case 1:
                fragment = alertWindowFragment;
                break;
            case 2:
                fragment = settingsFragment;
                break;
            case 3:
                fragment = notificationFragment;
                break;
            case 4:
                fragment = cameraFragment;
                break;
            default:
                fragment = new StartSlideFragment();
        }
        return fragment;
    }

    public AlertWindowPermissionFragment getAlertWindowFragment() {
        return alertWindowFragment;
    }

    public SettingsPermissionFragment getSettingsFragment() {
        return settingsFragment;
    }

    public NotificationPermissionFragment getNotificationFragment() {
        return notificationFragment;
    }

    public CameraPermissionFragment getCameraFragment() {
        return cameraFragment;
    }

    /**
     * Must stay at 5, since OnNextClickListener treats index 4 as the last page.
     */
    @Override
    public int getCount() {
        return 5;
    }

}
