/*
 * Drives the travel home RecyclerView by delegating every adapter callback to an ordered chain of
 * section nodes. Each node is pointed back at this adapter so it can write into the shared
 * itemTypes map. getItemCount rebuilds that map on each call. View types, offsets, holder creation
 * and binding all read the map or pass through a freshly reset ChainStep. Changing selectedType
 * refreshes only the first row of HomeConfig's codeThree type.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.BaseRecyclerAdapter
import com.alsaria.android.foundation.business.adapterChain.ChainStep
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.main.travelHome.util.HomeConfig

class TravelHomeAdapter(context: Context) : BaseRecyclerAdapter(
    context
) {
    private val realChain: ChainStep
    var selectedType: String = "0"
        set(value) {
            var position: Int
            var i: Int? = null
            var index: Int
            if (field != value) {
                field = value
                index = 0
                val tempSize = itemCount
                var tempIndex = 0
                // find the first position that shows the selectable item type
                while (tempIndex < tempSize) {
                    if (itemTypes[tempIndex] == HomeConfig.getInstance().codeThree) {
                        index = tempIndex
                        tempIndex = tempSize
                        i = index
                    }
                    ++tempIndex
                }
                if (i != null) {
                    position = i.toInt()
                    this.notifyItemChanged(position, position.toString())
                }
            }
        }

    init {
        val chain: MutableList<AdapterChainNode> = ArrayList<AdapterChainNode>()
        chain.add(ChannelChain.instance)
        chain.add(TravelHomeOrderAdapter.getInstance())
        chain.add(TicketSectionDelegate.Companion.shared)
        chain.add(HotTravelAdapter.Companion.instance)
        chain.add(PromoAdChain.instance)
        chain.add(TravelHomeTabDelegate.Companion.getInstance())
        chain.add(TravelRecommendAdapter.getInstance())
        chain.add(FoodAdapter.Companion.instance)
        chain.add(HotelHistoryAdapter.Companion.instance)
        chain.add(NearbyHotelAdapter.getInstance())
        chain.add(LookMoreAdapter.Companion.instance)
        chain.add(SpacerAdapter.getInstance())
        // resolveItemType writes through adapter2!!, so every node must be linked here before the
        // first count. ChannelChain and PromoAdChain are shared singletons, so a newer
        // TravelHomeAdapter repoints them.
        for (node in chain) {
            node.adapter2 = this
        }
        realChain = ChainStep(chain, 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as SimpleHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return this.createHolder(viewGroup, type)
    }

    override fun getItemCount(): Int {
        itemTypes.clear()
        var index = 0
        var tempSize = HomeConfig.getInstance().codeFifteen
        var tempIndex = 0
        // Runs codeFifteen passes, each on a reset chain, feeding the running row count back in.
        // The last returned count is the item total.
        while (tempIndex < tempSize) {
            index = realChain.reset().resolveItemType(index, tempIndex)
            ++tempIndex
        }
        return index
    }


    override fun getItemViewType(position: Int): Int {
        // Valid only after getItemCount has filled itemTypes; a position it did not map throws.
        return itemTypes[position]!!
    }

    override fun getItemOffsets(outRect: Rect, itemPos: Int, itemType: Int) {
        realChain.reset().getItemOffsets2(outRect, itemPos, itemType)
    }

    override fun createHolder(parent: ViewGroup, type: Int): SimpleHolder {
        return realChain.reset().createViewHolder(
            context,
            parent,
            type
        )!!
    }

    override fun bindHolder(holder: SimpleHolder, position: Int) {
        realChain.reset().bindViewHolder(context, holder, position)
    }

}
