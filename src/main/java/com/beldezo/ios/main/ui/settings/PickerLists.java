package com.beldezo.ios.main.ui.settings;

import java.util.List;

import com.beldezo.ios.main.ui.view.AppEntry;

/**
 * Holds the two app lists used by the picker.
 */
public class PickerLists {

    /**
     * The installed and system lists are stored as given; raw List parameters are assigned to
     * typed fields, so their element types are unchecked.
     */
    final ApplicationPickerActivity activity;
    final List<AppEntry> installedApps;
    final List<AppEntry> systemApps;

    PickerLists(ApplicationPickerActivity activity, List installedApps, List systemApps) {
        this.activity = activity;
        this.installedApps = installedApps;
        this.systemApps = systemApps;
    }
}
