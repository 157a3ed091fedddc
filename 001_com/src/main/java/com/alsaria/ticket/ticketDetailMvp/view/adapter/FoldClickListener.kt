/*
 * Handles taps on a spec row's fold area by flipping its goods list through
 * TicketGoodsAdapter.toggleExpand, swapping that row's fold icon to match, then reporting the
 * click to the Sensors analytics helper.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.view.View
import android.widget.ImageView

import com.alsaria.ticket.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class FoldClickListener(private val goodsAdapter: TicketGoodsAdapter,
                                private val itemView: View) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // toggleExpand returns the new state. Only the icon is updated here, without
        // rebinding the outer item.
        val isExpand = goodsAdapter.toggleExpand()
        // The icon is looked up in the row view captured at construction, so each bound row needs
        // its own listener instance.
        val foldIcon = itemView.findViewById<ImageView>(R.id.fold_view)
        foldIcon.setImageResource(
            if (isExpand) R.drawable.folded else R.drawable.unfolded)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
