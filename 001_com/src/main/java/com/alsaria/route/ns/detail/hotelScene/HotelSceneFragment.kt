/*
 * Runs a hotel-plus-scenic product detail screen: a RecyclerView of module holders, two sticky
 * headers (a date bar and a tab indicator) and a bottom booking bar with a price line. Presenter
 * callbacks such as showProductInfo, showDayPrices, showResource and showOrderAmount write into
 * one shared HolderChain, which NsRouteAdapter renders. Requests chain in order: the price
 * calendar result triggers a resource request, and a successful resource result triggers the order
 * price calculation. The scroll listener reads which item type sits under the header line to pick
 * the sticky header to show. Presale state (isOnSale) decides whether the book button toggles a
 * sale reminder or books, and whether addresses and comments go to the top or bottom info holder.
 */
package com.alsaria.route.ns.detail.hotelScene

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.bean.HistoryBean
import com.alsaria.android.foundation.business.HistoryManager
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.uikit.view.ValueChangeListener
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.ns.base.NsRouteAdapter
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.base.ServiceQrShareHelper
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsCreateTempOrder
import com.alsaria.route.ns.bean.NsHsPriceDetails
import com.alsaria.route.ns.bean.NsProductExplainInfo
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.bean.NsProductUsableCoupon
import com.alsaria.route.ns.bean.NsRopRouteSearchBean
import com.alsaria.route.ns.bean.ProductPreferentialDTO
import com.alsaria.route.ns.bean.PromotionCouponDTO
import com.alsaria.route.ns.bean.ResourceAddressDTO
import com.alsaria.route.ns.bean.TmhInfoDTO
import com.alsaria.route.ns.bean.TmhProductInfoDTO
import com.alsaria.route.ns.bean.VstCmtTitleStatisticsDTO
import com.alsaria.route.ns.book.base.view.computePriceDetail.HotelPriceDetails
import com.alsaria.route.ns.book.hotelSceneBook.HotelSceneBookActivity
import com.alsaria.route.ns.detail.base.holderLike.DataRefreshable
import com.alsaria.route.ns.detail.base.holderLike.TagBinder
import com.alsaria.route.ns.detail.base.view.NsActionBar
import com.alsaria.route.ns.detail.hotelScene.holderLike.SceneActionListener
import com.alsaria.route.ns.detail.hotelScene.resources.HotelSceneView as ResHsView
import com.alsaria.route.ns.detail.hotelScene.resources.ResourceItemContainer
import com.alsaria.route.ns.detail.special.SpecialAlertManager
import com.alsaria.route.ns.detail.special.SpecialProductCallback

import kotlinx.android.synthetic.main.ns_hs_detail_layout.*

import java.util.ArrayList

/**
 * Acts as the presenter's view and as the listener for the holders' callbacks;
 * bindScrollListeners, createPresenter and refreshProductData hand this instance to the individual
 * holders.
 */
