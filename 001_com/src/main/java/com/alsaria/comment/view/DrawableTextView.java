/*
 * A text view that sizes and places its compound drawables from custom width and height
 * attributes, and reports clicks on one drawable's area. readAttributes runs once at construction.
 * onSizeChanged then stores the new width in viewWidth, sets bounds on each drawable that exists,
 * and reinstalls them. Touches go through the ClickWhich strategy, fixed to RIGHT here, which
 * decides whether a touch hits the drawable zone. Only a hit lets the listener given to
 * setClickListener fire on ACTION_UP.
 */
package com.alsaria.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.comment.R;

public class DrawableTextView extends AppCompatTextView {
    /**
     * The last width from onSizeChanged, which is 0 before the first size change.
     */
    private int viewWidth;
    /**
     * Pixel sizes read from attributes, where 0 means keep the drawable's intrinsic size.
     */
    private int leftWidth, topWidth, rightWidth, bottomWidth, leftHeight, topHeight, rightHeight, bottomHeight;
    /**
     * Kept separate from View's own click listener, and fired only for touches inside the
     * ClickWhich zone.
     */
    private OnClickListener clickListener;
    /**
     * True leaves the bounds at the origin; false shifts them toward the first text line or the
     * left edge.
     */
    private boolean alignCenter = true;

    private ClickWhich clickWhich = ClickWhich.RIGHT;

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        leftWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftWidth, 0);
        topWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopWidth, 0);
        rightWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightWidth, 0);
        bottomWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomWidth, 0);
        leftHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftHeight, 0);
        topHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopHeight, 0);
        rightHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightHeight, 0);
        bottomHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomHeight, 0);
        alignCenter = typedArray.getBoolean(R.styleable.DrawableTextView_alignCenter, true);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableRight = drawables[2];
        Drawable drawableBottom = drawables[3];
        if (drawableLeft != null) {
            setDrawableBounds(drawableLeft, 0, leftWidth, leftHeight);
        }
        if (drawableTop != null) {
            setDrawableBounds(drawableTop, 1, topWidth, topHeight);
        }
        if (drawableRight != null) {
            setDrawableBounds(drawableRight, 2, rightWidth, rightHeight);
        }
        if (drawableBottom != null) {
            setDrawableBounds(drawableBottom, 3, bottomWidth, bottomHeight);
        }

        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    private void setDrawableBounds(Drawable drawable, int drawablePos, int setWidth, int setHeight) {
        // A zero attribute falls back to the intrinsic size: leftWidth 0 with a 24px-wide icon
        // gives 24.
        int actualWidth = setWidth == 0 ? drawable.getIntrinsicWidth() : setWidth;
        int actualHeight = setHeight == 0 ? drawable.getIntrinsicHeight() : setHeight;
        int left, top, right, bottom;
        left = top = right = bottom = 0;
        switch (drawablePos) {
            case 0:
            case 2:
                int offset = 0;
                if (drawablePos == 2) {
                    Layout lay = getLayout();
                    if (lay != null) {
                        int textWidth = (int) lay.getLineWidth(0);
                        // Moves the right drawable left so it follows the first line of text
                        // instead of the right edge. With total padding 60, text 200 and width
                        // 400, the offset is −140. Without a layout the offset stays 0.
                        offset = getTotalPaddingLeft() + getTotalPaddingRight() + textWidth - viewWidth;
                    }
                }
                left = offset;
                // When not centred, lifts the drawable to the first text line: a height of 100,
                // line height 40 and top padding 10 give −50 + 20 + 10 = −20.
                top = alignCenter ? 0 : -getHeight() / 2 + getLineHeight() / 2 + getPaddingTop();
                right = offset + actualWidth;
                bottom = top + actualHeight;
                break;
            case 1:
            case 3:
                // Top and bottom drawables shift toward the left edge: a view width of 300 and an
                // icon of 30 give −150 + 15 = −135.
                left = alignCenter ? 0 : -viewWidth / 2 + actualWidth / 2;
                top = 0;
                right = left + actualWidth;
                bottom = top + actualHeight;
                break;
        }
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, the view behaves as a plain TextView.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }

        // Touches outside the zone get normal handling, so standard click listeners still work
        // there.
        if (!clickWhich.handleClick(event, this)) {
            return super.onTouchEvent(event);
        }

        // Inside the zone, UP fires the listener and then also goes to super. Every other action
        // returns true without reaching super, so the view keeps getting the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                clickListener.onClick(this);
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Fires the listener with no touch at all, and does nothing when no listener is set.
     */
    public void triggerClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Each constant tests whether a touch, in view coordinates, falls inside its drawable's area.
     * LEFT, TOP and BOTTOM use the band between plain padding and total padding on their side.
     */
    public enum ClickWhich {
        LEFT {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                return ((event.getX() < textView.getTotalPaddingLeft()) && (event.getX() > textView.getPaddingLeft()));
            }
        },
        TOP {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                return ((event.getY() < textView.getTotalPaddingTop()) && (event.getY() > textView.getPaddingTop()));
            }
        },
        RIGHT {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                boolean isInnerWidth;

                // Returns false when there is no layout or no right drawable.
                Layout lay = textView.getLayout();
                if (lay == null) {
                    return false;
                }
                float textWidth = lay.getLineWidth(0);
                Drawable[] drawables = textView.getCompoundDrawables();
                Drawable drawableRight = drawables[2];
                if (drawableRight == null) {
                    return false;
                }
                if (event.getY() < textView.getPaddingTop()) {
                    return false;
                }
                // Allows 10px of slack below the drawable's intrinsic height, measured from the
                // top padding.
                if (event.getY() > (textView.getPaddingTop() + drawableRight.getIntrinsicHeight() + 10)) {
                    return false;
                }
                // The zone starts right after the first line's width, which matches the offset
                // onSizeChanged applies. With totalPaddingLeft 20, text 200 and totalPaddingRight
                // 50, x must lie in (220, 270).
                isInnerWidth = (event.getX() > (textWidth + textView.getTotalPaddingLeft()))
                        && (event.getX() < ((textWidth + textView.getTotalPaddingLeft() + textView.getTotalPaddingRight())));
                return isInnerWidth;
            }
        },
        BOTTOM {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                // The non-short-circuit & evaluates both sides, but for booleans the result equals
                // &&.
                return (event.getY() > (textView.getHeight() - textView.getTotalPaddingBottom()))
                        & (event.getY() < (textView.getHeight() - textView.getPaddingBottom()));
            }
        };

        public abstract boolean handleClick(MotionEvent event, TextView textView);
    }
}
