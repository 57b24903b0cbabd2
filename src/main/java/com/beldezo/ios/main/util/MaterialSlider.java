/*
 * A horizontal slider view that maps touches onto an integer value between min and max. It draws a
 * line track with a coloured progress segment and moves a SliderThumb child along it. Track bounds
 * come from layoutThumb on the first onDraw; until then setValue defers itself by posting a
 * SliderValueSetter. Touches set the value, move the thumb, notify a ValueChangedListener on
 * change and refresh the thumb through updateBackground. XML attributes supply colour, min, max,
 * value and showNumberIndicator.
 */
package com.beldezo.ios.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.gc.materialdesign.utils.Utils;
import com.gc.materialdesign.views.CustomView;
import com.hidev.lockscreenios.R;
import com.nineoldandroids.view.ViewHelper;

public class MaterialSlider extends CustomView{

	/**
	 * min and max must differ: stepWidth divides by max - min in setValue, onTouchEvent and
	 * onDraw, so equal values give a non-finite step.
	 */
	private int max = 100;
	int min = 0;
	/**
	 * Colour of the progress line, touch circle and filled thumb; setBackgroundColor stores into
	 * it instead of painting the view.
	 */
	int color = Color.parseColor("#ffffff");

	private SliderThumb thumb;

	/**
	 * Becomes true once layoutThumb has fixed the thumb's minX and maxX; setValue waits for it.
	 */
	private boolean initialized = false;
	private boolean touching = false;
	private boolean showNumberIndicator = false;

	private ValueChangedListener listener;
	/**
	 * Made once at the first canvas size and reused; drawn only while value equals min.
	 */
	private Bitmap trackBitmap;

	/**
	 * Package-private so SliderThumb can compare it with min.
	 */
	int value = 0;

