package com.beldezo.ios.main.ui.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the big image pager at the tapped wallpaper; the result comes back under request code 1986.
 */
class WallpaperItemClickListener implements AdapterView.OnItemClickListener {

    final PreloadedWallpapersActivity activity;

    WallpaperItemClickListener(PreloadedWallpapersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WallpaperBigImage.class);
        intent.putExtra("ios.current.item", position);
        intent.putExtra("ios.wallpaper.list", new WallpaperDataWrapper(activity.wallpapers));
        activity.startActivityForResult(intent, 1986);
    }
}
