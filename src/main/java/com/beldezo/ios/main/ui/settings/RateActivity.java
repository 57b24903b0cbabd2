/*
 * Full-screen rating prompt with three choices: open the store page for this package and remember
 * that the user rated, open the feedback screen, or just close. Each of the first two logs an
 * analytics event first.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.hidev.lockscreenios.R;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.beldezo.ios.analytics.Analytics;
import com.beldezo.ios.feedback.FeedbackActivity;

public class RateActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Versions before Jelly Bean hide the status bar with a window flag; Jelly Bean and later
        // set a system UI visibility flag on the decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setFullscreen();
        } else {
            hideStatusBar();
        }

        setContentView(R.layout.activity_rate);

        setupClickListeners();
    }

    private void setupClickListeners() {
        findViewById(R.id.activity_rate_rate_button).setOnClickListener(this);
        findViewById(R.id.activity_rate_feedback_button).setOnClickListener(this);
        findViewById(R.id.activity_rate_later).setOnClickListener(this);
    }

    private void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rate_rate_button:
                Analytics.logEvent(getApplicationContext(), "RATE ACTIVITY RATE");
                // The market scheme targets the installed store app with this app's own package
                // name.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(rateIntent);
                // The rated flag is stored once the store intent has been started, before this
                // screen closes.
                AppPrefs.putBoolean(this, PreferenceKeys.RATED, true);
                finish();
                break;
            case R.id.activity_rate_feedback_button:
                Analytics.logEvent(getApplicationContext(), "RATE ACTIVITY FEEDBACK");
                final Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                // This screen is not finished here, so returning from feedback shows the prompt
                // again.
                startActivity(feedbackIntent);
                break;
            case R.id.activity_rate_later:
                finish();
                break;
            default:
                break;
        }
    }
}
