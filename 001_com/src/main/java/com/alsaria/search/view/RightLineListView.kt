/*
 * Draws a one-pixel divider down the right edge of the ListView, under its rows.
 */
package com.alsaria.search.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ListView

class RightLineListView : ListView{

    private val linePaint = Paint()

    constructor(context: Context,attrs:AttributeSet): super(context, attrs) {
        linePaint.color = Color.parseColor("#E4E4E4")
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Using width - 1 keeps the line inside the view's bounds; it is drawn before super so
        // that child rows paint over it.
        canvas.drawLine((width - 1).toFloat(), 0.toFloat(), (width - 1).toFloat(), height.toFloat(), linePaint)
        super.dispatchDraw(canvas)
    }
}
