/*
 * A grid of equal cells that sizes each child to fit the columns across the available width, with
 * a fixed height-to-width ratio. onMeasure derives the cell size from the measured width, padding
 * and gaps, then sums row heights to get its own height. onLayout walks the same children in the
 * same order and wraps to a new row every columnCount children. Both passes stop after columnCount
 * * rowCount children when a row count is set.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;

public class AverageGridLayout extends ViewGroup {
	private int columnCount;
	private int rowCount;
	/**
	 * Cell height is this fraction of the cell width, 0.5 by default.
	 */
	private float ratio;
	private int cellWidth;
	private int cellHeight;
	private int columnPadding;
	private int rowPadding;
	
	public AverageGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}
	
	private void loadAttributes(AttributeSet attrs) {
		if (isInEditMode()) {
			columnCount = 4;
			// Any negative row count, including this default, means there is no limit on rows.
			rowCount = Integer.MIN_VALUE;
			columnPadding = DisplayUtils.dpToPx(10);
			rowPadding = DisplayUtils.dpToPx(10);

			cellWidth = DisplayUtils.getScreenWidth(getContext());
			// For the editor preview, cells are estimated from the screen width rather than from a
			// measure pass.
			cellWidth = (cellWidth - (getPaddingLeft() + getPaddingRight() + (columnCount - 1) * columnPadding)) / columnCount;
			cellHeight = (int) (cellWidth * 0.5);
		} else {
			TypedArray array = null;
			try {
				array = getContext().obtainStyledAttributes(attrs, R.styleable.AverageGridLayout);
				columnCount = array.getInt(R.styleable.AverageGridLayout_android_columnCount, 4);
				rowCount = array.getInt(R.styleable.AverageGridLayout_android_rowCount, Integer.MIN_VALUE);
				columnPadding = array.getDimensionPixelSize(R.styleable.AverageGridLayout_columnPadding, DisplayUtils.dpToPx(10));
				rowPadding = array.getDimensionPixelSize(R.styleable.AverageGridLayout_rowPadding, DisplayUtils.dpToPx(10));
				ratio = array.getFloat(R.styleable.AverageGridLayout_ratio, 0.5f);
			} finally {
				if (array != null) {
					array.recycle();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		cellWidth = getMeasuredWidth();
		// For example, a width of 1000, no padding, 4 columns and a gap of 20 give (1000-60)/4 =
		// 235, and a ratio of 0.5 then gives a cell height of 117.
		cellWidth = (cellWidth - (getPaddingLeft() + getPaddingRight() + (columnCount - 1) * columnPadding)) / columnCount;
		cellHeight = (int) (cellWidth * ratio);

		int height = getPaddingTop() + getPaddingBottom();
		// Only the first columnCount * rowCount children are measured and placed; without a row
		// count, all of them.
		for (int i = 0; i < getChildCount() && (rowCount < 0 || i < columnCount * rowCount); i++) {
			View child = getChildAt(i);
			int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
			child.measure(widthSpec, heightSpec);

			// Only the first child of each row adds its height, since all cells share one height.
			if (i % columnCount == 0) {
				height += child.getMeasuredHeight();
			}
			// The row gap goes before every row except the first, so no gap trails the last row.
			if (i != 0 && i % columnCount == 0) {
				height += rowPadding;
			}
		}

		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int count = getChildCount();
		for (int i = 0; i < count && (rowCount < 0 || i < columnCount * rowCount); i++) {
			View child = getChildAt(i);
			if (i != 0 && i % columnCount == 0) {
				x = getPaddingLeft();
				// The downward step uses the height of the child that starts the new row, which
				// matches the shared cell height.
				y += child.getMeasuredHeight() + rowPadding;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x = x + child.getMeasuredWidth() + columnPadding;
		}
	}
}
