/*
 * Describes one menu button: its setters store values and return the item for chaining. The
 * adapter later calls createView to get a centred TextView and reads the width and height for the
 * button's layout params.
 */
package com.alsaria.travelnote.travel.view.swipeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One button of a row's swipe menu: background, text, and size in pixels (-1 fills the row).
 */
public class SwipeMenuItem {
    private final Context context;
    /**
     * A drawable resource id; 0 leaves the TextView's default background.
     */
    private int background;
    private String text;
    /**
     * Applied in sp; 0 or less keeps the TextView's default size.
     */
    private int textSize;
    /**
     * Passed to setTextColor as it stands; when unset it is 0.
     */
    private int textColor;
    /**
     * Width in pixels, used directly as the layout width; it stays 0 until set.
     */
    private int width;
    /**
     * Height in pixels; -1 makes the adapter use MATCH_PARENT.
     */
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        textSize = sp;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        view.setText(text);
        if (textSize > 0) {
            view.setTextSize(textSize);
        }
        view.setTextColor(textColor);
        return view;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
