/*
 * A screen that fetches the wallpaper list with GetWallpaperData and shows it in a grid;
 * pull-to-refresh runs the fetch again. While the screen is active, the loader's start, success
 * and failure callbacks open a loading dialog, then a progress dialog sized to the images, or a
 * connection-error snackbar. The adapter reports each image as loaded or failed, which advances or
 * closes that progress dialog. The active flag is set in onCreate and onResume and cleared in
 * onPause. Results from the big-image screen come back through onActivityResult and are shown as a
 * success or error dialog.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.wallpaper.adapter.GridListener;
import com.beldezo.ios.main.ui.wallpaper.adapter.WallpaperGridAdapter;
import com.beldezo.ios.main.ui.wallpaper.network.GetWallpaperData;

import java.util.ArrayList;
import java.util.List;

public class PreloadedWallpapersActivity extends AppCompatActivity implements OnRefreshListener, GridListener, GetWallpaperData.WallpaperDataLoadedListener {

    private GridView gridView;
    SwipeRefreshLayout refreshLayout;
    private WallpaperGridAdapter adapter;
    GetWallpaperData wallpaperLoader;
    MaterialDialog progressDialog;
    MaterialDialog loadingDialog;
    /**
     * Starts empty and is replaced by each loaded list. The adapter receives this initial list
     * when it is built.
     */
    List<WallpaperData> wallpapers = new ArrayList<>();
    /**
     * Upper bound on the steps of the image progress dialog, set to 10 in onCreate.
     */
    int maxProgress = 0;
    boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_wallpapers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.preloaded_wallpapers_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new ActivityCloseListener(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.preloaded_wallpapers_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        adapter = new WallpaperGridAdapter(computeColumnWidth(), this, wallpapers);
        adapter.setListener(this);

        wallpaperLoader = new GetWallpaperData();
        wallpaperLoader.setWallpaperDataLoadedListener(this);
        wallpaperLoader.getData();

        gridView = (GridView)findViewById(R.id.preloaded_wallpapers_grid_view);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setAdapter(adapter);
        gridView.setHorizontalSpacing((int)DeviceCompat.dpToPx(16, this));
        gridView.setVerticalSpacing((int)DeviceCompat.dpToPx(4, this));
        maxProgress = 10;

        gridView.setOnItemClickListener(new WallpaperItemClickListener(this));

        markVisible();
    }

    public void markVisible() {
        active = true;
    }
    public void markHidden() {
        active = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        markHidden();
    }
    @Override
    protected void onResume() {
        super.onResume();
        markVisible();
    }
    



    public int computeColumnWidth() {
        // A third of the screen width less 4 dp. On a 1080 px screen where 4 dp is 12 px, this
        // gives 360 - 12 = 348 px.
        return DeviceCompat.getScreenWidth(this) / 3 - (int)DeviceCompat.dpToPx(4,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWallpaperDataStartLoading() {
        // While paused, no loading dialog or refresh spinner is started.
        if(active) {
            // An indeterminate spinner dialog. It is closed when the data arrives or the load
            // fails.
            loadingDialog = new MaterialDialog.Builder(this)
                    .title("Loading data")


                    .progress(true, 100, false)

                    .show();
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onWallpaperDataLoaded(List<WallpaperData> wallpapers) {
        // Results arriving while paused still fill the grid; only the images dialog is skipped,
        // as it is when there are no images to load.
        if (loadingDialog != null) loadingDialog.dismiss();
        if(active && wallpapers != null && !wallpapers.isEmpty()) {


            // One step per image, so a feed of fewer than maxProgress images still fills the bar.
            progressDialog = new MaterialDialog.Builder(this)
                    .title("Loading images")


                    .content("Downloading images")

                    .progress(false, Math.min(maxProgress, wallpapers.size()), false)
                    .show();


        }
        // The field is assigned even when the list is null, but the adapter is updated only for a
        // non-null list, so a null result leaves the grid as it was.
        this.wallpapers = wallpapers;
        if (this.wallpapers != null) adapter.updateWallpapers(wallpapers);
        refreshLayout.setRefreshing(false);
    }


    public void showConnectionError() {

        Snackbar.make(findViewById(R.id.activity_settings_wallpaper_coordinate_layout), "CONNECTION ERROR", Snackbar.LENGTH_LONG)
                .setAction("REFRESH", new RefreshClickListener(this)).show();



    }

    @Override
    public void onWallpaperLoadFailure(Throwable t) {
        // The dialogs and spinner close while paused too; only the snackbar needs the screen.
        if (loadingDialog != null) loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        if (progressDialog != null) progressDialog.dismiss();
        if(active) {
            showConnectionError();
        }
    }



    @Override
    public void onRefresh() {
        // Runs the same fetch that onCreate starts.
        wallpaperLoader.getData();
    }

    @Override
    public void onImageLoaded() {

        if(progressDialog != null) {

            // Steps the progress by one per loaded image and dismisses the dialog once it reaches
            // the maximum.
            if((progressDialog.getCurrentProgress() != progressDialog.getMaxProgress()) && (progressDialog.getCurrentProgress() <= maxProgress)) {
                progressDialog.incrementProgress(1);
            }
            // With 3 wallpapers the maximum is min(10, 3) = 3. The third loaded image brings
            // progress to 3 and closes the dialog; later images find progress equal to the maximum
            // and add nothing.
            if(progressDialog.getCurrentProgress() == progressDialog.getMaxProgress()) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onImageFailed() {
        // Unlike the loader failure, this snackbar is shown even while the screen is paused.
        if(progressDialog != null) progressDialog.dismiss();
        showConnectionError();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // Only results for request code 1986 are handled. The two extras are the ones
            // WallpaperBigImage.finishWithResult sets, one per outcome.
            if(requestCode == 1986) {
                if(data.getBooleanExtra("wallpaper.result.extra.save",false)) {


                        new MaterialDialog.Builder(this)
                                .content("Wallpaper saved successfully")

                                .positiveText("OK")

                                .onPositive(new DismissDialogCallback(this))


                                .show();

                }
                if(data.getBooleanExtra("wallpaper.result.extra.error",false)) {

                        new MaterialDialog.Builder(this)
                                .title("Error")

                                .content("Error when saving wallpaper")
                                .positiveText("OK")

                                .onPositive(new DismissDialogCallback(this))
                                .show();



                }
            }
        }
    }
}
