/*
 * Shows one ticket product's detail page. parseIntent reads the product id from the launch bundle
 * and closes the page when none is found; onCreate then asks the presenter to load the product,
 * and the presenter answers through the TicketDetailView callbacks. showProduct stores the
 * product, binds the banner, info view and action bar, sets up the top tab bar and starts
 * follow-up loads. showProductWithGoods hands goods data to the shared holders provider and starts
 * further loads, whose callbacks fill more holders and rebuild the tabs. The list, the
 * AppBarLayout offset listener and the top tab bar are kept in step through the productVo,
 * dataLoaded and scrollingToTop fields, and products with cardKangLvFlag get one tab per view spot
 * instead of the fixed titles.
 */
package com.alsaria.ticket.ticketDetailMvp.view.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.alsaria.android.archmage.annotation.Target
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO
import com.alsaria.android.comment.pbc.bean.RecommentData
import com.alsaria.android.foundation.bean.ProductOfTab
import com.alsaria.android.foundation.bean.ShareStatusModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.uikit.view.CommShareBubble
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.uikit.view.PageSelectListener
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.android.share.pbc.service.ShareStateRequester
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientProdViewSpotVo
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.bean.WeatherInfo
import com.alsaria.ticket.detail.TicketImageLoader
import com.alsaria.ticket.ticketDetailMvp.contract.TicketDetailContract
import com.alsaria.ticket.ticketDetailMvp.presenter2.TicketDetailPresenter
import com.alsaria.ticket.ticketDetailMvp.utils.DeepLinkHelper
import com.alsaria.ticket.ticketDetailMvp.utils.StatisticsUtils
import com.alsaria.ticket.ticketDetailMvp.utils.TicketDetailGoodsBinder
import com.alsaria.ticket.ticketDetailMvp.view.SharePopupWindow
import com.alsaria.ticket.ticketDetailMvp.view.TicketActionBar
import com.alsaria.ticket.ticketDetailMvp.view.TicketBannerView
import com.alsaria.ticket.ticketDetailMvp.view.TicketInfoView
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketDetailAdapter
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.TicketDetailTypeProvider
import com.alsaria.ticket.utils.TravelerRequiredUtils
import com.swiftfintech.pay.utils.DisplayUtil

/**
 * Besides the MVP view contract it implements ShareStateRequester, whose requestShareState repeats
 * the presenter's share lookup once a product has been loaded.
 */
@Target(path = "/ticket/TicketDetailActivity")
class TicketDetailActivity : BaseMvpActivity<TicketDetailPresenter>(), ShareStateRequester, TicketDetailContract.TicketDetailView {

    /**
     * Set only in parseIntent; while it is null the activity finishes and onCreate starts no load.
     */
    private var productId: String? = null
    /**
     * Read from the bundle flag is_losc and handed to the kanglv goods holder in
     * showProductWithGoods.
     */
    private var isLosc = false

    private var tailCode: String? = null
    /**
     * Assigned only when the intent carries a bundle; showProduct writes the loaded product into
     * it under ticket_detail, so it must be set before the first showProduct call.
     */
    private lateinit var mBundle : Bundle
    /**
     * Null until showProduct receives a product; the page listener and the offset listener return
     * early while it is null.
     */
    private var productVo: ClientTicketProductVo? = null
    /**
     * Built in showProduct for each non-null product; showProductWithGoods, the page listener and
     * the tab click handler read it, so they depend on showProduct having run first.
     */
    private lateinit var goodsUtil: TicketDetailGoodsBinder

    /**
     * Set when the to-top button starts a scroll; the scroll listener clears it and resets the app
     * bar once the list goes idle.
     */
    private var scrollingToTop = false

    /**
     * Holds whichever bubble came first, the CommShareBubble from showProduct or the
     * SharePopupWindow from showShareDialog; once it is non-null, showShareDialog calls share()
     * instead of showing another bubble.
     */
    private var shareBubble: PopupWindow? = null

    /**
     * One provider instance shared with the adapter built in initView, so data the show callbacks
     * put into a holder is what the list rows read.
     */
    private val holders = TicketDetailTypeProvider()

    /**
     * Created once so the same instance can be taken off and put back: the to-top click removes it
     * and resetAppBar adds it again.
     */
    private val _offsetCoordinatorListener by lazy {
        createOffsetChangedListener()
    }

    /**
     * Becomes true at the end of showProductWithGoods; until then the page-selected listener
     * leaves the tab bar alone.
     */
    private var dataLoaded: Boolean = false

