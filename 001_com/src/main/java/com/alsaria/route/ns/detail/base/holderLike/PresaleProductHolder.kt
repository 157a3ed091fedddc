/*
 * Renders the product information block of a detail list as one adapter-chain node. It switches
 * among three layouts: a flash-sale (seckill) panel when specialDetail reports on sale, a presale
 * panel when presale mode is on, and the normal panel otherwise. createViewHolder inflates the
 * layout and binds, once, the parts taken from productMainInfo: prices, instalment, title, tags,
 * map entry and notice. Setters store data, raise an update flag and call notifyDataChange;
 * bindViewHolder picks the layout, redraws each flagged section and clears its flag. Countdown
 * clocks get seconds computed from server data and from the time that data arrived, and they
 * report completion through CountdownEndListener or specialDetail.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.popup.SimpleTitlePopupWindow
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.uikit.view.ViewReplacementSpan
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.ns.base.FlowLayout
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.InstalmentDescNs
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductUsableCoupon
import com.alsaria.route.ns.bean.ProductPreferentialDTO
import com.alsaria.route.ns.bean.ProductPresaleDTO
import com.alsaria.route.ns.bean.PromotionCouponDTO
import com.alsaria.route.ns.bean.ResourceAddressDTO
import com.alsaria.route.ns.bean.ResourcePositionDTO
import com.alsaria.route.ns.bean.TmhProductInfoDTO
import com.alsaria.route.ns.bean.VstCmtTitleStatisticsDTO
import com.alsaria.route.ns.detail.base.view.InstalmentDescPopupWindow
import com.alsaria.route.ns.detail.hotelPackage.popups.GuaranteePopup
import com.alsaria.route.ns.detail.hotelScene.HotelScenePresenter
import com.alsaria.route.ns.detail.hotelScene.setViewMargins
import com.alsaria.route.ns.detail.special.SpecialCountDownClock
import com.alsaria.route.ns.detail.special.SpecialProductCallback
import com.alsaria.route.ns.newmap.NsNearByMapActivity
import com.alsaria.route.ns.view.NsHongBaoView
import com.alsaria.route.ns.view.NsPromDescView
import com.alsaria.route.ns.view.NsPromTagView
import com.alsaria.route.share.genericSetText

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 信息区holder
 */

class PresaleProductHolder @JvmOverloads constructor(type: Int,hpMode:Boolean) : AdapterChainNode() {



    /**
     * Presale stages are compared against ProductPresaleDTO.presaleStage in bindPresaleView. Any
     * other value matches no branch, so the presale views keep their previous state, with the
     * clock already stopped.
     */
    private val STAGE_PRESALE_NOT_STARTED = 1 // 未开始预售
    private val STAGE_SECOND_PRESALE_ONGOING = 2// 第二阶段预售中
    private val STAGE_PRESALE_OVER = 3 // 预售结束
    private val STAGE_PRESALE_SOLD_OUT = 4 // 预售售罄

    /**
     * Seckill statuses are compared against remindStatus in bindSeckillView. remindStatus starts
     * at -1, which matches none of them, so the seckill panel is left unchanged until
     * setTmhProductInfo supplies a status.
     */
    private val STATUS_BEFORE_START: Int = 1        //未开抢
    private val STATUS_IN_PROGRESS: Int = 2         //进行中
    private val STATUS_SOLD_OUT: Int = 3            //已售完
    private val STATUS_ENDED: Int = 4               //已结束
    private var hpMode:Boolean=hpMode
    /**
     * Parses the seckillStart and seckillEnd strings in bindSeckillView, in the device's default
     * time zone. A string that does not match the pattern throws; bindSeckillView catches this and
     * leaves that countdown at 0 seconds.
     */
    private val dateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    /**
     * Notified when the presale clock finishes in the not-started or second-presale stage; while
     * null, the finish is ignored.
     */
    var presaleListener: CountdownEndListener? = null
    /**预售阶段*/
    private var presaleStage = STAGE_PRESALE_OVER
    /**
     * Set by setPresaleMode. In bindViewHolder it selects the presale layout only when
     * specialDetail is not on sale; in createViewHolder it suppresses the map entry.
     */
    private var presaleMode: Boolean = false
    private var presaleInfo: ProductPresaleDTO? = null
    /**
     * Wall-clock millis at which the current presale info arrived. bindPresaleView treats the
     * server values as seconds remaining at that moment and subtracts the seconds elapsed since,
     * so a rebind continues the countdown instead of restarting it.
     */
    private var presaleTimestamp: Long = 0
    /**
     * 当前活动阶段，取值见 STATUS_* 常量
     */
    private var remindStatus = -1
    /**
     * Must be set before createViewHolder and bindViewHolder, which dereference it with !! to
     * choose the seckill layout. Its isSeckillStarted also decides which counts the seckill panel
     * shows.
     */
    var specialDetail:SpecialProductCallback?=null
    /**
     * Root view of the most recently created holder. updateCountDown and cancelCountDowns reach
     * the countDownClock through this field rather than through the view being bound.
     */
    private var itemView: View? = null
    /**
     * Assigning this also passes its productPresale to setPresaleInfo, so presale stage and
     * timestamp follow the main info. createViewHolder and every bind helper read it with !!, so
     * it must be non-null before a holder is created.
     */
    var productMainInfo: NsProductMainInfo? = null
        set(value) {
            field = value
            setPresaleInfo(value?.productPresale)
            notifyEnabled = true
            notifyDataChange(value)
        }

    private var tmhProductInfo: TmhProductInfoDTO? = null

    init {
        types.add(type)
    }

    fun isHpMode():Boolean{
        return hpMode
    }

    /**
     * Only stores the flag and requests a refresh; the presale layout appears on the next
     * bindViewHolder. For the right stage to show, presaleStage must already come from
     * setPresaleInfo or productMainInfo.
     */
    fun setPresaleMode(presaleMode: Boolean) {
        this.presaleMode = presaleMode
        notifyEnabled = true
        notifyDataChange(presaleMode)
    }

