/*
 * Draws light grey horizontal divider lines over a RecyclerView's visible children: one along each
 * child's top edge, plus a closing line along the last child's bottom edge.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.utils.DisplayUtils

/**
 * item间的分隔线
 */
internal class SpecDividerDecoration : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint()

    init {
        paint.color = Color.parseColor("#E4E4E4")
    }

    /**
     * onDrawOver paints after the items, so the lines sit on top of item content.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val distance = DisplayUtils.dp2px(15)
            // The first child gets a full-width line, and later ones are inset by 15dp at both
            // ends. For example, if dp2px(15) gives 45 and a child is 360px wide, the line runs
            // from 45 to 315.
            val startX = if (i == 0) 0f else distance.toFloat()
            val endX = if (i == 0) view.width.toFloat() else (view.width - distance).toFloat()
            c.drawLine(startX, view.top.toFloat(), endX, view.top.toFloat(), paint)
            if (i == parent.childCount - 1) {
                // Subtracting one pixel keeps the bottom line inside the last child's bounds.
                c.drawLine(0f, view.bottom - 1.toFloat(), view.width.toFloat(), view.bottom - 1.toFloat(), paint)
            }
        }
    }
}
