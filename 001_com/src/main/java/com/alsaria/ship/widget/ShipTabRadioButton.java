/*
 * A radio button that can draw a filled dot just above and to the right of its centred text. The
 * dot's radius and colour come from the Radius styleable attributes, and setShowIndicator turns
 * the dot on or off and forces a redraw.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class ShipTabRadioButton extends RadioButton {

    private boolean showIndicator;
    private float radius;
    private int radiusColor;
    private Paint paint;
    private Context context;

    public ShipTabRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public ShipTabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShipTabRadioButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Returns the height of the tight pixel bounds of str. This is smaller than the font's line
     * height and varies with the glyphs drawn.
     */
    public static float measureTextHeight(Paint paint, String str) {
        Rect r = new Rect();
        paint.getTextBounds(str, 0, str.length(), r);
        return r.height();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Radius);
        // Radius defaults to 10 pixels and colour to black when the attributes are absent. attrs
        // is null when the one-argument constructor is used.
        radius = array.getDimension(R.styleable.Radius_rad, 10);
        radiusColor = array.getColor(R.styleable.Radius_radiusColor, context.getResources().getColor(android.R.color.black));
        // The typed array must be recycled once its values are read.
        array.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showIndicator) {
            paint.setColor(radiusColor);
            paint.setAntiAlias(true);
            int width = getWidth();
            int height = getHeight();
            String text = getText().toString();
            float text_width = getPaint().measureText(text);
            float text_height = measureTextHeight(getPaint(), text);

            // 圆点画在文字右上角
            float x_org = (width + text_width) / 2.0F + radius + DisplayUtils.dpToPx(context, 5);
            // With height 80 and text height 20, the text top is at 30, so the dot's centre sits
            // at 20, one radius above it.
            float y_org = (height - text_height) / 2.0F - radius;
            canvas.drawCircle(x_org, y_org, radius, paint);
        }
    }

    @Override
    public void toggle() {
        super.toggle();
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        // invalidate makes onDraw run again so the dot appears or disappears.
        invalidate();
    }
}
