/*
 * Callback the recovery dialog uses to ask its host to close it.
 */
package com.beldezo.ios.main.ui.view;

public interface RecoveryEmailListener {
    void dismiss();
}
