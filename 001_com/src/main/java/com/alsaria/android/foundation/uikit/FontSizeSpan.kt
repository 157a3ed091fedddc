/*
 * Draws a text range at a fixed sp size, centered vertically in its line. Both measuring and
 * drawing use a fresh copy of the incoming paint with only the text size changed.
 */
package com.alsaria.android.foundation.uikit

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.alsaria.android.foundation.utils.DisplayUtils

class FontSizeSpan(private val fontSize: Int) : ReplacementSpan() {
    private var textPaint: TextPaint? = null

    /**
     * Width comes from the resized copy, and fm is left untouched.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        createTextPaint(paint).let {
            return it.measureText(text.subSequence(start, end).toString()).toInt()
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        createTextPaint(paint).let {
            val fm = it.fontMetrics
            // The drawn baseline y - transY works out to (top + bottom)/2 - (ascent + descent)/2.
            // For example, top 0, bottom 60, ascent -30 and descent 10 give baseline 40, so the
            // glyphs span 10 to 50 around the line's middle at 30.
            val height = fm.descent + y + y + fm.ascent
            val transY = height / 2f - (bottom + top) / 2f
            canvas.drawText(text.subSequence(start, end).toString(), x, y - transY, it)
        }
    }

    private fun createTextPaint(paint: Paint?): TextPaint {
        TextPaint(paint).let {
            textPaint = it
            it.textSize = DisplayUtils.sp2px(fontSize.toFloat()).toFloat()
            return it
        }
    }
}
