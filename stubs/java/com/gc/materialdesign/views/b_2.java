/*
 * Stand-in for the material-design base custom view that MaterialSlider extends: a RelativeLayout
 * with the press flag {@link #q} its subclass sets while a press is active.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class b_2 extends RelativeLayout {
    protected boolean q;

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
