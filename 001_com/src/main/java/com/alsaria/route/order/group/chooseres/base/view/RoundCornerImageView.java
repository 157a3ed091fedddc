/*
 * ImageView that clips its drawing to a rectangle with 5dp rounded corners. The size is cached in
 * onLayout and used by onDraw to build the clip path.
 */
package com.alsaria.route.order.group.chooseres.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 四个角为圆角的ImageView
 */

public class RoundCornerImageView extends AppCompatImageView {
    private int cornerRadius = DisplayUtils.dpToPx(5);

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    private Path cornerPath = new Path();
    /**
     * Stay 0 until the first layout, so any draw before layout is not clipped.
     */
    float viewWidth;
    float viewHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取view的宽度和高度
        viewWidth = getWidth();
        viewHeight = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Views no larger than the radius in either direction are drawn unclipped, since the
        // corner curves would overlap.
        if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
            // The path is rebuilt on every draw from the latest cached size, so resizing needs no
            // extra bookkeeping.
            cornerPath.reset();
            cornerPath.moveTo(cornerRadius, 0) ;  //从上边的起点开始
            cornerPath.lineTo(viewWidth - cornerRadius, 0);  //移动到右上方
            //其中的弧线控制点是当前视图的右上角，终点位于界面右方的起点
            cornerPath.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            cornerPath.lineTo(viewWidth, viewHeight - cornerRadius);
            //其中的弧线控制点是当前视图的右下角，终点位于界面下方的起点
            cornerPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            cornerPath.lineTo(cornerRadius, viewHeight);
            //其中的弧线控制点是当前视图的左下角，终点位于界面左方的起点
            cornerPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            cornerPath.lineTo(0, cornerRadius);
            //其中的弧线控制点是当前视图的左上角，终点位于界面上方的起点
            cornerPath.quadTo(0, 0, cornerRadius, 0);
            // Clipping happens before super.onDraw so the image content itself is cut to the
            // rounded outline.
            canvas.clipPath(cornerPath);
        }
        super.onDraw(canvas);
    }
}
