/*
 * Renders the header of a ticket product detail page and routes taps from it to the map, notice,
 * promotion and comment screens. The host calls bindDetail first; it stores the product and the
 * card flag, then runs the render steps that show or hide each row. bindScore, bindCoupon and
 * setWeatherInfos fill in later data and read that stored state, so they depend on bindDetail
 * having run. The notice and promotion screens are opened for a result, and an OK result makes the
 * host TicketDetailActivity jump to its collapsed, tabbed state.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.legacy.widget.Space

import com.google.android.material.appbar.AppBarLayout
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CenteredImageSpan
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.ns.base.FlowLayout
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.TicketNoticeActivity
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.WeatherInfo
import com.alsaria.ticket.ticketDetailMvp.utils.TicketDetailGoodsBinder
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketPromotionActivity
import com.alsaria.ticket.utils.FixedSizeTextSpan
import com.alsaria.ticket.view.TitledAnimPopup

import java.text.DecimalFormat

/**
 * Every view lookup goes through findViewById on the inflated product_detail_header layout. Rows
 * are shown only when their data is present, and most rows stay hidden while cardFlag is set.
 */
class TicketInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Set by bindDetail and read by the click listeners at tap time, so taps use the latest bound
     * product.
     */
    private var productVo: ClientTicketProductVo? = null
    /**
     * Forwarded to the notice screen only if setWeatherInfos ran before the tap; otherwise the
     * bundle omits the weather key.
     */
    private var weatherInfos: ArrayList<WeatherInfo>? = null
    /**
     * Stored by bindDetail but never read by the code in this class.
     */
    private var goodsUtil: TicketDetailGoodsBinder? = null
    /**
     * Copied from the product's card flag; when true, the traffic, equipment, horn, promotion,
     * activity tip, score and coupon rows are all skipped or hidden.
     */
    private var cardFlag: Boolean = false

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.product_detail_header, this)
        initListeners()
    }

    private fun initListeners() {
        // A null listener still marks the view as clickable, so taps on blank parts of the header
        // are consumed here and not passed to the views behind it.
        setOnClickListener(null)
        bindAddressClick()
        bindNoticeClick()
    }

    companion object {
        /**
         * Every outgoing Intent wraps its extras in one Bundle stored under this key.
         */
        private const val BUNDLE_KEY = "bundle"
        /**
         * The notice and promotion launches share this request code and the same result callback,
         * so an OK result from either has the same effect.
         */
        private const val REQ_CODE = 10
    }

    private fun bindAddressClick() {
        findViewById<ConstraintLayout>(R.id.address_layout).setOnClickListener {
            EventTracker.trackEvent(context, EventIdsVo.MP028)
            // Google coordinates are required; the checks here stop the map from opening and show
            // a toast when the product has none.
            if (productVo?.clientDestVo?.googleCoordinateVo == null) {
                Toast.makeText(context, "没有提供该景点经纬度", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A point at exactly (0.0, 0.0) counts as missing, the same as a null coordinate
            // object.
            if (productVo!!.clientDestVo.googleCoordinateVo.latitude == 0.0
                    && productVo!!.clientDestVo.googleCoordinateVo.longitude == 0.0) {
                Toast.makeText(context, "没有提供该景点经纬度", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val intent = Intent()
            val bundle = Bundle().apply {
                putString("productId", productVo?.productId)
                putString("title", resources.getString(R.string.ticket_map))
                putString("name", productVo?.productName)
                putDouble("google_lat", productVo?.clientDestVo?.googleCoordinateVo?.latitude ?: 0.0)
                putDouble("google_lon", productVo?.clientDestVo?.googleCoordinateVo?.longitude ?: 0.0)
                // The second coordinate pair is optional and falls back to 0.0 when absent; only
                // the Google pair was checked above.
                putDouble("lat", productVo?.clientDestVo?.coordinateVo?.latitude ?: 0.0)
                putDouble("lon", productVo?.clientDestVo?.coordinateVo?.longitude ?: 0.0)
                putString("id", productVo?.clientDestVo?.googleCoordinateVo?.coordId)
                putString("destCity", productVo?.clientDestVo?.districtName)
                putString("cityId", productVo?.clientDestVo?.districtId)
                // The address key is added only when the content object exists; the key name is
                // kept as written because the receiving screen reads it.
                productVo?.clientDestVo?.clientDestContentVo?.run {
                    putString("adress", address)
                }
                putBoolean("hiddenTab", false)
            }
            intent.putExtra(BUNDLE_KEY, bundle)
            SchemaRouter.openSchemaWithIntent(context, "nearby/NearbyDetailActivity", intent)
        }
    }

    private fun bindNoticeClick() {
        // One listener is shared by the introduce row and the equipment row; the source view
        // decides whether the activity flag is added.
        val clickListener = OnClickListener {
            val intent = Intent(context, TicketNoticeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("ticket_detail", productVo)
            // Marks the launch as coming from activities only when the product has activities and
            // the tap was on introduce_view; a tap on equip_layout never sets it. productVo is
            // dereferenced with !!, so this listener relies on bindDetail having run before a tap.
            if (!CollectionUtils.isEmpty(productVo!!.clientProdActivityVos)
                    && it == findViewById<View>(R.id.introduce_view)) {
                bundle.putString("come_from", "from_act")
            }

            weatherInfos?.let { infos ->
                bundle.putParcelableArrayList("ticket_weather", infos)
            }
            intent.putExtra(BUNDLE_KEY, bundle)
            // The context is cast to FragmentActivity, so this view must be hosted by one.
            ActivityResultRequester(context as FragmentActivity)
                    .startForResult(intent, REQ_CODE, createActivityResultListener())
        }
        findViewById<LinearLayout>(R.id.introduce_view).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.equip_layout).setOnClickListener(clickListener)
    }

    private fun createActivityResultListener(): ActivityResultRequester.SimpleResultCallback {
        return object : ActivityResultRequester.SimpleResultCallback {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // On RESULT_OK the action bar becomes fully opaque,
                // the app bar collapses, and the top tabs appear with the first tab selected.
                if (resultCode == Activity.RESULT_OK) {
                    // The result handler casts the context to TicketDetailActivity and looks up
                    // that activity's action bar, app bar and tab views, so it only works when
                    // hosted there.
                    with(context as TicketDetailActivity) {
                        (findViewById<TicketActionBar>(R.id.ticket_actionbar)).applyAlpha(1f)
                        val layoutParams = findViewById<AppBarLayout>(R.id.appbar_layout).layoutParams as CoordinatorLayout.LayoutParams
                        val behavior = layoutParams.behavior
                        if (behavior is AppBarLayout.Behavior) {
                            // An offset equal to minus totalScrollRange scrolls the app bar fully
                            // out of view.
                            behavior.setTopAndBottomOffset(-findViewById<AppBarLayout>(R.id.appbar_layout).totalScrollRange)
                        }
                        findViewById<CommonIndicator>(R.id.top_tab).let {
                            it.visibility = View.VISIBLE
                            it.selectTab(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Call this before the other bind methods; the card flag must be stored before rendering
     * because every render step reads it.
     */
    fun bindDetail(detailVo: ClientTicketProductVo, goodsUtil: TicketDetailGoodsBinder) {
        this.productVo = detailVo
        this.goodsUtil = goodsUtil
        cardFlag = detailVo.cardKangLvFlag
        renderProduct(detailVo)
    }

    fun setWeatherInfos(weatherInfos: ArrayList<WeatherInfo>) {
        this.weatherInfos = weatherInfos
    }

    /**
     * renderRebate runs last because it reads the shown state of the equipment, address and horn
     * rows set by the earlier steps.
     */
    private fun renderProduct(vo: ClientTicketProductVo) {
        renderTitle(vo)
        renderTraffic(vo)
        renderActivityTip()
        renderPromotion(vo)
        renderHorn(vo)
        renderEquipment()
        renderRebate(vo)
    }

    /**
     * Builds the title as the product name, an optional bracketed star rating and, for self-run
     * products, a clickable icon.
     */
    private fun renderTitle(vo: ClientTicketProductVo) {
        val str = SpannableStringBuilder(vo.productName)
        if (!TextUtils.isEmpty(vo.star)) {
            str.apply {
                append(" ")
                append(String.format("[%s]", vo.star))
            }
        }
        // 设置产品名的字体和大小
        str.setSpan(
                TextAppearanceSpan(context, R.style.style_20_333333_bold),
                0, str.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置推荐星级格式
        FixedSizeTextSpan(14).let {
            // The star span starts two characters before the end minus the star length, so it
            // covers the brackets. Example: "Park" with star "5A" gives "Park [5A]", length 9, and
            // the span starts at 9 - 2 - 2 = 5, the opening bracket.
            if (!TextUtils.isEmpty(vo.star)) {
                str.setSpan(
                        it,
                        str.length - vo.star.length - 2,
                        str.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // 自营设置
        if (!vo.selfSupport) {
            findViewById<TextView>(R.id.title_view).text = str
        } else {
            // The placeholder text is replaced on screen by the image span.
            str.append(" [icon]")
            // The span start adds 1 to skip the leading space, so the image and click spans cover
            // only "[icon]". Example: "Park [5A] [icon]" has length 16, and the span runs from 10
            // to 16.
            str.setSpan(
                    CenteredImageSpan(context, R.drawable.ziying_ic, 5),
                    (str.length - " [icon]".length) + 1,
                    str.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 点击自营图标时弹出自营说明
            str.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showSelfSupportDialog(widget)
                }

                // Leaving this empty keeps the default link colour and underline off the icon.
                override fun updateDrawState(ds: TextPaint) {
                    // 不使用链接样式
                }
            }, (str.length - " [icon]".length) + 1, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.title_view).let {
                // A ClickableSpan receives taps only when LinkMovementMethod is set; a transparent
                // highlight hides the press colour.
                it.movementMethod = LinkMovementMethod.getInstance()
                it.highlightColor = Color.TRANSPARENT
                it.text = str
            }
        }
    }

    private fun showSelfSupportDialog(view: View) {
        // The popup is given half the screen height.
        object : TitledAnimPopup(context, "自营说明", DisplayUtils.getScreenHeight(context) / 2) {
            override fun fillContent(contentLayout: ViewGroup) {
                TextView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    DisplayUtils.setPadding(this, 0, 15, 0, 0, true)
                    setLineSpacing(DisplayUtils.dp2px(5).toFloat(), 1f)
                    setText(R.string.ziying_tag)
                }.run {
                    contentLayout.addView(this)
                }
            }
        }.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * In card mode the introduce row is hidden as well as the tip. Otherwise the tip is shown only
     * when the product has activity entries.
     */
    private fun renderActivityTip() {
        if (cardFlag) {
            findViewById<LinearLayout>(R.id.introduce_view).visibility = View.GONE
        }
        if (cardFlag || !CommonModel.isDataExist(productVo!!.clientProdActivityVos)) {
            findViewById<ShapedTextView>(R.id.act_tip_view).visibility = View.GONE
            return
        }
        findViewById<ShapedTextView>(R.id.act_tip_view).visibility = View.VISIBLE
    }

    private fun renderPromotion(vo: ClientTicketProductVo) {
        // Only the first promotion's name is shown, but the whole list is passed to the promotion
        // screen. In card mode, or with no promotions, the row's visibility is left as it was.
        if (cardFlag || vo.promotionActivityVos.isNullOrEmpty()) {
            return
        }
        vo.promotionActivityVos.firstOrNull()?.let {
            findViewById<TextView>(R.id.promotion_view).apply {
                text = it.name
                visibility = View.VISIBLE
                setOnClickListener {
                    val intent = Intent(context, TicketPromotionActivity::class.java)
                    val bundle = Bundle().apply {
                        putSerializable("data_list", vo.promotionActivityVos)
                    }
                    intent.putExtra(BUNDLE_KEY, bundle)
                    ActivityResultRequester(context as FragmentActivity)
                            .startForResult(
                                    intent,
                                    REQ_CODE,
                                    createActivityResultListener()
                            )
                }
            }
        }
    }

    private fun renderRebate(vo: ClientTicketProductVo) {
        // Returns when the map is null or empty. Only the first entry with both a non-empty key
        // and a non-empty value is used: the key becomes the row text and the value the popup
        // body.
        val tripRebate = vo.tripRebate ?: return
        tripRebate.isEmpty().run {
            if (!this) {
                tripRebate.entries.firstOrNull {
                    !TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value)
                }?.also { entry ->
                    val title = entry.key
                    val content = entry.value
                    findViewById<ConstraintLayout>(R.id.rebate_layout).visibility = View.VISIBLE
                    // Falls back to a fixed label when the product has no label of its own.
                    val titleTxt = if (TextUtils.isEmpty(vo.tripRebateLabel)) "游记返驴镑" else vo.tripRebateLabel
                    findViewById<ShapedTextView>(R.id.rebate_tag).text = titleTxt
                    findViewById<TextView>(R.id.rebate_text).text = title
                    findViewById<ConstraintLayout>(R.id.rebate_layout).setOnClickListener {
                        object : TitledAnimPopup(context, titleTxt) {
                            override fun fillContent(contentLayout: ViewGroup) {
                                TextView(context).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    DisplayUtils.setPadding(this, 0, 15, 0, 0, true)
                                    setLineSpacing(DisplayUtils.dp2px(5).toFloat(), 1f)
                                    text = content
                                }.run {
                                    contentLayout.addView(this)
                                }
                            }
                        }.showAtLocation(findViewById<ConstraintLayout>(R.id.rebate_layout), Gravity.NO_GRAVITY, 0, 0)
                    }
                    // The spacer appears only if another row above is on screen; isShown also
                    // needs every ancestor to be visible, so it returns false while this header
                    // itself is hidden.
                    findViewById<View>(R.id.rebate_space).visibility = if (findViewById<ConstraintLayout>(R.id.equip_layout).isShown
                            || findViewById<ConstraintLayout>(R.id.address_layout).isShown
                            || findViewById<TextView>(R.id.horn_view).isShown
                    ) View.VISIBLE
                    else View.GONE
                }
            }
        }
    }

    private fun renderHorn(vo: ClientTicketProductVo) {
        // The announcement text is shown in full in a popup on tap; it is hidden in card mode or
        // when there is no text.
        if (cardFlag || TextUtils.isEmpty(vo.importantAnnouncement)) {
            findViewById<TextView>(R.id.horn_view).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.horn_view).apply {
                visibility = View.VISIBLE
                text = vo.importantAnnouncement
            }
            findViewById<TextView>(R.id.horn_view).setOnClickListener {
                showAnnouncementDialog(it, vo)
            }
        }
    }

    private fun showAnnouncementDialog(view: View, vo: ClientTicketProductVo) {
        // 查看重要公告
        object : TitledAnimPopup(context, "重要公告") {
            override fun fillContent(contentLayout: ViewGroup) {
                TextView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // The bottom padding is 15 here, while the other popups use 0.
                    DisplayUtils.setPadding(this, 0, 15, 0, 15, true)
                    setLineSpacing(DisplayUtils.dp2px(5).toFloat(), 1f)
                    text = vo.importantAnnouncement
                }.run {
                    contentLayout.addView(this)
                }
            }
        }.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * Card mode leaves the address row untouched. The row becomes visible for a non-empty address
     * or for the first transit entry with a memo whose name exactly matches one of the two rail
     * labels.
     */
    private fun renderTraffic(vo: ClientTicketProductVo) {
        if (cardFlag) {
            return
        }
        // 地址的展示
        if (!StringUtils.isEmpty(vo.address)) {
            findViewById<ConstraintLayout>(R.id.address_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.where_view).apply {
                text = vo.address
                // The product object is stored as the address view's tag.
                tag = vo
            }
        }
        // 交通信息的展示
        vo.clientDestVo?.clientDestTransVos?.firstOrNull {
            !TextUtils.isEmpty(it.memo) && (it.name == "轨道交通" || it.name == "轨交")
        }?.also {
            findViewById<ConstraintLayout>(R.id.address_layout).visibility = View.VISIBLE
            // The row is made 72dp tall only when both the address and the transit memo are shown,
            // giving room for two lines.
            if (!TextUtils.isEmpty(vo.address)) {
                (findViewById<ConstraintLayout>(R.id.address_layout).layoutParams
                        as ConstraintLayout.LayoutParams).apply {
                    height = DisplayUtils.dp2px(72)
                }
            }
            findViewById<TextView>(R.id.traffic_desc_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.traffic_desc_view).text = it.memo
        }
    }


    /**
     * Skips card mode, a null statistic, and a null list. It uses only the entry whose latitudeId
     * equals the fixed id; if there is none it returns before binding the click, so the comment
     * link stays inactive.
     */
    fun bindScore(vo: ClientLatitudeStatisticVO?) {
        if (cardFlag) {
            return
        }
        vo ?: return
        vo.clientLatitudeStatistics ?: return
        vo.clientLatitudeStatistics.firstOrNull {
            it.latitudeId == "FFFFFFFFFFFFFFFFFFFFFFFFFFFF"
        }?.let {
            renderScore(context, findViewById<TextView>(R.id.score_view), it)
            // The formatted average is shown with a "%好评率" suffix after it.
            findViewById<TextView>(R.id.comment_count_view).text = it.formatAvgScore + "%好评率"
            findViewById<Group>(R.id.score_group).visibility = View.VISIBLE
        } ?: return
        bindScoreClick(vo)
    }

    /**
     * Formats the score to one decimal place and appends the 分 unit. Example: 4.56 becomes "4.6分";
     * "4.6" gets the bold blue style and the final character is set to 16dp.
     */
    private fun renderScore(context: Context, tv: TextView, model: ClientLatitudeStatisticVO.ClientLatitudeStatisticModel) {
        val str = SpannableStringBuilder()
        str.append(DecimalFormat("0.0").format(model.avgScore))
        str.append("分")
        str.setSpan(
                TextAppearanceSpan(context, R.style.style_21_5ca2f8_bold),
                0,
                str.length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        str.setSpan(AbsoluteSizeSpan(16, true), str.length - 1, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = str
    }

    private fun bindScoreClick(vo: ClientLatitudeStatisticVO) {
        // The click opens the all-comments screen through the router, passing the matched
        // statistics object and the product identifiers.
        findViewById<Space>(R.id.score_space).setOnClickListener {
            val intent = Intent()
            val bundle = Bundle().apply {
                putString("productId", productVo?.productId)
                putString("productName", productVo?.productName)
                putString("dest_id", productVo?.mainDestId)
                putString("commentType", "PLACE")
                putSerializable("commentLatitude", vo)
                putString("bu", productVo?.bu)
                putString("buName", productVo?.buName)
            }
            intent.putExtra(BUNDLE_KEY, bundle)
            SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity", intent)
        }
    }

    /**
     * The coupon view receives the stored product, which is still null if bindDetail has not run
     * yet. Nothing is bound in card mode or when the coupon list is empty.
     */
    fun bindCoupon(couponVo: ProductUsableCouponVo) {
        if (cardFlag || CollectionUtils.isEmpty(couponVo.userCouponsProductResponse)) {
            return
        }
        findViewById<HongBaoView>(R.id.hongbao_view).bind(this, productVo, couponVo)
    }

    private fun renderEquipment() {
        if (cardFlag) {
            return
        }
        // The equipment row is shown only when the destination has opening hours. If the row is
        // still gone after this check, the equipment list is not rendered either.
        productVo?.clientDestVo?.let {
            if (!TextUtils.isEmpty(it.openingTime)) {
                findViewById<ConstraintLayout>(R.id.equip_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.equ_view).text = it.openingTime
            }
        }
        if (findViewById<ConstraintLayout>(R.id.equip_layout).visibility == View.GONE) {
            return
        }
        // Clearing first means that calling bindDetail again replaces the icons instead of adding
        // to them.
        findViewById<FlowLayout>(R.id.equ_layout).removeAllViews()
        productVo?.equipmentVos?.let {
            // At most three facilities are shown. Example: five items gives indices 0 to 2; an
            // empty list adds nothing and leaves the flow layout's visibility unchanged.
            for (i in 0 until Math.min(it.size, 3)) {
                TextView(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    compoundDrawablePadding = DisplayUtils.dp2px(10)
                    setCompoundDrawablesWithIntrinsicBounds(
                            it[i].getEquIc(true),
                            0,
                            0,
                            0
                    )
                    text = it[i].equipmentName
                }.run {
                    findViewById<FlowLayout>(R.id.equ_layout).addView(this)
                    findViewById<FlowLayout>(R.id.equ_layout).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.equip_layout).visibility = View.VISIBLE
                }
            }
        }
    }

}