    /**
     * Every later load call casts the presenter back to TicketDetailPresenter, the type created
     * here.
     */
    override fun getComponentHost(): TicketDetailPresenter = TicketDetailPresenter()

    override fun getLayoutId() = R.layout.ticket_detail_layout

    /**
     * Takes productId from the bundle, then replaces it with DeepLinkHelper's result; when there
     * is no bundle, or the result is null, the activity is finished.
     */
    override fun parseIntent() {
        intent.getBundleExtra("bundle")?.let {
            mBundle = it
            // 深链接跳转时从 intent 中解析 productId
            productId = it.getString("productId")
            // The bundle's value goes into DeepLinkHelper and whatever it returns overwrites
            // productId.
            productId = DeepLinkHelper.resolveProductId(intent, mBundle, productId)
            isLosc = it.getBoolean("is_losc")
            // finish() only marks the activity for closing, so the following reads still run;
            // onCreate then finds productId null and starts no load.
            if (this.productId == null) finish()
            tailCode = it.getString("tailCode")
        } ?: let { finish() }
    }

    /**
     * The load starts only after super.onCreate and receives the full-page loading layout, which
     * showProduct also uses to report a load failure.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId?.let {
            (presenter as TicketDetailPresenter).loadProductDetail(findViewById<LoadingLayout1>(R.id.loading_layout), it)
        }
    }

    /**
     * Records the page event and the product id, sizes the header, then builds the detail list.
     */
    override fun initView() {
        EventTracker.trackEvent(this, EventIdsVo.MP026)
        StatisticsUtils.trackProductId(this, productId)
        initActionBar()
        findViewById<CommonIndicator>(R.id.top_tab).setReselectAllowed(true)

        findViewById<AnchorPointRecyclerView>(R.id.detail_layout).let {
            it.overScrollMode = View.OVER_SCROLL_NEVER

            // Default item params are full width with wrap-content height, so rows that come
            // without their own params fill the list width.
            val manager = object : LinearLayoutManager(this) {
                override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            it.layoutManager = manager

            // The adapter shares the holders instance, so holder updates from the presenter
            // callbacks reach the list rows.
            it.adapter = TicketDetailAdapter(context, holders)
            // Row spacing is delegated to the adapter through TicketDetailItemDecoration.
            it.addItemDecoration(TicketDetailItemDecoration())
        }
    }

    /**
     * With a translucent status bar the action bar grows by the status bar height and the
     * collapsing layout's minimum height includes it; both branches add two thirds of the screen
     * width, e.g. 1080 px wide with a 60 px status bar gives 60 + 720 = 780 px.
     */
    private fun initActionBar() {
        DisplayUtils.setTranslucentStatus(this, true)
        val actionBarParams = findViewById<TicketActionBar>(R.id.ticket_actionbar).layoutParams
        val tabParams = findViewById<CommonIndicator>(R.id.top_tab).layoutParams
        if (DisplayUtils.isTranslucentStatusSupported()) {
            val statusHeight = DisplayUtils.getStatusBarHeight(this)
            actionBarParams.height += statusHeight
            findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).
                minimumHeight = statusHeight + DisplayUtils.getScreenWidth(context) * 2 / 3
        } else {
            findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).
                minimumHeight = DisplayUtils.getScreenWidth(context) * 2 / 3
        }