    /**
     * Records arrival time and stage only for non-null info. A null value clears presaleInfo but
     * leaves presaleStage and presaleTimestamp as they were.
     */
    fun setPresaleInfo(info: ProductPresaleDTO?) {
        presaleInfo = info
        if (null != info) {
            presaleTimestamp = System.currentTimeMillis()
            presaleStage = info.presaleStage
        }
        notifyDataChange(info)
    }

    /**
     * A null value clears tmhProductInfo but leaves remindStatus unchanged and sends no
     * notification. A non-null value copies remindStatus, which drives bindSeckillView.
     */
    fun setTmhProductInfo(info: TmhProductInfoDTO?) {
        tmhProductInfo = info
        info?.let {
            remindStatus = it.remindStatus
            notifyEnabled = true
            notifyDataChange(info)
        }
    }

    private var productTags: List<String>? = null
    private var usableCoupon : NsProductUsableCoupon? = null
    private var preferentials : List<ProductPreferentialDTO>? = null
    private var promotionCoupons: List<PromotionCouponDTO>? = null
    /**
     * Each update flag like this is raised by its setter and cleared in bindViewHolder just before
     * that section is drawn, so one data update redraws its section once.
     */
    private var couponUpdated:Boolean=false




    fun setProductTags(productTags: List<String>?) {
        this.productTags = productTags
    }
    /**
     * Ignores a null coupon, or one whose userCouponsProductResponse is rejected by hasAnyItems,
     * so an empty update never replaces a coupon already stored. couponUpdated is therefore only
     * true while usableCoupon is non-null, which bindCoupons relies on for its !!.
     */
    fun setUsableCoupon(coupon: NsProductUsableCoupon?) {
        if (coupon != null && hasAnyItems(coupon.userCouponsProductResponse)) {
            this.usableCoupon = coupon
            couponUpdated=true
            notifyDataChange(coupon)
        }
    }
    /**
     * Same rule as setUsableCoupon: a list that hasAnyItems rejects is dropped, the previous list
     * stays and no refresh is requested.
     */
    fun setPreferentials(preferentials : List<ProductPreferentialDTO>?) {
        if (hasAnyItems(preferentials)) {
            this.preferentials = preferentials
            preferentialUpdated=true
            notifyDataChange(preferentials)
        }
    }
    fun setPromotionCoupons(promotionCoupons: List<PromotionCouponDTO>?) {
        if (hasAnyItems(promotionCoupons)) {
            this.promotionCoupons = promotionCoupons
            promotionUpdated=true
            notifyDataChange(promotionCoupons)
        }
    }
    /**
     * Passed through to NsHongBaoView in bindCoupons; it may stay null.
     */
    private var hotelSceneCallback : HotelScenePresenter?=null
    fun setHotelSceneCallback(hotelSceneCallback : HotelScenePresenter?){
        this.hotelSceneCallback=hotelSceneCallback
    }

    private var resourceAddressUpdated = false
    private var resourceAddresses: ArrayList<ResourceAddressDTO>? = null
    /**
     * Unlike the coupon setters, this accepts null or empty lists and still raises the flag;
     * bindResourceAddress then returns early without touching the map row.
     */
    fun setResourceAddresses(addresses: ArrayList<ResourceAddressDTO>?) {
        resourceAddresses = addresses
        resourceAddressUpdated = true
        notifyDataChange(addresses)
    }
    private var statisticsUpdated = false
    private var commentStatistics: VstCmtTitleStatisticsDTO? = null
    private var promotionUpdated:Boolean=false
    private var preferentialUpdated:Boolean=false
    /**
     * Accepts null; bindCommentScore then hides the score row and its divider.
     */
    fun setCommentStatistics(statistics: VstCmtTitleStatisticsDTO?) {
        commentStatistics = statistics
        statisticsUpdated = true
        notifyDataChange(statistics)
    }

    /**
     * Sets this item's top offset to minus 25dp, pulling it up by that amount over the space
     * above.
     */
    override fun getItemOffsets2(outRect: Rect, i: Int, itemCount: Int) {
        outRect.top = -DisplayUtils.dp2px(25)
    }

    /**
     * While productMainInfo is set, this records the position under the incoming type in
     * adapter.itemTypes and returns type + 1. Without main info the type passes through unchanged.
     * Example: type 7 at position 2 stores 7 → 2 and returns 8.
     */
    override fun resolveItemType(type: Int, position: Int): Int {
        if (null != productMainInfo) {
            adapter.itemTypes.put(type, position)
            return type + 1
        }
        return type
    }

