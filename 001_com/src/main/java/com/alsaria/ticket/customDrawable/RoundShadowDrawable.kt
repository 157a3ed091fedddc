/*
 * Draws a white rounded rectangle with a soft shadow around it. setBounds rebuilds a cached path
 * inset by the shadow radius so the shadow fits inside the bounds, and draw fills that path with
 * one shared paint, which setAlpha and setColorFilter also change.
 */
package com.alsaria.ticket.customDrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.alsaria.android.foundation.utils.DisplayUtils

/**
 * Drawable that draws a white rounded rectangle with a soft shadow.
 */
class RoundShadowDrawable : Drawable() {

    private val path = Path()
    private val rect = RectF()

    /**
     * Lazy so that it reads shadowRadius on first use; that field is declared below and would
     * still be 0f if read during construction.
     */
    private val shadowPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            val shadowColor = Color.argb(50, 0, 0, 0)
            setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        }
    }

    private var shadowRadius = DisplayUtils.dpToPx(10).toFloat()
    private var cornerRadius = DisplayUtils.dpToPx(8).toFloat()

    fun getShadowRadius(): Float = shadowRadius

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        updatePath(path, rect, getShadowRadius(), left, top, right, bottom)
    }

    private fun updatePath(
        path: Path,
        rectF: RectF,
        radius: Float,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        path.reset()
        // Insets every side by the shadow radius: with bounds 0,0,200,100 and a 30px radius, the
        // rectangle becomes 30,30,170,70.
        rectF.set(
            left + radius,
            top + radius,
            right - radius,
            bottom - radius
        )
        path.addRoundRect(
            rectF,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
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

    private fun getPaint(): Paint = shadowPaint

    /**
     * Translucent because the shadow and the rounded corners leave partly transparent pixels.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
