/*
 * Shows the selected tab's products as one row each in a chained list adapter, through a single
 * shared instance. products holds the rows shown now, and tabProducts keeps a copy per tab for
 * switchTab to restore. updateProducts, appendProducts and switchTab edit these lists and then
 * notify ranges that start just after the first row of type 12.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.cSubTip
import com.alsaria.android.main.R

class TabProductAdapter private constructor() : AdapterChainNode() {

    companion object {
        @JvmField val instance: TabProductAdapter = TabProductAdapter()
        fun getInstance() = instance
        val adapter get() = instance
    }

    private var productAdapter: ProductAdapter? = null

    val products = ArrayList<CrumbInfoModel.Info>()

    private var curTab: cSubTip? = null

    val tabProducts = HashMap<cSubTip, ArrayList<CrumbInfoModel.Info>>()

    init {
        types.add(13)
    }

    override fun resolveItemType(position: Int, type: Int): Int {
        var mPosition = position
        // Drops every earlier entry of this type first, so a shorter list leaves no stale product
        // rows.
        while (adapter.itemTypes.indexOfValue(type) != -1) {
            val index = adapter.itemTypes.indexOfValue(type)
            adapter.itemTypes.removeAt(index)
        }
        if (products.isNotEmpty()) {
            // For example, from position 10 with three products, keys 10 to 12 get the type and 13
            // is returned.
            products.forEach { _ ->
                adapter.itemTypes.put(mPosition, type)
                mPosition++
            }
        }
        return mPosition
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, type: Int) {

    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        if (productAdapter == null) {
            productAdapter = ProductAdapter(context)
        }
        return SimpleHolder(context, R.layout.new_home_product_item, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        val type = holder.itemViewType
        //当前类型的position
        val index = adapter.itemTypes.indexOfValue(type)
        //设置tab类目
        productAdapter!!.subTip = curTab
        // For example, if the products start at 10, position 12 binds products[2]. productAdapter
        // must already have been made in createViewHolder.
        productAdapter!!.bindItem(holder, products[position - index], position - index)
    }

    fun updateProducts(tabInfo: cSubTip?, list: List<CrumbInfoModel.Info>?) {
        this.products.clear()
        if (list != null) {
            this.products.addAll(list)
            tabProducts[tabInfo!!] = ArrayList()
            tabProducts[tabInfo]!!.addAll(list)
        }
        this.curTab = tabInfo
        this.notifyItemsChanged(adapter.itemTypes.indexOfValue(12) + 1, products.size)
    }

    fun appendProducts(tabInfo: cSubTip, items: List<CrumbInfoModel.Info>) {
        curTab = tabInfo
        products.addAll(items)
        // For example, with the type-12 entry at index 4 and four items appended to six, the range
        // starts at 11.
        val itemIndex = adapter.itemTypes.indexOfValue(12) + 1 + products.size - items.size
        tabProducts[tabInfo]?.addAll(items)
        this.notifyItemsChanged(itemIndex, items.size)
    }

    fun switchTab(tabInfo: cSubTip?) {
        this.curTab = tabInfo
        val removedItems = products.size
        // Read before clearing: with 20 rows and six products, rows 14 to 19 are removed, which
        // treats the product rows as the last ones.
        val count = adapter.itemCount
        products.clear()
        adapter.notifyItemRangeRemoved(count - removedItems, removedItems)
        val list = tabProducts[tabInfo] ?: ArrayList()
        if (list.isNotEmpty()) {
            products.addAll(list)
            this.notifyItemsChanged(adapter.itemTypes.indexOfValue(12) + 1, products.size)
        }
    }

    private fun notifyItemsChanged(index: Int, count: Int) {
        // Deferred through handler, with the first registered type as a string payload, while
        // switchTab's removal is sent at once.
        handler.post {
            adapter.notifyItemRangeChanged(index, count, types[0].toString())
        }
    }

}
