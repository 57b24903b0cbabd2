package com.beldezo.ios.main.ui.wallpaper;

import android.support.v4.view.ViewPager;

/**
 * A page is tagged with its position once its image has loaded; an untagged page shows the loader.
 */
class WallpaperPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final WallpaperBigImage activity;

    WallpaperPageChangeListener(WallpaperBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.viewPager.findViewWithTag(position) == null) {
            activity.showLoader();
        } else {
            activity.hideLoader();
        }
    }
}
