/*
 * Clears the shared swiping flag whenever the list recycles a row view, which ends the touch
 * blocking that began when a row started moving.
 */
package com.beldezo.ios.main.ui.view;

import android.support.v7.widget.RecyclerView;

class RecycledViewListener implements RecyclerView.RecyclerListener {
    final CenterView centerView;

    RecycledViewListener(CenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        centerView.swiping.set(false);
    }
}
