/*
 * Copies each frame's animated float onto the layout's content view alpha. The cast expects a
 * float animator, like the one animateDarkness builds.
 */
package com.caldano.lockscreentemplate.ui.view;

import android.animation.ValueAnimator;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final AbstractRootLayout layout;
	
	AlphaAnimatorListener(AbstractRootLayout layout){
		this.layout=layout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
	    layout.contentView.setAlpha((Float) valueAnimator.getAnimatedValue());
	}
}
