/*
 * Grid for one guess-like page that measures to the height of all its rows and draws a one-pixel
 * #cacaca border on the bottom, left and right of each visible cell.
 */
package com.tellevio.android.view.guesslike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GuessLikeGridView extends GridView {

    public GuessLikeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessLikeGridView(Context context) {
        super(context);
    }

    public GuessLikeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec keeps for
     * size; the top two bits hold the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按全部内容的高度测量，显示所有行
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    /**
     * 绘制表格
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        // A new Paint is built on every draw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#cacaca"));
        // Only attached children are walked. No top line is drawn for any cell, and the -1 offsets
        // keep the lines inside each cell, since getRight and getBottom are one past its last
        // pixel.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 绘制横向底部分割线
            canvas.drawLine(child.getLeft(), child.getBottom() - 1,
                    child.getRight(), child.getBottom() - 1, paint);
            // 绘制竖向左部分割线
            canvas.drawLine(child.getLeft(), child.getBottom(),
                    child.getLeft(), child.getTop(), paint);
            // 绘制竖向右部分割线
            canvas.drawLine(child.getRight() - 1, child.getBottom(),
                    child.getRight() - 1, child.getTop(), paint);
        }
    }
}
