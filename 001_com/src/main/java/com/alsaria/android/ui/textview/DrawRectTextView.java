/*
 * Draws a short vertical bar at the view's left edge, as tall as one line of text and centred
 * vertically, then lets TextView draw the text on top of it.
 */
package com.alsaria.android.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A section title: a short coloured bar is drawn at the left, in front of the text. */
public class DrawRectTextView extends TextView {
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rectWidth;

    public DrawRectTextView(Context context) {
        this(context, null);
    }

    public DrawRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is 3dp wide, so at density 2 it is 6px.
        rectWidth = (int) (3 * getResources().getDisplayMetrics().density);
        rectPaint.setColor(0xffd30775);
        // The left padding becomes at least three bar widths (9dp) so the text clears the bar; a
        // larger padding from the attributes is kept.
        setPadding(Math.max(getPaddingLeft(), rectWidth * 3), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = getPaint().getFontSpacing();
        // This centres one line's height in the view: a 100px view with 40px font spacing gives a
        // bar from 30 to 70.
        float top = (getHeight() - textHeight) / 2;
        canvas.drawRect(0, top, rectWidth, top + textHeight, rectPaint);
        super.onDraw(canvas);
    }
}
