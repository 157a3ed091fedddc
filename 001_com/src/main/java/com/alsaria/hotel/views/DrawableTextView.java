/*
 * Sizes each compound drawable from custom attributes and, when alignCenter is false, moves the
 * left and right drawables up to the first line and the top and bottom ones to the left edge. The
 * right drawable is also shifted left by the gap between the end of the first line and the view
 * width. Sizes are read once in the constructor, and bounds are recomputed in onSizeChanged from
 * the current width and text layout. A touch in the chosen drawable area goes to a click listener
 * before normal handling.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.hotel.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * True keeps the platform's centering; false applies the offsets in setDrawableBounds.
     */
    private boolean alignCenter = true;
    /**
     * Pixel sizes per side, read from attributes; 0 means the drawable's intrinsic size is used.
     */
    private int leftWidth;
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;
    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;
    /**
     * Width from the last onSizeChanged, used in the bound offsets; it is 0 until the first size
     * change.
     */
    private int viewWidth;
    private View.OnClickListener clickListener;
    private ClickWhich clickWhich = ClickWhich.RIGHT;

    public DrawableTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads the eight size attributes and alignCenter, then recycles the typed array, which must
     * not be read after that.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        leftWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftWidth, 0);
        topWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopWidth, 0);
        rightWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightWidth, 0);
        bottomWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomWidth, 0);
        leftHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftHeight, 0);
        topHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopHeight, 0);
        rightHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightHeight, 0);
        bottomHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomHeight, 0);
        alignCenter = a.getBoolean(R.styleable.DrawableTextView_alignCenter, true);
        a.recycle();
    }

    /**
     * Bounds depend on the width and the text layout, so they are redone on each size change;
     * setCompoundDrawables applies them as given, unlike the intrinsic-bounds variant.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];

        if (null != left) {
            setDrawableBounds(left, 0, leftWidth, leftHeight);
        }
        if (null != top) {
            setDrawableBounds(top, 1, topWidth, topHeight);
        }
        if (null != right) {
            setDrawableBounds(right, 2, rightWidth, rightHeight);
        }
        if (null != bottom) {
            setDrawableBounds(bottom, 3, bottomWidth, bottomHeight);
        }

        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Position follows getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom.
     */
    private void setDrawableBounds(Drawable drawable, int position, int width, int height) {
        width = width == 0 ? drawable.getIntrinsicWidth() : width;
        height = height == 0 ? drawable.getIntrinsicHeight() : height;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        switch (position) {
            case 0:
            case 2:
                if (position == 2) {
                    Layout layout = getLayout();
                    if (layout != null) {
                        // With a 300 px view, a 100 px first line and total paddings of 10 and 40,
                        // left is 100 + 10 + 40 - 300 = -150, which moves the right drawable 150
                        // px left.
                        left = (int) layout.getLineWidth(0) + getTotalPaddingLeft() + getTotalPaddingRight() - viewWidth;
                    }
                }
                if (!alignCenter) {
                    // Moves the drawable from the vertical center up to the first line: 3 lines of
                    // 20 px give -30 + 10 = -20.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                right = left + width;
                bottom = top + height;
                break;
            case 1:
            case 3:
                if (!alignCenter) {
                    // Moves a top or bottom drawable from the center to the left edge: a 200 px
                    // view and a 40 px drawable give -100 + 20 = -80.
                    left = -viewWidth / 2 + width / 2;
                }
                right = left + width;
                // top stays 0 here, so bottom ends up equal to the height.
                bottom += height;
                break;
        }

        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * The event is handled here only when a listener is set and the touch lands in the chosen
     * area. ACTION_UP fires the listener and still goes to default handling; other actions inside
     * the area return true so that the rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (null == clickListener) {
            return super.onTouchEvent(event);
        }

        if (!clickWhich.handleClick(event, this)) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                clickListener.onClick(this);
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Hit tests per side; for LEFT, TOP and BOTTOM the band between plain padding and total
     * padding is where that side's drawable is drawn.
     */
    public enum ClickWhich {
        LEFT {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                if (event.getX() < textView.getTotalPaddingLeft() && event.getX() > textView
                        .getPaddingLeft()) {
                    return true;
                }
                return false;
            }
        },
        TOP {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                if (event.getY() < textView.getTotalPaddingTop() && event.getY() > textView
                        .getPaddingTop()) {
                    return true;
                }
                return false;
            }
        },
        RIGHT {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return false;
                }

                Drawable[] drawables = textView.getCompoundDrawables();
                if (drawables[2] == null) {
                    return false;
                }
                // Vertically, the target runs from the top padding to the drawable's intrinsic
                // height plus 10 px of slack.
                if (event.getY() < textView.getPaddingTop()) {
                    return false;
                }
                if (event.getY() > textView.getPaddingTop() + drawables[2].getIntrinsicHeight() + 10) {
                    return false;
                }
                // Horizontally, the target starts at the end of the first line and spans both
                // total side paddings, in step with the shift in setDrawableBounds; the single &
                // evaluates both comparisons.
                return event.getX() > layout.getLineWidth(0) + textView.getTotalPaddingLeft() & event
                        .getX() < layout.getLineWidth(0) + textView.getTotalPaddingLeft() + textView
                        .getTotalPaddingRight();
            }
        },
        BOTTOM {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                if (event.getY() > textView.getHeight() - textView.getTotalPaddingBottom() &
                        event.getY() < textView.getHeight() - textView.getPaddingBottom()) {
                    return true;
                }
                return false;
            }
        };

        public abstract boolean handleClick(MotionEvent event, TextView textView);
    }
}