	public MaterialSlider(Context context, AttributeSet attrs) {
		super(context, attrs);

		setAttributes(attrs);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public ValueChangedListener getOnValueChangedListener(){
		return listener;
	}

	public void setOnValueChangedListener(ValueChangedListener listener){
		this.listener = listener;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Before the first layout the thumb bounds are still zero, so the call reposts itself until
	 * onDraw has run layoutThumb. This path never notifies the listener and does not clamp
	 * newValue to the range.
	 */
	public void setValue(int newValue) {
		if (!initialized){
			post(new SliderValueSetter(this, newValue));
		}else {
			value = newValue;
			float trackWidth = thumb.maxX - thumb.minX;
			// Step per unit over the range max - min, as the touch handler uses.
			float stepWidth = trackWidth / (max - min);
			// Example: width 300, height 48 and a 15 px thumb give minX 17, maxX 269 and step
			// 2.52, so setValue(50) puts the thumb at 50 × 2.52 + 24 - 7 = 143.
			ViewHelper.setX(thumb, (newValue - min) * stepWidth + getHeight() / 2 - thumb.getWidth() / 2);
			thumb.updateBackground();
		}
	}
	
	@Override
	public void invalidate() {
		// Redraws the thumb child together with the slider.
		thumb.invalidate();
		super.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// isLastTouch is set while a press is active and cleared on leave, release or cancel.
		isLastTouch = true;
		if (isEnabled()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				// Verifies if the x is inside the slider
				if (event.getX() > getWidth() || event.getX() < 0) {
					// A drag leaving the view clears touching, which hides the outer circle, but
					// the value keeps its last setting.
					touching = false;
					isLastTouch = false;
				} else {
					touching = true;

					// Defines the x position of the slider
					float trackWidth = thumb.maxX - thumb.minX;
					float stepWidth = trackWidth / (max - min);

					int newValue = 0;
					if (event.getX() > thumb.maxX)
						newValue = max;
					else if (event.getX() < thumb.minX)
						newValue = min;
					else {
						// With minX 17 and step 2.52, a touch at x 143 gives (126 / 2.52) + 0 =
						// 50. Touches past maxX give max, and touches before minX give min.
						newValue = (int) ((event.getX() - thumb.minX) / stepWidth) + min;
					}
					if (value != newValue){
						value = newValue;
						if (listener != null)
							listener.onValueChanged(value);
					}

					// The thumb's left edge follows the touch x, clamped to the track so it never
					// leaves [minX, maxX].
					float x = event.getX();
					if (x < thumb.minX)
						x = thumb.minX;
					if (x > thumb.maxX)
						x = thumb.maxX;

					ViewHelper.setX(thumb, x);

					thumb.updateBackground();

				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isLastTouch = false;
				touching = false;
			}

		}
		// Returning true, even when disabled, keeps the rest of the gesture coming to this view.
		return true; // Event is handled.
	}

	@Override
	public void setBackgroundColor(int color){
		this.color = color;
	}

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

		// layoutThumb needs the measured width and height, so it runs on the first draw rather
		// than in the constructor.
		if (!initialized){
			layoutThumb();
		}

    	Paint paint = new Paint();

		// At min the track goes through an offscreen bitmap so a CLEAR circle can cut a gap in the
		// line under the thumb.
		if (value == min){
			// Background
	    	if (trackBitmap == null)
	    		trackBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
	    	
	    	Canvas trackCanvas = new Canvas(trackBitmap);
	        paint.setColor(Color.parseColor("#000000"));
	        paint.setStrokeWidth(Utils.dpToPx(1.5f, getResources()));
	    	trackCanvas.drawLine(getHeight() / 2, getHeight() / 2, getWidth() - getHeight() / 2, getHeight() / 2, paint);
	    	
	    	Paint clearPaint = new Paint();
	    	clearPaint.setColor(Color.WHITE);
        	clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	    	trackCanvas.drawCircle( ViewHelper.getX(thumb) + thumb.getWidth() / 2,  ViewHelper.getY(thumb) + thumb.getHeight() / 2, thumb.getWidth() / 2, clearPaint);
	    	
	    	canvas.drawBitmap(trackBitmap, 0, 0, new Paint());

		}else{
			// Background
	        paint.setColor(Color.parseColor("#000000"));
	        paint.setStrokeWidth(Utils.dpToPx(1.5f, getResources()));
	        canvas.drawLine(getHeight() / 2, getHeight() / 2, getWidth() - getHeight() / 2, getHeight() / 2, paint);

	        // Progress
	        paint.setColor(color);
	        float trackWidth = thumb.maxX - thumb.minX;
			float stepWidth = trackWidth / (max - min);
			// With min 0, value 50 and step 2.52, the segment is 126 px long, from x 24 to 150,
			// which is the thumb's centre (143 + 7).
			int progress = value - min;
	        // Progress runs from the left track end by stepWidth px per unit times (value - min).
	        canvas.drawLine(getHeight() / 2, getHeight() / 2, getHeight() / 2 + stepWidth * progress, getHeight() / 2, paint);
		}

		// Circle outer
        if (touching && !showNumberIndicator){
        	paint.setColor(color);
        	paint.setAntiAlias(true);
        	canvas.drawCircle( ViewHelper.getX(thumb) + thumb.getWidth() / 2, getHeight() / 2, getHeight() / 3, paint);
        }

		// Invalidating from onDraw requests another frame each time, so the slider redraws
		// continuously while it is shown.
		invalidate();
    }

	/**
	 * Runs from the constructor, and attrs is dereferenced with no check, so it must be non-null.
	 */
	protected void setAttributes(AttributeSet attrs) {

        setBackgroundResource(R.drawable.background_transparent);
        setMinimumHeight(Utils.dpToPx(48, getResources()));
        setMinimumWidth(Utils.dpToPx(80, getResources()));

        // backgroundColor
        int attr = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if (attr != -1) {
            setBackgroundColor(getResources().getColor(attr));
        } else {
            int attrc = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (attrc != -1)
                setBackgroundColor(attrc);

        }

		showNumberIndicator = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "showNumberIndicator", false);

        min = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "min", 0);
        // Keeps the default of 100 when unset.
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max", max);
		// Read after min, so an unset value starts at the XML min.
		value = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "value", min);

		thumb = new SliderThumb(this, getContext());
		// A 15 dp square thumb, centred vertically by the RelativeLayout rule below.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(15, getResources()), Utils.dpToPx(15, getResources()));

		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		thumb.setLayoutParams(params);
		addView(thumb);
    }

	/**
	 * The thumb's left edge may range from minX, centre height/2 from the left, to maxX, centre
	 * height/2 from the right, matching the drawn line's ends. Integer division applies: width
	 * 300, height 48 and a 15 px thumb give 24 - 7 = 17 and 300 - 24 - 7 = 269.
	 */
	private void layoutThumb(){
		ViewHelper.setX(thumb, getHeight() / 2 - thumb.getWidth() / 2);
		thumb.minX = ViewHelper.getX(thumb);
		thumb.maxX = getWidth() - getHeight() / 2 - thumb.getWidth() / 2;
		thumb.centerX = getWidth() / 2  - thumb.getWidth() / 2;

		initialized = true;
	}
}
