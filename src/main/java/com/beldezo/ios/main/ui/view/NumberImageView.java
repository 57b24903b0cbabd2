/*
 * Round keypad key that draws either a one-character label or a back-arrow bitmap over a
 * translucent white circle, in a square sized from its measure specs. All touches are consumed. A
 * down starts the press animator and fires performClick. An up or cancel starts the release
 * animator at once if releaseDeferred is set; otherwise it records touchEnded. This class only
 * reads circleAlpha and circleRadius, so the circle's look depends on other code setting these
 * package-visible fields.
 */
package com.beldezo.ios.main.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.hidev.lockscreenios.R;
import com.beldezo.ios.Styleables;
import com.beldezo.ios.main.util.DisplayUtils;
import com.beldezo.ios.main.util.FontType;

public class NumberImageView extends ImageView {

    private ValueAnimator pressAnimator;
    /**
     * Package-visible, unlike pressAnimator.
     */
    ValueAnimator releaseAnimator;
    private String text;
    private Bitmap backIcon;
    private Paint textPaint;
    private Paint circlePaint;
    private Rect textBounds = new Rect();
    /**
     * Paint alpha from 0 to 255, applied to circlePaint just before each circle is drawn.
     */
    int circleAlpha;
    /**
     * Set in onMeasure to 98% of the square side. All drawing is centred on half of this value.
     */
    int diameter;
    /**
     * 70% of diameter. It is only read when the paints are first created, so later measures do not
     * resize the label.
     */
    private float textSize;
    float circleRadius = 0;
    /**
     * Decides whether a finger lift starts the release animation at once. Every down clears it.
     */
    boolean releaseDeferred = false;
    boolean showBackButton = false;
    /**
     * Set on lift when the release was not started at once; cleared on each down.
     */
    boolean touchEnded;

    /**
     * This constructor skips readAttributes, so no text or back icon is set up; only the animators.
     */
    public NumberImageView(Context context) {
        super(context);
        initAnimators();
    }

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NumberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing custom is drawn unless there is a label or the back-button flag is on.
        if (text != null || showBackButton) {
            // Paints are created lazily on the first draw, after onMeasure has set textSize.
            if (textPaint == null) {
                initPaints(getContext());
            }
            if (!showBackButton) {
                // Vertical bounds cover only the first character, while measureText uses the whole
                // string for horizontal centring. For example, with diameter 100, width 40 and
                // bounds height 50, the text goes at x 30 and baseline y 75.
                textPaint.getTextBounds(text, 0, 1, textBounds);
                float width = textPaint.measureText(text);
                circlePaint.setAlpha(circleAlpha);
                canvas.drawCircle(diameter / 2F, diameter / 2F, circleRadius, circlePaint);
                // Here diameter / 2 is integer division, so diameter 101 places the text around 50
                // while the circle centre is at 50.5.
                canvas.drawText(text, (diameter / 2) - (width / 2), (textBounds.height() / 2F) +
                        (diameter / 2), textPaint);
            }
            if (showBackButton) {
                circlePaint.setAlpha(circleAlpha);
                canvas.drawCircle(diameter / 2F, diameter / 2F, circleRadius, circlePaint);
                // Relies on backIcon having been decoded, which readAttributes does only when the
                // flag is on.
                canvas.drawBitmap(backIcon, (diameter / 2F) - (backIcon.getWidth() / 2), (diameter
                        / 2F) - (backIcon.getHeight() / 2), null);
            }
        }
        // The superclass drawing comes last, so any ImageView drawable is painted over the circle
        // and label.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int width = 0;
        // AT_MOST caps a side at 500 px. UNSPECIFIED leaves it 0, which makes the square side 0.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(500, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(500, widthSize);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        // The view is always square, on the smaller side. For example, width EXACTLY 300 and
        // height AT_MOST 800 give height 500, size 300, diameter 294 and textSize 205.8.
        int size = Math.min(width, height);
        // The circle is centred on diameter / 2, not size / 2, so the 2% slack lies along the
        // right and bottom edges.
        diameter = (int) (size * 0.98f);
        textSize = diameter * 0.7f;
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves and any other actions are ignored but still consumed, because the method always
        // returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both flags are reset before the press starts, so state never carries over from
                // the previous touch.
                this.releaseDeferred = false;
                this.touchEnded = false;
                pressAnimator.start();
                // The click fires on touch-down, not on release.
                performClick();
                break;
            case MotionEvent.ACTION_UP:
                if (this.releaseDeferred) {
                    releaseAnimator.start();
                } else {
                    this.touchEnded = true;
                }
                break;
            // A cancel is handled exactly like a lift, so an interrupted press still ends through
            // the same path.
            case MotionEvent.ACTION_CANCEL:
                if (this.releaseDeferred) {
                    releaseAnimator.start();
                } else {
                    this.touchEnded = true;
                }
                break;
        }
        return true;
    }

    protected void readAttributes(Context ctx, AttributeSet attrs) {
        // Indices 0 and 1 are positions in the Styleables.NumberImageView attribute array. A
        // missing flag defaults to false, and a missing label leaves text null.
        TypedArray values = ctx.getTheme().obtainStyledAttributes(attrs, Styleables
                .NumberImageView,
                0, 0);
        this.text = values.getString(0);
        this.showBackButton = values.getBoolean(1, false);
        Log.e("numberImageView", "BACK BUTTON" + this.showBackButton);
        // The TypedArray is recycled once both values are read and is not used after this.
        values.recycle();
        // The bitmap is decoded only for back-button keys, matching the only branch of onDraw that
        // draws it.
        if (this.showBackButton)
            backIcon = BitmapFactory.decodeResource(getResources(), R.drawable
                    .ic_arrow_back_white_24dp);
        // Animators are built only from here, so only the attribute-reading constructors get them.
        initAnimators();
    }

    protected void initAnimators() {
        // Press runs from 0 to 0.8 over 150 ms on a linear curve; release runs the same range
        // backwards.
        pressAnimator = ValueAnimator.ofFloat(0F, 0.8F);
        // setFrameDelay is a static animator setting, so it changes the frame timing for every
        // animator in the process.
        ObjectAnimator.setFrameDelay(5);
        pressAnimator.setDuration(150);
        pressAnimator.setInterpolator(new LinearInterpolator());
        pressAnimator.addUpdateListener(new NumberAlphaUpdateListener(this));
        // Only the press animator gets a lifecycle listener; the release animator has just an
        // update listener.
        pressAnimator.addListener(new NumberAnimListener(this));
        releaseAnimator = ValueAnimator.ofFloat(0.8F, 0F);
        releaseAnimator.setDuration(150);
        releaseAnimator.setInterpolator(new LinearInterpolator());
        releaseAnimator.addUpdateListener(new NumberReleaseUpdateListener(this));
    }

    private void initPaints(Context context) {
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setAntiAlias(true);

        this.textPaint.setTypeface(DisplayUtils.getTypeface(context, FontType.ROBOTO_THIN));

        this.circlePaint = new Paint();
        // The colour's alpha of 180 is overwritten by circleAlpha on every draw, so only its white
        // RGB lasts.
        this.circlePaint.setColor(Color.argb(180, 255, 255, 255));
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setDither(true);

    }

}
