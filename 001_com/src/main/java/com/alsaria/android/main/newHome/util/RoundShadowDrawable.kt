/*
 * Draws a filled rounded rectangle with a soft black shadow around it. The shape is inset from the
 * bounds by shadowRadius so the blurred shadow fits inside the drawable. The path is rebuilt on
 * every setBounds call and painted in draw with a lazily created Paint.
 */
package com.alsaria.android.main.newHome.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.alsaria.android.foundation.utils.DisplayUtils

class RoundShadowDrawable : Drawable() {
    private val path: Path = Path()
    private val rect: RectF = RectF()
    var shadowRadius: Float = DisplayUtils.dpToPx(10f).toFloat()
        private set


    /**
     * The paint is built on first use by draw, setAlpha or setColorFilter, reading color and
     * shadowRadius at that moment.
     */
    private val paintLazy: Lazy<Paint> = lazy(ShadowPaintInit())
    private val paint: Paint
        get() = paintLazy.value
    private var color: Int = Color.WHITE
    private var radius: Float = DisplayUtils.dpToPx(8f).toFloat()

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        updatePath(path, rect, shadowRadius, left, top, right, bottom)
    }

    private fun updatePath(path: Path, rectF: RectF, shadow: Float,
                           left: Int, top: Int, right: Int, bottom: Int) {
        path.reset()
        // Bounds 0,0,100,100 px with a 30 px shadow give a 40 px square from 30,30 to 70,70;
        // bounds narrower than twice the shadow give an inverted rect.
        rectF.set((left + shadow), (top + shadow), (right - shadow), (bottom - shadow))
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    private inner class ShadowPaintInit : () -> Paint {
        override fun invoke(): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = this@RoundShadowDrawable.color
                val color = Color.argb(50, 0, 0, 0)
                setShadowLayer(shadowRadius, 0F, 0F, color)
            }
        }
    }
}
