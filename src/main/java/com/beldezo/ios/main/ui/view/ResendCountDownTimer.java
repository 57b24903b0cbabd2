/*
 * Drives the dialog's resend countdown: each tick shows the whole seconds left (19500 ms shows
 * 19), and at the end it shows READY and enables the confirm button in white.
 */
package com.beldezo.ios.main.ui.view;

import android.os.CountDownTimer;

import com.hidev.lockscreenios.R;

class ResendCountDownTimer extends CountDownTimer {
    final RecoveryEmailDialog owner;

    ResendCountDownTimer(RecoveryEmailDialog owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.counterText.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinish() {
        owner.counterText.setText("READY");
        owner.confirmButton.setTextColor(owner.getContext().getResources().getColor(R.color.white));
        owner.confirmButton.setEnabled(true);
    }
}
