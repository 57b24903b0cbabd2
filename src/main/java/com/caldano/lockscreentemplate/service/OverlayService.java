/*
 * Abstract base for a service that shows a full-screen root layout over everything through
 * WindowManager. Creation posts an OverlayStarter to the handler, which checks overlay permission
 * before calling startOverlay. startOverlay adds the subclass's view from createRootLayout, reads
 * the vibration and wake preferences, and registers time, alarm, config and Wi-Fi listeners that
 * push updates into the view. The view reports user actions back through IntentHandler by storing
 * an Intent or PendingIntent; handleIntentAction then fires them and tears down. stopOverlay
 * removes the view, clears LockScreenService's locked flag, restores rotation and stops the
 * service.
 */
package com.caldano.lockscreentemplate.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.caldano.lockscreentemplate.callback.IntentHandler;
import com.caldano.lockscreentemplate.util.ActionConstants;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.caldano.lockscreentemplate.util.OverlayParams;
import com.caldano.lockscreentemplate.domain.network.LevelOperatorKey;
import com.caldano.lockscreentemplate.ui.view.AbstractRootLayout;

public abstract class OverlayService extends Service implements IntentHandler {

    static final String EXTRA_STOP = "SupergayWayToStopService";
    private static final String TAG = OverlayService.class.getSimpleName();
    protected Intent intent;
    protected PendingIntent pendingIntent;
    /**
     * Created when the service object is built on the main thread, so posted work and alarm
     * observer callbacks run on the main looper.
     */
    private Handler handler = new Handler();
    private boolean running, vibrationEnabled, wakeOnScreenOff;
    private PowerManager.WakeLock wakeLock;
    private WindowManager.LayoutParams layoutParams;
    private BroadcastReceiver timeReceiver;
    private ConfigChangeReceiver configReceiver;
    private AlarmObserver alarmObserver;
    private Vibrator vibrator;
    private final WifiSignalReceiver wifiReceiver = new WifiSignalReceiver(this);
    private WindowManager windowManager;
    WifiManager wifiManager;
    AbstractRootLayout overlayView;
    LevelOperatorKey currentState;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Posting defers the permission check and view creation until after onCreate returns.
        handler.post(new OverlayStarter(this));
    }


    public void startOverlay() {
        Log.e("AbstractViewService", "onCreate: " + System.currentTimeMillis());
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        layoutParams = OverlayParams.createLayoutParams();

        overlayView = createRootLayout(getApplicationContext(), this);
        // The view is added before any receiver is registered, because the Wi-Fi and config
        // receivers call into overlayView directly.
        windowManager.addView(overlayView, layoutParams);
        Log.e("AbstractViewService", "root: " + System.currentTimeMillis());
        applySystemUiVisibility();
        Log.e("AbstractViewService", "addView: " + System.currentTimeMillis());

        // Must be set before registerWifiReceiver, since WifiSignalReceiver reads wifiManager on
        // its first broadcast.
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        vibrationEnabled = AppPrefs.isVibrationEnabled(getApplicationContext());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        wakeOnScreenOff = AppPrefs.isWakeScreenEnabled(getApplicationContext());
        // ACTION_BATTERY_CHANGED is sticky, so registering for it delivers the current battery
        // state right away.
        registerTimeReceiver();
        registerAlarmObserver(handler);
        registerConfigReceiver();
        registerWifiReceiver();
        running = true;
    }

    @SuppressLint("NewApi")
    public boolean canDrawOverlays() {
        return Settings.canDrawOverlays(getApplicationContext());
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(wifiReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        try {
            unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e("AbstractViewService", "start: " + System.currentTimeMillis());
        // An intent with EXTRA_STOP set to true ends the overlay with the usual vibration.
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        if (intent != null && intent.getBooleanExtra(EXTRA_STOP, false)) {
            stopAndVibrate();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterWifiReceiver();
        unregisterTimeReceiver();
        unregisterAlarmObserver();
        unregisterConfigReceiver();
        releaseWakeLock();
        // stopAndVibrate checks running, which stopOverlay clears, so a stop that has already
        // happened does not vibrate again here.
        stopAndVibrate();
        super.onDestroy();
    }

    protected abstract AbstractRootLayout createRootLayout(Context context, IntentHandler intentHandler);

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applySystemUiVisibility() {
        // Immersive sticky flags hide the status and navigation bars while laying the view out as
        // if they were absent; devices without immersive support skip this.
        if (DeviceCompat.supportsImmersive()) {
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            overlayView.setSystemUiVisibility(visibility);

        }
    }

    final void stopOverlay() {
        removeOverlay();
        running = false;
        if (!LockScreenManager.getInstance().isHiding()) LockScreenService.setLocked(false);
        // Rotation is written back only on API level M and later when the app holds write-settings
        // permission; otherwise nothing is restored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getApplicationContext())) {
            restoreAutoRotation();

        }
        stopSelf();
    }

    public final void stopAndVibrate() {
        // Vibrates for 200 ms only while the overlay is running and vibration is enabled in
        // preferences; the overlay is stopped either way.
        if (running && vibrationEnabled) {
            vibrator.vibrate(200);
        }
        stopOverlay();
    }

    @Override
    public void lock() {
        LockScreenService.setLocked(true);
    }

    @Override
    public void onWakeRequested() {
        acquireWakeLock();
    }

    /**
     * Writes the accelerometer rotation value saved in AppPrefs back to system settings.
     */
    public void restoreAutoRotation() {
        int rotationSetting = AppPrefs.getAutoRotation(getApplicationContext());
        Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotationSetting);
    }

    private void removeOverlay() {
        // isShown is false for a view not attached to a window, so removal is skipped when the
        // view was never added or has already been removed.
        if (overlayView != null && overlayView.isShown()) {
            windowManager.removeView(overlayView);
        }
    }

    private void registerTimeReceiver() {
        timeReceiver = new TimeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(timeReceiver, intentFilter);
    }

    private void unregisterTimeReceiver() {
        if (null != timeReceiver) {
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    protected void registerAlarmObserver(final Handler handler) {
        alarmObserver = new AlarmObserver(this, handler);
        // Watches the next-alarm system setting; AlarmObserver stops the overlay on any change to
        // it.
        Uri uri = Settings.System.getUriFor(Settings.System.NEXT_ALARM_FORMATTED);
        getContentResolver().registerContentObserver(uri, true, alarmObserver);
    }

    void unregisterAlarmObserver() {
        if (null != alarmObserver) {
            getContentResolver().unregisterContentObserver(alarmObserver);
            alarmObserver = null;
        }
    }

    /**
     * Turns the screen on only when wakeOnScreenOff is set and the screen is currently off. The
     * wake lock is created once and acquired for 100 ms, long enough for ACQUIRE_CAUSES_WAKEUP to
     * light the display, and is skipped while already held.
     */
    @SuppressLint("NewApi")
    protected void acquireWakeLock() {
        try {
            if (wakeOnScreenOff) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                boolean isScreenOn;

                // DeviceCompat decides whether this device has isInteractive or must use the older
                // isScreenOn.
                if (DeviceCompat.isInteractiveApi()) {
                    isScreenOn = pm.isInteractive();
                } else {
                    isScreenOn = pm.isScreenOn();
                }

                Log.e("WAKE LOCK", "isScreenOn: " + isScreenOn);


                if (!isScreenOn) {
                    if (wakeLock == null) {
                        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, TAG);
                    }
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire(100);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseWakeLock() {
        try {
            // The field is cleared only after a release, so a lock whose timeout has already
            // expired stays cached and is reused.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerConfigReceiver() {
        configReceiver = new ConfigChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ActionConstants.ACTION_CONFIG_CHANGED);
        registerReceiver(configReceiver, intentFilter);
    }

    private void unregisterConfigReceiver() {
        if (configReceiver != null) {
            configReceiver.clearAbortBroadcast();
            unregisterReceiver(configReceiver);
            configReceiver = null;
        }
    }

    final void updateBattery(final Intent intent) {
        try {
            // For other actions the battery state is read by registering a null receiver, which
            // returns the last sticky battery intent without subscribing.
            Intent batteryIntent = intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) ? intent : registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Percentage as a fraction: level 45 on scale 100 gives 0.45; when both extras are
            // missing, -1 / -1 gives 1.0.
            float batteryPct = level / (float) scale;

            overlayView.updateBatteryIcon(batteryPct, isCharging);

        } catch (NullPointerException e) {
            // Also reached on a null action or a null sticky intent, in which case the view is not
            // updated.
            e.printStackTrace();
        }
    }

    @Override
    public void handleIntentAction() {
        // Starts the stored activity first, then sends the stored PendingIntent, and dismisses the
        // overlay whether or not either was set or succeeded.
        if (null != intent) {
            launchIntent();
        }
        if (null != pendingIntent) {
            sendPendingIntent();
        }
        stopAndVibrate();
    }

    public void launchIntent() {
        try {
            // NEW_TASK is required to start an activity from a service context; setFlags replaces
            // any flags the intent already carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPendingIntent() {
        try {
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
