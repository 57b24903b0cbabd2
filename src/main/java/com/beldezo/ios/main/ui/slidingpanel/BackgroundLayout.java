/*
 * Lays its children out in a row and paints translucent white over everything outside them. The
 * first layout pass sets margins once, either spread evenly around the children's measured width
 * or, with no room left, with the children shrunk to equal squares. Drawing then fills the gaps,
 * the outer edges and the area below the children.
 */
package com.beldezo.ios.main.ui.slidingpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caldano.lockscreentemplate.util.DeviceCompat;

public class BackgroundLayout extends LinearLayout {
    private int padding;
    private int spacing;
    private final float cornerRadius = 16;
    /**
     * Once set, later layouts keep the first margins even if the width changes.
     */
    private boolean marginsApplied = false;

    // paints a translucent background into the space around the children

    Paint paint;

    public BackgroundLayout(Context context) {
        super(context);
        init();
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDividers(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!marginsApplied) {
            spacing = computeSpacing();
            applyChildMargins();
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void init() {
        // ViewGroups skip onDraw by default; clearing this flag lets drawDividers run.
        setWillNotDraw(false);
        padding = (int) DeviceCompat.dpToPx(16, getContext());

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(130);
    }

    private void applyChildMargins() {
        // Children keep their own size: padding goes on the outer side of the first and last child
        // and spacing on every inner side, so neighbours sit 2 × spacing apart.
        if (spacing > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams llp = (LayoutParams) getChildAt(i).getLayoutParams();
                if (i == 0) {
                    llp.setMargins(padding, 0, spacing, 0);
                } else if (i == getChildCount() - 1) {
                    llp.setMargins(spacing, 0, padding, 0);
                } else {
                    llp.setMargins(spacing, 0, spacing, 0);
                }
                getChildAt(i).setLayoutParams(llp);
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                spacing = 0;
                // Each child becomes a square one fifth of the width inside the padding, with no
                // gaps between children; e.g. width 1080 and padding 48 give (1080 − 96) / 5 = 196
                // px.
                final int size = (getMeasuredWidth() - (padding * 2)) / 5;
                LayoutParams llp = (LayoutParams) getChildAt(i).getLayoutParams();
                if (i == 0) {
                    llp.setMargins(padding, 0, spacing, 0);
                } else if (i == getChildCount() - 1) {
                    llp.setMargins(spacing, 0, padding, 0);
                } else {
                    llp.setMargins(spacing, 0, spacing, 0);
                }
                llp.width = size;
                llp.height = size;
                getChildAt(i).setLayoutParams(llp);
            }
        }
        marginsApplied = true;
    }

    private int computeSpacing() {
        // Spare width is split over the 2n − 2 inner sides, using child 0's width for every child;
        // e.g. width 1080, padding 48 and five children of 150 give (1080 − 750 − 96) / 8 = 29
        // after integer division.
        return (getMeasuredWidth() - getChildAt(0).getMeasuredWidth() * getChildCount() - (padding * 2)) / (getChildCount() * 2 - 2);
    }

    private void drawDividers(Canvas canvas) {
        int i;
        // Fills each gap between neighbours; the loop leaves i at the last index, whose height the
        // rectangles below use.
        for (i = 0; i < getChildCount() - 1; i++) {
            canvas.drawRect(getChildAt(i).getRight(), 0, getChildAt(i + 1).getLeft(), getChildAt(i).getHeight(), paint);
        }
        // space before the first child, after the last child and below the children
        canvas.drawRect(0, 0, getChildAt(0).getLeft(), getChildAt(i).getHeight(), paint);
        canvas.drawRect(getChildAt(getChildCount() - 1).getRight(), 0, getMeasuredWidth(), getChildAt(i).getHeight(), paint);
        canvas.drawRect(0, getChildAt(0).getHeight(), getMeasuredWidth(), getHeight(), paint);
    }

}
