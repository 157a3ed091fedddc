/*
 * An item decoration that gives each ticket item a top gap: 20 dp at adapter position 0 and 25 dp
 * for every other position.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.utils.DisplayUtils

class TicketSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        if (holder != null) {
            // While an item has no adapter position, adapterPosition is NO_POSITION (-1), so it
            // gets the 25 dp branch.
            if (holder.adapterPosition == 0) {
                outRect.set(0, DisplayUtils.dpToPx(20), 0, 0)
            } else {
                outRect.set(0, DisplayUtils.dpToPx(25), 0, 0)
            }
        }
    }
}
