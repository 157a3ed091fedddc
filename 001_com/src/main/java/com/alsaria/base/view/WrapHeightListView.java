/*
 * List that measures to the full height of its rows, using a huge AT_MOST height instead of the
 * parent's height spec.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alsaria.base.util.ClassVerifier;

public class WrapHeightListView extends ListView {
	public WrapHeightListView(Context context) {
		super(context);

		if (ClassVerifier.a) {
		}
	}

	public WrapHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * The shift keeps the size clear of the MeasureSpec mode bits.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST最大高度尺寸，表示子布局可以使用任意大以内容但不能超过View大小的尺寸。
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
