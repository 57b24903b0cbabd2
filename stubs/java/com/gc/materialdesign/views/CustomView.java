/*
 * Stand-in for the material-design base custom view that MaterialSlider extends: a RelativeLayout
 * with the flag {@link #isLastTouch} its subclass sets while a press is active.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomView extends RelativeLayout {
    public boolean isLastTouch;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
