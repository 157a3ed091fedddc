package com.alsaria.ticket.brandHallMvp.view

import android.database.DataSetObserver
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import com.alsaria.android.ui.layout.DividerLinearLayout
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.brandHallMvp.view.adapter.RecommendGoodsAdapter
import com.alsaria.ticket.brandHallMvp.view.adapter.TicketTypeAdapter2
import com.alsaria.ticket.brandHallMvp.view.adapter.TicketTypeAdapter3
import java.util.TreeMap

/**
 * Goods (ticket/combo) view of the brand hall, built on [BrandHallGoodsView].
 *
 * When the total goods count is ≤ 4, it renders the goods grouped by priority,
 * one [RecommendGoodsAdapter] per group. Otherwise it builds
 * [TicketTypeAdapter2]/[TicketTypeAdapter3] per response category.
 */
class GoodsListView(bundle: Bundle, goodsLayout: DividerLinearLayout) : BrandHallGoodsView(bundle, goodsLayout) {

    private val goodsLayout3: DividerLinearLayout = goodsLayout

    private var response: ClientSuppGoodsVoResponse? = null
    private var goodsCount = 0

    /**
     * Render goods from scratch – clears ALL children from [goodsLayout3],
     * then computes the total goods count across priority groups.
     */
    fun render(response: ClientSuppGoodsVoResponse) {
        // Both are cleared first so a repeated render does not stack a second set of rows or
        // observers on the previous ones.
        adapters.clear()
        goodsLayout3.removeAllViews()

        this.response = response
        // Builds the groups before the recommend block is filtered, because the filter needs the
        // total. This also overwrites `priority` on the response's own items.
        val tree = buildPriorityMap(response)
        goodsCount = countGoods(tree)

        // Recommend block – its items are filtered when there are ≤ 4 total goods
        val recommendBlock = response.recomendTicketGoodsList
        if (recommendBlock?.itemDatas != null && !recommendBlock.itemDatas.isEmpty()) {
            filterRecommendItems(goodsCount, recommendBlock)
            // Checked again because the filter may have removed every recommend item.
            if (!recommendBlock.itemDatas.isEmpty()) {
                val adapter3 = TicketTypeAdapter3(
                        context,
                        recommendBlock,
                        false,
                        true,
                        ticketClickListener,
                        comboClickListener)
                adapter3.getView(0, null, goodsLayout3)
                adapters.add(adapter3)
            }
        }

        // The count is of leaf items, not groups. Example: groups of 2 and 3 give 5, which takes
        // the per-category branch.
        if (goodsCount <= 4) {
            // Few goods – one adapter per priority group
            renderSpecGroups(tree, goodsCount)
        } else {
            // Many goods – one adapter per response category
            showGoods(false, -1)

            // Normal tickets
            val normalTickets = response.simpleTicketGoodsList
            var hasNormalTickets = false
            if (normalTickets != null && !normalTickets.isEmpty()) {
                val adapter2 = TicketTypeAdapter2(
                        context,
                        normalTickets,
                        true,
                        ticketClickListener,
                        comboClickListener)
                // Only the first block actually rendered gets `true` for its flag: combo gets it
                // when no normal tickets were shown, and "other" only when neither normal tickets
                // nor combo were shown.
                hasNormalTickets = adapter2.count > 0
                for (i in 0 until adapter2.count) {
                    adapter2.getView(i, null, goodsLayout3)
                }
                adapters.add(adapter2)
            }

            // Combo
            val combo = response.combTicketGoodsList
            if (combo?.itemDatas != null && !combo.itemDatas.isEmpty()) {
                val adapter3 = TicketTypeAdapter3(
                        context,
                        combo,
                        true,
                        !hasNormalTickets,
                        ticketClickListener,
                        comboClickListener)
                adapter3.getView(0, null, goodsLayout3)
                adapters.add(adapter3)
                // A combo block counts as rendered, so "other" gets `false`.
                hasNormalTickets = true
            }

            // Other
            val other = response.otherTicketGoodsList
            if (other?.itemDatas != null && !other.itemDatas.isEmpty()) {
                val adapter2 = TicketTypeAdapter2(
                        context,
                        other,
                        !hasNormalTickets,
                        ticketClickListener,
                        comboClickListener)
                adapter2.getView(0, null, goodsLayout3)
                adapters.add(adapter2)
            }

            registerObservers()
            goodsLayout3.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Returns a [TreeMap] keyed by each priority-group node, with the
     * leaf TicketTypeVo items as values.
     */
    private fun buildPriorityMap(response: ClientSuppGoodsVoResponse): MutableMap<TicketTypeVo, MutableList<TicketTypeVo>> {
        // Keys are compared by `priority` alone, so two keys with equal priority would merge into
        // one entry. The running counter keeps priorities unique, so iteration follows insertion
        // order. Example: two normal sub-blocks get 0 and 1, combo 2, and the other blocks 3 and
        // 4.
        val tree: MutableMap<TicketTypeVo, MutableList<TicketTypeVo>> = TreeMap(PriorityComparator)

        var priority = 0
        val normalTickets = response.simpleTicketGoodsList
        if (normalTickets != null) {
            for (block in normalTickets) {
                if (block.itemDatas != null && !block.itemDatas.isEmpty()) {
                    for (subBlock in block.itemDatas) {
                        if (subBlock.itemDatas != null && !subBlock.itemDatas.isEmpty()) {
                            subBlock.priority = priority
                            tree[subBlock] = subBlock.itemDatas
                            priority++
                        }
                    }
                }
            }
        }

        val combo = response.combTicketGoodsList
        if (combo?.itemDatas != null && !combo.itemDatas.isEmpty()) {
            combo.priority = priority
            tree[combo] = combo.itemDatas
            priority++
        }

        val other = response.otherTicketGoodsList
        if (other?.itemDatas != null && !other.itemDatas.isEmpty()) {
            // Each "other" block is added when its own `itemDatas` is non-null, even if empty.
            for (block in other.itemDatas) {
                if (block.itemDatas != null) {
                    block.priority = priority
                    tree[block] = block.itemDatas
                    priority++
                }
            }
        }

        return tree
    }

    private fun countGoods(tree: Map<TicketTypeVo, MutableList<TicketTypeVo>>): Int {
        var sum = 0
        for (entry in tree.entries) {
            sum += entry.value.size
        }
        return sum
    }

    /**
     * Removes the recommend items rejected by [isSpecialSale].
     * Only runs when [goodsCount] ≤ 4.
     */
    private fun filterRecommendItems(goodsCount: Int, block: TicketTypeVo) {
        // Above 4 goods the recommend items are kept unfiltered.
        if (goodsCount > 4) {
            return
        }
        var i = 0
        while (i < block.itemDatas.size) {
            val item = block.itemDatas[i]
            if (!isSpecialSale(item)) {
                block.itemDatas.removeAt(i)
                // After a removal the next item shifts into index `i`. The decrement cancels the
                // `i++` below, so that item is still checked.
                i--
            }
            i++
        }
    }

    /**
     * Renders one adapter per priority group – used when the total is
     * ≤ 4 goods; hides the layout when there are none.
     */
    private fun renderSpecGroups(tree: Map<TicketTypeVo, MutableList<TicketTypeVo>>, goodsCount: Int) {
        // With no goods the whole layout is hidden, including any recommend rows already added
        // above.
        if (goodsCount == 0) {
            showGoods(false, -1)
            goodsLayout3.setVisibility(View.GONE)
            return
        }

        showGoods(true, goodsCount)

        // Groups are iterated in priority order, one adapter per group.
        for (entry in tree.entries) {
            val group = entry.key
            val adapter = RecommendGoodsAdapter(
                    context,
                    group,
                    ticketClickListener,
                    comboClickListener)
            adapter.setBackgroundColor(Color.WHITE)
            // Inflate every row into the layout
            val count = adapter.getCount()
            for (i in 0 until count) {
                adapter.getView(i, null, goodsLayout3)
            }
            adapters.add(adapter)
        }

        // Called once, after every adapter is in `adapters`, including the recommend adapter, so
        // each gets exactly one observer.
        registerObservers()
        goodsLayout3.setVisibility(View.VISIBLE)
    }

    /**
     * A null key throws through `!!`. Equal priorities compare as 0.
     */
    private object PriorityComparator : Comparator<TicketTypeVo?> {
        override fun compare(o1: TicketTypeVo?, o2: TicketTypeVo?): Int {
            return if (o1!!.priority == o2!!.priority) {
                0
            } else if (o1!!.priority < o2!!.priority) {
                -1
            } else {
                1
            }
        }
    }

    /**
     * Registers a [DataSetObserver] for each adapter so that the adapter
     * refreshes its views when its data changes.
     */
    private fun registerObservers() {
        for (adapter in adapters) {
            adapter.registerDataSetObserver(GoodsAdapterObserver(adapter))
        }
    }

    private class GoodsAdapterObserver(private val adapter: BaseAdapter) : DataSetObserver() {
        /**
         * The refresh call is picked by adapter type. An adapter of any other type is ignored.
         */
        override fun onChanged() {
            if (adapter is TicketTypeAdapter2) {
                adapter.refreshRows()
            } else if (adapter is TicketTypeAdapter3) {
                adapter.refreshAll()
            } else if (adapter is RecommendGoodsAdapter) {
                adapter.refreshViews()
            }
        }
    }

    /**
     * Returns the total goods count.
     */
    fun getGoodsCount(): Int {
        // This is the leaf count from the last `render`, taken before recommend filtering. It is 0
        // before the first render.
        return goodsCount
    }

}
