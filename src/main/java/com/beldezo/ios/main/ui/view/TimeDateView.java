/*
 * Clock block showing time, date and an optional AM/PM label, updated through the Clockable
 * callbacks refreshTime and refreshDate. Construction inflates the layout, then reads the 24-hour
 * preference, the text-size preferences and the text colour, each once. In 12-hour mode each time
 * refresh also sets the AM/PM text, and on the first refresh the AM/PM label gets top padding
 * computed from both views' measured heights.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldano.lockscreentemplate.callback.Clockable;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.DateTimeFormats;
import com.caldano.lockscreentemplate.util.DeviceCompat;
import com.caldano.lockscreentemplate.util.TimeInfo;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.settings.PreferenceKeys;
import com.beldezo.ios.main.util.DisplayUtils;

public class TimeDateView extends RelativeLayout implements Clockable {

    private TextViewWithFont hourText;
    private TextViewWithFont dateText;
    private TextViewWithFont ampmText;

    /**
     * Once set, the padding is never recomputed, even if the text or its sizes change later.
     */
    private boolean paddingApplied = false;
    /**
     * Cached at construction. Later changes to the preference do not reach an existing view.
     */
    private boolean is24Hour;


    public TimeDateView(Context context) {
        super(context);
        initViews();
    }

    public TimeDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimeDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void inflateViews() {
        View.inflate(getContext(), R.layout.view_time_date, this);
        this.hourText = (TextViewWithFont) findViewById(R.id.v_time_date_hour_text);
        this.dateText = (TextViewWithFont) findViewById(R.id.v_time_date_date_text);
        this.ampmText = (TextViewWithFont) findViewById(R.id.v_time_date_pmam_text);
    }

    private void initViews() {
        inflateViews();
        // Must run before updateTextSizes, which branches on is24Hour.
        updateAmPmVisibility();
        updateTextSizes();
        updateTextColor();
    }

    private void updateAmPmVisibility() {
        is24Hour = AppPrefs.is24HourFormat(getContext());
        if (is24Hour) {
            ampmText.setVisibility(GONE);
        } else {
            ampmText.setVisibility(VISIBLE);
        }
    }

    private void updateTextSizes() {
        // Sizes are stored pixel values; a missing preference gives 0.
        float hourTextSize = AppPrefs.getFloatPref(getContext(), PreferenceKeys.TIME_TEXT_SIZE,
                0);
        float dateTextSize = AppPrefs.getFloatPref(getContext(), PreferenceKeys.DATE_TEXT_SIZE,
                0);
        float ampmTextSize = hourTextSize / 5;
        if (!is24Hour) {
            hourTextSize = hourTextSize * 0.8f;
            dateTextSize = dateTextSize * 0.8f;
            // AM/PM is a fifth of the hour size, taken after the 0.8 scaling. For example, an hour
            // preference of 100 px in 12-hour mode gives hour 80 and AM/PM 16.
            ampmTextSize = hourTextSize / 5;
        }

        // Pixel units, so the stored values are used without sp scaling.
        hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hourTextSize);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
        ampmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ampmTextSize);
    }

    private void updateTextColor() {
        int color = DisplayUtils.getTextColor(getContext());
        hourText.setTextColor(color);
        dateText.setTextColor(color);
        ampmText.setTextColor(color);
    }

    private void showTime() {
        String time = DateTimeFormats.getTime();
        if (this.hourText != null) {
            hourText.setText(time);
        }
    }

    private void showTimeInfo() {
        TimeInfo timeInfo = DateTimeFormats.getTimeInfo();
        // Only hourText is checked; ampmText is assumed to have been inflated with it.
        if (this.hourText != null) {
            hourText.setText(timeInfo.getHour());
            ampmText.setText(timeInfo.getAmPm());
        }
    }

     public void applyAmPmPadding() {
        if (!paddingApplied) {
            int ampmMeasuredHeight = measureHeight(ampmText);
            int ampmTextHeight = measureTextBoundsHeight(ampmText);
            // Padding is half the hour view's slack (measured height minus glyph height) less half
            // the AM/PM view's slack. For example, hour 120 vs 80 and AM/PM 30 vs 18 give 40/2 −
            // 12/2 = 14. The result is negative when the AM/PM slack is larger.
            int diff = ampmMeasuredHeight - ampmTextHeight;
            int hourMeasuredHeight = measureHeight(hourText);
            int hourTextHeight = measureTextBoundsHeight(hourText);
            int hourDiff = hourMeasuredHeight - hourTextHeight;
            ampmText.setPaddingRelative(0, (hourDiff / 2) - (diff / 2), 0, 0);
            paddingApplied = true;
        }
    }

    public int measureHeight(TextViewWithFont textView) {
        // Width is capped at the screen width and height is unconstrained, which gives the text's
        // natural height in a single pass.
        textView.measure(
                MeasureSpec.makeMeasureSpec(DeviceCompat.getScreenWidth(getContext()), MeasureSpec
                        .AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return textView.getMeasuredHeight();
    }

    public int measureTextBoundsHeight(TextViewWithFont textView) {
        Rect textBounds = new Rect();
        // The bounds cover the whole current text, using the view's own paint and therefore its
        // font and size.
        textView.getPaint().getTextBounds((String) textView.getText(), 0, textView.getText()
                .length(), textBounds);
        return textBounds.height();
    }

    @Override
    public void refreshTime() {
        if (is24Hour) {
            showTime();
        } else {
            showTimeInfo();
            // Padding follows showTimeInfo because it measures the text just set; empty text would
            // give 0 glyph height.
            applyAmPmPadding();
        }
    }

    @Override
    public void refreshDate() {
        // Skipped quietly if the date view is missing, like the time setters.
        String date = DateTimeFormats.getDate();
        if (this.dateText != null) {
            dateText.setText(date);
        }
    }
}
