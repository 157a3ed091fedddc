/*
 * Holds a snapshot of an image's display geometry: base, crop, display and clip rectangles, the
 * pivot point, scale, rotation and scale type, all filled once by the constructor.
 */
package com.alsaria.route.ns.gallery;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 存储图片的显示状态
 */
public class ImageMatrixState {

    /**
     * 挂载的View加载的图片的边界
     */
    RectF baseRect = new RectF();

    /**
     * 剪切矩形
     */
    RectF cropRect = new RectF();

    /**
     * 当前显示图片的矩形边界
     */
    RectF displayRect = new RectF();

    /**
     * clip bound(自定义裁剪框)
     */
    RectF clipRect = new RectF();

    /**
     * 缩放、旋转中心点
     */
    PointF pivot = new PointF();

    /**
     * 当前图片缩放比例
     */
    float scale;

    /**
     * 缩放类型
     */
    ImageView.ScaleType scaleType;

    /**
     * 旋转角度
     */
    float rotation;

    public ImageMatrixState(RectF baseRect, RectF cropRect, RectF displayRect,
                            RectF clipRect, PointF pivot,
                            float scale, float rotation, ImageView.ScaleType scaleType) {
        // RectF.set and PointF.set copy the coordinates into this object's own rectangles and
        // point, so later edits to the caller's objects leave this snapshot unchanged.
        this.baseRect.set(baseRect);
        this.cropRect.set(cropRect);
        this.displayRect.set(displayRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.rotation = rotation;
        this.clipRect.set(clipRect);
        this.pivot.set(pivot);
    }
}
