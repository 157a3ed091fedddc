/*
 * Draws a ring gauge: a full-circle track, a colored arc whose sweep is currentValue as a share of
 * maxValue, and three centered text lines (a caption, the formatted current value and the total).
 * The constructor converts the dp and sp defaults to pixels once in initPaints. onLayout then fits
 * a square arc box to the smaller padded side, and onDraw centers that box and places the text
 * around its middle. onDraw reads arcBounds, which only onLayout assigns, so a layout pass has to
 * come before the first draw.
 */
package com.alsaria.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alsaria.base.R;

import java.text.DecimalFormat;

/**
 * 速度仪表盘的进度条
 */
@Deprecated
public class SpeedProgressView extends View {

	// 当前进度条的颜色
	private static final int progressColorRes = R.color.color_cd0970;
	// 进度条静止时的颜色
	private static final int trackColorRes = R.color.color_d9d9d9;

	private int progressColor;
	private int trackColor;

	// 进度条转动的 strokeWidth 宽度,默认10为dp
	private int strokeWidth = 10;

	// 最大值
	private double maxValue = 1;

	// 当前进度
	private double currentValue = 0;
	// 剩余进度
	private double remainingValue = maxValue - currentValue;

	// 动画器
	private ValueAnimator animator;

	private String remainingLabel = "剩余额度（元）";
	private String totalLabel = "总额度";

	/**
	 * Holds sp until initPaints and pixels afterwards; totalTextSize copies the sp value before
	 * that conversion, so it is scaled on its own.
	 */
	private int labelTextSize = 16;
	private int valueTextSize = 40;
	private int totalTextSize = labelTextSize;

	private int labelColor = getResources().getColor(android.R.color.darker_gray);
	private int valueColor = getResources().getColor(android.R.color.black);
	private int totalColor = getResources().getColor(android.R.color.darker_gray);

	// 画笔
	private Paint progressPaint, trackPaint, textPaint;

	/**
	 * Square box for the arc, inset by strokeWidth so the round-capped stroke is not cut off at
	 * the view edges; assigned in onLayout.
	 */
	private RectF arcBounds;

	private int centerX, centerY;

	private DecimalFormat decimalFormat;

    public SpeedProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        progressColor = getResources().getColor(progressColorRes);
        trackColor = getResources().getColor(trackColorRes);
        
        // Runs after the colors are resolved because the paints copy them. It rewrites strokeWidth
        // and the text sizes to pixels in place, so it must run only once per instance.
        initPaints();
    }

    public SpeedProgressView(Context context) {
        this(context, null);
    }
    
    public SpeedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {

    	// 10dp becomes 30px at a density of 3; a second call would scale the pixel value again.
    	strokeWidth = dpToPx(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(labelColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        labelTextSize = spToPx(labelTextSize);
        valueTextSize = spToPx(valueTextSize);
        totalTextSize = spToPx(totalTextSize);

        // Groups thousands and always shows two decimals, so 12345.6 prints as 12,345.60 with the
        // default locale's separators.
        decimalFormat = new DecimalFormat("#,##0.00");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);

        // Centers the arc box when the view is wider or taller than it. With strokeWidth 30, a
        // 400x300 view and no padding, arcBounds is (30,30,270,270), so x shifts by (400-240)/2-30
        // = 50 and y by 0, which puts the arc at x 80..320 and y 30..270.
        if(getWidth() > arcBounds.width() || getHeight() > arcBounds.height()) {
            canvas.translate(
                    (getWidth() - arcBounds.width()) / 2 - strokeWidth,
                    (getHeight() - arcBounds.height()) / 2 - strokeWidth
            );
        }

        // 绘制进度条
        int startAngle = (int) (currentValue * 360 / maxValue);

        // startAngle holds the filled sweep in whole degrees, truncated: currentValue 0.25 with
        // maxValue 1 gives 90. The track sweeps a full 360 degrees, so its start angle does not
        // change what appears.
        canvas.drawArc(arcBounds, startAngle, 360, false, trackPaint);

        // Angles run clockwise from three o'clock, so this arc starts at 270 minus the sweep and
        // always ends at 270, the top; a sweep of 90 runs from nine o'clock to the top. It is
        // drawn after the track so it covers it.
        canvas.drawArc(arcBounds, 270 - startAngle, startAngle, false, progressPaint);

        // 绘制文本
        String currentValueText = decimalFormat.format(currentValue);
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);

        int currentTextWidth = getTextWidth(currentValueText, textPaint);
        int currentTextHeight = getTextHeight(currentValueText, textPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the font's band is centered on the arc's middle.
        float textOriginY = arcBounds.centerY() - fm.ascent / 2 - fm.descent / 2;

        canvas.drawText(
                currentValueText,
                centerX - currentTextWidth / 2,
                textOriginY,
                textPaint
        );

        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelColor);

        int remainingLabelWidth = getTextWidth(remainingLabel, textPaint);

        // The caption sits above the value, one value glyph height plus 20dp above its baseline.
        canvas.drawText(
        		remainingLabel,
        		centerX - remainingLabelWidth / 2,
        		textOriginY - currentTextHeight - dpToPx(20),
        		textPaint
        );

        textPaint.setTextSize(totalTextSize);
        textPaint.setColor(totalColor);

        // The label is followed directly by maxValue in the same format, so a maxValue of 1
        // appends 1.00; this line is drawn 30dp below the value's baseline.
        String totalValueText = totalLabel + decimalFormat.format(maxValue);

        int totalValueTextWidth = getTextWidth(totalValueText, textPaint);

        canvas.drawText(
        		totalValueText,
        		centerX - totalValueTextWidth / 2,
        		textOriginY + dpToPx(30),
        		textPaint
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int paddingL = getPaddingLeft();
        int paddingR = getPaddingRight();
        int paddingT = getPaddingTop();
        int paddingB = getPaddingBottom();

        width = width - paddingL - paddingR;
        height = height - paddingT - paddingB;

        // Takes the smaller padded side so the box stays square and fits in both directions.
        if(height > width) {
        	arcBounds = new RectF(
        			strokeWidth,
        			strokeWidth,
        			width - strokeWidth,
        			width - strokeWidth
        	);
        }else {
        	arcBounds = new RectF(
        			strokeWidth,
        			strokeWidth,
        			height - strokeWidth,
        			height - strokeWidth
        	);
        }

        centerX = (int) (arcBounds.width() / 2) + strokeWidth;
        centerY = (int) (arcBounds.height() / 2) + strokeWidth;
    }

    @Override
    protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (animator != null && animator.isRunning()) {
        animator.cancel();
      }
    }
    
    /**
     * Scales by the font-scale density and rounds to nearest: 16sp at a scaledDensity of 3 gives
     * 48px.
     */
    private int spToPx(float spInput) {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spInput * density + 0.5f);
    }
    
    
    /**
     * Uses the system display metrics, not this view's context, and truncates toward zero.
     */
    public int dpToPx(float dpInput) { 
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
        		dpInput, Resources.getSystem().getDisplayMetrics()); 
    } 

    
    /**
     * getTextBounds returns the smallest box around the drawn glyphs, so the height depends on the
     * characters, not on the font's full line height.
     */
    private int getTextHeight(String text, Paint paint) {

    	Rect bounds = new Rect();

    	paint.getTextBounds(text, 0, text.length(), bounds);

    	return bounds.height();
    }

    private int getTextWidth(String text, Paint paint) {
    	
    	Rect bounds = new Rect();
    	
    	paint.getTextBounds(text, 0, text.length(), bounds);

    	return bounds.width();
    }

}
