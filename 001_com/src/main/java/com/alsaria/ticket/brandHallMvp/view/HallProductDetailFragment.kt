/*
 * Shows one brand-hall product's detail: it loads the product by id through the presenter, and
 * showProduct then starts separate requests for coupons, comment scores, the guide book or
 * recommendation, and supplier goods. Their answers come back through the View2 and ResultCallback
 * methods, and each one binds its own section. Goods go into list_layout either in full or
 * filtered by category, driven by two tab bars that share one listener. Comment scores come from
 * the CommentView2 service, are cached per product id, and are dropped if the product changed
 * while they were in flight. onNewBundle swaps in new arguments, hides the previous product's
 * sections and reloads, while isSectionVisible and getSectionTop report each section by index for
 * HallScrollController.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO
import com.alsaria.android.comment.pbc.presenter.CommentView2
import com.alsaria.android.comment.pbc.presenter.ResultCallback
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment
import com.alsaria.android.foundation.network.ApiEndpoint
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.ui.layout.DividerLinearLayout
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.brandHall.BrandInfo
import com.alsaria.ticket.bean.brandHall.BrandTicketInfoVo
import com.alsaria.ticket.bean.brandHall.GuideBook
import com.alsaria.ticket.brandHallMvp.contract.ProductDetailContract
import com.alsaria.ticket.brandHallMvp.helper.HallScrollController
import com.alsaria.ticket.brandHallMvp.presenter.BrandHallDetailPresenter

/**
 * Acting as its own ResultCallback lets cached scores and relayed service replies go through the
 * same onSuccess2 checks.
 */
class HallProductDetailFragment : BaseMvpFragment<BrandHallDetailPresenter>(), ResultCallback<ClientLatitudeStatisticVO>, ProductDetailContract.View2 {
    override fun getLayoutId(): Int = R.layout.brand_product_detail_layout

    private lateinit var contentView: View
    lateinit var actionBar: BrandHallActionBar
    private lateinit var detailLoadingLayout: LoadingLayout1
    private lateinit var detailLayout: FrameLayout
    private lateinit var goodsLoadingLayout: LoadingLayout1
    /**
     * Set only in showProduct; every method that reads it assumes showProduct has already run, or
     * the lateinit access throws.
     */
    private lateinit var productDetail: ClientTicketProductVo
    private var latitudeStatistic: ClientLatitudeStatisticVO? = null
    //商品
    private var goodsController: GoodsListView? = null
    // 产品
    private var categoryFilter: FilteredGoodsView? = null

    /**
     * Paired with product_tab_view; bindTabs links each bar to the other and both share one click
     * listener.
     */
    private lateinit var topProductTabView: ProductTabView

    override fun createPresenter(): BrandHallDetailPresenter {
        return BrandHallDetailPresenter(activity)
    }

    private lateinit var brandInfo: BrandInfo
    /**
     * Only its first entry is used, for the first load in initViews.
     */
    private lateinit var productList: List<BrandTicketInfoVo>

    /**
     * 锚点
     */
    private lateinit var indicatorHelper: HallScrollController

    /**
     * 缓存评论
     */
    private val latitudeCache = HashMap<String, ClientLatitudeStatisticVO>()

    override fun initViews(root: View) {
        contentView = root
        // Lookups go through root.rootView, the top of the window hierarchy, so ids outside this
        // fragment's own layout are found too.
        val rootView = root.rootView
        actionBar = rootView.findViewById(R.id.hall_actionbar)
        detailLoadingLayout = rootView.findViewById(R.id.detail_loading_layout)
        detailLayout = rootView.findViewById(R.id.product_detail_layout)
        goodsLoadingLayout = rootView.findViewById(R.id.goods_loading_layout)
        //属性初始化
        topProductTabView = rootView.findViewById(R.id.top_product_tab)
        val content = requireView().findViewById<DividerLinearLayout>(R.id.list_layout)
        // The goods list starts hidden on a white background; showProduct hides it again for each
        // product.
        content.setBackgroundColor(0xFFFFFFFF.toInt())
        content.visibility = View.GONE
        // Must run before the load below, since productList is read there; an empty list would
        // throw IndexOutOfBoundsException.
        readBundleArguments(arguments)
        indicatorHelper = HallScrollController(activity, rootView, this)
        presenter.loadProductById(detailLoadingLayout, productList[0].productId)
    }

    private lateinit var curGoodsResponse: ClientSuppGoodsVoResponse
    private var curBundle: Bundle? = null

