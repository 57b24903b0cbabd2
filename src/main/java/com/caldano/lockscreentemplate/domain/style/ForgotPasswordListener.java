/*
 * Told by PasswordRecovery whether sending the PIN succeeded.
 */
package com.caldano.lockscreentemplate.domain.style;

public interface ForgotPasswordListener {
    void onPostExecute(boolean success);
}
