/*
 * Renders a recommendation card inside a chained adapter: a row of two-, three- and four-day route
 * tabs above a nested list of recommended products, with an optional look-more footer. Setting
 * recommendInfo notifies the chain, and resolveItemType gives the card a slot only while that info
 * exists. createViewHolder reveals the tabs whose routes have items and wires up the inner
 * RecyclerView, and bindViewHolder restores the selected tab. Every tab click and every bind goes
 * through bindRouteViews, which stores selectedIndex, restyles the tabs and pushes the chosen list
 * into FreeTourAdapter. The inner adapter keeps its own position-to-type map, refilled each time
 * its count is read.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.search.pbc.autocomplete.RouteAutoCompleteView
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.TicketRecommendInfo.TicketRecommendProductVo
import com.alsaria.ticket.ticketDetailMvp.utils.RecFeedbackTracker

/**
 * Chain node for view type 24. detailVo must be assigned before any route is bound, because
 * bindRouteViews and the footer click both read it.
 */
class TypeOfTicketHotel : AdapterChainNode() {

    init {
        // view type handled by this node
        types.add(24)
    }

    lateinit var detailVo: ClientTicketProductVo
    /**
     * Each assignment, null included, passes the new value to notifyDataChange; resolveItemType
     * then uses it to decide whether the card takes a slot.
     */
    var recommendInfo: TicketRecommendInfo? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Index of the shown route tab: 0 is two-day, 1 is three-day, 2 is four-day, and -1 means none
     * has been found yet. It lives on the node rather than the holder, so the choice survives
     * rebinding.
     */
    private var selectedIndex = -1

    fun hasRecommendInfo(): Boolean {
        return recommendInfo != null
    }

    override fun resolveItemType(
        position: Int,
        positionStart: Int
    ): Int {
        // With recommendations present, this records positionStart under this position in the
        // parent adapter's itemTypes and advances the position by one, so the card takes exactly
        // one slot. For example, position 5 returns 6. Without recommendations the position passes
        // through unchanged.
        return if (recommendInfo != null) {
            adapter.itemTypes.put(position, positionStart)
            position + 1
        } else position
    }

    override fun getItemOffsets2(
        outRect: Rect,
        position: Int,
        itemCount: Int
    ) {
        // Adds 10dp of space above the card.
        outRect.top = DisplayUtils.dp(10)
    }

