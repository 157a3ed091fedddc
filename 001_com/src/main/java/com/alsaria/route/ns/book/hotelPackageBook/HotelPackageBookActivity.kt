/*
 * Runs the booking screen for a hotel package product in one of two modes. In the normal mode, the
 * product detail, package, day price and tmh data come from the intent bundle. In the presale mode
 * (isFromOrder), entered when the bundle holds no product detail, the screen first fetches the
 * presale order and rebuilds the product info from its package. The screen is a RecyclerView whose
 * sections are the holders of one HotelPackageHolderChain; the activity pushes data into those
 * holders, registers itself as their listener and ValueResolver, and reads their selections back
 * whenever it builds a request. The show* overrides take loaded data such as resources, calculated
 * amounts, traveller checks and the submit result, and spread it over the holders, the bottom
 * price bar and the price detail panel. onLoadFailed validates the sections in a fixed order and
 * submits an NsOrderBookingDTO, and showSubmitOrder then opens the payment screen or the exchange
 * result screen.
 */
package com.alsaria.route.ns.book.hotelPackageBook

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.archmage.annotation.Target
import com.alsaria.android.foundation.bean.PersonItem
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY
import com.alsaria.route.R
import com.alsaria.route.bean.ClientCheckPerson
import com.alsaria.base.bean.ProvinceCityModel
import com.alsaria.route.ns.base.NsRouteAdapter
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.DeliverDTO
import com.alsaria.route.ns.bean.HotelBedQueryConditionDTO
import com.alsaria.route.ns.bean.HotelBedTypeDTO
import com.alsaria.route.ns.bean.NSOrderContract
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsCheckTraveller
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.NsOrderBookingDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.bean.NsSubmitOrder
import com.alsaria.route.ns.bean.OrderPassengerDTO
import com.alsaria.route.ns.bean.OrderResourceDTO
import com.alsaria.route.ns.bean.PresaleOrderDTO
import com.alsaria.route.ns.bean.PresaleOrderDTOWrap
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.bean.RsourceInfoDTO
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.bean.TmhInfoDTO
import com.alsaria.route.ns.book.base.BookLoadingView
import com.alsaria.route.ns.book.base.view.BottomPriceLayout
import com.alsaria.route.ns.book.base.view.computePriceDetail.ScenicTicketPriceDetails
import com.alsaria.route.ns.book.base.view.computePriceDetail.OrderPriceDetails
import com.alsaria.route.superfreedom.DateUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_hotel_package_book.*

@Target(path = "/route/HotelPackageBookActivity")
class HotelPackageBookActivity : BaseMvpActivity<HotelPackageBookPresenter>(), ValueResolver, BottomPriceLayout.PriceSelectable, HotelPackageBookContract, HotelPackageBookView {

    // Single chain shared by the adapter and the activity; every holder reference below goes
    // through it, so the recycler shows the same objects the activity reads and writes.
    private val holders = HotelPackageHolderChain()
    private val adapter = NsRouteAdapter(this, holders)

    // True only when parseIntent finds no product detail in the bundle; it switches requests,
    // price display and submission to the presale variants.
    private var isFromOrder = false
    // Set from showPresaleOrder; only its unExchangeNum is read here, as the maximum booking
    // count.
    private var presaleOrder: PresaleOrderDTO? = null
    private var orderId: String? = null

