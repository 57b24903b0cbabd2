/*
 * Retries MaterialSlider.setValue from the view's message queue; setValue reposts again until the
 * slider has been laid out.
 */
package com.beldezo.ios.main.util;

class SliderValueSetter implements Runnable {

    final MaterialSlider slider;
    final int value;

    SliderValueSetter(MaterialSlider materialSlider, int value){
        this.slider = materialSlider;
        this.value = value;
    }

    @Override
    public void run() {
        slider.setValue(value);
    }
}
