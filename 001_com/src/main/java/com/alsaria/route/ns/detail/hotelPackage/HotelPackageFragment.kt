/*
 * Shows the detail screen of a hotel-package product. The product comes from the fragment
 * arguments, and the fragment hands it, with itself as callback, to the section holders of a
 * HotelPackageAdapterChain. It then asks the presenter to load coupons, order info, explanations,
 * packages, a price calendar, comment statistics and recommendations; each result returns through
 * a show* method and is pushed into the matching holder. Scrolling the detail list decides which
 * overlay is shown on top (date bar, filter bar or tab indicator) and which tab is selected. The
 * bottom button follows either the special-sale remindStatus or, for presale products, the presale
 * stage and reminder toggle.
 */
package com.alsaria.route.ns.detail.hotelPackage

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.uikit.view.ValueChangeListener
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.base.NsRouteAdapter
import com.alsaria.route.ns.base.NsRouteTypeConst
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.base.ServiceQrShareHelper
import com.alsaria.route.ns.bean.CostIncludesDTO
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsProductExplainInfo
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductUsableCoupon
import com.alsaria.route.ns.bean.NsRopRouteSearchBean
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.bean.ProductPreferentialDTO
import com.alsaria.route.ns.bean.ProductPresaleDTO
import com.alsaria.route.ns.bean.PromotionCouponDTO
import com.alsaria.route.ns.bean.ReservationInstructionsDTO
import com.alsaria.route.ns.bean.TmhInfoDTO
import com.alsaria.route.ns.bean.TmhProductInfoDTO
import com.alsaria.route.ns.bean.VstCmtTitleStatisticsDTO
import com.alsaria.route.ns.detail.base.holderLike.DataRefreshable
import com.alsaria.route.ns.detail.base.holderLike.DayPriceListener
import com.alsaria.route.ns.detail.base.holderLike.PresaleProductHolder
import com.alsaria.route.ns.detail.base.holderLike.TagBinder
import com.alsaria.route.ns.detail.base.view.NsActionBar
import com.alsaria.route.ns.detail.hotelPackage.holderLike.HotelFilterListener
import com.alsaria.route.ns.detail.hotelScene.buildRecommendParams
import com.alsaria.route.ns.detail.hotelScene.removeProductFromList
import com.alsaria.route.ns.detail.special.SpecialProductCallback
import com.alsaria.route.ns.detail.special.SpecialAlertManager

import kotlinx.android.synthetic.main.ns_hp_detail_layout.*

import java.util.ArrayList

/**
 * 度假产品详情界面
 */
