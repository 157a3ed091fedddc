/*
 * Builds one detail-page row that gathers pre-trip information into up to five stacked cards: cost
 * breakdown, refund and exchange rules, special tips, hotel notes and safety instructions. Data
 * arrives through six nullable properties, and each property's setter also calls notifyDataChange.
 * resolveItemType decides whether the row exists at all. createViewHolder puts a nested
 * RecyclerView into the row, and its SectionAdapter recomputes the card list from those properties
 * on every getItemCount call. Each card is filled by one private bind method, which hides the
 * shared layout's unused views before filling the ones it needs.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.GenericGridTabView
import com.alsaria.android.foundation.uikit.view.GenericGridTabVo
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.CostIncludesDTO
import com.alsaria.route.ns.bean.ProductTipsListDTO
import com.alsaria.route.ns.bean.ReservationInstructionsDTO

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 出行前了解模块。
 */
class BeforeTravelSection(viewType: Int) : AdapterChainNode() {

    /**
     * Feeds the hotel card (alertsHotels.conditions) and the safety card (safetyContent plus the
     * optional safetyInstructionsUrl). Each setter in this group stores the value before passing
     * it to notifyDataChange.
     */
    var reservationInstructions: ReservationInstructionsDTO? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Feeds the cost card, but only while isExist() is true; its line lists become that card's
     * entries.
     */
    var costIncludes: CostIncludesDTO? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Title-to-text pairs for the refund card, used only when preSaleNotes and exchangeNotes are
     * both empty.
     */
    var extraInfo: Map<String, String>? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Each tip becomes one untitled row in the special tips card.
     */
    var productTips: List<ProductTipsListDTO>? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Joined into the first row of the refund card; when it has lines, extraInfo is not shown.
     */
    var preSaleNotes: List<String>? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Joined into the refund card's row after the pre-sale one; when it has lines, extraInfo is
     * not shown.
     */
    var exchangeNotes: List<String>? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    init {
        types.add(viewType)
    }

