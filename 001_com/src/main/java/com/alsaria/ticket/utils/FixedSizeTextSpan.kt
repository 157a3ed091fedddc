/*
 * Draws a span's text at a fixed dp size with its own paint, ignoring the TextView's text size,
 * and centres it vertically in the line.
 */
package com.alsaria.ticket.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.alsaria.android.foundation.utils.DisplayUtils

class FixedSizeTextSpan(private val fontSize: Int) : ReplacementSpan() {
    /**
     * Size is converted to pixels once; colour is never set, so the text uses Paint's default
     * colour rather than the TextView's.
     */
    private val textPaint: TextPaint = TextPaint(ANTI_ALIAS_FLAG)
            .apply {
                textSize = DisplayUtils.dpToPx(fontSize).toFloat()
            }

    /**
     * Measures with the span's own paint so the reserved width matches what draw paints; fm is
     * left untouched, so the line height comes from the rest of the line.
     */
    override fun getSize(paint: Paint?, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val sourceSubstring = text.subSequence(start, end).toString()
        return textPaint.measureText(sourceSubstring).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint?) {
        val fontMetrics = textPaint.fontMetrics

        val sourceSubstring = text.subSequence(start, end).toString()
        // Compares the glyph centre with the line centre. With y=40, ascent -20 and descent 5 the
        // glyph centre is 32.5; top 0 and bottom 50 give 25, so the text is drawn with baseline
        // 32.5.
        val distanceMiddleTextToLineCenter = ((y + fontMetrics.descent + y + fontMetrics.ascent) / 2) - (top + bottom) / 2f
        canvas.drawText(sourceSubstring, x, y - distanceMiddleTextToLineCenter, textPaint)
    }

}
