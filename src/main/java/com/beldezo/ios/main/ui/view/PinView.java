/*
 * A four-digit pin pad that collects taps into enteredPin, shows its length as four dot images,
 * and hands the complete pin to the password listener. When the fourth digit arrives, the view
 * sets verifying, which blocks further digits, and posts its PinVerifier to the handler 300 ms
 * later. The verifier calls onPinEntered and then clears the pin. A wrong pin comes back through
 * onWrongPin, which vibrates, shakes the dots and may show the forgotten-password button and load
 * an interstitial ad. In style-preview mode, taps only vibrate.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caldano.lockscreentemplate.callback.ForgottenPasswordListener;
import com.caldano.lockscreentemplate.callback.PasswordListener;
import com.caldano.lockscreentemplate.callback.PinListener;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.hidev.lockscreenios.R;

import java.lang.ref.WeakReference;

public class PinView extends RelativeLayout implements View.OnClickListener, PinListener {

    private View deleteButton;

    /**
     * Indexed by digit, so digitViews[3] is the key for 3. It is used only to attach the click
     * listener.
     */
    private ImageView[] digitViews;
    private String enteredPin;
    private boolean vibrationEnabled;
    private Vibrator vibrator;
    private LinearLayout dotsLayout;
    private Animation dotsAnimation;
    /**
     * Package-private so PinAnimationListener can fill and empty the dots. Index i is the dot for
     * the (i+1)th digit.
     */
    ImageView[] dotViews;
    /**
     * PinVerifier calls this without a null check, so it must be set before a fourth digit is
     * entered.
     */
    PasswordListener passwordListener;
    private TextView forgottenPasswordButton;
    /**
     * onClick calls this without a null check when the forgotten-password button is tapped, so it
     * must be set first.
     */
    private ForgottenPasswordListener forgottenPasswordHandler;
    /**
     * Each PinView has its own; setupViews gives it a new Handler when the view is built.
     */
    private Handler handler = new Handler();

    /**
     * Each PinView's own verifier, built with it, so a key pressed here reaches this view's
     * listener.
     */
    private PinVerifier pinCheckThread;




    /**
     * Set when the fourth digit arrives. It is cleared by resetVerifying or by the end of the
     * wrong-pin animation, and while it is set appendDigit ignores digits.
     */
    boolean verifying = false;
    private boolean wrongPinShown = false;

    /**
     * Cleared by hideForgottenButton, so a later wrong pin does not bring the button back.
     */
    private boolean forgottenButtonEnabled = true;
    private PinStyle pinStyle;
    private boolean styleActivity;



    public PinView(Context context, PinStyle pinStyle, boolean styleActivity) {
        super(context);
        this.pinStyle = pinStyle;
        this.styleActivity = styleActivity;
        setupViews(context);
    }






    public void setupViews(Context context) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Outside preview mode, the stored style replaces the constructor argument. IOS_STYLE is
        // used when no style is saved.
        if(!styleActivity){
            pinStyle = AppPrefs.getLockCredential(getContext()).getPinStyleType();
            Log.e("pinStyle","pinStyleType: "+pinStyle);
            if(pinStyle==null) pinStyle = PinStyle.IOS_STYLE;
        }

        // Each layout must provide every id looked up below, since the lookups run whichever
        // layout was inflated.
        switch (pinStyle){
            case LOLLIPOP_STYLE:{
                inflater.inflate(R.layout.layout_pinnew, this);
                break;
            }
            case IOS_STYLE:{
                inflater.inflate(R.layout.layout_pinos, this);
                break;
            }
        }



        dotsAnimation = AnimationUtils.loadAnimation(context, R.anim.dots_animation);
        // The vibration setting is read only here, so a later change takes effect only when
        // setupViews runs again.
        vibrationEnabled = AppPrefs.isVibrationEnabled(getContext());
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        enteredPin = "";
        digitViews = new ImageView[10];
        dotViews = new ImageView[4];

        digitViews[0] = (ImageView)findViewById(R.id.iv_zero);
        digitViews[1] = (ImageView)findViewById(R.id.iv_one);
        digitViews[2] = (ImageView)findViewById(R.id.iv_two);
        digitViews[3] = (ImageView)findViewById(R.id.iv_three);
        digitViews[4] = (ImageView)findViewById(R.id.iv_four);
        digitViews[5] = (ImageView)findViewById(R.id.iv_five);
        digitViews[6] = (ImageView)findViewById(R.id.iv_six);
        digitViews[7] = (ImageView)findViewById(R.id.iv_seven);
        digitViews[8] = (ImageView)findViewById(R.id.iv_eight);
        digitViews[9] = (ImageView)findViewById(R.id.iv_nine);

        deleteButton = findViewById(R.id.delete_pin_view);

        deleteButton.setOnClickListener(this);
        // The delete button stays hidden until the first tap that onClick handles outside preview
        // mode.
        deleteButton.setVisibility(INVISIBLE);

        dotsLayout = (LinearLayout)findViewById(R.id.dotsLayout_prefs);
        dotViews[0]= (ImageView)findViewById(R.id.iv_dot1);
        dotViews[1]= (ImageView)findViewById(R.id.iv_dot2);
        dotViews[2]= (ImageView)findViewById(R.id.iv_dot3);
        dotViews[3]= (ImageView)findViewById(R.id.iv_dot4);


        for(ImageView view : digitViews)  {
            view.setOnClickListener(this);
        }

        forgottenPasswordButton = (TextView)findViewById(R.id.forgoten_password_button);
        forgottenPasswordButton.setOnClickListener(this);

        handler = new Handler();
        // Built once per view and reused for every attempt; appendDigit hands it the current pin
        // before each post.
        pinCheckThread = new PinVerifier(enteredPin, new WeakReference<>(this));

    }



    public void hideForgottenButton() {
        forgottenButtonEnabled = false;
        forgottenPasswordButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Every tap vibrates for 50 ms, even in preview mode, where the switch is skipped.
        vibrate(50);
        if(!styleActivity) {
            switch (view.getId()) {
                case R.id.iv_one:
                    appendDigit('1');
                    break;
                case R.id.iv_two:
                    appendDigit('2');
                    break;
                case R.id.iv_three:
                    appendDigit('3');
                    break;
                case R.id.iv_four:
                    appendDigit('4');
                    break;
                case R.id.iv_five:
                    appendDigit('5');
                    break;
                case R.id.iv_six:
                    appendDigit('6');
                    break;
                case R.id.iv_seven:
                    appendDigit('7');
                    break;
                case R.id.iv_eight:
                    appendDigit('8');
                    break;
                case R.id.iv_nine:
                    appendDigit('9');
                    break;
                case R.id.iv_zero:
                    appendDigit('0');
                    break;
                case R.id.delete_pin_view:
                    deleteLastDigit();
                    break;
                case R.id.forgoten_password_button:
                    forgottenPasswordHandler.showRecoveryView();
                    break;
            }
            // Any tap outside preview mode reveals the delete button, including a tap on the
            // forgotten-password button. Only setupViews hides it.
            if (deleteButton != null && deleteButton.getVisibility() != VISIBLE) {
                deleteButton.setVisibility(VISIBLE);
            }
        }
    }

    private void deleteLastDigit() {
        if (this.enteredPin.length() > 0) {
            this.enteredPin = this.enteredPin.substring(0, this.enteredPin.length() - 1);
            // Once the pin is shortened, its length is the index of the dot that held the removed
            // digit: "123" becomes "12" and dotViews[2] is emptied. An empty pin is left
            // unchanged.
            dotViews[enteredPin.length()].setImageResource(R.drawable.empty);
        }
    }

    private void appendDigit(char c) {
        // Reaching four digits sets verifying, which blocks more digits until it is cleared.
        if(enteredPin.length() <= 4 && !verifying) {
            this.enteredPin = this.enteredPin + c;
            updateDots();
            if(this.enteredPin.length() == 4) {
                // Check the complete pin after a short delay so the last dot is shown first
                verifying = true;
                // The verifier keeps this string, so a delete during the 300 ms wait does not
                // change the pin that gets checked.
                pinCheckThread.setPin(enteredPin);
                handler.postDelayed(pinCheckThread, 300);
            }
        }
    }

    private void vibrate(long millis) {
        if (this.vibrationEnabled) {
            this.vibrator.vibrate(millis);
        }
    }

    InterstitialAd interstitialAd;

    /**
     * Each call builds a new interstitial, replacing any earlier one, and starts loading it.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new PinAdListener(this));
        requestAd();
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    public void showWrongPin() {
        if(forgottenButtonEnabled) {
            Log.e("PinView", "wrongPin");
            forgottenPasswordButton.setVisibility(VISIBLE);
        }

        wrongPinShown = true;

            // An ad is requested when none exists yet or the existing one is not loaded yet. A
            // loaded ad is kept.
            if(interstitialAd != null) {
                if(!interstitialAd.isLoaded()) {
                    loadInterstitialAd();
                }
            } else {
                loadInterstitialAd();
            }



        vibrate(500);

        dotsAnimation.setAnimationListener(new PinAnimationListener(this));
        // findViewById checks the view's own id first, so this resolves to dotsLayout itself. The
        // listener set above fills the dots during the shake and empties them at the end.
        dotsLayout.findViewById(R.id.dotsLayout_prefs).startAnimation(dotsAnimation);
    }

    private void updateDots() {
        // Called only right after a digit is appended, so the length is at least 1. After "12" is
        // entered, dotViews[1] is filled.
        if(enteredPin.length() <= 4)
            dotViews[enteredPin.length()-1].setImageResource(R.drawable.dot);
    }

    /**
     * Leaves verifying set. resetVerifying or the wrong-pin animation clears it.
     */
    public void clearPin() {
        for(ImageView view : dotViews) {
            view.setImageResource(R.drawable.empty);
        }
        enteredPin = "";
    }

    /**
     * Lets digits be accepted again when no wrong-pin animation runs to clear verifying.
     */
    public void resetVerifying() {
        verifying = false;
    }

    public void setStyleActivity(boolean styleActivity) {
        this.styleActivity = styleActivity;
    }

    @Override
    public void onWrongPin() {
        showWrongPin();
    }

    public void setPasswordListener(PasswordListener listener) {
        this.passwordListener = listener;
    }


    public void setForgottenPasswordListener(ForgottenPasswordListener handler) {
        this.forgottenPasswordHandler = handler;
    }


}
