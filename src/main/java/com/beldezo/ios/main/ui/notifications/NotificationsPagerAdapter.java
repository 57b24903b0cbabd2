/*
 * Gives a view pager a fixed pair of views that were built elsewhere: page 0 shows firstView and
 * page 1 shows secondView.
 */
package com.beldezo.ios.main.ui.notifications;

import android.view.View;
import android.view.ViewGroup;

import com.caldano.lockscreentemplate.ui.pager.BasePagerAdapter;

public class NotificationsPagerAdapter extends BasePagerAdapter {

    private final View secondView;
    private final View firstView;

    public NotificationsPagerAdapter(View secondView, View firstView) {
        this.secondView = secondView;
        this.firstView = firstView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        // Any position above 1 also gets secondView; the chosen view is added to the container
        // every time its page is created.
        switch (position) {

            case 0:
                view = firstView;
                break;
            case 1:
                view = secondView;
                break;
            default:
                view = secondView;
                break;
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object == secondView) return 0;
        if (object == firstView) return 1;

        return -1;
    }
}
