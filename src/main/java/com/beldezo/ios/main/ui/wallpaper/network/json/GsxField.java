package com.beldezo.ios.main.ui.wallpaper.network.json;

/**
 * One cell of a row: {"$t":"value"}.
 */
public class GsxField {

    private String $t;

    public String get$t() {
        return $t;
    }
}
