/*
 * An image view that, when isLast is set, covers its picture with a translucent dark layer and
 * centres the desc text on it. The overlay is drawn after super.dispatchDraw, so it sits on top of
 * the picture.
 */
package com.alsaria.ticket.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.base.view.imageview.RatioImageView

class MorePicView(context: Context, val isLast: Boolean, private val desc: String) : RatioImageView(context) {
    private var backgroundColor = Color.parseColor("#80000000")

    private var textSize: Float = DisplayUtils.toPx(16).toFloat()

    private var textColor = Color.parseColor("#FFFFFF")

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = textColor
        paint.textSize = textSize
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        if (!isLast) {
            return
        }
        canvas?.drawColor(backgroundColor)

        // Horizontal centring: the view width minus the measured text width, halved.
        val x = (width - paint.measureText(desc)) / 2f
        // Subtracting ascent + descent (ascent is negative) centres the glyphs vertically; with
        // height 200, ascent -15 and descent 4, the baseline lands at 105.5.
        val y = (height - measureTextOffset(paint)) / 2f

        canvas?.drawText(desc, x, y, paint)

    }

    private fun measureTextOffset(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics

        return (fontMetrics.ascent + fontMetrics.descent)
    }
}
