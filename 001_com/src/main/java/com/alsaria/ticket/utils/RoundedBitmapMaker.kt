/*
 * Returns a new bitmap the size of the source with each corner clipped to its own radius in
 * pixels, leaving the source untouched; default zero radii give a plain copy.
 */
package com.alsaria.ticket.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

class RoundedBitmapMaker {
    /**
     * 给图片设置圆角
     * @param source 要圆角的图片
     * @param topLeftRadius 左上角的弧度，单位：px
     */
    fun makeRoundedBitmap(source: Bitmap, topLeftRadius: Float = 0f, topRightRadius: Float = 0f, bottomRightRadius: Float = 0f, bottomLeftRadius: Float = 0f): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val path = Path()
        val rect = Rect(0, 0, source.width, source.height)
        // Radii go as x and y pairs clockwise from top-left, the order addRoundRect expects.
        path.addRoundRect(RectF(rect), floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius), Path.Direction.CW)
        // The opaque path becomes the mask that the next draw is composited against.
        canvas.drawPath(path, paint)
        // SRC_IN keeps source pixels only where the path was painted, scaled by its alpha, so the
        // anti-aliased corners fade smoothly.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, rect, rect, paint)
        return output
    }
}
