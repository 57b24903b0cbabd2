/*
 * Settings screen for notifications: a switch stores the wake-screen preference, a row button
 * toggles that switch, another button opens the app picker, and on creation the system
 * notification-listener settings open when listener access is supported but not yet granted.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.caldano.lockscreentemplate.service.NotificationService;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.hidev.lockscreenios.R;

public class NotificationSettingsActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Kept as a field because the row button's click toggles it.
     */
    private SwitchCompat wakeScreenSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);


        setupToolbar();
        setupViews();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.notification_toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new NotificationSettingsCloseListener(this));
    }

    private void setupViews() {
        wakeScreenSwitch = (SwitchCompat) findViewById(R.id.notifications_settings_wake_screen_switch);
        Button wakeScreenButton = (Button) findViewById(R.id.notifications_settings_wake_screen_button);
        Button notificationChooseApps = (Button) findViewById(R.id.notifications_settings_choose_apps_button);

        // The stored value is applied before the listener is attached, so loading it does not
        // write it straight back through onCheckedChanged.
        wakeScreenSwitch.setChecked(AppPrefs.isWakeScreenEnabled(this));

        wakeScreenSwitch.setOnCheckedChangeListener(this);

        wakeScreenButton.setOnClickListener(this);
        notificationChooseApps.setOnClickListener(this);

        checkNotificationAccess();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notifications_settings_wake_screen_button:
                // Flipping the switch goes through onCheckedChanged, so the preference is saved by
                // the same path as a direct tap.
                wakeScreenSwitch.setChecked(!wakeScreenSwitch.isChecked());
                break;
            case R.id.notifications_settings_choose_apps_button:
                Intent intent = new Intent(getApplicationContext(), ApplicationPickerActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppPrefs.setWakeScreenEnabled(this, checked);
    }

    /**
     * Show the notifications settings activity that allow to grant notification access if needed.
     */
    private void checkNotificationAccess() {
        // Runs on each creation, so the system screen opens again until access is granted; devices
        // without listener support skip it.
        if (DeviceCompat.isNotificationListenerSupported()) {
            if (!NotificationService.isListenerEnabled(getApplicationContext())) {
                openNotificationSettings();
            }
        }
    }

    /**
     * Launch notification settings activity.
     */
    private void openNotificationSettings() {
        // Opens the system screen where notification access is granted, addressed by its action
        // string.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }
}
