/*
 * Pairs a TextView with a line count; unlike the other beans here it is not Serializable and holds
 * a view reference.
 */
package com.alsaria.ticket.bean;

import android.widget.TextView;

public class LineCountTextViewVo {
    public TextView textView;
    public int lineCount;
    public LineCountTextViewVo(TextView textView, int lineCount) {
        this.textView = textView;
        this.lineCount = lineCount;
    }
}
