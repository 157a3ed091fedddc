/*
 * Shows a product's cost sections (included costs, excluded costs, presale notes and important
 * notes) as one row of an adapter chain, and only when at least one section has data. That row is
 * a nested vertical RecyclerView whose inner adapter reads the holder's four fields directly. Each
 * time the inner adapter is asked for its count, it rebuilds its position-to-type map, and binding
 * then draws each section into a shared title-and-content layout. The shared helpers turn string
 * lists into grid rows or newline-joined text.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.GenericGridTabView
import com.alsaria.android.foundation.uikit.view.GenericGridTabVo
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.CostExcludedDTO
import com.alsaria.route.ns.bean.CostIncludesDTO

/**
 * The constructor's type is the single view type this node adds to the chain, and it is the type
 * written into the outer adapter by resolveItemType.
 */
class CostInfoHolder(type: Int): AdapterChainNode() {

    init {
        types.add(type)
    }

    private var includedCost: CostIncludesDTO? = null
    private var excludedCost: CostExcludedDTO? = null
    private var importantNotes: List<String>? = null
    private var presaleNotes: List<String>? = null

    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {
        // Leaves a 10dp gap above this row inside the outer list.
        outRect.top = DisplayUtils.dp2px(10)
    }

    override fun resolveItemType(position: Int, itemType: Int): Int {
        // The row takes one outer position only when some section has content. For example, at
        // position 3 with data it maps 3 to itemType and returns 4 for the next node; without data
        // it returns 3 and takes no slot.
        if (hasContent()) {
            adapter.itemTypes.put(position, itemType)
            return position + 1
        }
        return position
    }

