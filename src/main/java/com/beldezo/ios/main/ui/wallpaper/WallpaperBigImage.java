/*
 * A full-screen pager of wallpapers, started with a parcelled list and a start index in its
 * extras. Pages report load success or failure to the loader overlay. Tapping select records the
 * current page, builds and starts the enter animation, and begins downloading the full image
 * through Picasso into a WallpaperBitmapTarget; it also logs an app event named after the file.
 * The enter animation first drops the select button off-screen, then fades in a black tint while
 * the save-progress panel slides to the vertical centre. finishWithResult closes the screen with
 * RESULT_OK and a save or error flag.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.view.TextViewWithFont;
import com.beldezo.ios.main.ui.wallpaper.adapter.PagerListener;
import com.beldezo.ios.main.ui.wallpaper.adapter.WallpaperPagerAdapter;
import com.beldezo.ios.main.util.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class WallpaperBigImage extends AppCompatActivity implements View.OnClickListener, PagerListener {

    ViewPager viewPager;
    private WallpaperPagerAdapter pagerAdapter;
    private int initialIndex;
    List<WallpaperData> wallpapers;
    LoaderLayout loaderLayout;
    TextViewWithFont selectButton;
    View tintView;

    AnimatorSet enterAnimator;
    ValueAnimator exitAnimator;

    RelativeLayout saveProgressLayout;

    /**
     * Picasso holds targets weakly, so they are kept in fields to stay reachable until the image
     * arrives.
     */
    private Target fullImageTarget;
    private Target thumbnailTarget;
    /**
     * The page showing when select was tapped. Both image loads read it.
     */
    int selectedIndex;

    ImageSaveTask fullImageTask;
    ImageSaveTask thumbnailTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_big_image);



        Bundle extras = getIntent().getExtras();
        findLoaderLayout();

        // Both reads need the intent to carry extras; without a Bundle this line fails.
        initialIndex = readCurrentIndex(extras);
        wallpapers = readWallpapers(extras);

        tintView = findViewById(R.id.activity_wallpaper_tint_view);
        // The tint starts transparent; the enter animation raises it to 0.7 alpha.
        tintView.setAlpha(0f);
        tintView.setBackgroundColor(Color.BLACK);
        setupViewPager();

        saveProgressLayout = (RelativeLayout)findViewById(R.id.activity_wallpaper_big_save_progress_bar);

        selectButton = (TextViewWithFont) findViewById(R.id.activity_wallpaper_big_image_select_button);
        selectButton.setOnClickListener(this);
    }

    public void startEnterAnimation() {

        RelativeLayout.LayoutParams buttonParams= (RelativeLayout.LayoutParams) selectButton.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        // Built when played, after layout, so the positions and sizes read here are real.
        final int selectButtonTop = selectButton.getTop();

        // Moves the button from its current top to 200 px below the screen bottom, after a 100 ms
        // delay, speeding up as it goes.
        ValueAnimator buttonAnimator = ValueAnimator.ofInt(selectButton.getTop(),screenHeight+200);
        buttonAnimator.setStartDelay(100);
        buttonAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
        buttonAnimator.setDuration(1000);

        buttonAnimator.addUpdateListener(new ImageCenterMarginUpdater(this,buttonParams,screenWidth,screenHeight,selectButtonTop));



        RelativeLayout.LayoutParams panelParams= (RelativeLayout.LayoutParams) saveProgressLayout.getLayoutParams();
        int saveProgressHeight = saveProgressLayout.getMeasuredHeight();
        // Runs from 0 to the offset that centres the panel. On a 1920 px screen with a 200 px
        // panel, that is 960 - 100 = 860.
        ValueAnimator panelAnimator = ValueAnimator.ofInt(0,(screenHeight / 2)-(saveProgressHeight / 2));
        panelAnimator.setInterpolator(new DecelerateInterpolator());
        panelAnimator.setDuration(1000);
        panelAnimator.addListener(new EnterAnimationListener(this));
        panelAnimator.addUpdateListener(new ImageBottomMarginUpdater(this,panelParams,screenWidth));

        tintView.setVisibility(View.VISIBLE);

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f,0.7f);
        alphaAnim.setDuration(500);
        alphaAnim.addUpdateListener(new ImageAlphaUpdater(this));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim,panelAnimator);


        enterAnimator = new AnimatorSet();
        // The button runs first, taking 1100 ms with its delay. The tint and panel then run
        // together for 1000 ms, the longer of 500 and 1000, so the whole sequence lasts about 2100
        // ms.
        enterAnimator.playSequentially(buttonAnimator,set);



    }

    public void prepareExitAnimation() {

        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) saveProgressLayout.getLayoutParams();
        int screenHeight = DisplayUtils.getScreenHeight(this);
        final int saveProgressBarTop = saveProgressLayout.getTop();

        // Starts from the panel's current top, where the enter animation left it, and ends 200 px
        // below the screen.
        exitAnimator = ValueAnimator.ofInt(saveProgressLayout.getTop(),screenHeight+200);
        exitAnimator.setStartDelay(100);
        exitAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
        exitAnimator.setDuration(1000);

        exitAnimator.addUpdateListener(new ImageTopMarginUpdater(this, params, screenHeight, saveProgressBarTop));
        exitAnimator.addListener(new ImageAnimationEndListener(this));
    }

    /**
     * Both outcomes report RESULT_OK; the caller tells them apart by which boolean extra is set.
     */
    public void finishWithResult(boolean saved) {
        if(saved) {
            Intent intent = new Intent();
            intent.putExtra("wallpaper.result.extra.save",true);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("wallpaper.result.extra.error",true);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    public void playEnterAnimation() {
        startEnterAnimation();
        enterAnimator.start();
    }

    public void playExitAnimation() {
        // Prepared now, so it starts from where the enter animation left the panel.
        prepareExitAnimation();
        exitAnimator.start();
    }

    public void addEnterEndListener() {
        // Needs enterAnimator, which only startEnterAnimation builds, so call this after
        // playEnterAnimation.
        enterAnimator.addListener(new AnimationChainListener(this));
    }



    @Override
    public void onPageLoaded() {
        hideLoader();
    }

    @Override
    public void onPageFailed() {
        showLoadError();
    }

    public void findLoaderLayout() {
        loaderLayout = (LoaderLayout)findViewById(R.id.activity_wallpaper_big_image_loader_layout);

    }

    public void hideLoader() {
        loaderLayout.hideLoading();
    }

    public void showLoader() {
        loaderLayout.showLoading();
    }

    public void showLoadError() {
        loaderLayout.showError();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViewPager() {
        viewPager = (ViewPager)findViewById(R.id.viewPager_wallpaper);
        pagerAdapter = new WallpaperPagerAdapter(this,wallpapers);
        pagerAdapter.setPageListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialIndex);
        viewPager.addOnPageChangeListener(new WallpaperPageChangeListener(this));
    }



    private int readCurrentIndex(Bundle extras) {
        // Returns 0 when the key is absent, opening the first page.
        return extras.getInt("ios.current.item");
    }

    private List<WallpaperData> readWallpapers(Bundle extras) {
        WallpaperDataWrapper wrapper = extras.getParcelable("ios.wallpaper.list");
        // A missing list gives an empty one, so the pager opens with no pages.
        return wrapper != null ? wrapper.getWallpapers() : new ArrayList<WallpaperData>();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_wallpaper_big_image_select_button: {
                // Stored before the loads start, since loadFullImage and loadThumbnail both index
                // wallpapers with it.
                selectedIndex = viewPager.getCurrentItem();
                saveCurrentWallpaper();
                break;
            }
        }
    }

    public void saveCurrentWallpaper() {


        // The animation starts before the download, so the panel is already moving while the image
        // loads.
        playEnterAnimation();
        loadFullImage();


    }

    public void loadFullImage() {
        Picasso.with(this).setLoggingEnabled(true);

        fullImageTarget = new WallpaperBitmapTarget(this);
        Picasso.with(this).load(wallpapers.get(selectedIndex).getImageUrl()).into(fullImageTarget);
        // The event name is "WALLPAPER_" plus the file name without its extension, so "beach.jpg"
        // logs "WALLPAPER_beach".
        com.facebook.appevents.AppEventsLogger.newLogger(this).logEvent("WALLPAPER_" + stripExtension(wallpapers.get(selectedIndex).getFileName()));
    }

    // Drops the last four characters, i.e. a file extension such as ".jpg"
    public String stripExtension(String fileName) {
        // Null and empty names are returned unchanged.
        return (fileName != null && fileName.length() > 0) ? fileName.substring(0, fileName.length() -4) : fileName;
    }

    @Override
    public void onBackPressed() {
        Log.e("animation","back pressed");
        // Cancels any save task that was started before the screen closes.
        if(thumbnailTask != null) thumbnailTask.cancel(false);
        if(fullImageTask != null) fullImageTask.cancel(false);
        super.onBackPressed();
    }

    public void loadThumbnail() {
        thumbnailTarget = new BlurBitmapTarget(this);
        // Uses the same saved index as the full image, with the thumbnail URL.
        Picasso.with(this).load(wallpapers.get(selectedIndex).getThumbnailUrl()).into(thumbnailTarget);
    }


}
