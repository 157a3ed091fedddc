/*
 * Paints a header background: a very large circle filled with a vertical gradient, whose lower arc
 * reaches the bottom of the bounds. Each draw renders into an offscreen ARGB bitmap and copies it
 * to the canvas with the same paint. setAlpha and setColorFilter change that shared paint, so they
 * affect the buffer drawing as well as the copy.
 */
package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.alsaria.android.foundation.utils.DisplayUtils

class HomeTopBg(private val context: Context) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startColor = Color.parseColor("#FFB0DA")
    private var endColor = Color.parseColor("#AA7EFF")
    private var buffer: Bitmap? = null
    private var bufferCanvas: Canvas? = null

    private var circleRadius = 0f

    override fun draw(canvas: Canvas) {
        // draw a gradient circle into the buffer
        paint.shader = LinearGradient(0f, 0f, 0f, bounds.height().toFloat(), endColor, startColor, Shader.TileMode.CLAMP)
        // The buffer is sized from the bounds and reused until the bounds change size.
        if (bounds.isEmpty) return
        // Reallocates the buffer only when there is none or the bounds size differs; otherwise the
        // previous bitmap is reused.
        if (bufferCanvas == null || buffer?.width != bounds.width() || buffer?.height != bounds.height()) {
            buffer = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
            bufferCanvas = Canvas(buffer)
        }
        // The radius scales with screen width at 900 per 375. A screen 1080 px wide gives 2592 px,
        // so only a shallow bottom arc falls inside the bounds.
        circleRadius = DisplayUtils.getScreenWidth(context) * 900 / 375.0f
        val cx = bounds.left + bounds.width() / 2.0f
        val cy = bounds.height() - circleRadius

        bufferCanvas?.drawCircle(cx, cy, circleRadius, paint)
        // SRC_IN keeps the gradient rectangle only where the circle left pixels; the mode is then
        // cleared before the copy.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        bufferCanvas?.drawRect(bounds, paint)
        paint.xfermode = null
        canvas.drawBitmap(buffer!!, bounds, bounds, paint)

    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
