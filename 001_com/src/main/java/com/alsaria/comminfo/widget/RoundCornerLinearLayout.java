/*
 * Clips a LinearLayout and its children to a rounded rectangle whose four corner radii are set
 * separately through XML attributes. The clip path is built on the first draw after a size change
 * and then reused, and both the view's own drawing and its children's drawing are clipped to it.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.comminfo.R;

/**
 * 可分别设置四个圆角大小的LinearLayout
 */
public class RoundCornerLinearLayout extends LinearLayout {

  private int leftTopCorner;
  private int rightTopCorner;
  private int leftBottomCorner;
  private int rightBottomCorner;
  private Path clipPath;

  public RoundCornerLinearLayout(Context context) {
    this(context, null);
  }

  public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    TypedArray array = null;
    try {
      array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
      // Missing attributes fall back to 4 pixels; getDimensionPixelOffset takes its default in
      // pixels, not dp.
      leftTopCorner = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftTopCorner, 4);
      rightTopCorner = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightTopCorner, 4);
      leftBottomCorner = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftBottomCorner, 4);
      rightBottomCorner = array.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightBottomCorner, 4);
    } finally {
      if (array != null)
        array.recycle();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    clipToRoundCorners(canvas);
    super.draw(canvas);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Clipping here as well covers the children when draw() is skipped, which happens for layouts
    // that do not draw themselves.
    clipToRoundCorners(canvas);
    super.dispatchDraw(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Dropping the path forces it to be rebuilt at the new size on the next draw.
    clipPath = null;
  }

  private void clipToRoundCorners(Canvas canvas) {
    // 裁剪路径在首次绘制及尺寸变化后创建
    if (clipPath == null) {
      clipPath = new Path();
      RectF rect = new RectF(0, 0, getWidth(), getHeight());
      // Each corner takes an x and a y radius, so the eight values pair up in the order top-left,
      // top-right, bottom-right, bottom-left.
      clipPath.addRoundRect(rect, new float[]{
              // topLeft, topRight, bottomRight, bottomLeft
              leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner,
              rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner
      }, Path.Direction.CW);
      // 抗锯齿
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }
    canvas.clipPath(clipPath);
  }
}
