/*
 * Relays Picasso's thumbnail result to the grid adapter's listener, read with no null check, so
 * the listener must be set before any load ends.
 */
package com.beldezo.ios.main.ui.wallpaper.adapter;

import com.squareup.picasso.Callback;

class GridImageCallback implements Callback {

    final WallpaperGridAdapter adapter;

    GridImageCallback(WallpaperGridAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        adapter.listener.onImageLoaded();
    }

    @Override
    public void onError() {
        adapter.listener.onImageFailed();
    }
}
