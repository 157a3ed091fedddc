/*
 * Drives the hotel-scene product detail screen. Each load method asks HotelSceneApi for data,
 * parses the JSON reply into CommonModel with a Gson type token, and hands the result to
 * HotelSceneView. A reply counts as good only when its code is 1 and its data is present. Any
 * other outcome reaches the view as null data plus a status number, and that number means
 * different things in different methods, so check each method before changing the view. Resource
 * replies are adjusted in place by fillTicketUseDates before the view receives them.
 */
package com.alsaria.route.ns.detail.hotelScene

import android.content.Context
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.NsPriceCalendar
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.bean.TempOrderBookingDTO
import com.alsaria.route.ns.bean.TicketUseDateDTO
import com.alsaria.route.ns.detail.base.NsProductDetailPresenter

class HotelScenePresenter : NsProductDetailPresenter<HotelSceneApi, HotelSceneView>(HotelSceneApi()) {

    /**
     * Does nothing, so requests this presenter started are not cancelled when it detaches.
     */
    override fun onDetach() {

    }

    fun loadProductMainInfo(layout: LoadingLayout1, productId: String?) {
        model.fetchProductMainInfo(layout, productId, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                // Shadows the presenter's model field: inside this callback, model means the
                // parsed reply, which is nullable.
                val model = JsonUtils.fromJsonType<CommonModel<NsProductMainInfo>>(json,
                        ProductMainInfoTypeToken().type)
                // Passes data on without checking code, so a reply with a non-1 code still shows
                // whatever data it carries; a failed request shows null.
                view.showProductInfo(model?.data)
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showProductInfo(null)
            }
        })
    }

    fun loadPriceCalendar(context: Context, productId: String?) {
        model.queryPriceCalendar(context, productId, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<NsPriceCalendar>>(json,
                        PriceCalendarTypeToken().type)
                // Status 0 means the list is present; 2 means code 1 but no priceList; 1 covers
                // any other code, an unparsed reply, or a failed request.
                if (model?.code == 1) {
                    val priceList = model.data?.priceList
                    if (priceList != null) {
                        view.showDayPrices(priceList, 0, null)
                    } else {
                        view.showDayPrices(null, 2, model.message)
                    }
                } else {
                    if (model != null) {
                        view.showDayPrices(null, 1, model.message)
                    } else {
                        view.showDayPrices(null, 1, null)
                    }
                }
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showDayPrices(null, 1, null)
            }
        })
    }

    fun loadProductResources(context: Context, productId: String?, param: HttpRequestParams) {
        model.fetchProductResources(context, productId, param, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<NsProductResource>>(json,
                        ProductResourceTypeToken().type)
                if (model?.code == 1) {
                    val data = model.data
                    if (data != null) {
                        val optionalResources = data.optionalResources
                        // Runs before showResource so the view receives tickets that are already
                        // adjusted.
                        fillTicketUseDates(optionalResources?.ticketSegmentDTOS)
                        view.showResource(data, 0, null)
                    } else {
                        // Here code 1 with null data maps to status 1, and an unparsed reply or a
                        // failed request maps to 2, which is the reverse of the price calendar's
                        // numbering.
                        view.showResource(null, 1, model.message)
                    }
                } else {
                    if (model != null) {
                        view.showResource(null, 1, model.message)
                    } else {
                        view.showResource(null, 2, null)
                    }
                }
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showResource(null, 2, null)
            }
        })
    }

    /**
     * Changes the tickets in place. A null list does nothing, and groups with an empty or null
     * ticket list are skipped.
     */
    private fun fillTicketUseDates(list: List<ScenicTicketResourceDTO>?) {
        // The !! on the next line holds because this filter keeps only groups with non-empty
        // lists.
        list?.filter { CollectionUtils.isNotEmpty(it.ticketResourceDTOS) }
                ?.flatMap { it.ticketResourceDTOS!! }
                ?.forEach {
                    it.isShowAll = true
                    if (it.maxBookPerson == 0) {
                        // A cap of 0 becomes Int.MAX_VALUE, so it never limits the booking count.
                        it.maxBookPerson = Int.MAX_VALUE
                    }
                    // Replaced rather than appended to, so running this again on the same tickets
                    // does not duplicate their dates.
                    it.ticketUseDates = mutableListOf()
                    it.dockTicketPriceCalendarResultDTO?.forEach { calendar ->
                        val dto = TicketUseDateDTO()
                        var specDate = calendar.specDate
                        // keep only the date part of the spec date
                        specDate = if (specDate != null && specDate.length > 10) {
                            // For example, a 19-character date-time string keeps only its first 10
                            // characters; null, or a string of 10 characters or fewer, passes
                            // through unchanged.
                            specDate.substring(0, 10)
                        } else {
                            specDate
                        }
                        dto.useDate = specDate
                        (it.ticketUseDates as ArrayList<TicketUseDateDTO>).add(dto)
                    }
                }
    }

    fun loadCalOrderAmount(context: Context, param: HttpRequestParams) {
        model.fetchCalOrderAmount(context, param, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<CalOrderAmount>>(json,
                        CalOrderAmountTypeToken().type)
                // Only code 1 with data shows the amount; any other reply gives status 1, and a
                // failed request gives status 0.
                if (model?.code == 1 && model.data != null) {
                    view.showOrderAmount(model.data)
                } else {
                    view.showStatus(1, null)
                }
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showStatus(0, null)
            }
        })
    }

    fun createTempOrder(context: Context, param: HttpRequestParams) {
        model.createTempOrder(context, param, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<TempOrderBookingDTO>>(json,
                        TempOrderBookingTypeToken().type)
                if (model?.code == 1) {
                    val data = model.data
                    if (data != null) {
                        // Only the temp order code reaches the view. The status numbers follow
                        // loadProductResources: 1 for errors the server reports, 2 for an unparsed
                        // reply or a failed request.
                        view.showGoodsDates(data.tempOrderCode, 0, null)
                    } else {
                        view.showGoodsDates(null, 1, model.message)
                    }
                } else {
                    if (model != null) {
                        view.showGoodsDates(null, 1, model.message)
                    } else {
                        view.showGoodsDates(null, 2, null)
                    }
                }
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showGoodsDates(null, 2, null)
            }
        })
    }

}
