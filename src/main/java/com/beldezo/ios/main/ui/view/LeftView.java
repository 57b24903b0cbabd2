/*
 * Left page of the lock screen. It reads the stored lock credential and, for a PIN credential,
 * places a PinView in the security container, which reports entered PINs back here. A matching PIN
 * unlocks through the controller, and a wrong one makes the PinView show its wrong-PIN state. The
 * forgotten-password path adds a recovery email dialog over the page, and the dialog's dismiss
 * callback removes it again.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.SecurityType;
import com.caldano.lockscreentemplate.callback.ForgottenPasswordListener;
import com.caldano.lockscreentemplate.callback.LayoutCallbacks;
import com.caldano.lockscreentemplate.callback.PasswordListener;
import com.caldano.lockscreentemplate.callback.PinListener;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

public class LeftView extends RelativeLayout
    implements ForgottenPasswordListener, PasswordListener, PinListener, RecoveryEmailListener
{
    /**
     * Static, so every LeftView shares this one Handler.
     */
    public static final Handler UI_HANDLER = new Handler();

    private LockCredential securityInfo;
    private LayoutCallbacks controller;
    private PinView passwordView;
    private ViewGroup securityContainer;
    RecoveryEmailDialog recoveryView;
    private int recoveryIndex;

    public LeftView(Context context, LayoutCallbacks controller) {
        super(context);
        this.controller = controller;
        setupSecurity();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.view_left, this);
    }

    private void setupSecurity() {
        inflateLayout();
        securityInfo = AppPrefs.getLockCredential(getContext());
        // Only a PIN credential builds the PinView; for any other type, passwordView and
        // securityContainer stay null.
        if(securityInfo != null && securityInfo.getSecurityType() == SecurityType.PIN)
        {
            setupPasswordView();
        }
    }

    public boolean isPasswordEnabled() {
        // False when no credential is stored, as when its type is UNDEFINED.
        return securityInfo != null
            && securityInfo.getSecurityType() != SecurityType.UNDEFINED;
    }

    private void setupPasswordView() {
        securityContainer = findViewById(R.id.v_left_security_container);
        passwordView = new PinView(getContext(), securityInfo.getPinStyleType(), false);
        passwordView.setPasswordListener(this);
        passwordView.setForgottenPasswordListener(this);
        // The container is emptied first so that it holds only this PinView.
        securityContainer.removeAllViews();
        securityContainer.addView(passwordView);
    }

    /**
     * Needs the PIN case, since passwordView exists only then.
     */
    public void setPasswordListener(PasswordListener listener) {
        passwordView.setPasswordListener(listener);
    }

    @Override
    public void onPinEntered(PinListener source, String pin) {
        // The stored PIN and the entered one are compared with equals, so only an exact string
        // match unlocks.
        if(securityInfo.getPin().equals(pin)) {
            controller.unlock();
        } else {
            passwordView.onWrongPin();
        }
    }

    @Override
    public void onWrongPin() {
        passwordView.onWrongPin();
    }

    @Override
    public void showRecoveryView() {
        recoveryView = new RecoveryEmailDialog(getContext());
        recoveryView.setOnRecoveryEmailDialog(this);
        recoveryView.setSecurityInfo(securityInfo);
        recoveryIndex = indexOfChild(recoveryView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(recoveryView, params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null drops every pending callback and message on the shared handler, including
        // those posted by other LeftView instances.
        UI_HANDLER.removeCallbacksAndMessages(null);
    }

    @Override
    public void dismiss() {
        removeView(recoveryView);
    }
}
