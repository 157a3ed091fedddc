/*
 * Grid that measures to the full height of its content rather than the height its parent offers,
 * by swapping the height spec for a very large AT_MOST limit.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.alsaria.base.util.ClassVerifier;

public class WrapHeightGridView extends GridView {
	public WrapHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ClassVerifier.a) {
		}
	}

	public WrapHeightGridView(Context context) {
		super(context);
	}

	public WrapHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec leaves beside its
	 * 2-bit mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST最大高度尺寸，表示子布局可以使用任意大以内容但不能超过View大小的尺寸。
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
