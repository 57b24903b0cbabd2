/*
 * Drives the dots during PinView's wrong-pin shake. All four dots show filled while it plays; at
 * the end every dot is emptied and the view's verifying flag is cleared, so digits are accepted
 * again.
 */
package com.beldezo.ios.main.ui.view;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.hidev.lockscreenios.R;

class PinAnimationListener implements Animation.AnimationListener {
    final PinView pinView;

    PinAnimationListener(PinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        for(int i=0; i<4; i++)
            pinView.dotViews[i].setImageResource(R.drawable.dot);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for(ImageView view : pinView.dotViews) {
            view.setImageResource(R.drawable.empty);
        }
        pinView.verifying = false;
    }
}
