/*
 * Changes the lock PIN in three steps on one PinView: verify the current PIN if one is stored,
 * take a new PIN, then confirm it before saving a credential that keeps the stored style type. Two
 * flags select the step inside onPinEntered, and the instructions text follows them. On creation
 * the recovery-email form is hidden when an address is already stored, and the wallpaper is loaded
 * behind the view. trySaveEmail stores a recovery address only when it matches the platform email
 * pattern.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldano.lockscreentemplate.callback.PasswordListener;
import com.caldano.lockscreentemplate.callback.PinListener;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.view.PinView;
import com.beldezo.ios.main.ui.view.TextViewWithFont;
import com.squareup.picasso.Picasso;

public class PinActivity extends AppCompatActivity implements PasswordListener {

    ViewGroup container;
    /**
     * Both flags false means the confirm step, where the next entry is compared with newPin.
     */
    private boolean awaitingCurrentPin = false;
    private boolean awaitingNewPin = false;
    private PinView pinView;
    private LockCredential credential;
    /**
     * Static, so it is shared by all instances and reloaded from storage by loadPinConfig on each
     * creation.
     */
    private static String currentPin;
    private TextView instructionsView;
    private String newPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_security);


        container = (ViewGroup) findViewById(R.id.a_settings_security_security_container);
        checkRecoveryEmail();
        setupRecoveryButton();
        loadPinConfig();
        loadBlurredBackground();
        setupPinView();
    }

    private void checkRecoveryEmail() {
        // An empty stored address keeps the recovery form; any stored address hides it and shows
        // the PIN container.
        if (!AppPrefs.getRecoveryEmail(this).equals("")) {
            findViewById(R.id.a_settings_security_forgotten_psswd_container).setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        } else setupRecoveryButton();
    }

    private void setupRecoveryButton() {
        TextViewWithFont setRecoveryB = (TextViewWithFont) findViewById(R.id.content_config_fp_submit_b);
        EditText forgottenPasswordEdit = (EditText) findViewById(R.id.forgoten_password_edit_text);
        if (setRecoveryB != null) {
            setRecoveryB.setOnClickListener(new ForgottenPasswordClickListener(this, forgottenPasswordEdit));
        }
    }

    /**
     * Returns false and stores nothing for null, empty or malformed input; otherwise saves the
     * text as the recovery address.
     */
    final boolean trySaveEmail(CharSequence email) {
        boolean result = false;
        if (!TextUtils.isEmpty(email) && isValidEmail(email)) {
            AppPrefs.setRecoveryEmail(this, email.toString());

            result = true;
        }
        return result;
    }

    public final static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void loadPinConfig() {
        credential = AppPrefs.getLockCredential(this);
        currentPin = credential.getPin();
    }

    private void setupPinView() {
        pinView = new PinView(this, PinStyle.IOS_STYLE, false);
        pinView.setPasswordListener(this);
        pinView.hideForgottenButton();
        // Clears whatever the container held so only the PIN view is shown.
        container.removeAllViews();
        container.addView(pinView);
        instructionsView = (TextView) pinView.findViewById(R.id.pin_view_instructions);
        // With no stored PIN, verification is skipped and entry starts at the new-PIN step.
        if (!TextUtils.isEmpty(currentPin)) {
            instructionsView.setText(getResources().getString(R.string.current_pin_message));
            awaitingCurrentPin = true;
        } else {
            instructionsView.setText(getResources().getString(R.string.new_pin_message));
            awaitingNewPin = true;
        }
    }

    private void loadBlurredBackground() {
        ImageView blurredBackground = (ImageView) findViewById(R.id.activity_pin_blurred_bg);

        Uri backgroundUri = Uri.parse(AppPrefs.getWallpaperUri(this));
        Picasso.with(this)
                .load(backgroundUri)
                .placeholder(R.drawable.wallpaper_placeholder)
                .fit().centerCrop()
                .into(blurredBackground);
    }

    /**
     * Example with stored 1234: entering 1234 moves to the new-PIN step, 5678 becomes newPin and
     * asks for confirmation, 5679 there fails and restarts at the new-PIN step, and then 5678
     * entered twice is saved.
     */
    @Override
    public synchronized void onPinEntered(PinListener listener, String pin) {
        if (awaitingCurrentPin) {
            if (pin.equals(currentPin)) {
                awaitingCurrentPin = false;
                instructionsView.setText(getResources().getString(R.string.new_pin_message));
                awaitingNewPin = true;
                pinView.resetVerifying();
            } else {
                // A wrong current PIN keeps this step, so the user may retry any number of times.
                pinView.showWrongPin();
            }
        } else if (awaitingNewPin) {
            newPin = pin;
            awaitingNewPin = false;
            instructionsView.setText(getResources().getString(R.string.confirm_pin_message));
            pinView.resetVerifying();
        } else if (pin.equals(newPin)) {
            currentPin = pin;
            // Only the PIN changes; the style type is carried over from the stored credential.
            credential = LockCredential.createForPin(currentPin, credential.getPinStyleType());
            AppPrefs.saveLockCredential(this, credential);
            awaitingNewPin = false;
            awaitingCurrentPin = false;
            Toast.makeText(getApplicationContext(), R.string.pin_changed_message, Toast.LENGTH_SHORT).show();
            // The caller receives RESULT_OK only after the new credential is stored.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // A mismatch drops back to the new-PIN step; newPin is overwritten by the next entry.
            awaitingNewPin = true;
            instructionsView.setText(getResources().getString(R.string.new_pin_message));
            pinView.showWrongPin();
        }
    }
}
