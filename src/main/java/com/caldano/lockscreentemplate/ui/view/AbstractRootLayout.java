/*
 * Base lock-screen root view; subclasses supply the views and providers through abstract init
 * hooks. The constructor runs the initialize, wallpaper, battery and signal hooks. Each attach to
 * a window posts setupLayout, which saves and turns off auto-rotation, runs all hooks, wires the
 * pager, then requests darkening, blur and notifications. Notification callbacks drive two
 * effects: animating the content view's alpha between 0 and 0.5, and fading the blur view to 1 or
 * 0. Both depend on whether the subclass reports center content. Unlock, intent and pending-intent
 * calls are forwarded to the IntentHandler.
 */
package com.caldano.lockscreentemplate.ui.view;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldano.lockscreentemplate.callback.BatteryIconProvider;
import com.caldano.lockscreentemplate.callback.Clockable;
import com.caldano.lockscreentemplate.callback.IntentHandler;
import com.caldano.lockscreentemplate.callback.LayoutCallbacks;
import com.caldano.lockscreentemplate.callback.OperatorIconProvider;
import com.caldano.lockscreentemplate.callback.WifiIconProvider;
import com.caldano.lockscreentemplate.domain.network.LevelOperatorKey;
import com.caldano.lockscreentemplate.ui.pager.LockScreenViewPager;
import com.caldano.lockscreentemplate.util.AppPrefs;

public abstract class AbstractRootLayout extends RelativeLayout implements LayoutCallbacks, Clockable {

    protected ImageView batteryIconView;

    protected ImageView backgroundView;

    protected ImageView operatorIconView;

    protected TextView operatorNameView;

    protected ImageView wifiIconView;

    protected LockScreenViewPager pager;

    protected BatteryIconProvider batteryIconProvider;

    protected WifiIconProvider wifiIconProvider;

    protected OperatorIconProvider operatorIconProvider;
    
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view.
     */
    protected Handler handler = new Handler();

    public View contentView;
    /**
     * Records which way the last darkness animation went, so a repeated request does not restart
     * it.
     */
    boolean darkened = false;
    private boolean autoRotationSaved;
    protected IntentHandler intentHandler;
    public ImageView blurView;

