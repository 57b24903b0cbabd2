/*
 * When the press animation ends, marks the release as deferred and starts the release animator at
 * once if the touch has already ended; otherwise the release animator is not started here. Start,
 * cancel and repeat events are ignored.
 */
package com.beldezo.ios.main.ui.view;

import android.animation.Animator;

class NumberAnimListener implements Animator.AnimatorListener {
    final NumberImageView view;

    NumberAnimListener(NumberImageView view) {
        this.view = view;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.view.releaseDeferred = true;
        if (this.view.touchEnded) {
            this.view.releaseAnimator.start();
        }

    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
