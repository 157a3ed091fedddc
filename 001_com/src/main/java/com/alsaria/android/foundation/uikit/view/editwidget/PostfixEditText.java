/*
 * EditText that draws a fixed suffix just after the typed text, in its own color and size. The
 * suffix, its color, size and gap are read once from the PostfixEditText styleable attributes
 * during construction. onDraw adds the suffix only when both the typed text and the suffix are
 * non-empty.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 为EditText提供后缀，如 “天”，“周岁”，“次”等
 *
 */
public class PostfixEditText extends AppCompatEditText {

    private String postfixText;
    private int textColor;
    private int textSize;
    private int paddingLeft;

    public PostfixEditText(Context context) {
        this(context, null);
    }

    public PostfixEditText(Context context, AttributeSet attrs) {
        // Uses the appcompat editTextStyle attribute as the default style, so the view keeps
        // regular EditText styling.
        this(context, attrs, R.attr.editTextStyle);
    }

    public PostfixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            typedArray = getContext().obtainStyledAttributes(attrs, com.alsaria.android.foundation.R.styleable.PostfixEditText);
            postfixText = typedArray.getString(com.alsaria.android.foundation.R.styleable.PostfixEditText_postfixText);
            // The defaults are opaque black, text size 18 and a 5 gap; these default values are
            // pixels, not dp.
            textColor = typedArray.getColor(com.alsaria.android.foundation.R.styleable.PostfixEditText_postfixTextColor, 0xff000000);
            textSize = typedArray.getDimensionPixelSize(com.alsaria.android.foundation.R.styleable.PostfixEditText_postfixTextSize, 18);
            paddingLeft = typedArray.getDimensionPixelSize(com.alsaria.android.foundation.R.styleable.PostfixEditText_postfixPaddingLeft, 5);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getText() == null || getText().toString() == null) return;
        if (getText().toString().equals("")) return;
        if (postfixText == null) return;
        if (postfixText.equals("")) return;
        canvas.save();

        Paint paint = new Paint(Paint.DITHER_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the suffix's font box in the view height. With height 100, top -20 and bottom 6,
        // the box starts at (100 - 6 - 20) / 2 = 37, so the baseline is 37 + 20 = 57.
        int baseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // The width is measured with the EditText's own paint, so the postfix starts at the typed
        // text's width plus paddingLeft, measured from where the view's left padding ends.
        float textWidth = getPaint().measureText(getText().toString());
        // Half the difference between top and bottom padding moves the baseline toward the middle
        // of the padded area. Equal padding gives no shift.
        int paddingTopBottom = getPaddingTop() - getPaddingBottom();
        canvas.drawText(postfixText, (getCompoundPaddingLeft() + textWidth + paddingLeft), (baseline + paddingTopBottom / 2), paint);

        canvas.restore();
    }
}
