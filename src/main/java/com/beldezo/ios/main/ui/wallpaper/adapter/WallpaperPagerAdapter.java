/*
 * Builds one full-screen, centre-cropped ImageView per wallpaper for a ViewPager. Each view loads
 * the full image through Picasso and reports the result through PagerImageCallback to a
 * PagerListener. instantiateItem adds the view to the container and returns the view itself as the
 * page key; isViewFromObject compares keys by identity and destroyItem removes the view.
 */
package com.beldezo.ios.main.ui.wallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldezo.ios.main.ui.wallpaper.WallpaperData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WallpaperPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<WallpaperData> wallpapers;
    /**
     * Package-private so PagerImageCallback can read it; set through setPageListener.
     */
    PagerListener listener;


    public void setPageListener(PagerListener listener){
        this.listener = listener;
    }

    public WallpaperPagerAdapter(Context context, List<WallpaperData> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new ImageView is built for every page instantiated; views are not reused between
        // pages.
        ImageView imageView = new ImageView(container.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Loads the wallpaper's full image. The callback reads listener directly, so
        // setPageListener must be called before the first page loads.
        Picasso.with(context).load(wallpapers.get(position).getImageUrl()).into(imageView, new PagerImageCallback(this, imageView, position));

        // The view is added here and removed again by destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        Log.e("size", "size: "+wallpapers.size());
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key instantiateItem returned is the view itself.
        return view == object;
    }

}
