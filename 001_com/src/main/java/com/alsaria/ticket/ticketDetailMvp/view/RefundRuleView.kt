/*
 * Shows refund rules as a two-column table with a grey header row and a row for each rule, framed
 * by grid lines drawn by hand. setTicketRacVo inflates the header and then one row for each entry
 * in complexRacList, appending to this vertical layout. dispatchDraw then paints the borders over
 * the drawn children, using each row's and cell's bounds.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketRacVo

class RefundRuleView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * The shared 1px light-grey paint that dispatchDraw uses for every grid line.
     */
    private val linePaint: Paint = Paint()
    private var ticketRacVo: ClientTicketRacVo? = null


    init {
        linePaint.color = Color.parseColor("#E4E4E4")
        linePaint.strokeWidth = 1f
        orientation = LinearLayout.VERTICAL
    }


    fun setTicketRacVo(ticketRacVo: ClientTicketRacVo?) {
        if (ticketRacVo == null) return

        this.ticketRacVo = ticketRacVo
        addHeaderRow(ticketRacVo)
        addRuleRows(ticketRacVo)
    }

    private fun addHeaderRow(ticketRacVo: ClientTicketRacVo) {
        inflate(context, R.layout.refund_rule_view, this)
        // Reads the header back as child 0, so this relies on the header being the first row ever
        // inflated into this view.
        val first = getChildAt(0) as ViewGroup
        first.setBackgroundColor(Color.parseColor("#F0F0F0"))

        val firstTitle = first.getChildAt(0) as TextView
        val secondTitle = first.getChildAt(1) as TextView
        DisplayUtils.setPadding(firstTitle, 5, 5, 5, 5, true)
        DisplayUtils.setPadding(secondTitle, 5, 5, 5, 5, true)

        // tableTitle must hold at least two entries, because both indices are read without a
        // bounds check.
        firstTitle.text = ticketRacVo.tableTitle[0]
        secondTitle.text = ticketRacVo.tableTitle[1]
    }

    private fun addRuleRows(ticketRacVo: ClientTicketRacVo) {
        for (racVo in ticketRacVo.complexRacList) {
            inflate(context, R.layout.refund_rule_view, this)
            val cur = getChildAt(childCount - 1) as ViewGroup
            val firstRule = cur.getChildAt(0) as TextView
            val secondRule = cur.getChildAt(1) as TextView

            firstRule.text = racVo.timeZoneDesc
            secondRule.text = racVo.rule
        }
    }


    /**
     * Draws over the children after super has painted them. Each cell gets a left and a top edge,
     * each row a right edge, and the last row a bottom edge, so together these close the grid.
     */
    @Suppress("ConvertLambdaToReference")
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        if (childCount == 0) return

        // Every child is cast to ViewGroup, which holds for rows inflated from refund_rule_view.
        val rowList = (0 until childCount).map { getChildAt(it) }.map { it as ViewGroup }

        for (rowView in rowList) {
            val top = rowView.top.toFloat()
            val bottom = rowView.bottom.toFloat()

            val itemList = (0 until rowView.childCount).map { rowView.getChildAt(it) }

            for (itemView in itemList) {
                // The 1px inset keeps lines on a cell's left edge and on the right edges inside
                // the drawable bounds instead of on the clipped boundary pixel.
                canvas.drawLine(itemView.left + 1f, top, itemView.left + 1f, bottom, linePaint)
                canvas.drawLine(itemView.left + 1f, top, itemView.right - 1f, top, linePaint)
            }

            canvas.drawLine(rowView.right - 1f, top, rowView.right - 1f, bottom, linePaint)
        }


        // draw last line
        val lastRowView = getChildAt(childCount - 1)
        // Only the last row gets a bottom line, because the top line of each lower row already
        // separates it from the row above.
        val bottom = lastRowView.bottom - 1f
        canvas.drawLine(lastRowView.left + 1f, bottom, lastRowView.right - 1f, bottom, linePaint)
    }
}
