/*
 * Places the travel-tip row in the home page adapter chain through one shared node. updateTips
 * stores the list, sets notifyEnabled and calls notifyDataChange. resolveItemType then reserves
 * one position of type 6 if the list is non-empty, and bindViewHolder passes the list to the row's
 * TravelTipView.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.newHome.bizViews.TravelTipView

/**
 * A page-level component "travel tip" in the adapter chain
 */
class TravelTipAdapter private constructor() : AdapterChainNode() {

    companion object {
        private val instance = TravelTipAdapter()

        fun getInstance() = instance
    }

    private var tips: List<CrumbInfoModel.Info>? = null

    init {
        // item view type of the travel tip
        types.add(6)
    }

    fun updateTips(tips: List<CrumbInfoModel.Info>?) {
        this.tips = tips
        notifyEnabled = true
        notifyDataChange(tips)
    }

    override fun getItemOffsets2(outRect: Rect, itemPos: Int, type: Int) {
        outRect.left = DisplayUtils.dpToPx(10f)
        outRect.top = DisplayUtils.dpToPx(12f)
        outRect.right = DisplayUtils.dpToPx(10f)
    }

    /**
     * Claims one position when tips is non-empty and returns the next free one. With itemPos 3 it
     * records type at 3 in adapter.itemTypes and returns 4; with no tips it returns 3 and records
     * nothing.
     */
    override fun resolveItemType(itemPos: Int, type: Int): Int {
        var pos = itemPos
        if (CollectionUtils.isNotEmpty(this.tips)) {
            adapter.itemTypes.put(pos, type)
            ++pos
        }
        return pos
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.main_home_travel_tip, parent)

    }

    /**
     * Pushes tips only on the first bind after updateTips and then clears the flag, so rebinding
     * without new data leaves the view as it was. The cast requires the main_home_travel_tip root
     * to be a TravelTipView.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, type: Int) {
        if (notifyEnabled) {
            notifyEnabled = false
            (holder.itemView as TravelTipView).setTips(tips)
        }
    }

}
