/*
 * Builds one home-list section that shows a horizontal row of up to five ticket cards, switching
 * between a "top" list and a "nearby" list. The two list properties and the tab click in the view
 * holder all set the mode and the rebuild flag, then ask the adapter to refresh this section's
 * position. bindViewHolder rebuilds the row only while that flag is set and clears it, so repeated
 * binds of an unchanged section do no work. Card taps are tracked and then routed to the ticket
 * detail screen with the product id.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.getLastView
import com.alsaria.android.main.model.TravelingAbroadBean.DatasBean
import com.alsaria.android.main.travelHome.bizViews.HomeTicketLayout
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

/**
 * A chain node with a private constructor, so the companion's single instance is the one every
 * caller shares, along with its mode and flag state.
 */
class TicketSectionDelegate private constructor() : AdapterChainNode() {


    /**
     * Chooses which list is bound and which list decides whether the section takes a slot; true
     * selects topTickets.
     */
    var topMode = true
    var topTickets: List<DatasBean>? = null
        set(value) {
            field = value
            // Any non-null top list forces top mode, and null switches to nearby mode; with null
            // no refresh is posted here.
            topMode = value != null
            if (topMode) {
                needsRebind = true
                // Refresh the item of this section with the "top" payload
                (0 until adapter.itemCount).firstOrNull { adapter.itemTypes.get(it) == types[0] }?.let {
                    adapter.notifyItemChanged(it, "${types[0]}_1")
                }
            }
        }
    var bottomTickets: List<DatasBean>? = null
        set(value) {
            field = value
            // A new nearby list causes a refresh only in nearby mode; in top mode it is stored
            // silently and used when the user switches tabs.
            if (!topMode) {
                needsRebind = true
                // Refresh the item of this section with the "nearby" payload
                (0 until adapter.itemCount).firstOrNull { adapter.itemTypes.get(it) == types[0] }?.let {
                    adapter.notifyItemChanged(it, "${types[0]}_2")
                }
            }
        }
    /**
     * Rank badges indexed by card position, so only cards 0 to 2 have one.
     */
    private val ticketTagIcons = arrayListOf(R.drawable.first_ic, R.drawable.second_ic, R.drawable.third_ic)
    // Set when the ticket row has to be rebuilt on the next bind
    private var needsRebind = true

    init {
        // The section's only view type comes from the shared home configuration; the setters and
        // isFirstType read it through types[0].
        types.add(HomeConfig.HomeConfigHolder.getInstance().codeThree)
    }



    override fun getItemOffsets2(outRect: Rect, position: Int, type: Int) {
        // Adds top spacing above the section: 45dp when isFirstType reports this type as the first
        // one, otherwise 30dp.
        outRect.set(
            0, DisplayUtils.dip2px(if (isFirstType(type)) 45 else 30), 0, 0)
    }

