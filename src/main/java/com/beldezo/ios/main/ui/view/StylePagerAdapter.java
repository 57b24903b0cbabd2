/*
 * Pager adapter over two fixed PinView previews, one in iOS style and one in Lollipop style. Both
 * are built once in the constructor and then added to or removed from the pager as pages come and
 * go. Each page object is the view itself, so isViewFromObject is an identity check.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldano.lockscreentemplate.domain.style.PinStyle;
import com.hidev.lockscreenios.R;

class StylePagerAdapter extends PagerAdapter
{
    private final int pageCount = 2;
    private final PinView iosView;
    private final PinView lollipopView;

    public StylePagerAdapter(Context context)
    {
        iosView = new PinView(context, PinStyle.IOS_STYLE, true);
        iosView.setStyleActivity(true);
        lollipopView = new PinView(context, PinStyle.LOLLIPOP_STYLE, true);
        lollipopView.setStyleActivity(true);
        // Both views share this one params object, which places them above the set-style button.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ABOVE, R.id.activity_keypad_set_style_button);
        iosView.setLayoutParams(lp);
        lollipopView.setLayoutParams(lp);
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index)
    {
        PinView view = null;

        switch (index)
        {
            // Index 0 gives the iOS view and any other index gives the Lollipop view; with a count
            // of 2, that other index is 1.
            case 0:
            {
                container.addView(iosView);
                view = iosView;
            }
            break;
            default:
            {
                container.addView(lollipopView);
                view = lollipopView;
            }
            break;
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ImageView view = (ImageView) object;
        container.removeView(view);
    }
}
