/*
 * Extends a text view so its compound drawables can get explicit sizes from XML attributes, sit
 * next to the text instead of at the view edges, and be clickable on their own. Sizes and the
 * alignCenter flag are read once in the constructor. Whenever the view's size changes,
 * onSizeChanged() recomputes the bounds of each drawable that is present and sets the drawables
 * again. Touches inside the region chosen by clickRegion go to clickListener, and all other
 * touches get normal text view handling.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.comminfo.R;

/**
 * 可以设置Drawable的大小
 * 可以设置Drawable为水平居中或者绝对居中
 * 可以设置点击区域
 * <p>
 * 注意：setDrawableBounds()方法，在确定left, top, right, bottom值时，四个条件分支中，只有绝对居中的分支是基于原点的，其他的Drawable的渲染范围都是相对于View中文字开始渲染的位置。
 */
public class DrawableTextView extends AppCompatTextView {
  /**
   * Each width and height is in pixels; 0 means the drawable's intrinsic size is used.
   */
  private int drawableLeftWidth, drawableTopWidth, drawableRightWidth, drawableBottomWidth, drawableLeftHeight, drawableTopHeight, drawableRightHeight, drawableBottomHeight;
  /**
   * Last measured width, used by the bounds math and updated before that math runs in
   * onSizeChanged().
   */
  private int viewWidth;
  private boolean alignCenter = true;
  /**
   * Defaults to the area of the right drawable.
   */
  private ClickWhich clickRegion = ClickWhich.RIGHT;
  private OnClickListener clickListener;

  public DrawableTextView(Context context) {
    this(context, null);
  }

  public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
    drawableLeftWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftWidth, 0);
    drawableTopWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopWidth, 0);
    drawableRightWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightWidth, 0);
    drawableBottomWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomWidth, 0);
    drawableLeftHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftHeight, 0);
    drawableTopHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopHeight, 0);
    drawableRightHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightHeight, 0);
    drawableBottomHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomHeight, 0);
    alignCenter = ta.getBoolean(R.styleable.DrawableTextView_alignCenter, true);
    ta.recycle();
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    // Returned in the order left, top, right, bottom, which matches the where codes 0 to 3.
    Drawable[] ds = getCompoundDrawables();
    Drawable left, top, right, bottom;
    left = ds[0];
    top = ds[1];
    right = ds[2];
    bottom = ds[3];
    if (left != null)
      setDrawableBounds(left, 0, drawableLeftWidth, drawableLeftHeight);
    if (top != null)
      setDrawableBounds(top, 1, drawableTopWidth, drawableTopHeight);
    if (right != null)
      setDrawableBounds(right, 2, drawableRightWidth, drawableRightHeight);
    if (bottom != null)
      setDrawableBounds(bottom, 3, drawableBottomWidth, drawableBottomHeight);
    // Setting the same drawables again applies the new bounds to the layout.
    setCompoundDrawables(left, top, right, bottom);
  }

  /**
   * 设置Drawable的大小及位置
   *
   * @param drawable
   * @param where    设置在四个方向，0表示左边，1表示上方，2表示右边，3表示下方
   * @param width    图片的宽，如果传入0则自动填充图片大小
   * @param height   图片的高，如果传入0则自动填充图片大小
   */
  private void setDrawableBounds(Drawable drawable, int where, int width, int height) {
    width = width == 0 ? drawable.getIntrinsicWidth() : width;
    height = height == 0 ? drawable.getIntrinsicHeight() : height;
    int left, top, right, bottom;
    int offsetHorizontal;
    int offsetVertical;
    switch (where) {
      case 0:
      case 2:
        offsetHorizontal = 0;
        if (where == 2) {
          Layout layout = getLayout();
          if (layout != null)
            offsetHorizontal = (int) layout.getLineWidth(0) + getTotalPaddingLeft() + getTotalPaddingRight() - viewWidth;
        }

        if (alignCenter) {
          offsetVertical = 0;
        } else {
          // Moves a side drawable up to the first line: with 3 lines of 20 px, -3 * 20 / 2 + 20 /
          // 2 = -20.
          offsetVertical = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
        }
        left = offsetHorizontal;
        top = offsetVertical;
        right = offsetHorizontal + width;
        bottom = offsetVertical + height;
        break;
      case 1:
      case 3:
        if (alignCenter) {
          offsetHorizontal = 0;
        } else {
          // Shifts top and bottom drawables to the left side of the content: a 200 px view with a
          // 40 px drawable gives -100 + 20 = -80.
          offsetHorizontal = -viewWidth / 2 + width / 2;
        }
        left = offsetHorizontal;
        top = 0;
        right = offsetHorizontal + width;
        bottom = 0 + height;
        break;
      default:
        // Any other code gives empty bounds, so the drawable is not drawn.
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        break;
    }
    drawable.setBounds(left, top, right, bottom);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (clickListener == null)
      return super.onTouchEvent(event);
    // A touch outside the chosen region, or any touch when there is no listener, gets normal text
    // view handling.
    if (!clickRegion.handleClick(event, this))
      return super.onTouchEvent(event);
    int action = event.getAction();
    // Down and move events inside the region are consumed so the gesture's up event reaches this
    // view; only the up event calls the listener.
    if (action != MotionEvent.ACTION_UP)
      return true;
    clickListener.onClick(this);
    return super.onTouchEvent(event);
  }

  public enum ClickWhich {
    LEFT {
      @Override
      public boolean handleClick(MotionEvent event, TextView textView) {
        return (event.getX() < textView.getTotalPaddingLeft() && event.getX() > textView.getPaddingLeft());
      }
    },
    TOP {
      @Override
      public boolean handleClick(MotionEvent event, TextView textView) {
        return (event.getY() < textView.getTotalPaddingTop() && event.getY() > textView.getPaddingTop());
      }
    },
    RIGHT {
      @Override
      public boolean handleClick(MotionEvent event, TextView textView) {
        // Before layout there is no line width to measure against, so nothing counts as a hit.
        Layout layout = textView.getLayout();
        if (layout==null)
          return false;
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables[2] == null)
          return false;
        if (event.getY() < textView.getPaddingTop())
          return false;
        // The hit band runs from the top padding down to the drawable's intrinsic height plus 10
        // px of slack.
        if (event.getY() > textView.getPaddingTop() + drawables[2].getIntrinsicHeight() + 10)
          return false;
        // Horizontally, the hit span starts where the first line of text ends and is as wide as
        // the total right padding, which includes the drawable. This matches where the right
        // drawable was placed above.
        return (event.getX() > layout.getLineWidth(0) + textView.getTotalPaddingLeft())
                & (event.getX() < layout.getLineWidth(0) + textView.getTotalPaddingLeft() + textView.getTotalPaddingRight());
      }
    },
    BOTTOM {
      @Override
      public boolean handleClick(MotionEvent event, TextView textView) {
        return (event.getY() > (textView.getHeight() - textView.getTotalPaddingBottom()))
                & event.getY() < (textView.getHeight() - textView.getPaddingBottom());
      }
    };

    public abstract boolean handleClick(MotionEvent event, TextView textView);
  }
}
