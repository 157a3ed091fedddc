package com.alsaria.android.ui.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alsaria.android.ui.R;
import com.alsaria.android.ui.log.Logger;

import java.math.BigDecimal;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range.
 * The range value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 *
 * @param <T> The Number type of the range values. One of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    String[] tickLabels;

    private final Bitmap thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
    private final Bitmap thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
    private final float thumbInset = 8f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float leftPadding = 27f, rightPadding = 18f, topPadding = 35f, labelOffset = 20f, minPadding = 12f;
    int viewHeight = 178;
    float trackCenterY;
    float tickStartX;
    float secondTickX;
    float thirdTickX;
    float fourthTickX;
    float fifthTickX;
    float tickSpacing;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;
    float thumbRadius = 8;
    private final T minValue;
    private final T maxValue;
    private final double absoluteMin;
    private final double absoluteMax;
    private final NumberType numberType;
    int trackOffset = 57;
    int[] tickValues = null;
    int selectedTick = 0;
    Bitmap tickMarkBitmap = null;

    @SuppressLint("UseValueOf")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tick_mark);
        if (attrs == null) {
            minValue = (T) new Float(0);
            maxValue = (T) new Float(4);
            absoluteMin = minValue.doubleValue();
            absoluteMax = maxValue.doubleValue();
            numberType = NumberType.fromNumber(minValue);
            setSelectedMinValue((T) new Float(0));
            setSelectedMaxValue((T) new Float(4));
            return;
        }

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0);
        minValue = (T) new Float(a.getFloat(R.styleable.RangeSeekBar_min, 0));
        maxValue = (T) new Float(a.getFloat(R.styleable.RangeSeekBar_max, 4));
        absoluteMin = minValue.doubleValue();
        absoluteMax = maxValue.doubleValue();
        numberType = NumberType.fromNumber(minValue);
        setSelectedMinValue((T) new Float(a.getFloat(R.styleable.RangeSeekBar_startingMin, 0)));
        setSelectedMaxValue((T) new Float(a.getFloat(R.styleable.RangeSeekBar_startingMax, 4)));
        a.recycle();
    }

    /**
     * Creates a new RangeSeekBar with the given range and selected values.
     *
     * @param absoluteMinValue The minimum value of this range.
     * @param absoluteMaxValue The maximum value of this range.
     * @throws IllegalArgumentException Will be thrown if min/max value type is not one of Long, Double, Integer, Float, Short, Byte or BigDecimal.
     */
    public RangeSeekBar(final T absoluteMinValue, final T selectedMinValue, final T absoluteMaxValue, final T selectedMaxValue, final Context context)
            throws IllegalArgumentException {
        super(context);
        tickMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tick_mark);
        this.minValue = absoluteMinValue;
        this.maxValue = absoluteMaxValue;
        absoluteMin = minValue.doubleValue();
        absoluteMax = maxValue.doubleValue();
        numberType = NumberType.fromNumber(minValue);
        setSelectedMinValue(selectedMinValue);
        setSelectedMaxValue(selectedMaxValue);
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMin(0d);
        } else {
            setNormalizedMin(valueToNormalized(value));
        }
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    /**
     * Sets the currently selected maximum value. The widget will be invalidated and redrawn.
     *
     * @param value The Number value to set the maximum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMax - absoluteMin)) {
            setNormalizedMax(1d);
        } else {
            setNormalizedMax(valueToNormalized(value));
        }
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = getPressedThumb(event.getX());

                Logger.logEvent("tworangbar", "ACTION_DOWN   pressedThumb:" + pressedThumb);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                Logger.logEvent("tworangbar", "ACTION_MOVE   pressedThumb:" + pressedThumb);
                if (pressedThumb != null) {
                    if (Thumb.MIN.equals(pressedThumb)) {
                        final float pointX = event.getX();
                        float minX = tickStartX;
                        float maxX = tickStartX + tickSpacing * 3;
                        final float maxPixelX = normalizedToPixel(normalizedMax);
                        final boolean isXInValid = pointX < minX || pointX > maxX;
                        if (!isXInValid) {
                            setNormalizedMin(pixelToNormalized(pointX));
                            final float widthLeft = maxPixelX - pointX;
                            if (widthLeft < tickSpacing) {
                                setNormalizedMax(pixelToNormalized(maxPixelX + (tickSpacing - widthLeft)));
                            }
                        }
                    } else if (Thumb.MAX.equals(pressedThumb)) {
                        final float pointX = event.getX();
                        float minX = tickStartX + tickSpacing * 4;
                        float maxX = tickStartX + tickSpacing;
                        final float minPixelX = normalizedToPixel(normalizedMin);
                        if (!(pointX > minX || pointX < maxX)) {
                            setNormalizedMax(pixelToNormalized(pointX));
                            final float widthLeft = pointX - minPixelX;
                            if (widthLeft < tickSpacing) {
                                setNormalizedMin(pixelToNormalized(minPixelX - (tickSpacing - widthLeft)));
                            }
                        }
                    }

                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    if (Thumb.MIN.equals(pressedThumb)) {
                        int left  = 0;
                        int right = 4;
                        while ((normalizedToPixel(normalizedMin) - (tickStartX + tickSpacing * right)) <= 0) {
                            right -= 1;
                        }
                        float rightFloat = (normalizedToPixel(normalizedMin) - (tickStartX + tickSpacing * right));
                        float leftFloat  = ((tickStartX + tickSpacing * (right + 1)) - normalizedToPixel(normalizedMin));

                        setNormalizedMin(pixelToNormalized(rightFloat <= leftFloat ? (tickStartX + tickSpacing * right) : (tickStartX +
                                tickSpacing * (right + 1))));

                        while ((normalizedToPixel(normalizedMax) - (tickStartX + tickSpacing * left)) >= 0) {
                            left += 1;
                        }
                        rightFloat = ((tickStartX + tickSpacing * left) - normalizedToPixel(normalizedMax));
                        leftFloat = (normalizedToPixel(normalizedMax) - (tickStartX + tickSpacing * (left - 1)));
                        setNormalizedMax(pixelToNormalized(rightFloat <= leftFloat ? (tickStartX + tickSpacing * left) : (tickStartX + tickSpacing *
                                (left - 1))));
                    } else if (Thumb.MAX.equals(pressedThumb)) {
                        int left  = 0;
                        int right = 4;
                        while ((normalizedToPixel(normalizedMax) - (tickStartX + tickSpacing * left)) >= 0) {
                            left += 1;
                        }
                        float rightFloat = ((tickStartX + tickSpacing * left) - normalizedToPixel(normalizedMax));
                        float leftFloat = (normalizedToPixel(normalizedMax) - (tickStartX + tickSpacing * (left - 1)));

                        setNormalizedMax(pixelToNormalized(rightFloat <= leftFloat ? (tickStartX + tickSpacing * left) : (tickStartX + tickSpacing *
                                (left - 1))));


                        while ((normalizedToPixel(normalizedMin) - (tickStartX + tickSpacing * right)) <= 0) {
                            right -= 1;
                        }
                        rightFloat = (normalizedToPixel(normalizedMin) - (tickStartX + tickSpacing * right));
                        leftFloat = ((tickStartX + tickSpacing * (right + 1)) - normalizedToPixel(normalizedMin));
                        setNormalizedMin(
                                pixelToNormalized(rightFloat <= leftFloat ? (tickStartX + tickSpacing * right) : (tickStartX + tickSpacing * (right +
                                        1))));
                    }

                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                    pressedThumb = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressedThumb = null;
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int minw = 164;
        int w;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = minw;
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }

        // Ask for viewHeight, capped by the available height
        int minh = viewHeight;
        int h;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h = minh;
        } else {
            h = Math.min(minh, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Draws the background, the tick marks and the tick labels.
     *
     * @param canvas The canvas to draw upon.
     */
    void drawBackground(Canvas canvas) {
        RectF bgRectF = new RectF(0, 0, getWidth(), viewHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(229, 255, 255, 255);
        canvas.drawRect(bgRectF, paint);
        paint.setARGB(229, 212, 212, 212);
        RectF drawRect      = new RectF(rightPadding, topPadding, getWidth() - rightPadding, 92f);
        int   round         = 30;
        int   pilinngOffset = 50;
        canvas.drawRoundRect(drawRect, round, pilinngOffset, paint);
        paint.setAlpha(229);

        for (int i = 0; i < 5; i++) {
            canvas.drawBitmap(tickMarkBitmap, tickStartX + (tickSpacing * i) - thumbRadius * 0.25f, topPadding + labelOffset + (float) trackOffset,
                    paint);
        }

        if (tickLabels != null) {
            paint.setColor(Color.rgb(153, 153, 153));
            paint.setTextSize(20);
            paint.setTypeface(Typeface.create("", Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < tickLabels.length; i++) {
                canvas.drawText(tickLabels[i], tickStartX + (tickSpacing * i) - thumbRadius * 0.25f + (tickMarkBitmap.getWidth()) * 0.5f, topPadding + labelOffset + (float) trackOffset + tickMarkBitmap.getHeight() + minPadding + 7, paint);
            }
        }
        setMaxHeight(viewHeight);
    }

    /**
     * Draws the seek bar handles, images, colors onto the canvas.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        tickSpacing = (getWidth() - 2 * rightPadding - 2 * leftPadding - thumbRadius * 2) * 0.25f;

        trackCenterY = trackOffset * 0.5f + topPadding - thumbRadius * 0.1f;
        tickStartX = thumbRadius + leftPadding + rightPadding;
        secondTickX = tickStartX + tickSpacing;
        thirdTickX = secondTickX + tickSpacing;
        fourthTickX = thirdTickX + tickSpacing;
        fifthTickX = fourthTickX + tickSpacing;
        drawBackground(canvas);

        RectF grayRectF = new RectF(thumbRadius + leftPadding + rightPadding, trackCenterY - 4, getWidth() - rightPadding - leftPadding - thumbRadius, trackCenterY +
                4);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        canvas.drawRect(grayRectF, paint);

        paint.setColor(Color.rgb(102, 102, 102));
        paint.setAntiAlias(true);
        canvas.drawCircle(tickStartX, trackCenterY, thumbRadius, paint);
        canvas.drawCircle(secondTickX, trackCenterY, thumbRadius, paint);
        canvas.drawCircle(thirdTickX, trackCenterY, thumbRadius, paint);
        canvas.drawCircle(fourthTickX, trackCenterY, thumbRadius, paint);
        canvas.drawCircle(fifthTickX, trackCenterY, thumbRadius, paint);

        RectF middleRectF = grayRectF;
        middleRectF.left = normalizedToPixel(normalizedMin);
        middleRectF.right = normalizedToPixel(normalizedMax);

        paint.setColor(Color.rgb(243, 0, 122));
        canvas.drawRect(middleRectF, paint);

        paint.setColor(Color.rgb(243, 0, 122));
        paint.setAntiAlias(true);

        int minTickPosition = 0;
        int maxTickPosition = 4;

        while (minTickPosition < 5 && normalizedToPixel(normalizedMin) >= (tickStartX + tickSpacing * minTickPosition)) {
            minTickPosition++;
        }
        while (maxTickPosition >= 0 && normalizedToPixel(normalizedMax) <= (tickStartX + tickSpacing * maxTickPosition)) {
            maxTickPosition--;
        }
        Logger.log("" + minTickPosition + "" + maxTickPosition);

        // Highlight the ticks between the two thumbs
        int editMinTickPosition = minTickPosition;
        int editMaxTickPosition = maxTickPosition;
        while (!(editMinTickPosition > editMaxTickPosition)) {
            Logger.log("" + editMinTickPosition);
            canvas.drawCircle((tickStartX + tickSpacing * editMinTickPosition), trackCenterY, thumbRadius, paint);
            editMinTickPosition++;
        }

        drawThumb(normalizedToPixel(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToPixel(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private Thumb getPressedThumb(float touchX) {
        boolean minThumbPressed = isNearThumb(touchX, normalizedMin);
        boolean maxThumbPressed = isNearThumb(touchX, normalizedMax);
        if (minThumbPressed && maxThumbPressed) {
            return (pixelToNormalized(touchX) > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        }
        return null; // no thumb selected
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, screenCoord - (thumbNormal.getWidth() / 2), topPadding + 0.5f * (trackOffset -
                thumbNormal.getHeight()), paint);
    }

    private boolean isNearThumb(float screenCoord, double normalizedThumbValue) {
        int thumbWidth = (thumbNormal.getHeight() + thumbNormal.getWidth()) / 4;
        return Math.abs(screenCoord - normalizedToPixel(normalizedThumbValue)) <= thumbWidth;
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    private void setNormalizedMin(double value) {
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    private void setNormalizedMax(double value) {
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum and maximum.
     *
     * @param normalized
     * @return
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        return (T) numberType.toNumber(absoluteMin + normalized * (absoluteMax - absoluteMin));
    }

    /**
     * Converts the given Number value to a normalized double.
     *
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    private double valueToNormalized(T value) {
        if (0 == absoluteMax - absoluteMin) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    private float normalizedToPixel(double normalizedCoord) {
        return (float) (thumbRadius + leftPadding + rightPadding + normalizedCoord * (getWidth() - 2 * leftPadding - 2 * rightPadding - thumbRadius * 2));
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double pixelToNormalized(float screenCoord) {
        int width = getWidth();
        if (width <= 2 * leftPadding + 2 * rightPadding + thumbRadius * 2) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            double result = (screenCoord - leftPadding - rightPadding - thumbRadius) / (width - 2 * leftPadding - 2 * rightPadding - thumbRadius * 2);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Callback listener interface to notify about changed range values.
     *
     * @param <T> The Number type the RangeSeekBar has been declared with.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    /**
     * Thumb constants (min and max).
     */
    private enum Thumb {
        MIN, MAX
    }

    /**
     * Utility enumeration used to convert between Numbers and doubles.
     *
     */
    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        @SuppressLint("UseValueOf")
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return new Long((long) value);
                case DOUBLE:
                    return new Double(value);
                case INTEGER:
                    return new Integer((int) value);
                case FLOAT:
                    return new Float(value);
                case SHORT:
                    return new Short((short) value);
                case BYTE:
                    return new Byte((byte) value);
                case BIG_DECIMAL:
                    return new BigDecimal(value);
            }
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }
}
