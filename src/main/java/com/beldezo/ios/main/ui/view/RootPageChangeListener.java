/*
 * Turns pager scrolling into the alpha of the blur and tint views, and fetches Remote Config each
 * time page 0 is selected.
 */
package com.beldezo.ios.main.ui.view;

import android.support.v4.view.ViewPager;

import com.caldano.lockscreentemplate.ui.view.AlphaTarget;
import com.caldano.lockscreentemplate.ui.view.WeakViewAlphaThread;

class RootPageChangeListener implements ViewPager.OnPageChangeListener {
    final RootLayout owner;

    RootPageChangeListener(RootLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Runs on any page other than 0, and on page 0 only when a password is set.
        if (position == 0 && owner.passwordChecker.isPasswordEnabled() ||
                position != 0) {

            // Progress is the offset on page 1 and one minus the offset elsewhere; it is then
            // floored to two decimals and scaled by 1.5. For example, an offset of 0.4 on page 0
            // gives 0.6 and then 0.9.
            float progress = position == 1 ? 0.0f + 1 * positionOffset : 1 - positionOffset;

            owner.blurEnabled = owner.isBlurEnabled();
            float nProgress = Math.min(progress, 1.0f);
            nProgress = (int) (nProgress * 100) / 100f;
            nProgress *= 1.5f;
            AlphaTarget blurMode = null;

            boolean blur = !owner.hasCenterContent();

            // An empty center page selects blur, disabled blur selects tint, and both together
            // select both; if neither holds, nothing is posted.
            if (blur) {
                blurMode = AlphaTarget.BLURR;
            }
            if (!owner.blurEnabled) {
                blurMode = AlphaTarget.TINT;
            }
            if (blur && !owner.blurEnabled) {
                blurMode = AlphaTarget.BOTH;
            }
            if (blurMode != null) {
                owner.uiHandler.post(new WeakViewAlphaThread(
                        nProgress, owner.blurView, owner.contentView, blurMode));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0 && owner.remoteConfig != null) {
            long cacheExpiration = 3600; // 1 hour in seconds.

            owner.remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new RemoteFetchListener(this));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
