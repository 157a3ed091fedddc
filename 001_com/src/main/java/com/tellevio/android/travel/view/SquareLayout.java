/*
 * A RelativeLayout that always measures as a square whose side is its own measured width, and
 * measures its children against that square.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p><b>类描述：</b>本类继承自RelativeLayout 正方形。</p>
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	// 以宽度为边长测量成正方形
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 0 as the default, getDefaultSize returns the spec size for AT_MOST and EXACTLY and
		// 0 for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		
		// 获取measure后的宽高值 
		int realWidth = getMeasuredWidth();
		int realHeight = getMeasuredHeight();
		// The height is ignored. For example, a width of 300 with a height of 500 gives a 300 by
		// 300 square, and the children are measured with EXACTLY 300 in both directions.
		int size = realWidth;
		int childWidthSize = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		int childHeightSize = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		super.onMeasure(childWidthSize, childHeightSize);
	}

}
