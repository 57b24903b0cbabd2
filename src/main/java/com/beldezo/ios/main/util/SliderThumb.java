/*
 * The round thumb view MaterialSlider moves along its track. It holds the bounds layoutThumb
 * computes, and it swaps its background between an empty ball at the minimum value and a filled
 * shape tinted with the slider's colour above it.
 */
package com.beldezo.ios.main.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.hidev.lockscreenios.R;

class SliderThumb extends View {

    float centerX;
    float minX;
    /**
     * Left-edge limits of the thumb in slider coordinates; zero until layoutThumb runs.
     */
    float maxX;
    final MaterialSlider slider;

    public SliderThumb(MaterialSlider materialSlider, Context context) {
        super(context);
        slider = materialSlider;
        setBackgroundResource(R.drawable.background_switch_ball_uncheck);
    }


    public void updateBackground() {
        if (slider.value != slider.min){
            setBackgroundResource(R.drawable.background_checkbox);
            LayerDrawable bgDrawable = (LayerDrawable) this.getBackground();
            final GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.shape_bacground);
            shape.setColor(slider.color);
        }
        else
            setBackgroundResource(R.drawable.background_switch_ball_uncheck);
    }

}
