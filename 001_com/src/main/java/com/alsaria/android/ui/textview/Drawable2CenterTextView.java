/*
 * When a left compound drawable is set, shifts TextView's whole drawing sideways so the drawable
 * and its one-line text sit together in the middle of the view; without one it draws normally.
 */
package com.alsaria.android.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that centres its left drawable together with its text. */
public class Drawable2CenterTextView extends TextView {

    public Drawable2CenterTextView(Context context) {
        super(context);
    }

    public Drawable2CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable2CenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // TextView draws the drawable at the left padding, so moving by half the spare width
            // less that padding centres it: width 300, content 100 and padding 10 give a shift of
            // 90, with the content from 100 to 200.
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
