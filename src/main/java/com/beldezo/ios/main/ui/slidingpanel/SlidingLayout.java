/*
 * A pull-up control panel: the view is dragged vertically by shifting its top and bottom layout
 * margins together, snaps by spring or timed animation to expanded, anchored or collapsed tops,
 * and paints a background bitmap cropped to the strip it covers. Geometry is fixed in two steps:
 * setUpViews derives collapsedTop and anchoredTop from screen and navigation bar height, then the
 * first onGlobalLayout uses the measured height to derive expandedTop and slideRange and stores
 * params, which onDraw and the animate methods read, so they rely on a layout pass having run.
 * Toolbar buttons mirror Wi-Fi, Bluetooth, ringer and brightness state; the Wi-Fi and Bluetooth
 * receivers are registered at setup, unregistered on detach and registered again on reattach.
 * Slide progress, state changes and app-launch intents all go out through panelListener.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.settings.SettingsActivity;
import com.beldezo.ios.main.util.DisplayUtils;
import com.beldezo.ios.main.util.MaterialSlider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SlidingLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, Target {

    /**
     * Static, so one camera handle is shared by every instance; releaseCamera stops its preview,
     * releases it and clears it.
     */
    static Camera camera;
    /**
     * Layout params whose topMargin is the panel's current top; taken in onGlobalLayout and again
     * on each touch, and read by onDraw, the animate methods and SpringPanelListener.
     */
    RelativeLayout.LayoutParams params;
    PanelIntentListener panelListener;
    private SlidingToolbarOvalButton wifiButton;
    private SlidingToolbarOvalButton ringerButton;
    SlidingToolbarOvalButton flashlightButton;
    private SlidingToolbarOvalButton bluetoothButton, brightnessButton;
    private MaterialSlider brightnessSlider;
    private SlidingToolbarAppsButton appsCalendarButton, appsAlarmButton, appsCalculatorButton, appsCameraButton, appsSettingsButton;
    /**
     * collapsedTop minus expandedTop, set in onGlobalLayout; the divisor whenever a top margin is
     * mapped to panelAlpha.
     */
    int slideRange;
    /**
     * Smallest top margin the panel may reach; drags above it are clamped to it.
     */
    int expandedTop;
    /**
     * Starts as ANCHORED; in this file it changes only through setPanelState, which also turns the
     * arrow and notifies the listener.
     */
    PanelState panelState = PanelState.ANCHORED;
    /**
     * 1 with the top at expandedTop, falling linearly to 0 at collapsedTop and clamped at 0; e.g.
     * expandedTop 600 and slideRange 1200 give 1 - 600/1200 = 0.5 for a top of 1200.
     */
    float panelAlpha;
    WifiManager wifiManager;
    BluetoothAdapter bluetoothAdapter;
    AudioManager audioManager;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
    /**
     * Set on detach so onAttachedToWindow knows to register the receivers again; false at
     * construction because setUpComponents has already registered them.
     */
    private boolean receiversUnregistered;
    /**
     * collapsedTop is the top margin that puts the panel just below the screen; anchoredTop sits
     * anchorOffset (the navigation bar height) above it.
     */
    private int collapsedTop, anchorOffset, anchoredTop;
    /**
     * Reused by every onDraw: drawRect selects the bitmap source rows, clipRect is the canvas
     * destination.
     */
    private Rect clipRect = new Rect();
    private Rect drawRect = new Rect();
    private Bitmap backgroundBitmap;
    private Paint paint = new Paint();
    /**
     * Raw Y of the last touch handled; reset on each MOVE so every delta is measured from the
     * previous event.
     */
    private float touchStartY;
    private ImageView arrowView;

    public SlidingLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            setUpViews();
        }
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setUpViews();
        }
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setUpViews();
        }
    }

    private void setUpViews() {

        if (!isInEditMode()) {

            setWillNotDraw(false);

            // Example: screen height 1920 and a 144px navigation bar, with
            // isNavigationBarTranslucent true, give collapsedTop 2064, anchorOffset 144 and
            // anchoredTop 1920; when it is false collapsedTop stays 1920 and anchoredTop is 1776.
            collapsedTop = DisplayUtils.getScreenHeight(getContext());
            int navHeight = DisplayUtils.getNavigationBarHeight(getContext());
            if (DeviceCompat.isNavigationBarTranslucent()) {
                collapsedTop += navHeight;
            }
            anchorOffset = navHeight;
            anchoredTop = collapsedTop - anchorOffset;

            // Inflates the panel content into this layout; every findViewById below depends on it.
            inflate(getContext(), R.layout.slide_root, this);

            View physicalButtonsSpace = findViewById(R.id.physicalButtonsSpace);

            // Devices with a permanent menu key drop the space reserved for on-screen buttons.
            if (ViewConfiguration.get(getContext()).hasPermanentMenuKey()) {
                physicalButtonsSpace.setVisibility(GONE);
            }

            // expandedTop needs the measured height, so it is computed in onGlobalLayout, which
            // removes itself after the first call.
            getViewTreeObserver().addOnGlobalLayoutListener(this);

            // The layout handles its own touches; onTouch acts only when the touched view is this
            // one.
            setOnTouchListener(this);

            arrowView = (ImageView) findViewById(R.id.arrow);

            setUpComponents();
        }
    }

    private void setUpComponents() {
        setUpPaint();

        setUpWifi();

        setUpBluetooth();

        setUpRinger();

        // An exception from the slider setup is printed and swallowed, so the remaining buttons
        // are still set up.
        try {
            setUpBrightnessSlider();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must follow setUpBrightnessSlider, because refreshBrightness writes to brightnessSlider
        // in automatic mode.
        setUpBrightness();

        setUpFlashlight();

        bindAppButtons();
    }

    /**
     * All five app buttons send clicks to onClick here, which tells them apart by view id.
     */
    private void bindAppButtons() {

        appsAlarmButton = (SlidingToolbarAppsButton) findViewById(R.id.l_sliding_apps_alarm);
        appsCalculatorButton = (SlidingToolbarAppsButton) findViewById(R.id.l_sliding_apps_calculator);
        appsCameraButton = (SlidingToolbarAppsButton) findViewById(R.id.l_sliding_apps_camera);
        appsCalendarButton = (SlidingToolbarAppsButton) findViewById(R.id.l_sliding_apps_calendar);
        appsSettingsButton = (SlidingToolbarAppsButton) findViewById(R.id.l_sliding_apps_settings);


        appsAlarmButton.setOnClickListener(this);
        appsCalculatorButton.setOnClickListener(this);
        appsCameraButton.setOnClickListener(this);
        appsCalendarButton.setOnClickListener(this);
        appsSettingsButton.setOnClickListener(this);


    }

    private void setUpPaint() {
        paint.setColor(Color.BLACK);
    }

    public void setPanelExpansionListener(PanelIntentListener listener) {
        this.panelListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * With scale true the bitmap is passed to DisplayUtils.scaleBitmap with collapsedTop and the
     * screen width, the space onDraw crops from. A null bitmap stops onDraw painting a background.
     * Synchronized on this layout, as setPanelState is.
     */
    public synchronized void setBackgroundBitmap(Bitmap bitmap, boolean scale) {

        if (scale) {
            backgroundBitmap = DisplayUtils.scaleBitmap(bitmap, collapsedTop, DisplayUtils.getScreenWidth(getContext()));
        } else {
            backgroundBitmap = bitmap;
        }

        invalidate();
    }

    /**
     * Only EXPANDED turns the arrow to 180 degrees; ANCHORED and COLLAPSED reset it to 0. The
     * listener is told on every call, even when the state is unchanged.
     */
    final synchronized void setPanelState(PanelState panelState) {
        this.panelState = panelState;

        switch (panelState) {

            case EXPANDED:
                arrowView.setRotation(180);
                break;
            case ANCHORED:
            case COLLAPSED:
                arrowView.setRotation(0);
                break;
        }

        if (this.panelListener != null) {
            this.panelListener.onPanelStateChanged(panelState);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again after a detach, which unregistered them.
        if (receiversUnregistered) {
            receiversUnregistered = false;
            // setUpWifi and setUpBluetooth also find their buttons again and refresh their icons,
            // so the displayed state catches up with changes made while detached.
            setUpWifi();
            setUpBluetooth();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(wifiReceiver);
        getContext().unregisterReceiver(bluetoothReceiver);
        receiversUnregistered = true;
        // The background is recycled and dropped here, so a reattached panel draws none until
        // setBackgroundBitmap is called again.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Example: top margin 1200 and collapsedTop 1800 make drawRect rows 1200 to 1800 of the
        // bitmap (height 600), and clipRect is cut to 600 rows from its top, so the bitmap slice
        // at the panel's screen rows is drawn at the panel's top.
        canvas.getClipBounds(clipRect);

        drawRect.top = params.topMargin;
        drawRect.bottom = collapsedTop;
        clipRect.bottom = clipRect.top + drawRect.height();

        drawRect.left = clipRect.left;
        drawRect.right = clipRect.right;

        // Same mapping as during a drag, so a redraw after an animation step reports a consistent
        // alpha.
        panelAlpha = 1 - ((float) (params.topMargin - expandedTop) / slideRange);


        if (panelAlpha < 0) {
            panelAlpha = 0;
        }

        // The first value is the visible height minus anchorOffset: with collapsedTop 1800 and
        // anchorOffset 144, a panel resting at anchoredTop 1656 reports 144 - 144 = 0, and a
        // collapsed one reports -144.
        if (this.panelListener != null) {
            this.panelListener.onPanelSlideOffset(drawRect.height() - anchorOffset, panelAlpha);
        }

        // Null after a pending or failed load or after detach; then nothing is painted behind the
        // children.
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, drawRect, clipRect, null);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == this) {

            // Re-read on every event so the edits below act on the view's current layout params.
            params = (RelativeLayout.LayoutParams) v.getLayoutParams();

            // Uses getAction without masking, so only single-pointer action codes match these
            // cases.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Both margins move by the same delta, so the panel shifts without changing
                    // height; e.g. top 1500 and a finger moving up 40px give top 1460 and a bottom
                    // margin 40 larger.
                    float deltaY = event.getRawY() - touchStartY;

                    int newTopMargin = (int) (params.topMargin + deltaY);
                    int newBottomMargin = (int) (params.bottomMargin - deltaY);

                    // Above expandedTop the panel is pinned there and no slide is reported;
                    // otherwise alpha is recomputed as in onDraw and sent to panelListener, which
                    // must already be set.
                    if (newTopMargin < expandedTop) {
                        newTopMargin = expandedTop;
                        newBottomMargin = -expandedTop;
                    } else {
                        panelAlpha = 1 - ((float) (newTopMargin - expandedTop) / slideRange);

                        if (panelAlpha < 0) {
                            panelAlpha = 0;
                        }

                        this.panelListener.onPanelSlide(panelAlpha);
                    }

                    params.topMargin = newTopMargin;
                    params.bottomMargin = newBottomMargin;

                    setLayoutParams(params);

                    // Resetting the start point makes the next MOVE's delta relative to this event
                    // rather than to the down position.
                    touchStartY = event.getRawY();

                    break;

                // The release picks the resting state in this order: a finger at or above
                // expandedTop (raw screen Y) marks EXPANDED without animating; a panel not yet
                // expanded whose top is above anchoredTop springs to expanded; an expanded panel
                // dragged down less than anchorOffset springs back; anything else animates to
                // collapsed and reports alpha 0. Example: anchoredTop 1656 and a top released at
                // 1600 from ANCHORED expands.
                case MotionEvent.ACTION_UP:

                    // Expand panel
                    if (event.getRawY() <= expandedTop) {
                        setPanelState(PanelState.EXPANDED);
                    } else

                        // Expand panel
                        if (panelState != PanelState.EXPANDED
                                && params.topMargin < anchoredTop) {
                            animateToExpanded();
                        } else

                            // Expand panel
                            if (panelState == PanelState.EXPANDED
                                    && params.topMargin < (expandedTop + anchorOffset)) {
                                animateToExpanded();
                            } else {
                                animateToCollapsed();
                                this.panelListener.onPanelSlide(0);
                            }

                    break;
            }

        }

        // Returns true in every case, so the drag keeps receiving MOVE and UP.
        return true;
    }

    /**
     * Builds a spring on a new SpringSystem that runs from 0 to 1; SpringPanelListener maps that
     * progress onto fromY..toY and applies finalPanelState when it comes to rest. setAtRest before
     * setEndValue makes the spring start from standstill at 0.
     */
    private void animateWithSpring(int fromY, int toY, PanelState finalPanelState) {

        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90.0d, 7.0d));
        spring.setCurrentValue(0.0d);
        spring.setAtRest();
        spring.addListener(new SpringPanelListener(this, finalPanelState, toY, fromY));
        spring.setEndValue(1.0f);
    }

    /**
     * Animates the integer top margin straight from fromY to toY over duration milliseconds, with
     * per-frame updates handed to SlideAnimationListener and the end to AnimationStateListener.
     */
    private void animateWithTiming(int fromY, int toY, int duration, PanelState finalPanelState) {

        ValueAnimator animation = ValueAnimator.ofInt(fromY, toY);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);
        animation.addUpdateListener(new SlideAnimationListener(this));
        animation.addListener(new AnimationStateListener(this, finalPanelState));
        animation.start();

    }

    /**
     * All three animate methods start from params.topMargin, so params must already be set by
     * onGlobalLayout or a touch.
     */
    public void animateToAnchored() {
        // Anchoring takes 50 ms and collapsing 100 ms on a timer, while expanding uses the spring.
        animateWithTiming(params.topMargin, anchoredTop, 50, PanelState.ANCHORED);

    }

    public void animateToExpanded() {
        animateWithSpring(params.topMargin, expandedTop, PanelState.EXPANDED);

    }

    public void animateToCollapsed() {
        animateWithTiming(params.topMargin, collapsedTop, 100, PanelState.COLLAPSED);
    }

    private void setUpWifi() {
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.EXTRA_WIFI_STATE);
        // Registered with the view's context for every instance, until it is detached.
        getContext().registerReceiver(wifiReceiver, filter);
        wifiButton = (SlidingToolbarOvalButton) this.findViewById(R.id.sliding_l_wifi);
        // A missing Wi-Fi button is tolerated: the receiver stays registered and setWifiIcon
        // ignores every update.
        if (wifiButton != null) {
            wifiButton.setOnClickListener(new WifiToggleListener(this));
            setWifiIcon(wifiManager.getWifiState());
        }
    }

    /**
     * Maps the four Wi-Fi states to two looks: ENABLING and ENABLED show ENABLED, DISABLING and
     * DISABLED show DISABLED; WIFI_STATE_UNKNOWN and any other value leave the button as it is.
     */
    final void setWifiIcon(int wifiState) {

        if (wifiButton != null) {
            switch (wifiState) {

                case WifiManager.WIFI_STATE_DISABLING:

                    wifiButton.setButtonState(ButtonState.DISABLED);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    //Disabled state

                    wifiButton.setButtonState(ButtonState.DISABLED);

                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    wifiButton.setButtonState(ButtonState.ENABLED);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    //Enabled state

                    wifiButton.setButtonState(ButtonState.ENABLED);

                    break;

            }
        }
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth; the exception that getState
     * then throws is printed and swallowed, and the receiver and click listener registered before
     * it stay in place.
     */
    private void setUpBluetooth() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(bluetoothReceiver, filter);
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothButton = (SlidingToolbarOvalButton) findViewById(R.id.sliding_l_bluetooth);
            bluetoothButton.setOnClickListener(new BluetoothToggleListener(this));
            setBluetoothIcon(bluetoothAdapter.getState());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike Wi-Fi, the transitional states get their own ENABLING and DISABLING looks; any other
     * value leaves the button unchanged.
     */
    final void setBluetoothIcon(int bluetoothState) {

        if (bluetoothButton != null) {
            switch (bluetoothState) {

                case BluetoothAdapter.STATE_TURNING_ON:
                    bluetoothButton.setButtonState(ButtonState.ENABLING);
                    break;
                case BluetoothAdapter.STATE_ON:

                    bluetoothButton.setButtonState(ButtonState.ENABLED);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    bluetoothButton.setButtonState(ButtonState.DISABLING);
                    break;
                case BluetoothAdapter.STATE_OFF:
                    bluetoothButton.setButtonState(ButtonState.DISABLED);
                    break;
            }
        }
    }

    private void setUpRinger() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        ringerButton = (SlidingToolbarOvalButton) findViewById(R.id.sliding_l_ringer);
        ringerButton.setOnClickListener(new RingerModeListener(this));
        setRingerModeIcon(audioManager.getRingerMode());
    }

    /**
     * Silent mode shows ENABLED; normal and vibrate both show DISABLED. ringerButton must have
     * been found by setUpRinger, as no null check is made.
     */
    final void setRingerModeIcon(int ringerMode) {

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerButton.setButtonState(ButtonState.DISABLED);
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                ringerButton.setButtonState(ButtonState.DISABLED);
                break;

            case AudioManager.RINGER_MODE_SILENT:
                ringerButton.setButtonState(ButtonState.ENABLED);
                break;
        }
    }

    private void setUpBrightness() {
        brightnessButton = (SlidingToolbarOvalButton) findViewById(R.id.action_l_brightness);
        brightnessButton.setOnClickListener(new BrightnessModeListener(this));
        refreshBrightness();
    }

    /**
     * Reads the brightness mode, with automatic as the default when unset. In automatic mode the
     * button shows ENABLED and the slider is parked at 127, the middle of its 0 to 255 range; in
     * manual mode only the button changes and the slider keeps its value.
     */
    final void refreshBrightness() {

        if (android.provider.Settings.System.getInt(getContext().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightnessButton.setButtonState(ButtonState.ENABLED);
            brightnessSlider.setValue(127);
        } else {
            brightnessButton.setButtonState(ButtonState.DISABLED);
        }
    }

    private void setUpFlashlight() {
        flashlightButton = (SlidingToolbarOvalButton) findViewById(R.id.sliding_l_flashlight);
        flashlightButton.setButtonState(ButtonState.DISABLED);
        flashlightButton.setOnClickListener(new FlashlightListener(this));
    }

    /**
     * Stops the preview, releases the shared camera and nulls it, so a second call does nothing; a
     * failure is printed and swallowed, and camera stays set if stopPreview or release threw.
     */
    final void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpBrightnessSlider() {
        brightnessSlider = (MaterialSlider) findViewById(R.id.sliding_l__brightness_seekBar);
        // 255 matches the upper end of the system SCREEN_BRIGHTNESS setting; in automatic mode the
        // slider starts at 127, otherwise at the stored manual brightness, or 127 if none is
        // stored.
        brightnessSlider.setMax(255);

        if (android.provider.Settings.System.getInt(getContext().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightnessSlider.setValue(127);
        } else {
            brightnessSlider.setValue(android.provider.Settings.System.getInt(getContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS,
                    127));
        }

        // Value changes go to BrightnessListener; BrightnessTouchListener switches to manual mode
        // on touch and refreshes the brightness controls when the touch ends.
        brightnessSlider.setOnValueChangedListener(new BrightnessListener(this));
        brightnessSlider.setOnTouchListener(new BrightnessTouchListener(this));

    }

    @Override
    public void onClick(View v) {
         /* launch the app that matches the clicked button */
        Intent i;
        Uri.Builder builder;
        switch (v.getId()) {
            case R.id.l_sliding_apps_alarm:
                i = new Intent(AlarmClock.ACTION_SET_ALARM);
                // Each branch only builds the intent and hands it to panelListener to launch, so
                // the listener must be set before an app button is tapped.
                panelListener.onPanelIntent(i);
                break;
            case R.id.l_sliding_apps_calculator:
                i = new Intent();
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_APP_CALCULATOR);
                panelListener.onPanelIntent(i);
                break;
            case R.id.l_sliding_apps_camera:
                i = new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                panelListener.onPanelIntent(i);
                break;
            case R.id.l_sliding_apps_calendar:
                // Appends time and the current millis to CalendarContract.CONTENT_URI, the view
                // URI that opens the calendar at a given moment.
                builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                i = new Intent(android.content.Intent.ACTION_VIEW)
                        .setData(builder.build());
                panelListener.onPanelIntent(i);
                break;
            case R.id.l_sliding_apps_settings:
                // Settings is this app's own SettingsActivity, addressed by explicit class.
                i = new Intent(getContext(), SettingsActivity.class);
                panelListener.onPanelIntent(i);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {

        int panelHeight = getMeasuredHeight();
        // Example: collapsedTop 1800, measured height 1344 and anchorOffset 144 give expandedTop
        // 600 and slideRange 1200.
        expandedTop = collapsedTop - panelHeight + anchorOffset;
        params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = collapsedTop;
        // The panel starts collapsed; the top and bottom margins are kept in step (bottom = -top,
        // as a drag to expandedTop sets them) so the panel keeps its height while it moves.
        params.bottomMargin = -collapsedTop;
        slideRange = collapsedTop - expandedTop;
        setLayoutParams(params);

        // Unregisters itself so the geometry is computed once; removeOnGlobalLayoutListener exists
        // only from Jelly Bean on, so older releases use the deprecated name.
        if (DeviceCompat.isJellyBeanOrHigher()) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Picasso Target callbacks: a loaded bitmap is scaled to the panel background size, while load
     * start and failure both clear the background.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        setBackgroundBitmap(bitmap, true);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setBackgroundBitmap(null, false);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        setBackgroundBitmap(null, false);
    }

}
