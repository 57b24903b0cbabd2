/*
 * Stand-in for the material-design utility: dp to px conversion.
 */
package com.gc.materialdesign.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public final class Utils {
    private Utils() {}

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
