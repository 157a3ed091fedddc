/*
 * Adds a legal-instructions row to an adapter chain when the reservation instructions carry a
 * legal description. A setter stores the DTO, raises notifyEnabled and calls notifyDataChange.
 * resolveItemType then claims a slot only while legalDescription has items, and binding writes the
 * description as numbered lines into the inflated layout.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.route.R
import com.alsaria.route.ns.bean.ReservationInstructionsDTO

class ReservationInstructionsHolder(type: Int): AdapterChainNode() {

    init {
        types.add(type)
    }

    private var reservationInstructions: ReservationInstructionsDTO? = null

    fun setReservationInstructions(reservationInstructions: ReservationInstructionsDTO?) {
        this.reservationInstructions = reservationInstructions
        // The flag is raised before notifyDataChange so that the bind triggered by this change
        // writes the new text.
        notifyEnabled = true
        notifyDataChange(reservationInstructions)
    }

    override fun resolveItemType(position: Int, itemType: Int): Int {
        if (hasContent()) {
            adapter.itemTypes.put(position, itemType)
            return position + 1
        }
        return position
    }

    fun hasContent(): Boolean {
        // The inner return exits hasContent with the result of hasAnyItems, and a null DTO yields
        // false through the elvis operator.
        return reservationInstructions?.run {
            return hasAnyItems(legalDescription)
        } ?: false
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.ns_detail_before_legal_layout, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Writes the text on every bind, so a newly created or rebound view also shows it.
        if (notifyEnabled || reservationInstructions != null) {
            // The flag is cleared once the text has been written.
            notifyEnabled = false
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tip_legal_view).apply {
                text = formatNumberedLines(reservationInstructions!!.legalDescription)
            }
        }
    }

    private fun formatNumberedLines(items: List<String>?): String {
        return StringBuilder().apply {
            if (items != null) {
                items.forEachIndexed { index, s ->
                    if (items.size > 1) {
                        append(index + 1)
                        append(".")
                    }
                    append(s)
                    if (index < items.size - 1) {
                        append("\n")
                    }
                }
            }
        }.toString()
    }

    /**
     * No spacing is added around this row.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {
    }
}
