/*
 * Draws a light-gray strip one inset wide down the left edge of a LinearLayout and shifts the
 * content right by the same inset. The strip's rectangle needs the measured height, so it exists
 * only after the window first gains focus, or at once in the layout editor; until then onDraw
 * draws nothing.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * 画出一个小一点的框框的{@link android.widget.LinearLayout}.
 */
public class DrawRectLinearLayout extends LinearLayout {
	private RectF mContentRect;
	private Paint mPaint;
	private float inset;

	public DrawRectLinearLayout(Context context) {
		this(context, null);
	}

	public DrawRectLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawRectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The inset is 6sp in pixels, so it scales with font size and density; at density 2 and
		// font scale 1 it is 12px.
		inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
		mPaint = new Paint();
		mPaint.setStrokeWidth(1);
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xffcccccc);
		if (isInEditMode()) {
			mContentRect = new RectF(0, inset, inset, 40 * context.getResources().getDisplayMetrics().density - inset);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mContentRect == null) {
			return;
		}
		canvas.save();
		canvas.clipRect(mContentRect);
		canvas.drawRect(mContentRect, mPaint);
		canvas.restore();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			boolean firstFocus = mContentRect == null;
			mContentRect = new RectF(0, inset, inset, getHeight() - inset);
			if (firstFocus) {
				// Re-applies the current padding once, so the overridden setPadding adds the inset
				// to the left; later focus changes skip this so the inset does not pile up.
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
			}
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding((int) (left + inset), top, right, bottom);
	}

}
