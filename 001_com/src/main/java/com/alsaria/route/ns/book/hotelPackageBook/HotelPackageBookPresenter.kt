/*
 * Drives the hotel-package booking page: each fetch method sends one request through the
 * HotelPackageBookRequests model, parses the JSON reply into a CommonModel of the expected bean,
 * and passes the data either to the view or to a callback from the caller. Product resources and
 * circus acts store the date of their newest request in a field and drop replies whose date no
 * longer matches, so only the latest reply reaches the page. Most failures are ignored; only
 * fetchProductResources, fetchCircusActs and fetchPackageResources pass a failure onward.
 */
package com.alsaria.route.ns.book.hotelPackageBook

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.NsHotelPackageResources
import com.alsaria.route.ns.bean.NsPriceCalendar
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.bean.PresaleOrderDTOWrap
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.bean.TicketUseDateDTO
import com.alsaria.route.ns.book.base.BookBasePresenter

/**
 * 酒店套餐 下单页 Presenter
 */
class HotelPackageBookPresenter : BookBasePresenter<HotelPackageBookRequests,HotelPackageBookView>(HotelPackageBookRequests()){
    /**
     * Date of the most recent product-resources request; success replies for any other date are
     * discarded.
     */
    private var departureDate: String = ""

    /**
     * A parse result of null still reaches the view as null, while a failed request shows nothing
     * at all.
     */
    fun fetchPresaleOrder(context: Context, productId: String?, productPackageId: String?, orderId: String?, saleDate: String?) {
        model.requestPresaleOrder(context, orderId, productId, productPackageId, saleDate, object : RequestCallback(this@HotelPackageBookPresenter, false) {
            override fun onSuccess(data: String?) {
                // This local model shadows the presenter's request model and is nullable, so each
                // step below is guarded with ?.
                val model: CommonModel<PresaleOrderDTOWrap>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<PresaleOrderDTOWrap>>() {}.type)
                view.showPresaleOrder(model?.data)
            }

            override fun onFailure(code: Int, msg: Throwable?) {}
        })
    }


    /***
     * 查询价格日历
     *
     */
    fun fetchPriceCalendar(context: Context, productId: String?, productPackageId: String?, callback: (ArrayList<DayPriceDTO>, String?) -> Unit) {
        // The callback runs only when priceList is non-empty; an empty or missing list, or a
        // failed request, leaves the caller without any call.
        model.requestPriceCalendar(context, productId, productPackageId, object : RequestCallback(this@HotelPackageBookPresenter, false) {
            override fun onSuccess(data: String?) {
                val model: CommonModel<NsPriceCalendar>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<NsPriceCalendar>>() {}.type)
                val priceList = model?.data?.priceList
                if (CollectionUtils.isNotEmpty(priceList)) {
                    // The non-null assertions depend on the isNotEmpty check above being false for
                    // a null list.
                    callback(model!!.data!!.priceList!!, model.data!!.fillpriceDesc)
                }
            }

            override fun onFailure(code: Int, msg: Throwable?) {}
        })
    }

    /***
     * 根据departureDate查询商品资源
     *
     */
    fun fetchProductResources(context: Context, info: NsProductMainInfo?, dto: ProductPackageHotelDTO?, departureDate: String?, colorDescTime: Boolean, task: () -> Unit) {
        // A null date sends no request and never runs task.
        if (departureDate != null) {
            // Set before sending, so a later call replaces it. Example: calls for "A" and then
            // "B"; if A's reply arrives after B was sent, the field holds "B" and A's reply is
            // dropped without running task.
            this@HotelPackageBookPresenter.departureDate = departureDate
            model.requestProductResources(context, info, dto, departureDate, object : RequestCallback(this@HotelPackageBookPresenter, false) {
                override fun onSuccess(data: String?) {
                    if (this@HotelPackageBookPresenter.departureDate == departureDate) {//保证最新的请求
                        val model: CommonModel<NsProductResource>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<NsProductResource>>() {}.type)
                        val optionalResources = model?.data?.optionalResources
                        //附加票种
                        if (CollectionUtils.isNotEmpty(optionalResources?.ticketSegmentDTOS)) {
                            // The view receives task and decides when to run it; with no extra
                            // ticket segments, task runs here straight away.
                            view.showProductResources(model!!.data!!, colorDescTime, task)
                        } else {
                            task()
                        }
                    }
                }

                // Unlike the success path, a failure runs task without comparing dates, so a stale
                // failure still triggers it.
                override fun onFailure(code: Int, msg: Throwable?) {
                    task()
                }
            })
        }
    }

    /**
     * Date of the most recent circus-acts request, compared in the same way as departureDate.
     */
    private var useDate: String? = null

    /***
     * 查询精彩表演
     */
    fun fetchCircusActs(loadLayout: LoadingLayout1, useDate: String?, goodsId: String?, callback: (String?, List<CircusActInfoDTO>?) -> Unit) {
        // A null goodsId sends nothing, so the callback is never called.
        if (goodsId != null) {
            this@HotelPackageBookPresenter.useDate = useDate
            model.requestCircusActs(loadLayout, useDate, listOf(goodsId), object : RequestCallback(this@HotelPackageBookPresenter, false) {
                override fun onSuccess(data: String?) {
                    if (this@HotelPackageBookPresenter.useDate == useDate) {//保证最新的请求
                        val model: CommonModel<TicketUseDateDTO>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<TicketUseDateDTO>>() {}.type)
                        // An empty list counts as none: a success reply with no acts skips the
                        // callback, whereas a failure calls it with null.
                        val circusActInfoDTOS = model?.data?.circusActInfoDTOS.takeIf { !it.isNullOrEmpty() }
                        if (null != circusActInfoDTOS) {
                            callback(goodsId, circusActInfoDTOS)
                        }
                    }
                }

                override fun onFailure(code: Int, msg: Throwable?) {
                    if (this@HotelPackageBookPresenter.useDate == useDate) {//保证最新的请求
                        callback(goodsId, null)
                    }
                }
            })
        }
    }


    /**
     * 拉取产品详情
     */
    fun fetchHotelPackageDetail(context: Context, productId: String?, productPackageId: String?, saleDate: String?, adultNum: String?, childNum: String?, productType: String?) {
        // Sends no loading layout and passes the context; the variant below does the opposite.
        model.queryHotelPackageDetail(null,context, productId, productPackageId, saleDate, adultNum, childNum, productType, object : RequestCallback(this@HotelPackageBookPresenter, false) {
            override fun onSuccess(data: String?) {
                val model: CommonModel<NsHotelPackageDetailInfo>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<NsHotelPackageDetailInfo>>() {}.type)
                model?.data?.let { view.showHotelPackageDetail(it) }
            }

            override fun onFailure(code: Int, msg: Throwable?) {


            }
        })
    }

    /**
     * Same detail query, but the parsed detail goes to task instead of the view; if the request
     * fails or returns no data, task never runs.
     */
    fun fetchHotelPackageDetailWithTask(loadingLayout:LoadingLayout1, productId: String?, productPackageId: String?, saleDate: String?, adultNum: String?, childNum: String?, productType: String?, task: (NsHotelPackageDetailInfo) -> Unit) {
        model.queryHotelPackageDetail(loadingLayout,null,productId, productPackageId, saleDate, adultNum, childNum, productType, object : RequestCallback(this@HotelPackageBookPresenter, false) {
            override fun onSuccess(data: String?) {
                val model: CommonModel<NsHotelPackageDetailInfo>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<NsHotelPackageDetailInfo>>() {}.type)
                model?.data?.let { task(it) }
            }

            override fun onFailure(code: Int, msg: Throwable?) {


            }
        })
    }

    /***
     * 下单页线路资源信息
     */
    fun fetchPackageResources(context: Context,productId: String?, saleDate: String?, productPackageId: String?){
        // The view is always called here, with null when the request fails or the reply has no
        // hotel list.
        model.requestPackageGoods(context, productId, saleDate, productPackageId, object : RequestCallback(this@HotelPackageBookPresenter, false) {
            override fun onSuccess(data: String?) {
                val model: CommonModel<NsHotelPackageResources>? = JsonUtils.fromJson(data, object : TypeToken<CommonModel<NsHotelPackageResources>>() {}.type)
                view.showPackageResources(model?.data?.productPackageHotelDTOS)
            }

            override fun onFailure(code: Int, msg: Throwable?) {
                view.showPackageResources(null)
            }
        })

    }

    /**
     * Returns true whatever the product or state.
     */
    override fun isTravellerRequired() = true

}