    /**
     * Binds the parts that depend only on productMainInfo once at creation; bindViewHolder does
     * not redraw them. The map entry is bound only if, at this moment, specialDetail is not on
     * sale and presale mode is off.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, int: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_info_layout, parent)
        itemView = holder.itemView
        // All three price views are filled whichever layout bindViewHolder later shows, so
        // switching layouts needs no price rebind.
        bindNormalPrice(itemView!!)
        bindYsPrice(itemView!!)
        bindSpecialPrice(itemView!!)
        bindPriceExplain(itemView!!)
        bindInstalment(itemView!!)
        bindTitle(itemView!!)
        bindCmsTags(itemView!!)
        if (!specialDetail!!.isOnSale() && !presaleMode) {
            bindMapEntry(itemView!!)
        }

        bindNotice(itemView!!)
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(context: Context, holder: SimpleHolder, int: Int) {
        // Layout priority is seckill when specialDetail is on sale, else presale when presaleMode
        // is set, else normal. Exactly one of the three ConstraintLayouts is left visible.
        val itemView = holder.itemView

        if (specialDetail!!.isOnSale()) {
            itemView.findViewById<ConstraintLayout>(R.id.layout_normal)?.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_yu_shou)?.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_tmh)?.visibility = View.VISIBLE
            bindSeckillView(itemView)
        } else if (presaleMode) {
            itemView.findViewById<ConstraintLayout>(R.id.layout_normal)?.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_tmh)?.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_yu_shou)?.visibility = View.VISIBLE
            bindPresaleView(itemView)
        }else {
            itemView.findViewById<ConstraintLayout>(R.id.layout_tmh)?.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_yu_shou)?.visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_normal)?.visibility = View.VISIBLE

            // Address and comment-score flags are consumed only in the normal branch. While the
            // seckill or presale layout is shown they stay set, and they are drawn on the first
            // later bind in the normal layout.
            if (resourceAddressUpdated) {
                resourceAddressUpdated = false
                bindResourceAddress(itemView)
            }

            if (statisticsUpdated) {
                statisticsUpdated = false
                bindCommentScore(itemView)
            }
        }
        // Coupon, preferential and promotion sections are drawn in every layout, each once per
        // update, because each flag is cleared before its section is bound.
        if (couponUpdated) {
            couponUpdated = false
            bindCoupons(itemView)
        }
        if (preferentialUpdated) {
            preferentialUpdated = false
            bindPromotionTags(itemView)
        }
        if (promotionUpdated) {
            promotionUpdated = false
            bindPromDesc(itemView)
        }

    }


    @SuppressLint("SetTextI18n")
    private  fun bindPresaleView(root : View){
        // The refund-policy popup reads productMainInfo at click time, not at bind time, so it
        // shows the policy list current when tapped.
        root.findViewById<LinearLayout>(R.id.ll_ys_desc).setOnClickListener {
            object : SimpleTitlePopupWindow(root.context, "退改保障说明", "我知道了", DisplayUtils.getScreenHeight(root.context) / 5) {
                override fun fillContent(contentLayout: ViewGroup) {
                    val view = TextView(context)
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    DisplayUtils.setMargins(view, 0, 15, 0, 0, true)
                    view.setLineSpacing(DisplayUtils.dp2px(5).toFloat(), 1f)
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    view.setTextColor(Color.parseColor("#555555"))

                    // Entries are joined with a newline between them and none after the last, by
                    // comparing the running count with the list size. Three entries a, b, c give
                    // a\nb\nc.
                    val stringBuilder = StringBuilder()
                    var index = 0
                    productMainInfo?.productPresale?.refundPolicy?.forEach {
                        ++index
                        stringBuilder.append("${it}")
                        if (index != productMainInfo!!.productPresale?.refundPolicy!!.size){
                            stringBuilder.append("\n")
                        }
                    }
                    view.text = stringBuilder.toString()
                    contentLayout.addView(view)
                }
            }.showAtLocation(root.findViewById<TextView>(R.id.price_desc), Gravity.NO_GRAVITY, 0, 0)
        }

        // Stops the clock and clears its listeners on every rebind, so a clock from an earlier
        // stage cannot keep ticking or call presaleListener after the stage changes. Stages 1 and
        // 2 then install a fresh finish listener.
        root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).stopTimer()
        root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setOnNearEndListener(null)
        root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setOnFinishListener(null)
        when (presaleStage) {
            STAGE_PRESALE_NOT_STARTED -> {
                root.findViewById<ConstraintLayout>(R.id.layout_yu_shou).setAlpha(1f)
                root.findViewById<TextView>(R.id.ys_tv_sale_or_total).setVisibility(View.GONE)
                root.findViewById<View>(R.id.ys_divider_line).setVisibility(View.GONE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setVisibility(View.VISIBLE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setText("距预售开始")
                // Whole seconds elapsed since the presale info arrived. With secendPresaleStart
                // 3600 and 90 s elapsed, the clock starts at 3510; with no presale info, the base
                // is 0.
                val time = (System.currentTimeMillis() - presaleTimestamp) / 1000
                var end = (presaleInfo?.secendPresaleStart ?: 0) - time
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setCountDownWithThreshold(end, 0)
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setOnFinishListener(object : SpecialCountDownClock.OnFinishListener{
                    override fun onFinish() {
                        presaleListener?.onCountdownFinished()
                    }
                })
            }
            STAGE_SECOND_PRESALE_ONGOING -> {
                root.findViewById<ConstraintLayout>(R.id.layout_yu_shou).setAlpha(1f)
                root.findViewById<TextView>(R.id.ys_tv_sale_or_total).setVisibility(View.GONE)
                root.findViewById<View>(R.id.ys_divider_line).setVisibility(View.GONE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setVisibility(View.VISIBLE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setText("距结束")
                val time = (System.currentTimeMillis() - presaleTimestamp) / 1000
                // The same elapsed-time correction is applied against secondPresaleEnd: 7200
                // received 30 s ago counts down from 7170.
                var end = (presaleInfo?.secondPresaleEnd ?: 0) - time
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setCountDownWithThreshold(end, 0)
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setOnFinishListener(object : SpecialCountDownClock.OnFinishListener{
                    override fun onFinish() {
                      presaleListener?.onCountdownFinished()
                    }
                })
            }
            // Ended and sold-out stages dim the whole panel to 35% opacity and hide the clock;
            // only the text tells the two apart.
            STAGE_PRESALE_OVER -> {
                root.findViewById<ConstraintLayout>(R.id.layout_yu_shou).setAlpha(0.35f)
                root.findViewById<TextView>(R.id.ys_tv_sale_or_total).setVisibility(View.GONE)
                root.findViewById<View>(R.id.ys_divider_line).setVisibility(View.GONE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setVisibility(View.GONE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setText("预售已结束")
            }
            STAGE_PRESALE_SOLD_OUT -> {
                root.findViewById<ConstraintLayout>(R.id.layout_yu_shou).setAlpha(0.35f)
                root.findViewById<TextView>(R.id.ys_tv_sale_or_total).setVisibility(View.GONE)
                root.findViewById<View>(R.id.ys_divider_line).setVisibility(View.GONE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                root.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock).setVisibility(View.GONE)
                root.findViewById<TextView>(R.id.ys_tv_end_or_sell_Out).setText("预售已售罄")
            }
        }
    }



    @SuppressLint("SetTextI18n")
    private fun bindSeckillView(view: View) {
        // A countdown is suppressed only when tmhProductInfo exists and its seckillStartLong, or
        // seckillEndLong below, is exactly 0. With no tmhProductInfo, both flags stay true.
        val isBeginSecondVisible =
            if (null != tmhProductInfo && 0L == tmhProductInfo!!.seckillStartLong) false else true
        val isEndSecondVisible =
            if (null != tmhProductInfo && 0L == tmhProductInfo!!.seckillEndLong) false else true

        when (remindStatus) {
            STATUS_BEFORE_START -> {
                //未抢开始
                view.findViewById<TextView>(R.id.tv_remain_or_total).setVisibility(View.VISIBLE)
                view.findViewById<View>(R.id.tm_divider_line).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setText("距开抢")
                // Before the sale starts, the count line shows units sold from tuanGouAmount when
                // specialDetail says the seckill has not started. Otherwise, including when
                // specialDetail is null, it shows total stock from stockRest.
                if (specialDetail != null && !specialDetail!!.isSeckillStarted()) {
                    val totalNum = "已售" + (tmhProductInfo?.tuanGouAmount) + "份"
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setText(totalNum)
                }else{
                    val totalNum = "共" + (tmhProductInfo?.stockRest) + "份"
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setText(totalNum)
                }

                if (isBeginSecondVisible) {
                    // Both the near-end and the finish callback clear the selection in
                    // specialDetail.
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock)
                        .setOnNearEndListener(object : SpecialCountDownClock.OnNearEndListener {
                            override fun onNearEnd() {
                                specialDetail?.clearSelection()
                            }
                        })
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock)
                        .setOnFinishListener(object : SpecialCountDownClock.OnFinishListener {
                            override fun onFinish() {
                                specialDetail?.clearSelection()
                            }
                        })
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.VISIBLE)

                    // preTime is the number of seconds until seckillStart, and the near-end
                    // threshold is set to 180 s only when more than 180 s remain. For example, 600
                    // s left gives (600, 180), 120 s left gives (120, 0), and an unparsable start
                    // leaves (0, 0).
                    var preTime: Long = 0
                    var nearEndTime: Long = 0
                    try {
                        val end: Date = dateFormat.parse(tmhProductInfo?.seckillStart)
                        preTime = (end.time - System.currentTimeMillis()) / 1000
                        if (preTime > 3 * 60) {
                            nearEndTime = 3 * 60L
                        }
                    } catch (e: Exception) {
                    }
                    // updateCountDown targets countDownClock inside itemView, the last created
                    // holder, not inside the view passed to this method.
                    updateCountDown(preTime, nearEndTime)
                } else {
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.GONE)
                }
            }
            STATUS_IN_PROGRESS -> {
                // If specialDetail flags the seckill as not started, the clock is stopped and only
                // the sold count is shown. Otherwise the remaining stock and a countdown to
                // seckillEnd are shown.
                if (specialDetail != null && !specialDetail!!.isSeckillStarted()) {
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).stopTimer()
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnNearEndListener(null)
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnFinishListener(null)
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.GONE)
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setVisibility(View.GONE)
                    view.findViewById<View>(R.id.tm_divider_line).setVisibility(View.GONE)
                    view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                    val soldOut = "已售" + (tmhProductInfo?.tuanGouAmount) + "份"
                    view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setText(soldOut)
                } else {
                    view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.VISIBLE)
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setVisibility(View.VISIBLE)
                    view.findViewById<View>(R.id.tm_divider_line).setVisibility(View.VISIBLE)
                    view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setVisibility(View.VISIBLE)

                    view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setText("距结束")
                    val remain = "剩余" + (tmhProductInfo?.stockRest) + "份"
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setText(remain)
                    if (isEndSecondVisible) {
                        // Clearing the near-end listener keeps the start-phase callback from
                        // firing during the end countdown, whose threshold is 0.
                        view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnNearEndListener(null)
                        view.findViewById<SpecialCountDownClock>(R.id.countDownClock)
                            .setOnFinishListener(object : SpecialCountDownClock.OnFinishListener {
                                override fun onFinish() {
                                    specialDetail?.clearSelection()
                                }
                            })

                        var endTime: Long = 0
                        try {
                            // endTime is the number of seconds until seckillEnd; a parse failure
                            // leaves it at 0.
                            val end: Date = dateFormat.parse(tmhProductInfo?.seckillEnd)
                            endTime = (end.time - System.currentTimeMillis()) / 1000
                        } catch (e: Exception) {
                        }
                        updateCountDown(endTime, 0)
                    } else {
                        view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.GONE)
                    }
                }
            }
            // Sold out: the clock is stopped and hidden. The sold count reappears only when
            // specialDetail exists and reports the seckill as not started.
            STATUS_SOLD_OUT -> {
                //已售完
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).stopTimer()
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnNearEndListener(null)
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnFinishListener(null)
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.tv_remain_or_total).setVisibility(View.GONE)
                view.findViewById<View>(R.id.tm_divider_line).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setText("已售罄")
                if (specialDetail != null && !specialDetail!!.isSeckillStarted()) {
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setVisibility(View.VISIBLE)
                    view.findViewById<View>(R.id.tm_divider_line).setVisibility(View.VISIBLE)
                    val totalNum = "已售" + tmhProductInfo?.tuanGouAmount + "份"
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setText(totalNum)
                }
            }
            // Ended: the stock line and divider are always shown. They show remaining stock if the
            // seckill had started, otherwise units sold, which includes the case where
            // specialDetail is null.
            STATUS_ENDED -> {
                //已结束
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).stopTimer()
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnNearEndListener(null)
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setOnFinishListener(null)
                view.findViewById<SpecialCountDownClock>(R.id.countDownClock).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.tv_remain_or_total).setVisibility(View.VISIBLE)
                view.findViewById<View>(R.id.tm_divider_line).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.tv_end_or_sell_Out).setText("已结束")
                if (specialDetail != null && specialDetail!!.isSeckillStarted()) {
                    val remain = "剩余" + tmhProductInfo?.stockRest + "份"
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setText(remain)
                } else {
                    val totalNum = "已售" + tmhProductInfo?.tuanGouAmount + "份"
                    view.findViewById<TextView>(R.id.tv_remain_or_total).setText(totalNum)
                }
            }
        }
    }

    /**
     * Does nothing before createViewHolder has set itemView.
     */
    private fun updateCountDown(time: Long, nearEnd: Long) {
        itemView?.findViewById<SpecialCountDownClock>(R.id.countDownClock)
            ?.setCountDownWithThreshold(time, nearEnd)
    }

