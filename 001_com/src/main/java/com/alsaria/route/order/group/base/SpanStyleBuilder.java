/*
 * Fluent builder that colours and resizes one range of a string: the setters store text, a colour
 * string, a size and a start/end range, and build applies a foreground colour span and an absolute
 * size span over that range.
 */
package com.alsaria.route.order.group.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanStyleBuilder {

    private String text;
    private String color;
    private int textSize;
    private int start;
    private int end;

    public SpanStyleBuilder setText(String text) {
        // Null text becomes empty text.
        this.text = text == null ? "" : text;
        return this;
    }

    public SpanStyleBuilder setColor(String color) {
        this.color = color;
        return this;
    }

    public SpanStyleBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SpanStyleBuilder setStart(int start) {
        this.start = start;
        return this;
    }

    public SpanStyleBuilder setEnd(int end) {
        this.end = end;
        return this;
    }


    public SpannableStringBuilder build() {
        // color must be a string Color.parseColor accepts, such as "#FF0000", or build throws.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        // true makes the size count in dip rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        SpannableStringBuilder builder = new SpannableStringBuilder(this.text);
        // start and end must lie within the text: 0 and 3 on "12345" style "123"; exclusive flags
        // keep text inserted at either edge unstyled.
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
