package com.beldezo.ios.helpers.ads;

import android.support.v4.view.ViewPager;

/**
 * Reaching the last loaded page loads the next locker image, while there is one.
 */
class LockerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final OtherLockersActivity activity;

    LockerPageChangeListener(OtherLockersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == activity.loadedCount && activity.loadedCount + 1 < activity.imageUrlArray.length) {
            activity.reloadLockers();
        }
    }
}
