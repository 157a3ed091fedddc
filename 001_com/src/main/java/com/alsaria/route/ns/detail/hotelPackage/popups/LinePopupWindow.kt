/*
 * A popup sized to 4/5 of the screen height, together with RecyclerView helpers for a list inside
 * it. LineItemDecoration draws one vertical line through the visible items using the popup's
 * paint, and also sets per-item top and bottom spacing. SpacingItemDecoration pads every item on
 * three sides. MatchWidthLayoutManager makes the default item layout params fill the list width.
 */
package com.alsaria.route.ns.detail.hotelPackage.popups

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.utils.DisplayUtils

class LinePopupWindow protected constructor() : BaseAnimPopupWindow(null) {
    /**
     * LineItemDecoration draws with this paint through its linePopup reference.
     */
    private var paint: Paint? = Paint()

    override fun getAnimHeight(): Int {
        // For example, 1920px on a 2400px screen.
        return DisplayUtils.getScreenHeight(context) * 4 / 5
    }

    internal class LineItemDecoration(private val linePopup: LinePopupWindow) : RecyclerView.ItemDecoration() {

        /**
         * dividerX is never assigned, so the line is drawn at x = 0.
         */
        private var dividerX = 0f

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The line starts at 0 unless the first item is visible, in which case it starts at
            // 28dp. It ends at the list height unless the last item is visible, in which case it
            // ends at that item's bottom. In the middle of a long list, the line therefore spans
            // the full height.
            var firstY = 0
            var lastY = parent.height
            val childCount = parent.childCount
            (0..childCount-1).map {
                parent.getChildAt(it)
            }.forEach {child ->
                val viewHolder = parent.getChildViewHolder(child)
                if (viewHolder != null) {
                    // A holder being removed reports NO_POSITION (-1), which matches neither the
                    // first nor the last position.
                    if (viewHolder.adapterPosition == 0) {
                        firstY = DisplayUtils.dpToPx(28)
                    }
                    // The non-null assertion throws if the RecyclerView has no adapter.
                    if (viewHolder.adapterPosition == parent.adapter!!.itemCount - 1) {
                        lastY = viewHolder.itemView.bottom
                    }
                }
            }
            c.drawLine(dividerX, firstY.toFloat(), dividerX, lastY.toFloat(), linePopup.paint)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val viewHolder = parent.getChildViewHolder(view)
            if (viewHolder != null) {
                // The first item gets an 18dp top gap and every other item gets 25dp; both
                // itemViewType branches give the same value. The last item also gets a 30dp bottom
                // gap.
                if (viewHolder.adapterPosition == 0) {
                    outRect.top = DisplayUtils.dpToPx(18)
                } else if (viewHolder.itemViewType % 2 == 0) {
                    outRect.top = DisplayUtils.dpToPx(25)
                } else {
                    outRect.top = DisplayUtils.dpToPx(25)
                }
                if (viewHolder.adapterPosition == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = DisplayUtils.dpToPx(30)
                }
            }
        }

    }

    internal class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        /*给每个Item的上、左、右设置间隔，最后一项额外设置底部间隔
        * */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val viewHolder = parent.getChildViewHolder(view)
            if (viewHolder != null) {
                outRect.top = DisplayUtils.dpToPx(20)
                outRect.left = DisplayUtils.dpToPx(15)
                outRect.right = DisplayUtils.dpToPx(15)

                if (viewHolder.adapterPosition == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = DisplayUtils.dpToPx(30)
                }
            }
        }
    }

    private class MatchWidthLayoutManager : LinearLayoutManager(null) {
        /**
         * Items without their own params fill the parent's width and wrap their content height.
         */
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
