/*
 * Drives a booking screen for a hotel package: it reads the product and sale date from the launch
 * intent, shows a sectioned list through one adapter that shares its section holders with the
 * activity, and talks to TempOrderPresenter. Loading the temporary order by id starts a chain of
 * requests: amount calculation, bed types, contract, traveller requirements and a second amount
 * calculation. Each answer is pushed into the matching holder. The presenter calls back through
 * the TempOrderView overrides, and the sections call back through the listener interfaces, so
 * several override names do work unrelated to their wording. Submitting validates the sections in
 * order, builds one booking DTO from all of them and the last calculated amount, then opens the
 * payment page.
 */
package com.alsaria.route.ns.book.hotelSceneBook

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
import com.alsaria.android.foundation.bean.PersonItem
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY
import com.alsaria.route.R
import com.alsaria.route.bean.ClientCheckPerson
import com.alsaria.base.bean.ProvinceCityModel
import com.alsaria.route.ns.base.NsRouteAdapter
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.DeliverDTO
import com.alsaria.route.ns.bean.HotelBedQueryConditionDTO
import com.alsaria.route.ns.bean.HotelBedTypeDTO
import com.alsaria.route.ns.bean.NSOrderContract
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsCheckTraveller
import com.alsaria.route.ns.bean.NsOrderBookingDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsSubmitOrder
import com.alsaria.route.ns.bean.OrderPassengerDTO
import com.alsaria.route.ns.bean.RsourceInfoDTO
import com.alsaria.route.ns.bean.SubOrderTicketDTO
import com.alsaria.route.ns.bean.TempOrderBookingDTO
import com.alsaria.route.ns.book.base.BookLoadingView
import com.alsaria.route.ns.book.base.view.BottomPriceLayout
import com.alsaria.route.ns.book.base.view.computePriceDetail.SubOrderPriceDetails
import kotlinx.android.synthetic.main.activity_hotel_package_book.*

