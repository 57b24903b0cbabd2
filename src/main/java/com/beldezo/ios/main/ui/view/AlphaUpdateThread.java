/*
 * Holds a target view weakly along with a fixed alpha, and applies that alpha when run, unless the
 * view has already been garbage collected.
 */
package com.beldezo.ios.main.ui.view;

import android.view.View;

import java.lang.ref.WeakReference;

class AlphaUpdateThread extends Thread
{
    private WeakReference<View> viewRef;
    private float alpha;

    AlphaUpdateThread(View target, float alpha)
    {
        this.viewRef = new WeakReference<>(target);
        this.alpha = alpha;
    }

    @Override
    public void run()
    {
        View target = viewRef.get();
        if(target != null)
            target.setAlpha(alpha);
    }
}
