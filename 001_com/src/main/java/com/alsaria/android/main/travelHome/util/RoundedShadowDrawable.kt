/*
 * Draws a white pill shape with a soft black shadow around it, sized to the drawable's bounds.
 * setBounds rebuilds the outline path on every call, and draw only paints that path, so nothing
 * shows before the first setBounds. Alpha and color filter go to the same paint.
 */
package com.alsaria.android.main.travelHome.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.alsaria.android.foundation.utils.DisplayUtils

class RoundedShadowDrawable : Drawable() {
    private val path = Path()
    private val rect = RectF()

    private val shadowPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = Color.WHITE
            it.setShadowLayer(DisplayUtils.dp(10).toFloat(), 0f, 0f, Color.argb(50, 0, 0, 0))
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        val radius = DisplayUtils.dp(10).toFloat()
        buildRoundRect(path, rect, radius, left, top, right, bottom)
    }

    /**
     * Insets the pill by radius on every side, leaving room for the 10 dp shadow blur, and joins
     * two semicircles whose diameter is the inset height. With r 30 and bounds 0,0,200,100, the
     * diameter is 40, the ends span x 30 to 70 and 130 to 170, and the pill covers x 30 to 170, y
     * 30 to 70.
     */
    private fun buildRoundRect(path: Path, rect: RectF, radius: Float, left: Int, top: Int, right: Int, bottom: Int) {
        path.reset()
        // Diameter of the semicircular ends, taken from the height inside the shadow margin
        val diameter = bottom - top - 2 * radius
        rect.set(left + radius, top + radius, left + radius + diameter, bottom - radius)
        path.addArc(rect, 90f, 180f)
        rect.set(right - diameter - radius, top + radius, right - radius, bottom - radius)
        path.arcTo(rect, 270f, 180f, false)
        path.close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, shadowPaint)
    }

    override fun setAlpha(alpha: Int) {
        shadowPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shadowPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