class HotelPackageFragment : BaseMvpFragment<HotelPackagePresenter>(),
    ValueResolver,
    DataRefreshable,
    DayPriceListener,
    TagBinder,
    PresaleProductHolder.CountdownEndListener,
    HotelPackageView, HotelFilterListener, SpecialProductCallback {

    /**
     * Read from the "productId" argument; passed to every presenter load and used to drop this
     * product from the recommendation list.
     */
    private var productId:String? = null

    /**
     * Lazy because dataCenter is declared below it. A plain initializer would run before
     * dataCenter is assigned and would receive null; by first access, construction has finished.
     * The adapter's itemTypes are searched by view type throughout the scroll and tab logic.
     */
    private val detailAdapter: NsRouteAdapter by lazy {
        NsRouteAdapter(activity, dataCenter as NsRouteTypeConst)
    }

    /**
     * Holds one holder per list section. The fragment writes loaded data into these holders and
     * registers itself on them as a listener.
     */
    private val dataCenter = HotelPackageAdapterChain()
    private var productMainInfo:NsProductMainInfo? = null
    /**
     * Added to the top offset and to the overlays' top margins only on notch screens.
     */
    private val statusBarHeight:Int by lazy {
        DisplayUtils.getStatusBarHeight(context)
    }
    /**
     * Canonical tab titles. buildTabNames picks a subset of them, and bindTags and
     * updateIndicatorTab match tabs by comparing these exact strings.
     */
    private val tabNames = arrayOf("产品特色","预订须知","更多推荐")
    private var packages:List<ProductPackageHotelDTO>? = null
    /**
     * True only when the product's presale field equals 1 (set in applyProductInfo). It switches
     * the screen between the presale flow and the special-sale flow.
     */
    private var presaleEnabled = false
    private  var presaleInfo: ProductPresaleDTO? = null
    /**
     * Stays -1 until special-sale info arrives. No STATUS_* constant matches -1, so
     * updateBottomButton leaves the button as inflated.
     */
    private var remindStatus = -1
    /**
     * Set when seckillStartLong is below 180. While set, the button shows a faded, icon-less state
     * and a click does not toggle the reminder.
     */
    private var seckillNearStart = false
    private  var tmhProductInfo: TmhProductInfoDTO? = null
    /**
     * Values of remindStatus as read from the special-sale info; updateBottomButton and the
     * add-package click handler branch on them.
     */
    private  val STATUS_ENDED = 4
    private  val STATUS_SOLD_OUT = 3
    /**
     * Tracks whether a start alert is set for this special sale. It is read from
     * SpecialAlertManager.isAlertSet and flipped each time the user schedules or cancels the
     * alert.
     */
    private var seckillStarted = false
    private  val STATUS_PENDING_SECKILL = 1
    private val STATUS_SELECT_PACKAGE = 2
    /**
     * Values of presaleStage taken from ProductPresaleDTO.presaleStage; updatePresaleBar chooses
     * the bottom bar per stage.
     */
    private val STAGE_PRESALE_REMIND = 1
    private  val STAGE_PRESALE_BOOKING = 2
    private  val STAGE_PRESALE_ENDED = 3
    private val STAGE_PRESALE_CLOSED = 4
    /**
     * Defaults to the booking stage until presale info supplies a non-null stage.
     */
    private var presaleStage = STAGE_PRESALE_BOOKING
    /**
     * Reminder state for presale products. It is flipped optimistically on click and flipped back
     * by showPresaleResult when the request fails.
     */
    private var remindOn = false
    /**
     * Login state at the last check. onResume compares it with the current state to detect a fresh
     * login.
     */
    private var wasLoggedIn: Boolean = false

    private var actionBar:NsActionBar? = null
    /**
     * Order info text kept by showOrderInfo. It is shown at most once, the first time scrolling
     * reaches items of view type 7 or higher; toastShown enforces that limit.
     */
    private var toastText: String? = null
    private var toastShown = false


    override fun getComponentHost(): HotelPackagePresenter? {
        return createPresenter()
    }

    /**
     * 创建 presenter
     */
    override fun createPresenter(): HotelPackagePresenter? {

        //实例化 presenter 对象
        val presenter = HotelPackagePresenter()

        //将 presenter 对象设置给数据中心
        dataCenter.hpGoodsHolder.hotelPackageLoader = presenter
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.ns_hp_detail_layout
    }

    /**
     * The login state is captured here so onResume can later tell whether the user logged in
     * meanwhile. applyProductInfo derives the presale fields, and applyTmhProductInfo derives
     * remindStatus and seckillNearStart from the argument product. Both must run before initViews
     * and setListener, which read these fields.
     */
    override fun parseArguments() {
        wasLoggedIn = UserManager.isLoggedIn(mContext)
        productId = getArguments()?.getString("productId")

        productMainInfo = getArguments()?.getSerializable("ns_detail") as? NsProductMainInfo
        applyProductInfo(productMainInfo)
        applyTmhProductInfo(productMainInfo?.tmhProductInfo)
        dataCenter.hpGoodsHolder.productInfo = productMainInfo
    }

    /**
     * 给 view 设置监听事件
     */
    override fun setListener() {
        // Every scroll event passes dy to updateTopBars. The overlays and the selected tab are
        // recomputed on each event.
        detail_layout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateTopBars(dy)
            }
        })

        // The adapter supplies per-type offsets. The last item additionally gets a 105dp bottom
        // inset, overriding whatever bottom value the adapter set.
        detail_layout.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter as NsRouteAdapter
                adapter.applyItemOffsets(outRect, position, adapter.getItemViewType(position))
                if (position == adapter.itemCount - 1) {
                    outRect.bottom = DisplayUtils.dp2px(105)
                }
            }
        })

        // As soon as any item of view type 7 is attached, the tab indicator is hidden.
        // updateTopBars may show it again on the next scroll.
        detail_layout.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val holder = detail_layout.getChildViewHolder(view)
                if (holder.itemViewType == 7) {
                    top_indicator.setVisibility(View.GONE)
                }
            }
            override fun onChildViewDetachedFromWindow(view: View) {

            }
        })
        dataCenter.tabIndicatorHolder.setTagBinder(this)
        dataCenter.filterHolder.listener = this

        // The listener receives a View visibility value. Outside special sales, the add-package
        // button mirrors the indicator's visibility.
        top_indicator.let{
            (it as CommonIndicator).setVisibilityListener(object : ValueChangeListener {
                override fun onValueChanged(value: Int) {
                    if (!isOnSale()) add_package_layout.visibility = value
                }
            })
        }

        // Throws if productMainInfo is null, because the product mark is read with !!.
        kefu_view.setOnClickListener({
            RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark, "底部功能", "联系客服")
            ServiceQrShareHelper().share(activity!!, "10106060", productMainInfo)
        })

        // For an on-sale product waiting for its start (STATUS_PENDING_SECKILL) and not near
        // start, a click toggles the start alert. For a product not on sale, or an on-sale product
        // in the select-package status, a click scrolls to the package section. Any other status
        // does nothing.
        add_package_layout.setOnClickListener({
            if (isOnSale() && STATUS_PENDING_SECKILL == remindStatus && !seckillNearStart) {
                if (seckillStarted) {
                    SpecialAlertManager.cancelAlert(context, tmhProductInfo?.seckillId)
                } else {
                    SpecialAlertManager.scheduleAlert(context, tmhProductInfo)
                }
                // The flag is flipped after the alert call so that updateBottomButton redraws the
                // opposite label and icon.
                seckillStarted = !seckillStarted
                applyTmhProductInfo(tmhProductInfo)
                updateBottomButton()
            } else if (!isOnSale() || isOnSale() && remindStatus == STATUS_SELECT_PACKAGE) {
                RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark, "底部功能", "选择套餐")
                scrollToTopSection()
            }
        })

        //事件监听
        dataCenter.hpGoodsHolder.chainProvider = this
        val dataCenterD = dataCenter.topInfoHolder
        dataCenterD.specialDetail = this
        dataCenter.hpGoodsHolder.specialInfo = this
        dataCenter.topInfoHolder.presaleListener = this
        // Uses the special-sale info from the arguments, so the bottom button has a state before
        // loadTmInfo returns.
        showTmInfo(productMainInfo?.tmhProductInfo)


    }

    /**
     * Resets the goods holder's mode to 0 and reloads packages for the chosen date. A null
     * dayPrice sends a null sale date, as showPresaleInfo does.
     */
    override fun onDayPriceChanged(dayPrice: DayPriceDTO?) {
        dataCenter.hpGoodsHolder.mode = 0
        mPresenter.loadHotelPackages(mContext, productId, dayPrice?.saleDate, presaleEnabled)
    }

    /**
     * These three methods only forward presenter results to the top-info holder.
     */
    override fun showUsableCoupons(nsProductUsableCoupon: NsProductUsableCoupon?) {
        dataCenter.topInfoHolder.setUsableCoupon(nsProductUsableCoupon)
    }

    override fun showPromTags(list: List<ProductPreferentialDTO>?) {
        dataCenter.topInfoHolder.setPreferentials(list)
    }

    override fun showPromDesc(list: List<PromotionCouponDTO>?) {
        dataCenter.topInfoHolder.setPromotionCoupons(list)
    }

    /**
     * Empty or null text is ignored, so an earlier non-empty text is not overwritten.
     */
    override fun showOrderInfo(info: String?) {
        if (!TextUtils.isEmpty(info)) {
            setToastText(info)
        }
    }

    /**
     * The stage and bottom bar update first, then the holders receive the info. Packages are then
     * reloaded with no date, because the presale data may change which packages apply.
     */
    override fun showPresaleInfo(info: ProductPresaleDTO?) {
        applyPresaleInfo(info)
        dataCenter.topInfoHolder.setPresaleInfo(info)
        dataCenter.hpGoodsHolder.presale = info
        onDayPriceChanged(null)
    }

    /**
     * Sale and presale products show statistics in the bottom-info holder; initViews gives that
     * holder the product only in those cases. Other products use the top-info holder.
     */
    override fun showCommentStatistics(statistics: VstCmtTitleStatisticsDTO?) {
        if (isOnSale() || presaleEnabled) {
            dataCenter.bottomInfoHolder.setCommentStatistics(statistics)
        } else dataCenter.topInfoHolder.setCommentStatistics(statistics)
    }

    override fun showPriceCalendar(list: ArrayList<DayPriceDTO>?) {
        dataCenter.dateHolder.setDayPrices(list)
    }

    /**
     * Each null-safe chain yields null for a missing level, so the holders may receive nulls.
     */
    override fun showProductExplain(info: NsProductExplainInfo?) {
        val costIncludesDTO:CostIncludesDTO? = info?.productReservationNote?.expenseExplanationDTO?.costIncludesDTO

        dataCenter.beforeTravelHolder.costIncludes = costIncludesDTO

        val reservationInstructionsDTO:ReservationInstructionsDTO? = info?.productReservationNote?.reservationInstructionsDTO
        dataCenter.beforeTravelHolder.reservationInstructions = reservationInstructionsDTO
        dataCenter.legalInfoHolder.setReservationInstructions(reservationInstructionsDTO)

        // The presale and exchange rules are filled only for presale products. The general back
        // rule and the tips are filled for every product.
        if (productMainInfo?.presale==1)
        {
            dataCenter.beforeTravelHolder.preSaleNotes = info?.reformPolicyAggregateDTO?.presaleBackRuleContent
            dataCenter.beforeTravelHolder.exchangeNotes = info?.reformPolicyAggregateDTO?.exchangeBackRuleContent
        }
        dataCenter.beforeTravelHolder.extraInfo = info?.reformPolicyAggregateDTO?.backRuleContent
        dataCenter.beforeTravelHolder.productTips = info?.reformPolicyAggregateDTO?.productTipsList

        // The second tab depends on before-travel and legal content, so the tabs are rebuilt after
        // this data arrives.
        updateIndicator()
    }

    /**
     * Kept in packages and also sent to the filter holder. The goods holder gets a mutable copy,
     * which onFilterChanged later replaces.
     */
    override fun showHotelPackages(j1: List<ProductPackageHotelDTO>?) {
        packages = j1

        val dataCenterG = dataCenter.filterHolder
        // The filter holder renders into the overlay's filter container, so the sticky filter bar
        // shows the same controls.
        val rootView:ViewGroup = top_filter_layout.findViewById<LinearLayout>(R.id.filter_layout) as ViewGroup
        dataCenterG.rootContainer = rootView

        dataCenter.filterHolder.packages = j1
        dataCenter.hpGoodsHolder.packageList = j1?.toMutableList()

        if (CollectionUtils.isNotEmpty(j1)) {
            // Blank ids are skipped. For example, ids ["a", null, "b"] give ["a", "b"] for the
            // product tags.
            val packageIds = j1!!.filter { !TextUtils.isEmpty(it.productPackageId) }.map { it.productPackageId!! }

            dataCenter.topInfoHolder.setProductTags(packageIds)

            // Promotion tags are requested only outside presale, matching the coupon load in
            // initViews.
            if (!presaleEnabled) {
                mPresenter.loadPromTags(mContext, productMainInfo!!)
            }
        }
    }

    override fun showRecommend(list: ArrayList<NsRopRouteSearchBean>?) {
        if (CollectionUtils.isNotEmpty(list)) {
            // The holder receives the product mark, and the current product is removed from the
            // list before it is shown.
            dataCenter.recommendHolder.setSelectedPosition(productMainInfo!!.productMark)
            val recommendList = removeProductFromList(productId, list)
            dataCenter.recommendHolder.setItems(recommendList)
        }

        // Called even for an empty list, so the recommendation tab is dropped when there is
        // nothing to show.
        updateIndicator()
    }

    /**
     * On failure, the optimistic flip made by the remind button's click handler is undone and the
     * bar is redrawn.
     */
    override fun showPresaleResult(success: Boolean, info: String?) {

        if (success) {
            //toast
            ToastUtils.showToast(context, 0, info, 0)
        } else {
            remindOn = !remindOn
            updatePresaleBar()
        }
    }

    /**
     * The alert state is read only for on-sale products. Otherwise seckillStarted keeps its
     * previous value and the button is not redrawn.
     */
    override fun showTmInfo(info: TmhProductInfoDTO?) {
        applyTmhProductInfo(info)
        dataCenter.topInfoHolder.setTmhProductInfo(info)
        if (isOnSale()) {
            seckillStarted = SpecialAlertManager.isAlertSet(info)
            updateBottomButton()
        }


    }

    /**
     * Reloads the full package list for the day currently selected in the date holder, or for a
     * null date when no day is selected.
     */
    override fun clearSelection() {
        mPresenter.loadHotelPackages(mContext, productId, dataCenter.dateHolder.getSelectedDay()?.saleDate, presaleEnabled)
    }

    override fun showRemindStatus(enabled: Boolean) {
        remindOn = enabled
        updatePresaleBar()
    }

    /**
     * 是否是特价产品
     */
    override fun isOnSale(): Boolean {
        // True only when channelFlag is exactly "Y" and special-sale info has been applied.
        return "Y" == productMainInfo?.channelFlag && tmhProductInfo != null
    }
    /**
     * 是否秒杀类型
     */
    override fun isSeckillStarted() = tmhProductInfo?.type == "SECKILL"

    /**
     * 是否可选
     */
    override fun isSelectable() = remindStatus == STATUS_SELECT_PACKAGE

    /**
     * Returns null unless the product is on sale. Otherwise it copies the seckill id, distribution
     * channel and type, together with this fragment's productId, into a new DTO.
     */
    override fun getTmhInfo(): TmhInfoDTO? {
        if (isOnSale() && tmhProductInfo != null) {
            return TmhInfoDTO().apply {
                seckillId = tmhProductInfo!!.seckillId
                tmhFrom = ""
                productId = this@HotelPackageFragment.productId
                distributionChannel = tmhProductInfo!!.distributionChannel
                type = tmhProductInfo!!.type
            }
        }

        return null
    }

    /**
     * Each status sets the label, text color, alarm icon, alpha (0.35 for inactive states, 1
     * otherwise) and background. A status matching no branch leaves all of these unchanged.
     */
    private fun updateBottomButton() {
        when (remindStatus) {
            STATUS_ENDED -> {
                tv_button.text = "已结束"
                tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                clearButtonIcon(tv_button)
                add_package_layout.alpha = 0.35f
                add_package_layout.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
            }
            STATUS_SOLD_OUT -> {
                tv_button.text = "已售罄"
                tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                clearButtonIcon(tv_button)
                add_package_layout.alpha = 0.35f
                add_package_layout.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
            }
            STATUS_PENDING_SECKILL -> {
                // The near-start check comes first, so the inactive label wins even when an alert
                // is already set.
                if (seckillNearStart) {
                    tv_button.text = "即将开抢"
                    tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                    clearButtonIcon(tv_button)
                    add_package_layout.alpha = 0.35f
                    add_package_layout.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
                } else if (seckillStarted) {
                    tv_button.text = "取消提醒"
                    tv_button.setTextColor(Color.parseColor("#FD3C71"))
                    setButtonCheckedIcon(tv_button)
                    add_package_layout.alpha = 1f
                    add_package_layout.setBackgroundResource(R.drawable.ns_bg_25radius_shape_stroke)
                } else {
                    tv_button.text = "开抢提醒"
                    tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                    setButtonUncheckedIcon(tv_button)
                    add_package_layout.alpha = 1f
                    add_package_layout.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
                }
            }
            STATUS_SELECT_PACKAGE -> {
                tv_button.text = "选择套餐"
                tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                clearButtonIcon(tv_button)
                add_package_layout.alpha = 1f
                add_package_layout.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
            }
        }
    }

    /**
     * Selects the first tab in both indicators. It then scrolls so that the first item of view
     * type 3 (presale) or 4 (otherwise) sits just below the header, using getTopOffset.
     */
    private fun scrollToTopSection() {
        (top_indicator as CommonIndicator).selectTab(0)
        dataCenter.tabIndicatorHolder.selectTab(0)
        val offset = getTopOffset()
        val indexOfValue = detailAdapter.itemTypes.indexOfValue(if (presaleEnabled) 3 else 4)
        (detail_layout.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(indexOfValue, offset)
    }

    private fun clearButtonIcon(tvButton: TextView) {
        tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun setButtonUncheckedIcon(tvButton: TextView) {
        tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_icon_alarm_unchecked, 0, 0,0)
    }

    private fun setButtonCheckedIcon(tvButton: TextView) {
        tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_icon_alarm_checked, 0, 0, 0)
    }

    /**
     * Runs for each scroll event. It syncs the action bar with the list offset, then probes which
     * items lie at fixed heights below the header to decide which overlay to show. Finally, while
     * the indicator is visible, it selects the tab matching the item under it.
     */
    private fun updateTopBars(scrollValue: Int) {
        if (productMainInfo == null) {
            return
        }

        // A dy of 0 comes from RecyclerView's notification after a layout pass. The stored offset
        // is reset from the measured scroll offset at that point.
        if (scrollValue == 0) {

            detail_layout.scrollOffset = (
                detail_layout.computeVerticalScrollOffset()
            )
        }

        // At the very top, the offset is forced to 0, whatever value was stored before.
        if (!detail_layout.canScrollVertically(-1)) {
            detail_layout.scrollOffset = 0
        }

        actionBar?.updateByScroll(detail_layout.scrollOffset)

        // While the list's clicked flag is set, only the action bar is updated and the overlays
        // stay as they are.
        if (detail_layout.clicked) {
            return
        }

        // The probe point lies at x = 0, just below the header. The item found there is the
        // section the user is viewing.
        var currentVisibleX = 0f
        var currentVisibleY = getTopOffset().toFloat()
        val currentChild = detail_layout.findChildViewUnder(currentVisibleX, currentVisibleY)

        //判断 日期面板
        var hasDateLayout = detailAdapter.itemTypes.indexOfValue(4) != -1
        var noMoreData1 = false
        var noMoreData2 = false
        if (hasDateLayout) {
            currentVisibleY += DisplayUtils.dp2px(94)
            val nextChild1 = detail_layout.findChildViewUnder(currentVisibleX, currentVisibleY)
            if (nextChild1 != null) {
                val nextHolder = detail_layout.getChildViewHolder(nextChild1)
                noMoreData1 = (nextHolder?.itemViewType ?: -1) >= 7
            }

            // With filters present, the probe moves down by the filter overlay's height as well.
            // For example, with a 50dp filter bar, the probe lands 144dp below the header; a type
            // 7 or higher item there hides the filter overlay.
            if (!noMoreData1) {
                //判断 是否包含 筛选面板
                var hasFilterLayout = detailAdapter.itemTypes.indexOfValue(5) != -1
                if (hasFilterLayout) {
                    currentVisibleY += top_filter_layout.height
                }

                val nextChild2 = detail_layout.findChildViewUnder(currentVisibleX, currentVisibleY)

                if (nextChild2 != null) {
                    val nextHolder = detail_layout.getChildViewHolder(nextChild2)
                    noMoreData2 = (nextHolder?.itemViewType ?: -1) >= 7
                }
            } else {
                noMoreData2 = true
            }
        }

        // Items below type 4 hide every overlay. Types 4 to 6 may show the date or filter overlay.
        // Type 7 and above show the tab indicator and trigger the one-time order toast.
        if (currentChild != null) {
            val holder = detail_layout.getChildViewHolder(currentChild)
            if (holder != null) {
                if (holder.itemViewType < 4) {
                    top_date_layout.visibility = View.GONE
                    top_filter_layout.visibility = View.GONE
                    top_indicator.visibility = View.GONE
                } else if (holder.itemViewType < 7)
                {
                    top_indicator.visibility = View.GONE

                    if (noMoreData1) {
                        top_date_layout.visibility = View.GONE
                    } else {
                        updateFilterOrDate(false, scrollValue)
                    }
                    if (noMoreData2) {
                        top_filter_layout.visibility = View.GONE
                    } else if (detailAdapter.itemTypes.indexOfValue(4) != -1) {
                        if (detailAdapter.itemTypes.indexOfValue(5) != -1) {
                            updateFilterOrDate(true, scrollValue)
                        }
                    }
                } else {
                    top_date_layout.visibility = View.GONE
                    top_filter_layout.visibility = View.GONE
                    top_indicator.visibility = View.VISIBLE

                    if(!toastShown&&!TextUtils.isEmpty(toastText))
                    {
                        toastShown=true
                        showToast()
                    }
                }
            }
        }

        if (top_indicator.visibility == View.VISIBLE) {
            // The probe sits 44dp below the header when scrolling up and 54dp below otherwise. The
            // tab therefore switches slightly earlier in the direction of travel.
            currentVisibleY = (getTopOffset() + DisplayUtils.dp2px(if (scrollValue < 0) 44 else 54)).toFloat()
            val currentChild1 = detail_layout.findChildViewUnder(currentVisibleX, currentVisibleY)
            if (currentChild1 != null) {
                val holder = detail_layout.getChildViewHolder(currentChild1)
                if (holder != null) {
                    updateIndicatorTab(holder.itemViewType)
                }
            }
        }

        dataCenter.tabIndicatorHolder.selectTab(0)
    }

    /**
     * Shows the stored order text with a close button. The 3000 ms alpha animation from 0.9 to 1
     * acts only as a timer: its end listener hides the panel, and the close button cancels it
     * early.
     */
    private fun showToast()
    {
        ll_toast.visibility=View.VISIBLE
        this.ll_toast.findViewById<TextView>(R.id.tv_desc).setText(toastText)

        this.ll_toast.findViewById<ImageView>(R.id.iv_close).setOnClickListener({
            ll_toast.clearAnimation()
            ll_toast.visibility=View.GONE
        })

        val alphaAnimation = AlphaAnimation(0.9f, 1f)
        alphaAnimation.fillAfter = false
        alphaAnimation.duration = 3000//动画时间毫秒数
        alphaAnimation.setAnimationListener(object:Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation?) {
                ll_toast.visibility=View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        ll_toast.startAnimation(alphaAnimation) //给组件播放动画效果
    }

    /**
     * Without a type 4 item, the chosen overlay is hidden. Otherwise it is made visible and then
     * prepared below.
     */
    private fun updateFilterOrDate(filter: Boolean, scrollValue: Int) {
        //判断 是否包含 日期面板
        val target = if (filter) top_filter_layout else top_date_layout
        if (detailAdapter.itemTypes.indexOfValue(4) == -1) {
            target.visibility = View.GONE
            return
        } else {
            target.visibility = View.VISIBLE
        }

        // For the date overlay, the loaded state is forced by showing the dates and the more-dates
        // view and hiding the empty and loading views. The date holder is then bound to these
        // overlay views, with touch interception disabled.
        if (!filter) {
            val dateView = top_date_layout.findViewById<AnchorPointRecyclerView>(R.id.date_layout)
            dateView.visibility = View.VISIBLE


            top_date_layout.findViewById<LinearLayout>(R.id.more_date_view).visibility = View.VISIBLE
            top_date_layout.findViewById<View>(R.id.no_data_view).visibility = View.GONE
            top_date_layout.findViewById<View>(R.id.load_view).visibility = View.GONE

            dateView.interceptEnabled = false
            dataCenter.dateHolder.bindDates(dateView, top_date_layout.findViewById<LinearLayout>(R.id.more_date_view))
        } else {
            top_filter_layout.findViewById<LinearLayout>(R.id.filter_layout).requestLayout()
            // The filter overlay shows only while scrolling up (negative dy) and hides on downward
            // or zero scroll.
            top_filter_layout.visibility = if (scrollValue >= 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Takes a view type, not a tab index. Types below 12 map to the first title, 12 and 13 to the
     * second, and higher types to the third. Each title is looked up in the indicator's current
     * tab list.
     */
    private fun updateIndicatorTab(position: Int) {
        val indicator = top_indicator as CommonIndicator
        val tabNames = indicator.getTabNames()
        if (tabNames == null) {
            return
        }

        if(position==7){
            top_indicator.visibility = View.GONE
        }
        indicator.selectTab(
            if (position < 12) {
                tabNames.indexOf(this.tabNames[0])
            } else {
                if (position < 14) {
                    tabNames.indexOf(this.tabNames[1])
                }
                else tabNames.indexOf(this.tabNames[2])
            }
        )
    }

    /**
     * Answers queries from the adapter chain. Only type 4 is handled: "getDate" returns the
     * selected day and "getDates" the whole price list. Every other query yields null.
     */
    override fun resolve(type: Int, params: Any?): Any? {
        when (type) {
            4 -> {
                if ("getDate" == params) {
                    return dataCenter.dateHolder.getSelectedDay()
                } else if ("getDates" == params) {
                    return dataCenter.dateHolder.getDayPriceList()
                }
            }
        }

        return null
    }

    /**
     * 初始化 view
     */
    override fun initViews(view: View) {
        view.findViewById<AnchorPointRecyclerView>(R.id.detail_layout).overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        // Children get full width and wrapped height by default.
        view.findViewById<AnchorPointRecyclerView>(R.id.detail_layout).layoutManager = object : LinearLayoutManager(getContext()) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {

                }
            }
        }

        view.findViewById<AnchorPointRecyclerView>(R.id.detail_layout).adapter = detailAdapter

        (top_indicator as CommonIndicator).setReselectAllowed(true)


        //设置 产品主信息
        val dataCenterC = dataCenter.bannerHolder
        // The banner, top-info and feature holders get the product before any load result arrives.
        // The bottom-info holder gets it only for sale or presale products, matching
        // showCommentStatistics.
        dataCenterC.productInfo = productMainInfo
        val dataCenterD = dataCenter.topInfoHolder
        dataCenterD.productMainInfo = productMainInfo

        if (isOnSale() || presaleEnabled) {
            dataCenter.bottomInfoHolder.productInfo = productMainInfo
        }

        val dataCenterj = dataCenter.productFeatureHolder
        dataCenterj.anchorRecyclerView = detail_layout
        dataCenterj.productInfo = productMainInfo
        dataCenter.productFeatureHolder.expandListener = this

        val dataCenterF = dataCenter.dateHolder
        // The date holder gets this fragment as callback and the presenter for its own loads. Its
        // status is set to 0.
        dataCenterF.setHotelCallback(this)
        val presenter = mPresenter
        dataCenterF.setHotelPresenter(presenter)

        dataCenter.dateHolder.setProductId(productId)
        dataCenter.dateHolder.setStatus(0)


        // Each time a list child detaches, the banner holder is asked to show its banner.
        view.findViewById<AnchorPointRecyclerView>(R.id.detail_layout).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }
            override fun onChildViewDetachedFromWindow(view: View) {
                dataCenter.bannerHolder.showBanner()
            }
        })

        if (!presaleEnabled) {
            // Coupons and promotion tags are skipped for presale products.
            mPresenter.loadUsableCoupons(mContext, productMainInfo!!, emptyList())
        }

        mPresenter.loadProductOrderInfo(mContext, productId, "category_route_hotelcomb")

        mPresenter.loadProductExplain(mContext, productId)
        // Presale products hide the normal date picker, enable the presale date and description
        // holders, and limit goods to presale packages. Packages are then loaded at once with no
        // date. Other products instead load special-sale info, which reaches showTmInfo and sets
        // the bottom button.
        if (presaleEnabled) {
            dataCenter.presaleDescHolder.presaleDto = presaleInfo
            dataCenter.presaleDateHolder.setPresale(presaleInfo)
            dataCenter.topInfoHolder.setPresaleMode(true)
            dataCenter.dateHolder.setHidden(true)
            dataCenter.presaleDateHolder.setEnabled(true)
            dataCenter.hpGoodsHolder.onlyPresale = true
            dataCenter.hpGoodsHolder.presale = presaleInfo
            mPresenter.loadHotelPackages(mContext, productId, null as String?, true)
            updatePresaleBar()
        } else {
            mPresenter.loadTmInfo(mContext, productId)
        }
        mPresenter.loadPriceCalendar(mContext, productId)
        mPresenter.loadCommentStatistics(mContext, productMainInfo!!)
        mPresenter.loadRecommend(mContext, buildRecommendParams(mContext, productMainInfo))

        // On notch screens, the status bar height is added to each overlay's top margin, matching
        // the extra height in getTopOffset.
        if (DisplayUtils.isNotchScreen()) {
            //刘海屏幕 加上状态栏高度
            var layoutParams = top_date_layout.layoutParams
            (layoutParams as FrameLayout.LayoutParams).topMargin += statusBarHeight

            layoutParams = top_filter_layout.layoutParams
            (layoutParams as FrameLayout.LayoutParams).topMargin += statusBarHeight

            layoutParams = top_indicator.layoutParams
            (layoutParams as FrameLayout.LayoutParams).topMargin += statusBarHeight
        }
    }

    override fun onDestroy() {
        // Countdowns in the top-info holder are stopped before the fragment is destroyed.
        dataCenter.topInfoHolder.cancelCountDowns()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val loggedInNow: Boolean = UserManager.isLoggedIn(mContext)
        // Remind status is reloaded only on a change from logged out to logged in during presale,
        // for example on return from the login screen opened by the remind button.
        if (presaleEnabled && !wasLoggedIn && loggedInNow) {
            mPresenter.loadRemindStatus(mContext, productId, productMainInfo?.productPresale?.presaleVersion)
        }
        wasLoggedIn = loggedInNow
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBar = activity.findViewById<NsActionBar>(R.id.ns_actionbar)

        // Throws if no product was passed, because productMark is read with !!.
        RouteSensorsTracker.instance.trackFreetourDetailView(productMainInfo!!.productMark, productMainInfo?.productName,productMainInfo?.productId)

    }

    /**
     * Maps the clicked tab's title to the first list position of a view type. The first title goes
     * to type 8, or 9 if no 8 exists; the second goes to 12 and any other title to 14. The list
     * then scrolls there, 43dp below the header. Both list flags are cleared before the scroll.
     */
    override fun bindTags(tabView: View, tabNames: List<String>) {
        val title = (tabView as TextView).text.toString()
        var position: Int
        if (title == this.tabNames[0]) {
            position = detailAdapter.itemTypes.indexOfValue(8)
            if (-1 == position) position = detailAdapter.itemTypes.indexOfValue(9)
        } else if (title == this.tabNames[1]) {
            position = detailAdapter.itemTypes.indexOfValue(12)
        } else {
            position = detailAdapter.itemTypes.indexOfValue(14)
        }

        val offset = getTopOffset() + DisplayUtils.dp2px(43)
        detail_layout.pendingScroll = false
        detail_layout.clicked = false
        (detail_layout.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
    }

    /**
     * The presale info is reloaded, and through showPresaleInfo the stage and bottom bar move on.
     */
    override fun onCountdownFinished() {
        mPresenter.loadPresaleInfo(mContext, productId)
    }

    private fun setToastText(info: String?) {
        this.toastText=info
    }

    private fun applyProductInfo(info: NsProductMainInfo?) {
        this.productMainInfo = info
        presaleEnabled = productMainInfo != null && productMainInfo!!.presale == 1
        // True only when presale data exists and its presaleRemind equals 1; a null product gives
        // false.
        remindOn = productMainInfo?.let { it.productPresale != null && it.productPresale?.presaleRemind == 1 } == true
        applyPresaleInfo(productMainInfo?.productPresale)
    }

    private fun applyPresaleInfo(info: ProductPresaleDTO?) {
        this.presaleInfo = info
        // A null stage keeps the previous presaleStage.
        presaleInfo?.presaleStage?.let { presaleStage = it }
        updatePresaleBar()
    }

    private fun applyTmhProductInfo(info: TmhProductInfoDTO?) {
        this.tmhProductInfo = info
        if (tmhProductInfo != null) {
            // When info is null, the previous seckillNearStart and remindStatus are kept.
            seckillNearStart = tmhProductInfo!!.seckillStartLong < 180
            remindStatus = tmhProductInfo!!.remindStatus
        }
    }

    /**
     * Only presale products use this bar. If ys_kefu is null, for example before the layout
     * exists, nothing is changed.
     */
    private fun updatePresaleBar() {
        if (!presaleEnabled) {
            return
        }

        //客服按钮
        if (ys_kefu != null) {
            ys_kefu.setOnClickListener({
                RouteSensorsTracker.instance.trackDetailModuleClick(productMainInfo!!.productMark, "底部功能", "联系客服")
                ServiceQrShareHelper().share(activity!!, "10106060", productMainInfo)
            })

            // The presale bar is shown by default. The booking stage swaps it for the normal
            // bottom bar, and the closed stage hides both; the remind and ended stages keep the
            // presale bar.
            yu_shou_bottom_layout.visibility = View.VISIBLE
            bottom_layout.visibility = View.GONE

            when (presaleStage) {
                STAGE_PRESALE_BOOKING -> {
                    yu_shou_bottom_layout.visibility = View.GONE
                    bottom_layout.visibility = View.VISIBLE
                }
                STAGE_PRESALE_CLOSED -> {
                    yu_shou_bottom_layout.visibility = View.GONE
                    bottom_layout.visibility = View.GONE
                }
                STAGE_PRESALE_REMIND -> {
                    yu_shou_bottom_layout.visibility = View.VISIBLE
                    bottom_layout.visibility = View.GONE
                    if (remindOn) {
                        yu_shou_tv_button.text = "取消开抢提醒"
                        yu_shou_tv_button.setTextColor(Color.parseColor("#FD3C71"))
                        setButtonCheckedIcon(yu_shou_tv_button)
                        yu_shou_set_remind.alpha = 1f
                        yu_shou_set_remind.setBackgroundResource(R.drawable.ns_bg_25radius_shape_stroke)
                    } else {
                        yu_shou_tv_button.text = "预售开抢提醒"
                        yu_shou_tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                        setButtonUncheckedIcon(yu_shou_tv_button)
                        yu_shou_set_remind.alpha = 1f
                        yu_shou_set_remind.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
                    }
                }
                STAGE_PRESALE_ENDED -> {
                    yu_shou_tv_button.text = "已结束"
                    yu_shou_tv_button.setTextColor(Color.parseColor("#FFFFFF"))
                    clearButtonIcon(yu_shou_tv_button)
                    yu_shou_set_remind.alpha = 0.35f
                    yu_shou_set_remind.setBackgroundResource(R.drawable.ns_bg_25radius_shape)
                }
            }

            // The click works only in the remind stage. It sends the login screen to logged-out
            // users. Otherwise it requests the opposite reminder state and flips remindOn at once;
            // showPresaleResult flips it back on failure.
            yu_shou_set_remind.setOnClickListener({
                //非提醒阶段不可操作
                if (STAGE_PRESALE_REMIND != presaleStage) {
                    return@setOnClickListener
                }

                if (!UserManager.isLoggedIn(mContext)) {
                    SchemaRouter.openSchemaWithIntent(mContext, "account/LoginActivity", Intent())
                    return@setOnClickListener
                }

                if (presaleEnabled) {
                    mPresenter.updatePresaleRemind(mContext, productId, presaleInfo?.presaleVersion, presaleInfo?.presaleRemindId, !remindOn)
                    remindOn = !remindOn
                    updatePresaleBar()
                }
            })
        }
    }

    /**
     * Header height in pixels: 48dp, plus the status bar on notch screens. For example, at density
     * 3 with an 80px status bar, that gives 144 + 80 = 224.
     */
    private fun getTopOffset() = if (DisplayUtils.isNotchScreen()) DisplayUtils.dp2px(48) + statusBarHeight else DisplayUtils.dp2px(48)

    /**
     * Only the goods holder is updated; packages and the filter holder keep the full list.
     */
    override fun onFilterChanged(goodsList: List<ProductPackageHotelDTO>) {
        dataCenter.hpGoodsHolder.packageList = goodsList.toMutableList()
    }

    override fun refreshData() {
        // The scroll is posted 100 ms later on this thread's Handler instead of running at once.
        Handler().postDelayed( {
            scrollToTopSection()
        }, 100)
    }

    /**
     * 构造 tab 名字列表
     */
    private fun buildTabNames():List<String>{
        // The first tab is always present. The second requires before-travel sections or legal
        // content, and the third requires recommendation items.
        var tabNames1 = ArrayList<String>()
        tabNames1.add(tabNames[0])
        if (dataCenter.beforeTravelHolder.hasVisibleSections() || dataCenter.legalInfoHolder.hasContent()) {
            tabNames1.add(tabNames[1])
        }
        if (dataCenter.recommendHolder.hasItems()) {
            tabNames1.add(tabNames[2])
        }

        return tabNames1
    }

    /**
     * 更新 indicator
     */
    private fun updateIndicator(){

        // The tab-indicator holder and the top indicator receive the same list.
        val tabNames1  = buildTabNames()
        dataCenter.tabIndicatorHolder.setTabNames(tabNames1)

        val indicator = top_indicator as CommonIndicator
        // The click listener is removed while names are replaced and attached again afterwards.
        indicator.setTabClickListener(null)

        // The previously checked tab is kept by name. For example, with old tabs [A, B, C] and C
        // checked, new tabs [A, C] select index 1; a name no longer present selects 0.
        var selectTabIndex = 0
        if(indicator.checkedIndex!=-1){
            val currentTabName = indicator.getTabNames()!![indicator.checkedIndex]
            selectTabIndex = tabNames1.indexOf(currentTabName)
        }

        indicator.setTabNames(tabNames1, kotlin.math.max(selectTabIndex, 0))

        indicator.setTabClickListener(object : View.OnClickListener {
            override fun onClick(tabView: View) {
                bindTags(tabView, tabNames1)
            }
        })
    }
}
