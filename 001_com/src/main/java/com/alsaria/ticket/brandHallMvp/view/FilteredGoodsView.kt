/*
 * Shows only the ticket groups whose itemName equals the chosen filter, and rebuilds the layout on
 * every call. Each matching group gets a RecommendGoodsAdapter wired to the base click listeners.
 * An observer on each adapter turns the data-change notice from applyCoupon into a refreshViews
 * call.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.database.DataSetObserver
import android.graphics.Color
import android.os.Bundle
import android.widget.BaseAdapter
import com.alsaria.android.ui.layout.DividerLinearLayout
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.brandHallMvp.view.adapter.RecommendGoodsAdapter

/**
 * 品牌馆筛选商品视图
 * 外部调用 showFilteredGoods 展示筛选结果
 */
class FilteredGoodsView(bundle: Bundle, goodsLayout: DividerLinearLayout) :
    BrandHallGoodsView(bundle, goodsLayout) {
    /**
     * Kept here because the base class holds its layout privately.
     */
    private val goodsLayout2: DividerLinearLayout = goodsLayout

    /**
     * 展示筛选后的商品列表
     * @param filterName 筛选名称（对应 itemName）
     * @param goodsList 商品列表
     */
    fun showFilteredGoods(filterName: String, goodsList: List<TicketTypeVo>) {
        // Old adapters and views are cleared first, so repeated calls do not stack results and
        // applyCoupon no longer notifies earlier adapters.
        adapters.clear()
        goodsLayout2.removeAllViews()
        // The divider count uses the size of the whole list, not the number of matching groups.
        showGoods(true, goodsList.size)
        for (item in goodsList) {
            if (filterName == item.itemName) {
                val adapter = RecommendGoodsAdapter(
                    context,
                    item,
                    ticketClickListener,
                    comboClickListener
                )
                adapter.setBackgroundColor(Color.WHITE)
                adapters.add(adapter)
                // getView is called once per position with the layout as parent; the returned
                // views are not kept here.
                for (i in 0 until adapter.count) {
                    adapter.getView(i, null, goodsLayout2)
                }
            }
        }
        registerAdapterObservers()
    }

    private fun registerAdapterObservers() {
        for (adapter in adapters) {
            adapter.registerDataSetObserver(AdapterChangeObserver(adapter))
        }
    }

    /** Adapter 数据变更时刷新视图 */
    class AdapterChangeObserver(private val adapter: BaseAdapter) : DataSetObserver() {
        /**
         * Adapters of any other type are ignored.
         */
        override fun onChanged() {
            if (adapter is RecommendGoodsAdapter) {
                adapter.refreshViews()
            }
        }
    }
}