    /**
     * Stops both the seckill and the presale clock in itemView; nothing happens if no holder has
     * been created yet.
     */
    fun cancelCountDowns() {
        itemView?.findViewById<SpecialCountDownClock>(R.id.countDownClock)?.stopTimer()
        itemView?.findViewById<SpecialCountDownClock>(R.id.ys_countDownClock)?.stopTimer()
    }


    /**
     * Builds ¥, then minPrice, then a suffix. The ¥ sign gets the 16 style over [0,1), the price
     * gets the 28 bold style over [1,end), and the suffix after the space stays unstyled. Example:
     * minPrice 1299 with saleType 1 gives ¥1299 起/人 with spans 0–1 and 1–5; any other saleType
     * gives 起/份.
     */
    @SuppressLint("SetTextI18n")
    private fun bindYsPrice(root: View) {
        val priceSpan = SpannableStringBuilder()
        priceSpan.append("¥")
        priceSpan.setSpan(
            TextAppearanceSpan(root.context, R.style.style_16_ffffff), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceSpan.append(productMainInfo!!.minPrice)
        priceSpan.setSpan(
            TextAppearanceSpan(root.context, R.style.style_28_ffffff_bold), 1, priceSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceSpan.append(" ")
        if (productMainInfo!!.saleType == 1) {
            priceSpan.append("起/人")
        } else {
            priceSpan.append("起/份")
        }
        (root.findViewById<TextView>(R.id.price_view_ys)).setText(priceSpan)
    }

    /**
     * Same construction as bindYsPrice, written into price_view_special.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSpecialPrice(root: View) {
        val priceSpan = SpannableStringBuilder()
        priceSpan.append("¥")
        priceSpan.setSpan(
            TextAppearanceSpan(root.context, R.style.style_16_ffffff), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceSpan.append(productMainInfo!!.minPrice)
        priceSpan.setSpan(
            TextAppearanceSpan(root.context, R.style.style_28_ffffff_bold), 1, priceSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceSpan.append(" ")
        if (productMainInfo!!.saleType == 1) {
            priceSpan.append("起/人")
        } else {
            priceSpan.append("起/份")
        }
        (root.findViewById<TextView>(R.id.price_view_special)).setText(priceSpan)
    }

    /**
     * Same span layout as bindYsPrice but with the ff5a68 styles, written into price_view of the
     * normal panel; bindScore later zeroes this view's padding.
     */
    @SuppressLint("SetTextI18n")
    private fun bindNormalPrice(root: View) {
        val priceSpan = SpannableStringBuilder()
        priceSpan.append("¥")
        priceSpan.setSpan(
            TextAppearanceSpan(root.context, R.style.style_16_ff5a68), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceSpan.append(productMainInfo!!.minPrice)
        priceSpan.setSpan(
            TextAppearanceSpan(root.context, R.style.style_28_ff5a68_bold), 1, priceSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceSpan.append(" ")
        if (productMainInfo!!.saleType == 1) {
            priceSpan.append("起/人")
        } else {
            priceSpan.append("起/份")
        }
        (root.findViewById<TextView>(R.id.price_view)).setText(priceSpan)
    }

    /**
     * With no explanation text, all three explanation labels are hidden. Otherwise each opens the
     * same popup anchored at itself; their visibility is not set in that case, so they keep their
     * layout default.
     */
    private fun bindPriceExplain(root: View) {
        if (TextUtils.isEmpty(productMainInfo!!.minPriceExplain)) {
            root.findViewById<TextView>(R.id.price_desc).visibility = View.GONE
            root.findViewById<TextView>(R.id.price_desc_special).visibility = View.GONE
            root.findViewById<TextView>(R.id.price_desc_ys).visibility = View.GONE
        } else {
            root.findViewById<TextView>(R.id.price_desc).setOnClickListener{
                showPriceExplainPopup(root,root.findViewById<TextView>(R.id.price_desc))
            }
            root.findViewById<TextView>(R.id.price_desc_special).setOnClickListener{
                showPriceExplainPopup(root,root.findViewById<TextView>(R.id.price_desc_special))
            }
            root.findViewById<TextView>(R.id.price_desc_ys).setOnClickListener{
                showPriceExplainPopup(root,root.findViewById<TextView>(R.id.price_desc_ys))
            }
        }
    }

    /**
     * Records the click, then shows minPriceExplain in a titled popup, passing a fifth of the
     * screen height to SimpleTitlePopupWindow.
     */
    private fun showPriceExplainPopup(root: View,view: View) {
        RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark,"起价说明","起价说明")
        object : SimpleTitlePopupWindow(root.context, "起价说明", "我知道了", DisplayUtils.getScreenHeight(root.context) / 5) {
            override fun fillContent(contentLayout: ViewGroup) {
                val view = TextView(context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                DisplayUtils.setMargins(view, 0, 15, 0, 0, true)
                view.setLineSpacing(DisplayUtils.dp2px(5).toFloat(), 1f)
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                view.setTextColor(Color.parseColor("#555555"))
                view.text = productMainInfo!!.minPriceExplain
                contentLayout.addView(view)
            }
        }.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
    }


    /**
     * The row is hidden when instalment is unsupported or no per-period price is given.
     */
    private fun bindInstalment(root: View) {
        if (!productMainInfo!!.isSupport || TextUtils.isEmpty(productMainInfo!!.price)) {
            root.findViewById<LinearLayout>(R.id.baitiao_layout).visibility = View.GONE
            return
        }
        root.findViewById<LinearLayout>(R.id.baitiao_layout).visibility = View.VISIBLE
        val priceSpan = SpannableStringBuilder()
        priceSpan.append("分期 ")
        priceSpan.append("¥").append(productMainInfo!!.price)
        // Colour runs from index 2 to the end of the price. With price 100, the text 分期 ¥100
        // (length 7) is coloured over 2–7, and 起/期 is appended afterwards, uncoloured.
        priceSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FF5A68")), 2, priceSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceSpan.append(" 起/期")
        (root.findViewById<TextView>(R.id.baitiao_price)).setText(priceSpan)

        // The click does nothing when instalmentDescList is null.
        root.findViewById<LinearLayout>(R.id.baitiao_layout).setOnClickListener({
            if (productMainInfo!!.instalmentDescList != null) {
                val instalmentDescs: List<InstalmentDescNs> = productMainInfo!!.instalmentDescList!!
                val popupWindow = InstalmentDescPopupWindow(root.context, "我知道了")
                popupWindow.buildContent(instalmentDescs)
                popupWindow.showAtLocation(root.findViewById<LinearLayout>(R.id.baitiao_layout), Gravity.NO_GRAVITY, 0, 0)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindTitle(root: View) {
        val title = root.findViewById<TextView>(R.id.title_view)
        title.genericSetText(productMainInfo!!.mainTitle)

        // When a grade name exists, a tag chip is appended inline after the title. Names
        // containing 钻 are checked before names containing 星, and any other name keeps the chip's
        // inflated default look.
        val tagName = productMainInfo!!.productGradeName
        if (!TextUtils.isEmpty(tagName) && tagName != null) {
            var view = View.inflate(root.context, R.layout.ns_tag_view, null) as ShapedTextView
            when {
                tagName.contains("钻") -> {
                    view.setTextColor(Color.parseColor("#FF5A68"))
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_xingzuan, 0, 0, 0)
                    view.shapeColor = Color.parseColor("#FFF3F3")
                }
                tagName.contains("星") -> {
                    view.setTextColor(Color.parseColor("#FF9900"))
                    view.shapeColor = Color.parseColor("#FFF5E2")
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_star_icon, 0, 0, 0)
                }
            }
            view.setText(tagName)
            val title = root.findViewById<TextView>(R.id.title_view)
            val oldText = title.text.toString()
            // st points at the first of the two appended spaces, just after the \r. Title ABC
            // becomes ABC\r plus two spaces; the span covers index 4 to 5, so that one space is
            // drawn as the chip view.
            val st = oldText.length + 1
            val fn = SpannableStringBuilder(oldText)
            fn.append("\r")
            fn.append("  ")
            fn.setSpan(ViewReplacementSpan(view), st, st + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            root.findViewById<TextView>(R.id.title_view).setText(fn)
        }

        if (TextUtils.isEmpty(productMainInfo!!.productSubtitle)) {
            root.findViewById<TextView>(R.id.sub_title).visibility = View.GONE
        } else {
            root.findViewById<TextView>(R.id.sub_title).visibility = View.VISIBLE
            // The subtitle is shown prefixed with +. Its margins change to 15/5/15/0 dp only when
            // a grade tag was added to the title.
            DisplayUtils.setText(root.findViewById<TextView>(R.id.sub_title), "+" + productMainInfo!!.productSubtitle)
            if (!TextUtils.isEmpty(tagName)) {
                setViewMargins(
                    root.findViewById<TextView>(R.id.sub_title),
                    DisplayUtils.dp2px(15),
                    DisplayUtils.dp2px(5),
                    DisplayUtils.dp2px(15),
                    0
                )
            }

        }
    }

    /**
     * Rebuilds the tag flow from scratch; removeAllViews first prevents duplicates on a repeat
     * call. View.inflate with the flow as parent attaches each new tag, which is why the tag is
     * fetched back as the last child.
     */
    private fun bindCmsTags(root: View) {
        if (CollectionUtils.isEmpty(productMainInfo!!.cmsTag)) {
            root.findViewById<FlowLayout>(R.id.tag_layout).visibility = View.GONE
        } else {
            root.findViewById<FlowLayout>(R.id.tag_layout).visibility = View.VISIBLE
            root.findViewById<FlowLayout>(R.id.tag_layout).removeAllViews()
            root.findViewById<FlowLayout>(R.id.tag_layout).setPadding(0, 0, 0, DisplayUtils.dp2px(10))
            var tagView: TextView
            productMainInfo!!.cmsTag!!.forEach {
                View.inflate(root.context, R.layout.ns_tag_view, root.findViewById<FlowLayout>(R.id.tag_layout))
                tagView =
                    root.findViewById<FlowLayout>(R.id.tag_layout)
                        .getChildAt(root.findViewById<FlowLayout>(R.id.tag_layout).childCount - 1) as TextView
                tagView.text = it.tagName
                // Only the tag named 驴镑抵现 gets the icon; every other tag has its compound
                // drawables cleared.
                if ("驴镑抵现" == it.tagName) {
                    tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_lvbang, 0, 0, 0)
                } else {
                    tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                // Each tag click records tracking and opens GuaranteePopup for the whole
                // productMainInfo, anchored at the tapped tag.
                tagView.setOnClickListener {
                    RouteSensorsTracker.instance
                        .trackDetailModuleClick(productMainInfo!!.productMark, "基础信息", "标签说明")
                    GuaranteePopup(root.context, 0, productMainInfo!!).showAtLocation(it, Gravity.NO_GRAVITY, 0, 0)
                }
            }
        }
    }

    /**
     * Makes the shared fuli_layout container visible and hands it to the coupon view along with
     * main info, tags and the callback. usableCoupon is non-null here because couponUpdated is
     * only raised together with it.
     */
    private fun bindCoupons(view: View) {
        view.findViewById<LinearLayout>(R.id.fuli_layout).visibility = View.VISIBLE
        view.findViewById<NsHongBaoView>(R.id.hongbao_view).setData(view.findViewById<LinearLayout>(R.id.fuli_layout),hotelSceneCallback,productMainInfo,productTags,usableCoupon!!)

    }

    /**
     * Like bindCoupons, each welfare section reveals the same fuli_layout container; the list
     * passed is the one last accepted by its setter.
     */
    private fun bindPromotionTags(view: View) {
        view.findViewById<LinearLayout>(R.id.fuli_layout).visibility = View.VISIBLE
        view.findViewById<NsPromTagView>(R.id.promotion_view).setData(view.findViewById<LinearLayout>(R.id.fuli_layout),productMainInfo!!.productMark,preferentials)
    }

    private fun bindPromDesc(view: View) {
        view.findViewById<LinearLayout>(R.id.fuli_layout).visibility = View.VISIBLE
        view.findViewById<NsPromDescView>(R.id.prom_desc_view).setData(view.findViewById<LinearLayout>(R.id.fuli_layout),productMainInfo!!.productMark,promotionCoupons)
    }

    /**
     * There are three cases. A non-zero commentCount shows the score with N人点评. Zero comments with
     * aboutCommentCount above 0 shows the score with 共N条相关点评. Otherwise, including null
     * statistics, the score row and its divider are hidden.
     */
    private fun bindCommentScore(pageView: View) {
        val s = commentStatistics
        if (s != null && s.commentCount != 0) {
            bindScore(pageView, s.avgScore)
            DisplayUtils.setText(pageView.findViewById<TextView>(R.id.score_sub_tv), s.commentCount.toString() + "人点评")
        } else {
            // commentCount == 0 && aboutCommentCount > 0
            if (s != null && s.aboutCommentCount > 0) {
                bindScore(pageView, s.avgScore)
                DisplayUtils.setText(pageView.findViewById<TextView>(R.id.score_sub_tv),
                    "共" + s.aboutCommentCount + "条相关点评")
            } else {
                pageView.findViewById<ConstraintLayout>(R.id.score_layout).visibility = View.GONE
                pageView.findViewById<View>(R.id.score_line).visibility = View.GONE
            }
        }
    }

    /**
     * Passes the score through StringUtils.formatDecimal with 1, appends 分 and styles only that
     * last character. If the formatted score is 4.8, the text 4.8分 gets the span over 3–4.
     */
    private fun bindScore(pageView: View, score: String?) {
        // Removes price_view's padding whenever a score is shown.
        pageView.findViewById<TextView>(R.id.price_view).setPadding(0, 0, 0, 0)
        pageView.findViewById<ConstraintLayout>(R.id.score_layout).visibility = View.VISIBLE
        pageView.findViewById<View>(R.id.score_line).visibility = View.VISIBLE

        val priceSpan = SpannableStringBuilder()
        priceSpan.append(StringUtils.formatDecimal(score, 1))
        priceSpan.append("分")

        priceSpan.setSpan(
            TextAppearanceSpan(pageView.context, R.style.style_12_ff8800),
            priceSpan.length - 1,
            priceSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        pageView.findViewById<TextView>(R.id.score_tv).setText(priceSpan)
        pageView.findViewById<ConstraintLayout>(R.id.score_layout).setOnClickListener({ v ->
            openCommentPage(v.context)
        })
    }


    /**
     * Opens the comment list through SchemaRouter, passing product ids and categories in a Bundle
     * under the extra key bundle. The click is tracked first, which dereferences productMainInfo
     * with !!.
     */
    private fun openCommentPage(mContext: Context) {
        RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark,"基础信息","查看评论")
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("productId", productMainInfo?.productId)
        bundle.putString("productName", productMainInfo?.productName)
        bundle.putString("commentType", "ROUTE")
        bundle.putString("platForm", "NS")
        bundle.putString("categoryId", productMainInfo?.vstSubCategory)
        bundle.putString("subCategoryId", productMainInfo?.subCategory)
        intent.putExtra("bundle", bundle)
        SchemaRouter.openSchemaWithIntent(mContext, "comment/AllCommentActivity", intent)
    }

    /**
     * Shows the map row. With no resource positions it shows 暂无位置信息 and hides the map label.
     * Otherwise it tries positions of type 22, then 29, and falls back to the placeholder when
     * neither has an address.
     */
    @SuppressLint("SetTextI18n")
    private fun bindMapEntry(root: View) {
        root.findViewById<ConstraintLayout>(R.id.hshp_map_layout).visibility = View.VISIBLE
        if (!hasAnyItems(productMainInfo!!.resourcePositions)) {
            root.findViewById<TextView>(R.id.hshp_map_tv).setText("暂无位置信息")
            root.findViewById<TextView>(R.id.hshp_map_right).setVisibility(View.GONE)
            return
        }
        // bindMapHint binds only while the address text is still empty, so a type 22 match blocks
        // the type 29 lookup. This depends on hshp_map_tv starting empty in the inflated layout.
        bindMapHint("22", root)
        bindMapHint("29", root)
        resetMapFallback(root)
    }

    /**
     * Takes the first address that has both type and name, then finds the resource position
     * matching both that also has an address, and binds it, overwriting what bindMapEntry put in
     * the row. An empty address list returns before resetMapFallback.
     */
    private fun bindResourceAddress(view: View) {
        if (!hasAnyItems(resourceAddresses)) {
            return
        }

        resourceAddresses
            ?.firstOrNull { !TextUtils.isEmpty(it.resourceType) && !TextUtils.isEmpty(it.resourceName) }
            ?.let { firstAddress ->
                productMainInfo!!.resourcePositions!!
                    .firstOrNull {
                        firstAddress.resourceType == it.resourceType
                            && firstAddress.resourceName == it.resourceName
                            && !TextUtils.isEmpty(it.address)
                    }
                    ?.let { resourcePositionDTO ->
                        bindMapAction(resourcePositionDTO, view)
                    }
            }

        resetMapFallback(view)
    }

    private fun bindMapHint(hint: String, parent: View) {
        val text = parent.findViewById<TextView>(R.id.hshp_map_tv).text
        if (text.isEmpty()) {
            bindMapPosition(hint, parent)
        }
    }

    private fun resetMapFallback(root: View) {
        val text = root.findViewById<TextView>(R.id.hshp_map_tv).text

        if (text.isEmpty()) {
            root.findViewById<TextView>(R.id.hshp_map_tv).setText("暂无位置信息")
            root.findViewById<TextView>(R.id.hshp_map_right).setVisibility(View.GONE)
        }
    }

    /**
     * Binds the first position of the given type that has a non-empty address; if none matches,
     * the row is left untouched.
     */
    private fun bindMapPosition(groupType: String, root: View) {
        productMainInfo!!.resourcePositions!!
            .firstOrNull { groupType == it.resourceType && !TextUtils.isEmpty(it.address) }
            ?.let { resourcePositionDTO ->
                bindMapAction(resourcePositionDTO, root)
            }
    }

    /**
     * A type 22 position that has an address but lacks latitude or longitude is labelled 酒店地址, so
     * tapping it opens an address-copy dialog instead of a map. Every other position, including
     * one without an address, gets 查看地图.
     */
    private fun bindMapAction(position: ResourcePositionDTO, parent: View) {
        val label = if ("22" == position.resourceType && !TextUtils.isEmpty(position.address) && (TextUtils.isEmpty(position.latitude) || TextUtils.isEmpty(position.longitude))) {
            "酒店地址"
        } else {
            "查看地图"
        }

        parent.findViewById<TextView>(R.id.hshp_map_right).setVisibility(View.VISIBLE)
        // The label string both sets the right-hand text and selects the click action below.
        if ("酒店地址" == label) {
            parent.findViewById<TextView>(R.id.hshp_map_right).setText("")
        } else {
            parent.findViewById<TextView>(R.id.hshp_map_right).setText("地图")
        }
        parent.findViewById<TextView>(R.id.hshp_map_tv).setText(position.address)

        parent.findViewById<ConstraintLayout>(R.id.hshp_map_layout).setOnClickListener {
            RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark,"基础信息",label)
            if ("酒店地址" == label) {
                // 弹出酒店地址对话框，可复制到剪切板
                showAddressCopyDialog(it.context, position.address)
            } else if(isHpMode()){
                val intent = Intent()
                val bundle = Bundle()
                // Coordinates that are null or do not parse as doubles are sent as 0.0.
                bundle.putDouble("lat", position.latitude?.toDoubleOrNull() ?: 0.0)
                bundle.putDouble("lon", position.longitude?.toDoubleOrNull() ?: 0.0)
                bundle.putDouble("google_lat", position.googleLatitude?.toDoubleOrNull() ?: 0.0)
                bundle.putDouble("google_lon", position.googleLongitude?.toDoubleOrNull() ?: 0.0)
                bundle.putString("name",position.resourceName)
                bundle.putString("adress",position.address)
                bundle.putString("productId",productMainInfo?.productId)
                intent.putExtra("bundle", bundle)
                SchemaRouter.openSchemaWithIntent(it.context, "hotel/HotelMapDetailActivity", intent)
            } else {
                // Outside hp mode, the nearby-map screen receives the whole position list plus the
                // tapped position as its default.
                val intent = Intent(it.context, NsNearByMapActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("ResourcePositionDTOList", productMainInfo!!.resourcePositions)
                bundle.putSerializable("defaultDto", position)
                intent.putExtra("bundle", bundle)
                it.context.startActivity(intent)
            }
        }
    }

    /**
     * An empty address shows no dialog. The OK button, relabelled 复制, runs
     * AddressCopyClickListener, which copies the address to the clipboard and shows a toast.
     */
    private fun showAddressCopyDialog(context: Context, address: String?) {
        if (TextUtils.isEmpty(address)) {
            return
        }
        val dialog = CommonDialog(context, null, address, AddressCopyClickListener(address, context))
        dialog.setCancelText("")
        dialog.setOkText("复制")
        dialog.getMessageView().setTextColor(Color.parseColor("#222222"))
        dialog.getMessageView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        dialog.getOkButton().setTextColor(Color.parseColor("#FF8800"))
        dialog.show()
    }

    /**
     * Only the first notice entry is displayed, and the popup shows that same entry; later entries
     * are not read here.
     */
    private fun bindNotice(root: View) {
        if (CollectionUtils.isEmpty(productMainInfo!!.noticeInfo)) {
            root.findViewById<TextView>(R.id.horn_view).visibility = View.GONE
            root.findViewById<View>(R.id.horizontal_line).visibility = View.GONE
        } else {
            root.findViewById<TextView>(R.id.horn_view).visibility = View.VISIBLE
            root.findViewById<View>(R.id.horizontal_line).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.horn_view).setText(productMainInfo!!.noticeInfo!![0])
            root.findViewById<TextView>(R.id.horn_view).setOnClickListener({
                RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark,"基础信息","重要公告")
                object : SimpleTitlePopupWindow(it.context, "重要公告", "我知道了",
                    DisplayUtils.getScreenHeight(root.context) / 5) {
                        override fun fillContent(contentLayout: ViewGroup) {
                            val view = TextView(context)
                            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            DisplayUtils.setMargins(view, 0, 15, 0, 0, true)
                            view.setLineSpacing(DisplayUtils.dp2px(5).toFloat(), 1f)
                            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                            view.setTextColor(Color.parseColor("#555555"))
                            view.text = productMainInfo!!.noticeInfo!![0]
                            contentLayout.addView(view)
                        }
                    }.showAtLocation(root.findViewById<TextView>(R.id.horn_view), Gravity.NO_GRAVITY, 0, 0)
            })
        }
    }

    /**
     * Called from the finish listener installed in presale stages 1 and 2 when the presale
     * countdown reaches zero.
     */
    interface CountdownEndListener{
        fun onCountdownFinished()
    }
}
