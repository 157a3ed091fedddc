/*
 * Draws thin horizontal lines along the top edge, the bottom edge, or both, of a LinearLayout that
 * is always laid out horizontally. Color, thickness, side insets and which edges to draw come from
 * XML attributes read once at construction. dispatchDraw paints the lines after the children, so
 * the lines sit on top of them.
 */
package com.alsaria.android.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BorderLineLinearLayout extends LinearLayout {

    private Paint linePaint;
    /**
     * Any value other than -1, 0 or 1 draws no line at all.
     */
    private int showWhich = -1; //-1-都显示，0-只显示top，1-只显示bottom
    private int lineHeight = 1;
    private int linePaddingLeft;
    private int linePaddingRight;

    public BorderLineLinearLayout(Context context) {
        super(context);
        initAttributes(context,null);
    }

    public BorderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BorderLineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLineLinearLayout);

        int lineColor = a.getColor(R.styleable.BorderLineLinearLayout_line_color, Color.parseColor("#dddddd"));
        // Defaults to 1 px; it sets the stroke width and also lifts the bottom line off the edge.
        lineHeight = a.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_height, 1);
        linePaddingLeft = a.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_paddingLeft, 0);
        linePaddingRight = a.getDimensionPixelSize(R.styleable.BorderLineLinearLayout_line_paddingRight, 0);
        showWhich = a.getInt(R.styleable.BorderLineLinearLayout_show_which,-1);

        a.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineHeight);

        // This runs after the superclass constructor has read the XML attributes, so any
        // orientation set in XML is replaced by HORIZONTAL.
        setOrientation(HORIZONTAL);
    }

    public void setShowWhich(int showWhich) {
        this.showWhich = showWhich;
        // postInvalidate only schedules a redraw, so this setter may also be called off the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (-1 == showWhich || 0 == showWhich) {
            // The line is inset by the side paddings: with width 300, paddingLeft 16 and
            // paddingRight 8 it runs from x 16 to x 292.
            canvas.drawLine(linePaddingLeft, 0, getWidth() - linePaddingRight, 0, linePaint);
        }

        // The bottom line is raised by lineHeight: with height 48 and lineHeight 2 it is drawn at
        // y 46.
        if (-1 == showWhich || 1 == showWhich)
            canvas.drawLine(linePaddingLeft, getHeight() - lineHeight, getWidth() - linePaddingRight, getHeight() - lineHeight, linePaint);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowWhichType {
    }

}
