package com.caldano.lockscreentemplate.ui.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Lock screen pager: page 0 unlocks (or holds the PIN pad), page 1 is the lock screen itself.
 * Paging can be switched off, as while the control panel is open or in wait mode.
 */
public class LockScreenViewPager extends ViewPager {
    private static final int PASSWORD_PAGE = 0;
    private static final int MAIN_PAGE = 1;
    private boolean pagingEnabled = true;

    public LockScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupPages() {
        setOffscreenPageLimit(1);
        setCurrentItem(MAIN_PAGE, false);
    }

    public void showPasswordPage() {
        setCurrentItem(PASSWORD_PAGE, true);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void enterWaitMode() {
        setPagingEnabled(false);
    }

    public void exitWaitMode() {
        setPagingEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
