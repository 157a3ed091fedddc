/*
 * Item decoration for the comment list, which holds a header view followed by photo items in rows
 * of five. It offsets each photo by its column and row and paints a white band behind the photo
 * grid, starting at the header's bottom edge.
 */
package com.alsaria.comment.writeComment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.utils.DisplayUtils

internal class WriteCommentDecoration(private val fragment: WriteCommentFragment) : RecyclerView.ItemDecoration() {
    private val paintLazy = lazy { Paint().apply { color = Color.parseColor("#ffffff") } }
    private val paint: Paint by paintLazy
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view == fragment.headerLayout) return
        // Offsets are filled in only when none have already been set.
        if (outRect.isEmpty) {
            val position = parent.getChildAdapterPosition(view) - 1
            val pro: Int = DisplayUtils.dpToPx(15)
            val imgMargin = DisplayUtils.dpToPx(5)
            // The first photo is position 0. For column 2, left is 15dp + 10dp = 25dp and right is
            // -25dp.
            outRect.left = pro + position % 5 * imgMargin
            outRect.right = -outRect.left
            if (parent.adapter!!.itemCount < 6) {
                outRect.bottom = pro
            } else {
                // With six or more items, the first row gets 5dp below it and later rows get 20dp.
                outRect.bottom = if (position / 5 == 0) imgMargin else pro + imgMargin

            }
        }
    }
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val count = parent.adapter!!.itemCount - 1
        if (count > 0) {
            val screenWidth = DisplayUtils.getScreenWidth(fragment.context).toFloat()
            val itemWidth = (screenWidth - DisplayUtils.dpToPx(50)) / 5
            val paddingTop = fragment.headerLayout.bottom.toFloat()
            val pro = DisplayUtils.dpToPx(15).toFloat()
            val rows = (count - 1) / 5
            // Example: 7 photos give rows = 1 and a height of 15dp + 2 item widths + 5dp.
            val itemHeight = pro + (rows + 1) * itemWidth + rows * DisplayUtils.dpToPx(5)
            c.drawRect(0F, paddingTop, screenWidth, itemHeight + paddingTop, paint)
        }
    }
}