    /**
     * Claims at most one adapter position for this section and returns the next free position. For
     * example, called with 4 in top mode with a non-null top list, it maps 4 to the type and
     * returns 5; with a null list it returns 4 and the section takes no row.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        var offset = position
        if (topMode) {
            if (topTickets != null) {
                adapter.itemTypes.put(offset++, type)
            }
        } else {
            if (bottomTickets != null) {
                adapter.itemTypes.put(offset++, type)
            }
        }

        return offset
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return HomeTicketLayout(context).let { layout ->
            needsRebind = true
            layout.setClickListener(View.OnClickListener { clicked ->
                if (layout.getSelectedView() != clicked) {
                    layout.findViewById<HorizontalScrollView>(R.id.ticket_scroll_view)!!.scrollTo(0, 0)
                    // Any tab other than top_view selects nearby mode.
                    topMode = clicked == layout.findViewById<TextView>(R.id.top_view)
                    needsRebind = true
                    (0 until adapter.itemCount).firstOrNull { position -> adapter.itemTypes.get(position) == viewType }?.let { index ->
                        adapter.notifyItemChanged(index, viewType.toString())
                    }
                }
            })
            SimpleHolder(layout)
        }
    }

    /**
     * Both branches use the same flag, so a bind that is not preceded by a setter, a new holder or
     * a tab switch leaves the existing cards in place.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        if (topMode) {
            if (!needsRebind) {
                return
            }
            needsRebind = false
            bindTopTickets(context, holder)
        } else {
            if (!needsRebind) {
                return
            }
            needsRebind = false
            bindBottomTickets(context, holder)
        }
    }

    /**
     * Requires topTickets to be non-null; it clears the row and inflates one card per ticket.
     */
    private fun bindTopTickets(context: Context, holder: SimpleHolder) {
        holder.itemView.findViewById<LinearLayout>(R.id.ticket_layout)!!.removeAllViews()
        holder.itemView.findViewById<TextView>(R.id.top_view)!!.visibility = View.VISIBLE
        // Caps the row at five cards.
        val loop = Math.min(5, topTickets!!.size)
        for (j in 0 until loop) {
            View.inflate(context, R.layout.ticket_item, holder.itemView.findViewById<LinearLayout>(R.id.ticket_layout))
            val ticketLayout = holder.itemView.findViewById<LinearLayout>(R.id.ticket_layout)!!.getLastView()
            (ticketLayout.layoutParams as LinearLayout.LayoutParams).let {
                // Each card is 37% of the screen width. For three cards the margins are left 15
                // right 0, left 10 right 0, then left 10 right 15, so only the outer edges get
                // 15dp.
                it.width = (DisplayUtils.getScreenWidth(context) * 0.37).toInt()
                it.leftMargin = DisplayUtils.dip2px(if (j == 0) 15 else 10)
                it.rightMargin = DisplayUtils.dip2px(if (j < loop - 1) 0 else 15)
            }
            val bean = topTickets!![j]
            ImageLoader.display(bean.imageUrl, ticketLayout.findViewById<CroppedImageView>(R.id.ticket_iv), R.drawable.comm_coverdefault_180)
            ticketLayout.findViewById<TextView>(R.id.ticket_name)!!.text = bean.productName
            // Both badge kinds are hidden first, then only the one matching the adapter's selected
            // type is shown.
            ticketLayout.findViewById<ImageView>(R.id.tag_by_a)!!.visibility = View.GONE
            ticketLayout.findViewById<LinearLayout>(R.id.tag_by_b)!!.visibility = View.GONE
            if ((adapter as TravelHomeAdapter).getSelectedType() == "0") {
                // With selected type "0", the first three cards get the badge image at their
                // index.
                if (j < 3) {
                    ticketLayout.findViewById<ImageView>(R.id.tag_by_a)!!.visibility = View.VISIBLE
                    ticketLayout.findViewById<ImageView>(R.id.tag_by_a)!!.setImageResource(ticketTagIcons[j])
                }
            } else {
                if (j < 3) {
                    ticketLayout.findViewById<LinearLayout>(R.id.tag_by_b)!!.visibility = View.VISIBLE
                    // Otherwise the first three cards get a text rank, so j of 0 gives "top1".
                    ticketLayout.findViewById<ShapedTextView>(R.id.index_tv)!!.text = "top${j + 1}"
                } else {
                    ticketLayout.findViewById<ShapedTextView>(R.id.index_tv)!!.visibility = View.GONE
                }
                if (bean.todayOrderableFlag) {
                    ticketLayout.findViewById<LinearLayout>(R.id.tag_by_b)!!.visibility = View.VISIBLE
                    ticketLayout.findViewById<ShapedTextView>(R.id.todayable_tv).run {
                        visibility = View.VISIBLE
                        // From the fourth card on there is no rank text beside this label, so its
                        // own top-left corner is rounded to 4dp and its background redrawn.
                        if (j >= 3) {
                            setLeftTopCorner(DisplayUtils.dip2px(4).toFloat())
                            refreshBackground()
                        }
                    }
                }
            }
            ticketLayout.findViewById<TextView>(R.id.ticket_price_tv)!!.visibility = View.GONE
            // The price stays hidden when the value is empty, "0" or "0.0".
            if (!TextUtils.isEmpty(bean.sellPrice) && bean.sellPrice != "0" && bean.sellPrice != "0.0") {
                SpannableStringBuilder("¥" + StringUtils.formatPrice(bean.sellPrice) + "起").let {
                    // The first character, the currency sign, is set to 12dp, and the last
                    // character is drawn with the small grey text style.
                    it.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    it.setSpan(
                        TextAppearanceSpan(context, R.style.style_12_999999), it.length - 1, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ticketLayout.findViewById<TextView>(R.id.ticket_price_tv).run {
                        text = it
                        visibility = View.VISIBLE
                    }
                }
            }
            ticketLayout.setOnClickListener {
                // Each card's click sends a product-click event with this list's label, the name,
                // id and price, then opens the detail page.
                HomeTracker.getInstance().trackProductClick("门票产品", bean.productName, "TOP门票", "${bean.productId}", bean.sellPrice)
                openTicketDetail(context, bean)
            }
        }
    }

    private fun bindBottomTickets(context: Context, holder: SimpleHolder) {
        holder.itemView.findViewById<LinearLayout>(R.id.ticket_layout)!!.removeAllViews()
        // The card count treats a null nearby list as zero cards, but each card reads the list
        // with a non-null assertion.
        val loop = Math.min(5, bottomTickets?.size ?: 0)
        for (j in 0 until loop) {
            View.inflate(context, R.layout.ticket_item, holder.itemView.findViewById<LinearLayout>(R.id.ticket_layout))
            val ticketLayout = holder.itemView.findViewById<LinearLayout>(R.id.ticket_layout)!!.getLastView()
            (ticketLayout.layoutParams as LinearLayout.LayoutParams).let {
                it.width = (DisplayUtils.getScreenWidth(context) * 0.37).toInt()
                it.leftMargin = DisplayUtils.dip2px(if (j == 0) 15 else 10)
                it.rightMargin = DisplayUtils.dip2px(if (j < loop - 1) 0 else 15)
            }
            val bean = bottomTickets!![j]
            ImageLoader.display(bean.imageUrl, ticketLayout.findViewById<CroppedImageView>(R.id.ticket_iv), R.drawable.comm_coverdefault_180)
            ticketLayout.findViewById<TextView>(R.id.ticket_name)!!.text = bean.productName
            ticketLayout.findViewById<TextView>(R.id.ticket_sub_name)!!.visibility = View.GONE
            ticketLayout.findViewById<TextView>(R.id.dis_tv)!!.visibility = View.GONE
            // Distance text appears only when both coordinates are present; selected type "0"
            // shows it as the subtitle, and any other type shows it in its own view.
            if (!TextUtils.isEmpty(bean.googleLongitude) && !TextUtils.isEmpty(bean.googleLatitude)) {
                if ((adapter as TravelHomeAdapter).getSelectedType() == "0") {
                    ticketLayout.findViewById<TextView>(R.id.ticket_sub_name)!!.text = bean.distance
                    ticketLayout.findViewById<TextView>(R.id.ticket_sub_name)!!.visibility = View.VISIBLE
                } else {
                    ticketLayout.findViewById<TextView>(R.id.dis_tv)!!.text = bean.distance
                    ticketLayout.findViewById<TextView>(R.id.dis_tv)!!.visibility = View.VISIBLE
                }
            }
            // Nearby cards show a price only when the selected type is not "0", using the same
            // empty and zero checks and spans as the top list.
            if ((adapter as TravelHomeAdapter).getSelectedType() != "0") {
                if (!TextUtils.isEmpty(bean.sellPrice) && bean.sellPrice != "0" && bean.sellPrice != "0.0") {
                    SpannableStringBuilder("¥" + StringUtils.formatPrice(bean.sellPrice) + "起").let {
                        it.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.setSpan(
                            TextAppearanceSpan(context, R.style.style_12_999999), it.length - 1, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        ticketLayout.findViewById<TextView>(R.id.ticket_price_tv).run {
                            text = it
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
            ticketLayout.setOnClickListener {
                HomeTracker.getInstance().trackProductClick("门票产品", bean.productName, "附近门票", "${bean.productId}", bean.sellPrice)
                openTicketDetail(context, bean)
            }
        }
    }

    /**
     * Passes the product id as a string inside a Bundle stored under the "bundle" extra, then lets
     * SchemaRouter open the detail route with that intent.
     */
    private fun openTicketDetail(context: Context, bean: DatasBean) {
        val intent = Intent().apply {
            putExtra("bundle", Bundle().apply { putString("productId", "${bean.productId}") })
        }
        SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent)
    }


    companion object {
        val instance: TicketSectionDelegate = TicketSectionDelegate()
    }
}
