/*
 * Walks a list of AdapterChainNode objects for one dispatch, keeping a cursor into that list. Each
 * method hands the call to the node at the cursor and advances the cursor first, so a node that
 * does not claim the view type calls back into this step and reaches the next node.
 */
package com.alsaria.android.foundation.business.adapterChain

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 处理一个类型的整个步骤
 *
 */
class ChainStep(private val handlers: ArrayList<AdapterChainNode>, private var position: Int) : ChainHandler {
    /**
     * 获取条目之间的间距
     *
     * @param outRect
     * @param index
     * @param viewType
     */
    override fun getItemOffsets2(outRect: Rect, index: Int, viewType: Int) {
        // Once the cursor is past the last node nothing happens; the other void methods behave the
        // same way.
        if (handlers.size > position) {
            handlers[position].getItemOffsets4(advance(),outRect, index, viewType)
        }
    }

    override fun getItemOffsets(outRect: Rect, index: Int, viewType: Int, view: View, parent: RecyclerView) {
        if (handlers.size > position) {
            handlers[position].getItemOffsets3(advance(),outRect, index, viewType, view, parent)
        }

    }

    /**
     * @param viewType
     * @return resolve的最后一步修改结果会被返回
     */
    override fun resolveItemType(index: Int, viewType: Int): Int {
        // Past the end, the incoming index is returned, so an unclaimed type at index 5 resolves
        // to 5.
        return if (handlers.size > position) {
            return handlers[position].resolveItemType(advance(),index, viewType)
        } else {
            index
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, index: Int): SimpleHolder? {
        // Null means that no node claimed the view type.
        return if (handlers.size > position) {
            return handlers[position].createViewHolder(advance(),context, parent, index)
        } else {
            null
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, index: Int) {
        if (handlers.size > position) {
            handlers[position].bindViewHolder(advance(),context, holder, index)
        }
    }

    /**
     * This mutates and returns the same object, so a single walk uses up the step.
     */
    private fun advance():ChainStep{
        position++
        return this
    }
    /**
     * Call this before reusing a step for a new dispatch; otherwise it starts from the old cursor
     * and skips nodes.
     */
    fun reset():ChainStep{
        position = 0
        return this
    }
}
