/*
 * Supplies one empty Space row for the HomeConfig.codeFourteen item type in the adapter chain,
 * with a 30dp gap above it. The shared instance registers its type when it is created, claims one
 * position each time a layout is resolved, and binds nothing.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.Space
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.travelHome.util.HomeConfig

class SpacerAdapter private constructor() : AdapterChainNode() {
    companion object {
        private val INSTANCE = SpacerAdapter()
        @JvmStatic
        val instance = INSTANCE
    }

    init {
        types.add(HomeConfig.codeFourteen)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        outRect.set(0, DisplayUtils.dp(30), 0, 0)
    }

    override fun resolveItemType(position: Int, viewType: Int): Int {
        adapter2.getPositionTypes().put(position, viewType)
        // Records this position's type in the shared map and returns the next free position, so
        // each call claims exactly one row (for example, 4 gives 5).
        return position + 1
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder {
        return SimpleHolder(Space(context))
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
    }
}
