/*
 * Lists the three states a sliding panel reports.
 */
package com.beldezo.ios.main.ui.slidingpanel;

public enum PanelState {
    EXPANDED, ANCHORED, COLLAPSED
}
