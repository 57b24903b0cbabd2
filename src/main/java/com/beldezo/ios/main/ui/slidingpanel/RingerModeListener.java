/*
 * Click handler that swaps the ringer between silent and normal through the SlidingLayout's
 * AudioManager, then has the layout redraw its ringer icon.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.media.AudioManager;
import android.view.View;

class RingerModeListener implements View.OnClickListener {
    final SlidingLayout slidingLayout;

    RingerModeListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onClick(View v) {
        if (this.slidingLayout.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            this.slidingLayout.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else if (this.slidingLayout.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            this.slidingLayout.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        // The mode is read back after the change rather than assumed, so the icon shows what the
        // system actually holds.
        this.slidingLayout.setRingerModeIcon(this.slidingLayout.audioManager.getRingerMode());
    }
}
