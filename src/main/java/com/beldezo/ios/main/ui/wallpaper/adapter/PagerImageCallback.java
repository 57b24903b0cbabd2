/*
 * Relays Picasso's result for one pager page to the pager adapter's listener and, on success, tags
 * that page's ImageView with its position.
 */
package com.beldezo.ios.main.ui.wallpaper.adapter;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

class PagerImageCallback implements Callback {

    final WallpaperPagerAdapter adapter;
    final ImageView imageView;
    final int position;

    PagerImageCallback(WallpaperPagerAdapter adapter, ImageView view, int position) {
        this.adapter = adapter;
        imageView = view;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        adapter.listener.onPageLoaded();
        // The tag is set only after a successful load, so only loaded pages carry their position.
        imageView.setTag(position);


    }

    @Override
    public void onError() {
        adapter.listener.onPageFailed();
    }
}
