/*
 * Lock screen root view that builds the center and password pages into a view pager, loads
 * wallpapers and status views, and sends unlock requests to the password page or the intent
 * handler. Each attach to a window raises a persisted unlock counter. From seven on, it waits for
 * the ad container's first layout, sizes a native express ad from it and loads the ad with a unit
 * id from Firebase Remote Config. A screen-state receiver is registered in initialize and
 * unregistered on detach, and layout passes post a FakeActivity launch while a host context is
 * set.
 */
package com.beldezo.ios.main.ui.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.caldano.lockscreentemplate.budle.NotificationRequestBundle;
import com.caldano.lockscreentemplate.callback.IntentHandler;
import com.caldano.lockscreentemplate.ui.pager.LockScreenViewPager;
import com.caldano.lockscreentemplate.ui.view.AbstractRootLayout;
import com.caldano.lockscreentemplate.ui.view.NotificationRecyclerView;
import com.caldano.lockscreentemplate.util.ActionConstants;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.NotificationRequestTask;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.notifications.NotificationsPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RootLayout extends AbstractRootLayout {
    private CenterView centerView;
    /**
     * Password page, rebuilt on each attach, so it stays null until the first onAttachedToWindow.
     */
    LeftView passwordChecker;
    private ScreenStateReceiver screenReceiver;
    boolean blurEnabled;
    Context hostContext;
    NotificationRecyclerView notificationRecycler;
    TextViewWithFont batteryText;
    /**
     * Hold the ad container's size in pixels after layout; loadNativeAd then overwrites them with
     * the requested dp size.
     */
    int adWidth;
    int adHeight;
    RelativeLayout adContainer;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Replaced by the Remote Config value on attach and after each fetch.
     */
    String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    boolean locked = true;
    final Handler uiHandler = new Handler();
    /**
     * Value of the persisted unlock counter after this attach's increment.
     */
    public int unlockCount = 0;

    public RootLayout(Context context, IntentHandler handler) {
        super(context, handler);
    }

    @Override
    protected void initialize(Context context) {
        inflate(context, R.layout.layout_root, this);
        hostContext = getContext();
        registerScreenReceiver();
        // The center page is created before any lookup into it, because notificationRecycler and
        // later adContainer are found inside centerView rather than in this layout's tree.
        centerView = new CenterView(getContext(), this);
        notificationRecycler = (NotificationRecyclerView) centerView
                .findViewById(R.id.v_center_notification_recycler);
    }

    private void setUnlockFlag(boolean flag) {
        AppPrefs.setUnlockState(getContext(), flag);
    }

    /**
     * Kept in preferences under "notification_rate" so that it outlives this view;
     * NativeAdListener sets it back to 0 whenever an ad loads.
     */
    private int increaseUnlockCount() {
        int currentCount = AppPrefs.getInt(getContext(), "notification_rate", 0);
        currentCount += 1;
        AppPrefs.putInt(getContext(), "notification_rate", currentCount);
        Log.e("unlocks: ", "u: " + currentCount);
        return currentCount;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        unlockCount = increaseUnlockCount();
        passwordChecker = new LeftView(getContext(), this);
        blurEnabled = isBlurEnabled();
        batteryText = (TextViewWithFont) findViewById(R.id.l_root_battery_text_view);

        // A NullPointerException during Remote Config setup is swallowed, which can leave
        // remoteConfig null and adUnitId unchanged; onPageSelected checks remoteConfig for null
        // before fetching.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaults(R.xml.remote_config_defaults);
            adUnitId = remoteConfig.getString("nativeKeyHidevLockScreenIOS9");
        } catch (NullPointerException e) {
        }
        adContainer = (RelativeLayout) centerView.findViewById(R.id.adViewContainer);
        // With the stored counter at 6 before attaching, increaseUnlockCount returns 7, so the ad
        // listener is registered from the seventh attach on.
        if (unlockCount >= 7) {
            ViewTreeObserver observer = adContainer.getViewTreeObserver();
            // A dead observer cannot take listeners, so in that case no ad is loaded for this
            // attach.
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new AdSizeLayoutListener(this));
            }
        }
    }

    /**
     * Converts the measured size to dp and trims it. Widths over 360 lose 60 and others lose 20;
     * heights over 360 lose 80, and heights over 300 lose 20. Any result under 200 becomes 300.
     * For example, 411 x 500 dp gives 351 x 420, and 320 x 180 gives 300 x 300.
     */
    final void loadNativeAd() {
        adWidth = (int) DeviceCompat.pxToDp(adWidth, getContext());
        adHeight = (int) DeviceCompat.pxToDp(adHeight, getContext());

        if (adWidth > 360) {
            adWidth -= 60;
        } else {
            adWidth -= 20;
        }

        if (adHeight > 360) {
            adHeight -= 80;
        } else if (adHeight > 300) {
            adHeight -= 20;
        }

        if (adWidth < 200) {
            adWidth = 300;
        }
        if (adHeight < 200) {
            adHeight = 300;
        }

        Log.e("adView size", Integer.toString(adWidth) + " " + Integer.toString(adHeight));
        NativeExpressAdView adView = new NativeExpressAdView(getContext());
        adView.setAdSize(new AdSize(adWidth, adHeight));
        adView.setAdUnitId(adUnitId);

        // The ad is centered in the container, and its listener is set before loadAd so that load
        // events are caught.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        adContainer.addView(adView, params);
        adView.setAdListener(new NativeAdListener(this));
        AdRequest request = new AdRequest.Builder().
                addTestDevice("YOUR_DEVICE_ID").build();
        adView.loadAd(request);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass, not just the first one.
        launchFakeActivity();
        super.onLayout(changed, l, t, r, b);
    }

    private void launchFakeActivity() {
        Log.e("RootLayout", "isLocked: " + locked);
        if (hostContext != null) {
            // Posted to the handler so that the activity start runs after the current layout pass
            // rather than inside it.
            uiHandler.post(new FakeActivityLauncher(this));
        }
    }

    @Override
    protected void initViewPager() {
        pager = (LockScreenViewPager) findViewById(R.id.l_root_view_pager);
        // The adapter takes centerView and passwordChecker, so both must already exist when the
        // pager is set up.
        NotificationsPagerAdapter pagerAdapter = new NotificationsPagerAdapter(centerView, passwordChecker);
        pager.setAdapter(pagerAdapter);
        // Each attach sets the pager up again, so the listeners of the last setup go first.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new RootPageChangeListener(this));
        super.initViewPager();
    }

    @Override
    protected void initWallpaperView() {
        backgroundView = (ImageView) findViewById(R.id.l_root_wallpaper_image_view);
    }

    @Override
    protected void initWallpapers() {
        String wallpaper = AppPrefs.getWallpaperUri(getContext());
        String blurWallpaper = AppPrefs.getBlurredWallpaper(getContext());

        // Empty preference strings are swapped for a fixed non-empty string before loading.
        if (wallpaper.isEmpty()) {
            wallpaper = "test";
        }

        if (blurWallpaper.isEmpty()) {
            blurWallpaper = "test";
        }

        Picasso.with(getContext()).load(wallpaper).into(backgroundView);
        Picasso.with(getContext()).load(blurWallpaper).into(blurView);

        Log.e("RootLayout", "initWallpapers");
        // The blurred copy starts transparent, and RootPageChangeListener raises its alpha as the
        // pager scrolls.
        blurView.setAlpha(0f);
    }

    @Override
    protected void initBatteryView() {
        batteryIconView = (ImageView) findViewById(R.id.l_root_battery_image_view);
    }

    @Override
    protected void initSignalView() {
        operatorIconView = (ImageView) findViewById(R.id.l_root_signal_image_view);
    }

    @Override
    protected void initOperatorView() {
        operatorNameView = (TextView) findViewById(R.id.l_root_operator_text_view);
        TelephonyManager telephonyManager = (TelephonyManager)
                getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is read once, at setup.
        String operatorName = telephonyManager.getNetworkOperatorName();
        operatorNameView.setText(operatorName);
    }

    @Override
    protected void initWifiView() {
        wifiIconView = (ImageView) findViewById(R.id.l_root_wifi_signal_image_view);
    }

    @Override
    protected void initBatteryCallback() {
        batteryIconProvider = new BatteryIconCallback(this);
    }

    @Override
    protected void initSignalCallback() {
        operatorIconProvider = new OperatorIconCallback(this);
    }

    @Override
    protected void initWifiCallback() {
        wifiIconProvider = new WifiIconCallback(this);
    }

    @Override
    protected void initBlurView() {
        blurView = (ImageView) findViewById(R.id.l_root_blurred_wallpaper_image_view);
    }

    @Override
    protected void initTintView() {
        contentView = findViewById(R.id.l_root_tint_view);
    }

    @Override
    protected boolean hasCenterContent() {
        // RootPageChangeListener uses the opposite of this value to decide whether to blur.
        return !centerView.isEmpty();
    }

    @Override
    public void requestNotifications() {
        // Where notification listeners are supported, a broadcast carrying the selected app list
        // requests notifications; otherwise a NotificationRequestTask runs from here.
        if (DeviceCompat.isNotificationListenerSupported()) {
            Intent intent = ActionConstants.createNotificationRequestIntent(
                    new NotificationRequestBundle(
                            new ArrayList<>(AppPrefs.getSelectedApps(
                                    getContext().getApplicationContext()))));
            getContext().getApplicationContext().sendBroadcast(intent);
            Log.d("RootLayout", "requestNotifications: Broadcast sent");
        } else {
            new NotificationRequestTask(getContext()).execute();
        }

    }

    @Override
    public void requestUnlock() {
        // With a password set, the pager shows the password page; otherwise the intent handler
        // acts at once. In both cases the stored unlock state is then set to false.
        if (passwordChecker.isPasswordEnabled()) {
            Log.e("RootLayout", "request unlock password enabled");
            pager.showPasswordPage();
        } else {
            Log.e("RootLayout", "request unlock password disabled");
            intentHandler.handleIntentAction();
        }
        setUnlockFlag(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterScreenReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    public void openPendingIntent(PendingIntent intent) {
        super.openPendingIntent(intent);
        // Opening a notification's pending intent also starts the unlock flow.
        requestUnlock();
    }

    @Override
    public void lock() {
        intentHandler.lock();
    }

    @Override
    public boolean isNotificationOpen() {
        return centerView.isNotificationOpen();
    }

    @Override
    public boolean isCenterExpanded() {
        return centerView.isExpanded();
    }

    @Override
    public boolean isBlurEnabled() {
        return centerView.isBlurEnabled();
    }

    private void registerScreenReceiver() {
        // Listens for the screen turning off and for the user unlocking the device.
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenStateReceiver(this);
        getContext().registerReceiver(screenReceiver, screenIntentFilter);
    }

    private void unregisterScreenReceiver() {
        // An IllegalArgumentException from a receiver that is not registered is ignored, so a
        // repeated detach does not crash.
        try {
            if (screenReceiver != null) {
                getContext().unregisterReceiver(screenReceiver);
            }
        } catch (IllegalArgumentException e) {
            //no receiver
        }
    }

    @Override
    public void refreshTime() {
        centerView.refreshTime();
    }

    @Override
    public void refreshDate() {
        centerView.refreshDate();
    }

    @Override
    public void onScreenOn() {
        centerView.onScreenOn();
    }

    @Override
    public void onScreenOff() {
        centerView.onScreenOff();
    }

    @Override
    public void startIntent(Intent intent) {
        // The intent is stored before the branch, so it is already held when either the password
        // page or unlock takes over.
        intentHandler.setIntent(intent);
        if (passwordChecker.isPasswordEnabled()) {
            pager.showPasswordPage();
        } else {
            unlock();
        }
    }

}
