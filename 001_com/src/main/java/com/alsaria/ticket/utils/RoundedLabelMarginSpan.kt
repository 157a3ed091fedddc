/*
 * Draws a rounded label box containing short text in the leading margin of a paragraph's first
 * line, reserving room for it so the text starts after the label. The label text uses its own
 * dp-sized paint. The box height comes from the TextView's font metrics, and setStroke switches
 * the box between outline and fill.
 */
package com.alsaria.ticket.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.widget.TextView

import com.alsaria.android.foundation.utils.DisplayUtils

class RoundedLabelMarginSpan(private val spanText: String, textView: TextView, textSize: Int, borderColor: Int, textColor: Int) : LeadingMarginSpan.LeadingMarginSpan2 {
    private val borderPaint = Paint(ANTI_ALIAS_FLAG)
    private var stroke = true
    private val textPaint = TextPaint(ANTI_ALIAS_FLAG)
    private val padding = DisplayUtils.dpToPx(2)
    private val cornerRadius = DisplayUtils.dpToPx(2).toFloat()
    private val boundsRect = RectF()
    private val textBounds = Rect()

    init {
        // Changes the TextView itself; top font padding no longer shifts the first line relative
        // to the box.
        textView.includeFontPadding = false
        borderPaint.style = Paint.Style.STROKE
        // borderPaint never draws text; it carries the TextView's size so getTextHeight gives that
        // font's ascent-to-descent height.
        borderPaint.textSize = textView.paint.textSize
        borderPaint.color = borderColor
        textPaint.textSize = DisplayUtils.dpToPx(textSize).toFloat()
        textPaint.color = textColor
    }

    fun setStroke(stroke: Boolean) {
        this.stroke = stroke
        borderPaint.style = if (stroke) Paint.Style.STROKE else Paint.Style.FILL
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return if (first) {
            (textPaint.measureText(spanText) + DisplayUtils.dpToPx(4+5)).toInt()
        } else {
            0
        }
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout) {
        // Positions from the layout's first line rather than the top argument; the box itself is
        // placed at fixed y values from 1 to the text height minus 1.
        val currentLineTop = layout.getLineTop(0)
        boundsRect.set(x.toFloat(), 1f, x.toFloat() + textPaint.measureText(spanText) + (2 * padding), getTextHeight() - 1)


        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, borderPaint)


        textPaint.getTextBounds(spanText, 0, spanText.length, textBounds)
        // For example, a box 40 high and text bounds from -20 to 5 around the baseline give a
        // baseline 30 below the first line's top.
        val textBaseline = currentLineTop + (((boundsRect.height() + textBounds.height()) - textBounds.bottom) / 2)

        canvas.drawText(spanText, x.toFloat() + padding, textBaseline.toFloat(), textPaint)
    }

    private fun getTextHeight(): Float {
        val fontMetrics = borderPaint.fontMetrics
        return fontMetrics.descent - fontMetrics.ascent
    }

    /**
     * Limits the margin to the first line, matching getLeadingMargin.
     */
    override fun getLeadingMarginLineCount(): Int {
        return 1
    }
}
