/*
 * Draws a tag icon with centred white label text in front of a paragraph's first line, and indents
 * the text to make room for it. The first line gets the icon width plus 3 dp as its margin, and
 * later lines get 12 dp. drawLeadingMargin paints the icon, then the label over it; an empty or
 * null tagName leaves only the icon.
 */
package com.alsaria.android.main.travelHome.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import androidx.core.content.ContextCompat
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R

class HotelTicketTagSpan(context: Context, private val tagName: String?) : LeadingMarginSpan.LeadingMarginSpan2 {

    private val tagIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.hotel_ticket_tag)
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_ffffff)
        textSize = DisplayUtils.dp(10).toFloat()
    }

    override fun getLeadingMargin(first: Boolean): Int =
            if (first)
                (tagIcon?.intrinsicWidth ?: 0) + DisplayUtils.dp(3)
            else
                DisplayUtils.dp(12)

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        tagIcon?.let {
            // Uses the top of the layout's first line, so the icon sits at the top of the text
            // whichever line the call is for.
            val lineTop = layout.getLineTop(0)
            it.setBounds(x, lineTop, x + it.intrinsicWidth, lineTop + it.intrinsicHeight)
            it.draw(c)
            drawTagText(c)
        }
    }

    private fun drawTagText(canvas: Canvas) {
        if (TextUtils.isEmpty(tagName)) return
        // Centres the label across the icon width. Vertically, its ascent box is centred between
        // the icon top and 4 dp above the icon bottom. With icon height 48, a 12 px margin and
        // ascent 28, the baseline is 28 + (36 - 28) / 2 = 32.
        val startX = ((tagIcon?.intrinsicWidth ?: 0) - measureTagText(true)) / 2f
        val startY = (tagIcon?.intrinsicHeight ?: 0) - DisplayUtils.dp(4) // marginBottom 之前y 坐标
        val textBaseLine = measureTagText(false)
        canvas.drawText(tagName, startX, textBaseLine + (startY - textBaseLine) / 2f, textPaint)
    }

    private fun measureTagText(measureWidth: Boolean): Float {
        return if (measureWidth)
            textPaint.measureText(tagName)
        else
            -textPaint.fontMetrics.ascent

    }

    override fun getLeadingMarginLineCount(): Int = 1
}
