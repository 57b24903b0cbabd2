/*
 * Screen for choosing the PIN keypad style. A ViewPager of StylePagerAdapter pages sits over the
 * saved wallpaper. The set-style button saves the current page's style together with the existing
 * PIN, then closes the screen. The page-change callbacks are registered but have empty bodies.
 */
package com.beldezo.ios.main.ui.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.domain.style.LockCredential;
import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.hidev.lockscreenios.R;
import com.squareup.picasso.Picasso;

public class KeypadStyleActivity extends AppCompatActivity implements ViewPager
        .OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private boolean hintVisible = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_style);
        setupViews();
    }

    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.wallpapers_view_pager);
        viewPager.setAdapter(new StylePagerAdapter(this));
        viewPager.addOnPageChangeListener(this);

        ((TextViewWithFont) findViewById(R.id.activity_keypad_set_style_button)).setOnClickListener(this);

        // The wallpaper loads separately from the pager; Picasso shows the placeholder until the
        // image arrives.
        loadWallpaper();
        viewPager.invalidate();
    }

    private void loadWallpaper() {
        ImageView imageView = (ImageView) findViewById(R.id.activity_keypad_style_wallpaper);
        // The wallpaper address comes from AppPrefs and is parsed as a Uri. fit() makes Picasso
        // wait until the ImageView has a size.
        Uri imageUri = Uri.parse(AppPrefs.getWallpaperUri(this));
        Picasso.with(this).load(imageUri).placeholder(R.drawable.wallpaper_placeholder).fit()
                .centerCrop().into(imageView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_keypad_set_style_button:
                // Page index maps to a style: 0 gives IOS_STYLE and 1 gives LOLLIPOP_STYLE. Any
                // other index keeps the IOS_STYLE default, so page 2 saves IOS_STYLE.
                int position = viewPager.getCurrentItem();
                PinStyle style = PinStyle.IOS_STYLE;
                style = position == 0 ? PinStyle.IOS_STYLE : style;
                style = position == 1 ? PinStyle.LOLLIPOP_STYLE : style;
                // The new credential reuses the PIN from the stored credential, so only the style
                // changes. A stored credential must already exist, because getPin is called on it.
                AppPrefs.saveLockCredential(this, LockCredential.createForPin(
                        AppPrefs.getLockCredential(this).getPin(), style));
                // The screen closes right after the save, with nothing returned to the caller.
                finish();
                break;
        }

    }
}