    /**
     * Leaves 10dp above the whole module row.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {
        outRect.top = DisplayUtils.dip2px(10)
    }

    // 先判断当前模块是否有可展示内容；有内容时登记类型并占用一个位置。
    override fun resolveItemType(position: Int, type: Int): Int {
        // One row is claimed at the given position if the module has anything to show, and the
        // next free position is returned. With no content the position comes back unchanged, so
        // the module takes no row. Reservation instructions claim the row only when they hold
        // hotel conditions or safety lines.
        var index = position
        // These checks cover exactly the conditions under which SectionAdapter.getItemCount lists
        // a card, so the row exists exactly when at least one card would be shown.
        if (hasAnyItems(reservationInstructions?.travelAlertsDTO?.alertsHotels?.conditions) ||
            hasAnyItems(reservationInstructions?.safetyInstructionsDTO?.safetyContent)
        ) {
            adapter.itemTypes.put(index, type)
            return index + 1
        }

        if (extraInfo != null && extraInfo!!.isNotEmpty()) {
            adapter.itemTypes.put(index, type)
            return index + 1
        }

        if (hasAnyItems(productTips) ||
            (costIncludes != null && costIncludes!!.isExist()) ||
            hasAnyItems(preSaleNotes) ||
            hasAnyItems(exchangeNotes)
        ) {
            adapter.itemTypes.put(index, type)
            return index + 1
        }

        return index
    }

    /**
     * Counts cards with a throwaway SectionAdapter. The null context is never used, because
     * getItemCount only reads the properties and fills that adapter's own viewTypes. Returns true
     * when at least one card would appear.
     */
    fun hasVisibleSections(): Boolean {
        val sectionAdapter = SectionAdapter(null)
        return sectionAdapter.itemCount > 0
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_detail_before_travel_layout, parent)
        // Children get full width and wrap their height, so each card stretches across the row.
        holder.itemView.findViewById<RecyclerView>(R.id.content_layout).layoutManager =
            object : LinearLayoutManager(context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        // With nested scrolling off, scroll gestures are left to the outer list instead of the
        // inner one.
        holder.itemView.findViewById<RecyclerView>(R.id.content_layout).isNestedScrollingEnabled = false
        holder.itemView.findViewById<RecyclerView>(R.id.content_layout).overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER

        // Each new holder gets its own adapter with the real context, which createItemHolder
        // needs. The adapter reads this node's current properties whenever RecyclerView asks for
        // counts or binds.
        holder.itemView.findViewById<RecyclerView>(R.id.content_layout).adapter =
            SectionAdapter(context)

        holder.itemView.findViewById<RecyclerView>(R.id.content_layout).addItemDecoration(object :
            RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every card gets 20dp above it, and the last card also gets 20dp below. For
                // example, three cards yield a 20dp gap above each card and another 20dp after the
                // third.
                val viewHolder = parent.getChildViewHolder(view)
                if (viewHolder != null) {
                    outRect.top = DisplayUtils.dip2px(20)
                    if (viewHolder.adapterPosition == parent.adapter!!.itemCount - 1) {
                        outRect.bottom = DisplayUtils.dip2px(20)
                    }
                }
            }

        })

        return holder
    }

    /**
     * Nothing to bind here: all content is produced by the inner SectionAdapter.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
    }

    /**
     * 子卡片列表使用的 adapter。
     */
    private inner class SectionAdapter(private val context: Context?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Maps each position to a card type; getItemCount rebuilds it and getItemViewType reads
         * it.
         */
        private val viewTypes = SparseIntArray()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        private fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            // All card types share one layout, and the bind methods decide which of its views are
            // visible. context must be non-null, so only the adapter created in createViewHolder
            // can create holders.
            return SimpleHolder(context!!, R.layout.ns_detail_before_travel_view, parent)
        }

        override fun getItemCount(): Int {
            // Cards are numbered in a fixed order (cost, refund, special, hotel, safety), and any
            // missing card is skipped. For example, with cost present, extraInfo empty,
            // exchangeNotes non-empty and safetyContent non-empty, the result is 0=COST, 1=REFUND,
            // 2=SAFETY and a count of 3. The refund card appears once even when extraInfo and both
            // note lists are present.
            var viewTypeIndex = 0
            viewTypes.clear()

            if (costIncludes != null && costIncludes!!.isExist()) {
                viewTypes.put(viewTypeIndex++, SECTION_COST_TYPE)
            }

            if (extraInfo != null && extraInfo!!.isNotEmpty()) {
                viewTypes.put(viewTypeIndex++, SECTION_REFUND_TYPE)
            } else if (hasAnyItems(preSaleNotes) || hasAnyItems(exchangeNotes)) {
                viewTypes.put(viewTypeIndex++, SECTION_REFUND_TYPE)
            }

            if (hasAnyItems(productTips)) {
                viewTypes.put(viewTypeIndex++, SECTION_SPECIAL_TYPE)
            }

            if (hasAnyItems(reservationInstructions?.travelAlertsDTO?.alertsHotels?.conditions)) {
                viewTypes.put(viewTypeIndex++, SECTION_BUSINESS_TYPE)
            }

            if (hasAnyItems(reservationInstructions?.safetyInstructionsDTO?.safetyContent)) {
                viewTypes.put(viewTypeIndex++, SECTION_SAFETY_TYPE)
            }

            return viewTypeIndex
        }

        /**
         * Relies on getItemCount having filled viewTypes for the current data; every position
         * below that count has an entry.
         */
        override fun getItemViewType(position: Int): Int {
            return viewTypes[position]
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        /**
         * Dispatches on the holder's view type rather than the position, so each card is filled by
         * the method matching what getItemCount recorded.
         */
        private fun bindItem(holder: SimpleHolder, position: Int) {
            val itemView = holder.itemView
            when (holder.itemViewType) {
                SECTION_COST_TYPE -> bindCostIncludes(itemView)
                SECTION_REFUND_TYPE -> bindRefundRules(itemView)
                SECTION_SPECIAL_TYPE -> bindSpecialTips(itemView)
                SECTION_BUSINESS_TYPE -> bindHotelTips(itemView)
                SECTION_SAFETY_TYPE -> bindSafetyInstructions(itemView)
            }
        }
    }

    companion object {
        /**
         * Card type ids stored as values in viewTypes; they only need to differ from one another.
         */
        private const val SECTION_COST_TYPE = 0
        private const val SECTION_REFUND_TYPE = 1
        private const val SECTION_SPECIAL_TYPE = 2
        private const val SECTION_BUSINESS_TYPE = 3
        private const val SECTION_SAFETY_TYPE = 4
    }

    /**
     * The !! chain holds because this card is only listed when conditions has items.
     */
    private fun bindHotelTips(container: View) {
        container.findViewById<TextView>(R.id.title_view).text = "酒店提示"
        val lines = reservationInstructions!!.travelAlertsDTO!!.alertsHotels!!.conditions
        container.findViewById<TextView>(R.id.tip_view).bindTextLines(lines)

        container.findViewById<TextView>(R.id.sub_title_view).visibility = View.GONE
        container.findViewById<LinearLayout>(R.id.grid_tab_layout).visibility = View.GONE
        container.findViewById<TextView>(R.id.out_other_view).visibility = View.GONE
    }

    /**
     * Hides every optional view first, since a recycled holder may have shown them for another
     * card type.
     */
    private fun bindCostIncludes(container: View) {
        container.findViewById<TextView>(R.id.title_view).text = "费用说明"
        container.findViewById<TextView>(R.id.sub_title_view).visibility = View.GONE
        container.findViewById<TextView>(R.id.tip_view).visibility = View.GONE
        container.findViewById<TextView>(R.id.out_other_view).visibility = View.GONE
        container.findViewById<LinearLayout>(R.id.grid_tab_layout).visibility = View.GONE

        val items = buildCostItems()
        // Two or more categories go into the grid tab; with exactly one, its joined text goes into
        // tip_view. For example, traffic [a, b] and meal [c] give two entries, so the grid is
        // used.
        if (items.size > 1) {
            container.findViewById<GenericGridTabView>(R.id.tab_view).visibility = View.VISIBLE
            container.findViewById<GenericGridTabView>(R.id.tab_view).setRows(items)
        } else {
            container.findViewById<TextView>(R.id.tip_view).visibility = View.VISIBLE
            container.findViewById<TextView>(R.id.tip_view).text = items[0].content
            container.findViewById<GenericGridTabView>(R.id.tab_view).visibility = View.GONE
        }
    }

    /**
     * Thirteen categories are checked in a fixed order, and only those with lines become entries,
     * so the grid's order follows these calls.
     */
    private fun buildCostItems(): List<GenericGridTabVo> {
        val info = costIncludes
        val items = ArrayList<GenericGridTabVo>()
        items.addCostItem("大交通", info!!.traffic)
        items.addCostItem("当地交通", info.localTraffic)
        items.addCostItem("住宿", info.accommodation)
        items.addCostItem("门票", info.ticket)
        items.addCostItem("用餐", info.meal)
        items.addCostItem("导游", info.guide)
        items.addCostItem("儿童标准价", info.childPriceStandard)
        items.addCostItem("签证/签注", info.visa)
        items.addCostItem("保险", info.insurance)
        items.addCostItem("娱乐", info.recreation)
        items.addCostItem("赠送", info.presented)
        items.addCostItem("其他", info.other)
        items.addCostItem("补充信息", info.supplement)
        return items
    }

    private fun ArrayList<GenericGridTabVo>.addCostItem(title: String, content: List<String>?) {
        if (hasAnyItems(content)) {
            add(GenericGridTabVo(title, joinLines(content)))
        }
    }

    /**
     * Joins lines with newlines and adds no trailing one. [a, b, c] gives "a\nb\nc", a single line
     * gives itself, and null or empty gives an empty string.
     */
    private fun joinLines(content: List<String>?): String {
        val sb = StringBuilder()
        if (hasAnyItems(content)) {
            if (content!!.size == 1) {
                sb.append(content[0])
            } else {
                content.forEachIndexed { index, value ->
                    sb.append(value)
                    if (index + 1 < content.size) {
                        sb.append("\n")
                    }
                }
            }
        }
        return sb.toString()
    }

    private fun bindRefundRules(container: View) {
        container.findViewById<TextView>(R.id.title_view).text = "退改规则"
        container.findViewById<TextView>(R.id.sub_title_view).visibility = View.GONE
        container.findViewById<TextView>(R.id.tip_view).visibility = View.GONE
        val group = container.findViewById<LinearLayout>(R.id.grid_tab_layout)
        // Clears rows from an earlier bind so a recycled holder does not stack duplicates.
        group.removeAllViews()
        container.findViewById<TextView>(R.id.out_other_view).visibility = View.GONE

        if (hasAnyItems(preSaleNotes)) {
            // Inflating with a root attaches the new row and returns the root, so the new row is
            // fetched as the group's last child.
            View.inflate(container.context, R.layout.ns_tuigai_view, group)
            val itemView = group.getChildAt(group.childCount - 1)
            val content = StringBuilder()
            preSaleNotes!!.forEachIndexed { index, item ->
                content.append(item)
                // A newline goes only between lines, never after the last one.
                if (preSaleNotes!!.size > 1 && index < preSaleNotes!!.size - 1) {
                    content.append("\n")
                }
            }
            itemView.findViewById<TextView>(R.id.title_view).text = "预售期退改说明"
            itemView.findViewById<TextView>(R.id.content_view).text = content.toString()
            itemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
        }

        if (hasAnyItems(exchangeNotes)) {
            View.inflate(container.context, R.layout.ns_tuigai_view, group)
            val itemView = group.getChildAt(group.childCount - 1)
            val content = StringBuilder()
            exchangeNotes!!.forEachIndexed { index, item ->
                content.append(item)
                if (exchangeNotes!!.size > 1 && index < exchangeNotes!!.size - 1) {
                    content.append("\n")
                }
            }
            itemView.findViewById<TextView>(R.id.title_view).text = "兑换后退改说明"
            itemView.findViewById<TextView>(R.id.content_view).text = content.toString()
            itemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
        }

        // Once either note list has produced rows, extraInfo is not shown.
        if (!CollectionUtils.isEmpty(preSaleNotes) || !CollectionUtils.isEmpty(exchangeNotes)) {
            return
        }

        // Fallback to the extra info entries.
        for ((title, value) in extraInfo!!) {
            // extraInfo!! relies on this card having been listed for a non-empty extraInfo. Each
            // map entry becomes a row titled by its key with its value as text, in the map's
            // iteration order.
            View.inflate(container.context, R.layout.ns_tuigai_view, group)
            val itemView = group.getChildAt(group.childCount - 1)
            itemView.findViewById<TextView>(R.id.title_view).text = title
            itemView.findViewById<TextView>(R.id.content_view).text = value
            itemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
        }
    }

    private fun bindSpecialTips(container: View) {
        container.findViewById<TextView>(R.id.title_view).text = "特别提示"
        container.findViewById<TextView>(R.id.sub_title_view).visibility = View.GONE
        container.findViewById<TextView>(R.id.tip_view).visibility = View.GONE
        container.findViewById<LinearLayout>(R.id.grid_tab_layout).removeAllViews()
        container.findViewById<TextView>(R.id.out_other_view).visibility = View.GONE
        // With no tips, the card keeps a cleared, empty grid.
        if (productTips == null) {
            return
        }

        for (tip in productTips!!) {
            View.inflate(
                container.context,
                R.layout.ns_tuigai_view,
                container.findViewById<LinearLayout>(R.id.grid_tab_layout),
            )
            val itemView = container.findViewById<LinearLayout>(R.id.grid_tab_layout)
                .getChildAt(
                    container.findViewById<LinearLayout>(R.id.grid_tab_layout).childCount - 1
                )
            val content = StringBuilder()
            // A tip with null contents still gets a row, with empty text.
            if (tip.contents != null) {
                tip.contents!!.forEachIndexed { index, item ->
                    content.append(item)
                    if (tip.contents!!.size > 1 && index < tip.contents!!.size - 1) {
                        content.append("\n")
                    }
                }
            }
            // Tip rows carry no title; only their joined text is shown.
            itemView.findViewById<TextView>(R.id.title_view).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.content_view).text = content.toString()
            itemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
        }
    }

    private fun bindSafetyInstructions(container: View) {
        container.findViewById<TextView>(R.id.title_view).text = "安全须知"
        container.findViewById<TextView>(R.id.sub_title_view).visibility = View.GONE
        // tip_view shows the joined safety lines, plus the link when a URL exists.
        container.findViewById<TextView>(R.id.tip_view).bindSafetyText()
        container.findViewById<LinearLayout>(R.id.grid_tab_layout).visibility = View.GONE
        container.findViewById<TextView>(R.id.out_other_view).visibility = View.GONE
    }

    /**
     * Joins the same way as joinLines: [a, b] gives "a\nb", and null gives an empty string.
     */
    private fun joinInfoLines(lines: List<String>?): String {
        val sb = StringBuilder()
        if (lines != null) {
            lines.forEachIndexed { index, value ->
                sb.append(value)
                if (index < lines.size - 1) {
                    sb.append("\n")
                }
            }
        }
        return sb.toString()
    }

    /**
     * When lines has items, shows and fills the view and returns true; otherwise hides it and
     * returns false.
     */
    private fun TextView.bindTextLines(lines: List<String>?): Boolean {
        return if (hasAnyItems(lines)) {
            text = joinInfoLines(lines)
            visibility = View.VISIBLE
            true
        } else {
            visibility = View.GONE
            false
        }
    }

    private fun TextView.bindSafetyText() {
        // The !! holds because the safety card is only listed when safetyContent has items.
        val safetyContent =
            reservationInstructions!!.safetyInstructionsDTO!!.safetyContent
        val content = SpannableStringBuilder()
        for ((index, line) in safetyContent!!.withIndex()) {
            content.append(line)
            if (index < safetyContent.size - 1) {
                content.append("\n")
            }
        }

        val safetyUrl =
            reservationInstructions!!.safetyInstructionsDTO!!.safetyInstructionsUrl
        // The link is appended only for a non-empty URL; otherwise the text holds just the lines.
        if (!TextUtils.isEmpty(safetyUrl)) {
            content.appendSafetyLink(safetyUrl)
        }

        // LinkMovementMethod routes touches to the ClickableSpan. The transparent highlight stops
        // a pressed link from getting a colored background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
        text = content
        visibility = View.VISIBLE
    }

    private fun SpannableStringBuilder.appendSafetyLink(url: String?) {
        val label = " 《安全须知》"
        // The span starts at length minus the label length, measured after the append, so it
        // covers just the label. With 3 chars of text and the 7-char label, it spans 3 to 10.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        append(label)
        setSpan(
            SafetyLinkSpan(url),
            length - label.length,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private class SafetyLinkSpan(
        private val url: String?
    ) : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            // Opens the stored URL through HybridNavigator with the widget's context, then reports
            // the click to Sensors analytics.
            HybridNavigator.startActivityWithUrl(widget.context, url, "", false)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        /**
         * Sets only the color and skips the base call, so the link is drawn in this fixed color
         * without the default underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#5CA2F8")
        }
    }
}