    fun onNewBundle(newBundle: Bundle) {
        // Kept so showSuppGoods attaches the current product to the newest bundle rather than the
        // original arguments.
        curBundle = newBundle
        readBundleArguments(newBundle)
        // The tab bar and comment section belong to the previous product and stay hidden until the
        // new replies arrive.
        requireView().findViewById<ProductTabView>(R.id.product_tab_view).visibility = View.GONE
        // 评论（每次要隐藏）
        requireView().findViewById<LinearLayout>(R.id.comment_layout).visibility = View.GONE
        detailLayout.visibility = View.GONE
        presenter.loadProductById(detailLoadingLayout, newBundle.getString("productId"))
    }

    private fun readBundleArguments(bundle: Bundle?) {
        // A null bundle leaves brandInfo and productList as they were.
        bundle?.let {
            brandInfo = bundle.getSerializable("brandInfo") as BrandInfo
            productList = bundle.getSerializable("productList") as List<BrandTicketInfoVo>
        }
    }

    /**
     * productDetail is assigned before the presenter calls below, because their callbacks read it.
     */
    override fun showProduct(detail: ClientTicketProductVo) {
        requireView().findViewById<DividerLinearLayout>(R.id.list_layout).visibility = View.GONE
        detailLoadingLayout.visibility = View.GONE
        detailLayout.visibility = View.VISIBLE
        requireView().findViewById<GuidBookView>(R.id.guide_book_view).visibility = View.GONE
        requireView().findViewById<TicketHotelView>(R.id.ticket_hotel_view).visibility = View.GONE
        productDetail = detail
        actionBar.setBrandInfo(brandInfo)
        requireView().findViewById<MustReadView>(R.id.must_read_view).setProductDetail(detail)
        // 数据处理
        presenter.loadProductCoupons(detail)
        // 公告
        requireView().findViewById<TicketNoticeView>(R.id.product_notice).bindProduct(detail)
        requireView().findViewById<RelativeLayout>(R.id.bottom_tip_layout).visibility = View.VISIBLE
        //评论
        loadLatitudeScores(detail)
        // 导览书
        presenter.loadRecommendInfo(findBrandGuideId(detail))
        // 加载商品
        presenter.loadSuppGoods(goodsLoadingLayout, detail, findBrandGuideId(detail))
        // Read by the scroll controller through isDetailReady; onNewBundle does not clear it.
        detailReady = true
    }

    /**
     * Linear scan of the brand's product list; for example, if an entry has productId "A" and
     * brandGuideId "G1", a product "A" yields "G1", and no match or an empty list yields null.
     */
    private fun findBrandGuideId(vo: ClientTicketProductVo): String? {
        if (CollectionUtils.isEmpty(brandInfo.brandTicketProductList)) {
            return null
        }
        for (ticketInfo in brandInfo.brandTicketProductList) {
            if (ticketInfo.productId == vo.productId) {
                return ticketInfo.brandGuideId
            }
        }
        return null
    }

    /**
     * load Latitude scores
     */
    private fun loadLatitudeScores(detail: ClientTicketProductVo) {
        // On a cache hit the endpoint is resolved the same way onSuccess2 resolves it, so the
        // identity check there still passes.
        if (latitudeCache[detail.productId] != null) {
            onSuccess2(
                ArchmageRouter.resolve("comment/url", "COMMENT_GET_LATITUDE_SCORES") as ApiEndpoint,
                latitudeCache[detail.productId]
            )
        } else {
            val mainDestId = detail.mainDestId
            try {
                val view = ServiceLocator.getService(CommentView2::class.java)
                // Captured so the reply can be compared with the product shown when it arrives; if
                // the user has moved from "A" to "B", a late reply for "A" is discarded.
                val requestedId = detail.productId
                view.openCommentListByPlace(detail.productId, mainDestId, "PLACE", activity,
                    object : ResultCallback<ClientLatitudeStatisticVO> {
                        override fun onSuccess2(endpoint: ApiEndpoint?, result: ClientLatitudeStatisticVO?) {
                            if (requestedId == productDetail.productId) {
                                this@HallProductDetailFragment.onSuccess2(endpoint, result)
                            }
                        }

                        // Failures are forwarded without the product check; the handler ignores
                        // them anyway.
                        override fun onFailure2(endpoint: ApiEndpoint?) {
                            this@HallProductDetailFragment.onFailure2(endpoint)
                        }
                    })
            } catch (e: Exception) {
                // A failed service lookup or call is only logged, and the comment section stays
                // hidden.
                e.printStackTrace()
            }
        }
    }

    override fun showGuideBook(guideBook: GuideBook) {
        requireView().findViewById<GuidBookView>(R.id.guide_book_view).bindGuideBook(guideBook)
        // The guide book's visibility may have changed, and the margin rules depend on it.
        updateLayoutMargins()
    }

