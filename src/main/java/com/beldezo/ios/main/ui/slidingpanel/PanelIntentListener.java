/*
 * Adds to the slide callbacks one more callback that receives an Intent.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.content.Intent;

public interface PanelIntentListener extends PanelSlideListener {
    void onPanelIntent(Intent intent);
}
