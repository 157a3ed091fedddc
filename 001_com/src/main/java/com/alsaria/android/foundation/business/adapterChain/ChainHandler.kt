/*
 * Contract shared by chain nodes and the chain step for item spacing, view-type resolution, holder
 * creation and binding. getItemOffsets has an empty default body; the other four methods are
 * abstract.
 */
package com.alsaria.android.foundation.business.adapterChain

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ChainHandler {

    /**
     * 避免直接实现接口时必须实现itemOffsets方法
     */
    /**
     * 获取条目之间的间距
     *
     * @param outRect
     * @param index
     * @param viewType
     */
    fun getItemOffsets(outRect: Rect, index: Int, viewType: Int, view: View, parent: RecyclerView) {

    }

    /**
     * 获取条目之间的间距
     *
     * @param outRect
     * @param index
     * @param viewType
     */
    fun getItemOffsets2(outRect: Rect, index: Int, viewType: Int)

    fun resolveItemType(index: Int, viewType: Int): Int

    /**
     * The third parameter is named index, but ChainStep forwards it as a view type.
     */
    fun createViewHolder(context: Context, parent: ViewGroup, index: Int): SimpleHolder?

    fun bindViewHolder(context: Context, holder: SimpleHolder, index: Int)

}
