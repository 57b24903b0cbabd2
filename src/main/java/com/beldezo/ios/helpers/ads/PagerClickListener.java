/*
 * When the bound view is clicked, opens the market link for the owner's current pager page, so
 * linkUrlArray needs an entry for every page index.
 */
package com.beldezo.ios.helpers.ads;

import android.view.View;

class PagerClickListener implements View.OnClickListener {

    final LockerImagesLoader owner;

    PagerClickListener(LockerImagesLoader lockerImagesLoader) {
        this.owner = lockerImagesLoader;
    }

    @Override
    public void onClick(View v) {
        owner.activity.openMarket(owner.activity.linkUrlArray[owner.activity.viewPager.getCurrentItem()]);
    }
}