    /**
     * 显示商品
     */
    override fun showSuppGoods(goodsResponse: ClientSuppGoodsVoResponse) {
        curGoodsResponse = goodsResponse
        // After onNewBundle the newest bundle wins; if both bundles are null, the !! below throws.
        val bundle = curBundle ?: arguments
        bundle?.putSerializable("ticket_detail", productDetail)
        if (goodsController == null) {
            val layout = requireView().findViewById<DividerLinearLayout>(R.id.list_layout)
            goodsController = GoodsListView(bundle!!, layout)
        }
        if (categoryFilter == null) {
            val goodLayout = requireView().findViewById<DividerLinearLayout>(R.id.list_layout)
            categoryFilter = FilteredGoodsView(bundle!!, goodLayout)
        }
        val OnClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                val currentTab: TextView = view as TextView
                // A tab whose label equals this literal renders the whole response; any other
                // label is passed as a category name to the filter.
                if ("\u5168\u90e8" == currentTab.text.toString()) {
                    goodsController?.render(goodsResponse)
                    // The tab bar is kept visible only if rendering produced at least one child in
                    // the list.
                    requireView().findViewById<ProductTabView>(R.id.product_tab_view).updateVisibility(requireView().findViewById<DividerLinearLayout>(R.id.list_layout).childCount > 0)
                } else {
                    if (categoryFilter != null) {
                        categoryFilter!!.showFilteredGoods(
                            currentTab.text.toString(), goodsResponse.categoryTicket)
                    }
                }
                // Item counts change with the tab, and the bottom margin depends on them, so
                // margins are recomputed after every switch.
                updateLayoutMargins()
            }
        }
        // 筛选名称
        topProductTabView.setChangeTabListener(OnClickListener)
        requireView().findViewById<ProductTabView>(R.id.product_tab_view).setChangeTabListener(OnClickListener)
        //筛选
        topProductTabView.bindTabs(requireView().findViewById<ProductTabView>(R.id.product_tab_view), goodsResponse)
        requireView().findViewById<ProductTabView>(R.id.product_tab_view).bindTabs(topProductTabView, goodsResponse)
        //进入初始化全部
        requireView().findViewById<ProductTabView>(R.id.product_tab_view).selectFirstTab()
        // Usable coupons are requested only after goods arrive, because showUsableCoupons applies
        // them to curGoodsResponse.
        presenter.loadUsableCoupons(productDetail, goodsResponse)
        indicatorHelper.syncTabSelection(false)
    }

    /**
     * Adjusts spacing between the guide book and the goods list according to which of them is
     * visible and how many goods are listed.
     */
    private fun updateLayoutMargins()  {
        val guide = requireView().findViewById<GuidBookView>(R.id.guide_book_view).layoutParams
                as LinearLayout.LayoutParams
        val list = requireView().findViewById<DividerLinearLayout>(R.id.list_layout).layoutParams
                as LinearLayout.LayoutParams

        if (requireView().findViewById<GuidBookView>(R.id.guide_book_view).visibility == View.VISIBLE &&
            requireView().findViewById<DividerLinearLayout>(R.id.list_layout).visibility == View.VISIBLE) {
            // Example: guide and list both visible, tabs hidden, 3 items: guide bottom 0, list top
            // 10dp, list bottom 10dp.
            guide.bottomMargin = 0

            list.topMargin = if (requireView().findViewById<ProductTabView>(R.id.product_tab_view).isTabsVisible()) {
                0
            } else {
                DisplayUtils.dpToPx(10)
            }

            // Short lists of 4 or fewer items get a 10dp gap below; longer lists get none.
            list.bottomMargin = if (countListItems() <= 4) {
                DisplayUtils.dpToPx(10)
            } else {
                0
            }
        } else if (requireView().findViewById<GuidBookView>(R.id.guide_book_view).visibility
            == View.VISIBLE) {
            // Only the guide is visible, so it takes the 10dp gap and the list margins stay as
            // they were.
            guide.bottomMargin = DisplayUtils.dpToPx(10)
        } else {
            // Reached whenever the guide is hidden; an empty list gets no bottom margin.
            list.topMargin = 0
            if (requireView().findViewById<DividerLinearLayout>(R.id.list_layout).childCount == 0) {
                list.bottomMargin = 0
            } else if (countListItems() <= 4) {
                list.bottomMargin = DisplayUtils.dpToPx(10)
            } else {
                list.bottomMargin = 0
            }
        }
    }

    private fun countListItems(): Int {
        // On the first tab the count comes from goodsController, and on other tabs from the
        // filtered children in the list.
        return if (goodsController == null) 0
        else if (requireView().findViewById<ProductTabView>(R.id.product_tab_view).isFirstTabChecked()) goodsController!!.getGoodsCount()
        else requireView().findViewById<DividerLinearLayout>(R.id.list_layout).childCount
    }

    override fun onFailure2(endpoint: ApiEndpoint?) {
        // 评论加载失败时不做处理
    }

    private fun showCommentLayout(latitudeAvg: ClientLatitudeStatisticVO) {
        // Carries the product, destination, scores and business fields the comment service needs
        // to build its view.
        val bundle = Bundle()
        bundle.putString("productId", productDetail.productId)
        bundle.putString("dest_id", productDetail.mainDestId)
        bundle.putSerializable("commentLatitude", latitudeAvg)
        bundle.putString("commentType", "PLACE")
        bundle.putString("bu", productDetail.bu)
        bundle.putString("buName", productDetail.buName)

        try {
            requireView().findViewById<LinearLayout>(R.id.comment_layout).visibility = View.VISIBLE
            // Old children are removed first so that switching products does not stack several
            // comment views.
            requireView().findViewById<LinearLayout>(R.id.comment_layout).removeAllViews()
            val commentView = ServiceLocator.getService(CommentView2::class.java)
            commentView.initView(context as Activity, bundle, requireView().findViewById(R.id.comment_layout))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showRecommendInfo(recommendInfo: TicketRecommendInfo) {
        requireView().findViewById<TicketHotelView>(R.id.ticket_hotel_view).bindData(productDetail, recommendInfo)
    }

    override fun showUsableCoupons(couponVo: ProductUsableCouponVo) {
        requireView().findViewById<MustReadView>(R.id.must_read_view).bindCoupon(couponVo)
        // Coupons are applied only once the goods list exists; curGoodsResponse must already be
        // set by showSuppGoods.
        if (goodsController != null) {
            goodsController!!.applyCoupon(curGoodsResponse,couponVo)
        }
    }

    override fun onSuccess2(endpoint: ApiEndpoint?, result: ClientLatitudeStatisticVO?) {
        // Replies arriving after the fragment stops, or with no result, are ignored.
        if (isStop || result == null) {
            return
        }
        // The check uses reference identity, so only the exact object returned by the router for
        // this key is accepted.
        if (endpoint !== ArchmageRouter.resolve("comment/url", "COMMENT_GET_LATITUDE_SCORES")) {
            return
        }
        // The cache key is the product shown when the reply arrives; replies requested for another
        // product are dropped before reaching here.
        val productId: String = productDetail.productId
        latitudeCache[productId] = result
        latitudeStatistic = result
        requireView().findViewById<MustReadView>(R.id.must_read_view).bindCommentView(result)
        showCommentLayout(result)
    }

    fun onRetry() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private var detailReady = false

    fun isDetailReady(): Boolean {
        return detailReady
    }

    /**
     * Indices 0 to 4 map to fixed sections, and any other index means the hotel view;
     * HallScrollController uses this order.
     */
    fun isSectionVisible(index: Int): Boolean {
        val v: ViewGroup = when (index) {
            0 -> requireView().findViewById(R.id.must_read_view)
            1 -> requireView().findViewById(R.id.guide_book_view)
            2 -> requireView().findViewById(R.id.list_layout)
            3 -> requireView().findViewById(R.id.product_notice)
            4 -> requireView().findViewById(R.id.comment_layout)
            else -> requireView().findViewById(R.id.ticket_hotel_view)
        }
        return v.visibility == View.VISIBLE
    }

    /**
     * 获取各区块在屏幕上的顶部位置
     */
    private val screenLocation = IntArray(2)
    fun getSectionTop(index: Int): Int {
        // An index outside 0 to 5 writes nothing, so the previous call's y is returned.
        when (index) {
            0 -> requireView().findViewById<MustReadView>(R.id.must_read_view).getLocationOnScreen(screenLocation)
            1 -> requireView().findViewById<GuidBookView>(R.id.guide_book_view).getLocationOnScreen(screenLocation)
            2 -> requireView().findViewById<DividerLinearLayout>(R.id.list_layout).getLocationOnScreen(screenLocation)
            3 -> requireView().findViewById<TicketNoticeView>(R.id.product_notice).getLocationOnScreen(screenLocation)
            4 -> requireView().findViewById<LinearLayout>(R.id.comment_layout).getLocationOnScreen(screenLocation)
            5 -> requireView().findViewById<TicketHotelView>(R.id.ticket_hotel_view).getLocationOnScreen(screenLocation)
        }

        return screenLocation[1]
    }


}
