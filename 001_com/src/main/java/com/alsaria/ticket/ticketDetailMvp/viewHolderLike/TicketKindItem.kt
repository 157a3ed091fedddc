/*
 * Adds one tappable row to an adapter chain, and the row appears only after a non-empty kindCode
 * is set. resolveItemType registers the row with the adapter, createViewHolder builds a white text
 * row with a right-side drawable, and a tap opens kindCode as a URL through HybridNavigator.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R

class TicketKindItem : AdapterChainNode() {
    var kindCode: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                field = value
                notifyDataChange(value)
            }
        }
        get() = field

    init {
        types.add(21)
    }

    override fun getItemOffsets2(outRect: Rect, viewType: Int, position: Int) {
        // Leaves a 10dp gap above the row.
        outRect.top = DisplayUtils.dpToPx(10)
    }

    override fun resolveItemType(viewType: Int, position: Int): Int {
        var viewType = viewType
        // Registers this node's item at the given position only when there is something to show
        if (!TextUtils.isEmpty(kindCode)) {
            // Example: viewType 3, position 5 and a non-empty kindCode map 3 to 5 and return 4;
            // with no kindCode, 3 comes back unchanged and the adapter gets no entry.
            adapter.itemTypes.put(viewType, position)
            viewType++
        }
        return viewType
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val view = LayoutInflater.from(context).inflate(R.layout.ticket_kind_view, parent, false)
        val textView = view as TextView
        textView.text = "多园多日票"
        view.setBackgroundColor(Color.WHITE)
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.solid_right_ic, 0)
        // kindCode is read when the row is tapped, so a later set takes effect without rebuilding
        // the view.
        view.setOnClickListener { HybridNavigator.startActivityWithUrl(context, kindCode, "多园多日票", false) }
        return SimpleHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, viewType: Int) {
    }
}