        // Toolbar height is the action bar plus the tab row, read after the action bar was
        // enlarged above; showProduct resets it to the action bar height alone for cardKangLvFlag
        // products.
        findViewById<Toolbar>(R.id.toolBar).layoutParams.height = actionBarParams.height + tabParams.height
    }

    override fun initListeners() {
        // 点击回到顶部时先移除 appbar 偏移监听，滚动停止后再复位 appbar
        findViewById<ImageView>(R.id.to_top_view).setOnClickListener {
            // Taken off before scrolling so the offset changes caused by the scroll do not toggle
            // tab visibility or action bar alpha; resetAppBar adds it back.
            findViewById<AppBarLayout>(R.id.appbar_layout).removeOnOffsetChangedListener(_offsetCoordinatorListener)
            // At the top of the list no scroll, and so no idle event, would follow, so the app bar
            // is reset immediately.
            if (findViewById<AnchorPointRecyclerView>(R.id.detail_layout).canScrollVertically(-1)) {
                scrollingToTop = true
                findViewById<AnchorPointRecyclerView>(R.id.detail_layout).moveToPosition(0, false)
            } else {
                resetAppBar()
            }
        }

        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(_offsetCoordinatorListener)

        findViewById<AnchorPointRecyclerView>(R.id.detail_layout).let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the idle state after a to-top scroll resets the app bar; every idle
                    // state also checks whether the recommend row is visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingToTop) {
                        scrollingToTop = false
                        resetAppBar()
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkRecommendVisible(recyclerView)
                    }
                }
            })
            // Position 0, no product yet, or the list's clicked flag being set all leave the tab
            // bar unchanged.
            it.listeners.add(object: PageSelectListener {
                override fun onPageSelected(position: Int) {
                    if (position == 0) return
                    if (productVo == null) return
                    if (findViewById<AnchorPointRecyclerView>(R.id.detail_layout).clicked) return
                    // 根据顶部 tab 下方的条目同步选中的 tab
                    val child = findViewById<AnchorPointRecyclerView>(R.id.detail_layout).findChildViewUnder(
                            0f, if(productVo!!.cardKangLvFlag) findViewById<CommonIndicator>(R.id.top_tab)
                        .height.toFloat() + DisplayUtils.dpToPx(10)
                            else DisplayUtils.dpToPx(10).toFloat())
                    // The probe point sits just below the tab row for cardKangLvFlag products and
                    // 10 dp from the top otherwise, e.g. a 44 dp tab row probes 54 dp down; with
                    // no row under that point nothing changes.
                    child?.let {
                        val childHolder = findViewById<AnchorPointRecyclerView>(R.id.detail_layout).getChildViewHolder(it)
                        if (childHolder != null) {
                            // Before showProductWithGoods has finished, the holders are not filled
                            // yet, so tab syncing waits for dataLoaded.
                            if (!dataLoaded) return
                            val adapter = findViewById<AnchorPointRecyclerView>(R.id.detail_layout).adapter as TicketDetailAdapter
                            if (productVo!!.cardKangLvFlag) {
                                // Tab index is the row's distance from the first view type 29 row,
                                // e.g. first such row at 5 and current row 7 selects tab 2; rows
                                // above it hide the bar.
                                val pos = adapter.itemTypes.indexOfValue(29)
                                val curPos = childHolder.adapterPosition
                                if (curPos >= pos) {
                                    findViewById<CommonIndicator>(R.id.top_tab).visibility = View.VISIBLE
                                    findViewById<CommonIndicator>(R.id.top_tab).selectTab(curPos - pos)
                                } else {
                                    findViewById<CommonIndicator>(R.id.top_tab).visibility = View.GONE
                                }
                            } else {
                                findViewById<CommonIndicator>(R.id.top_tab).visibility = View.VISIBLE
                                // Here the row's view type, not its position, picks the tab: types
                                // below goodsUtil.selectedIndex hide the bar, types below
                                // getTicketTabIndex select tab 0, below 24 tab 1, below 25 tab 2,
                                // and anything higher the last tab; e.g. with boundary 22, type 23
                                // selects tab 1.
                                if (childHolder.itemViewType < goodsUtil.selectedIndex) {
                                    findViewById<CommonIndicator>(R.id.top_tab).visibility = View.GONE
                                } else if (childHolder.itemViewType < getTicketTabIndex(adapter)) {
                                    findViewById<CommonIndicator>(R.id.top_tab).selectTab(0)
                                } else if (childHolder.itemViewType < 24) {
                                    findViewById<CommonIndicator>(R.id.top_tab).selectTab(1)
                                } else if (childHolder.itemViewType < 25) {
                                    findViewById<CommonIndicator>(R.id.top_tab).selectTab(2)
                                } else {
                                    findViewById<CommonIndicator>(R.id.top_tab).selectTab(findViewById<CommonIndicator>(R.id.top_tab).getTabNames()!!.lastIndex)
                                }
                            }

                            // The to-top button follows the tab bar, shown and hidden together.
                            findViewById<ImageView>(R.id.to_top_view).visibility = findViewById<CommonIndicator>(R.id.top_tab).visibility
                        }
                    }
                }
            })
        }
    }

    // recommend 是否显示，用于埋点
    private fun checkRecommendVisible(recyclerView: RecyclerView) {
        // Any exception in the lookup is caught and dropped, so impression tracking does not
        // interrupt the scroll callback.
        try {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val visibleItems = getVisibleRange(layoutManager)
            if (visibleItems.size < 2) return

            val adapter = findViewById<AnchorPointRecyclerView>(R.id.detail_layout).adapter as TicketDetailAdapter
            // Position of the view type 25 row; it counts as visible when it lies between the
            // first and last visible positions.
            val itemPos = adapter.itemTypes.indexOfValue(25)
            val firstVisiblePos = visibleItems[0]
            val lastVisiblePos = visibleItems[1]
            if (firstVisiblePos <= itemPos && lastVisiblePos >= itemPos) {
                val itemView = layoutManager.findViewByPosition(itemPos)
                itemView?.let {
                    // 条目未完整进入屏幕时直接返回
                    val offset = itemView.height + DisplayUtils.dpToPx(32)
                    // Tracks only when the row's top is at least its own height plus 32 dp above
                    // the screen bottom minus the status bar, e.g. screen 2000, status 60, row
                    // 400, 32 dp = 96 px: top must be at most 1444.
                    if (itemView.top > DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context) - offset) return@let
                    // Called on every idle state that passes the checks above.
                    holders.recommend().trackModuleImpression(context, itemPos)
                }

            }
        } catch (e: Exception) {

        }
    }

    /**
     * Packs the first and last visible adapter positions into a two-element array;
     * LinearLayoutManager gives -1 for both when no row is laid out.
     */
    private fun getVisibleRange(layoutManager: LinearLayoutManager): IntArray {
        val range = IntArray(2)
        val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
        range[0] = firstVisibleItemPos
        range[1] = lastVisibleItemPos
        return range
    }

    override fun onResume() {
        super.onResume()
        // Repeats the view event on each return to the page once a product is present; before the
        // first load, showProduct sends it instead.
        productVo?.let { trackDetailView(it) }
    }

    /**
     * Hides the tab bar, makes the action bar transparent, moves the app bar back to fully
     * expanded and re-attaches the offset listener that the to-top click removed.
     */
    private fun resetAppBar() {
        findViewById<CommonIndicator>(R.id.top_tab).visibility = View.GONE
        findViewById<TicketActionBar>(R.id.ticket_actionbar).applyAlpha(0f)
        val lp = findViewById<AppBarLayout>(R.id.appbar_layout).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        if (behavior is AppBarLayout.Behavior) {
            // An offset of 0 places the app bar at its fully expanded position.
            behavior.topAndBottomOffset = 0
        }
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(_offsetCoordinatorListener)
    }

    // app bar offset changed, used to change the actionbar alpha
    private fun createOffsetChangedListener() = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
        findViewById<TicketActionBar>(R.id.ticket_actionbar).setScrollOffset(-offset)
        // offset is 0 when expanded and negative while collapsing, so -offset is the collapsed
        // distance; banner media pauses once the action bar alpha reaches 1.
        findViewById<TicketBannerView>(R.id.banner_view).pauseCurrentMedia(
            findViewById<TicketActionBar>(R.id.ticket_actionbar).scrollAlpha == 1f)
        // For cardKangLvFlag products the tab bar is driven only by the page listener.
        if (productVo == null || productVo!!.cardKangLvFlag) return@OnOffsetChangedListener
        // The bar shows only when fully collapsed, e.g. total range 600: offset -599 hides it,
        // -600 shows it.
        findViewById<CommonIndicator>(R.id.top_tab).visibility = if (-offset <
            appBarLayout.totalScrollRange) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.to_top_view).visibility = findViewById<CommonIndicator>(R.id.top_tab).visibility
        // When the bar appears with no tab checked (index -1), the first tab is selected.
        if (findViewById<CommonIndicator>(R.id.top_tab).visibility == View.VISIBLE &&
            findViewById<CommonIndicator>(R.id.top_tab).checkedIndex == -1) {
            findViewById<CommonIndicator>(R.id.top_tab).selectTab(0, false, false)
        }
    }

    override fun requestShareState() {
        // Nothing is requested until showProduct has stored a product.
        productVo?.let {
            (presenter as TicketDetailPresenter).shareProduct(this@TicketDetailActivity, it)
        }
    }

    /**
     * A null detail only shows the load failure on the full-page loading layout.
     */
    override fun showProduct(detailVo: ClientTicketProductVo?) {
        detailVo?.let {
            productVo = it
            trackDetailView(it)
            // The product is stored in the bundle before the binder is built, so the bundle given
            // to TicketDetailGoodsBinder already holds it.
            mBundle.putSerializable("ticket_detail", it)
            goodsUtil = TicketDetailGoodsBinder(context, mBundle, holders)
            findViewById<TicketBannerView>(R.id.banner_view).bindProduct(it)

            findViewById<TicketInfoView>(R.id.info_view).bindDetail(it, goodsUtil)
            TravelerRequiredUtils.saveTicketHistory(it)
            findViewById<TicketActionBar>(R.id.ticket_actionbar).setProduct(it)

            holders.trafficRecommendLike().setPageName(it.clientDestVo?.districtId)

            // 获取分享状态
            if (!it.showShareReward) (presenter as TicketDetailPresenter).shareProduct(this, it) else {
                // In share-reward mode the share button gets a plain ShareBuilder and a shaking
                // CommShareBubble appears at once, with no share-state request; otherwise the
                // presenter's answer reaches showShareDialog.
                findViewById<TicketActionBar>(R.id.ticket_actionbar).setShareListener(ShareProvider.ShareBuilder(this))
                shareBubble = CommShareBubble(this, R.layout.comm_share_bubble1,
                    View.OnClickListener { findViewById<TicketActionBar>(R.id.ticket_actionbar).shareView.performClick() })
                // Moves the bubble left by 65 dp minus half the share view width, e.g. 65 dp = 195
                // px and a 90 px view give x = -150 px, and 2 dp below the anchor.
                shareBubble!!.showAsDropDown(findViewById<TicketActionBar>(R.id.ticket_actionbar).shareView,
                    -(DisplayUtil.dip2Px(this, 65f) - findViewById<TicketActionBar>(R.id.ticket_actionbar).shareView.width /
                        2), DisplayUtil.dip2Px(this, 2f))
                (shareBubble as CommShareBubble).startShakeAnimation()
                // The action bar is given the bubble so it can manage that window.
                findViewById<TicketActionBar>(R.id.ticket_actionbar).setDialogWindow(shareBubble)
            }

            (presenter as TicketDetailPresenter).loadProductExtras(this, it)
            (presenter as TicketDetailPresenter).loadSuppGoods(it, findViewById<LoadingLayout1>(R.id.goods_loading_layout))
            (presenter as TicketDetailPresenter).loadWeather()

            // Spot products use one tab per view spot, named by spotName in list order, and keep
            // the toolbar at the action bar height.
            if (it.cardKangLvFlag) {
                findViewById<Toolbar>(R.id.toolBar).layoutParams.height = findViewById<TicketActionBar>(R.id.ticket_actionbar).layoutParams.height
                val tabs = mutableListOf<String>()
                it.getClientProdViewSpotVos()?.let { spotVos ->
                    spotVos.forEach { spotVo ->
                        tabs.add(spotVo.spotName)
                    }
                }
                findViewById<CommonIndicator>(R.id.top_tab).setTabNames(tabs)
                findViewById<CommonIndicator>(R.id.top_tab).setTabClickListener { view ->
                    val adapter = findViewById<AnchorPointRecyclerView>(R.id.detail_layout).adapter as TicketDetailAdapter
                    val tab = (view as TextView).text.toString()
                    var index: Int
                    findViewById<CommonIndicator>(R.id.top_tab).getTabNames()!!.let {
                        // Tab index maps to the row that many places after the first view type 29
                        // row, e.g. first at 5 and the third tab scrolls to 7; duplicate spot
                        // names resolve to their first match.
                        index = adapter.itemTypes.indexOfValue(29) + it.indexOf(tab)
                    }

                    findViewById<AnchorPointRecyclerView>(R.id.detail_layout).moveToPosition(index)
                }
            } else {
                // Starts with the two fixed titles; refreshTabs later rebuilds the list when hotel
                // or recommend data arrives.
                findViewById<CommonIndicator>(R.id.top_tab).setTabNames(listOf("订票", "点评"), -1)
                findViewById<CommonIndicator>(R.id.top_tab).setTabClickListener { view ->
                    val adapter = findViewById<AnchorPointRecyclerView>(R.id.detail_layout).adapter as TicketDetailAdapter
                    val tab = (view as TextView).text.toString()
                    var index: Int
                    findViewById<CommonIndicator>(R.id.top_tab).getTabNames()!!.let {
                        // Names are matched in order: first, second, the hotel tab ("景点+酒店")
                        // to view type 24, then anything else to view type 25.
                        index = when(tab) {
                            // Tab names are compared, not indexes, because buildTabTitles can
                            // leave out the hotel title, e.g. recommend becomes the third name and
                            // then falls to the else branch.
                            it[0] -> adapter.itemTypes.indexOfValue(goodsUtil.selectedIndex)
                            it[1] -> adapter.itemTypes.indexOfValue(getTicketTabIndex(adapter))
                            tabTitles[2] -> adapter.itemTypes.indexOfValue(24)
                            else -> adapter.itemTypes.indexOfValue(25)
                        }
                    }
                    findViewById<AnchorPointRecyclerView>(R.id.detail_layout).moveToPosition(index)
                }

                // Only the non-spot path feeds the comment section and loads latitude scores.
                holders.ticketCommentSection().detailVo = it
                (presenter as TicketDetailPresenter).loadLatitudeScores(this, it)
            }
        } ?: let {
            // A null detail shows the failure state on the full-page loading layout.
            findViewById<LoadingLayout1>(R.id.loading_layout).showLoadFailure()
        }
    }

    /**
     * Skipped while finishing; product_type gets one label only for INNERLINE and the other for
     * any other value, null included.
     */
    private fun trackDetailView(detailVo: ClientTicketProductVo) {
        if (isFinishing) return
        val dataMap = HashMap<String, Any>()
        dataMap["current_page"] = "门票详情页"
        dataMap.put("product_name", detailVo.productName)
        dataMap.put("product_id", detailVo.productId)
        dataMap.put("product_first_category", "门票")
        dataMap.put("product_second_category", detailVo.bizCategoryName)
        dataMap.put("product_type", if ("INNERLINE" == detailVo.productType) "境内门票" else "境外门票")
        SensorsFacade.track("TicketDetailView", dataMap)

    }
    /**
     * Gives 22 when a view type 22 row exists, else 23; the page listener and the tab click
     * handler both use it as the boundary for the second tab.
     */
    private fun getTicketTabIndex(adapter: TicketDetailAdapter) =
         if (adapter.itemTypes.indexOfValue(22) == -1)
             23 else 22

    /**
     * A null response skips every holder update but still sets dataLoaded, so the page listener
     * starts syncing tabs.
     */
    override fun showProductWithGoods(detailVo: ClientTicketProductVo, response: ClientSuppGoodsVoResponse?) {
        response?.let {
            if (detailVo.cardKangLvFlag) {
                holders.kanglvGoods().productVo = detailVo
                holders.kanglvGoods().losc = isLosc
                // The goods holder receives the product and the is_losc flag before loadGoods
                // runs.
                holders.kanglvGoods().loadGoods(response)

                // An empty spot list becomes null, so picTxt receives only a non-empty list.
                detailVo.getClientProdViewSpotVos()?.let { spots ->
                    spots.ifEmpty { null }?.let { notEmpty ->
                        holders.picTxt().setSpotList(notEmpty as ArrayList<ClientProdViewSpotVo>)
                    }
                }
            } else {
                // pass to goods holder
                goodsUtil.bindGoodsResponse(response)
                holders.ticketKindItem().kindCode = detailVo.parkDaysUrl
                holders.ticketHotel().detailVo = detailVo

                holders.trafficRecommendLike().setCoordinate(detailVo.clientDestVo?.coordinateVo)
                holders.footerType().productVo = detailVo
                (presenter as TicketDetailPresenter).loadComments(this, detailVo)

                // The recommend and tab-product loads answer through showRecommend and showTabs,
                // each of which rebuilds the tab names.
                val detailPresenter = presenter as TicketDetailPresenter
                detailPresenter.loadRecommendInfo()
                detailPresenter.loadTabProducts()

                detailPresenter.loadDistrictInfo(detailVo.clientDestVo)
                showAdvertisement(detailVo)
            }

            (presenter as TicketDetailPresenter).loadUsableCoupons(it)
        }

        // Set after the goods have been handed out on both paths.
        dataLoaded = true
    }

    /**
     * Only the last advertisement is used: with a view type 1 row in the list the holder shows it
     * there, otherwise the fixed ad_view image is shown and bound directly.
     */
    private fun showAdvertisement(detailVo: ClientTicketProductVo) {
        detailVo.clientAdvertisementVos?.let {
            it.lastOrNull()?.let { ad ->
                val pos = (findViewById<AnchorPointRecyclerView>(R.id.detail_layout).adapter as TicketDetailAdapter).itemTypes.indexOfValue(1)
                if (pos != -1) {
                    holders.adType().setAdvertise(ad)
                } else {
                    findViewById<ImageView>(R.id.ad_view).visibility = View.VISIBLE
                    holders.adType().bindAdView(this, findViewById<ImageView>(R.id.ad_view), ad)
                    TicketImageLoader.loadImage(ad.img, findViewById<ImageView>(R.id.ad_view), R.drawable.comm_coverdefault_comment)
                }
            }
        }
    }

    /**
     * The share listener is always updated; the bubble follows only if ShareStatusModel allows it
     * and the product is not in share-reward mode.
     */
    override fun showShareDialog(share: ShareProvider.ShareBuilder?) {
        if (isFinishing) return
        if (share == null) return
        findViewById<TicketActionBar>(R.id.ticket_actionbar).setShareListener(share)
        // 这里增加分享气泡提示过滤逻辑
        val shareStatus = share.extras["shareStatus"] as ShareStatusModel
        // 1、屏蔽后台开关
        if (!shareStatus.canShowBubble()) return
        // 2、屏蔽邀新调用中的分享
        if (productVo != null && productVo!!.showShareReward) return
        // The first allowed call creates and anchors a SharePopupWindow; later calls share through
        // the action bar directly.
        if (shareBubble == null) {
            shareBubble = SharePopupWindow(this, View.OnClickListener {
                findViewById<TicketActionBar>(R.id.ticket_actionbar).shareView.performClick()
            })
            (shareBubble as SharePopupWindow).showAtAnchor(findViewById<TicketActionBar>(R.id.ticket_actionbar).shareView)
            findViewById<TicketActionBar>(R.id.ticket_actionbar).setDialogWindow(shareBubble)
        } else
            findViewById<TicketActionBar>(R.id.ticket_actionbar).share()
    }

    /**
     * Uses the keys title, sort and url; the rank text and the product's gloryRanking are set only
     * when sort is non-empty, e.g. sort 3 gives No.3.
     */
    override fun showExtraParams(gloryRanking: HashMap<String, String>) {
        findViewById<ConstraintLayout>(R.id.glory_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.rank_text).text = gloryRanking["title"]
        if (!TextUtils.isEmpty(gloryRanking["sort"])) {
            val rank = "No." + gloryRanking["sort"]
            findViewById<TextView>(R.id.rank_view).text = rank
            productVo?.gloryRanking = gloryRanking["sort"]
        }
        findViewById<View>(R.id.glory_bg).setOnClickListener {
            HybridNavigator.startActivityWithUrl(this, gloryRanking["url"], gloryRanking["title"], false)
        }
    }

    override fun showWeather(weatherInfos: ArrayList<WeatherInfo>) {
        findViewById<TicketInfoView>(R.id.info_view).setWeatherInfos(weatherInfos)
        // The same weather list goes to both the info view and the spec holder.
        holders.ticketSpecDelegate().setWeatherList(weatherInfos)
    }

    override fun showLatitudeStatistic(statisticVO: ClientLatitudeStatisticVO?) {
        findViewById<TicketInfoView>(R.id.info_view).bindScore(statisticVO)
        // Score data feeds both the header info view and the comment section holder.
        holders.ticketCommentSection().latitudeStatistic = statisticVO
    }

    override fun showRecommendList(data: MutableList<RecommentData>?, isCareMode: Boolean) {
        holders.ticketCommentSection().setCompactMode(isCareMode)
        holders.ticketCommentSection().recommends = data
    }

    override fun showRecommend(info: TicketRecommendInfo?) {
        // Hotel recommend data decides whether the hotel title appears in the rebuilt tab names.
        holders.ticketHotel().recommendInfo = info
        refreshTabs()
    }

    override fun showTabs(tabs: MutableList<ProductOfTab>?, title: String?) {
        // Whether the recommend holder has products decides whether the recommend title is
        // included.
        holders.recommend().products = tabs
        holders.recommend().batchId = title
        refreshTabs()
    }

    /**
     * buildTabTitles appends these in order, and the non-spot click handler compares against index
     * 2, so the order must stay as it is.
     */
    private val tabTitles = arrayOf("订票", "点评", "景点+酒店", "推荐")

    /**
     * The same click listener is kept across the rename; whichever of showRecommend or showTabs
     * arrives first, each rebuild reflects all holder data present at that moment.
     */
    private fun refreshTabs() {
        val tabNames = buildTabTitles()
        val oldListener = findViewById<CommonIndicator>(R.id.top_tab).tabClickListener
        findViewById<CommonIndicator>(R.id.top_tab).setTabClickListener(null)
        findViewById<CommonIndicator>(R.id.top_tab).setTabNames(tabNames)
        findViewById<CommonIndicator>(R.id.top_tab).setTabClickListener(oldListener)
    }

    /**
     * Always holds the first two titles, then adds the hotel and recommend titles only when their
     * holders have data, e.g. only products present gives three names ending with recommend.
     */
    private fun buildTabTitles() : MutableList<String> {
        val tabs = mutableListOf<String>()
        tabs += tabTitles[0]
        tabs += tabTitles[1]
        if (holders.ticketHotel().hasRecommendInfo()) tabs += tabTitles[2]
        if (holders.recommend().hasProducts()) tabs += tabTitles[3]
        return tabs
    }

    override fun showMessage(msg: String?) {
        holders.trafficRecommendLike().setRecommendData(msg)
    }

    /**
     * For each coupon-valid goods id, tags the first matching ticket in each simple group, each
     * singleTicket branch, the other list and the filtered recommend list; each occurrence of an
     * id in validGoodIds adds one more tag.
     */
    override fun showSuppGoods(
        goodsResponse: ClientSuppGoodsVoResponse,
        couponVo: ProductUsableCouponVo
    ) {
        findViewById<TicketInfoView>(R.id.info_view).bindCoupon(couponVo)
        couponVo.validGoodIds?.forEach { goodsId ->
            goodsResponse.simpleTicketGoodsList?.let { simpleList ->
                simpleList.forEach {
                    // Within each simple group only the first ticket whose supplier goods id
                    // matches is tagged.
                    it.itemDatas?.let { itemList ->
                        itemList.flatMap { it.itemDatas }
                    }?.firstOrNull {
                            ticket -> goodsId == ticket.getSuppGoodsId()
                    }?.let { ticket ->
                        addCouponTag(ticket)
                    }
                }
            }

            goodsResponse.ticketGoodsBranchNameVOList?.forEach {
                // Only branches of type singleTicket are searched, one match per branch.
                if ("singleTicket" == it.branchType) {
                    it?.let {
                        it.productBranchList?.forEach { branch ->
                            branch?.let {
                                branch.ticketGoodsSpecList?.let {
                                    it.flatMap { it.ticketGoodsVoList }.firstOrNull()
                                        { ticket -> goodsId == ticket.getSuppGoodsId()
                                        }?.let { ticket ->
                                        addCouponTag(ticket)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            goodsResponse.otherTicketGoodsList?.let {
                it.itemDatas?.firstOrNull { goodsId == it.getSuppGoodsId()}?.let {
                        ticket -> addCouponTag(ticket)
                }
            }

            goodsResponse.recommendTicketGoodsList?.let {
                // Recommend tickets carrying a package type or client good type are excluded
                // before matching.
                it.itemDatas?.filter { !hasPackageType(it) && !hasClientGoodType(it)
                }?.firstOrNull { goodsId == it.getSuppGoodsId() }?.let { ticket ->
                    addCouponTag(ticket)
                }
            }
        }

        // The holders are refreshed after every tag has been added, so their rows read the updated
        // tag lists.
        holders.ticketTypeGroupLike().initFlags()
        holders.ticketSpecDelegate().invalidateAll()
        holders.specKindLike().expandAll()
    }

    private fun hasPackageType(ticket: TicketTypeVo) = !TextUtils.isEmpty(ticket.packageType)

    private fun hasClientGoodType(ticket: TicketTypeVo) = !TextUtils.isEmpty(ticket.getClientGoodType())

    /**
     * Creates the tag list when it is null, then inserts the coupon tag at index 0, ahead of any
     * existing tags.
     */
    private fun addCouponTag(ticket: TicketTypeVo) {
        ticket.getSecondTagItems() ?: let { ticket.setSecondTagItems(mutableListOf()) }
        ticket.getSecondTagItems().add(0, ClientTicketGoodsTagItems("可用优惠券", "coupon", "此商品可使用优惠券"))
    }

    /**
     * Spacing between rows: each section gives the offsets of its own view types.
     */
    private inner class TicketDetailItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Views with no adapter position, such as rows being removed, get no offsets; others get
         * theirs from the adapter by position and view type.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val adapter = parent.adapter as TicketDetailAdapter
            adapter.getItemOffsets(outRect, position, adapter.getItemViewType(position))
        }
    }
}
