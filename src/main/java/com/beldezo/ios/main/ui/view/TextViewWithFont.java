/*
 * TextView that applies one of five Roboto fonts bundled as assets, chosen by an integer
 * attribute. Every constructor chains to the three-argument one, which reads the attribute and
 * loads the matching font file.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beldezo.ios.Styleables;

public class TextViewWithFont extends TextView {
    /**
     * This field is static, so the last font loaded is shared by all instances. A value that
     * matches no case leaves the previous instance's font in place, and that font is applied.
     */
    private static Typeface typeface;

    public TextViewWithFont(Context context) {
        this(context, null);
    }

    public TextViewWithFont(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context ctx, AttributeSet attrs) {
        TypedArray values = ctx.getTheme().obtainStyledAttributes(attrs, Styleables
                .RobotoTextView, 0, 0);
        // A missing attribute defaults to 0, RobotoThin. Values 0 to 4 select thin, light,
        // condensed light, regular and medium.
        int fontType = values.getInt(0, 0);
        values.recycle();
        switch (fontType) {
            case 0:
                // Each construction loads the font from assets again, even when the same one is
                // already in the field.
                typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoThin.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoLight.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoCondensedLight" +
                        ".ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoRegular.ttf");
                break;
            case 4:
                typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoMedium.ttf");
                break;
        }
        // Null only while no instance has yet matched a case; in that state the view keeps its
        // default font.
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }
}
