/*
 * Refreshes the shown time and the shown date as separate calls.
 */
package com.caldano.lockscreentemplate.callback;

public interface Clockable {
    void refreshTime();

    void refreshDate();
}
