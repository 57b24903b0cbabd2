package com.beldezo.ios.main.ui.wallpaper.network.json;

/**
 * Root of the spreadsheet list feed: {"feed":{...}}.
 */
public class GJson {

    private Feed feed;

    public Feed getFeed() {
        return feed;
    }
}