    override fun createViewHolder(
        ctx: Context,
        parent: ViewGroup,
        viewType: Int
    ): SimpleHolder? {
        val root = LayoutInflater.from(ctx).inflate(R.layout.free_tour_layout, parent, false)
        // A tab is made visible only when its route has items. selectedIndex takes the first such
        // index only while it is still -1, so an empty two-day route and a filled three-day route
        // give 1.
        if (recommendInfo?.twoDaysRoute.isNullOrEmpty().not()) {
            if (selectedIndex == -1) selectedIndex = 0
            root.findViewById<ShapedTextView>(R.id.two_day_view).isVisible = true
        }
        if (recommendInfo?.threeDaysRoute.isNullOrEmpty().not()) {
            if (selectedIndex == -1) selectedIndex = 1
            root.findViewById<ShapedTextView>(R.id.three_day_view).isVisible = true
        }
        if (recommendInfo?.fourDaysRoute.isNullOrEmpty().not()) {
            if (selectedIndex == -1) selectedIndex = 2
            root.findViewById<ShapedTextView>(R.id.four_day_view).isVisible = true
        }

        // The handlers read the routes at click time, not at inflation, so they see the current
        // recommendInfo.
        root.findViewById<ShapedTextView>(R.id.two_day_view).setOnClickListener {
            val recommendProductList = recommendInfo!!.twoDaysRoute!!
            bindRouteViews(0, root, it, recommendProductList)
        }
        root.findViewById<ShapedTextView>(R.id.three_day_view).setOnClickListener {
            val recommendProductList = recommendInfo!!.threeDaysRoute!!
            bindRouteViews(1, root, it, recommendProductList)
        }
        root.findViewById<ShapedTextView>(R.id.four_day_view).setOnClickListener {
            val recommendProductList = recommendInfo!!.fourDaysRoute!!
            bindRouteViews(2, root, it, recommendProductList)
        }

        // The inner list sits inside the outer scrolling list, so it neither overscrolls nor takes
        // part in nested scrolling.
        root.findViewById<RecyclerView>(R.id.free_tour_layout)
            .overScrollMode = View.OVER_SCROLL_NEVER
        root.findViewById<RecyclerView>(R.id.free_tour_layout).isNestedScrollingEnabled =
            false
        root.findViewById<RecyclerView>(R.id.free_tour_layout).layoutManager =
            object : LinearLayoutManager(ctx) {
                // Children created without explicit params fill the width and wrap their height.
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        root.findViewById<RecyclerView>(R.id.free_tour_layout).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            private val paint = Paint()

            init {
                paint.color = Color.parseColor("#E4E4E4")
            }

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                parent.getChildViewHolder(view)?.let {
                    // Tour items (type 0) get no offset, and the footer gets 20dp above and below.
                    when (it.itemViewType) {
                        0 -> {
                            outRect.set(0, 0, 0, 0)
                        }
                        else -> {
                            outRect.top = DisplayUtils.dp(20)
                            outRect.bottom = DisplayUtils.dp(20)
                        }
                    }
                }
            }

            override fun onDrawOver(
                c: Canvas,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // divider line above every tour item
                (0 until parent.childCount)
                    .map { parent.getChildAt(it) }
                    .filter {
                        parent.getChildViewHolder(it).itemViewType == 0
                    }.forEach {
                        // Paint keeps its default stroke width of 0, which draws a hairline along
                        // the child's top edge.
                        c.drawLine(
                            0F,
                            it.top.toFloat(),
                            it.width.toFloat(),
                            it.top.toFloat(),
                            paint
                        )
                    }
            }
        })
        // Each holder gets its own adapter; bindRouteViews later finds it through the RecyclerView
        // and casts it back.
        root.findViewById<RecyclerView>(R.id.free_tour_layout).adapter = FreeTourAdapter(ctx)
        return SimpleHolder(root)
    }

    override fun bindViewHolder(
        ctx: Context,
        holder: SimpleHolder,
        position: Int
    ) {
        val root = holder.itemView
        val routes = listOf(recommendInfo?.twoDaysRoute, recommendInfo?.threeDaysRoute, recommendInfo?.fourDaysRoute)
        // getOrNull also covers selectedIndex -1, so an unset or emptied selection falls back to
        // the first route that has items. For example, an empty two-day route and a filled
        // three-day route give 1.
        if (routes.getOrNull(selectedIndex).isNullOrEmpty()) {
            selectedIndex = routes.indexOfFirst { !it.isNullOrEmpty() }
        }
        // Any index other than 0 or 1 takes the four-day tab and list.
        val v = when (selectedIndex) {
            0 -> root.findViewById<ShapedTextView>(R.id.two_day_view)
            1 -> root.findViewById<ShapedTextView>(R.id.three_day_view)
            else -> root.findViewById<ShapedTextView>(R.id.four_day_view)
        }

        val recommendProductList = when (selectedIndex) {
            0 -> recommendInfo!!.twoDaysRoute!!
            1 -> recommendInfo!!.threeDaysRoute!!
            else -> recommendInfo!!.fourDaysRoute!!
        }

        bindRouteViews(selectedIndex, root, v, recommendProductList)
    }

    private fun bindRouteViews(
        index: Int,
        root: View,
        v: View,
        recommendProductList: List<TicketRecommendProductVo>
    ) {
        // Stored first, so the next bindViewHolder shows the same tab.
        selectedIndex = index
        // Tabs are compared with v by view identity, so only the tab that matches v is styled as
        // checked.
        applyTabStyle(root.findViewById(R.id.two_day_view), root.findViewById<ShapedTextView>(R.id.two_day_view) == v)
        applyTabStyle(root.findViewById(R.id.three_day_view), root.findViewById<ShapedTextView>(R.id.three_day_view) == v)
        applyTabStyle(root.findViewById(R.id.four_day_view), root.findViewById<ShapedTextView>(R.id.four_day_view) == v)
        val rv = root.findViewById<RecyclerView>(R.id.free_tour_layout)
        rv.adapter.let {
            it as FreeTourAdapter
            // isHasFreenes becomes the inner list's footer flag.
            it.setData(detailVo.isHasFreenes, recommendProductList)
        }
    }

    private fun applyTabStyle(tv: ShapedTextView, checked: Boolean) {
        // Hidden tabs keep their current style.
        if (tv.isGone) return
        // A checked tab gets a filled #7F8194 shape with no stroke. An unchecked tab gets a
        // transparent fill and a stroke width of 1. The background is refreshed after either
        // branch.
        if (checked) {
            TextViewCompat.setTextAppearance(tv, R.style.style_13_ffffff)
            tv.shapeColor = Color.parseColor("#7F8194")
            tv.strokeWidth = 0
        } else {
            TextViewCompat.setTextAppearance(tv, R.style.style_13_333333)
            tv.shapeColor = Color.TRANSPARENT
            tv.strokeWidth = 1
        }
        tv.refreshBackground()
    }

    /**
     * Inner list of recommended products for the selected route, optionally followed by a single
     * footer item. It reads detailVo and recommendInfo from the enclosing node.
     */
    inner class FreeTourAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val tourList = ArrayList<TicketRecommendProductVo>()
        private var hasLookMore = false
        /**
         * Maps each position to its view type; getItemCount fills it.
         */
        private val itemTypes = SparseIntArray()

        fun setData(hasLookMore: Boolean, freeTourList: List<TicketRecommendProductVo>) {
            // A list equal element by element to the current one is ignored, so rebinding the same
            // route does not reset the list.
            if (tourList == freeTourList) return
            // The type map is cleared and the elements are copied in, so later changes to the
            // caller's list do not reach this adapter.
            itemTypes.clear()
            this.hasLookMore = hasLookMore
            tourList.clear()
            tourList.addAll(freeTourList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // Counts the tours, plus one footer when hasLookMore is set. For example, 3 tours with
            // the flag give 4 items typed 0, 0, 0, 1. The footer key at tourList.size is written
            // even without the flag, but that position then lies beyond the count.
            var count = tourList.size
            if (hasLookMore) count += 1
            // 0: tour item, 1: "look more" footer
            for (i in 0 until tourList.size) itemTypes.put(i, 0)
            itemTypes.put(tourList.size, 1)
            return count
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun getItemViewType(position: Int): Int {
            // SparseIntArray returns 0 for an absent key, so an unmapped position reads as a tour
            // item. The map is complete only after getItemCount has run.
            return itemTypes[position]
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The cast holds because createItemHolder builds only SimpleHolder instances.
            bindItem(holder as SimpleHolder, position)
        }

        fun createItemHolder(
            parent: ViewGroup,
            viewType: Int
        ): SimpleHolder {
            // Any type other than 0 gets the look-more layout.
            return when (viewType) {
                0 -> SimpleHolder(context, R.layout.free_tour_item, parent)
                else -> SimpleHolder(context, R.layout.ticket_lookmore_view, parent)
            }
        }

        fun bindItem(
            holder: SimpleHolder,
            position: Int
        ) {
            val root = holder.itemView
            when (holder.itemViewType) {
                0 -> {
                    val recommendProduct = tourList[position]
                    // Shows the product image, with a default cover drawable as the placeholder.
                    ImageLoader.display(
                        recommendProduct.imageUrl,
                        root.findViewById<CroppedImageView>(R.id.tour_view),
                        R.drawable.comm_coverdefault_170
                    )
                    root.findViewById<TextView>(R.id.tour_title).text = recommendProduct.productName
                    bindPriceText(recommendProduct, root.findViewById(R.id.price_view))
                    recommendProduct.applauseRate?.run {
                        // When a % appears anywhere, only the last character is cut. For example,
                        // "98%" becomes "98", is formatted, and is shown with the %满意度 suffix.
                        val rate =
                            if (contains("%")) substring(0, length - 1) else this
                        root.findViewById<TextView>(R.id.manyilv_view).text = StringUtils.formatNumber(rate) + "%满意度"
                    }
                    root.setOnClickListener {
                        // The click is reported to RecFeedbackTracker with the page source,
                        // recommendInfo and the product, and then the product's H5 detail page
                        // opens titled with its name.
                        val tracker = RecFeedbackTracker.getInstance()
                        tracker.trackClick(context, tracker.getPageSource(), recommendInfo!!, recommendProduct)
                        HybridNavigator.startActivityWithUrl(
                            this@FreeTourAdapter.context,
                            recommendProduct.h5DetailUrl,
                            recommendProduct.productName,
                            false
                        )
                    }
                }
                else -> {
                    // On click, the footer saves a search record for the current product's name
                    // under the SCENICTOUR tag through the RouteAutoCompleteView service.
                    root.findViewById<ShapedTextView>(R.id.lookmore_view).text = "查看全部"
                    root.findViewById<ShapedTextView>(R.id.lookmore_view)
                        .setOnClickListener {
                            ServiceLocator.getService(RouteAutoCompleteView::class.java)
                                .saveSearchRecord(
                                    this@FreeTourAdapter.context,
                                    detailVo.productName,
                                    "SCENICTOUR",
                                    false
                                )
                        }
                }
            }
        }

        private fun bindPriceText(
            vo: TicketRecommendProductVo,
            mPriceTV: TextView
        ) {
            // An empty or null sellPrice hides the price view.
            if (TextUtils.isEmpty(vo.sellPrice)) {
                mPriceTV.visibility = View.GONE
            } else {
                mPriceTV.visibility = View.VISIBLE
                val moneyStr = StringUtils.formatNumber(vo.sellPrice)
                // Builds ¥, then the formatted price, then 起, and styles each part separately. For
                // example, moneyStr "128" gives "¥128起" of length 5, with spans 0 to 1 on ¥, 1 to
                // 4 on the digits and 4 to 5 on 起.
                val ssb = SpannableStringBuilder()
                ssb.append("¥")
                ssb.append(moneyStr)
                ssb.append("起")
                val ssb_12 =
                    AbsoluteSizeSpan(12, true)
                val ssb_24 =
                    TextAppearanceSpan(context, R.style.style_20_FF5A68_bold)
                val ssb_12_ff5a68 =
                    TextAppearanceSpan(context, R.style.style_12_ff5a68)
                ssb.setSpan(
                    ssb_12,
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(
                    ssb_24,
                    1,
                    moneyStr.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(
                    ssb_12_ff5a68,
                    ssb.length - 1,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mPriceTV.text = ssb
            }
        }
    }
}
