package com.beldezo.ios.main.ui.wallpaper.network.json;

/**
 * One row; Gson fills each field from the JSON key of the same name (gsx$ + column).
 */
public class EntryElement {

    private GsxField gsx$name;
    private GsxField gsx$url;
    private GsxField gsx$blurrurl;
    private GsxField gsx$thumb;
    private GsxField gsx$date;

    public GsxField getGsx$name() {
        return gsx$name;
    }

    public GsxField getGsx$url() {
        return gsx$url;
    }

    public GsxField getGsx$blurrurl() {
        return gsx$blurrurl;
    }

    public GsxField getGsx$thumb() {
        return gsx$thumb;
    }

    public GsxField getGsx$date() {
        return gsx$date;
    }
}
