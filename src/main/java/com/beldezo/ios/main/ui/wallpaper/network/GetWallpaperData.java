/*
 * Fetches the wallpaper feed asynchronously through the shared RestAdapter and turns each feed
 * entry into a WallpaperData, reporting to a WallpaperDataLoadedListener. getData first signals
 * the start, then enqueues the call. Retrofit later calls onResponse, which builds the list and
 * passes it on, or onFailure, which passes the error on. The listener must be set before getData,
 * as each step calls it with no null check.
 */
package com.beldezo.ios.main.ui.wallpaper.network;

import android.util.Log;

import com.beldezo.ios.main.ui.wallpaper.WallpaperData;
import com.beldezo.ios.main.ui.wallpaper.network.json.EntryElement;
import com.beldezo.ios.main.ui.wallpaper.network.json.GJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GetWallpaperData {

    WallpaperDataLoadedListener wallpaperDataLoadedListener;

    public void setWallpaperDataLoadedListener(WallpaperDataLoadedListener wallpaperDataLoadedListener){
        this.wallpaperDataLoadedListener = wallpaperDataLoadedListener;
    }

    public void getData(){

        wallpaperDataLoadedListener.onWallpaperDataStartLoading();

        // A fresh list is made for each getData call and handed to the listener once it is filled.
        final List<WallpaperData> wallpaperData = new ArrayList<>();
        RestAdapter.get().getJsonInterface().getJson().enqueue(new Callback<GJson>(){

            @Override
            public void onResponse(Response<GJson> response, Retrofit retrofit) {
                Log.e("PreloadedWallpapers", "onResponse");
                // An error status has no body: it is reported as a failure.
                if (response.body() == null) {
                    onFailure(new IOException("HTTP " + response.code()));
                    return;
                }
                // A null feed or entry list throws here, and onFailure is not called for it.
                List<EntryElement> entries = response.body().getFeed().getEntry();

                // An empty entry list ends here with an empty list passed to
                // onWallpaperDataLoaded. Otherwise each entry's five fields, name, image, blurred
                // image, thumbnail and date, become one WallpaperData in feed order.
                for(EntryElement e : entries){
                    String name = e.getGsx$name().get$t();
                    String url = e.getGsx$url().get$t();
                    String blurrurl = e.getGsx$blurrurl().get$t();
                    String thumb = e.getGsx$thumb().get$t();
                    String date = e.getGsx$date().get$t();
                    WallpaperData data = new WallpaperData(name, url, blurrurl, thumb, date);
                    wallpaperData.add(data);
                }
                wallpaperDataLoadedListener.onWallpaperDataLoaded(wallpaperData);
            }

            @Override
            public void onFailure(Throwable t) {
                wallpaperDataLoadedListener.onWallpaperLoadFailure(t);
                // The listener is told first; the log line follows.
                Log.e("PreloadedWallpapers", "onFailure: "+t.toString());
            }
        });
    }

    public interface WallpaperDataLoadedListener{

        void onWallpaperDataStartLoading();

        void onWallpaperDataLoaded(List<WallpaperData> data);

        void onWallpaperLoadFailure(Throwable t);

    }

}
