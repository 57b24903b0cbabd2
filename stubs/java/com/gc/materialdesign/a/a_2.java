/*
 * Stand-in for the material-design utility: dp to px conversion.
 */
package com.gc.materialdesign.a;

import android.content.res.Resources;
import android.util.TypedValue;

public final class a_2 {
    private a_2() {}

    public static int a(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