    fun hasContent(): Boolean {
        // Checks the same four sections that the inner adapter's getItemCount checks, so an outer
        // row exists exactly when the inner list has at least one item.
        excludedCost?.run {
            if (isExist()) return true
        }
        includedCost?.run {
            if (isExist()) return true
        }
        if (hasAnyItems(importantNotes)) {
            return true
        }
        presaleNotes?.run {
            if (hasAnyItems(this)) return true
        }
        return false
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        val v = RecyclerView(context).apply {
            // Nested scrolling is turned off so that the outer list handles scrolling, and the
            // inner list lays out all of its sections at full height.
            isNestedScrollingEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            setBackgroundColor(0xFFFFFFFF.toInt())
            layoutManager = object : LinearLayoutManager(context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    // Children default to full width and content height, so each section fills the
                    // row horizontally.
                    return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            adapter = CostItemAdapter(context)

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val holder =
                        parent.getChildViewHolder(view)
                    if (holder != null) {
                        // The first section gets 20dp above it and later sections get 30dp. The
                        // last section also gets 20dp below, so with three sections the gaps are
                        // top 20, 30, 30 and bottom 20.
                        if (holder.adapterPosition == 0) {
                            outRect.top = DisplayUtils.dp2px(20)
                        } else {
                            outRect.top = DisplayUtils.dp2px(30)
                        }
                        if (holder.adapterPosition == parent.adapter!!.itemCount - 1) {
                            outRect.bottom = DisplayUtils.dp2px(20)
                        }
                    }
                }
            })
        }
        return SimpleHolder(v)
    }

    /**
     * Nothing is bound here because the inner adapter, as an inner class, reads the holder's
     * fields on its own.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) { }

    private inner class CostItemAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Maps each inner position to its section type. The map is refilled by getItemCount and
         * read by getItemViewType.
         */
        private val types = SparseIntArray()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return createContentHolder(parent, viewType)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            bindContent(holder as SimpleHolder, position)
        }

        fun createContentHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            // Every section type inflates the same layout, so viewType is ignored here and
            // bindContent tells the sections apart.
            return SimpleHolder(context, R.layout.ns_detail_title_content, parent)
        }

        // View types: 0 included cost, 1 excluded cost, 2 important notes, 3 presale notes
        override fun getItemCount(): Int {
            types.clear()
            // The counter p hands out positions in the order included, excluded, presale,
            // important. For example, with no included costs and every other section present, the
            // map becomes {0:1, 1:3, 2:2} and the count is 3.
            var p = 0
            includedCost?.run {
                if (isExist()) {
                    types.put(p++, 0)
                }
            }
            excludedCost?.run {
                if (isExist()) {
                    types.put(p++, 1)
                }
            }

            if (hasAnyItems(presaleNotes)) {
                types.put(p++, 3)
            }

            if (hasAnyItems(importantNotes)) {
                types.put(p++, 2)
            }

            return p
        }

        override fun getItemViewType(position: Int): Int {
            // SparseIntArray.get returns 0 for a missing key, so an unmapped position would be
            // read as the included-cost type.
            return types.get(position)
        }

        fun bindContent(holder: SimpleHolder, position: Int) {
            val view = holder.itemView
            when(holder.itemViewType) {
                0 -> {
                    view.findViewById<TextView>(R.id.big_title).text = "费用包含"
                    view.findViewById<GenericGridTabView>(R.id.tab_view).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.small_title).visibility = View.GONE
                    val allItems = collectIncludedItems()
                    // With several included rows they appear in the grid. With a single row, its
                    // content is shown as plain text in main_text and the grid is hidden.
                    if (allItems.size > 1) {
                        view.findViewById<TextView>(R.id.main_text).visibility = View.GONE
                        view.findViewById<GenericGridTabView>(R.id.tab_view).setRows(allItems)
                    } else {
                        view.findViewById<TextView>(R.id.main_text).apply {
                            visibility = View.VISIBLE
                            text = allItems[0].content
                        }
                        view.findViewById<GenericGridTabView>(R.id.tab_view).visibility = View.GONE
                    }
                }
                1 -> {
                    view.findViewById<TextView>(R.id.big_title).text = "费用不含"
                    view.findViewById<GenericGridTabView>(R.id.tab_view).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.small_title).visibility = View.GONE
                    view.findViewById<TextView>(R.id.main_text).visibility = View.GONE
                    // Excluded costs always go through the grid, whatever the number of rows.
                    view.findViewById<GenericGridTabView>(R.id.tab_view).setRows(collectExcludedItems())
                }
                2 -> {
                    view.findViewById<TextView>(R.id.big_title).text = "重要提示"
                    view.findViewById<TextView>(R.id.small_title).visibility = View.GONE
                    // The notes sections show only the big title and main_text, with the list
                    // joined by newlines.
                    view.findViewById<TextView>(R.id.main_text).text = joinLinesOf(importantNotes)
                }
                3 -> {
                    view.findViewById<TextView>(R.id.big_title).text = "预售补充说明"
                    view.findViewById<TextView>(R.id.small_title).visibility = View.GONE
                    view.findViewById<TextView>(R.id.main_text).text =
                        joinLinesOf(presaleNotes)
                }
            }
        }

        private fun collectIncludedItems(): MutableList<GenericGridTabVo> {
            // Rows are added in a fixed order, and only for fields whose list has items. The !!
            // calls depend on type 0 being assigned only when includedCost exists.
            val allItems = ArrayList<GenericGridTabVo>()
            addRow(allItems,"大交通", includedCost!!.traffic)
            addRow(allItems,"当地交通", includedCost!!.localTraffic)
            addRow(allItems,"住宿", includedCost!!.accommodation)
            addRow(allItems,"门票", includedCost!!.ticket)
            addRow(allItems,"用餐", includedCost!!.meal)
            addRow(allItems,"导游", includedCost!!.guide)
            addRow(allItems,"儿童标准价", includedCost!!.childPriceStandard)
            addRow(allItems,"签证/签注", includedCost!!.visa)
            addRow(allItems,"保险", includedCost!!.insurance)
            addRow(allItems,"娱乐", includedCost!!.recreation)
            addRow(allItems,"赠送", includedCost!!.presented)
            addRow(allItems,"其他", includedCost!!.other)
            addRow(allItems,"补充信息", includedCost!!.supplement)
            return allItems
        }

        private fun collectExcludedItems(): MutableList<GenericGridTabVo> {
            // Same pattern as the included list. Type 1 is assigned only when excludedCost exists,
            // which is what the !! calls rely on.
            val allItems = ArrayList<GenericGridTabVo>()
            addRow(allItems,"单房差", excludedCost!!.singleRoomDifference)
            addRow(allItems,"自费项目", excludedCost!!.ownExpenseItem)
            addRow(allItems,"赠送项目", excludedCost!!.giveItem)
            addRow(allItems,"保险", excludedCost!!.insurance)
            addRow(allItems,"其他", excludedCost!!.other)
            addRow(allItems,"补充信息", excludedCost!!.supplement)
            return allItems
        }

    }

    private fun addRow(allItems: ArrayList<GenericGridTabVo>, rowTitle: String, content: List<String>?) {
        // Null or empty lists add no row, so the grid shows only the filled fields.
        if (hasAnyItems(content)) {
            allItems.add(
                GenericGridTabVo(
                    rowTitle,
                    joinLinesOf(content)
                )
            )
        }
    }

    private fun joinLinesOf(items: List<String>?): String {
        // Joins the items with a newline between them and none at the end. For example,
        // ["a","b","c"] becomes "a\nb\nc" and a single item is returned unchanged. When
        // hasAnyItems(items) is false the result is an empty string.
        return StringBuilder().apply {
            if (hasAnyItems(items)) {
                if (items!!.size == 1) {
                    append(items[0])
                } else {
                    items.forEachIndexed { index, s ->
                        append(s)
                        if (index + 1 < items.size) {
                            append("\n")
                        }
                    }
                }
            }
        }.toString()
    }
}
