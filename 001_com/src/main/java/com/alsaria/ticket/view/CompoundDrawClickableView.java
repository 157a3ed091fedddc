/*
 * TextView that turns a tap on one compound drawable, the right one by default, into a call to a
 * separate listener. On each draw it resets its right padding so a right drawable sits just after
 * the text instead of at the far edge. onTouchEvent tests the chosen ClickWhich area, whose bounds
 * come from the padding onDraw sets, so the tap area follows the moved icon.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CompoundDrawClickableView extends AppCompatTextView {

    /**
     * No setter exists in this class, so taps are tested against the right drawable.
     */
    private ClickWhich clickArea = ClickWhich.RIGHT;
    private View.OnClickListener clickListener;

    public CompoundDrawClickableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawableClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 根据文字宽度调整右侧内边距，使右侧图标紧跟文字
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        // The whole text is measured as a single line.
        float textWidth = getPaint().measureText(getText().toString());

        // Text is capped at the width left between the left and the right padding areas.
        if (textWidth > getWidth() - getTotalPaddingLeft() - getTotalPaddingRight()) {
            textWidth = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        float bodyWidth = textWidth + drawableWidth + getCompoundDrawablePadding();
        // Right padding = width - left padding - (text + icon + gap), so the icon sits right after
        // the text. For example, 300 - 0 - (100 + 24 + 8) = 168 px.
        setPadding(getPaddingLeft(), getPaddingTop(), (int) (getWidth() - getTotalPaddingLeft() - bodyWidth), getPaddingBottom());
        super.onDraw(canvas);
    }

    /**
     * 点击落在 clickArea 指定的图标区域时，抬起手指触发 clickListener
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view behaves as a plain TextView.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }

        // Touches outside the drawable band go to normal TextView handling.
        if (!clickArea.handleClick(event, this))
            return super.onTouchEvent(event);

        // Down and move events inside the band are consumed without super, so the TextView's own
        // press handling does not start for them.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // The listener fires on ACTION_UP inside the band, and the event then still reaches super.
        clickListener.onClick(this);
        return super.onTouchEvent(event);
    }

    public enum ClickWhich {
        LEFT {
            @Override
            public boolean handleClick(MotionEvent event, TextView view) {
                // Each area is the band between the plain padding and the total padding on that
                // side, where the compound drawable and its gap are laid out.
                return (event.getX() < view.getTotalPaddingLeft())
                        && (event.getX() > view.getPaddingLeft());
            }
        },
        TOP {
            @Override
            public boolean handleClick(MotionEvent event, TextView view) {
                return (event.getY() < view.getTotalPaddingTop())
                        && (event.getY() > view.getPaddingTop());
            }
        },
        RIGHT {
            @Override
            public boolean handleClick(MotionEvent event, TextView view) {
                // After onDraw moves the right padding, this band sits just after the text.
                return ((event.getX() > view.getWidth() - view.getTotalPaddingRight()))
                        & (event.getX() < view.getWidth() - view.getPaddingRight());
            }
        },
        BOTTOM {
            @Override
            public boolean handleClick(MotionEvent event, TextView view) {
                return (event.getY() > view.getHeight() - view.getTotalPaddingBottom())
                        & (event.getY() < view.getHeight() - view.getPaddingBottom());
            }
        };

        public abstract boolean handleClick(MotionEvent event, TextView view);
    }
}
