/*
 * Paints a flat light-grey rectangle with a 2 dp inner shadow along each of its four edges. Each
 * edge's shadow is a gradient from faint black to fully transparent, rendered once into a bitmap
 * and cached in edgeBitmaps by edge number. setBounds drops the cache when the size changes, so
 * the next draw rebuilds the bitmaps at the new size. Alpha and color filter reach only the grey
 * fill, since the edge bitmaps are drawn with no paint.
 */
package com.alsaria.android.main.travelHome.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import com.alsaria.android.foundation.utils.DisplayUtils

class ShadowDrawable : Drawable() {
    private val shadowPaint = Paint().apply {
        color = Color.parseColor("#EEEEF5")
        style = Paint.Style.FILL
    }
    private val shadowWidth = DisplayUtils.dp(2)
    private val gradientStart = Color.argb(12, 0, 0, 0)
    private var gradientEnd = 0

    private val edgeBitmaps = SparseArray<Bitmap>()

    private val clipPath = Path()
    private val boundsRect = RectF()

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // Compares against the old bounds, so it must run before super.setBounds replaces them; a
        // move without a size change keeps the cached bitmaps.
        if (right - left != bounds.width() || bottom - top != bounds.height()) edgeBitmaps.clear()
        super.setBounds(left, top, right, bottom)
        boundsRect.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        clipPath.addRect(boundsRect, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, shadowPaint)
        // The left and top strips start at the canvas origin; the right and bottom strips are
        // offset by width or height minus shadowWidth so they lie along the far edges.
        canvas.drawBitmap(getEdgeBitmap(0), 0f, 0f, null)
        canvas.drawBitmap(getEdgeBitmap(1), 0f, 0f, null)
        canvas.drawBitmap(getEdgeBitmap(2), bounds.width().toFloat() - shadowWidth, 0f, null)
        canvas.drawBitmap(getEdgeBitmap(3), 0f, bounds.height().toFloat() - shadowWidth, null)
    }

    /**
     * Edge 0 is left, 1 top, 2 right and 3 bottom. Each bitmap is built on its first request after
     * a size change and cached, sized from the bounds at that moment.
     */
    private fun getEdgeBitmap(edge: Int): Bitmap {
        if (edgeBitmaps.get(edge) != null) return edgeBitmaps.get(edge)

        val orientation = when (edge) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            1 -> GradientDrawable.Orientation.TOP_BOTTOM
            2 -> GradientDrawable.Orientation.RIGHT_LEFT
            else -> GradientDrawable.Orientation.BOTTOM_TOP
        }

        val gradientDrawable = GradientDrawable(orientation, intArrayOf(gradientStart, gradientEnd))

        // The left and right strips are shadowWidth wide and full height; the top and bottom
        // strips are full width and shadowWidth tall.
        val bitmap = when (edge) {
            0, 2 -> {
                gradientDrawable.setBounds(0, 0, shadowWidth, bounds.height())
                Bitmap.createBitmap(shadowWidth, bounds.height(), Bitmap.Config.ARGB_8888)
            }
            else -> {
                gradientDrawable.setBounds(0, 0, bounds.width(), shadowWidth)
                Bitmap.createBitmap(bounds.width(), shadowWidth, Bitmap.Config.ARGB_8888)
            }
        }

        gradientDrawable.draw(Canvas(bitmap))

        edgeBitmaps.put(edge, bitmap)

        return bitmap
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
