/*
 * Runs the lock screen settings screen, where onClick routes each settings row by its view id. A
 * row tap flips a switch and writes the matching AppPrefs value, starts or stops the lock through
 * LockScreenManager, or opens a dialog or another activity. onCreate sets up the toolbar, switches
 * and rows in a fixed order and then applies first-run defaults, which need both the switches and
 * the rows. A wallpaper change runs as a chain: a storage permission check, a choice dialog, a
 * gallery pick under request 113, a UCrop crop returning as 1919, then saveCroppedWallpaper stores
 * plain and blurred copies. A com.facebook.ads interstitial is loaded at start and shown as soon
 * as it loads, and any error on it switches to a Google Mobile Ads interstitial.
 */
package com.beldezo.ios.main.ui.settings;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.domain.style.SecurityType;
import com.caldano.lockscreentemplate.service.NotificationService;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.LockScreenManager;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.analytics.Analytics;
import com.beldezo.ios.helpers.ads.OtherLockersActivity;
import com.beldezo.ios.main.permissions.PermissionCallbacks;
import com.beldezo.ios.main.permissions.PermissionManager;
import com.beldezo.ios.main.permissions.PermissionManagerBuilder;
import com.beldezo.ios.main.permissions.PermissionType;
import com.beldezo.ios.main.ui.settings.tutorial.TutorialActivity;
import com.beldezo.ios.main.ui.view.KeypadStyleActivity;
import com.beldezo.ios.main.ui.view.TextViewWithFont;
import com.beldezo.ios.main.util.BlurWallpaperHelper;
import com.beldezo.ios.main.util.DisplayUtils;
import com.beldezo.ios.main.util.FontType;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class SettingsActivity extends AppCompatActivity implements
        View.OnClickListener,
        //FOR ADS
        com.facebook.ads.InterstitialAdListener,
        //////-permission related
        PermissionCallbacks
{
    /**
     * Created with the activity on the main thread; initDefaults posts SavePackageNamesThread to
     * it, so that work runs after onCreate returns instead of inside it.
     */
    private final Handler handler = new Handler();
    private ViewGroup systemLockLayout;
    private ViewGroup styleLayout;

    private SwitchCompat vibrationSwitch;
    private SwitchCompat lockSwitch;
    private SwitchCompat pinSwitch;

    /**
     * Restored from the saved-state key "is_was_initialized" in onCreate; stays false when there
     * is no saved state.
     */
    private boolean initialized;

    //////-permission related
    PermissionManager permissions;

    //FOR ADS
    InterstitialAd interstitialAd;
    /**
     * pinLayout, styleLayout and emailLayout are shown or hidden as a group, following whether the
     * stored credential uses PIN security, except that the first-run defaults reveal pinLayout
     * alone.
     */
    private ViewGroup pinLayout;
    private ViewGroup emailLayout;
    /**
     * Loaded once from onCreate; this activity is its listener, so onAdLoaded shows it and onError
     * hands over to the other ad network.
     */
    private com.facebook.ads.InterstitialAd facebookAd;


    /**
     * Reached only from onError; builds a new InterstitialAd on each call, and its load events go
     * to SettingsAdListener.
     */
    private void loadInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new SettingsAdListener(this));
        requestInterstitialAd();
    }

    private void requestInterstitialAd() {
        // The test device is registered on the request before the load starts.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void loadFacebookAd() {
        // Instantiate the interstitialAd object
        facebookAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // set the ad listener
        facebookAd.setAdListener(this);
        // Load an Ad
        facebookAd.loadAd();
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        // Any load or display error of the first interstitial switches to the Google Mobile Ads
        // one; the first one is not retried.
        loadInterstitialAd();
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Shows the ad as soon as it is ready, whatever the user is doing on this screen.
        facebookAd.show();
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            initialized = savedInstanceState.getBoolean("is_was_initialized", false);
        }

        Log.e("FIRST TIME:", "first? : " + AppPrefs.isFirstRun(this));
        // From API 23 a first run goes to the tutorial instead, which covers runtime permissions.
        // finish() does not return early: the rest of onCreate still stores the first-run defaults
        // on this instance, but it loads no ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (AppPrefs.isFirstRun(this)) {
                startActivity(new Intent(this, TutorialActivity.class));
                finish();
            }
        }


        // The layout must be set before setupToolbar, loadSwitchStates and bindViews look up their
        // views.
        setContentView(R.layout.activity_main_settings);

        //FOR ADS
        if (!isFinishing()) loadFacebookAd();
        /**setup the toolbar*/
        setupToolbar();
        loadSwitchStates();
        bindViews();
        // initDefaults must run last: on first run it checks lockSwitch, found in
        // loadSwitchStates, and shows pinLayout, found in bindViews, overriding what those two
        // read from preferences.
        initDefaults();
        /////-permission related
        permissions = new PermissionManagerBuilder(this).setCallbacks(this).build();
    }

    /**
     * Registers this activity as the click listener for every settings row, so all taps arrive in
     * onClick keyed by view id.
     */
    private void bindViews() {
        systemLockLayout = (ViewGroup) findViewById(R.id.settings_disable_system_lock_screen);
        systemLockLayout.setOnClickListener(this);

        pinLayout = (ViewGroup) findViewById(R.id.settings_change_pin_layout);
        pinLayout.setOnClickListener(this);

        styleLayout = (ViewGroup) findViewById(R.id.settings_change_style);
        styleLayout.setOnClickListener(this);

        emailLayout = (ViewGroup) findViewById(R.id.settings_change_email);
        emailLayout.setOnClickListener(this);

        findViewById(R.id.settings_lockscreen_other_lockers_layout).setOnClickListener(this);
        findViewById(R.id.settings_lockscreen_active_layout).setOnClickListener(this);
        findViewById(R.id.settings_font_color_layout).setOnClickListener(this);
        findViewById(R.id.settings_time_format_layout).setOnClickListener(this);
        findViewById(R.id.settings_enable_pin_layout).setOnClickListener(this);
        findViewById(R.id.settings_change_wallpaper_layout).setOnClickListener(this);
        findViewById(R.id.settings_change_unlock_text).setOnClickListener(this);
        findViewById(R.id.settings_enable_vibration).setOnClickListener(this);
        findViewById(R.id.settings_rate_app_layout).setOnClickListener(this);
        ///////todo:Add more themes
        findViewById(R.id.settings_themes_layout).setOnClickListener(this);
        findViewById(R.id.settings_notifications_layout).setOnClickListener(this);

        // With no stored credential the three PIN rows keep the visibility set in the layout file.
        if (AppPrefs.getLockCredential(getApplicationContext()) != null) {
            if (AppPrefs.getLockCredential(getApplicationContext()).getSecurityType() == SecurityType.PIN) {
                pinLayout.setVisibility(View.VISIBLE);
                styleLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
            } else {
                pinLayout.setVisibility(View.GONE);
                styleLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The switches take their initial state from preferences; with no stored credential the PIN
     * switch keeps its layout default.
     */
    private void loadSwitchStates() {
        vibrationSwitch = (SwitchCompat) findViewById(R.id.settings_enable_vibration_switch_compat);
        lockSwitch = (SwitchCompat) findViewById(R.id.settings_lockscreen_active_switch_compat);
        pinSwitch = (SwitchCompat) findViewById(R.id.settings_enable_pin_switch_compat);

        boolean enabled = AppPrefs.isLockEnabled(getApplicationContext());
        Log.e("LOCK ENABLED", "ENABLED: " + enabled);
        lockSwitch.setChecked(enabled);

        if (AppPrefs.getLockCredential(getApplicationContext()) != null) {

            // Checked only for PIN security; any other type, including UNDEFINED after PIN is
            // turned off, leaves it unchecked.
            if (AppPrefs.getLockCredential(getApplicationContext()).getSecurityType() == SecurityType.PIN) {
                pinSwitch.setChecked(true);
            } else {
                pinSwitch.setChecked(false);
            }
        }

        boolean vibrationEnabled = AppPrefs.isVibrationEnabled(getApplicationContext());
        vibrationSwitch.setChecked(vibrationEnabled);
    }



    private void setupToolbar() {
        // set up toolbar
        Toolbar mainToolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        // Makes the settings toolbar this activity's action bar.
        setSupportActionBar(mainToolbar);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {

        // Paired with activateApp in onResume, so app event logging sees this screen leave the
        // foreground.
        com.facebook.appevents.AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Runs on each return to the screen, so the notification row catches up after the user grants
     * access in the system settings opened by openNotificationAccess.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        if (DeviceCompat.isNotificationListenerSupported()) {
            TextViewWithFont txt = (TextViewWithFont) findViewById(R.id.settings_notifications_enable_view);
            if (!NotificationService.isListenerEnabled(getApplicationContext())) {
                // The hint is set only where notification listeners are supported; elsewhere the
                // view keeps its layout text.
                txt.setText("no access");
            } else {
                txt.setText("");
            }
        }
    }

    /**
     * Does nothing unless the first-run flag is set. On a first run it stores an empty iOS-style
     * credential, enables the lock, queues the saving of package names, sets the default
     * wallpapers and fits the clock font sizes.
     */
    private void initDefaults() {


        if (AppPrefs.isFirstRun(this)) {
            // First run only: an empty credential in iOS style (a saved PIN must survive later starts).
            LockCredential credential = LockCredential.createEmpty();
            credential.setPinStyleType(PinStyle.IOS_STYLE);
            AppPrefs.saveLockCredential(this, credential);

            // Below API 23 this clears the first-run flag and starts the lock service; from API 23
            // the flag stays set as far as this method goes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AppPrefs.setFirstRun(this, false);
                /**
                 * enable the lock through preferences and start lock through service
                 * */

                AppPrefs.setLockEnabled(getApplicationContext(), true);

                LockScreenManager.getInstance().startLockScreen(this);
            }
            // On every API level the first run shows the lock as enabled and reveals the
            // change-PIN row.
            lockSwitch.setChecked(true);

            AppPrefs.setLockEnabled(getApplicationContext(), true);
            pinLayout.setVisibility(View.VISIBLE);

            // Posted rather than run directly, so it starts after onCreate finishes on the main
            // thread.
            handler.post(new SavePackageNamesThread(this));

            // android.resource URIs built from this package name and a numeric resource id, stored
            // as the default plain and blurred wallpapers.
            String uri0 = "android.resource://" + getApplicationContext().getPackageName() + "/2130837844";
            String uri1 = "android.resource://" + getApplicationContext().getPackageName() + "/2130837845";


            AppPrefs.setWallpaperUri(this, uri0);
            AppPrefs.setBlurredWallpaperUri(this, uri1);
            /**reset or load the most suitable default font sizes*/


            applyClockFonts(.58f, .54f);
        }
    }

    /**
     * Passes a fixed sample string, the given fraction and a typeface to DisplayUtils.fitTextSize
     * for each line, ROBOTO_THIN for the time and ROBOTO_LIGHT for the date, and stores the two
     * resulting sizes.
     */
    private void applyClockFonts(float timeFontSize, float dateTimeSize) {
        float timeTextSize = DisplayUtils.fitTextSize(this, "88:88", DisplayUtils.getTypeface(this, FontType.ROBOTO_THIN), timeFontSize);
        float dateTextSize = DisplayUtils.fitTextSize(this, "MMM MMM 30 MM 88", DisplayUtils.getTypeface(this, FontType.ROBOTO_LIGHT), dateTimeSize);
        AppPrefs.putFloat(getApplicationContext(), PreferenceKeys.TIME_TEXT_SIZE, timeTextSize);
        AppPrefs.putFloat(getApplicationContext(), PreferenceKeys.DATE_TEXT_SIZE, dateTextSize);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always finishes the screen and consumes the key; until the RATED preference is
            // true it first opens RateActivity.
            case KeyEvent.KEYCODE_BACK:
                if (!AppPrefs.getBoolean(this, PreferenceKeys.RATED, false)) {
                    Intent intent = new Intent(this, RateActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                return true;
        }

        // Other keys return false without calling super.onKeyDown.
        return false;

    }

    /**
     * The chosen image returns to onActivityResult under request 113, which passes it to
     * cropWallpaper.
     */
    public void pickWallpaper() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(
                intent,
                113);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        boolean isChecked;
        // Each case matches a row registered in bindViews.
        switch (view.getId()) {
            case R.id.settings_rate_app_layout:
                Intent intent = new Intent(this, RateActivity.class);
                startActivity(intent);

                break;
            case R.id.settings_lockscreen_active_layout:
                // isChecked is the state before this tap, and everything below applies its
                // inverse: a switch that was on turns off, disables the lock in preferences and
                // stops the lock screen.
                isChecked = lockSwitch.isChecked();
                lockSwitch.setChecked(!isChecked);
                if (isChecked) {
                    AppPrefs.setLockEnabled(getApplicationContext(), false);
                } else {
                    AppPrefs.setLockEnabled(getApplicationContext(), true);
                }
                if (!isChecked) {
                    LockScreenManager.getInstance().startLockScreen(getApplicationContext());
                } else {
                    LockScreenManager.getInstance().stopLockScreen(getApplicationContext());
                }
                break;
            case R.id.settings_notifications_layout:
                onNotificationsClick();
                break;

            case R.id.settings_lockscreen_other_lockers_layout:
                startActivity(new Intent(this, OtherLockersActivity.class));
                break;

            case R.id.settings_enable_pin_layout:
                isChecked = pinSwitch.isChecked();
                // Turning PIN off happens here at once: the three PIN rows hide, and the stored
                // credential keeps everything except its security type, which becomes UNDEFINED.
                // Turning it on waits for PinActivity, and the switch flips only when request 111
                // returns RESULT_OK.
                if (isChecked) {
                    pinSwitch.setChecked(!isChecked);
                    pinLayout.setVisibility(View.GONE);
                    styleLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    Analytics.logEvent(getApplicationContext(), "SETTINGS DISABLE PIN");
                    LockCredential credential = AppPrefs.getLockCredential(getApplicationContext());
                    credential.setSecurityType(SecurityType.UNDEFINED);
                    AppPrefs.saveLockCredential(getApplicationContext(), credential);

                } else {
                    Intent enablePinIntent = new Intent(this, PinActivity.class);
                    startActivityForResult(enablePinIntent, 111);
                }
                break;

            case R.id.settings_change_pin_layout:
                Intent changePinIntent = new Intent(this, PinActivity.class);
                // onActivityResult has no case for 112, so the return from here only reaches
                // showRateDialog.
                startActivityForResult(changePinIntent, 112);
                break;

            case R.id.settings_change_style:
                Intent changeStyleIntent = new Intent(this, KeypadStyleActivity.class);
                startActivity(changeStyleIntent);
                break;

            case R.id.settings_change_email:
                Intent changeEmailIntent = new Intent(this, RecoveryEmail.class);
                startActivity(changeEmailIntent);
                break;

            case R.id.settings_disable_system_lock_screen:
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                break;

            case R.id.settings_time_format_layout:
                boolean is24 = AppPrefs.is24HourFormat(getApplicationContext());

                /**show the options*/
                int timeFormat = !is24 ? 1 : 0;
                // Preselects item 0 for 24-hour format and item 1 for 12-hour format; the choice
                // is handled by TimeFormatSelectionCallback.
                new MaterialDialog.Builder(this)
                        .title(R.string.time_format)
                        .autoDismiss(true)
                        .items(R.array.time_format_array)
                        .itemsCallbackSingleChoice(timeFormat, new TimeFormatSelectionCallback(this))
                        .show();
                break;

            case R.id.settings_font_color_layout:
                // The stored FONT_COLOR index preselects the matching entry of font_color_array.
                int index = AppPrefs.getInt(this, PreferenceKeys.FONT_COLOR);
                new MaterialDialog.Builder(this)
                        .title(R.string.choose_font_color)
                        .autoDismiss(true)
                        .items(R.array.font_color_array)
                        .itemsCallbackSingleChoice(index, new FontColorSelectionCallback(this))
                        .show();
                break;

            // If requestPermission returns true, the dialog opens now; otherwise it opens from
            // onPermissionGranted with type WALLPAPER once access is granted.
            case R.id.settings_change_wallpaper_layout:
                /////-permission related
                if (permissions.requestPermission("android.permission.READ_EXTERNAL_STORAGE", PermissionType.WALLPAPER)) {
                    /**go to the wallpaper setting*/
                    showWallpaperDialog();
                }
                break;

            case R.id.settings_change_unlock_text:
                // The positive button passes the typed text to CustomTextInputCallback; the
                // negative clear button goes to CustomTextNegativeCallback.
                new MaterialDialog.Builder(this)
                        .title(R.string.change_unlock_text)
                        .autoDismiss(true)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(R.string.change_unlock_text_hint, R.string.empty, new CustomTextInputCallback(this))
                        .positiveText(R.string.ok)
                        .negativeText(R.string.clear)
                        .callback(new CustomTextNegativeCallback(this))
                        .show();
                break;

            case R.id.settings_enable_vibration:
                isChecked = vibrationSwitch.isChecked();
                // The preference and the switch both take the inverse of the switch state before
                // the tap.
                AppPrefs.setVibrationEnabled(getApplicationContext(), !isChecked);
                vibrationSwitch.setChecked(!isChecked);
                break;
        }
    }

    private void onNotificationsClick() {
        // Access counts as present where listeners are unsupported, so those devices go straight
        // to NotificationSettingsActivity; a supported device with the listener off gets false and
        // goes to openNotificationAccess.
        boolean haveListenerAccess = true;
        /**if supported and notification access was not granted*/
        if (DeviceCompat.isNotificationListenerSupported() && !NotificationService.isListenerEnabled(getApplicationContext())) {
            haveListenerAccess = false;
        }
        if (!haveListenerAccess) {
            openNotificationAccess();
        } else {
            Intent notifyIntent = new Intent(this, NotificationSettingsActivity.class);
            startActivity(notifyIntent);
        }
    }

    /**
     * Opens the system notification listener settings where supported, and the accessibility
     * settings otherwise.
     */
    private void openNotificationAccess() {
        if (DeviceCompat.isNotificationListenerSupported()) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } else {
            startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        }

    }

    private void showWallpaperDialog() {
        // Index -1 preselects no item; the choice goes to SettingsMenuSelectionCallback.
        new MaterialDialog.Builder(this)
                .title(R.string.change_wallpaper)
                .autoDismiss(true)
                .items(R.array.change_wallpaper_array)
                .itemsCallbackSingleChoice(-1, new SettingsMenuSelectionCallback(this))
                .show();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity before resultCode is checked, so even a cancelled pick
        // or crop can show the rate dialog.
        showRateDialog();
        // Any result other than RESULT_OK skips all the request handling below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 111 is the enable-PIN request from onClick; PinActivity succeeded, so the switch
                // and the three PIN rows catch up.
                case 111:

                    Analytics.logEvent(getApplicationContext(), "SETTINGS ENABLE PIN");

                    pinSwitch.setChecked(true);

                    pinLayout.setVisibility(View.VISIBLE);
                    styleLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    /**if overlay permission was granted*/
                    if (Settings.canDrawOverlays(this)) {
                    }
                    // Request 1 reads its crop output the same way as 1919.
                    saveCroppedWallpaper(data);
                    break;
                case 113:

                    Analytics.logEvent(getApplicationContext(), "WALLPAPER GALLERY");
                    /**call crop activity from here*/
                    Uri selectedImageUri = data.getData();
                    // The crop result comes back as request 1919.
                    cropWallpaper(selectedImageUri);

                    break;
                // 1919 is the request code that cropWallpaper passes to UCrop.
                case 1919:
                    saveCroppedWallpaper(data);
                    break;
            }
        }
    }

    public void showRateDialog() {
        // Shown only until the RATED preference becomes true.
        if (!AppPrefs.getBoolean(this, PreferenceKeys.RATED, false)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = layoutInflater.inflate(R.layout.rate_dialog, null);

            Button rateBtn = (Button) dialogView.findViewById(R.id.dialog_button_rate);
            TextViewWithFont remindLater = (TextViewWithFont) dialogView.findViewById(R.id.dialog_textView_later);
            rateBtn.setOnClickListener(new RateClickListener(this));


            alertDialogBuilder.setView(dialogView);
            final AlertDialog dialog = alertDialogBuilder.create();
            // Both sides use the screen width, which makes a square: on a 1080-pixel-wide screen
            // the window is 972 by 972.
            dialog.getWindow().setLayout(((int) (DeviceCompat.getScreenWidth(this) * 0.9)), ((int) (DeviceCompat.getScreenWidth(this) * 0.9)));
            dialog.show();
            // Attached after create() because the listener needs the dialog it dismisses.
            remindLater.setOnClickListener(new DismissDialogClickListener(this, dialog));
        }
    }

    /**
     * Crops into the one file "wallpaper" under the external storage ioslock folder, creating the
     * folder if it is missing, so each crop overwrites the last. The aspect ratio and maximum size
     * are the screen size: a 1080 by 1920 screen gives a 1080:1920 crop no larger than 1080 by
     * 1920.
     */
    public void cropWallpaper(Uri uri) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(Environment.getExternalStorageDirectory() + "/ioslock");
        if (!myDir.exists())
            myDir.mkdir();
        Uri destination = Uri.fromFile(new File(root + "/ioslock", "wallpaper"));
        final UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.toolbar_main_color));
        options.setStatusBarColor(getResources().getColor(R.color.toolbar_dark_color));
        UCrop.of(uri, destination)
                .withAspectRatio(DeviceCompat.getScreenWidth(this), DeviceCompat.getScreenHeight(this))
                .withMaxResultSize(DeviceCompat.getScreenWidth(this), DeviceCompat.getScreenHeight(this))
                .withOptions(options)
                .start(this, 1919);
    }

    private void saveCroppedWallpaper(Intent result) {

        // A null output leaves the stored wallpapers unchanged.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // The blurred copy is made from the cropped image before the plain URI is stored.
            BlurWallpaperHelper.saveBlurredWallpaper(this, resultUri.toString());
            /******load the wallpaper through picasso**/
            AppPrefs.setWallpaperUri(this, resultUri.toString());
            // Every crop reuses the same file path, so Picasso's cached image for that URI is
            // dropped to let the new one load.
            Picasso.with(this)
                    .invalidate(resultUri);
        }

    }

    /////-permission related
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the manager, which calls onPermissionGranted or onPermissionDenied.
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(String[] permissions, PermissionType type) {
        // Only WALLPAPER is handled; it opens the dialog that the wallpaper row's tap was waiting
        // for.
        switch (type) {
            case WALLPAPER:
                showWallpaperDialog();
                break;
        }

    }

    @Override
    public void onPermissionDenied(String[] permissions, PermissionType type) {
        // A denial only logs; the wallpaper dialog is not shown.
        Log.e("permissions", "denied");
    }

    //FOR ADS
    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }

}
