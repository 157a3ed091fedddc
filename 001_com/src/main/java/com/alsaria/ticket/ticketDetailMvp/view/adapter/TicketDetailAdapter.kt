/*
 * Serves a RecyclerView by handing every adapter call to a chain of AdapterChainNode objects taken
 * from TicketDetailTypeProvider. Each call resets the shared ChainStep so the walk starts again at
 * the first node. getItemCount rebuilds itemTypes, and getItemViewType reads it by position, so
 * counting has to happen before view types are asked for.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.BaseRecyclerAdapter
import com.alsaria.android.foundation.business.adapterChain.ChainStep
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.TicketDetailTypeProvider

class TicketDetailAdapter(context: Context, typeConst: TicketDetailTypeProvider) : BaseRecyclerAdapter(context) {

    private val typeHelper: ChainStep
    private val items: ArrayList<AdapterChainNode>

    init {
        items = typeConst.getTypes()
        // The walk starts at index 0, and reset() is called before every use so that no call
        // continues a walk left unfinished by an earlier one.
        typeHelper = ChainStep(items, 0)
        for (node in items) {
            // Each node gets a reference to this adapter.
            node.adapter = this
        }
    }

    override fun onBindViewHolder(holder: SimpleHolder, i: Int) {
        bindHolder(holder, i)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): SimpleHolder {
        return createHolder(group, i)
    }

    /**
     * This is not an override, so an item decoration has to call it to get the chain's offsets.
     */
    fun getItemOffsets(outRect: Rect, i: Int, i1: Int) {
        typeHelper.reset().getItemOffsets2(outRect, i, i1)
    }

    override fun getItemCount(): Int {
        // itemTypes is cleared and refilled on every count, so it always matches the latest pass.
        itemTypes.clear()
        var position = 0
        var i = 0
        // 依次交给类型节点累计条目数
        while (i < 30) {
            position = typeHelper.reset().resolveItemType(position, i)
            i++
        }
        return position
    }

    override fun getItemViewType(position: Int): Int {
        return itemTypes[position]
    }

    fun createHolder(parent: ViewGroup, i: Int): SimpleHolder {
        // The !! throws if no node in the chain creates a holder for this view type.
        return typeHelper.reset().createViewHolder(context, parent, i)!!
    }

    fun bindHolder(holder: SimpleHolder, i: Int) {
        typeHelper.reset().bindViewHolder(context, holder, i)
    }
}
