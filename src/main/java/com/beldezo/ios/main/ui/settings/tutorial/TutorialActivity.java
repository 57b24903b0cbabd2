/*
 * Runs the first-launch tutorial: a five-page pager whose permission pages call back here to open
 * the matching system screen or runtime request. Settings screens report back through
 * onActivityResult, which rechecks the permission itself instead of trusting the result code and
 * toggles the pager's swipe flag. onPageSelected makes the same check on entering the overlay and
 * write-settings pages. Granting write-settings access ends the first run and starts the lock
 * screen, and granting the camera finishes the tutorial into SettingsActivity.
 */
package com.beldezo.ios.main.ui.settings.tutorial;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.caldano.lockscreentemplate.service.NotificationService;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.permissions.PermissionCallbacks;
import com.beldezo.ios.main.permissions.PermissionManager;
import com.beldezo.ios.main.permissions.PermissionManagerBuilder;
import com.beldezo.ios.main.permissions.PermissionType;
import com.beldezo.ios.main.ui.settings.NotificationSettingsActivity;
import com.beldezo.ios.main.ui.settings.SettingsActivity;
import com.pixelcan.inkpageindicator.InkPageIndicator;

public class TutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PermissionCallbacks, TutorialCallbacks {
    NonSwipeableViewPager viewPager;

    TutorialPagerAdapter pagerAdapter;
    PermissionManager permissionRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("tutorial", "onCreate");
        super.onCreate(savedInstanceState);

        // Fullscreen is applied before setContentView; older versions use the window flag, newer
        // ones the system UI visibility flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            applyFullscreenLegacy();
        } else {
            applyImmersiveMode();
        }

        // Built with this activity as its callbacks; onRequestPermissionsResult forwards results
        // to it.
        permissionRequester = new PermissionManagerBuilder(this)
                .setCallbacks(this)
                .build();

        setContentView(R.layout.activity_tutorial);

        initViews();
        setupNextButton();
    }

    private void initViews() {
        final InkPageIndicator pageIndicator = (InkPageIndicator) findViewById(R.id.indicator);

        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter creates the four permission pages in its constructor, so their callbacks can
        // be set here before the pager shows them. Each grant button then reaches the
        // TutorialCallbacks methods below.
        pagerAdapter.getAlertWindowFragment().setCallbacks(this);
        pagerAdapter.getSettingsFragment().setCallbacks(this);
        pagerAdapter.getNotificationFragment().setCallbacks(this);
        pagerAdapter.getCameraFragment().setCallbacks(this);
        viewPager.addOnPageChangeListener(this);
        // Starts enabled; onPageSelected and onActivityResult change it on pages 1 and 2.
        viewPager.setSwipeEnabled(true);

        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Called only after write-settings access is confirmed. It clears the first-run flag, enables
     * the lock and starts the lock screen with the application context, which outlives this
     * activity.
     */
    private void markFirstTimeLaunched() {
        AppPrefs.setFirstRun(this, false);
        Log.e("tutorial", "setFirstTimeAndLaunch " + AppPrefs.isFirstRun(this));
        AppPrefs.setLockEnabled(getApplicationContext(), true);
        LockScreenManager.getInstance().startLockScreen(getApplicationContext());
    }

    private void setupNextButton() {
        final ImageView nextButton = (ImageView) findViewById(R.id.a_tutorial_next);
        // The layout must contain the next arrow; a missing one stops startup with an error.
        if (nextButton == null) {
            throw new AssertionError();
        }

        nextButton.setOnClickListener(new OnNextClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied each time the activity returns, for example after a system settings screen
        // opened from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            applyFullscreenLegacy();
        } else {
            applyImmersiveMode();
        }
    }

    @SuppressWarnings("deprecation")
    private void applyFullscreenLegacy() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    @SuppressLint("NewApi")
    private void applyImmersiveMode() {
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                );
    }

    @Override
    public void onOverlayPermissionNeeded() {
        requestOverlayPermission();
    }

    @Override
    public void onWriteSettingsNeeded() {
        Log.e("system settings", "system settings");
        requestWriteSettingsPermission();
    }

    @Override
    public void onNotificationPermissionNeeded() {
        routeNotificationSetup();
    }

    @Override
    public void onCameraPermissionNeeded() {
        permissionRequester.requestPermission(Manifest.permission.CAMERA, PermissionType.CAMERA);
    }

    public void requestOverlayPermission() {
        // Does nothing when overlay access is already held; otherwise opens this app's overlay
        // screen with request code 621, which onActivityResult checks.
        if (!Settings.canDrawOverlays(getApplicationContext())) {
            Intent overlaySettings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlaySettings, 621);
        }
    }

    public void requestWriteSettingsPermission() {
        // Always opens this app's write-settings screen with request code 622; its return ends the
        // first run if access was granted.
        Intent writeSettingsPermissionIntent = new Intent();
        writeSettingsPermissionIntent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        writeSettingsPermissionIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(writeSettingsPermissionIntent, 622);
    }

    private void routeNotificationSetup() {
        // True when the device has no notification listener support or the listener is already
        // enabled. In that case the app's own NotificationSettingsActivity opens; otherwise the
        // system listener settings open so access can be turned on.
        final boolean canRouteReady = !(DeviceCompat.isNotificationListenerSupported() &&
                !NotificationService.isListenerEnabled(getApplicationContext()));

        if (canRouteReady) {
            startActivity(new Intent(TutorialActivity.this, NotificationSettingsActivity.class));
        } else {
            openNotificationListenerSettings();
        }
    }

    private void openNotificationListenerSettings() {
        // Falls back to accessibility settings on devices without listener support.
        if (DeviceCompat.isNotificationListenerSupported()) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both settings screens are judged by rechecking the permission, not by resultCode.
        switch (requestCode) {
            case 621:
                Log.e("ALERT_WINDOW", "request" + resultCode);

                // If overlay access is still denied, the swipe flag stays as it was.
                if (Settings.canDrawOverlays(this)) {
                    Log.e("resultCode", "result" + resultCode);
                    viewPager.setSwipeEnabled(true);
                }
                break;
            case 622:
                Log.e("SYSTEM_SETTINGS", "request" + Settings.System.canWrite(this));

                // Write-settings access is the step that completes the first run.
                if (Settings.System.canWrite(this)) {
                    viewPager.setSwipeEnabled(true);
                    markFirstTimeLaunched();
                } else {
                    viewPager.setSwipeEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Entering page 1 or 2 sets swiping from the current permission state; other pages leave
        // the flag as it is.
        switch (position) {
            case 1:
                if(Settings.canDrawOverlays(this)) {
                    viewPager.setSwipeEnabled(true);
                } else {
                    viewPager.setSwipeEnabled(false);
                }
                break;
            case 2:
                if(Settings.System.canWrite(this)) {
                    viewPager.setSwipeEnabled(true);
                } else {
                    viewPager.setSwipeEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so the requester can handle the camera request it made.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPermissionGranted(String[] permissions, PermissionType type) {
        // Any granted set that contains CAMERA leaves the tutorial for the settings screen.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                startActivity(new Intent(TutorialActivity.this, SettingsActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions, PermissionType type) {
    }

}
