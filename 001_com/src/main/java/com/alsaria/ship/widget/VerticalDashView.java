/*
 * Draws one vertical dashed line down the view, shaded by a top-to-bottom gradient. The
 * constructors prepare the dashed paint, onSizeChanged fits the gradient and stroke width to the
 * measured size, and onDraw strokes the line using the height cached there.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.ship.R;

public class VerticalDashView extends View {

    private Paint paint;
    private int viewHeight;

    public VerticalDashView(Context context) {
        super(context);
        initPaint(context);
    }

    public VerticalDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VerticalDashView(Context mContext, AttributeSet mAttrs, int mStyle) {
        super(mContext, mAttrs, mStyle);
        initPaint(mContext);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.color_666666));
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        // Dashes of 5 px on and 5 px off, starting at phase 0.
        DashPathEffect pe = new DashPathEffect(new float[]{5, 5}, 0);
        paint.setPathEffect(pe);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = getMeasuredHeight();
        // The gradient runs from color_aaaaaa at the top to color_ffffff at the bottom and is
        // rebuilt on each resize, since it depends on the height.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, viewHeight,
                new int[]{ContextCompat.getColor(getContext(), R.color.color_aaaaaa), ContextCompat.getColor(getContext(), R.color.color_ffffff),},
                null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // The stroke width follows the view's measured width.
        paint.setStrokeWidth(getMeasuredWidth());
        AppLogger.logError("onSizeChanged widthSize " + getMeasuredWidth() + " height " + viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // viewHeight is 0 until the first onSizeChanged, so nothing shows before layout.
        canvas.drawLine(0, 0, 0, viewHeight, paint);
    }
}