    // Filled from the bundle in presale mode only; saleDate, inventory and the contact fields are
    // later reused to build the day price and prefill the invoice holder.
    private var productId: String? = null
    private var productPackageId: String? = null
    private var saleDate: String? = null
    private var salePrice: String? = null
    private var inventory: String? = null
    private var contactsName: String? = null
    private var contactsPhone: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_hotel_package_book
    }

    override fun createPresenter(): HotelPackageBookPresenter {
        return HotelPackageBookPresenter()
    }

    // Latest result handed to showCalcAmount; null until the first calculation arrives, and read
    // by trackPriceDetail and by order submission for totals.
    private var calOrderAmount: CalOrderAmount? = null
    private var productMainInfo: NsProductMainInfo? = null
    private var productPackage: ProductPackageHotelDTO? = null
    private var tmhInfo: TmhInfoDTO? = null
    private var dayPrice: DayPriceDTO? = null
    // Ticket segments from the last showProductResources call; requestResources turns them into
    // calculation resources, so it sends none before product resources have loaded.
    private var ticketSegments: List<ScenicTicketResourceDTO>? = null

    // Assumes the intent carries a "bundle" extra. The presence of "ns_detail" chooses the mode:
    // without it the screen waits for the presale order, with it holders are bound right away.
    override fun parseIntent() {
        val bundle = intent.getBundleExtra("bundle")
        productMainInfo = bundle.getSerializable("ns_detail") as? NsProductMainInfo
        productPackage = bundle.getSerializable("ns_goods") as? ProductPackageHotelDTO
        tmhInfo = bundle.getSerializable("ns_tmh") as? TmhInfoDTO
        dayPrice = bundle.getSerializable("date") as? DayPriceDTO
        if (productMainInfo == null) {
            isFromOrder = true
            // In presale mode the service holder is hidden and the price holder is switched to
            // presale display before any data arrives.
            holders.serviceHolder.visible = !isFromOrder
            holders.priceHolder.setPreSell(isFromOrder)
            orderId = bundle.getString("orderId")
            productId = bundle.getString("productId")
            productPackageId = bundle.getString("productPackageId")
            saleDate = bundle.getString("saleDate")
            salePrice = bundle.getString("salePrice")
            inventory = bundle.getString("inventory")
            contactsName = bundle.getString("contactsName")
            contactsPhone = bundle.getString("contactsPhone")
        } else {
            // Presale mode defers this binding to showPresaleOrder, once productMainInfo has been
            // built.
            bindProductInfo()
        }
    }

    // Pushes the current product, package and selected day into the price, info, invoice, extra
    // and insurance holders. It must run after productMainInfo, productPackage and dayPrice are
    // set.
    private fun bindProductInfo() {
        holders.extraHolder.setInvoiceCategoryId(productMainInfo?.vstSubCategory)
        holders.priceHolder.setProductInfo(productMainInfo)
        holders.priceHolder.setPackageHotel(productPackage)
        holders.infoHolder.productMainInfo = productMainInfo
        holders.priceHolder.setSelectedDay(dayPrice)
        holders.invoiceHolder.setRouteType(productMainInfo?.typeArea?.toString())
        holders.insuranceHolder.personIndex = 4
    }

    // Wires the activity as callback, listener and resolver for the holders, and makes the bottom
    // bar's price toggle call isSelected.
    override fun bindListeners() {
        holders.priceHolder.setHotelListener(this as HotelPackageBookContract)
        holders.contactHolder.callback = this
        holders.priceHolder.setChainCallback(this as ValueResolver)
        holders.infoHolder.hotelListener = this
        holders.couponHolder.setCallback(this as BookLoadingView?)
        holders.invoiceHolder.setCallback(this as BookLoadingView?)
        holders.insuranceHolder.bookingListener = this
        holders.insuranceHolder.travelerInfoProvider = this
        holders.contactHolder.setChangeListener(this as ValueResolver)
        holders.serviceHolder.setCouponListener(this as BookLoadingView?)
        bottomLayout.selector = this
    }

    override fun initView() {
        DisplayUtils.setStatusBarTransparent(this, true)
        bar_layout.bindRecycler(recyclerView)
        // Only records a tracking event on back click; the bar layout handles the navigation
        // itself.
        bar_layout.backClickListener = View.OnClickListener {
            RouteSensorsTracker.instance.trackDetailModuleClick(3, "顶部功能", "返回")
        }
        bottomLayout.callback = this
        // The override makes default item params full width and wrap-content height.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // Spacing is decided by the adapter per position and view type, so a section can change
        // its gaps without touching this decoration.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter as NsRouteAdapter?
                adapter?.applyItemOffsets(outRect, position, adapter.getItemViewType(position))
            }
        })
        recyclerView.adapter = adapter
    }

    // Entry point of presale mode after fetchPresaleOrder. It clears the loading state, ignores a
    // null reply, and uses the package to rebuild productMainInfo and dayPrice, then runs the same
    // loads as the normal path in onCreate. A null package leaves the screen without data.
    override fun showPresaleOrder(presaleOrderDTOWrap: PresaleOrderDTOWrap?) {
        hideLoading()
        if (presaleOrderDTOWrap == null) return
        this.productPackage = presaleOrderDTOWrap.productPackage
        this.presaleOrder = presaleOrderDTOWrap.presaleOrderInfo
        val productPackage = this.productPackage
        if (productPackage != null) {
            // Booking count is bounded from 1 to the order's unexchanged count; a missing presale
            // order gives a maximum of 0.
            productPackage.minBookPerson = 1
            productPackage.maxBookPerson = presaleOrder?.unExchangeNum ?: 0
            this.productMainInfo = NsProductMainInfo(
                    productId = productPackage.productId,
                    vstProductType = productPackage.vstProductType,
                    productName = productPackage.productName,
                    productType = productPackage.productType,
                    tripDays = productPackage.tripDays,
                    typeArea = productPackage.typeArea,
                    adultNum = productPackage.adultNum,
                    childNum = productPackage.childNum,
                    saleType = productPackage.saleType,
                    isSupport = productPackage.isSupport,
                    subCategory = productPackage.subCategory,
                    vstSubCategory = productPackage.vstSubcategory,
                    presale = productPackage.presale
            )
            // The day price combines the intent's saleDate and inventory with the package price; a
            // null inventory string becomes 0.
            this.dayPrice = DayPriceDTO(saleDate = this.saleDate, salePrice = productPackage.salePrice, inventory = inventory?.toInt() ?: 0, adultPrice = productPackage.salePrice)
            holders.invoiceHolder.setName(contactsName)
            holders.invoiceHolder.setPhone(contactsPhone)
            bindProductInfo()
            onRetry()
            mPresenter.fetchHotelPackageDetail(this, productPackage.productId, productPackage.productPackageId, dayPrice?.saleDate, productPackage.packageCommResourceName, productPackage.packageDiffResourceName, dayPrice?.salePrice)
            requestIndispensableData()
        }
    }

    // isFromOrder is only set by parseIntent, so this branch follows whatever that method found in
    // the bundle. Presale mode only fetches the order here; the normal path starts all loads at
    // once and also loads the order contract.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFromOrder) {
            loading_layout.showLoading()
            mPresenter.fetchPresaleOrder(this, productId, productPackageId, orderId, saleDate)
        } else {
            // A retry after a failed load repeats the full set of indispensable requests, not the
            // whole onCreate sequence.
            loading_layout.setRetryListener {
                requestIndispensableData()
            }
            onRetry()
            mPresenter.fetchHotelPackageDetail(this, productPackage?.productId, productPackage?.productPackageId, dayPrice?.saleDate, productPackage?.packageCommResourceName, productPackage?.packageDiffResourceName, productPackage?.salePrice)
            requestIndispensableData()
            mPresenter.loadOrderContract(this, productPackage?.productId)
        }
    }

    // Resets the presenter's state to 0 and shows the loading layout before firing four
    // independent loads: price calendar, resource-based amount calculation, product resources and
    // traveller check.
    private fun requestIndispensableData() {
        mPresenter.state = 0L
        loading_layout.showLoading()
        loadPriceCalendar { dateList, salePrice ->
            holders.priceHolder.setDayPrices(dateList)
            holders.priceHolder.setFillPriceDesc(salePrice)
        }
        requestResources()
        mPresenter.fetchProductResources(this, productMainInfo, productPackage, dayPrice?.saleDate, false) { }
        mPresenter.checkTravellers(this, getRequestParams())
    }

    override fun showLoading() {
        loading_layout.showLoadingOnly()
    }

    override fun hideLoading() {
        loading_layout.hideLoading()
    }

    override fun showMessage(message: String?, isRetry: Boolean, operation: () -> Unit) {
    }


    // An empty or null code leaves the header and price layout unchanged.
    override fun showOrderInfo(code: String?) {
        if (!TextUtils.isEmpty(code)) {
            holders.headerHolder.setMessages(listOf(code!!))
            holders.priceHolder.setCompact(true)
        }
    }


    // Maps a section value to its adapter index through the adapter's itemTypes and scrolls there.
    override fun setCurrentStep(position: Int) {
        recyclerView.moveToPosition(adapter.itemTypes.indexOfValue(position))
    }

    override fun loadPriceCalendar(callback: (ArrayList<DayPriceDTO>, String?) -> Unit) {
        mPresenter.fetchPriceCalendar(this, productMainInfo?.productId, productPackage?.productPackageId, callback)
    }

    // Reloads product resources for a newly picked date; checkSameProdut and callback are passed
    // through unchanged, so the reply reaches showProductResources with them.
    override fun updateSaleDate(saleDate: String?, checkSameProdut: Boolean, callback: () -> Unit) {
        mPresenter.fetchProductResources(this, productMainInfo, productPackage, saleDate, checkSameProdut, callback)
    }

    override fun loadCircusActs(loading: LoadingLayout1, productId: String?, visitDate: String?, callback: (String?, List<CircusActInfoDTO>?) -> Unit) {
        mPresenter.fetchCircusActs(loading, productId, visitDate, callback)
    }

    // Gathers the goods ids from the price and info holders plus the coupon holder's address
    // params into one request for the order text; showOrderText passes the returned express fee
    // back to the coupon holder.
    override fun resetContent() {
        val loginParams = HttpRequestParams()
        val cartItems = ArrayList<String>()
        this.holders.priceHolder.collectGoodsIds(cartItems)
        this.holders.infoHolder.collectProductIds(cartItems)
        this.holders.couponHolder.putAddressParams(loginParams)
        loginParams.addListParam("goodsList", cartItems)
        mPresenter.fetchOrderText(this, loginParams)
    }

    // Requires productMainInfo and productPackage to be non-null. It uses the price holder's
    // selected day, not the dayPrice argument, as the sale date.
    override fun loadPackageDetail(loading: LoadingLayout1, dayPrice: String?, callback: (NsHotelPackageDetailInfo) -> Unit) {
        mPresenter?.fetchHotelPackageDetailWithTask(loading, productMainInfo!!.productId, productPackage!!.productPackageId, holders.priceHolder.getSelectedDay()?.saleDate, productPackage?.packageCommResourceName, productPackage?.packageDiffResourceName, productPackage?.salePrice) { info -> callback(info) }
    }

    // Builds the full amount calculation request. The price and info holders contribute the booked
    // resources as JSON, product fields describe the product, and insurance is always
    // recalculated.
    override fun onRetry() {
        val resourceList = ArrayList<NsBookResourceDTO>()
        val data = HttpRequestParams()
        val cartItems = ArrayList<String>()
        this.holders.priceHolder.appendBookResources(data, resourceList)
        this.holders.infoHolder.fillBookResources(resourceList)
        data.addParam("productId", productMainInfo?.productId)
        data.addParam("calculateResources", JsonUtils.toJson(resourceList))
        data.addParam("productType", productMainInfo?.productType)
        data.addParam("vstCategoryId", productMainInfo?.vstSubCategory)
        data.addParam("categoryId", productMainInfo?.subCategory)
        data.addParam("typeArea", productMainInfo?.typeArea?.toString())
        data.addParam("tripDays", productMainInfo?.tripDays)
        data.addIntParam("adultNum", productMainInfo?.adultNum ?: 0)
        data.addIntParam("childNum", productMainInfo?.childNum ?: 0)
        data.addIntParam("recalculateInsurance", 1)
        holders.insuranceHolder.putCalculateParams(data)
        // Service parameters belong to normal booking only.
        if (!isFromOrder) {
            holders.serviceHolder.fillRequestParams(data)
        }
        //预售传给后台的预售阶段
        if (isFromOrder)
            data.addIntParam("presaleStage", 2)
        // Address and goods ids are sent only while the coupon holder is checked, so the
        // calculation can include delivery.
        if (holders.couponHolder.isChecked()) {
            holders.couponHolder.putAddressParams(data)
            holders.infoHolder.collectProductIds(cartItems)
            data.addParam("goodsList", JsonUtils.toJson(cartItems))
        }
        mPresenter.calcOrderAmount(this, data)
        // The bottom bar stays in its loading state until a new amount is bound.
        bottomLayout.showLoading()
    }

    // Toggles the price detail panel and returns whether it is now open: true after showing it,
    // false after hiding it. Only opening is tracked.
    override fun isSelected(): Boolean {
        return if (priceDetailLayout.isExpanded()) {
            priceDetailLayout.hide()
            false
        } else {
            priceDetailLayout.show()
            val sensorDataHandler = RouteSensorsTracker.instance
            sensorDataHandler.trackDetailModuleClick(3, "底部功能", "查看费用明细")
            true
        }
    }

    override fun showOrderContract(orderContract: NSOrderContract?) {
        holders.discountHolder.setContract(orderContract)
    }

    // Despite its name this only starts loading the province and city list; showProvinceCities
    // hands the result to the coupon holder.
    override fun hideContent() {
        mPresenter.loadProvinceCities(this)
    }

    // A second amount calculation built from ticket segments and insurance resources plus the
    // price holder's query params. Presale mode adds presale=1.
    fun requestResources() {
        val data = HttpRequestParams()
        val resourcesList = ArrayList<RsourceInfoDTO>()
        RsourceInfoDTO().appendHpAdditionResources(ticketSegments, resourcesList)
        this.holders.insuranceHolder.addResources(resourcesList)
        data.addParam("resourcList", JsonUtils.toJson(resourcesList))
        this.holders.priceHolder.appendQueryParams(data)
        if (isFromOrder)
            data.addIntParam("presale", 1)
        mPresenter.calcOrderAmount(this, data)
    }

    // Collapses the panel and deselects the bottom bar's price view so the toggle state stays in
    // step.
    private fun hidePriceDetail() {
        if (priceDetailLayout.isExpanded()) {
            priceDetailLayout.hide()
            bottomLayout.findViewById<TextView>(R.id.price_view).isSelected = false
        }
    }

    // Reports the submit attempt with both insurance choices and two amounts. The original amount
    // adds the discount back, so an order amount of 900 with a discount of 100 reports 1000. Both
    // amounts are 0 without a calculation.
    private fun trackPriceDetail() {
        val insuranceSelected = this.holders.insuranceHolder.isAccidentChecked()
        val insuranceRequired = this.holders.insuranceHolder.isCancelChecked()
        val orderAmount: Double
        val originalAmount: Double
        if (this.calOrderAmount != null) {
            orderAmount = this.calOrderAmount!!.orderAmount
            originalAmount = this.calOrderAmount!!.orderAmount + this.calOrderAmount!!.disCountAmount
        } else {
            orderAmount = 0.0
            originalAmount = 0.0
        }
        val sensorDataHandler = RouteSensorsTracker.instance
        sensorDataHandler.trackFreetourSubmitOrder(1, productMainInfo?.productName, productMainInfo?.productId, insuranceSelected, insuranceRequired, orderAmount, originalAmount)
    }

    // Despite its name this is the submit handler. It closes the price panel, tracks the attempt,
    // and checks login for presale orders. It then validates in order selection, contact,
    // visitors, invoice, agreement and insurance, returning at the first failure, before building
    // and sending the booking.
    override fun onLoadFailed() {
        hidePriceDetail()
        trackPriceDetail()
        if (isFromOrder) {
            if (!UserManager.isLoggedIn(this@HotelPackageBookActivity)) {
                SchemaRouter.openSchemaWithIntent(this@HotelPackageBookActivity, "account/LoginActivity", Intent())
                return
            }
        }
        if (!holders.infoHolder.validateSelection(recyclerView)) return
        if (!holders.contactHolder.isReady()) return
        // The visitor list is only required when the traveller check returned person requirements.
        if (hasPassengerRequirements() && CollectionUtils.isEmpty(holders.contactHolder.validateVisitors())) return
        if (!holders.invoiceHolder.validate()) return
        if (!holders.discountHolder.checkAgreement()) return
        // A true result means the insurance holder opened a dialog, so submission waits for the
        // user.
        if (holders.insuranceHolder.openInsuranceDialog(this@HotelPackageBookActivity)) return
        val params = HttpRequestParams()
        val bookingDTO = NsOrderBookingDTO()
        bookingDTO.departureDate = holders.priceHolder.getSelectedDay()?.saleDate
        bookingDTO.passengerDTOs = (holders.contactHolder.validateVisitors())?.map {
            OrderPassengerDTO().personItemToThis(it)
        }
        bookingDTO.orderContactsDTO = holders.invoiceHolder.getContacts()
        // Coupon and promotion data exist only in the normal flow; presale orders instead carry
        // the order id and booking type 3, normal bookings type 1.
        if (!isFromOrder) {
            bookingDTO.activityCouponTransDTO = holders.serviceHolder.getCouponTrans()
            bookingDTO.promotionFlag = holders.serviceHolder.isCxSelected()
        }
        if (isFromOrder) {
            bookingDTO.orderId = orderId
            bookingDTO.orderBookingType = 3
        } else {
            bookingDTO.orderBookingType = 1
        }
        bookingDTO.productType = productMainInfo?.productType
        bookingDTO.tmhInfoDTO = tmhInfo
        bookingDTO.typeOrigin = "ANDROID"
        bookingDTO.isSupportBaitiao = if (productMainInfo?.isSupport == true) 1 else 0
        bookingDTO.productId = productMainInfo?.productId
        bookingDTO.productPackageId = productPackage?.productPackageId
        // The price holder's resource always comes first, followed by any selected ticket
        // resources from the info holder.
        val list: MutableList<OrderResourceDTO> = ArrayList()
        list.add(holders.priceHolder.buildOrderResource())
        list.addAll(holders.infoHolder.getOrderResources())
        bookingDTO.resourceDTOS = list
        bookingDTO.num = holders.priceHolder.buildOrderResource().num
        // When tickets are booked with the package, a ticket passenger is named: the first
        // passenger whose passengerType is 1, otherwise the first passenger.
        if (list.size > 1) {
            var passenger: OrderPassengerDTO? = bookingDTO.passengerDTOs?.firstOrNull { it.passengerType == 1 }
            if (passenger == null) {//兜底
                passenger = bookingDTO.passengerDTOs?.get(0)
            }
            bookingDTO.ticketPassengerDTO = passenger
        }
        bookingDTO.orderInsuranceDTOS = holders.insuranceHolder.getVstInsurances()
        bookingDTO.orderInvoiceDTO = holders.extraHolder.getInvoice()
        bookingDTO.remark = holders.remarkHolder.buildRemarkText()
        bookingDTO.orderMailersDTO = holders.couponHolder.collectOrderMailer()
        // Totals come from the last calculation; without one these booking fields stay unset.
        if (calOrderAmount != null) {
            bookingDTO.totalPriceByCoupon = calOrderAmount?.couponAmount?.toString()
            bookingDTO.totalPriceByInsurance = calOrderAmount?.insuranceAmount?.toString()
            val deliverDTO = DeliverDTO()
            deliverDTO.deliveryPrice = calOrderAmount?.expreeFee?.toString()
            bookingDTO.deliverDTO = deliverDTO
            bookingDTO.totalPrice = calOrderAmount?.orderAmount
            bookingDTO.lvpound = calOrderAmount?.lvBangAmount
        }
        val bookingJson = JsonUtils.toJson(bookingDTO)
        params.addParam("reqDtos", bookingJson)
        // Logged-in users go through submitOrder; guests add contact params and go through
        // submitOrderAlt. A dialog is shown until showSubmitOrder dismisses it.
        if (UserManager.isLoggedIn(context)) {
            mPresenter.submitOrder(this, params)
        } else {
            holders.invoiceHolder.addContactParams(params)
            mPresenter.submitOrderAlt(this, params)
        }
        dialogShow(true)
    }

    // Requires resources.optionalResources and its ticket segments to be non-null. It stores the
    // segments for requestResources and lets the info holder refresh its tickets.
    override fun showProductResources(resources: NsProductResource, checkSameProdut: Boolean, callback: () -> Unit) {
        val optionalResources = resources.optionalResources!!
        ticketSegments = optionalResources.ticketSegmentDTOS
        holders.infoHolder.updateTickets(this@HotelPackageBookActivity, optionalResources.ticketSegmentDTOS!!, checkSameProdut, callback)
    }

    // Stores the amount and updates the insurance list and special insurance text. The discount
    // holder goes compact when the new text differs from the old, so that comparison must run
    // before setText.
    override fun showCalcAmount(amount: CalOrderAmount?, needEarnBp: Boolean) {
        calOrderAmount = amount
        amount?.let {
            holders.insuranceHolder.insuranceList = (it.productInsuranceInfoList)
            holders.discountHolder.setCompact(holders.amountHolder.getText() != it.specialInsuranceDesc)
            holders.amountHolder.setText(it.specialInsuranceDesc)
            // A changed cancel insurance starts another resource calculation, which reaches this
            // method again.
            if (it.cancelInsuranceIsChanged == 1) requestResources()
        }
        if (!isFromOrder) {
            holders.serviceHolder.bindOrderAmount(amount)
            bottomLayout.bindAmount(amount, needEarnBp)
        } else {
            // Presale mode shows the selected date as month and day, and flags whether the
            // selected day has a positive price and whether insurances and tickets are present.
            bottomLayout.updatePrice(amount, needEarnBp, formatMonthDay(holders.priceHolder.getSelectedDay()?.saleDate), (holders.priceHolder.getSelectedDay()?.salePrice?.toDouble() ?: 0.0) > 0.0, holders.insuranceHolder.getVstInsurances().isNotEmpty(), holders.infoHolder.getOrderResources().isNotEmpty())
        }
        updatePriceDetail(amount)
    }

    // Parses a yyyy-MM-dd date and prints the month and day with Chinese unit characters.
    // Calendar.MONTH is zero-based, hence the +1, so month index 2 prints 3. A null date gives an
    // empty string.
    private fun formatMonthDay(saleDate: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (saleDate != null) {
            val date = DateUtils.parseDateWithFormat(saleDate, sdf)
            return (date[Calendar.MONTH] + 1).toString() + "月" + date[Calendar.DATE] + "日"
        }
        return ""
    }

    override fun showOrderText(expressFee: String) {
        this.holders.couponHolder.setPrice(expressFee)
    }

    // Presale mode fills a ScenicTicketPriceDetails with the selected day's date and price and the
    // package's addNumber as count. Normal mode fills an OrderPriceDetails with the priced order
    // resource. Both add insurances and selected tickets.
    private fun updatePriceDetail(orderAmount: CalOrderAmount?) {
        if (isFromOrder) {
            val params = ScenicTicketPriceDetails()
            params.orderAmount = orderAmount
            params.remark = holders.priceHolder.getSelectedDay()?.saleDate
            params.name = holders.priceHolder.getSelectedDay()?.salePrice
            params.count = holders.priceHolder.getPackageHotel()?.addNumber ?: 0
            params.insurances = holders.insuranceHolder.getCalculateInsuranceDTOs()
            params.ticketResources = holders.infoHolder.getSelectedTickets()
            priceDetailLayout.setPriceDetail(params)
        } else {
            val params = OrderPriceDetails()
            params.orderAmount = orderAmount
            params.orderResource = holders.priceHolder.buildOrderResourceWithPrice()
            params.insurances = holders.insuranceHolder.getCalculateInsuranceDTOs()
            params.ticketResources = holders.infoHolder.getSelectedTickets()
            priceDetailLayout.setPriceDetail(params)
        }
    }


    // Traveller check request. Load quantities multiply the base counts by the package's
    // addNumber, so 2 adults with addNumber 3 give loadAdultQuantity 6. Quantity is 1 when
    // saleType is 1, otherwise addNumber. Requires productMainInfo to be non-null.
    override fun getRequestParams(): HttpRequestParams {
        val data = HttpRequestParams()
        data.addParam("productId", productMainInfo?.productId)
        data.addParam("categoryId", productMainInfo?.vstSubCategory)
        data.addIntParam("baseAdultQuantity", productMainInfo?.adultNum ?: 0)
        data.addIntParam("baseChildQuantity", productMainInfo?.childNum ?: 0)
        data.addIntParam("loadAdultQuantity", (productMainInfo?.adultNum ?: 0) * (productPackage?.addNumber ?: 0))
        data.addIntParam("loadChildQuantity", (productMainInfo?.childNum ?: 0) * (productPackage?.addNumber ?: 0))
        data.addParam("nsProductType", productMainInfo?.vstProductType)
        val resourceList = ArrayList<OrderResourceDTO>()
        resourceList.add(holders.priceHolder.buildOrderResource())
        resourceList.addAll(holders.infoHolder.getOrderResources())
        if (productMainInfo!!.saleType == 1) {
            data.addIntParam("quantity", 1)
        } else {
            data.addIntParam("quantity", productPackage?.addNumber ?: 0)
        }
        // Each order resource adds its own visitDates and departureDates pair, so the request
        // carries one pair per resource.
        for (bookingResourceDTO in resourceList) {
            data.addParam("visitDates", bookingResourceDTO.usingStartDate)
            data.addParam("departureDates", bookingResourceDTO.usingEndDate)
        }
        return data
    }


    // Person requirements from the last traveller check; hasPassengerRequirements treats null and
    // empty alike as no requirement.
    private var clientCheckPersons: List<ClientCheckPerson>? = null

    // The invoice holder always gets the check result; the contact holder only gets the
    // requirements and prompt when there is at least one.
    override fun showTravellerCheck(ckNsCheckTraveller: NsCheckTraveller?) {
        clientCheckPersons = ckNsCheckTraveller?.passengerRequireInfos
        holders.invoiceHolder.setTraveller(ckNsCheckTraveller)
        if (hasPassengerRequirements()) {
            holders.contactHolder.setClientChecks(ckNsCheckTraveller?.passengerRequireInfos, ckNsCheckTraveller?.travellerPrompt)
        }
    }

    private fun hasPassengerRequirements(): Boolean {
        return clientCheckPersons?.isNotEmpty() ?: false
    }

    override fun showProvinceCities(cityList: ArrayList<ProvinceCityModel.CityItem>?) {
        this.holders.couponHolder.setCityList(cityList)
    }

    // Dismisses the submit dialog and ignores a null result. A zero-pay presale order opens the
    // exchange result screen, flagged when its certificate is unconfirmed. Every other order opens
    // the payment screen with the order id. Both paths finish this activity.
    override fun showSubmitOrder(orderSubmitSuccessInfo: NsSubmitOrder?) {
        dialogDismiss()
        orderSubmitSuccessInfo?.let {
            val intent = Intent();
            val bundle = Bundle();
            if (isFromOrder && it.isZeroPay == "Y") {
                bundle.putBoolean("ns_exchange_flag", it.certConfirmStatus == "UNCONFIRMED")
                bundle.putString("orderDetailUrl", it.orderDetailUrl)
                intent.putExtra("bundle", bundle)
                SchemaRouter.openSchemaWithIntent(context, "route/NsExchangeSuccessActivity", intent)
                (context as Activity).finish()
                return
            }
            bundle.putString("from", "NsHsOrHp")
            bundle.putString("queryType", ORDER_CATEGORY.CATEGORY_TRAFFIC_NS.getCode())
            bundle.putString("orderId", it.orderId)
            // Presale orders add the exchange order id when present and always set presaleFlag.
            if (isFromOrder) {
                if (orderSubmitSuccessInfo.exchangeOrderId != null) {
                    bundle.putString("exchangeOrderId", orderSubmitSuccessInfo.exchangeOrderId)
                }
                bundle.putBoolean("presaleFlag", true)
            }
            intent.putExtra("bundle", bundle)
            SchemaRouter.openSchemaWithIntent(context, "orderpay/BookOrderPayVSTActivity", intent)
            (context as Activity).finish()
        }
    }

    // Builds a single bed query from the detail's hotel id and room branch id, using dayPrice's
    // date rather than the price holder's selected day.
    override fun showHotelPackageDetail(hpDetail: NsHotelPackageDetailInfo) {
        val list = ArrayList<HotelBedQueryConditionDTO>()
        val hotelDTO = hpDetail.hotelInfoDTO?.hotelDTO
        val roomDTO = hpDetail.hotelInfoDTO?.hotelRoomDTO
        val query = HotelBedQueryConditionDTO()
        query.checkDate = dayPrice?.saleDate
        query.hotelId = hotelDTO?.id
        query.roomId = roomDTO?.branchId
        list.add(query)
        presenter.loadRoomTypes(this, list)
    }

    // Bed types go to the remark holder.
    override fun showRoomTypes(bedTypes: List<HotelBedTypeDTO>?) {
        holders.remarkHolder.setHotels(bedTypes)
    }

    // Only the first package of a non-empty list is used. It replaces productPackage and makes the
    // price holder re-resolve its selected day against it.
    override fun showPackageResources(productPackageHotelDTOs: List<ProductPackageHotelDTO>?) {
        if (CollectionUtils.isNotEmpty(productPackageHotelDTOs)) {
            val productPackage = productPackageHotelDTOs!![0]
            this.productPackage = productPackage
            holders.priceHolder.setPackageHotel(productPackage)
            holders.priceHolder.refreshSelectedDay()
        }
    }

    // Refetches the presale order for the currently selected day, which leads back into
    // showPresaleOrder.
    override fun submitPresale(orderId: String?, productPackageId: String?, productId: String?) {
        this.mPresenter.fetchPresaleOrder(this, productId, productPackageId, orderId, holders.priceHolder.getSelectedDay()?.saleDate)
    }

    // Answers holder requests by layer id. Layer 4 with "getTraverCount" returns addNumber times
    // adults plus addNumber times children, so addNumber 2 with 2 adults and 1 child gives 6.
    // Layer 6 sets the coupon check from a required Boolean. Layer 5 fills the invoice from a
    // PersonItem. Layer 3 refreshes accident insurance prices or returns visitor names. Every
    // other case returns null.
    override fun resolve(layerId: Int, params: Any?): Any? {
        if (layerId == 4 && "getTraverCount" == params) {
            return (productPackage?.addNumber ?: 0) * productMainInfo!!.adultNum + (productPackage?.addNumber ?: 0) * productMainInfo!!.childNum
        }
        if (layerId == 6) {
            holders.couponHolder.setChecked(params!! as Boolean)
        }
        if (layerId == 5) {
            if (params is PersonItem) {
                holders.invoiceHolder.fillFromPerson(params)
            }
        }
        if (layerId == 3) {
            if (("updateInsurance" == params)) {
                holders.insuranceHolder.refreshAccidentPrice()
            }
            if (("travelNames" == params)) {
                val travelNames = holders.contactHolder.validateVisitors()?.map {
                    it.receiverName
                }
                return travelNames
            }
        }
        return null
    }

    // Back is consumed here: it is tracked and the exit dialog is shown instead of closing the
    // screen.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val sensorDataHandler = RouteSensorsTracker.instance
            sensorDataHandler.trackDetailModuleClick(3, "顶部功能", "返回")
            bar_layout.showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Runs on every resume, so logging in elsewhere hides the login prompt and the invoice
    // holder's code layouts on return.
    override fun onResume() {
        super.onResume()
        if (UserManager.isLoggedIn(this@HotelPackageBookActivity)) {
            bar_layout.findViewById<TextView>(R.id.tv_login).visibility = View.GONE
            this.holders.invoiceHolder.hideCodeLayouts()
        } else {
            bar_layout.findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
        }
    }
}
