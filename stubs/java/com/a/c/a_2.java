/*
 * Stand-in for the view-property helper: reads (b, c) and sets (b) a view's x and y position.
 */
package com.a.c;

import android.view.View;

public final class a_2 {
    private a_2() {}

    public static float b(View view) {
        return view.getX();
    }

    public static float c(View view) {
        return view.getY();
    }

    public static void b(View view, float x) {
        view.setX(x);
    }
}
