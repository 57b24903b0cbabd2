package com.beldezo.ios.main.ui.view;

import java.io.Serializable;

/**
 * An installed app: its package name and the label shown for it. Ordered by label. Serializable,
 * so a list of them can be kept in a fragment's arguments.
 */
public class AppEntry implements Comparable<AppEntry>, Serializable {
    private final String packageName;
    private final String label;

    public AppEntry(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int compareTo(AppEntry other) {
        return label.compareToIgnoreCase(other.label);
    }
}
