/*
 * A row-based container that keeps a fixed number of columns per row, lays children out in reading
 * order, and stretches the gaps so the widest row spans the full width. Measuring gives every row
 * the first child's height plus a gap. Layout then lines every row up on the column positions of
 * that widest row.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.ticket.R;

public class AlignBetweenLayout extends ViewGroup {
	/**
	 * Despite the name, this is added below every row, the last one included, so it acts as
	 * vertical spacing.
	 */
	private int columnPadding;
	private int columnCount;
	public AlignBetweenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray array = context.obtainStyledAttributes(attrs, 
				R.styleable.AlignBetweenLayout); 
		// Defaults are three columns and no padding when the attributes are absent.
		columnCount = array.getInt(R.styleable.AlignBetweenLayout_android_columnCount, 3);
		columnPadding = array.getDimensionPixelOffset(R.styleable.AlignBetweenLayout_columnPadding, 0); 
		array.recycle();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if ( getChildCount() == 0 )
		{
			// With no children the height is forced to zero while the width still follows the
			// parent's spec.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
			return;
		}
		else
		{
			for( int i=0; i<getChildCount(); i++ )
			{
				 View childView = getChildAt(i);
				 // Both specs are zero, which means UNSPECIFIED with size 0, so each child reports
				 // its own wanted size.
				 childView.measure(0, 0);
			}
			// This is ceiling division, so 7 children over 3 columns give 3 rows.
			int rows = getChildCount() / columnCount;
			if( getChildCount() % columnCount != 0 )
				rows = rows + 1;
			
			int height = 0;
			// Every row is assumed to be as tall as the first child, whatever the other children
			// measure.
			int cellHeight = getChildAt(0).getMeasuredHeight();
			for( int i=0; i<rows; i++ )
				height += cellHeight + columnPadding;
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int rows = getChildCount() / columnCount;
		if( getChildCount() % columnCount != 0 )
			rows = rows + 1;
		
		// find the widest row; its children set the column positions
		int itemWidth = 0;
		int rawIndex = 0;
		for( int row=0; row<rows; row++ )
		{
			int width = 0;
			for( int i=row*columnCount; i<(row+1)*columnCount && i<getChildCount(); i++ )
				width = width + getChildAt(i).getMeasuredWidth();
			// A strict comparison keeps the earliest row among equally wide ones.
			if( itemWidth < width )
				rawIndex = row;
			itemWidth = Math.max(itemWidth, width);
		}
		
		// The leftover width is split evenly between the gaps. For example, a width of 300 and a
		// widest row of 50+60+70=180 give a step of 60, so the columns start at 0, 110 and 230 and
		// the last one ends at 300.
		int columnStep = 0;
		if( columnCount > 1 )
			columnStep = (getMeasuredWidth() - itemWidth) / (columnCount - 1);
		
		int top = 0;
		for( int row=0; row<rows; row++ )
		{
			int left = 0;
			for( int i=row*columnCount; i<(row+1)*columnCount && i<getChildCount(); i++ )
			{
				int c = i%columnCount;
				View child = getChildAt(i);
				child.layout(left, top, left+child.getMeasuredWidth(), top+child.getMeasuredHeight());
				
				// A column is advanced by the width of the child in the same column of the widest
				// row. If that row is shorter, the child's own width is used instead.
				View c_c = rawIndex*columnCount+c < getChildCount() ? getChildAt(rawIndex*columnCount+c) : child;
				left = left + c_c.getMeasuredWidth() + columnStep;
			}
			top += getChildAt(0).getMeasuredHeight() + columnPadding;
		}
	}
}
