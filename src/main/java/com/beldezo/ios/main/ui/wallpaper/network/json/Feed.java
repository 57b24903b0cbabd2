package com.beldezo.ios.main.ui.wallpaper.network.json;

import java.util.List;

/**
 * The feed object: one entry per spreadsheet row.
 */
public class Feed {

    private List<EntryElement> entry;

    public List<EntryElement> getEntry() {
        return entry;
    }
}
