/*
 * Fills a rounded rectangle or a circle using a paint that carries a shadow layer. setBounds
 * shrinks the bounds into rect and rebuilds the cached path, so the shape has to be configured
 * before the bounds are set. draw only replays that path. The Paint is created lazily on the first
 * draw, setAlpha or setColorFilter call, and takes color and shadowColor as they are at that
 * moment.
 */
package com.alsaria.android.foundation.uikit.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * 带阴影的圆角矩形或圆形Drawable
 */
internal class ShadowRoundDrawable : Drawable() {

    private val path = Path()
    private val rect: RectF = RectF()
    /**
     * 阴影画笔
     */
    private val paintLazy: kotlin.Lazy<Paint> = lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setColor(color)
        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)

        paint
    }
    /**
     * 阴影半径
     */
    private var shadowRadius: Float = 0.toFloat()

    /**
     * 阴影区域内的颜色
     */
    var color: Int = 0
        private set
    /**
     * 阴影颜色
     */
    var shadowColor: Int = 0
        private set
    /**
     * 各个角的圆角半径
     */
    private var cornerRadii = FloatArray(8)
    /**
     * 是否圆形
     */
    private var isCircle: Boolean = false

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)

        // The inset leaves a shadowRadius-wide margin on each side so the shadow renders inside
        // the bounds; e.g. bounds 0..100 with a radius of 8 give a rect of 8..92.
        rect.set(left + shadowRadius, top + shadowRadius, right - shadowRadius, bottom - shadowRadius)

        updatePath(path)
    }


    private fun updatePath(path: Path) {
        path.reset()

        if (!isCircle) {
            // cornerRadii holds eight values, one x/y radius pair per corner, in the order
            // top-left, top-right, bottom-right, bottom-left.
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW)
        } else {
            path.addCircle(rect.width() / 2, rect.height() / 2,
                    (Math.min(rect.width(), rect.height()) / 2).toFloat(), Path.Direction.CW)
        }

        path.close()
    }


    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, getPaint())
    }

    override fun setAlpha(alpha: Int) {
        getPaint().alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        getPaint().colorFilter = colorFilter
    }

    private fun getPaint(): Paint {
        return paintLazy.value
    }

    /**
     * TRANSLUCENT is reported because the shadow and the rounded corners leave partly transparent
     * pixels.
     */
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
