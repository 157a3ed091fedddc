/*
 * Builds a home screen list by handing every RecyclerView callback to a shared ChainStep over an
 * ordered list of section nodes. Each node gets this adapter as a back-reference. getItemCount
 * walks the nodes to get the item total and rebuilds itemTypes, which getItemViewType then reads
 * by position. So the count pass must run before view types are looked up. Item ids are simply
 * positions.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.BaseRecyclerAdapter
import com.alsaria.android.foundation.business.adapterChain.ChainStep
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder

class HomeAdapter(context: Context) : BaseRecyclerAdapter(context) {
    private val handlers = arrayListOf<AdapterChainNode>()
    /**
     * The single ChainStep is shared by every callback below, and each call resets it before
     * delegating.
     */
    private val chain = ChainStep(handlers, 0)

    init {
        // The order of the handlers is the order of the sections in the list
        handlers.run {
            add(BannerChainAdapter.getInstance())
            add(HomeChannelAdapter.getInstance())
            add(HomeChannelAdapter.getInstance())
            add(HomeChannelAdapter.getInstance())
            add(HomeIconAdapter.getInstance())
            add(EventChainAdapter.getInstance())
            add(TravelTipAdapter.getInstance())
            add(HomeSpecialAdapter.getInstance())
            add(HotCityAdapter.getInstance())
            add(BannerAdapter.getInstance())
            add(HotBannerItem.getInstance())
            add(StoreAdapter.getInstance())
            add(HomeTabsAdapter.getInstance())
            add(TabProductAdapter.getInstance())
            add(HomeFooterItem.getInstance())
            add(ProtocolAdapter.getInstance())
        }
        handlers.forEach {
            // Nodes need this back-reference before any callback reaches them.
            it.adapter = this
        }
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        return createHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: SimpleHolder) {
        // Delegates to applyFullSpan, which also calls the base attach handler.
        applyFullSpan(holder)
    }

    fun applyFullSpan(holder: SimpleHolder) {
        super.onViewAttachedToWindow(holder)
        // Throws ClassCastException unless the RecyclerView uses a StaggeredGridLayoutManager.
        val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Every view type except 13 spans the full width
        if (holder.itemViewType != 13)
            lp.isFullSpan = true
    }


    override fun getItemCount(): Int {

        itemTypes.clear()
        var position: Int = 0
        (0 until handlers.size).forEach {
            // Each call starts at the position returned for the previous node, and the last value
            // is the total; e.g. returns of 1, 3, 3 give a count of 3.
            position = chain.reset().resolveItemType(position, it)
        }

        return position
    }


    override fun getItemViewType(position: Int): Int {
        // Throws if position is outside the itemTypes rebuilt by getItemCount.
        return itemTypes[position]
    }

    fun applyItemOffsets(outRect: Rect, position: Int, spanIndex: Int) {
        chain.reset().getItemOffsets2(outRect, position, spanIndex)
    }

    override fun getItemOffsets(outRect: Rect, position: Int, spanIndex: Int, view: View, parent: RecyclerView) {
        chain.reset().getItemOffsets(outRect, position, spanIndex, view, parent)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        // Throws NullPointerException if no node returns a holder for viewType.
        return chain.reset().createViewHolder(context, parent, viewType)!!
    }

    fun bindHolder(holder: SimpleHolder, position: Int) {
        chain.reset().bindViewHolder(context, holder, position)
    }

    override fun getItemId(position: Int): Long {
        // With stable ids on, an item's id changes whenever its position shifts.
        return position.toLong()
    }

}
