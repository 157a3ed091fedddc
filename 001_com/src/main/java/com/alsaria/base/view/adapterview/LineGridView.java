/*
 * Grid that grows to the full height of its items and draws 1-pixel grey lines between cells after
 * its children are drawn. dispatchDraw derives the column count from the first child's width. It
 * draws a right edge for each cell outside the last column and a bottom edge for each cell above
 * the last row, then extends vertical lines across the empty slots of a partial last row.
 */
package com.alsaria.base.view.adapterview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Description: 提供一个GridView，有边框
 */
public class LineGridView extends GridView {

	public LineGridView(Context context)
	{
		this(context,null);
	}
	
	public LineGridView(Context context, AttributeSet attrs)
	{
		this(context,attrs,android.R.attr.gridViewStyle);
	}
	
	public LineGridView(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 首先重新测(measure)GridView的高度
	 * scrollView 在测量自身的大小时会调用 child的 onMeasure 方法 重新测量child size
	 * 测量child size时 使用 makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST)
	 * 不受screen height 限制
	 * 如果我们不重写此方法，GridView的高度 父View传递过来，不会是实际的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@TargetApi(11)
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if(getChildAt(0)==null)
		{
			return ;
		}
		View firstChild = (View) getChildAt(0);
		// Example: width 300 and cell width 100 give 3 columns; 7 children give lineCount 3 and
		// end 6, so cells 0 to 5 get bottom lines.
		int columns = getWidth() / firstChild.getWidth();
		int totalCount = getChildCount();
		int lineCount = totalCount%columns==0?totalCount/columns:(totalCount/columns+1);
		int end = columns*(lineCount-1);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.parseColor("#d4d4d4"));

		for(int i = 0;i<totalCount;i++)
		{
			View cellView = (View) getChildAt(i);

			if((i+1)%columns!=0)
			{
				canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
			}

			if(i+1<=end)
			{
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			}
		}

		// With 7 cells in 3 columns, 7 % 3 = 1 leaves 2 empty slots, so vertical lines go at the
		// last cell's right edge and one cell width further.
		if(totalCount%columns!=0)
		{
			for(int j = 0;j<columns-totalCount%columns;j++)
			{
				View lastView = (View) getChildAt(totalCount-1);
				canvas.drawLine(
						lastView.getRight()+(lastView.getWidth()*j),
						lastView.getTop(),
						lastView.getRight()+(lastView.getWidth()*j),
						lastView.getBottom(), paint);
			}
		}

	}
}
