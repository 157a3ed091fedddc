/*
 * Shows a recommendation panel with up to three day-length tabs (two, three and four days), each
 * backed by its own product list, above a two-column grid of cards for the selected tab. bindData
 * shows the tabs in that fixed order, selects the first non-empty list and renders its cards; the
 * panel stays hidden unless some list has items. Tab clicks change selectedView, restyle every
 * tab, rebuild the grid and report an exposure through RecFeedbackTracker. Card clicks report a
 * click, then open the product's h5 page. The listeners read recommendInfo and dayViews, so
 * bindData must run before any click.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.google.android.flexbox.FlexboxLayout
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.BitmapProcessor
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.search.pbc.autocomplete.RouteAutoCompleteView
import com.alsaria.route.ns.base.FlowLayout
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.TicketRecommendInfo.TicketRecommendProductVo
import com.alsaria.ticket.ticketDetailMvp.utils.RecFeedbackTracker
import com.alsaria.ticket.utils.RoundedBitmapMaker

/**
 * Only an XML-style constructor with a non-null AttributeSet is offered; the layout is inflated
 * into this view itself.
 */
class TicketHotelView constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Set by bindData and read with !! in click handlers, which exist only after bindData has
     * attached them.
     */
    private var recommendInfo: TicketRecommendInfo? = null
    /**
     * The highlighted tab, compared by reference to ignore clicks on it and to pick the exposure
     * id.
     */
    private var selectedView: ShapedTextView? = null
    /**
     * Tabs in the order bindData showed them; index 0 is the tab selected when binding.
     */
    private val dayViews = ArrayList<View>()

    init {
        visibility = View.GONE
        View.inflate(context, R.layout.ticket_detail_freetour_view, this)
    }

    fun bindData(detailVo: ClientTicketProductVo, info: TicketRecommendInfo) {
        recommendInfo = info
        // True once a tab has been shown, so later tabs are passed alreadySelected=true. Example:
        // an empty two-day list and a non-empty three-day list make the three-day tab selected,
        // and a four-day tab is shown unselected.
        var result = false
        info.twoDaysRoute?.takeIf { it.isNotEmpty() }?.let {
            showDayRoute(false, findViewById(R.id.two_day_view), it)
            bindDayClick(findViewById(R.id.two_day_view), it)
            dayViews.add(findViewById(R.id.two_day_view))
            result = true
        }
        info.threeDaysRoute?.takeIf { it.isNotEmpty() }?.let {
            showDayRoute(result, findViewById(R.id.three_day_view), it)
            bindDayClick(findViewById(R.id.three_day_view), it)
            dayViews.add(findViewById(R.id.three_day_view))
            result = true
        }
        info.fourDaysRoute?.takeIf { it.isNotEmpty() }?.let {
            showDayRoute(result, findViewById(R.id.four_day_view), it)
            bindDayClick(findViewById(R.id.four_day_view), it)
            dayViews.add(findViewById(R.id.four_day_view))
            result = true
        }
        // If every list is null or empty, nothing is flagged and the panel keeps the GONE set in
        // init.
        if (result) {
            detailVo.hasTicketHotel = true
            visibility = View.VISIBLE
            bindMoreView(detailVo)
        }
    }

    // the first shown day tab becomes selected and renders its hotels
    private fun showDayRoute(alreadySelected: Boolean, view: ShapedTextView, list: List<TicketRecommendProductVo>) {
        if (!alreadySelected) {
            this.selectedView = view
        }
        // Must happen before applyDayStyle, which skips views that are still GONE.
        view.visibility = View.VISIBLE
        applyDayStyle(view, !alreadySelected)
        if (!alreadySelected) {
            renderHotels(list)
        }
    }

    private fun bindDayClick(view: View, list: List<TicketRecommendProductVo>) {
        view.setOnClickListener {
            // Re-clicking the current tab neither re-renders nor reports.
            if (this.selectedView == view) {
                return@setOnClickListener
            }
            // The cast holds because this listener is only attached to the three tabs that
            // showDayRoute handles as ShapedTextView.
            this.selectedView = view as ShapedTextView
            refreshSelection()
            renderHotels(list)
            // Runs after the grid is rebuilt, so the report follows the new selection.
            trackExposure()
        }
    }

    private fun trackExposure() {
        // the first day tab is not reported
        if (selectedView == dayViews[0]) return
        with(RecFeedbackTracker.instance) {
            val params = HttpRequestParams()
            // Within one bind, the two-day tab, when shown, is dayViews[0] and returns above, so
            // any other non-three-day tab reaching here is the four-day tab.
            params.addParam("product_id", if (selectedView == findViewById<ShapedTextView>(R.id.three_day_view)) "hotelview_3" else "hotelview_4")
            // The tag flag is false on a tab's first report and true after the line below sets it.
            trackImpression(context, getPageSource(), recommendInfo!!, selectedView!!.tag != null, params)
            // marks the tab so later reports count as repeated exposures
            selectedView!!.tag = "exposured"
        }
    }

    private fun refreshSelection() {
        // Every tab is reset first, then only the selected one is highlighted; hidden tabs are
        // skipped inside applyDayStyle.
        applyDayStyle(findViewById(R.id.two_day_view), false)
        applyDayStyle(findViewById(R.id.three_day_view), false)
        applyDayStyle(findViewById(R.id.four_day_view), false)
        applyDayStyle(selectedView!!, true)
    }

    private fun applyDayStyle(view: ShapedTextView, selected: Boolean) {
        // Keeps tabs with no data untouched.
        if (view.visibility == View.GONE) {
            return
        }
        if (selected) {
            TextViewCompat.setTextAppearance(view, R.style.style_13_ffffff)
            view.shapeColor = ContextCompat.getColor(context, R.color.color_ff8800)
        } else {
            TextViewCompat.setTextAppearance(view, R.style.style_13_333333)
            view.shapeColor = ContextCompat.getColor(context, R.color.color_f6f6fa)
        }
        view.refreshBackground()
    }

    private fun renderHotels(list: List<TicketRecommendProductVo>) {
        // Clearing first makes a tab switch replace the cards instead of appending them.
        findViewById<FlexboxLayout>(R.id.ticket_hotel_layout).removeAllViews()
        for (vo in list) {
            // With a parent given, View.inflate attaches the card to it, so the new card is read
            // back as the last child.
            View.inflate(context, R.layout.ticket_hotel_view, findViewById(R.id.ticket_hotel_layout))
            findViewById<FlexboxLayout>(R.id.ticket_hotel_layout).apply {
                val childAt = getChildAt(childCount - 1)
                // Half of the screen width minus 40dp. Example: 1080 px wide at density 3 gives
                // (1080 - 120) / 2 = 480 px per card.
                childAt.layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(40)) / 2
                ImageLoader.displayWithOptions(vo.imageUrl, childAt.findViewById(R.id.image_view), RoundCornerCallback, R.drawable.comm_coverdefault_170)
                childAt.findViewById<TextView>(R.id.title_view).text = vo.productName
                childAt.findViewById<FlowLayout>(R.id.tag_layout).removeAllViews()
                addTags(vo.subjectNames, childAt.findViewById(R.id.tag_layout))
                addTags(vo.tagNames, childAt.findViewById(R.id.tag_layout))
                bindPrice(vo, childAt.findViewById(R.id.price_view))
                vo.applauseRate?.let {
                    // Drops the last character when a "%" is present, so "98%" becomes "98" before
                    // formatting and the suffix adds "%" back.
                    val applauseRate = if (it.contains("%")) it.substring(0, it.length - 1) else it
                    childAt.findViewById<TextView>(R.id.score_view).text =
                            "${StringUtils.formatNumber(applauseRate)}%满意"
                }
                bindHotelClick(vo, childAt)
            }
        }
        // an odd count gets an invisible cell so the last row keeps two columns
        if (list.size % 2 != 0) {
            View.inflate(context, R.layout.ticket_hotel_view, findViewById(R.id.ticket_hotel_layout))

            findViewById<FlexboxLayout>(R.id.ticket_hotel_layout).apply {
                val childAt = getChildAt(childCount - 1)
                childAt.layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(40)) / 2
                // INVISIBLE, unlike GONE, still takes up its half of the row.
                childAt.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindMoreView(detailVo: ClientTicketProductVo) {
        // Without this flag the more button is left as the layout defines it and gets no listener.
        if (!detailVo.isHasFreenes) return
        findViewById<ShapedTextView>(R.id.more_view).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val routeAutoComplete =
                        ServiceLocator.getService(RouteAutoCompleteView::class.java)
                // The click only saves a search record through the located service, keyed by the
                // product name.
                routeAutoComplete.saveSearchRecord(this@TicketHotelView.context, detailVo.productName, "SCENICTOUR", false)
            }
        }
    }

    private fun bindHotelClick(vo: TicketRecommendProductVo, view: View) {
        view.setOnClickListener {
            with(RecFeedbackTracker.instance) {
                // The click is reported before navigation starts.
                trackClick(context, getPageSource(), recommendInfo!!, vo)
            }
            HybridNavigator.startActivityWithUrl(context, vo.h5DetailUrl, vo.productName, false)
        }
    }

    private fun addTags(list: List<String>?, group: ViewGroup) {
        // A null or empty list adds no tags.
        if (list.isNullOrEmpty()) return
        for (t in list) {
            group.addView(ShapedTextView(context).apply {
                textSize = 11f
                shapeCorner = 2f
                strokeWidth = 1
                includeFontPadding = false
                setTextColor(ContextCompat.getColor(context, R.color.color_ff8800))
                DisplayUtils.setPaddingDp(this, 3, 1, 3, 1, true)
                strokeColor = Color.parseColor("#FFCA8E")
                refreshBackground()
                text = t
            })
        }
    }

    private fun bindPrice(vo: TicketRecommendProductVo, view: TextView) {
        // With no price the freshly inflated card keeps the price view's layout text.
        if (TextUtils.isEmpty(vo.sellPrice)) {
            return
        }
        // The formatted text, not the raw price, sets the span lengths below.
        val sellPrice = StringUtils.formatNumber(vo.sellPrice)
        SpannableStringBuilder().apply {
            append("¥")
            append(sellPrice)
            append("起")
            // Size 12 with dip=true is measured in dp.
            val yuanSpan = AbsoluteSizeSpan(12, true)
            val pricePan = TextAppearanceSpan(context, R.style.style_16_FF5A68_bold)
            val qiPan = TextAppearanceSpan(context, R.style.style_10_999999)
            // Example: sellPrice formatted as "128" gives "¥128起" of length 6, so the spans cover
            // [0,1) for "¥", [1,4) for the price and [5,6) for "起".
            setSpan(yuanSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(pricePan, 1, sellPrice.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(qiPan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = this
        }
    }

    /**
     * A stateless processor shared by all cards: it rounds corners by 8dp, sets the result on the
     * target view itself and also returns it to the loader.
     */
    private object RoundCornerCallback : BitmapProcessor {
        override fun process(bitmap: Bitmap, view: ImageView): Bitmap {
            val dimensionPixelSize = DisplayUtils.dpToPx(8)
            val roundedBitmap = RoundedBitmapMaker().makeRoundedBitmap(
                    bitmap, dimensionPixelSize.toFloat(), dimensionPixelSize.toFloat())
            view.setImageBitmap(roundedBitmap)
            return roundedBitmap
        }
    }

}
