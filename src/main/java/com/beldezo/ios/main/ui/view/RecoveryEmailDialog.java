/*
 * Recovery view that walks through three flipper pages: a start page showing the masked recovery
 * email, a confirm page whose button stays disabled until a 20 second countdown ends, and a result
 * page. Confirm asks PasswordRecovery to mail the stored pin unless one was sent within five
 * minutes, and the outcome comes back through onPostExecute. setOnRecoveryEmailDialog and
 * setSecurityInfo must be called before the buttons are used, since onClick and sendPinCode read
 * those fields directly.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.caldano.lockscreentemplate.domain.style.ForgotPasswordListener;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PasswordRecovery;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;
import com.squareup.picasso.Picasso;

public class RecoveryEmailDialog extends RelativeLayout implements View.OnClickListener, ForgotPasswordListener {

    public RecoveryEmailListener listener;
    private ViewFlipper flipper;
    private TextViewWithFont startButton;
    /**
     * Package-private so that ResendCountDownTimer can update the counter and enable the confirm
     * button.
     */
    TextViewWithFont confirmButton;
    TextViewWithFont counterText;
    private TextViewWithFont closeButton;
    private TextViewWithFont resultText;

    private LockCredential securityInfo;

    public RecoveryEmailDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view returns this view, so the click listener catches taps on the
        // backdrop, which onClick ignores.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.recovery_email_dialog, this);
        root.setOnClickListener(this);
        setWallpaper(root);
        flipper = (ViewFlipper) root.findViewById(R.id.recovery_email_dialog_viewfliper);
        flipper.setInAnimation(getContext(), R.anim.slide_in_right);
        flipper.setOutAnimation(getContext(), R.anim.slide_out_left);
        closeButton = (TextViewWithFont) root.findViewById(R.id.recovery_email_dialog_close);

        // The pages are inflated detached and added in order, so flipper children 0, 1 and 2 are
        // the start, confirm and result pages used by setDisplayedChild.
        View first = inflater.inflate(R.layout.recovery_email_dialog_start, null);
        View second = inflater.inflate(R.layout.recovery_email_dialog_confirm, null);
        View third = inflater.inflate(R.layout.recovery_email_dialog_sent, null);

        flipper.addView(first);
        flipper.addView(second);
        flipper.addView(third);

        startButton = (TextViewWithFont) first.findViewById(R.id.recovery_email_dialog_start_button);
        TextViewWithFont emailView = (TextViewWithFont) first.findViewById(R.id.recovery_email_dialog_email2send);

        confirmButton = (TextViewWithFont) second.findViewById(R.id.recovery_email_dialog_confirm_button);
        counterText = (TextViewWithFont) second.findViewById(R.id.recovery_email_dialog_counter_textview);
        // These lookups search this view, which works because the third page is already attached
        // to the flipper.
        TextViewWithFont thirddialogButton = (TextViewWithFont) findViewById(R.id.recovery_email_dialog_sent_button);
        resultText = (TextViewWithFont) findViewById(R.id.recovery_email_dialog_sent_result);

        resultText.setText("Please wait, sending pin code");
        thirddialogButton.setOnClickListener(this);
        thirddialogButton.setEnabled(true);

        startButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // ResendCountDownTimer enables this button when the countdown finishes.
        confirmButton.setEnabled(false);
        String email = AppPrefs.getRecoveryEmail(getContext());
        String maskedEmail = maskEmail(email);
        emailView.setText(maskedEmail);
    }

    public void setWallpaper(ViewGroup root) {
        String wallpaper = AppPrefs.getBlurredWallpaper(getContext());
        if (wallpaper.isEmpty()) {
            wallpaper = "test";
        }
        ImageView backgroundView = (ImageView) root.findViewById(R.id.recovery_email_dialog_wallpaper_image_view);
        Picasso.with(getContext()).load(wallpaper).into(backgroundView);
    }


    private String maskEmail(String email) {
        if (email.contains("@")) {
            String[] parts = email.split("@");
            String result = "invalid email";
            if (parts.length > 0) {
                // a local part of two characters or less is shown unmasked
                result = email;
                if (parts[0].length() > 2) {
                    String escapeing = parts[0].substring(0, 2);
                    StringBuilder resultBuilder = new StringBuilder();
                    resultBuilder.append(escapeing);

                    // One star for each hidden character, so with a single "@" the masked text has
                    // the original length.
                    for (int i = 0; i < parts[0].length() - 2; i++) {
                        resultBuilder.append("*");
                    }
                    resultBuilder.append("@");
                    resultBuilder.append(parts[1]);
                    result = resultBuilder.toString();
                }
            }
            return result;

        }
        return "invalid email";
    }

    private void startCountdown() {
        // Counts down 20 seconds with one tick per second before confirm becomes usable.
        ResendCountDownTimer resendCountDownTimer = new ResendCountDownTimer(this, 20000, 1000);
        resendCountDownTimer.start();
    }

    private void sendPinCode() {
        // A missing pin is reported as a failed send straight away.
        if (securityInfo.getPin() != null) {
            long lastPin = AppPrefs.getLastPinSentTime(getContext());
            long now = System.currentTimeMillis();
            // Sends only when the last successful send is more than 300000 ms (five minutes) old;
            // otherwise it jumps to the result page with a notice.
            if (now - lastPin > 1000 * 60 * 5) {
                // This view is passed as the ForgotPasswordListener, so the outcome of the send
                // returns through onPostExecute.
                PasswordRecovery.sendForgotenPassword(getContext(), AppPrefs.getRecoveryEmail(getContext()), securityInfo.getPin(), this);
            } else {
                flipper.setDisplayedChild(2);
                resultText.setText("Pin code was successfully send a minute ago, please check your email");
            }
        } else {
            onPostExecute(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recovery_email_dialog_close:
                listener.dismiss();
                break;
            case R.id.recovery_email_dialog_sent_button:
                listener.dismiss();
                break;
            case R.id.recovery_email_dialog_start_button:
                flipper.setDisplayedChild(1);
                startCountdown();
                break;
            case R.id.recovery_email_dialog_confirm_button:
                sendPinCode();
                // Shown right after sendPinCode; its text is replaced by onPostExecute or by the
                // recent-send notice.
                flipper.setDisplayedChild(2);
                break;
            default:
                break;
        }
    }

    public void setOnRecoveryEmailDialog(RecoveryEmailListener listener) {
        this.listener = listener;
    }

    public void setSecurityInfo(LockCredential credential) {
        securityInfo = credential;
    }

    @Override
    public void onPostExecute(boolean success) {
        if (success) {
            resultText.setText("Pin code successfully send");
            // Only a successful send records its time, so a failed attempt does not start the
            // five-minute wait.
            AppPrefs.setLastPinSentTime(getContext(), System.currentTimeMillis());
        } else {
            resultText.setText("Can't send pin code. Make sure you have internet connection");
        }
    }
}