class HotelSceneFragment : BaseMvpFragment<HotelScenePresenter>(), ValueResolver, DataRefreshable, TagBinder,
    HotelSceneView, PositionSelectListener, SceneActionListener,
    ResHsView, SpecialProductCallback {


    /**
     * Each call builds a new presenter through createPresenter, which also re-points hsGoodsHolder
     * and topInfoHolder at it, so those holders always talk to the most recently created
     * presenter.
     */
    override fun getMvpPresenter(): HotelScenePresenter {
        return createPresenter()
    }

    /**
     * Starts from the "productId" argument and is replaced in onCountChanged when another related
     * package is picked; the calendar, resource, explain, promotion and order requests all read
     * the current value.
     */
    private var productId: String? = null

    /**
     * Seeded from the serialized "ns_detail" argument and replaced in showProductInfo. Many
     * methods dereference it with !!, so it must be non-null by onViewCreated and before
     * loadPresenterData runs.
     */
    private var detailInfo: NsProductMainInfo? = null
    private var tmhProductInfo: TmhProductInfoDTO? = null
    /**
     * Becomes true once updateIndicatorTab has selected a tab; until then the scroll listener does
     * not copy the top indicator's checked index into tabIndicatorHolder.
     */
    private var hasInitedIndicator = false
    private var actionBar: NsActionBar? = null
    /**
     * Hint text set by showOrderInfo. isToast keeps showToastView to one display per fragment
     * instance, the first time the list scrolls into the item types from 5 up.
     */
    private var toastStr: String? = null
    private var isToast = false
    /**
     * Whether a sale-start reminder is scheduled. showTmInfo reads it from SpecialAlertManager in
     * presale, and each reminder tap on the book button flips it locally.
     */
    private var isRemind = false

    private var isSeckillSoon = false

    /**
     * One HolderChain shared by the adapter and the fragment: the fragment writes data into its
     * holders and the adapter renders them. detailAdapter is created lazily once and its itemTypes
     * is what the scroll and tab logic queries, even after showProductInfo installs a fresh
     * NsRouteAdapter over the same holders.
     */
    private val holders = HolderChain()
    private val detailAdapter by lazy {
        NsRouteAdapter(activity, holders)
    }

    /**
     * Labels of the three tabs. buildTabNames, updateIndicatorTab and bindTags compare the
     * indicator's tab text against these entries, so they must match what the indicator displays.
     */
    private val tabStr = arrayOf("", "", "")


    /**
     * Copied from tmhProductInfo.remindStatus and compared with the four status codes below. The
     * initial -1 matches none of them, so until sale info arrives updateButtonStateView leaves the
     * button as it is and isSelectable returns false.
     */
    private var remindStatus = -1
    private val soldOut = 4// 售完
    private val offShelf = 3
    private val unStart = 1// 未开售
    private val onSaale = 2// 在售
    /**
     * Passed to hsGoodsHolder as its resourceCallback on each successful resource load in
     * showResource.
     */
    private val resourceHolder = ResourceItemContainer()

    /**
     * Also derives isSeckillSoon and remindStatus. A null argument clears tmhProductInfo but
     * leaves both flags at their previous values. Example: seckillStartLong 120 gives
     * isSeckillSoon true, 300 gives false.
     */
    private fun setTmhProductInfo(tmhProductInfo: TmhProductInfoDTO?) {
        this.tmhProductInfo = tmhProductInfo
        if (tmhProductInfo != null) {
            isSeckillSoon = tmhProductInfo.seckillStartLong < 180
            remindStatus = tmhProductInfo.remindStatus
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ns_hs_detail_layout
    }

    /**
     * Both fields can end up null when the arguments lack the keys or "ns_detail" holds another
     * type, because of the safe calls and the as? cast.
     */
    override fun parseArguments() {
        productId = arguments?.getString("productId")
        detailInfo = arguments?.getSerializable("ns_detail") as? NsProductMainInfo
        setTmhProductInfo(detailInfo?.tmhProductInfo)
    }

    private fun setToastStr(toastStr: String?) {
        this.toastStr = toastStr
    }

    /**
     * 设置滚动监听
     */
    override fun bindScrollListeners() {
        // On each scroll it first keeps the action bar in step with the list offset. Then, unless
        // the list has flagged a tab-driven scroll through clicked, it chooses which sticky header
        // to show from the item type found under the header line.
        hs_detail_layout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                detailInfo ?: return
                // RecyclerView reports dy 0 after a layout pass changes the visible range, so the
                // offset is re-read from the view there; at the very top it is forced to 0 so the
                // action bar returns to its unscrolled look.
                if (dy == 0) {
                    hs_detail_layout.scrollOffset = hs_detail_layout.computeVerticalScrollOffset()
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    hs_detail_layout.scrollOffset = 0
                }
                actionBar?.onScroll(hs_detail_layout.scrollOffset)
                // 偏移量
                if (hs_detail_layout.clicked) return
                // Probes at the horizontal centre on the header's bottom edge, so the item
                // directly under the action bar decides the state.
                val headerOffset = getHeaderOffset().toFloat()
                val screenYOffView =
                    hs_detail_layout.findChildViewUnder(DisplayUtils.getScreenWidth(activity) / 2f, headerOffset)
                // The resource check only runs when item type 3 is present. It probes lower by
                // computeOffset at x = 0, and treats any item type of 5 or more there as the
                // resource section having reached that line, which keeps the date bar hidden.
                val isTravelDaysState = detailAdapter.itemTypes.indexOfValue(3) != -1
                val isResourceState = if (isTravelDaysState) {
                    val view = hs_detail_layout.findChildViewUnder(
                        0f,
                        headerOffset + computeOffset()
                    )
                    view?.let {
                        val holder = hs_detail_layout.getChildViewHolder(it)
                        (holder?.itemViewType ?: -1) >= 5
                    } ?: false
                } else {
                    false
                }

                screenYOffView?.let {
                    val childHolder = hs_detail_layout.getChildViewHolder(it)
                    childHolder?.let {
                        // Types below 3 hide both sticky headers. Types 3 and 4 hide the tab
                        // indicator and show the date bar unless the resource check hit. Types 5
                        // and up show the tab indicator and trigger the one-time hint.
                        when {
                            it.itemViewType < 3 -> {
                                hs_top_date_layout.visibility = View.GONE
                                hs_top_indicator.visibility = View.GONE
                            }
                            it.itemViewType < 5 -> {
                                hs_top_indicator.visibility = View.GONE
                                if (isResourceState) {
                                    hs_top_date_layout.visibility = View.GONE
                                } else {
                                    updateDateLayoutView()
                                    if (hasInitedIndicator) {
                                        val indicator = hs_top_indicator as CommonIndicator
                                        holders.tabIndicatorHolder.selectTab(indicator.checkedIndex)
                                    }
                                }
                            }
                            else -> {
                                hs_top_date_layout.visibility = View.GONE
                                hs_top_indicator.visibility = View.VISIBLE
                                if (!isToast && !TextUtils.isEmpty(toastStr)) {
                                    isToast = true

                                    showToastView()
                                }
                            }
                        }

                    }
                }

                // 偏移值
                if (hs_top_indicator.visibility == View.VISIBLE) {
                    // While the tab indicator is visible, a second probe 44dp further down picks
                    // the tab that matches the content under it.
                    val headViewOffset =
                        getHeaderOffset().toFloat() + DisplayUtils.dpToPx(44).toFloat()
                    val view2 = hs_detail_layout.findChildViewUnder(0f, headViewOffset)
                    view2?.let {
                        hs_detail_layout.getChildViewHolder(it)?.let {
                            updateIndicatorTab(it.itemViewType)
                        }
                    }
                }
                holders.tabIndicatorHolder.selectTab(0)
            }


            // The !! holds because onScrolled returns early when detailInfo is null. Example: with
            // three related products the probe goes 163dp below the header; with one or none it
            // goes 123dp.
            private fun computeOffset(): Int {
                val relatedProducts = detailInfo!!.relatedProducts
                val isHasRelated = (relatedProducts != null && relatedProducts.size > 1)

                return if (isHasRelated) DisplayUtils.dpToPx(163) else DisplayUtils.dpToPx(123)
            }
        })

        // Whenever an item of type 5 is attached, the tab indicator is hidden, which happens as
        // that block scrolls back into view.
        hs_detail_layout.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val holder = hs_detail_layout.getChildViewHolder(view)
                if (holder.itemViewType == 5) {
                    hs_top_indicator.visibility = View.GONE
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {

            }

        })
        // Registers this fragment on the travel-days, goods and tab-indicator holders so their
        // selection, retry and parameter requests come back here.
        val travelDaysHolder = holders.travelDaysHolder
        travelDaysHolder.hotelListener = this
        holders.travelDaysHolder.callback = this
        holders.hsGoodsHolder.retryListener = this
        holders.hsGoodsHolder.paramsProvider = this
        holders.tabIndicatorHolder.setTagBinder(this)
        val indicator = hs_top_indicator as CommonIndicator
        // ns_choice_goods_layout copies every visibility change of the indicator, so it shows
        // exactly while the tab indicator does; tapping it scrolls back to the date module.
        indicator.setVisibilityListener(object : ValueChangeListener {
            override fun onValueChanged(visibility: Int) {
                ns_choice_goods_layout.visibility = visibility
            }
        })
        ns_choice_goods_layout.setOnClickListener {
            resetIndicatorScroll()
        }
        hotel_scene_book.setOnClickListener {
            // In presale with the sale not started and not within the soon window, the button acts
            // as a reminder toggle: it cancels or schedules the alarm, flips isRemind, re-reads
            // the flags through setTmhProductInfo and redraws the button, and never books.
            if (isOnSale() && (unStart == remindStatus) && !isSeckillSoon) {
                if (isRemind) {
                    // 取消闹铃
                    SpecialAlertManager.cancelAlert(context, tmhProductInfo?.seckillId)
                } else {
                    // 设置闹铃
                    SpecialAlertManager.scheduleAlert(context, tmhProductInfo)
                }
                isRemind = !isRemind
                setTmhProductInfo(tmhProductInfo)
                updateButtonStateView()
                return@setOnClickListener
            }

            // Any other presale state that isn't on sale (sold out, off shelf, starting soon)
            // ignores the tap.
            if (isOnSale() && isSelectable().not()) return@setOnClickListener

            // Booking needs the price bar to be visible, which only happens after showOrderAmount;
            // an expanded price detail panel is closed first.
            hotel_scene_price.let {
                if (it.visibility == View.VISIBLE) {
                    priceDetailLayout.takeIf { view -> view.isExpanded }?.hide()
                    // saleType 0, 2 or 3 fall through to the scroll step below instead of booking.
                    // Any other value, including a null saleType or null product info, records the
                    // booking event and submits a temporary order.
                    when (holders.hsGoodsHolder.productMainInfo?.saleType) {
                        0, 2, 3 -> Unit
                        else -> {
                            RouteSensorsTracker.instance
                                .trackFreetourBookingAction(
                                    detailInfo!!.productMark,
                                    detailInfo?.productName,
                                    detailInfo?.productId
                                )
                            submitBookOrder()
                            return@setOnClickListener
                        }
                    }

                    // For those sale types the list scrolls to item type 4 unless that type is
                    // already under the header.
                    val car =
                        hs_detail_layout.findChildViewUnder(
                            DisplayUtils.getScreenWidth(activity) / 2f,
                            getHeaderOffset().toFloat()
                        )
                    car?.let {
                        val holder = hs_detail_layout.getChildViewHolder(it)
                        holder?.let {
                            val type = it.itemViewType
                            if (type != 4) {
                                scrollToIndexFour()
                            }
                        }
                    }
                }
            }
        }
        // Gives topInfoHolder this fragment as its specialDetail.
        holders.topInfoHolder.specialDetail = this
    }

    /**
     * Shows the hint banner with toastStr. The alpha animation runs from 0.9 to 1 over 3000 ms and
     * its end hides the banner, so it closes itself after about three seconds. The close icon
     * hides it earlier and clears the animation.
     */
    private fun showToastView() {
        ll_toast.visibility = View.VISIBLE
        val tvDesc = ll_toast.findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = toastStr
        val ivClose = ll_toast.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            ll_toast.clearAnimation()
            ll_toast.visibility = View.GONE
        }
        val animation = AlphaAnimation(0.9f, 1f)
        animation.fillAfter = false
        animation.duration = 3000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                ll_toast.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        ll_toast.startAnimation(animation)
    }


    /**
     * Reloads the resources with the current base price parameters. Unlike requestPriceInfo, it
     * does not switch hsGoodsHolder into its loading mode first.
     */
    override fun clearSelection() {
        (mPresenter as HotelScenePresenter).loadProductResources(mContext, productId, holders.travelDaysHolder.buildBasePriceParams())
    }

    /**
     * 更新底部按钮控件样式
     */
    private fun updateButtonStateView() {
        // Maps remindStatus to the button's look. Sold out and off shelf dim it to 0.35 and hide
        // the date. Not started dims it when the sale is soon; otherwise it shows an alarm icon,
        // checked with the stroke background when a reminder is set. On sale shows the date at
        // full opacity. Any other status changes nothing.
        when (remindStatus) {
            soldOut -> {
                tv_button.text = ""
                tv_button.setTextColor(Color.parseColor(""))
                clearButtonIcon()
                hotel_scene_book_date.visibility = View.GONE
                hotel_scene_book.alpha = 0.35f
                hotel_scene_book.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
            }

            offShelf -> {
                tv_button.text = ""
                tv_button.setTextColor(Color.parseColor(""))
                clearButtonIcon()
                hotel_scene_book_date.visibility = View.GONE
                hotel_scene_book.alpha = 0.35f
                hotel_scene_book.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
            }

            unStart -> {
                if (isSeckillSoon) {
                    tv_button.text = ""
                    tv_button.setTextColor(Color.parseColor(""))
                    clearButtonIcon()
                    hotel_scene_book_date.visibility = View.GONE
                    hotel_scene_book.alpha = 0.35f
                    hotel_scene_book.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
                } else if (isRemind) {
                    tv_button.text = ""
                    tv_button.setTextColor(Color.parseColor(""))
                    setButtonIconChecked()
                    hotel_scene_book_date.visibility = View.GONE
                    hotel_scene_book.alpha = 1f
                    hotel_scene_book.setBackgroundResource(R.drawable.ns_bg_25radius_shape_stroke)
                } else {
                    tv_button.text = ""
                    tv_button.setTextColor(Color.parseColor(""))
                    hotel_scene_book_date.visibility = View.GONE
                    setButtonIconUnchecked()
                    hotel_scene_book.alpha = 1f
                    hotel_scene_book.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
                }

            }

            onSaale -> {  // 在售
                tv_button.text = ""
                tv_button.setTextColor(Color.parseColor(""))
                clearButtonIcon()
                hotel_scene_book_date.visibility = View.VISIBLE
                hotel_scene_book.alpha = 1f
                hotel_scene_book.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
            }
        }
    }

    /**
     * 清除按钮图标
     */
    private fun clearButtonIcon() {
        // Passing 0 for all four drawable positions removes any compound drawable, so no alarm
        // icon remains from a previous state.
        tv_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * 按钮显示未设提醒图标
     */
    private fun setButtonIconUnchecked() {
        tv_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_icon_alarm_unchecked, 0, 0, 0)
    }

    /**
     * 按钮显示已设提醒图标
     */
    private fun setButtonIconChecked() {
        tv_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_icon_alarm_checked, 0, 0, 0)
    }

    /**
     * Called from refreshProductData with the product's own sale info. The reminder flag and the
     * button look are only refreshed in presale, so ordinary products keep the layout's default
     * button.
     */
    override fun showTmInfo(tmhProductInfo: TmhProductInfoDTO?) {
        setTmhProductInfo(tmhProductInfo)// 设置提醒标识、秒杀开始时间状态
        holders.topInfoHolder.setTmhProductInfo(tmhProductInfo)
        if (isOnSale()) {
            isRemind = SpecialAlertManager.isAlertSet(tmhProductInfo)
            updateButtonStateView()
        }
    }

    /**
     * True only when detailInfo's channelFlag equals the flag string compared here and sale info
     * is present; a null detailInfo gives false.
     */
    override fun isOnSale(): Boolean {
        return "" == detailInfo?.channelFlag && tmhProductInfo != null//预售
    }

    /**
     * Depends only on the sale type being "SECKILL", not on whether the start time has passed.
     */
    override fun isSeckillStarted(): Boolean {
        return tmhProductInfo?.type == "SECKILL"
    }

    /**
     * 是否可以选择
     */
    override fun isSelectable(): Boolean {
        // Example: remindStatus 2 gives true, while the initial -1 or the sold-out code 4 gives
        // false.
        return remindStatus == onSaale
    }

    /**
     * Returns null outside presale. submitBookOrder attaches the result to the temporary order, so
     * ordinary orders carry no sale info.
     */
    override fun getTmhInfo(): TmhInfoDTO? {
        if (!isOnSale() || tmhProductInfo == null) {
            return null
        }
        val dto = TmhInfoDTO()
        dto.seckillId = tmhProductInfo?.seckillId
        dto.tmhFrom = ""
        dto.productId = productId
        dto.distributionChannel = tmhProductInfo?.distributionChannel
        dto.type = tmhProductInfo?.type
        return dto
    }

    /**
     * Scrolls to the index that itemTypes.indexOfValue reports for item type 4.
     */
    private fun scrollToIndexFour() {
        val indexOfValue =
            detailAdapter.itemTypes.indexOfValue(4)
        hs_detail_layout.moveToPosition(indexOfValue)
    }

    /**
     * Shows the sticky date bar only when item type 3 exists, and rebinds its views each time it
     * is shown, so it reflects the current selection.
     */
    private fun updateDateLayoutView() {
        val indexOfValue =
            detailAdapter.itemTypes.indexOfValue(3)

        if (indexOfValue == -1) {
            hs_top_date_layout.visibility = View.GONE
        } else {
            hs_top_date_layout.visibility = View.VISIBLE
            bindDateViews()
        }
    }

    /**
     * The sticky bar reuses travelDaysHolder to bind its own indicator, date list, change button
     * and title, so it mirrors the date module in the list.
     */
    private fun bindDateViews() {
        val dateView = holders.travelDaysHolder
        val indicator =
            hs_top_date_layout.findViewById<CommonIndicator>(R.id.travel_days_indicator)
        dateView.bindIndicator(indicator)
        holders.travelDaysHolder.setupDateViews(
            activity,
            hs_top_date_layout.findViewById<RecyclerView>(R.id.travel_date_rv),
            hs_top_date_layout.findViewById<TextView>(R.id.travel_date_change)
        )
        holders.travelDaysHolder.bindTitle(
            hs_top_date_layout.findViewById<TextView>(R.id.travel_date_title),
            hs_top_date_layout.findViewById<TextView>(R.id.travel_date_change)
        )
    }


    /**
     * Does nothing when the indicator has no tab names. Item types below 9 select the first tab, 9
     * selects the second and 10 or more select the third. Example: type 7 selects the position of
     * tabStr[0]. A label missing from the list gives indexOf -1, which is passed to selectTab as
     * is.
     */
    private fun updateIndicatorTab(itemViewType: Int) {
        val indicator = hs_top_indicator as CommonIndicator

        val tabNames = indicator.getTabNames()
        tabNames?.let {
            if (itemViewType == 5) {
                hs_top_indicator.visibility = View.GONE
            }


            val index: Int = when {
                itemViewType < 9 -> tabNames.indexOf(tabStr[0])
                itemViewType < 10 -> tabNames.indexOf(tabStr[1])
                else -> tabNames.indexOf(tabStr[2])
            }
            indicator.selectTab(index)
            hasInitedIndicator = true
        }

    }


    /**
     * Tab click handler. The first tab targets item type 6, the second type 9 and any other tab
     * type 10; the found index is then scrolled to 43dp below the header.
     */
    override fun bindTags(tabView: View, tabNames: List<String>) {
        val tabName = (tabView as TextView).text.toString()
        val indexOfValue: Int
        when (tabName) {
            tabStr[0] -> indexOfValue =
                    detailAdapter.itemTypes.indexOfValue(6)
            tabStr[1] -> indexOfValue =
                    detailAdapter.itemTypes.indexOfValue(9)
            else -> indexOfValue =
                    detailAdapter.itemTypes.indexOfValue(10)
        }
        // The condition reduces to: the third tab, or any tab whose target type exists. The
        // indicator selection is posted so it runs on a later main-thread pass, while
        // tabIndicatorHolder is updated at once.
        if (tabName == tabStr[2] || (tabName != tabStr[2] && indexOfValue != -1)) {
            hs_top_date_layout.visibility = View.GONE
            hs_top_indicator.visibility = View.VISIBLE
            hs_top_indicator.post {
                (hs_top_indicator as CommonIndicator).selectTab(tabNames.indexOf(tabName))
            }
            holders.tabIndicatorHolder.selectTab(tabNames.indexOf(tabName))
        }
        // Example: with a 48dp header and no immersive mode the target lands 91dp below the top of
        // the list.
        val headerOffset: Int = getHeaderOffset() + DisplayUtils.dpToPx(43)

        // When the third tab's type 10 is absent, the list scrolls to item type 11 instead.
        if (tabName == tabStr[2] && indexOfValue == -1) {

            val cursIndex =
                detailAdapter.itemTypes.indexOfValue(11)

            val layoutManager =
                hs_detail_layout.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(cursIndex, headerOffset)
        } else {
            val layoutManager =
                hs_detail_layout.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(indexOfValue, headerOffset)
        }
    }

    /**
     * Header height is 48dp, plus the status bar height in immersive mode. Example: at density 3,
     * 48dp is 144px, and with a 72px status bar the result is 216px.
     */
    private fun getHeaderOffset(): Int {
        return if (DisplayUtils.isImmersive()) {
            DisplayUtils.dpToPx(48) + statusBarHeight
        } else {
            DisplayUtils.dpToPx(48)
        }

    }


    /**
     * Sets up the detail list, its layout manager and adapter, then fills the holders from the
     * argument data before any request completes.
     */
    override fun initView(view: View) {
        DisplayUtils.setStatusBarTransparent(activity, true)
        hs_detail_layout.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            // Default child params are full width and content height, so module views fill the
            // list width.
            layoutManager = object : LinearLayoutManager(this@HotelSceneFragment.context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                override fun onLayoutChildren(
                    recycler: RecyclerView.Recycler?,
                    state: RecyclerView.State?
                ) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (e: Exception) {
                    }

                }
            }
            adapter = detailAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        // Every time a list child is detached from the window, bannerHolder.showBanner is called.
        hs_detail_layout.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            override fun onChildViewDetachedFromWindow(view: View) {
                holders.bannerHolder.showBanner()
            }
        })
        (hs_top_indicator as CommonIndicator).setReselectAllowed(true)
        // Fills the holders from the argument detailInfo so the first layout has data before any
        // network result arrives.
        refreshProductData()

        // In immersive mode the content draws under the status bar, so both sticky headers are
        // pushed down by its height once here.
        if (DisplayUtils.isImmersive()) {
            val statusHeight = DisplayUtils.getStatusBarHeight(context)
            val dateParams = hs_top_date_layout.layoutParams as FrameLayout.LayoutParams
            dateParams.topMargin += statusHeight
            val indicatorParams = hs_top_indicator.layoutParams as FrameLayout.LayoutParams
            indicatorParams.topMargin += statusHeight
        }

    }

    /**
     * actionBar is looked up in the host activity's view tree. The tracking call uses
     * detailInfo!!, so the fragment must be created with an "ns_detail" argument.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBar = activity.findViewById(R.id.ns_actionbar)
        RouteSensorsTracker.instance.trackFreetourDetailView(
            detailInfo!!.productMark, detailInfo?.productName, detailInfo?.productId
        )
    }

    /**
     * Connects hsGoodsHolder and topInfoHolder to the new presenter before returning it, so data
     * requests from those holders reach this presenter.
     */
    override fun createPresenter(): HotelScenePresenter {
        val hotelScenePresenter = HotelScenePresenter()
        holders.hsGoodsHolder.dataListener = hotelScenePresenter
        holders.topInfoHolder.setHotelSceneCallback(hotelScenePresenter)
        return hotelScenePresenter
    }

    /**
     * The service button and the first batch of requests are set up only once the host activity
     * exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        hotel_scene_service_tv.setOnClickListener {
            RouteSensorsTracker.instance.trackDetailModuleClick(detailInfo!!.productMark, "", "")
            openServicePage()
        }
        loadPresenterData()
    }

    /**
     * Handles a freshly loaded product, for example after onCountChanged. A null result is
     * ignored. Otherwise productMark is reset to 0, the view is tracked, history is recorded, the
     * action bar is updated, a new adapter is installed over the same holders, and all data is
     * refreshed and requested again.
     */
    override fun showProductInfo(info: NsProductMainInfo?) {
        info?.let {
            detailInfo = null
            detailInfo = it
            detailInfo!!.productMark = 0
            RouteSensorsTracker.instance.trackFreetourDetailView(
                detailInfo!!.productMark, detailInfo?.productName, detailInfo?.productId
            )
            loadHistory(detailInfo!!)
            actionBar?.setProductInfo(detailInfo)
            hs_detail_layout.adapter = NsRouteAdapter(activity, holders)
            refreshProductData()

            loadPresenterData()
        }
    }

    /**
     * Records the first image and the first resource position with a non-empty destId; either is
     * null when no entry qualifies.
     */
    private fun loadHistory(info: NsProductMainInfo) {
        val picUrl = info.images?.firstOrNull()?.pictureUrl
        val destId = info.resourcePositions?.firstOrNull { !TextUtils.isEmpty(it.destId) }?.destId
        HistoryManager.addHistory(
            HistoryBean.newInstanceNsRouteType(
                info.productId, info.productName, picUrl,
                info.minPrice, info.subCategory, destId, null
            )
        )
    }

    /**
     * 刷新各模块详情信息
     */
    private fun refreshProductData() {
        // Pushes detailInfo into the banner, top info, feature and customized holders. The bottom
        // info holder only gets it in presale. The customized holder uses the product's
        // customTravelerUrl, or a fixed default address when it is null.
        holders.bannerHolder.productInfo = detailInfo
        holders.topInfoHolder.productMainInfo = detailInfo
        showTmInfo(detailInfo?.tmhProductInfo)
        if (isOnSale()) {
            holders.bottomInfoHolder.productInfo = detailInfo
        }
        holders.productFeatureHolder.anchorRecyclerView = hs_detail_layout
        holders.productFeatureHolder.productInfo = detailInfo
        holders.productFeatureHolder.expandListener = this
        val url = detailInfo?.customTravelerUrl
        holders.customizedHolder.text = if (url != null) url else "https://m.travel-app.example/company/mainPage/?hideAppHeader=1"
    }

    /**
     * 加载presenter相关的数据、在当前页面所有列表模块的UI数据都准备好之后执行
     */
    private fun loadPresenterData() {
        (mPresenter as HotelScenePresenter).loadRecommend(mContext, buildRecommendParams(mContext, detailInfo))
        (mPresenter as HotelScenePresenter).loadCommentStatistics(mContext, detailInfo!!)
        (mPresenter as HotelScenePresenter).loadUsableCoupons(mContext, detailInfo!!, emptyList())
        // Seven requests go out here. The calendar answer (showDayPrices) goes on to trigger the
        // resource request and then the price calculation. Coupons are first requested with an
        // empty id list and again from collectResourceIds once resource ids are known.
        requestDayPrice()
        (mPresenter as HotelScenePresenter).loadPromTags(mContext, detailInfo!!)
        (mPresenter as HotelScenePresenter).loadProductExplain(mContext, productId)
        (mPresenter as HotelScenePresenter).loadPromDesc(mContext, productId)
    }

    /**
     * 显示日期相关展示内容
     */
    override fun showDayPrices(data: ArrayList<DayPriceDTO>?, status: Int, message: String?) {
        // A non-zero status marks the date module as failed (loadState 1) and returns early, so no
        // resource request follows.
        if (status != 0) {
            holders.travelDaysHolder.loadState = 1
            holders.travelDaysHolder.errorMessage = ""
            return
        } else {
            //显示最新加载成功状态
            holders.travelDaysHolder.loadState = -1
            holders.travelDaysHolder.productInfo = detailInfo
            val relatedProducts = detailInfo?.relatedProducts
            if (relatedProducts == null || relatedProducts.isEmpty()) {
                holders.travelDaysHolder.dayLabels = null
            } else {
                val list = relatedProducts.take(4)
                val labelStr = ArrayList<String>()
                for (i in list.indices) {
                    val product = list[i]
                    if (productId == product.productId) {
                        holders.travelDaysHolder.selectedDayIndex = i
                    }
                    labelStr.add(product.tripDays + "" + product.tripNights + "")
                }
                holders.travelDaysHolder.dayLabels = labelStr
            }
        }

        holders.travelDaysHolder.productId = productId
        holders.travelDaysHolder.dayPrices = data
        // The first entry of the list becomes the default selected date and price.
        data?.let {
            holders.travelDaysHolder.selectedDate = it[0].saleDate
            holders.travelDaysHolder.price = it[0].salePrice
            val dateStr = data[0].saleDate
            showSelectedDate(hotel_scene_book_date, dateStr)
            // The date label shows for ordinary products, and in presale only while the product is
            // on sale.
            if (!isOnSale() || (isOnSale() && isSelectable())) {
                hotel_scene_book_date.visibility = View.VISIBLE
            } else {
                hotel_scene_book_date.visibility = View.GONE
            }
        }
        // Requests resources for the date just selected, which then leads to the price
        // calculation.
        requestPriceInfo()
    }

    /**
     * 切换其他套餐
     * @param index Int
     */
    override fun onCountChanged(index: Int) {
        // Uses the same first four related products as the labels. Example: index 2 switches to
        // the third product's id. An out-of-range index keeps the current id but still reloads the
        // main info.
        val relatedProducts = detailInfo?.relatedProducts

        if (relatedProducts == null || relatedProducts.isEmpty()) {
            return
        }
        var productId = productId
        val list = relatedProducts.take(4)
        for (i in list.indices) {
            val product = list[i]
            if (index == i) {
                productId = product.productId
            }
        }
        this.productId = productId

        (mPresenter as HotelScenePresenter).loadProductMainInfo(load_layout, this.productId)
    }

    /**
     * 更新选择的日期
     * @param date String?
     * @param cityName String?
     * @param isRecyclerScrolling Boolean
     */
    override fun onDateSelected(date: String?, cityName: String?, isRecyclerScrolling: Boolean) {
        // Updates the bottom date label under the same rule as showDayPrices. During a list-driven
        // change the visible sticky bar is rebound, then the bar is hidden, the list scrolls back
        // to the date module and resources are requested for the new date.
        showSelectedDate(hotel_scene_book_date, date)
        if (!isOnSale() || (isOnSale() && isSelectable())) {
            hotel_scene_book_date.visibility = View.VISIBLE
        } else {
            hotel_scene_book_date.visibility = View.GONE
        }
        if (isRecyclerScrolling) {
            if (hs_top_date_layout.visibility == View.VISIBLE) {
                bindDateViews()
            }
        }
        if (hs_top_date_layout.visibility == View.VISIBLE) {
            hs_top_date_layout.visibility = View.GONE
        }
        resetIndicatorScroll()
        requestPriceInfo()

    }


    /**
     * Selects the first tab in both indicators and scrolls item type 3 to sit right below the
     * header.
     */
    private fun resetIndicatorScroll() {
        (hs_top_indicator as CommonIndicator).let {
            it.selectTab(0)
            holders.tabIndicatorHolder.selectTab(0)
        }
        val headerOffset = getHeaderOffset()
        val indexOfValue = detailAdapter.itemTypes.indexOfValue(3)
        val layoutManager =
            hs_detail_layout.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(indexOfValue, headerOffset)
    }


    /**
     * 显示资源的回调
     * @param data NsProductResource?
     * @param status Int
     * @param message String?
     */
    override fun showResource(
        data: NsProductResource?,
        status: Int,
        message: String?
    ) {
        // Status 0 is success: the goods holder gets its data and callbacks, resource ids feed the
        // coupon request, the price is recalculated, and addresses go to the bottom holder in
        // presale or the top holder otherwise. Status 1 shows the server message; any other status
        // shows the holder's generic failure mode.
        when (status) {
            0 -> {
                holders.hsGoodsHolder.setMode(-1)
                holders.hsGoodsHolder.productMainInfo = detailInfo
                holders.hsGoodsHolder.resourceCallback = resourceHolder
                holders.hsGoodsHolder.pageListener = this
                holders.hsGoodsHolder.productResource = data
                collectResourceIds(data)
                reload()
                val resources = ArrayList<ResourceAddressDTO>()
                if (isOnSale()) {
                    holders.bottomInfoHolder.setAddresses(holders.hsGoodsHolder.collectAddresses(resources))
                } else {
                    holders.topInfoHolder.setResourceAddresses(holders.hsGoodsHolder.collectAddresses(resources))
                }
            }
            1 -> {
                holders.hsGoodsHolder.setMode(2)
                holders.hsGoodsHolder.loadingMessage = message

            }
            else -> {
                holders.hsGoodsHolder.setMode(1)
                holders.hsGoodsHolder.loadingMessage = ""
            }

        }
    }

    /**
     * 商品信息下一步，将其productIds 传到 获取可用优惠券接口中
     */
    private fun collectResourceIds(data: NsProductResource?) {
        // Walks ticket segments, then resource groups, then time-segment groups, skipping empty
        // lists. It collects hotel productIds, then ticket poiIds, then package productPackageIds,
        // skipping empty ids and keeping duplicates. When any are found they update the top tags
        // and re-request coupons with them.
        data?.requiredResourcesGroup?.ticketSegmentDTOS?.let { ticketSegments ->
            val timeSegments = ticketSegments.filter {
                CollectionUtils.isNotEmpty(it.resourceGroupDTOS)
            }.flatMap { it.resourceGroupDTOS!! }.filter {
                CollectionUtils.isNotEmpty(it.resourceTimeSegmentGroupDTOS)
            }.flatMap { it.resourceTimeSegmentGroupDTOS!! }
            val productIds = ArrayList<String>()

            // [酒店]
            timeSegments.filter {
                CollectionUtils.isNotEmpty(it.hotelInfoDTOs)
            }.flatMap { it.hotelInfoDTOs!! }.filter {
                !TextUtils.isEmpty(it.productId)
            }.forEach {
                productIds.add(it.productId!!)
            }
            // [门票]
            timeSegments.filter {
                CollectionUtils.isNotEmpty(it.ticketResources)
            }.flatMap { it.ticketResources!! }.filter {
                !TextUtils.isEmpty(it.poiId)
            }.forEach {
                productIds.add(it.poiId!!)
            }
            // [弹性]
            timeSegments.filter {
                CollectionUtils.isNotEmpty(it.hotelPackageResourceDTOS)
            }.flatMap { it.hotelPackageResourceDTOS!! }.filter {
                CollectionUtils.isNotEmpty(it.productPackageHotelDTOS)
            }.flatMap { it.productPackageHotelDTOS!! }.filter {
                !TextUtils.isEmpty(it.productPackageId)
            }.forEach {
                productIds.add(it.productPackageId!!)
            }
            if (productIds.isNotEmpty()) {
                holders.topInfoHolder.setProductTags(productIds)
                (mPresenter as HotelScenePresenter).loadUsableCoupons(mContext, detailInfo!!, productIds)
            }
        }
    }

    /**
     * 切换选择后重新请求对应数据
     * @param position Int
     */
    override fun onPositionSelected(position: Int) {
        // Position 0 reloads the calendar, which goes on to reload resources; position 1 reloads
        // resources only; other positions do nothing.
        when (position) {
            0 -> requestDayPrice()
            1 -> requestPriceInfo()
        }
    }

    /**
     * 请求日期相关数据
     */
    private fun requestDayPrice() {
        // loadState 0 marks the date module as loading; showDayPrices later sets it to -1 or 1.
        holders.travelDaysHolder.loadState = 0
        (mPresenter as HotelScenePresenter).loadPriceCalendar(mContext, productId)
    }

    /**
     * 请求商品资源数据
     */
    private fun requestPriceInfo() {
        // Mode 0 marks the goods holder as loading; showResource later sets -1, 1 or 2.
        holders.hsGoodsHolder.setMode(0)
        (mPresenter as HotelScenePresenter).loadProductResources(
            mContext, productId, holders.travelDaysHolder.buildBasePriceParams()
        )
    }


    /**
     * 获取可用优惠券
     * @param coupon NsProductUsableCoupon?
     */
    override fun showUsableCoupons(coupon: NsProductUsableCoupon?) {
        holders.topInfoHolder.setUsableCoupon(coupon)
    }

    /**
     * 获取优惠标签
     * @param tags List<ProductPreferentialDTO>?
     */
    override fun showPromTags(tags: List<ProductPreferentialDTO>?) {
        holders.topInfoHolder.setPreferentials(tags)
    }

    /**
     * 获取优惠券
     * @param list List<PromotionCouponDTO>?
     */
    override fun showPromDesc(list: List<PromotionCouponDTO>?) {
        holders.topInfoHolder.setPromotionCoupons(list)
    }

    /**
     * 设置提示文案
     * @param desc String?
     */
    override fun showOrderInfo(desc: String?) {
        // Null or empty text is ignored, so an earlier hint stays in place.
        if (!TextUtils.isEmpty(desc)) {
            setToastStr(desc!!)
        }
    }

    /**
     * 根据用户评论统计条数显示对应评论模块
     * @param data VstCmtTitleStatisticsDTO?
     */
    override fun showCommentStatistics(data: VstCmtTitleStatisticsDTO?) {
        // Comment statistics go to the bottom holder in presale and to the top holder otherwise,
        // matching where the addresses go.
        if (isOnSale()) {
            holders.bottomInfoHolder.setCommentStatistics(data)
        } else {
            holders.topInfoHolder.setCommentStatistics(data)
        }
    }

    /**
     * 设置服务内容
     */
    override fun showProductExplain(info: NsProductExplainInfo?) {
        /**
         * 提前预约
         */
        holders.beforeTravelHolder.costIncludes = info?.productReservationNote?.expenseExplanationDTO?.costIncludesDTO
        // After the reservation notes, refund rule and tips are stored, the tabs are rebuilt so
        // the second tab appears only when the holder has visible sections.
        holders.beforeTravelHolder.reservationInstructions = info?.productReservationNote?.reservationInstructionsDTO
        holders.beforeTravelHolder.extraInfo = info?.reformPolicyAggregateDTO?.backRuleContent
        holders.beforeTravelHolder.productTips = info?.reformPolicyAggregateDTO?.productTipsList
        refreshBeforeTravel()
    }


    /**
     * An empty or null result leaves the previous items in place. Otherwise the current product is
     * removed from the list before display. The tabs are rebuilt in either case.
     */
    override fun showRecommend(data: ArrayList<NsRopRouteSearchBean>?) {
        if (CollectionUtils.isNotEmpty(data)) {
            holders.recommendHolder.setSelectedPosition(detailInfo!!.productMark)
            val pureData = removeProductFromList(productId, data)
            holders.recommendHolder.setItems(pureData)
        }
        refreshBeforeTravel()

    }

    /**
     * 提前预约模块添加完数据后刷新状态
     */
    private fun refreshBeforeTravel() {
        // Rebuilds the tab names and keeps the checked tab by name. Example: if the second tab was
        // checked and is still present it stays selected; if its name is gone, indexOf gives -1
        // and the first tab is selected. The click listener is removed while names are replaced
        // and then re-attached with the new list captured.
        val tabNames = buildTabNames()
        holders.tabIndicatorHolder.setTabNames(tabNames)
        val indicator = hs_top_indicator as CommonIndicator
        indicator.setTabClickListener(null)
        val checkedIndex = indicator.checkedIndex
        var index = 0
        if (checkedIndex != -1) {
            val tabName = indicator.getTabNames()!![checkedIndex]
            index = tabNames.indexOf(tabName)
        }
        indicator.setTabNames(tabNames, Math.max(index, 0))
        indicator.setTabClickListener {
            bindTags(it, tabNames)
        }
    }

    /**
     * 提前预约各模块的标签
     */
    private fun buildTabNames(): List<String> {
        // The first tab is always present, the second only when the pre-travel holder has visible
        // sections, and the third only when recommendations exist, giving one to three tabs.
        val names = ArrayList<String>()
        names.add(tabStr[0])

        if (holders.beforeTravelHolder.hasVisibleSections()) {
            names.add(tabStr[1])
        }
        if (holders.recommendHolder.hasItems()) {
            names.add(tabStr[2])
        }

        return names
    }

    /**
     * 点击提交预约,生成提交订单数据
     */
    private fun submitBookOrder() {
        // Shows the progress dialog, which showGoodsDates dismisses. Date and passenger fields
        // come from the travel-days search params, and the total is the formatted price text
        // currently shown. Resources are collected with mode 1, where refresh uses 0, and the
        // whole request goes out as JSON under "reqDtos".
        dialogShow()
        val reqDto = NsCreateTempOrder()
        val travelDaysParams = holders.travelDaysHolder.buildSearchParams()
        reqDto.departureDate = travelDaysParams.getParam("departureDate")
        reqDto.adultNum = travelDaysParams.getParam("adultNum")
        reqDto.childNum = travelDaysParams.getParam("childNum")
        reqDto.basePrice = travelDaysParams.getParam("basePrice")
        reqDto.productId = productId
        reqDto.productType = detailInfo?.productType
        reqDto.bookPriceTotal = hotel_scene_price_tv.text.toString()
        getTmhInfo()?.let {
            reqDto.tmhInfoDTO = it
        }
        val calculateResources = ArrayList<NsBookResourceDTO>()
        holders.hsGoodsHolder.collectBookResources(1, calculateResources)
        reqDto.postResources = calculateResources
        val params = HttpRequestParams()
        params.addParam("reqDtos", JsonUtils.toJson(reqDto))
        (mPresenter as HotelScenePresenter).createTempOrder(mContext, params)

    }

    /**
     * 构建接口请求参数
     */
    private fun buildParams(): HttpRequestParams {
        // Starts from the travel-days price params and adds product fields plus fixed values for
        // discountsType and isOptimal.
        val params = holders.travelDaysHolder.buildPriceParams()
        params.addParam("productId", productId)
        params.addParam("productType", detailInfo?.productType)
        params.addParam("vstCategoryId", detailInfo?.vstSubCategory)
        params.addParam("categoryId", detailInfo?.subCategory)
        params.addParam("discountsType", "4")
        params.addParam("isOptimal", true)
        params.addParam("typeArea", detailInfo?.typeArea?.toString())
        params.addParam("tripDays", detailInfo?.tripDays)
        return params
    }

    /**
     * Shows the loading state, then asks the presenter to price the goods collected with mode 0;
     * the answer arrives in showOrderAmount or showStatus.
     */
    override fun refresh() {
        showLoadingState()
        val params = buildParams()
        val calculateResources = ArrayList<NsBookResourceDTO>()
        holders.hsGoodsHolder.collectBookResources(0, calculateResources)
        params.addParam("calculateResources", JsonUtils.toJson(calculateResources))
        (mPresenter as HotelScenePresenter).loadCalOrderAmount(mContext, params)
    }

    /**
     * Recomputes resource addresses from the goods holder and sends them to the bottom holder in
     * presale or the top holder otherwise.
     */
    override fun reset() {
        val resources = ArrayList<ResourceAddressDTO>()
        if (isOnSale()) {
            holders.bottomInfoHolder.setAddresses(holders.hsGoodsHolder.collectAddresses(resources)) //预售
        } else {
            holders.topInfoHolder.setResourceAddresses(holders.hsGoodsHolder.collectAddresses(resources))
        }
    }


    /**
     * The dialog is dismissed on every result. A failure shows the message as a toast. On success
     * with a non-null order id the booking screen opens with the id, the selected day price and
     * the product info in a "bundle" extra; a null id does nothing.
     */
    override fun showGoodsDates(orderId: String?, status: Int, message: String?) {
        dialogDismiss()
        if (status != 0) {
            ToastUtils.showToast(mContext, 0, message, 0)
        } else {
            orderId?.let {
                val intent = Intent(mContext, HotelSceneBookActivity::class.java)
                val bundle = Bundle()
                bundle.putString("orderId", orderId)
                bundle.putSerializable("date", holders.travelDaysHolder.selectedDayPrice)
                bundle.putSerializable("ns_detail", detailInfo)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * 显示数据请求刚启动时状态下的加载效果
     */
    private fun showLoadingState() {
        // Swaps the price bar for the error area with no refresh button, which serves as the
        // loading display. The book button dims except in presale while not on sale, where
        // updateButtonStateView owns its look.
        hotel_scene_price.visibility = View.GONE
        hotel_scene_error.visibility = View.VISIBLE
        hotel_scene_error_title.text = ""
        hotel_scene_error_refresh.visibility = View.GONE
        if (!isOnSale() || (isOnSale() && isSelectable())) {
            hotel_scene_book.alpha = 0.35f
        }
    }

    /**
     * 重新发起相关数据请求
     */
    fun reload() {
        // refresh calls showLoadingState itself, so the loading state is applied twice here.
        showLoadingState()
        refresh()
    }

    /**
     * 显示价格
     * @param orderAmount CalOrderAmount?
     */
    override fun showOrderAmount(orderAmount: CalOrderAmount) {
        // Restores the price bar and the button opacity under the same presale rule as
        // showLoadingState. The savings line shows only when disCountAmount is above 0.
        hotel_scene_price.visibility = View.VISIBLE
        hotel_scene_error.visibility = View.GONE
        if (!isOnSale() || (isOnSale() && isSelectable())) {
            hotel_scene_book.alpha = 1f
        }
        hotel_scene_price_tv.text = ArithmeticUtils.formatPrice(orderAmount.orderAmount)
        if (orderAmount.disCountAmount > 0) {
            hotel_scene_save1.visibility = View.VISIBLE
            val sb = SpannableStringBuilder()
            sb.append("")
            sb.append("").append(ArithmeticUtils.formatPrice(orderAmount.disCountAmount))
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("")),
                2,
                sb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            hotel_scene_save1.text = sb

        } else {
            hotel_scene_save1.visibility = View.GONE
        }
        // expanded is local to this call, so each new price result starts collapsed and replaces
        // the earlier click listener; every tap flips the arrow and the detail panel.
        var expanded = false

        hotel_scene_price.setOnClickListener {
            if (expanded) {
                expanded = false
                hotel_scene_price_arrow.setImageResource(R.drawable.ns_arrow_up)
            } else {
                expanded = true
                hotel_scene_price_arrow.setImageResource(R.drawable.ns_arrow_down)
            }
            toggleDetailPrice(orderAmount, expanded)
        }


    }

    /**
     * 展开或折叠费用明细
     * @param orderAmount CalOrderAmount
     * @param isExpand Boolean
     */
    private fun toggleDetailPrice(orderAmount: CalOrderAmount, isExpand: Boolean) {
        // Expanding records the click and rebuilds the detail from this order amount plus the
        // goods holder's current price lines each time; collapsing only hides a panel that is
        // open.
        if (isExpand) {
            RouteSensorsTracker.instance.trackDetailModuleClick(
                detailInfo!!.productMark, "", "查看费用明细"
            )
            priceDetailLayout.show()
            val detailsBean = HotelPriceDetails()
            detailsBean.orderAmount = orderAmount
            val list = ArrayList<NsHsPriceDetails>()
            detailsBean.hotelDetails = holders.hsGoodsHolder.collectPriceDetails(list)
            priceDetailLayout.setPriceDetail(detailsBean)
        } else {
            if (priceDetailLayout.isExpanded) {
                priceDetailLayout.hide()
            }
        }
    }

    /**
     * 显示价格状态
     * @param status Int
     * @param message String?
     */
    override fun showStatus(status: Int, message: String?) {
        // Status 2 shows the server message, codes 0 and 1 show fixed texts, and any other code
        // leaves the title empty. The refresh button retries through reload, and the book button
        // dims under the usual presale rule.
        hotel_scene_price.visibility = View.GONE
        hotel_scene_error.visibility = View.VISIBLE
        val msgShow: String?
        when (status) {
            0 -> msgShow = ""
            1 -> msgShow = ""
            2 -> msgShow = message
            else -> msgShow = null
        }
        hotel_scene_error_title.text = msgShow
        hotel_scene_error_refresh.visibility = View.VISIBLE
        hotel_scene_error_refresh.setOnClickListener {
            reload()
        }
        if (!isOnSale() || (isOnSale() && isSelectable())) {
            hotel_scene_book.alpha = 0.35f
        }
    }

    /**
     * 打开客服页
     */
    fun openServicePage() {

        // Opens the service share flow with the host activity and the current product info.
        ServiceQrShareHelper().share(
            activity,
            "",
            detailInfo
        )
    }

    /**
     * 获取当前页面所在Activity作为上下文
     * @return Context
     */
    override fun getContext3(): Context {
        // Returns the host activity itself.
        return activity
    }

    /**
     * 按模块类型和请求键返回出行日期模块的数据
     * @param code Int
     * @param params Any?
     * @return Any?
     */
    override fun resolve(code: Int, params: Any?): Any? {
        // Only code 3 is answered: each known key maps to a travel-days holder builder or to the
        // selected day price, and any other key or code returns null.
        if (3 == code) {
            return when (params) {
                "getParams" -> {
                    holders.travelDaysHolder.buildBasePriceParams()
                }
                "getSelectDateNum" -> {
                    holders.travelDaysHolder.buildPriceParams()
                }
                "getCreateTempOrder" -> {
                    holders.travelDaysHolder.buildSearchParams()
                }
                "getDayPriceDto" -> {
                    holders.travelDaysHolder.selectedDayPrice
                }
                else -> {
                    null
                }
            }

        }

        return null
    }

    /**
     * 当Fragment销毁时做相关清除操作
     */
    override fun onDestroy() {
        // Countdowns in the top info holder are stopped before the fragment is torn down.
        holders.topInfoHolder.cancelCountDowns()
        super.onDestroy()
    }

    /**
     * 延时重置顶部指示器并滚动到出行日期模块
     */
    override fun refreshData() {
        // Posts resetIndicatorScroll 100 ms later on the looper of the calling thread.
        Handler().postDelayed({
            resetIndicatorScroll()
        }, 100)

    }

    /**
     * Read once on first use and cached; getHeaderOffset uses it in immersive mode.
     */
    private val statusBarHeight: Int by lazy {
        DisplayUtils.getStatusBarHeight(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
