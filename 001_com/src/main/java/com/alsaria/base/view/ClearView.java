/*
 * An EditText with a right-side clear icon: the icon shows only while the field is focused and
 * non-empty, and an ACTION_UP on it empties the text. Any text set in code after construction
 * moves the cursor to the end and drops focus, which, if the field was focused, also hides the
 * icon; a clear by touch keeps focus instead.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 带一键清除图标的输入框，图标随焦点变化显示或隐藏
 *
 */
public class ClearView extends android.support.v7.widget.AppCompatEditText {
    /**
     * Set just before the clear-by-touch setText("") and reset by that same call, so only that one
     * call keeps focus.
     */
    private boolean clearedByTouch;
    private boolean constructed;
    //setText() 内部调用 clearFocus() 期间为 true
    private boolean clearingFocus;

    public ClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays false while super() calls setText. From this line on, every setText call either
        // uses up clearedByTouch or drops focus.
        constructed = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (constructed) {
            if (clearedByTouch) {
                clearedByTouch = false;
            } else {
                // Listeners reached from clearFocus(), such as focus-change handlers, can read
                // isClearingFocus() to tell this blur apart from one the user caused.
                clearingFocus = true;
                setSelection(text == null ? 0 : text.length());
                clearFocus();
                clearingFocus = false;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Adds 10dp of right padding only when neither this view nor its parent has any, so the
        // icon is not flush with the edge; once set, the check fails and it is not applied again.
        if (getPaddingRight() == 0 && getParent() instanceof ViewGroup) {
            if (((ViewGroup) getParent()).getPaddingRight() == 0) {
                setPadding(getPaddingLeft(), getPaddingTop(), DisplayUtils.dipToPx(10), getPaddingBottom());
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && !TextUtils.isEmpty(getText().toString()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        // The band between width minus total right padding and width minus plain right padding is
        // the right drawable plus its drawable padding. Example: width 300, padding 30 and an icon
        // 48 wide give a band of x 222 to 270; touches outside it are handled normally.
        if (event.getX() < getWidth() - getTotalPaddingRight()) {
            flag = super.onTouchEvent(event);
        } else if (event.getX() > getWidth() - getPaddingRight()) {
            flag = super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setClearIconVisible(false);
            clearedByTouch = true;
            setText("");
            flag = super.onTouchEvent(event);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    public void setClearIconVisible(boolean flag) {
        // Non-focusable fields, such as InputLayout's TYPE_NULL inputs, keep their right drawable
        // untouched.
        if (isFocusable() || isFocusableInTouchMode()) {
            Drawable drawables[] = getCompoundDrawables();
            Drawable right = flag ? getResources().getDrawable(R.drawable.delete) : null;
            this.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    public boolean isClearingFocus() {
        return clearingFocus;
    }
}