    /**
     * The hooks run from the superclass constructor, before the subclass's own field initializers
     * and constructor body. Subclass fields assigned there are still unset while these hooks run.
     */
    public AbstractRootLayout(Context context, IntentHandler intentHandler) {
        super(context);
        this.intentHandler = intentHandler;
        initialize(context);
        initWallpaperView();
        initBatteryCallback();
        initSignalCallback();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posting defers setupLayout until after the attach pass returns. Every attach posts it
        // again.
        handler.post(new LayoutInitRunnable(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void setupLayout() {
    	syncAutoRotation();
        // The wallpaper view and battery callback are built again here after the constructor built
        // them; init hooks must tolerate running twice.
        initWallpaperView();
        initBatteryCallback();
        initPagerListener();
        initViewPager();
        initTintView();
        initOperatorView();

        initBlurView();
        initBatteryView();

        initSignalView();
        initWifiView();
        initWifiCallback();
        initSignalCallback();
        initWallpapers();

        // Each request re-checks its own conditions, so these calls change nothing when the state
        // already matches.
        requestDarkenWallpaper();
        requestBlur(true);
        requestNotifications();
    }

	private void syncAutoRotation() {
		// Remember the user's auto-rotation setting, then switch auto-rotation off. Only the first
		// attach does it: a later one would read the setting this one turned off.
		if (autoRotationSaved) return;
		autoRotationSaved = true;
	    // When the setting is absent, the default 0 is saved and nothing is switched off.
	    final int autoRotate=Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	    AppPrefs.saveAutoRotation(getContext(), autoRotate);

	    // The value read is saved whatever it is, but the setting is written back only when
	    // rotation was on.
	    if(autoRotate==1){
	    	Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	    }
	}

    protected void initViewPager() {
		// Pages are set up before the page listener is attached.
		pager.setupPages();  
		
		// RootLayout clears the pager's listeners first, so each setup adds this one once.
		pager.addOnPageChangeListener(new PagerPageListener(this));
    }
	
    public void updateWifiIcon(int level) {
        // Icon and provider are created lazily, since a Wi-Fi update can arrive before
        // setupLayout has run.
        if (wifiIconView == null) {
            initWifiView();
        }

        if (wifiIconProvider == null) {
            initWifiCallback();
        }

        // If the init hooks still leave either one null, the update is dropped.
        if (wifiIconView == null || wifiIconProvider == null) {
            return;
        }

        // Only levels 2 to 4 show an icon.
        if (level < 5 && level > 1) {
            wifiIconView.setVisibility(View.VISIBLE);
            wifiIconView.setImageResource(wifiIconProvider.getWifiIcon(level));
        } else {
            wifiIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until both the provider and the battery icon view exist.
     */
    public void updateBatteryIcon(float batteryLevel, boolean charging) {
        if (batteryIconProvider == null || batteryIconView == null) {
            return;
        }

        // The provider maps the level and the charging flag to a drawable resource id.
        batteryIconView.setImageResource(batteryIconProvider.getBatteryIcon(batteryLevel, charging));
    }

    /**
     * A null key is ignored entirely. The key only chooses the icon; the displayed name is read
     * fresh from TelephonyManager.
     */
    public void updateOperator(LevelOperatorKey operatorKey) {
        if(operatorKey!=null){
	        if (operatorIconProvider != null && operatorIconView != null) {
	        	 operatorIconView.setImageResource(operatorIconProvider.getOperatorIcon(operatorKey));
	        }
	
	        // Any exception here, including from a name view that is still null, is printed and
	        // swallowed.
	        try{
	            TelephonyManager tm=(TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
	
	            String operatorName=tm.getNetworkOperatorName();
	
	            operatorNameView.setText(operatorName);
	        }
	        catch(Exception e){
	        	e.printStackTrace();
	        }
        }
    }

    @Override
    public void requestDisallowPagerIntercept(boolean disallow) {
        pager.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public void setWaitMode(boolean isWaitMode) {
        if (isWaitMode)
            pager.enterWaitMode();
        else
            pager.exitWaitMode();
    }
    
    @Override
    public void unlock(){
    	// Unlocking is fully delegated to the handler's handleIntentAction.
    	intentHandler.handleIntentAction();
    }
    
    @Override
    public void setIntent(Intent intent){
    	intentHandler.setIntent(intent);
    }
    
    @Override
    public void setPendingIntent(PendingIntent intent){
    	intentHandler.setPendingIntent(intent);
    }
    
    @Override
    public void requestBlur(boolean hasLiveBlur) {
    	// Blurring needs the blur view unblurred, blur enabled and center content present;
    	// unblurring needs it blurred and no center content. For example, requestBlur(false) while
    	// notifications are still listed leaves the blur on.
    	if ((hasLiveBlur && !isBlurred() && shouldBeBlurred()) || (!hasLiveBlur && isBlurred() && shouldBeUnblurred()) ) {
    		Log.e("AbstractRootLayout","will be blurred");
    		setBlur(hasLiveBlur);
    	}
	}
    
    @Override
    public void requestDarkenWallpaper(){
    	Log.e("AbstractRootLayout", "requestDarkenWallpaper");
		// The darken request is skipped when already darkened, so only the first of several
		// requests animates.
		if (shouldBeDarkened() && !darkened) {
			Log.e("shouldBeDarkened()", Boolean.toString(shouldBeDarkened()));
			darkenWallpaper();
		}
    }
    
    @Override
    public void requestNormalWallpaper(){
    	Log.e("AbstractRootLayout", "requestNormalWallpaper");
    	if (!shouldBeDarkened() && darkened) {
			Log.e("shouldBeDarkened()", Boolean.toString(shouldBeDarkened()));
			restoreWallpaper();
		}
    }
    
    protected synchronized void darkenWallpaper() {
        animateDarkness(0f, 0.5f);
        // The flag flips when the animation starts, not when it ends, so a second request during
        // the 500 ms is ignored.
        darkened = true;
    }
    
    protected synchronized void restoreWallpaper() {
        animateDarkness(0.5f, 0f);
        darkened = false;
    }

    protected synchronized void animateDarkness(float start, float end) {
    	if(contentView!=null){
            // This animates from start to end over 500 ms, writing each frame to contentView's
            // alpha. Darkening goes 0 to 0.5; restoring goes 0.5 to 0. With a null contentView
            // nothing animates, yet the callers still flip the flag.
            ValueAnimator animation = ValueAnimator.ofFloat(start, end);
            animation.setDuration(500);

            animation.addUpdateListener(new AlphaAnimatorListener(this));

            animation.start();
    	}
    }

	protected synchronized void setBlur(boolean isBlur) {
		if (blurView!=null) {
			float alpha=isBlur?1f:0f;
			// The blur view fades to fully opaque or fully transparent over 500 ms, starting at
			// once.
			blurView.animate().alpha(alpha).setDuration(500).setStartDelay(0l).start();
		}
	}

	protected boolean isBlurred() {
		Log.e("getAlpha()", Float.toString(blurView.getAlpha()));
		// Any nonzero alpha counts as blurred, so a view partway through a fade-out still reads as
		// blurred.
		return blurView.getAlpha()!=0f;
	}

    protected abstract void initialize(Context context);

    protected abstract void initWallpaperView();

    protected abstract void initSignalCallback();

    protected abstract void initOperatorView();

    protected abstract void initBlurView();

    protected abstract void initBatteryView();

    protected abstract void initWifiView();

    protected abstract void initTintView();

    protected abstract void initSignalView();

    protected abstract void initWifiCallback();

    protected abstract void initBatteryCallback();

    protected abstract boolean hasCenterContent();

    /**
     * This optional hook does nothing by default.
     */
    protected void initPagerListener() {
    }

    protected abstract void initWallpapers();

    /**
     * The wallpaper darkens and blurs while notifications are listed, and returns when they are gone.
     */
    protected boolean shouldBeDarkened() {
        return hasCenterContent();
    }

    protected boolean shouldBeBlurred() {
        // Blurring also needs isBlurEnabled, but unblurring below only needs the center content to
        // be gone.
        return isBlurEnabled() && hasCenterContent();
    }

    protected boolean shouldBeUnblurred() {
        return !hasCenterContent();
    }

    /**
     * Reaching the first page unlocks, or shows the PIN pad there.
     */
    void onFirstPageShown() {
        requestUnlock();
    }

    @Override
    public void openPendingIntent(PendingIntent intent) {
        // This only stores the intent in the handler; nothing is launched here.
        setPendingIntent(intent);
    }

    @Override
    public void setPagingEnabled(boolean enabled) {
        pager.setPagingEnabled(enabled);
    }

    @Override
    public void onNotificationPosted() {
        // A newly posted notification asks the handler to wake the device.
        intentHandler.onWakeRequested();
    }

    @Override
    public void onNotificationShown() {
        requestDarkenWallpaper();
    }

    @Override
    public void onNotificationRemoved() {
        requestNormalWallpaper();
    }

    @Override
    public void onNotificationCountChanged(boolean added) {
        // An added notification requests blur; a removed one requests unblur, which requestBlur
        // still gates.
        requestBlur(added);
    }

    @Override
    public void onUserInteraction(boolean interacting) {
        requestDisallowPagerIntercept(interacting);
    }
}
