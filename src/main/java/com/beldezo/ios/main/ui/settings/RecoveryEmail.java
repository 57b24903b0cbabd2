/*
 * Shows the stored recovery email and lets the user replace it. A ViewFlipper holds two inflated
 * pages: child 0 shows the current address with a change button, and child 1 holds the entry form.
 * Tapping change flips to the form and only then wires its submit button; submitting stores a
 * valid address and closes, or marks the field with an error.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.view.TextViewWithFont;
import com.squareup.picasso.Picasso;

public class RecoveryEmail extends AppCompatActivity implements View.OnClickListener {

    private ViewFlipper flipper;
    private View emailView, passwordView;
    /**
     * Set by setupPasswordView; it stays null until the change button has been tapped.
     */
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_email);

        loadBlurredBackground();

        setupFlipper();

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

    private void setupFlipper() {
        flipper = ((ViewFlipper) findViewById(R.id.viewFlipper));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The order of the addView calls below makes this page child 0 and the form child 1, the
        // index onClick flips to.
        emailView = inflater.inflate(R.layout.content_config_forgoten_passwd_actual, null);
        passwordView = inflater.inflate(R.layout.content_config_forgoten_psswd, null);

        flipper.setInAnimation(this, R.anim.slide_in_right);
        flipper.setOutAnimation(this, R.anim.slide_out_left);

        flipper.addView(emailView);
        flipper.addView(passwordView);

        populateEmail();
        passwordView.findViewById(R.id.darken_view).setVisibility(View.GONE);
    }

    private void populateEmail() {
        TextViewWithFont userEmail = (TextViewWithFont) emailView.findViewById(R.id.content_config_fp_user_email);
        TextViewWithFont editEmail = (TextViewWithFont) emailView.findViewById(R.id.content_config_fp_change_b);
        userEmail.setText(AppPrefs.getRecoveryEmail(this));
        editEmail.setOnClickListener(this);
    }

    private void setupPasswordView() {
        TextViewWithFont setRecoveryB = (TextViewWithFont) passwordView.findViewById(R.id.content_config_fp_submit_b);
        passwordEdit = (EditText) passwordView.findViewById(R.id.forgoten_password_edit_text);
        // The submit button gets its listener only here, so submitEmail cannot run before
        // passwordEdit is set.
        setRecoveryB.setOnClickListener(this);
    }

    private void submitEmail() {
        // An empty or invalid entry leaves the screen open with an error on the field instead of a
        // toast.
        if (trySaveEmail(passwordEdit.getText())) {
            Toast.makeText(this, getResources().getString(R.string.email_saved_toast), Toast.LENGTH_LONG).show();
            finish();
        } else passwordEdit.setError(getString(R.string.wrong_email_error));
    }

    /**
     * Same rule as PinActivity.trySaveEmail: null, empty or malformed text returns false without
     * touching the stored address.
     */
    private boolean trySaveEmail(CharSequence email) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_config_fp_change_b:
                flipper.setDisplayedChild(1);
                // Calling this on each change tap just binds the same views and listener again.
                setupPasswordView();
                break;
            case R.id.content_config_fp_submit_b:
                submitEmail();
                break;
        }

    }
}
