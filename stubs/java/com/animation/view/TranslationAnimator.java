/*
 * Stand-in for the view animation helper: the view's own property animator.
 */
package com.animation.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class TranslationAnimator {
    private TranslationAnimator() {}

    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
