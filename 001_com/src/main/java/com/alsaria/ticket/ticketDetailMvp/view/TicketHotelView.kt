/*
 * Shows a card, hidden by default, of recommended products grouped into two-, three- and four-day
 * route tabs. bindData walks the routes in that order. The first non-empty route becomes the
 * selected tab and fills a two-column Flexbox grid, and later non-empty routes appear only as
 * unselected tabs. Tapping another tab restyles every tab, rebuilds the grid for that route and
 * reports an exposure. selectedView and recommendInfo are set by bindData, so the click handlers
 * and trackers depend on bindData having run first.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.TextViewCompat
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

import com.google.android.flexbox.FlexboxLayout
import com.alsaria.android.archmage.runtime.ServiceCenter
import com.alsaria.android.foundation.business.web.WebViewRouter
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.imageloader.ImageTransformer
import com.alsaria.android.search.pbc.api.router.SearchRouterService
import com.alsaria.route.ns.base.FlowLayout
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.ticketDetailMvp.tracker.TicketDetailTracker
import com.alsaria.ticket.utils.RoundCornerUtil

class TicketHotelView(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    /**
     * Tabs in the order bindData showed them; trackExposure treats element 0 as the initially
     * selected tab.
     */
    private val routeViews = arrayListOf<View>()

    /**
     * The highlighted tab; it stays null until bindData meets a non-empty route.
     */
    private var selectedView: ShapedTextView? = null

    /**
     * Set by bindData and read with !! by both trackers.
     */
    private var recommendInfo: TicketRecommendInfo? = null
    init {
        // The card stays hidden unless bindData finds at least one route with items.
        this.visibility = View.GONE
        View.inflate(context, R.layout.ticket_detail_freetour_view, this)

    }

    /**
     * showBefore records whether a tab has been shown yet, so only the first non-empty route is
     * selected and fills the grid. For example, with an empty two-day list, three three-day items
     * and two four-day items, the three-day tab is selected with three cards plus a placeholder,
     * and the four-day tab is shown unselected.
     */
    fun bindData(detailVo: ClientTicketProductVo, info: TicketRecommendInfo) {
        recommendInfo = info

        var showBefore = false
        // run turns an empty list into null, so let skips null and empty routes alike.
        info.twoDaysRoute?.run {
            if (isEmpty()) null else this
        }?.let {
            showRoute(showBefore, findViewById(R.id.two_day_view), it)
            bindRouteClick(findViewById(R.id.two_day_view), it)
            routeViews.add(findViewById(R.id.two_day_view))
            showBefore = true
        }

        info.threeDaysRoute?.run {
            if (isEmpty()) null else this
        }?.let {
            showRoute(showBefore, findViewById(R.id.three_day_view), it)
            bindRouteClick(findViewById(R.id.three_day_view), it)
            routeViews.add(findViewById(R.id.three_day_view))
            showBefore = true
        }

        info.fourDaysRoute?.run {
            if (isEmpty()) null else this
        }?.let {
            showRoute(showBefore, findViewById(R.id.four_day_view), it)
            bindRouteClick(findViewById(R.id.four_day_view), it)
            routeViews.add(findViewById(R.id.four_day_view))
            showBefore = true
        }

        // Only when some tab is shown is the product flagged, the card made visible and the more
        // button bound.
        if (showBefore) {
            detailVo.hasTicketHotel = true
            this.visibility = View.VISIBLE
            bindMoreButton(detailVo)
        }
    }

    /**
     * Every route reaching here becomes visible, but only the first one, when showBefore is false,
     * is marked selected and fills the grid.
     */
    private fun showRoute(showBefore: Boolean, targetView: ShapedTextView, ticketHotelList: List<TicketRecommendInfo.TicketRecommendProductVo>) {
        if (!showBefore) {
            selectedView = targetView
        }
        targetView.visibility = View.VISIBLE
        applyRouteStyle(targetView, !showBefore)

        if (!showBefore) {
            fillHotelLayout(ticketHotelList)
        }
    }

    /**
     * Clears the grid, then inflates one card per item into the Flexbox and configures the child
     * just appended, which is always the last one.
     */
    private fun fillHotelLayout(ticketHotelList: List<TicketRecommendInfo.TicketRecommendProductVo>) {
        findViewById<FlexboxLayout>(R.id.ticket_hotel_layout).removeAllViews()
        ticketHotelList.forEach { item ->
            View.inflate(context, R.layout.ticket_hotel_view, findViewById<FlexboxLayout>(R.id.ticket_hotel_layout))
            findViewById<FlexboxLayout>(R.id.ticket_hotel_layout).apply {
                this.getChildAt(this@apply.childCount -1).run {
                    // Each card takes half of the screen width minus 40dp. On a 1080px screen at
                    // density 3 this is (1080 - 120) / 2 = 480px.
                    layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(40))/2
                    ImageLoader.displayImage(item.imageUrl, findViewById(R.id.image_view), RoundCornerTransformer, R.drawable.comm_coverdefault_170)
                    findViewById<TextView>(R.id.title_view).apply {
                        text = item.productName
                    }
                    findViewById<FlowLayout>(R.id.tag_layout).removeAllViews()
                    addTags(item.subjectNames, findViewById(R.id.tag_layout))
                    addTags(item.tagNames, findViewById(R.id.tag_layout))
                    bindPrice(item, findViewById(R.id.price_view))
                    item.applauseRate?.apply {
                        // When the rate contains "%", its last character is dropped, so "95%"
                        // becomes "95" before formatting.
                        var score = if (this.contains("%")) this.substring(0, this.length - 1) else this
                        score = StringUtils.formatNumber(score)
                        findViewById<TextView>(R.id.score_view).text = "${score}%满意"
                    }


                    bindHotelClick(item, this)
                }
            }
        }
        // 数量为奇数时补一个不可见的占位项，保持两列对齐
        if (ticketHotelList.size % 2 != 0) {
            View.inflate(context, R.layout.ticket_hotel_view, findViewById<FlexboxLayout>(R.id.ticket_hotel_layout))
            findViewById<FlexboxLayout>(R.id.ticket_hotel_layout).apply {
                this.getChildAt(this@apply.childCount -1).run {
                    layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(40))/2
                    // INVISIBLE rather than GONE, so the placeholder still takes its half-width
                    // slot in the row.
                    visibility = View.INVISIBLE
                }

            }
        }

    }


    /**
     * Clicks are ignored while the tapped tab is already selected, so the grid is not rebuilt and
     * no exposure is sent again.
     */
    private fun bindRouteClick(routeView: View, ticketHotelList: List<TicketRecommendInfo.TicketRecommendProductVo>) {
        routeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectedView == v) return
                // The cast holds because listeners are attached only to the ShapedTextView tabs.
                selectedView = v as ShapedTextView
                applyRouteStyles()
                fillHotelLayout(ticketHotelList)
                trackExposure()
            }
        })
    }

    /**
     * Resets all three tabs to the unselected style and then highlights selectedView. Tabs that
     * are GONE are skipped inside applyRouteStyle. selectedView must already be set, as the click
     * handler does before calling this.
     */
    private fun applyRouteStyles() {
        val twoDayView = findViewById<ShapedTextView>(R.id.two_day_view)
        applyRouteStyle(twoDayView, false)

        val threeDayView = findViewById<ShapedTextView>(R.id.three_day_view)
        applyRouteStyle(threeDayView, false)

        val fourDayView = findViewById<ShapedTextView>(R.id.four_day_view)
        applyRouteStyle(fourDayView, false)

        applyRouteStyle(selectedView!!, true)
    }


    /**
     * No exposure is sent for the initially selected tab. Any other tab is labelled "hotelview_3"
     * if it is the three-day tab and "hotelview_4" otherwise. A shown two-day tab is always
     * routeViews[0], so it never reaches the label.
     */
    private fun trackExposure() {
        if (selectedView == routeViews[0]) return
        val pageValue = if (selectedView == findViewById<ShapedTextView>(R.id.three_day_view)) "hotelview_3" else "hotelview_4"

        val tracker = TicketDetailTracker.DEFAULT.newTracker()
        val hashMap = HttpRequestParams().apply {
            put("product_id", pageValue)
        }
        // The boolean tells the tracker whether this tab was exposed before, using the tag set on
        // the next line.
        tracker.trackExposure(context, tracker.pageName(), recommendInfo!!, selectedView!!.tag != null, hashMap)
        selectedView!!.tag = "exposured"
    }

    private fun applyRouteStyle(targetView: ShapedTextView, selected: Boolean) {
        // Hidden routes are left unstyled.
        if (targetView.visibility == View.GONE) return
        if (selected) {
            TextViewCompat.setTextAppearance(targetView, R.style.style_13_ffffff)
            targetView.setSolidColor(ContextCompat.getColor(this.context, R.color.color_ff8800))
            targetView.refreshBackground()
        } else {
            TextViewCompat.setTextAppearance(targetView, R.style.style_13_333333)
            targetView.setSolidColor(ContextCompat.getColor(this.context, R.color.color_f6f6fa))
            targetView.refreshBackground()
        }
    }

    /**
     * Shown only when the product has isHasFreenes set. It opens a destination recommendation for
     * the product name with the "SCENICTOUR" type.
     */
    private fun bindMoreButton(detailVo: ClientTicketProductVo) {
        if (!detailVo.isHasFreenes) return
        val moreView = findViewById<ShapedTextView>(R.id.more_view)
        moreView.visibility = View.VISIBLE
        findViewById<ShapedTextView>(R.id.more_view).setOnClickListener {
            ServiceCenter.getService(SearchRouterService::class.java).openDestRecommend(this@TicketHotelView.context, detailVo.productName, "SCENICTOUR", false)

        }
    }

    /**
     * Records the click with the shared recommendInfo before opening the item's detail page.
     */
    private fun bindHotelClick(item: TicketRecommendInfo.TicketRecommendProductVo, hotelView: View) {
        hotelView.setOnClickListener {
            TicketDetailTracker.DEFAULT.newTracker().apply {
                trackClick(this@TicketHotelView.context, pageName(), recommendInfo!!, item)
            }
            // 打开酒店的详情页
            WebViewRouter.openUrl(this@TicketHotelView.context, item.h5DetailUrl, item.productName, false)
        }
    }

    /**
     * Adds one small orange outlined label per string; a null or empty list adds nothing.
     */
    private fun addTags(tags: List<String>?, container: ViewGroup) {
        if (tags == null || tags.isEmpty()) return
        tags.forEach { tagText ->
            val tv = ShapedTextView(context).apply {
                textSize = 11.0f
                setCornerRadius(2.0f)
                setStrokeWidth(1)
                includeFontPadding = false
                setTextColor(ContextCompat.getColor(this.context, R.color.color_ff8800))
            }
            DisplayUtils.setPaddingDp(tv, 3, 1, 3, 1, true)
            tv.setStrokeColor(Color.parseColor("#FFCA8E"))
            tv.refreshBackground()
            tv.text = tagText
            container.addView(tv)
        }
    }

    /**
     * Builds "¥" + price + "起" and styles three ranges: the unit at index 0, the price from 1 to
     * price.length + 1, and the last character as the suffix. For "128" the text is "¥128起", with
     * the unit at [0,1), the price at [1,4) and the suffix at [4,5). An empty sellPrice leaves the
     * view's text unchanged.
     */
    private fun bindPrice(item: TicketRecommendInfo.TicketRecommendProductVo, priceView: TextView) {
        if (TextUtils.isEmpty(item.sellPrice)) return
        val price = StringUtils.formatNumber(item.sellPrice)
        val spannable = SpannableStringBuilder().apply {
            append("¥")
            append(price)
            append("起")
        }
        val sizeSpanUnit = AbsoluteSizeSpan(12, true)
        val styleSpanPrice = TextAppearanceSpan(context, R.style.style_16_FF5A68_bold)
        val styleSpanBack = TextAppearanceSpan(context, R.style.style_10_999999)
        spannable.setSpan(sizeSpanUnit, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(styleSpanPrice, 1, price.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(styleSpanBack, spannable.length - 1, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        priceView.text = spannable
    }


    /**
     * Returns the tag of the first visible tab in two, three, four order, which is the tab
     * bindData selected rather than the current selection. It falls back to "hotelview_4", even
     * when no tab is visible.
     */
    fun getRouteTag(): String {
        val twoDayView = findViewById<ShapedTextView>(R.id.two_day_view)
        if (twoDayView.visibility == View.VISIBLE) return "hotelview_2"
        val threeDayView = findViewById<ShapedTextView>(R.id.three_day_view)
        if (threeDayView.visibility == View.VISIBLE) return "hotelview_3"
        return "hotelview_4"
    }

    /**
     * Rounds the loaded bitmap's corners by 8dp, sets the result on the target view itself and
     * also returns it.
     */
    private object RoundCornerTransformer: ImageTransformer {
        override fun transform(bitmap: Bitmap, view: ImageView): Bitmap {
            val radius = DisplayUtils.dpToPx(8).toFloat()
            val bitmap = RoundCornerUtil().roundCorners(bitmap, radius, radius)
            view.setImageBitmap(bitmap)
            return bitmap
        }
    }
}
