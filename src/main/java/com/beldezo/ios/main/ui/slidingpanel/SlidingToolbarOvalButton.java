/*
 * An ImageView that paints a circular toggle: a translucent white frame around the edge, an oval
 * filled with a colour chosen by the button state, and the ImageView's image on top. SlidingLayout
 * sets the look from system state through setButtonState; the touch listener only marks TOUCH on
 * press and redraws, and returns false so ordinary click handling still runs.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch-highlighted oval button for the sliding view.
 */
public class SlidingToolbarOvalButton extends ImageView implements View.OnTouchListener {

    Paint backgroundPaint, iconPaint;
    /**
     * Starts ENABLED until setButtonState or onTouch replaces it.
     */
    public ButtonState state = ButtonState.ENABLED;
    private Path clipPath;
    private Bitmap icon;
    private int iconResId;
    private RectF ovalRect;

    public SlidingToolbarOvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public SlidingToolbarOvalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        loadIconResource(attrs);
        initPaints();
        this.setOnTouchListener(this);
    }

    private Path createClipPath() {

        // Padding is 10% of the width; e.g. a 100px button gets an oval inset 10px on each side.
        int AppIconPadding = (int) (0.1 * getWidth());

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        ovalRect = new RectF(AppIconPadding, AppIconPadding, getWidth() - AppIconPadding, getHeight() - AppIconPadding);

        Path clipPath = new Path();
        clipPath.addRect(rect, Path.Direction.CCW);
        clipPath.close();

        clipPath.addOval(ovalRect, Path.Direction.CCW);

        // EVEN_ODD makes the oval a hole, so drawing the path paints only the frame around it.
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

        iconResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);

        icon = BitmapFactory.decodeResource(getContext().getResources(), iconResId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (icon != null) {
            // Recycles the bitmap decoded from android:src when the view leaves the window.
            icon.recycle();
        }
    }

    /* button icon colors are dependent on it's state */

    @Override
    protected void onDraw(Canvas canvas) {

        /* button icon colors are dependent on it's state */

        if (clipPath == null) {
            clipPath = createClipPath();
        }

        canvas.drawPath(clipPath, backgroundPaint);

        // ENABLING and DISABLING, which SlidingLayout sets for Bluetooth, match none of these
        // branches, so iconPaint keeps its previous colour for them.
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

        // The oval is filled after the frame; super.onDraw then draws the image on top.
        canvas.drawOval(ovalRect, iconPaint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        /* Listener to handle pressed and up state for the sliding toobar buttons */

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Press shows the TOUCH look; release only redraws, so TOUCH stays until
                // setButtonState replaces it.
                state = ButtonState.TOUCH;

                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                invalidate();
                break;
        }

        // Returning false lets the ImageView's own touch handling run, which is what delivers the
        // click to the listener set by SlidingLayout.
        return false;
    }

    /**
     * Also redraws, so the new colour shows immediately.
     */
    public void setButtonState(ButtonState state) {
        this.state = state;
        invalidate();
    }

}
