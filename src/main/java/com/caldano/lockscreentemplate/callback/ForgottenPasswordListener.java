/*
 * Single callback asking the implementer to show a recovery view.
 */
package com.caldano.lockscreentemplate.callback;

public interface ForgottenPasswordListener {
    void showRecoveryView();
}
