/*
 * An item decoration that adds a 5 dp gap above every item and no inset on the other sides.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.utils.DisplayUtils

class DateListSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only views that map to a view holder get the offset, and the other edges stay at 0.
        if (parent.getChildViewHolder(view) != null){
            outRect.set(0,DisplayUtils.dpToPx(5),0,0)
        }
    }
}
