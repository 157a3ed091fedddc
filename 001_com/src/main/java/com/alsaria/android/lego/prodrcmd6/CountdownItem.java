/*
 * Ties one countdown TextView to its time window and to the pager page it belongs to, for
 * registration with a CountdownController.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.widget.TextView;

public class CountdownItem {
    private TextView textView;
    /**
     * Start and end hold decimal epoch milliseconds as strings; SpecialContainerView parses them
     * with Long.parseLong and skips items where either one is empty.
     */
    private String startTime;
    private String endTime;
    private int position;
    private SpecialAdapter adapter;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setAdapter(SpecialAdapter adapter) {
        this.adapter = adapter;
    }
}
