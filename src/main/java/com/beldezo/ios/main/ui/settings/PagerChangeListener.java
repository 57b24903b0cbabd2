/*
 * Reapplies the picker activity's action bar scroll flags each time a page is selected, using
 * whether the activity currently shows its header; scroll progress and scroll state changes are
 * ignored.
 */
package com.beldezo.ios.main.ui.settings;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final ApplicationPickerActivity activity;

    PagerChangeListener(ApplicationPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.changeActionBarScrollFlags(activity.isHeaderShown());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
