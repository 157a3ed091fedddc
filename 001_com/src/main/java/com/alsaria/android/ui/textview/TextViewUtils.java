/*
 * Static helpers that set a TextView's text size and do nothing when passed null; setSize,
 * setFontSize and applyTextSize each pass straight to setTextSize, so all four use sp.
 */
package com.alsaria.android.ui.textview;

import android.util.TypedValue;
import android.widget.TextView;

/** Text sizes: in sp (following the user's font scale) or in dp (fixed). */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setTextSize(TextView textView, float sp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * COMPLEX_UNIT_DIP scales by screen density only.
     */
    public static void setTextSizeDp(TextView textView, float dp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }

    public static void setSize(TextView textView, float sp) {
        setTextSize(textView, sp);
    }

    public static void setFontSize(TextView textView, float sp) {
        setTextSize(textView, sp);
    }

    public static void applyTextSize(TextView textView, float sp) {
        setTextSize(textView, sp);
    }
}
