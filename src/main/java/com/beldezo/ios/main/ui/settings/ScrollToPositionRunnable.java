/*
 * Scrolls the fragment's recycler view to a stored item position. AppListFragment runs it on a
 * global layout, once the list has items.
 */
package com.beldezo.ios.main.ui.settings;

class ScrollToPositionRunnable implements Runnable{
    final AppListFragment fragment;
    final int position;

    ScrollToPositionRunnable(AppListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void run() {
        fragment.recyclerView.scrollToPosition(position);
    }
}
