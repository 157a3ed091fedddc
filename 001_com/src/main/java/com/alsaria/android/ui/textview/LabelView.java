/*
 * Styles itself only in the constructor, so the frame keeps the text colour current at
 * construction even if the text colour changes later.
 */
package com.alsaria.android.ui.textview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small tag label: short text in a thin rounded frame of its text colour. */
public class LabelView extends TextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) (3 * density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(2 * density);
        // The stroke is half a dp but never under 1px: at density 1.5 that is 0.75, which
        // truncates to 0, so 1 is used.
        frame.setStroke(Math.max(1, (int) (0.5f * density)), getCurrentTextColor());
        setBackground(frame);
    }
}
