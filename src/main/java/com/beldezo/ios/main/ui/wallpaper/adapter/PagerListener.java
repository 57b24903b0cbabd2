/*
 * Receives the outcome of each pager image load, one call per page.
 */
package com.beldezo.ios.main.ui.wallpaper.adapter;

public interface PagerListener {

    void onPageLoaded();

    void onPageFailed();

}
