package com.beldezo.ios;

import com.hidev.lockscreenios.R;

// Attribute arrays for obtainStyledAttributes; each is in ascending attr id order, which is the
// order the attrs are declared in res/values/attrs.xml.
public final class Styleables {
    public static final int[] NumberImageView = {R.attr.label, R.attr.showBackButton};
    public static final int[] RobotoTextView = {R.attr.fontType};
}
