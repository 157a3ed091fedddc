/*
 * Runs a pre-sale holiday package booking screen. It reads the product and hotel package from the
 * intent bundle and loads them into a PreBookChain, whose holders both back the RecyclerView
 * sections and supply request fields. It then asks the presenter for package detail, order input
 * info and a computed order amount. The amount comes back through showCalcAmount and is pushed
 * into the coupon holder, the bottom price bar and the expandable price-detail layout. Submitting
 * builds an NsOrderBookingDTO from the holders plus the last computed amount, and a returned order
 * opens the pay screen.
 */
package com.alsaria.route.ns.book.preBook

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY
import com.alsaria.route.R
import com.alsaria.route.ns.base.NsRouteAdapter
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.NsOrderBookingDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsSubmitOrder
import com.alsaria.route.ns.bean.OrderResourceDTO
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.book.base.BookCommonView
import com.alsaria.route.ns.book.base.BookLoadingView
import com.alsaria.route.ns.book.base.LoadingView
import com.alsaria.route.ns.book.base.view.BottomPriceLayout
import com.alsaria.route.ns.book.base.view.computePriceDetail.OrderPriceDetails
import kotlinx.android.synthetic.main.ns_pre_sell_book_activity.*

class NsHolidayPreSellBookActivity : BaseMvpActivity<PreBookPresenter>(), BookCommonView, LoadingView,
        BookLoadingView, BottomPriceLayout.PriceSelectable {

    private var productMainInfo: NsProductMainInfo? = null
    private var hotelPackage: ProductPackageHotelDTO? = null
    private var calOrderAmount: CalOrderAmount? = null
    // The same PreBookChain instance is handed to the adapter and read here when building every
    // request, so section state and request content share one source.
    private val bookHolder = PreBookChain()
    private val routeAdapter = NsRouteAdapter(this, bookHolder)

    override fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        // The as? casts leave the fields null when an extra is missing or of another type; later
        // code dereferences them with !!.
        productMainInfo = bundle.getSerializable("ns_detail") as? NsProductMainInfo
        hotelPackage = bundle.getSerializable("ns_goods") as? ProductPackageHotelDTO
        bookHolder.hotelPackageHolder.apply {
            setProductInfo(productMainInfo)
            packageHotel = hotelPackage
        }
        bookHolder.holder2.apply {
            // typeArea is sent as its string form, or null when the product or area is absent.
            setRouteType(productMainInfo?.typeArea?.toString())
            setSmsRequired(true)
        }
    }

    override fun setListeners() {
        bookHolder.hotelPackageHolder.setRefreshListener(this)
        bookHolder.holder3.setCouponListener(this)
        pre_book_bottom_price.callback = this
    }

    override fun getLayoutId(): Int {
        return R.layout.ns_pre_sell_book_activity
    }

    override fun initView() {
        DisplayUtils.setDarkW(this, true)
        ns_pre_sell_actionbar.bindRecycler(my_recyclerView)
        pre_book_bottom_price.selector = this
        my_recyclerView.apply {
            // Children created without explicit params get full width and wrap-content height.
            layoutManager = object : LinearLayoutManager(this@NsHolidayPreSellBookActivity) {
                override fun generateDefaultLayoutParams() =
                        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Offsets are delegated to the adapter per position and view type, so spacing
                    // rules live with the section definitions.
                    val position = parent.getChildAdapterPosition(view)
                    (parent.adapter as NsRouteAdapter?)?.apply {
                        applyItemOffsets(outRect, position, getItemViewType(position))
                    }
                }
            })
            adapter = routeAdapter
        }
    }

    override fun createPresenter(): PreBookPresenter {
        return PreBookPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the amount calculation immediately, so the bottom bar shows loading while the
        // package detail and order input load.
        onRetry()
        presenter?.loadHotelPackageDetail(
                null,
                productMainInfo!!.productId,
                hotelPackage!!.productPackageId,
                "",
                hotelPackage!!.packageCommResourceName,
                hotelPackage!!.packageDiffResourceName,
                hotelPackage!!.salePrice) {
            // The tag is shown only when a presale refund policy is present; its text joins that
            // policy with the normal refund policy.
            if (!TextUtils.isEmpty(it.presaleRefundPolicyType)) {
                bookHolder.hotelPackageHolder.getTagView()?.visibility = View.VISIBLE
                bookHolder.hotelPackageHolder.getTagView()?.text = "未兑换" + it.presaleRefundPolicyType + "; 兑换后" + it.refundPolicyType
            }
        }
        presenter.loadInputOrder(this, hotelPackage?.productId, "category_route_hotelcomb")
    }

    // Quantities scale with the package's addNumber, e.g. adultNum 2 and addNumber 3 give
    // baseAdultQuantity 2 and loadAdultQuantity 6; a missing count or addNumber counts as 0.
    override fun getRequestParams(): HttpRequestParams {
        val params = HttpRequestParams()
        params.addParam("productId", productMainInfo?.productId)
        params.addParam("categoryId", productMainInfo?.vstSubCategory)
        params.addIntParam("baseAdultQuantity", productMainInfo?.adultNum ?: 0)
        params.addIntParam("baseChildQuantity", productMainInfo?.childNum ?: 0)
        params.addIntParam("loadAdultQuantity", (productMainInfo?.adultNum ?: 0) * (hotelPackage?.addNumber ?: 0))
        params.addIntParam("loadChildQuantity", (productMainInfo?.childNum ?: 0) * (hotelPackage?.addNumber ?: 0))
        params.addParam("nsProductType", productMainInfo?.vstProductType)
        // For saleType 1 the quantity is fixed at 1; otherwise it equals addNumber.
        if (productMainInfo!!.saleType == 1) {
            params.addIntParam("quantity", 1)
        } else {
            params.addIntParam("quantity", hotelPackage?.addNumber ?: 0)
        }

        val orderResourceDTOS = ArrayList<OrderResourceDTO>()
        orderResourceDTOS.add(bookHolder.hotelPackageHolder.createOrderResource())
        // Only one resource is built, so visitDates and departureDates are each added once, from
        // its start and end dates.
        orderResourceDTOS.forEach {
            params.addParam("visitDates", it.usingStartDate)
            params.addParam("departureDates", it.usingEndDate)
        }
        return params
    }

    // Builds the price-calculation request: the hotel holder fills the resources list, which is
    // then sent as JSON, and presaleStage 1 with the product price marks it as the pre-sale
    // deposit stage.
    override fun onRetry() {
        val useResource = ArrayList<NsBookResourceDTO>()
        val params = HttpRequestParams()
        bookHolder.hotelPackageHolder.addBookResources(params, useResource)
        params.addParam("productId", productMainInfo?.productId)
        params.addParam("calculateResources", JsonUtils.toJson(useResource))
        params.addParam("productType", productMainInfo?.productType)
        params.addParam("vstCategoryId", productMainInfo?.vstSubCategory)
        params.addParam("categoryId", productMainInfo?.subCategory)
        params.addParam("typeArea", productMainInfo?.typeArea?.toString())
        params.addParam("tripDays", productMainInfo?.tripDays)
        params.addIntParam("adultNum", productMainInfo?.adultNum ?: 0)
        params.addIntParam("childNum", productMainInfo?.childNum ?: 0)
        params.addIntParam("presaleStage", 1)
        params.addParam("preSaleAmount", productMainInfo?.price)

        // Coupon params from holder3 are added last, just before the request is sent, so the
        // recalculated amount reflects the current coupon choice.
        bookHolder.holder3.fillRequestParams(params)
        presenter.calcOrderAmount(this, params)
        pre_book_bottom_price.showLoading()
    }

    // Collapses the detail panel and clears the selected state of the bottom bar's price_view so
    // the two stay in step.
    private fun hidePriceDetail() {
        if (pre_book_price_detailLayout.isExpanded) {
            pre_book_price_detailLayout.hide()
            val priceView = pre_book_bottom_price.findViewById<TextView>(R.id.price_view)
            priceView.isSelected = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and shows the action bar's exit dialog instead of closing the screen
        // directly.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            ns_pre_sell_actionbar.showExitDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun showSubmitOrder(submitOrder: NsSubmitOrder?) {
        // The progress dialog is dismissed even when no order came back, in which case nothing
        // else happens.
        dialogDismiss()
        submitOrder?.let {
            // The pay screen receives the orderId with presaleFlag true and the traffic category
            // code, and this screen is then finished.
            val intent = Intent().also {
                it.putExtra("bundle", Bundle().also {
                    it.putString("from", "NsHsOrHp")
                    it.putString("queryType", ORDER_CATEGORY.CATEGORY_TRAFFIC_NS.code)
                    it.putString("orderId", submitOrder.orderId)
                    it.putBoolean("presaleFlag", true)
                })
            }
            SchemaRouter.openSchemaWithIntent(getContext(), "orderpay/BookOrderPayVSTActivity", intent)
            (getContext() as Activity).finish()
        }
    }

    override fun showOrderInfo(titled: String?) {
        // A null title is ignored; otherwise it becomes the single message in holder0 and the
        // package section is expanded.
        titled?.let {
            bookHolder.holder0.setMessages(listOf(it))
            bookHolder.hotelPackageHolder.setExpanded(true)
        }
    }

    override fun loadPackageDetail(loadingLayout: LoadingLayout1, mTitle: String?, task: (detail: NsHotelPackageDetailInfo) -> Unit) {
        // Sends the same detail request as onCreate, but drives the caller's loading layout and
        // hands the result to the caller's task.
        presenter?.loadHotelPackageDetail(
                loadingLayout,
                productMainInfo!!.productId,
                hotelPackage!!.productPackageId,
                "",
                hotelPackage!!.packageCommResourceName,
                hotelPackage!!.packageDiffResourceName,
                hotelPackage!!.salePrice) { task(it) }
    }

    override fun showCalcAmount(orderAmount: CalOrderAmount?, visible: Boolean) {
        // Cached because the submit path reads orderAmount from it as the order's totalPrice.
        calOrderAmount = orderAmount
        bookHolder.holder3.bindOrderAmount(orderAmount)
        pre_book_bottom_price.bindAmount(orderAmount, visible)
        showPriceDetail(orderAmount)
    }

    private fun showPriceDetail(amount: CalOrderAmount?) {
        // Pairs the computed amount with the hotel holder's priced resource so the detail panel
        // can list both.
        val orderDetail = OrderPriceDetails().also {
            it.orderAmount = amount
            it.orderResource = bookHolder.hotelPackageHolder.createOrderResourceWithPrice()
        }
        pre_book_price_detailLayout.setPriceDetail(orderDetail)
    }

    override fun onLoadFailed() {
        hidePriceDetail()
        // When the contact section fails validation, the method returns before any request is
        // built or the dialog is shown.
        if (!bookHolder.holder2.validate()) {
            return
        }

        val params = HttpRequestParams().also {
            it.addParam("reqDtos", JsonUtils.toJson(NsOrderBookingDTO().also {
                it.orderContactsDTO = bookHolder.holder2.getContacts()
                it.typeOrigin = "ANDROID"
                it.promotionFlag = false
                it.productType = hotelPackage?.resourceType
                // orderBookingType 2 and presaleFlag true are fixed for this screen.
                it.orderBookingType = 2
                it.productId = productMainInfo?.productId
                it.productPackageId = hotelPackage?.productPackageId
                // Null when no amount calculation has returned yet.
                it.totalPrice = calOrderAmount?.orderAmount
                val useResource = ArrayList<OrderResourceDTO>()
                useResource.add(bookHolder.hotelPackageHolder.createOrderResource())
                it.presaleFlag = true
                it.resourceDTOS = useResource
                it.num = bookHolder.hotelPackageHolder.createOrderResource().num
                // Coupon transfer data and the promotion flag both come from holder3's current
                // selection.
                it.activityCouponTransDTO = bookHolder.holder3.getCouponTrans()
                it.promotionFlag = bookHolder.holder3.isCxSelected()
            }))
        }

        // Logged-in users submit directly; otherwise holder2 adds its contact params and the
        // combined submit endpoint is used.
        if (UserManager.isLoggedIn(getContext())) {
            presenter.submitOrder(this, params)
        } else {
            bookHolder.holder2.addContactParams(params)
            presenter.submitCombinedOrder(this, params)
        }
        dialogShow(true)
    }

    override fun onResume() {
        super.onResume()
        // The login button and holder2's code layouts depend on login state, so they are refreshed
        // each time the screen returns to the foreground.
        if (UserManager.isLoggedIn(this)) {
            ns_pre_sell_actionbar.findViewById<TextView>(R.id.tv_login).visibility = View.GONE
            bookHolder.holder2.hideCodeLayouts()
        } else
            ns_pre_sell_actionbar.findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
    }

    // Toggles the price-detail panel and returns the new state: true when it was just shown, false
    // when it was just hidden.
    override fun isSelected(): Boolean {
        return if (pre_book_price_detailLayout.isExpanded) {
            pre_book_price_detailLayout.hide()
            false
        } else {
            pre_book_price_detailLayout.show()
            true
        }
    }

    // Empty implementations: this screen does not react to these view callbacks.
    override fun showMessage(message: String?, cancelable: Boolean, task: () -> Unit) {
    }

    override fun setCurrentStep(position: Int) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun hideContent() {
    }

    fun showError() {
    }

    override fun resetContent() {
    }
}
