/*
 * A two-thumb range selector drawn over five evenly spaced ticks. It keeps the chosen range as two
 * fractions, normalizedMin ≤ normalizedMax in [0,1], and turns them into values between minValue
 * and maxValue when asked. onDraw computes the tick geometry (firstTickX, tickSpacing) that
 * onTouchEvent later reads, so touch handling assumes at least one draw has already happened. A
 * press grabs the nearer thumb, and a drag moves it while pushing the other thumb away when the
 * gap falls under one tick spacing. On release both thumbs snap to their nearest ticks, and
 * NumberType returns the results in the same boxed type as minValue.
 */
package com.alsaria.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigDecimal;

/*
 注意：max和min的数据类型要一致。
 */
@NBSInstrumented
public class RangeSeekBar<T extends Number> extends ImageView
{
	/**
	 * Range ends in the caller's number type; minDouble and maxDouble cache them as doubles for
	 * the linear conversions.
	 */
	private final T minValue;
	private final T maxValue;
	private final double minDouble;
	private final double maxDouble;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Only thumbBitmap's size is ever read, in drawThumb and isThumbNear, so the pressed image is
	 * placed as if it had the same size.
	 */
	private final Bitmap thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.seek_thumb_normal);
	private final Bitmap pressedThumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.seek_thumb_pressed);

	private final float defaultThumbRadius = 8f;

	/**
	 * The track runs from leftPadding + rightPadding + thumbRadius (53 px) to width minus 53, so
	 * at width 500 the usable length is 500 − 106 = 394 px.
	 */
	private final float leftPadding = 27f;
	private final float rightPadding = 18f;
	/**
	 * The grey band spans y 35 to 92 (topOffset to topOffset + controlHeight), and tick marks
	 * start labelGap below it at y 112.
	 */
	private final float topOffset = 35f;
	private final float labelGap = 20f;
	private final float labelHeight = 12f;

	/**
	 * Selected range as fractions of the track; the setters keep 0 ≤ normalizedMin ≤ normalizedMax
	 * ≤ 1.
	 */
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;

	/**
	 * Thumb grabbed on ACTION_DOWN, or null when the touch started away from both thumbs; moves
	 * and releases do nothing while it is null.
	 */
	private Thumb pressedThumb = null;
	private boolean notifyOnRelease = false;

	private OnRangeChangeListener<T> listener;

	float thumbRadius = defaultThumbRadius;

	int viewHeight = 178;
	int controlHeight = 57;
	Bitmap tickMarkBitmap;
	/**
	 * Tick positions written by onDraw and read by onTouchEvent; they stay 0 until the first draw.
	 */
	float firstTickX;
	float secondTickX;
	float thirdTickX;
	float fourthTickX;
	float fifthTickX;
	float tickCenterY;
	int[] tickColors = null;
	float tickSpacing;
	String[] tickLabels;
	int lastIndex = 0;
	/**
	 * The inflation path reads its bounds and starting values as Floats, so getters return Float
	 * here. Min is set before max: normalizedMax starts at 1, so the min clamp passes, and the max
	 * clamp then sees the final min. On the default 0..4 range, startingMin 1 and startingMax 3
	 * give 0.25 and 0.75, which are ticks 1 and 3.
	 */
	@SuppressLint("UseValueOf")
	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        tickMarkBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.tick_mark);
		if (attrs == null) {
			this.minValue = (T) new Float(0.0f);
			this.maxValue = (T) new Float(4.0f);
			this.minDouble = this.minValue.doubleValue();
			this.maxDouble = this.maxValue.doubleValue();
			this.numberType = NumberType.fromNumber(minValue);
			setSelectedMin((T) new Float(0.0f));
			setSelectedMax((T) new Float(4.0f));

			return;
		}
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0);

		this.minValue = (T) new Float(a.getFloat(R.styleable.RangeSeekBar_min, 0.0f));
		this.maxValue = (T) new Float(a.getFloat(R.styleable.RangeSeekBar_max, 4.0f));
		this.minDouble = this.minValue.doubleValue();
		this.maxDouble = this.maxValue.doubleValue();
		this.numberType = NumberType.fromNumber(minValue);
		setSelectedMin((T) new Float(a.getFloat(R.styleable.RangeSeekBar_startingMin, 0.0f)));
		setSelectedMax((T) new Float(a.getFloat(R.styleable.RangeSeekBar_startingMax, 4.0f)));

		a.recycle();
	}

	/**
	 * The number type comes from minValue, so an unsupported Number subclass makes fromNumber
	 * throw IllegalArgumentException here.
	 */
	public RangeSeekBar(T minValue, T selectedMin, T maxValue, T selectedMax, Context context) throws IllegalArgumentException{
		super(context);
		if(ClassVerifier.enabled){}
		tickMarkBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.tick_mark);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.minDouble = minValue.doubleValue();
		this.maxDouble = maxValue.doubleValue();
		this.numberType = NumberType.fromNumber(minValue);
		setSelectedMin(selectedMin);
		setSelectedMax(selectedMax);
	}

	/**
	 * For integer types the result is truncated: 0.6 of 0..4 as Integer is 2.4, which is returned
	 * as 2.
	 */
	public T getSelectedMin() {
		return normalizedToValue(this.normalizedMin);
	}

	/**
	 * A zero-width range cannot map values, so min falls to 0. Otherwise setNormalizedMin clamps
	 * the fraction, so values below minValue land at 0 and values past the current max land on the
	 * max.
	 */
	public void setSelectedMin(T value) {
		if (0.0d == this.maxDouble - this.minDouble) {
			setNormalizedMin(0.0d);
		}
		else {
			setNormalizedMin(valueToNormalized(value));
		}
	}

	public T getSelectedMax() {
		return normalizedToValue(this.normalizedMax);
	}

	/**
	 * Mirror of setSelectedMin: a zero-width range puts max at 1, and other values are clamped to
	 * [normalizedMin, 1].
	 */
	public void setSelectedMax(T value) {
		if (0.0d == this.maxDouble - this.minDouble) {
			setNormalizedMax(1.0d);
		}
		else {
			setNormalizedMax(valueToNormalized(value));
		}
	}

	/**
	 * Action codes 0 to 3 are DOWN, UP, MOVE and CANCEL. Returning true for every event keeps the
	 * rest of the gesture coming to this view, even when no thumb was hit.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		double selectedNum;
		switch (ev.getAction())
		{
		case 0:
			this.pressedThumb = getPressedThumb(ev.getX());
			LogUtil.logWithTag("tworangbar", "ACTION_DOWN" + "   pressedThumb:" + pressedThumb);
			invalidate();
			break;
		case 1:
			// On release both thumbs snap to ticks, the grabbed one first; each setter clamps
			// against the other thumb's fraction at that moment.
			if (this.pressedThumb != null){
				int left, right;
				float index;

				// snap both thumbs to the nearest tick
				if (Thumb.MIN.equals(this.pressedThumb)) {
					// Finds the highest tick strictly left of the min thumb (index −1 when the
					// thumb sits exactly on tick 0), then takes the nearer of that tick and the
					// next, with ties going left. At width 500 (ticks 53, 151.5, 250…), a min at x
					// 200 stops at tick 1; 48.5 ≤ 50, so it snaps to 151.5, fraction 0.25.
					for (left = 4; normalizedToX(this.normalizedMin) - (firstTickX + tickSpacing * left) <= 0; left--)
						;

					if (normalizedToX(this.normalizedMin) - (firstTickX + tickSpacing * left) <= (firstTickX + tickSpacing * (left + 1)) - normalizedToX(this.normalizedMin)) {
						index = firstTickX + tickSpacing * left;
					} else {
						index = firstTickX + tickSpacing * (left + 1);
					}
					selectedNum = xToNormalized(index);
					setNormalizedMin(selectedNum);

					// Finds the first tick strictly right of the max thumb and takes the nearer of
					// it and the tick before, with ties going right. A max at 298.5 stops at tick
					// 3 (348.5); 50 > 48.5, so it snaps to 250, fraction 0.5.
					for (right = 0; normalizedToX(this.normalizedMax) - (firstTickX + tickSpacing * right) >= 0; right++)
						;

					if (firstTickX + tickSpacing * right - normalizedToX(this.normalizedMax) <= normalizedToX(this.normalizedMax)
							- (firstTickX + tickSpacing * (right - 1))) {
						index = firstTickX + tickSpacing * right;
					} else {
						index = firstTickX + tickSpacing * (right - 1);
					}
					selectedNum = xToNormalized(index);
					setNormalizedMax(selectedNum);

				} else if (Thumb.MAX.equals(this.pressedThumb)) {
					// Same two snaps in the opposite order, max thumb first.
					for (right = 0; normalizedToX(this.normalizedMax) - (firstTickX + tickSpacing * right) >= 0; right++)
						;

					if (firstTickX + tickSpacing * right - normalizedToX(this.normalizedMax) <= normalizedToX(this.normalizedMax)
							- (firstTickX + tickSpacing * (right - 1))) {
						index = firstTickX + tickSpacing * right;
					} else {
						index = firstTickX + tickSpacing * (right - 1);
					}
					selectedNum = xToNormalized(index);
					setNormalizedMax(selectedNum);

					for (left = 4; normalizedToX(this.normalizedMin) - (firstTickX + tickSpacing * left) <= 0; left--)
						;

					if (normalizedToX(this.normalizedMin) - (firstTickX + tickSpacing * left) <= (firstTickX + tickSpacing * (left + 1)) - normalizedToX(this.normalizedMin)) {
						index = firstTickX + tickSpacing * left;
					} else {
						index = firstTickX + tickSpacing * (left + 1);
					}
					selectedNum = xToNormalized(index);
					setNormalizedMin(selectedNum);
				}

				// The release callback fires only when notifyOnRelease is set.
				if ((this.notifyOnRelease) && (this.listener != null)) {
					this.listener.onRangeChanged(this, getSelectedMin(), getSelectedMax());
				}
				this.pressedThumb = null;
			}
				break;
		case 2:
			LogUtil.logWithTag("tworangbar", "ACTION_MOVE" + "   pressedThumb:" + pressedThumb);
			if (pressedThumb != null) {

			// The min thumb follows the finger only between tick 0 and tick 3, so it cannot reach
			// the last tick by dragging; touches outside that band are ignored.
			if (Thumb.MIN.equals(this.pressedThumb)) {
				float moveIndex = ev.getX();
				float lease = normalizedToX(this.normalizedMax);
				if(moveIndex < firstTickX || moveIndex > (firstTickX + tickSpacing * 3)){

				} else {
					selectedNum = xToNormalized(ev.getX());
					setNormalizedMin(selectedNum);
					// Closer than one spacing to max pushes max to finger + spacing, which is what
					// the expression reduces to. With spacing 98.5 and max at 250, dragging min to
					// 200 moves max to 298.5.
					if (lease - moveIndex < tickSpacing) {
						selectedNum = xToNormalized(lease + (tickSpacing - (lease - moveIndex)));
						setNormalizedMax(selectedNum);
					}
				}
			} else if (Thumb.MAX.equals(this.pressedThumb)) {
				float moveIndex1 = ev.getX();
				float lease1 = normalizedToX(this.normalizedMin);
				// The max thumb moves only between tick 1 and tick 4, mirroring the min band.
				if(moveIndex1 > firstTickX + tickSpacing * 4 || moveIndex1 < firstTickX + tickSpacing) {

				} else {
					selectedNum = xToNormalized(ev.getX());
					setNormalizedMax(selectedNum);
					// Closer than one spacing to min pushes min to finger − spacing.
					if (moveIndex1 - lease1 < tickSpacing) {
						selectedNum = xToNormalized(lease1 - (tickSpacing - (moveIndex1 - lease1)));
						setNormalizedMin(selectedNum);
					}
				}
			}

			if ((this.notifyOnRelease) && (this.listener != null))
				this.listener.onRangeChanged(this, getSelectedMin(), getSelectedMax());
		}
			break;
		case 3:
			// Cancel drops the grab without snapping and notifies any registered listener.
			this.pressedThumb = null;
			invalidate();
			if (this.listener != null) {
				this.listener.onRangeChanged(this, getSelectedMin(), getSelectedMax());
			}
			break;
		default:
			break;
		}

		return true;
	}


	/**
	 * Width is the parent's size, or 164 when unconstrained. Height is viewHeight (178), capped by
	 * any smaller height limit.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int w;
		if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
			w = 164;
		} else {
			w = View.MeasureSpec.getSize(widthMeasureSpec);
		}

		int h = this.viewHeight;
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
			h = Math.min(h, View.MeasureSpec.getSize(heightMeasureSpec));
		}

		setMeasuredDimension(w, h);
	}

	// eg. 整块边框
	void drawBackground(Canvas canvas)
	{
		// The translucent panel covers viewHeight, not the measured height.
		RectF background = new RectF(0, 0, getWidth(), viewHeight);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setARGB(229, 255, 255, 255);
		canvas.drawRect(background, this.paint);

		// 小凸起
		RectF topButton = new RectF(18, topOffset, getWidth() - 18, topOffset + 52 + 5);
		paint.setARGB(229, 212, 212, 212);
		canvas.drawRoundRect(topButton, 30f, 50f, paint);

		// draw tick marks inside the bar
		paint.setAlpha(229);
		// Tick bitmaps are shifted left by a quarter of the thumb radius (2 px) from each tick's
		// x.
		float centerTickY = topOffset + this.controlHeight + this.labelGap;
		for (int i = 0; i < 5; i++){
			canvas.drawBitmap(tickMarkBitmap, this.firstTickX + this.tickSpacing * i - this.thumbRadius * 0.25f, centerTickY, paint);
		}

		if (this.tickLabels != null)
		{
			paint.setColor(Color.rgb(0x99, 0x99, 0x99));
			paint.setTextSize(20f);
			this.paint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < this.tickLabels.length; i++){
				// Label i is centred under tick mark i, labelHeight + 7 px below the bitmap's
				// bottom.
				canvas.drawText(this.tickLabels[i], this.firstTickX + this.tickSpacing * i - this.thumbRadius * 0.25f + tickMarkBitmap.getWidth() * 0.5f, centerTickY + tickMarkBitmap.getHeight()
						+ labelHeight + 7, paint);
			}
		}
		setMaxHeight(viewHeight);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Geometry is recomputed from the current width on each draw. Spacing is a quarter of
		// width − 106, and firstTickX (53) equals normalizedToX(0), so the ticks sit exactly at
		// fractions 0, 0.25, 0.5, 0.75 and 1.
		this.tickSpacing = (getWidth() - 2f * this.rightPadding - 2f * this.leftPadding - (this.thumbRadius *2f)) * 0.25f;
		// Middle of the band raised by a tenth of the radius: 35 + 28.5 − 0.8 = 62.7.
		this.tickCenterY = this.topOffset + controlHeight * 0.5f - this.thumbRadius * 0.1f;
		this.firstTickX = this.thumbRadius + 45f;
		this.secondTickX = (this.firstTickX + this.tickSpacing);
		this.thirdTickX = (this.secondTickX + this.tickSpacing);
		this.fourthTickX = (this.thirdTickX + this.tickSpacing);
		this.fifthTickX = (this.fourthTickX + this.tickSpacing);

		drawBackground(canvas);


		// The grey track ends at width − 53, which is tick 4.
		RectF rect = new RectF(this.firstTickX, this.tickCenterY - 4f, getWidth() - this.rightPadding - this.leftPadding - this.thumbRadius, this.tickCenterY + 4f);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRect(rect, this.paint);

		this.paint.setColor(Color.rgb(0x66, 0x66, 0x66));
		this.paint.setAntiAlias(true);

		canvas.drawCircle(this.firstTickX, this.tickCenterY,     this.thumbRadius,  this.paint);
		canvas.drawCircle(this.secondTickX, this.tickCenterY,    this.thumbRadius,  this.paint);
		canvas.drawCircle(this.thirdTickX, this.tickCenterY,     this.thumbRadius,  this.paint);
		canvas.drawCircle(this.fourthTickX, this.tickCenterY,    this.thumbRadius,  this.paint);
		canvas.drawCircle(this.fifthTickX, this.tickCenterY,     this.thumbRadius,  this.paint);

		rect.left = normalizedToX(this.normalizedMin);
		rect.right = normalizedToX(this.normalizedMax);

		paint.setColor(Color.rgb(0xf3, 0x00, 0x7a));
		canvas.drawRect(rect, this.paint);

		this.paint.setColor(Color.rgb(0xf3, 0x00, 0x7a));
		this.paint.setAntiAlias(true);
		int i = 0;
		int j = 4;
		// i becomes the first tick strictly right of the min thumb and j the last tick strictly
		// left of the max thumb, so only the dots between the thumbs turn pink. With thumbs on
		// ticks 1 and 3, i = j = 2.
		while (i < 5 && normalizedToX(this.normalizedMin) >= this.firstTickX + this.tickSpacing * i){
			i++;
		}
		while (j >= 0 && normalizedToX(this.normalizedMax) <= this.firstTickX + this.tickSpacing * j){
			j--;
		}
		LogUtil.log("i=" + i + ",j=" + j);
		for(int k = i; k <= j; k++){
			LogUtil.log("k=" + k);
			canvas.drawCircle(this.firstTickX + this.tickSpacing * k, this.tickCenterY, this.thumbRadius, this.paint);
		}

		// Thumbs are drawn last so they cover the track and the dots beneath them.
		drawThumb(normalizedToX(this.normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
		drawThumb(normalizedToX(this.normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
	}

	@Override
	protected Parcelable onSaveInstanceState(){
		// Only the two fractions are saved, under MIN and MAX, beside the superclass state.
		Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putDouble("MIN", this.normalizedMin);
		bundle.putDouble("MAX", this.normalizedMax);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcel){
		// Expects the Bundle built by onSaveInstanceState; the fractions go straight into the
		// fields, not through the setters.
		Bundle bundle = (Bundle)parcel;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		this.normalizedMin = bundle.getDouble("MIN");
		this.normalizedMax = bundle.getDouble("MAX");
	}

	/**
	 * Centres the bitmap horizontally on screenCoord and vertically in the band.
	 */
	private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
		Bitmap buttonToDraw = pressed ? this.pressedThumbBitmap : this.thumbBitmap;
		canvas.drawBitmap(buttonToDraw, screenCoord - (this.thumbBitmap.getWidth() / 2), topOffset + (this.controlHeight - this.thumbBitmap.getHeight())*0.5f, this.paint);
	}

	/**
	 * When both thumbs are within reach, a touch right of the middle takes MIN and one left of it
	 * takes MAX. Thumbs stacked at either end thus yield the one that can still move inward.
	 */
	private Thumb getPressedThumb(float x) {
		boolean minThumbPressed = isThumbNear(x, this.normalizedMin);
		boolean maxThumbPressed = isThumbNear(x, this.normalizedMax);
		Thumb pressedThumb;
		if (minThumbPressed && maxThumbPressed) {
			pressedThumb = 	xToNormalized(x) > 0.5f ? Thumb.MIN : Thumb.MAX;
		} else{
			if (minThumbPressed) {
				pressedThumb = Thumb.MIN;
			} else if (maxThumbPressed) {
				pressedThumb = Thumb.MAX;
			} else {
				pressedThumb = null;
			}
		}
		return pressedThumb;
	}

	/**
	 * Reach is a quarter of the bitmap's height plus width, using integer division; a 40 × 40
	 * bitmap gives 20 px either side.
	 */
	private boolean isThumbNear(float touchX, double normalizedThumbValue){
		return Math.abs(touchX - normalizedToX(normalizedThumbValue)) <= (this.thumbBitmap.getHeight() + this.thumbBitmap.getWidth()) / 4;
	}

	/**
	 * Caps at the current max and at 1, floors at 0, then redraws; 0.8 with max at 0.5 stores 0.5.
	 */
	private void setNormalizedMin(double value) {
		this.normalizedMin = Math.max(0.0d, Math.min(1.0d, Math.min(value, this.normalizedMax)));
		invalidate();
	}

	private void setNormalizedMax(double value) {
		this.normalizedMax = Math.max(0.0d, Math.min(1.0d, Math.max(value, this.normalizedMin)));
		invalidate();
	}

	private T normalizedToValue(double normalized) {
		return (T) numberType.toNumber(this.minDouble + normalized * (this.maxDouble - this.minDouble));
	}

	private double valueToNormalized(T value) {
		if (0.0d != this.maxDouble - this.minDouble) {
			return (value.doubleValue() - this.minDouble) / (this.maxDouble - this.minDouble);
		}
		return 0.0d;
	}

	/**
	 * x = 53 + fraction × (width − 106); at width 500, a fraction of 0.5 gives 250.
	 */
	private float normalizedToX(double normalized) {
		return (float) (this.leftPadding + this.rightPadding + this.thumbRadius + (normalized * (getWidth() - 2f * this.leftPadding - 2f * this.rightPadding  - (this.thumbRadius * 2f))));
	}

	/**
	 * Inverse of normalizedToX, clamped to [0,1]. A view no wider than 90 px returns 0, avoiding a
	 * zero or negative divisor.
	 */
	private double xToNormalized(float screenCoord) {
		int width = getWidth();
		double result = 0.0d;
		if (width <= 2 * this.leftPadding + 2 * this.rightPadding)
			result = 0.0d;
		else
			result = Math.min(1.0d, Math.max(0.0d, (screenCoord - this.leftPadding - this.rightPadding - this.thumbRadius) / (width - 2f * this.leftPadding - 2f * this.rightPadding - 2f * this.thumbRadius)));
		return result;
	}

	public interface OnRangeChangeListener<T extends Number>
	{
		public abstract void onRangeChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
	}

	/**
	 * Chosen once in the constructors and used by normalizedToValue to box results.
	 */
	private final NumberType numberType;

	private enum Thumb
	{
		MIN, MAX;
	}

	enum NumberType
	{
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		/**
		 * Any Number subclass other than the seven listed throws IllegalArgumentException.
		 */
		public static <E extends Number> NumberType fromNumber(E value)	throws IllegalArgumentException{
			NumberType result = null;
			if (value instanceof Long){
				result = LONG;
			} else if (value instanceof Double) {
				result = DOUBLE;
			} else if (value instanceof Integer) {
				result = INTEGER;
			} else if (value instanceof Float) {
				result = FLOAT;
			} else if (value instanceof Short) {
				result = SHORT;
			} else if (value instanceof Byte) {
				result = BYTE;
			} else if (value instanceof BigDecimal){
				result = BIG_DECIMAL;
			} else{
				throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
			}
			return result;
		}

		@SuppressLint("UseValueOf")
		public Number toNumber(double value) {
			Number result = null;
			switch (this) {
				case LONG:
					result = new Long((long) value);
					break;
				case DOUBLE:
					result = new Double(value);
					break;
				case INTEGER:
					result = new Integer((int) value);
					break;
				case FLOAT:
					result = new Float(value);
					break;
				case SHORT:
					result = new Short((short) value);
					break;
				case BYTE:
					result = new Byte((byte) value);
					break;
				case BIG_DECIMAL:
					result = new BigDecimal(value);
					break;
				default: throw new InstantiationError("can't convert " + this + " to a Number object");
			}
			return result;
		}
	}
}
