package com.alsaria.route.date.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带圆角的的View.
 */
public class RoundTextView extends AppCompatTextView {

	/** 圆角 渐变色. */
	private GradientDrawable backgroundDrawable;

	/**
	 * 实例化一个新的RoundTextView对象.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 实例化一个新的RoundTextView对象.
	 *
	 * @param context
	 *            the context
	 */
	public RoundTextView(Context context) {
		super(context);
	}

	/**
	 * 实例化一个新的RoundTextView对象.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置填充的颜色.
	 *
	 * @param color
	 *            the new fill color
	 */
	public void setFillColor(int color) {
		// The drawable is created once and then reused, so later calls only recolor it. The corner
		// radius of 2 is in pixels.
		if (backgroundDrawable == null) {
			backgroundDrawable = new GradientDrawable();
			backgroundDrawable.setCornerRadius(2);
		}
		backgroundDrawable.setColor(color);
		// It is set on every call, so it replaces any background assigned elsewhere in the
		// meantime.
		setBackgroundDrawable(backgroundDrawable);
	}
}
