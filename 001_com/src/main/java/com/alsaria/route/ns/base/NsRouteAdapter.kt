package com.alsaria.route.ns.base

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.BaseRecyclerAdapter
import com.alsaria.android.foundation.business.adapterChain.ChainStep
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder

/**
 * Every use of chain first calls reset(), so a single ChainStep instance serves all binding,
 * creation, offset and counting walks.
 */
class NsRouteAdapter(context: Context, private val typeConst: NsRouteTypeConst) :
    BaseRecyclerAdapter(context) {

    private val items = typeConst.getTypes()
    private val chain: ChainStep = ChainStep(items, 0)

    init {
        // Only nodes already in the list at construction receive adapter set; the list is shared
        // with typeConst.
        items.forEach { step ->
            step.adapter = this
        }
    }

    override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
        bindSimpleHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        return createSimpleHolder(parent, viewType)
    }

    fun applyItemOffsets(outRect: Rect, position: Int, edge: Int) {
        chain.reset().getItemOffsets2(outRect, position, edge)
    }

    override fun getItemCount(): Int {
        // itemTypes is cleared and rebuilt here. Each resolveItemType result is fed in as the
        // start of the next type index, and the final value is the item count.
        itemTypes.clear()
        var start = 0
        for (i in 0 until typeConst.getTypeCount()) {
            start = chain.reset().resolveItemType(start, i)
        }
        return start
    }

    override fun getItemViewType(position: Int): Int {
        // Reads the types recorded by the last getItemCount pass.
        return itemTypes[position]
    }

    fun createSimpleHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        // Throws NullPointerException when no node creates a holder for viewType.
        return chain.reset().createViewHolder(context, parent, viewType)!!
    }

    fun bindSimpleHolder(holder: SimpleHolder, position: Int) {
        chain.reset().bindViewHolder(context, holder, position)
    }

}
