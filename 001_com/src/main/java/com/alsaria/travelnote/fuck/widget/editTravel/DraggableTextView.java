/*
 * A TextView that supplies the floating image for a drag: createCache copies its drawing cache
 * into a private bitmap, drawDragImage stretches that bitmap into the given rectangle, and
 * releaseCache destroys the drawing cache and recycles the bitmap. Nothing is drawn until
 * createCache has run.
 */
package com.alsaria.travelnote.fuck.widget.editTravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DraggableTextView extends TextView implements DragView {

    //构造函数
    public DraggableTextView(Context context) {
        super(context);
        applyStyle(context);
    }

    public DraggableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public DraggableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle(context);
    }

    /**
     * Null until createCache runs; after releaseCache it stays referenced but recycled.
     */
    private Bitmap cacheBitmap = null;

    //初始化相关的UI
    private void applyStyle(Context context) {
        setBackgroundColor(Color.parseColor("#fff7f7f7"));
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(3);
        setPadding(10, 10, 10, 10);
        setTextColor(Color.parseColor("#696969"));
    }

    //在拖动中绘制拖动的数据
    @Override
    public void drawDragImage(Canvas canvas, Rect rect) {
        // A missing or recycled bitmap is skipped because Canvas cannot draw a recycled bitmap.
        if (cacheBitmap == null || cacheBitmap.isRecycled())
            return;
        //直接将缓存的bitmap绘制到画布上面
        canvas.drawBitmap(cacheBitmap, null, rect, new Paint());
    }

    //释放缓存
    @Override
    public void releaseCache() {
        //销毁缓存，并且将缓存的bitmap回收
        destroyDrawingCache();
        // The isRecycled check lets releaseCache be called more than once.
        if (cacheBitmap != null && cacheBitmap.isRecycled() == false)
            cacheBitmap.recycle();
    }

    //创建缓存
    @Override
    public void createCache() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        // Kept as a separate bitmap that only releaseCache recycles.
        cacheBitmap = Bitmap.createBitmap(bitmap);
    }
}
