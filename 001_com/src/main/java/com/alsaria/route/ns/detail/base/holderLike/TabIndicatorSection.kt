/*
 * Shows a tab indicator as one row of a chained adapter and forwards tab clicks, with the current
 * tab names, to a TagBinder. The section keeps the names, the TagBinder and the holder it created
 * last. setTabNames only stores the names while no holder exists. Once a holder exists, it
 * rebuilds the live indicator and keeps the previously checked tab selected by name. selectTab
 * also works on that stored holder and does nothing before one is created.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R

/**
 * Tab 指示器
 */
class TabIndicatorSection(viewType: Int) : AdapterChainNode() {
    private var tabNames: List<String>? = null
    /**
     * Holds only the most recently created holder, which setTabNames and selectTab update.
     */
    private var indicatorHolder: SimpleHolder? = null
    private var clickListener: TagBinder? = null

    init {
        types.add(viewType)
    }

    fun setTagBinder(clickListener: TagBinder?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): TagBinder? {
        return clickListener
    }

    fun getTabNames(): List<String>? {
        return tabNames
    }

    fun setTabNames(tabNames: List<String>?) {
        // A null list is ignored and the previous names stay.
        if (tabNames == null) return
        this.tabNames = tabNames
        notifyEnabled = true
        if (indicatorHolder != null) {
            val indicatorView = indicatorHolder!!.itemView as CommonIndicator
            indicatorView.setTabClickListener(null)
            // Looks up the old checked tab's name in the new list. If the name is missing, indexOf
            // gives -1, and maxOf clamps it to 0. Example: old ["A","B"] with 1 checked and new
            // ["B","C"] gives index 0.
            val checkedIndex = if(indicatorView.checkedIndex != -1 ) this.tabNames!!.indexOf(indicatorView.getTabNames()!!.get(indicatorView.checkedIndex)) else 0
            indicatorView.setTabNames(this.tabNames, maxOf(checkedIndex, 0))
            indicatorView.setTabClickListener(View.OnClickListener {
                if (getClickListener() != null) {
                    getClickListener()!!.bindTags(it, getTabNames()!!)
                }
            })
        }
        notifyDataChange(tabNames)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, itemType: Int) {
        outRect.top = DisplayUtils.dp2px(6)

    }

    override fun resolveItemType(viewType: Int, position: Int): Int {
        var new_viewType = viewType
        // Claims an outer view type only for a non-empty name list, in the same way as the
        // recommend section.
        if (tabNames != null && !tabNames!!.isEmpty()) {
            adapter.itemTypes.put(new_viewType, position)
            new_viewType += 1
        }
        return new_viewType
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // Reselection is allowed, so tapping the current tab still reaches the click listener.
        indicatorHolder = SimpleHolder(context, R.layout.ns_tab_indicator, parent)
        (indicatorHolder!!.itemView as CommonIndicator).setReselectAllowed(true)
        (indicatorHolder!!.itemView as CommonIndicator).setTabNames(tabNames)
        (indicatorHolder!!.itemView as CommonIndicator).setTabClickListener(View.OnClickListener {
            if (getClickListener() != null) {
                getClickListener()!!.bindTags(it, getTabNames()!!)
            }
        })
        return indicatorHolder
    }

    public fun selectTab(position: Int){
        (indicatorHolder?.itemView as? CommonIndicator)?.also {
            it.selectTab(position)
        }
    }

    /**
     * Left empty, because the view's content is set in createViewHolder and setTabNames.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {

    }
}
