/*
 * Supplies the ImageView cells of a wallpaper thumbnail grid from a list of WallpaperData. It
 * loads each thumbnail through Picasso and reports every result to a GridListener through
 * GridImageCallback. A grid-supplied convertView is reused, and the list can be replaced through
 * updateWallpapers, which triggers a redraw.
 */
package com.beldezo.ios.main.ui.wallpaper.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldezo.ios.main.ui.wallpaper.WallpaperData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WallpaperGridAdapter extends BaseAdapter {

	private int imageWidth;
	private List<WallpaperData> wallpapers;
	private Context context;
	/**
	 * Public and read directly by GridImageCallback, so it must be set before a thumbnail finishes
	 * loading.
	 */
	public GridListener listener;

	public void setListener(GridListener listener){
		this.listener = listener;
	}

	public WallpaperGridAdapter(int imageWidth, Context context,  List<WallpaperData> wallpapers) {
		this.imageWidth = imageWidth;
		this.wallpapers = wallpapers;
		this.context = context;
	}

	public void updateWallpapers(List<WallpaperData> wallpapers){
		// The reference is kept as given, with no copy, so later changes to the caller's list
		// appear on the next getView.
		this.wallpapers = wallpapers;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the WallpaperData at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView;
		if (convertView == null) {
			imgView = new ImageView(parent.getContext());
			// Height is width times 1.77, cast down; a 200 px width gives 354.0, so 354 px.
			imgView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, (int) (imageWidth * 1.77)));
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imgView = (ImageView) convertView;
		}

			Log.e("PreloadedWallpapers", "Adapter list size: "+wallpapers.size());

			if(wallpapers.size() > 0) {
				Log.e("PreloadedWallpapers", "TURL:  " + wallpapers.get(position).getThumbnailUrl());
				// Loads the thumbnail; a recycled view gets a new request for its new
				// position.
				Picasso.with(context).load(wallpapers.get(position).getThumbnailUrl()).into(imgView, new GridImageCallback(this));
			}

		return imgView;

	}

}
