/*
 * Receives the outcome of each grid thumbnail load, one call per load.
 */
package com.beldezo.ios.main.ui.wallpaper.adapter;

public interface GridListener {
    void onImageLoaded();

    void onImageFailed();
}
