/*
 * An ImageView that paints a rounded-square app tile: a translucent white frame around the edge,
 * then a rounded rectangle filled with a colour chosen by state, then the ImageView's own image on
 * top. The touch listener sets the state on down and up and, on up, calls performClick so the tap
 * reaches the click listener that SlidingLayout sets.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch-highlighted button for the apps inside the sliding view.
 */
public class SlidingToolbarAppsButton extends ImageView implements View.OnTouchListener {

    private Bitmap icon;
    private int iconResId;
    private Path clipPath;
    private RectF outerRect, innerRect;
    /**
     * Starts DISABLED; onTouch switches it to ENABLED while pressed and back to DISABLED on
     * release.
     */
    public ButtonState state = ButtonState.DISABLED;

    Paint backgroundPaint, iconPaint;


    public SlidingToolbarAppsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public SlidingToolbarAppsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        loadIconResource(attrs);
        initPaints();
        setOnTouchListener(this);
    }


    /**
     * Built lazily from onDraw because width and height are 0 before layout; the path is then
     * cached, so a later size change keeps the first geometry.
     */
    private Path createClipPath() {

        // Padding is 5% of the width; e.g. a 120px tile gets 6px, so innerRect spans 6 to 114 on
        // both axes when the tile is square.
        int AppIconPadding = (int) (0.05 * getWidth());

        outerRect = new RectF(0, 0, getWidth(), getHeight());
        innerRect = new RectF(AppIconPadding, AppIconPadding, getWidth() - AppIconPadding, getHeight() - AppIconPadding);

        Path clipPath = new Path();
        clipPath.addRect(outerRect, Path.Direction.CCW);
        clipPath.close();
        // The corner radius is a fixed 60px, not scaled with the tile size.
        clipPath.addRoundRect(innerRect, 60, 60, Path.Direction.CCW);
        // EVEN_ODD makes the rounded rectangle a hole, so drawing the path paints only the frame
        // between the two shapes.
        clipPath.setFillType(Path.FillType.EVEN_ODD);

        return clipPath;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setAlpha(130);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        iconPaint = new Paint();
        iconPaint.setColor(Color.WHITE);
        iconPaint.setAlpha(215);
        iconPaint.setAntiAlias(true);
    }

    private void loadIconResource(AttributeSet attrs) {
        // Reads the android:src resource id from the XML attributes, 0 if absent.
        iconResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        icon = BitmapFactory.decodeResource(getContext().getResources(), iconResId);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        /* button icon colors are dependent on it's state */

        if (clipPath == null) {
            clipPath = createClipPath();
        }

        canvas.drawPath(clipPath, backgroundPaint);

        // Each of the three states sets both colour and alpha; any other state keeps whatever the
        // previous draw left in iconPaint.
        if (state == ButtonState.ENABLED) {
            iconPaint.setColor(Color.rgb(250, 250, 250));
            iconPaint.setAlpha(215);
        }
        if (state == ButtonState.TOUCH) {
            iconPaint.setColor(Color.rgb(194, 194, 194));
            iconPaint.setAlpha(170);
        }

        if (state == ButtonState.DISABLED) {
            iconPaint.setColor(Color.rgb(194, 194, 194));
            iconPaint.setAlpha(130);
        }
        // The inner shape is filled after the frame; super.onDraw then draws the ImageView's image
        // over both.
        canvas.drawRoundRect(innerRect, 60, 60, iconPaint);

        super.onDraw(canvas);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

                    /* Listener to handle pressed and up state for the sliding toobar buttons */

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Log.e("SlidingApps", "down");
                state = ButtonState.ENABLED;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                Log.e("SlidingApps", "up");
                // performClick on release delivers the click to SlidingLayout.onClick; returning
                // true consumes the gesture, so the ImageView's own touch handling does not run.
                state = ButtonState.DISABLED;
                this.performClick();
                invalidate();
                break;
        }

        return true;
    }


}
