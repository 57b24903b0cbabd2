/*
 * Stand-in for the view property helper: reads and sets a view's y translation.
 */
package com.animation.view;

import android.view.View;

public final class TranslationHelper {
    private TranslationHelper() {}

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
