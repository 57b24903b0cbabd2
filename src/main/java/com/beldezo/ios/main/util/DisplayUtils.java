package com.beldezo.ios.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.beldezo.ios.main.ui.settings.PreferenceKeys;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;

import java.util.Locale;

/**
 * Screen sizes, fonts and the lock screen text colour.
 */
public class DisplayUtils {

    /**
     * The colour named by the font_color_array item whose index the font colour dialog stored.
     */
    public static int getTextColor(Context context) {
        String[] colors = context.getResources().getStringArray(R.array.font_color_array);
        int index = AppPrefs.getInt(context, PreferenceKeys.FONT_COLOR);
        return Color.parseColor(colors[index].toLowerCase(Locale.US));
    }

    /**
     * Text size in pixels at which the text, drawn in the typeface, is the given fraction of the
     * screen width wide.
     */
    public static float fitTextSize(Context context, String text, Typeface typeface, float widthFraction) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(100f);
        return 100f * widthFraction * getScreenWidth(context) / paint.measureText(text);
    }

    public static Typeface getTypeface(Context context, FontType fontType) {
        return Typeface.createFromAsset(context.getAssets(), fontType.path);
    }

    public static void setFont(Context context, TextView textView, FontType fontType) {
        textView.setTypeface(getTypeface(context, fontType));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The on-screen navigation bar's height; 0 on a device with a permanent menu key, which has
     * no such bar.
     */
    public static int getNavigationBarHeight(Context context) {
        if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return scaled == bitmap ? bitmap.copy(bitmap.getConfig(), false) : scaled;
    }
}