class HotelSceneBookActivity : BaseMvpActivity<TempOrderPresenter>(),
    ValueResolver, BookLoadingView,
        BottomPriceLayout.PriceSelectable,
        TempOrderView {
    // Set once in initData from the "bundle" extra. productMainInfo and dayPrice feed almost every
    // request built below.
    private var orderId: String? = null
    private var productMainInfo: NsProductMainInfo? = null
    private var dayPrice: DayPriceDTO? = null
    // Null until onTempOrderLoaded runs. Until then, getRequestParams sends zero base quantities
    // and hideLoading leaves out the passenger counts.
    private var tempOrder: TempOrderBookingDTO? = null
    // The passenger requirements from the last traveller check. An empty or null list means no
    // extra visitor data is required at submit.
    private var checkPersons: List<ClientCheckPerson>? = null
    // The last calculation result, kept for the booking DTO and the submit tracking event. It
    // stays null until the first result arrives, and a null result overwrites it.
    private var calOrderAmount: CalOrderAmount? = null

    // One holder object reaches each section. The activity and the adapter share the same
    // instance, so state set here is what the list renders.
    private val typeConst = HotelSceneBookChain()
    private val adapter = NsRouteAdapter(this, typeConst)

    override fun getLayoutId(): Int {
        return R.layout.activity_hotel_package_book
    }

    override fun createPresenter(): TempOrderPresenter {
        return TempOrderPresenter()
    }

    override fun initData() {
        // The launch intent must carry a bundle under "bundle" holding the order id, the product
        // info under "ns_detail" and the day price under "date". A missing serializable becomes
        // null through the safe casts.
        val bundle = intent.getBundleExtra("bundle")
        orderId = bundle.getString("orderId")
        productMainInfo = bundle.getSerializable("ns_detail") as? NsProductMainInfo
        dayPrice = bundle.getSerializable("date") as? DayPriceDTO
        typeConst.holder7.setInvoiceCategoryId(productMainInfo?.vstSubCategory)
        typeConst.holder1.setProductInfo(productMainInfo)
        typeConst.holder1.setDayPrice(dayPrice)
        typeConst.holder4.setRouteType(productMainInfo?.typeArea?.toString())
        typeConst.insuranceHolder.personIndex = 3
    }

    override fun initListeners() {
        // The activity registers as the callback of each section. Section events therefore arrive
        // at the overrides below, such as onRetry, hideLoading, hideContent, resetContent and
        // onLoadFailed.
        typeConst.holder5.setCallback(this)
        typeConst.holder4.setCallback(this)
        typeConst.insuranceHolder.bookingListener = this
        typeConst.insuranceHolder.travelerInfoProvider = this
        typeConst.holder3.setChangeListener(this)
        typeConst.holder3.callback = this
        typeConst.holder6.setCouponListener(this)
        bottomLayout.callback = this
    }

    override fun initView() {
        DisplayUtils.setStatusBarTransparent(this, true)
        bar_layout.bindRecycler(recyclerView)
        // This listener only records the tracking event. The hardware back key is handled
        // separately in onKeyDown.
        bar_layout.backClickListener = View.OnClickListener {
            RouteSensorsTracker.instance.trackDetailModuleClick(2, "顶部功能", "返回")
        }
        bottomLayout.selector = this
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                // Items fill the list width and wrap their content height.
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The spacing for each row comes from the adapter, keyed by the row's position and
                // view type. The local adapter is read from the RecyclerView, not from the field.
                val position = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter as NsRouteAdapter?
                if (adapter != null) {
                    adapter.applyItemOffsets(outRect, position, adapter.getItemViewType(position))
                }
            }
        })
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retry button reruns the whole load, not only the request that failed.
        loading_layout.setRetryListener{
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // The presenter state is reset to 0 before both requests start. The temp-order request and
        // the order-info request are issued back to back without waiting on each other.
        presenter.state = 0
        loading_layout.showLoading()
        presenter.loadTempOrder(context, orderId)
        presenter.loadOrderInfo(context, productMainInfo?.productId, "category_route_scene_hotel")
    }

    // Despite its name, this override hides the loading layout. It is the path by which the
    // presenter ends the full-page loading state.
    override fun showLoading() {
        hideLoadingView()
    }

    fun hideLoadingView() {
        loading_layout.hideLoading()
    }

    override fun showMessage(message: String?, fatal: Boolean, listener: () -> Unit) {
    }

    // A null or empty message leaves both sections unchanged. A non-empty one is shown as a
    // one-item list in holder0 and switches holder1 to compact.
    override fun showOrderInfo(message: String?) {
        if (!TextUtils.isEmpty(message)) {
            typeConst.holder0.setMessages(listOf(message!!))
            typeConst.holder1.setCompact(true)
        }
    }

    // Asks for the express fee text using the goods ids from holder1 and the address from holder5.
    // The fee string that reaches showOrderText is then set as holder5's price.
    override fun resetContent() {
        val params = HttpRequestParams()
        val goodsList: ArrayList<String> = ArrayList()
        typeConst.holder1.collectGoodsIds(goodsList)
        typeConst.holder5.putAddressParams(params)
        params.addListParam("goodsList", goodsList)
        presenter.fetchOrderText(this, params)
    }

    // Requests a full amount calculation: the product fields, the resources from holder1, a forced
    // insurance recalculation, insurance and coupon parameters, and the address and goods only
    // when express delivery is checked. Null adult or child counts are sent as 0. The bottom bar
    // shows its loading state until the result arrives.
    override fun onRetry() {
        val resourceDTOS: ArrayList<NsBookResourceDTO> = ArrayList()
        typeConst.holder1.collectBookResources(resourceDTOS)
        val params = HttpRequestParams()
        params.addParam("productId", productMainInfo?.productId)
        params.addParam("saleDate", dayPrice?.saleDate)
        params.addParam("calculateResources", JsonUtils.toJson(resourceDTOS))
        params.addParam("productType", productMainInfo?.productType)
        params.addParam("vstCategoryId", productMainInfo?.vstSubCategory)
        params.addParam("categoryId", productMainInfo?.subCategory)
        params.addParam("typeArea", productMainInfo?.typeArea?.toString())
        params.addParam("tripDays", productMainInfo?.tripDays)
        params.addIntParam("adultNum", productMainInfo?.adultNum ?: 0)
        params.addIntParam("childNum", productMainInfo?.childNum?:0)
        params.addIntParam("recalculateInsurance", 1)
        typeConst.insuranceHolder.putCalculateParams(params)
        typeConst.holder6.fillRequestParams(params)
        if (typeConst.holder5.isChecked()) {
            typeConst.holder5.putAddressParams(params)
            val goodsParams: ArrayList<String> = java.util.ArrayList()
            typeConst.holder1.collectGoodsIds(goodsParams)
            params.addParam("goodsList", JsonUtils.toJson(goodsParams))
        }
        presenter.calcOrderAmount(this, params)
        bottomLayout.showLoading()
    }

    override fun showCalcAmount(
        calOrderAmount: CalOrderAmount?,
        changed: Boolean
    ) {
        // The result is stored before anything else, so a later submit uses this amount even when
        // it is null.
        this.calOrderAmount = calOrderAmount
        if (calOrderAmount != null) {
            typeConst.insuranceHolder.insuranceList = calOrderAmount.productInsuranceInfoList
            // holder9 is compared against the description holder10 shows before it is overwritten.
            // The compact flag is true exactly when the special insurance text changed.
            typeConst.holder9.setCompact(typeConst.holder10.getText() != calOrderAmount.specialInsuranceDesc)
            typeConst.holder10.setText(calOrderAmount.specialInsuranceDesc)
            // When the cancel insurance changed, hideLoading is called. It sends a further
            // calculation that includes the insurance resources.
            if (calOrderAmount.cancelInsuranceIsChanged == 1) {
                hideLoading()
            }
        }
        // These calls also run for a null amount, so the coupon section, the bottom bar and the
        // price detail receive null.
        typeConst.holder6.bindOrderAmount(calOrderAmount)
        bottomLayout.bindAmount(calOrderAmount, changed)
        bindPriceDetail(calOrderAmount)
    }

    override fun showOrderContract(contract: NSOrderContract?) {
        typeConst.holder9.setContract(contract)
    }

    // Toggles the price detail panel and returns its new expanded state. Only expanding records a
    // tracking event.
    override fun isSelected(): Boolean {
        return if (priceDetailLayout.isExpanded) {
            priceDetailLayout.hide()
            false
        } else {
            priceDetailLayout.show()
            RouteSensorsTracker.instance
                .trackDetailModuleClick(2, "底部功能", "查看费用明细")
            true
        }
    }

    // Re-runs the traveller check with the current request parameters. The result arrives in
    // showTravellerCheck.
    override fun hideContent() {
        presenter.checkTravellers(this, getRequestParams())
    }

    // Builds a second kind of amount calculation, from the sale date, the counts and the resources
    // collected from holder1 and the insurance section. Despite the name, nothing is hidden here.
    override fun hideLoading() {
        val params = HttpRequestParams()
        params.addParam("productId", productMainInfo?.productId)
        params.addParam("productType", productMainInfo?.productType)
        params.addParam("departureDate", dayPrice?.saleDate)
        params.addParam("tripDays", productMainInfo?.tripDays)
        if (tempOrder != null) {
            params.addParam("adultNum", tempOrder?.adultNum)
            params.addParam("childNum", tempOrder?.childNum)
            // quantity is the adult count plus the child count, and a null count adds 0. For
            // example, adultNum 2 and childNum 1 give 3, and adultNum 2 with childNum null gives
            // 2.
            params.addIntParam(
                "quantity",
                (if (tempOrder?.adultNum != null) tempOrder?.adultNum!!.toInt() else 0) + if (tempOrder?.childNum != null) tempOrder?.childNum!!.toInt() else 0
            )
        }
        productMainInfo?.let {
            params.addIntParam("productTypeArea", it.typeArea)
        }
        params.addParam("adultPrice", dayPrice?.adultPrice)
        val resourceDTOS: ArrayList<RsourceInfoDTO> = ArrayList()
        typeConst.holder1.appendResources(resourceDTOS)
        typeConst.insuranceHolder.addResources(resourceDTOS)
        params.addParam("resourcList", JsonUtils.toJson(resourceDTOS))
        presenter.calcOrderAmount(this, params)
    }

    override fun setCurrentStep(step: Int) {
        // Scrolls to the first list position whose entry in adapter.itemTypes equals the given
        // step.
        recyclerView.moveToPosition(adapter.itemTypes.indexOfValue(step))
    }

    override fun showOrderText(expreeFee: String) {
        typeConst.holder5.setPrice(expreeFee)
    }

    // Builds the traveller check parameters, shared by onTempOrderLoaded and hideContent. The base
    // quantities are per unit: num 2, adultNum 4 and childNum 2 give 2 and 1. Integer division
    // drops remainders, so adultNum 3 with num 2 gives 1. When num parses to 0 or less, both base
    // values are sent as 0, which also keeps the division from dividing by zero.
    override fun getRequestParams(): HttpRequestParams {
        val params = HttpRequestParams()
        params.addParam("productId", productMainInfo?.productId)
        params.addParam("categoryId", productMainInfo?.vstSubCategory)
        if (ArithmeticUtils.parseInt(tempOrder?.num) > 0) {
            params.addIntParam(
                "baseAdultQuantity",
                ArithmeticUtils.parseInt(tempOrder?.adultNum) / ArithmeticUtils.parseInt(
                    tempOrder?.num
                )
            )
            params.addIntParam(
                "baseChildQuantity",
                ArithmeticUtils.parseInt(
                    tempOrder?.childNum
                ) / ArithmeticUtils.parseInt(
                    tempOrder?.num
                )
            )
        } else {
            params.addIntParam("baseAdultQuantity", 0)
            params.addIntParam("baseChildQuantity", 0)
        }
        params.addParam("loadAdultQuantity", tempOrder?.adultNum)
        params.addParam("loadChildQuantity", tempOrder?.childNum)
        params.addParam("visitDates", tempOrder?.departureDate)
        params.addParam("departureDates", tempOrder?.backDate)
        // Only products with saleType 2 send the parsed unit count. Every other product sends
        // quantity 1.
        params.addIntParam(
            "quantity",
            if (productMainInfo?.saleType == 2) ArithmeticUtils.parseInt(tempOrder?.num) else 1
        )
        params.addParam("nsProductType", productMainInfo?.vstProductType)
        return params
    }

    override fun onTempOrderLoaded(order: TempOrderBookingDTO?) {
        // The order is stored before any request is made, because getRequestParams,
        // requestHotelBeds and hideLoading all read tempOrder.
        tempOrder = order
        typeConst.holder1.setBookingOrder(order)
        typeConst.holder9.setOrderDetail(order?.subOrderDetailDto)
        // Express delivery is checked when a ticket of the order has to be shipped
        typeConst.holder5.setChecked(hasExpressTicket(order))
        // tempOrder and the product section must already hold the order here, because the price
        // calculation, the bed query, the traveller check and the insurance load below all read from them.
        onRetry()
        requestHotelBeds()
        presenter.loadOrderContract(this, productMainInfo?.productId)
        presenter.checkTravellers(this, getRequestParams())

        // This is the second calculation request started from this method. The first, from
        // onRetry, is sent with the insurance recalculation flag.
        hideLoading()
    }

    // Collects the tickets of every ticket response into one list and reports whether any has
    // goodsType "EXPRESSTYPE_DISPLAY". A null order, a null sub-order or no tickets at all give
    // false.
    private fun hasExpressTicket(order: TempOrderBookingDTO?): Boolean {
        var hasExpressTicket = false
        order?.subOrderDetailDto?.let {
            var ticketTempList: MutableList<SubOrderTicketDTO> = mutableListOf()
            it.ticketResponse?.forEach { response->
                response.subOrderTicketDTOList?.let { ticketTempList.addAll(it) }
            }
            if(!ticketTempList.isEmpty()){
                hasExpressTicket = ticketTempList.any {
                    it?.goodsType == "EXPRESSTYPE_DISPLAY"
                }
            }
        }
        return hasExpressTicket
    }

    // Builds one bed query per hotel sub-order. Each query takes its hotel id and its room id from
    // branchId, and its check date from the usingStartDate of the enclosing hotel response. An
    // order without hotels still sends an empty list.
    private fun requestHotelBeds() {
        val hotelBedQueryConditionList: MutableList<HotelBedQueryConditionDTO> =
            java.util.ArrayList<HotelBedQueryConditionDTO>()
        tempOrder?.subOrderDetailDto?.hotelResponse?.forEach { responseHotel ->
            val usingStartDate = responseHotel.usingStartDate
            responseHotel.subOrderHotelDTOList?.forEach { subOrderHotel ->
                val hotelBedQueryCondition = HotelBedQueryConditionDTO().apply {
                    hotelId = subOrderHotel.hotelId
                    roomId = subOrderHotel.branchId
                    checkDate = usingStartDate
                }
                hotelBedQueryConditionList.add(hotelBedQueryCondition)
            }
        }
        presenter.loadRoomTypes(this, hotelBedQueryConditionList)
    }

    // Also clears the selected state of the bottom price view, so the bar matches the collapsed
    // panel. Nothing happens when the panel is already collapsed.
    private fun hidePriceDetail() {
        if (priceDetailLayout.isExpanded) {
            priceDetailLayout.hide()
            val priceView = bottomLayout.findViewById<TextView>(R.id.price_view)
            priceView.isSelected = false
        }
    }

    // Null amounts count as 0.0. preferentialAmount is the order amount plus the discount: 80.0
    // and 20.0 give 100.0.
    private fun trackOrderAmount() {
        val accidentInsurance = typeConst.insuranceHolder.isAccidentChecked()
       val cancelInsurance = typeConst.insuranceHolder.isCancelChecked()
        val orderAmount = calOrderAmount?.orderAmount ?: 0.0
        val preferentialAmount = (calOrderAmount?.orderAmount ?: 0.0) + (calOrderAmount?.disCountAmount ?: 0.0)
        RouteSensorsTracker.instance
            .trackFreetourSubmitOrder(0, productMainInfo?.productName, productMainInfo?.productId, accidentInsurance, cancelInsurance, orderAmount, preferentialAmount)
    }

    // Runs the submit flow. The price panel is closed and the tracking event is sent first, even
    // if validation then stops the submit. Each check below returns at the first failure: visitors
    // not ready, required visitor data missing, invalid contacts, agreement not accepted, or an
    // insurance dialog shown instead.
    override fun onLoadFailed() {
        hidePriceDetail()
        trackOrderAmount()

        if (!typeConst.holder3.isReady) {
            return
        }
        // The visitor list is only required when the last traveller check returned requirements.
        if (hasCheckPersons() &&
            CollectionUtils.isEmpty(typeConst.holder3.validateVisitors())
        ) {
            return
        }

        if(!typeConst.holder4.validate()) {
            return
        }

        if(!typeConst.holder9.checkAgreement()) {
            return
        }
        if(typeConst.insuranceHolder.openInsuranceDialog(this)) {
            return
        }

        val params = HttpRequestParams()
        val bookingDTO = NsOrderBookingDTO()
        bookingDTO.tempOrderId = tempOrder?.tempOrderCode
        bookingDTO.departureDate = dayPrice?.saleDate
        bookingDTO.passengerDTOs = (
            typeConst.holder3.validateVisitors()?.map { OrderPassengerDTO().personItemToThis(it) })
        // The ticket passenger is the first adult, or else the first passenger
        if (bookingDTO.passengerDTOs != null && !bookingDTO.passengerDTOs!!.isEmpty()) {
            // Takes the first passenger whose passengerType is 1, else the first in the list. For
            // types [2, 1, 1], the second passenger is chosen.
            bookingDTO.ticketPassengerDTO = (bookingDTO.passengerDTOs?.firstOrNull{
                        it.passengerType == 1 }
                ?: bookingDTO.passengerDTOs?.get(0))
        }

        bookingDTO.orderContactsDTO = typeConst.holder4.getContacts()
        bookingDTO.activityCouponTransDTO = typeConst.holder6.couponTrans
        bookingDTO.productType = productMainInfo?.productType
        bookingDTO.tmhInfoDTO = tempOrder?.tmhInfoDTO
        bookingDTO.typeOrigin = tempOrder?.typeOrigin
        bookingDTO.isSupportBaitiao = if(productMainInfo?.isSupport == true) 1 else 0
        bookingDTO.promotionFlag = typeConst.holder6.isCxSelected
        bookingDTO.productId = productMainInfo?.productId
        bookingDTO.resourceDTOS = typeConst.holder1.getOrderResources()
        bookingDTO.orderInsuranceDTOS = typeConst.insuranceHolder.getVstInsurances()
        bookingDTO.orderInvoiceDTO = typeConst.holder7.getInvoice()
        bookingDTO.remark = typeConst.remarkHolder.buildRemarkText()
        bookingDTO.orderMailersDTO = typeConst.holder5.collectOrderMailer() //这是快递

        // The coupon, insurance, delivery and total amounts come from the last calculation. When
        // no calculation has arrived, these fields stay unset.
        calOrderAmount?.let {
            bookingDTO.totalPriceByCoupon = it!!.couponAmount.toString()
            bookingDTO.totalPriceByInsurance = it.insuranceAmount.toString()
            val deliverDTO = DeliverDTO()
            deliverDTO.deliveryPrice = it.expreeFee.toString()
            bookingDTO.deliverDTO = deliverDTO

            bookingDTO.totalPrice = it.orderAmount
            bookingDTO.lvpound = it.lvBangAmount
        }

        params.addIntParam("presaleStage", 1)
        params.addParam("reqDtos", JsonUtils.toJson(bookingDTO))
        // A logged-in user submits directly. Otherwise holder4 adds the contact parameters and the
        // alternate submit request is used. Both paths show the dialog, which showSubmitOrder
        // dismisses.
        if (UserManager.isLoggedIn(context)) {
            presenter.submitOrder(this, params)
        } else {
            typeConst.holder4.addContactParams(params)
            presenter.submitOrderAlt(this, params)
        }
        dialogShow(true)
    }
    
    // Rebuilds the price detail panel from the given amount, the order product name, holder1's
    // order detail and the insurance section's calculated insurances.
    private fun bindPriceDetail(calAmount: CalOrderAmount?) {
        val pricesDetails = SubOrderPriceDetails()
        pricesDetails.orderAmount = calAmount
        pricesDetails.orderNo = tempOrder?.orderProductDto?.name
        pricesDetails.subOrder = typeConst.holder1.buildOrderDetail()
        pricesDetails.insurances = typeConst.insuranceHolder.getCalculateInsuranceDTOs()
        priceDetailLayout.setPriceDetail(pricesDetails)
    }

    override fun showTravellerCheck(selectedCheckTraveller: NsCheckTraveller?) {
        this.checkPersons = selectedCheckTraveller?.passengerRequireInfos
        typeConst.holder4.setTraveller(selectedCheckTraveller)
        // Requirements reach the visitor section only when the list is non-empty. Contacts receive
        // the check result in every case, including null.
        if(hasCheckPersons()) { // 需要更多的信息
            typeConst.holder3.setClientChecks(selectedCheckTraveller?.passengerRequireInfos, selectedCheckTraveller?.travellerPrompt)
        }
    }

    private fun hasCheckPersons() = (checkPersons?.size ?: 0) > 0

    override fun showProvinceCities(list: ArrayList<ProvinceCityModel.CityItem>?) {
        typeConst.holder5.setCityList(list)
    }

    override fun showSubmitOrder(order: NsSubmitOrder?) {
        dialogDismiss()
        // A null order only dismisses the dialog and keeps the page open. Otherwise the payment
        // page opens with the new order id and this activity finishes.
        order?.let {
            val intent = Intent()
            val bundle = Bundle().apply {
                putString("from", "NsHsOrHp")
                putString("queryType", ORDER_CATEGORY.CATEGORY_TRAFFIC_NS.code)
                putString("orderId", it.orderId)
            }
            intent.putExtra("bundle", bundle)
            SchemaRouter.openSchemaWithIntent(context, "orderpay/BookOrderPayVSTActivity", intent)
            (context as Activity).finish()
        }
    }

    override fun showRoomTypes(hotelBeds: List<HotelBedTypeDTO>?) {
        typeConst.remarkHolder.setHotels(hotelBeds)
    }

    // Answers lookups from the sections. Type 3 returns holder1's people count. Type 5 fills the
    // contacts from the person and returns null. Type 2 returns the names of the valid visitors,
    // or null when there are none. Any other pair returns null.
    override fun resolve(type: Int, value: Any?): Any? {
        // 3: traveller count, 5: fill contact from a person, 2: traveller names
        return if (type == 3 && "getTraverCount" == value) {
            typeConst.holder1.getTotalPeople()
        } else if (type == 5 && value is PersonItem) {
            typeConst.holder4.fillFromPerson(value)
            null
        } else if (type == 2 && "travelNames" == value) {
            val persons = typeConst.holder3.validateVisitors()
            persons?.map { person -> person.receiverName }
        } else null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and the exit dialog is shown instead of finishing the activity
        // directly.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            RouteSensorsTracker.instance.trackDetailModuleClick(2, "顶部功能", "返回")
            bar_layout.showExitDialog()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so a login done on another screen hides the login prompt
        // when the user returns.
        if (UserManager.isLoggedIn(this)) {
            bar_layout.findViewById<TextView>(R.id.tv_login).visibility = View.GONE
            //登录状态 始终隐藏自动登录布局
            typeConst.holder4.hideCodeLayouts()
        } else {
            bar_layout.findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
        }
    }
}
