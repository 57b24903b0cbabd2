package com.beldezo.ios.main.util;

/**
 * The bundled Roboto fonts, each naming its file under assets/fonts.
 */
public enum FontType {
    ROBOTO_THIN("fonts/RobotoThin.ttf"),
    ROBOTO_LIGHT("fonts/RobotoLight.ttf");

    final String path;

    FontType(String path) {
        this.path = path;
    }
}
