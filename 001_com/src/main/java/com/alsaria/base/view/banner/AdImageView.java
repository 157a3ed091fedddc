/*
 * Draws a fixed advertisement badge over the ImageView's normal content, pinned to the bottom-left
 * corner at the badge's own pixel size. The bitmap and its size are read once, when the view is
 * constructed.
 */
package com.alsaria.base.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsaria.base.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("AppCompatCustomView")
@NBSInstrumented
public class AdImageView extends ImageView {
    private int imageWidth;
    private RectF bounds;
    private int imageHeight;
    private Bitmap adBitmap = null;
    private Paint paint;

    public AdImageView(Context context) {
        super(context);
        initView();
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化
     * 创建默认的位图
     */
    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
        // The bitmap is decoded once per view, and onDraw reuses it. The size fields below are
        // read from it, so it must load before the first draw.
        adBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_advertisement);
        imageWidth = adBitmap.getWidth();
        imageHeight = adBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle runs from the left edge to the badge width, and up from the view's bottom
        // by the badge height. For example, a 40x20 badge in a 200-high view covers x 0..40 and y
        // 180..200. It is drawn after super.onDraw, so it sits above the image.
        bounds.set(0, getHeight() - imageHeight, imageWidth, getHeight());
        canvas.drawBitmap(adBitmap, null, bounds, paint);
    }
}
