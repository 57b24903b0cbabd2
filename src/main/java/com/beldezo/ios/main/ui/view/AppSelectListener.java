/*
 * Callback for a user picking one app entry from a list.
 */
package com.beldezo.ios.main.ui.view;

public interface AppSelectListener
{
    void onAppSelected(AppEntry app);
}
