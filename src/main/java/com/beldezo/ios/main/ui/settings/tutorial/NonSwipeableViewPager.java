/*
 * Adds a flag that gates touch handling. While the flag is false, both touch hooks return false
 * without calling the parent, so a drag can neither start nor continue a page change.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; paging in code still works.
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Starts enabled, so the pager acts like a plain ViewPager until it is switched off.
     */
    private boolean swipeEnabled = true;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
