/*
 * A RadioButton that can paint a filled dot beside its label. The dot's radius and color are read
 * from the Radius styleable when the view is built. setShowRadius switches the dot on or off and
 * asks for a redraw, and onDraw paints the dot after the normal button.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;

public class MyRadioButton extends RadioButton {
    private boolean showRadius;
    private int radiusColor;
    private Context context;

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyRadioButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    //radius
    private float radius;

    /**
     * Returns the height of the tight box around the glyphs actually in str, not the font's line
     * height, so the result changes with the characters used.
     */
    public static float getTextHeight(Paint p, String str) {
        Rect rect = new Rect();
        p.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    /**
     * The radius defaults to 10 px and the color to black when the attributes are unset; attrs is
     * null from the one-argument constructor. The TypedArray is recycled once both values are
     * read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Radius);
        radius = array.getDimension(R.styleable.Radius_rad, 10);
        radiusColor = array.getColor(R.styleable.Radius_radiusColor,
                context.getResources().getColor(android.R.color.black));
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn until setShowRadius(true); the dot comes after super.onDraw so it
        // sits on top of the button.
        if (showRadius) {
            Paint paint = new Paint();
            paint.setColor(radiusColor);
            paint.setAntiAlias(true);
            int width = getWidth();
            int height = getHeight();
            String text = getText().toString();
            float textWidth = getPaint().measureText(text);
            float textHeight = getTextHeight(getPaint(), text);
            // 圆心坐标：文字右上方
            float cx = (width + textWidth) / 2 + radius + DisplayUtils.dpToPx(context, 5);
            // Example: width 200, text width 60, radius 10 and 5 dp at density 2 give cx = 130 +
            // 10 + 10 = 150; height 80 and text height 20 give cy = (80 - 20 - 10) / 2 = 25.
            float cy = (height - textHeight - radius) / 2;
            LogUtil.log("cx:----" + cx + "cy:---" + cy);
            // The circle is drawn 20 px lower than the computed cy.
            canvas.drawCircle(cx, cy + 20, radius, paint);
        }
    }

    @Override
    public void toggle() {
        super.toggle();
    }

    public void setShowRadius(boolean show) {
        showRadius = show;
        // invalidate schedules a new onDraw, so the change shows without waiting for another
        // redraw.
        invalidate();
    }
}
