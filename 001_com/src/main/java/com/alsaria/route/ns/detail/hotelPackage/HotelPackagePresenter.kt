/*
 * Loads hotel-package detail data for the view. Each load method sends one request through the
 * HotelPackageRequest model and parses the JSON into a CommonModel with a Gson TypeToken subclass.
 * It then passes the data, or null, to HotelPackageView. The calls do not depend on each other and
 * share no state. On failure, the calendar and package loads send null to the view, the remind
 * update sends false, and the remind-status and presale-info loads do nothing. Remind status is
 * coded as "0" for on and "1" for off.
 */
package com.alsaria.route.ns.detail.hotelPackage

import android.content.Context
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.ns.bean.NsHotelPackageResources
import com.alsaria.route.ns.bean.NsPriceCalendar
import com.alsaria.route.ns.bean.PresaleState
import com.alsaria.route.ns.bean.ProductPresaleDTO
import com.alsaria.route.ns.bean.RemindUserInfo
import com.alsaria.route.ns.detail.base.NsProductDetailPresenter

class HotelPackagePresenter :
    NsProductDetailPresenter<HotelPackageRequest, HotelPackageView>(HotelPackageRequest()) {

    override fun onDetach() {


    }

    fun loadPriceCalendar(context: Context, productId: String?) {
        model.queryPriceCalendar(context,productId,object : RequestCallback(this,false){
            override fun onSuccess(response: String?) {
                // This local model hides the presenter's model property inside the callback. A
                // missing body or missing data reaches the view as null.
                var model = JsonUtils.fromJsonType(response, PriceCalendarToken().type) as CommonModel<NsPriceCalendar>?
                view.showPriceCalendar(model?.data?.priceList)
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showPriceCalendar(null)
            }

        })
    }

    /**
     * isPresale is passed as the last argument to requestPackageGoods, which turns it into the
     * presaleStage parameter.
     */
    fun loadHotelPackages(context: Context, productId: String?,saleDate: String?,isPresale: Boolean) {
        model.requestPackageGoods(context,productId,saleDate,object : RequestCallback(this,false){
            override fun onSuccess(response: String?) {
                var  model = JsonUtils.fromJsonType(response, ProductPackageResourcesToken().type) as CommonModel<NsHotelPackageResources>?
                view.showHotelPackages(model?.data?.productPackageHotelDTOS)
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showHotelPackages(null)
            }

            },isPresale)
    }

    fun loadRemindStatus(context: Context,productId: String?,uniqueKey: String?) {
       val  params = HttpRequestParams()
        params.addParam("productId",productId)
        params.addParam("uniqueKey",uniqueKey)
        model.queryPresaleRemindState(context,params,object : RequestCallback(this,false){
            override fun onSuccess(response: String?) {
                val  model = JsonUtils.fromJsonType(response, RemindStatusToken().type) as CommonModel<RemindUserInfo>?
               model?.data?.status?.let {
                   view.showRemindStatus(it == "0")
               }
            }

            override fun onFailure(code: Int, error: Throwable?) {
            }

        })
    }

    fun updatePresaleRemind(context: Context, productId: String?, uniqueKey: String?, presaleRemindId: String?, remind: Boolean) {
        val  params = HttpRequestParams()
        params.addParam("productId",productId)
        params.addParam("uniqueKey",uniqueKey)
        params.addParam("presaleRemindId",presaleRemindId)
        // Uses the same coding that loadRemindStatus reads: true sends "0" and false sends "1".
        params.addParam("status",if(remind) "0" else "1")
        model.updatePresaleRemindState(context,params,object : RequestCallback(this,false){
            override fun onSuccess(response: String?) {
                val  model = JsonUtils.fromJsonType(response, PresaleStateToken().type) as CommonModel<PresaleState>?
                view.showPresaleResult(model?.data?.result ?: false,model?.data?.resultText)
            }

            override fun onFailure(code: Int, error: Throwable?) {
                view.showPresaleResult(false,null)
            }

        })

    }

    fun loadPresaleInfo(context: Context, productId: String?) {
        val  params = HttpRequestParams()
        params.addParam("productId",productId)
        model.queryPresale(context,params,object : RequestCallback(this,false){
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType(response, PresaleProductToken().type) as CommonModel<ProductPresaleDTO>?
                view.showPresaleInfo(model?.data)
            }

            // On failure the view is not told, so it keeps whatever it already shows.
            override fun onFailure(code: Int, error: Throwable?) {

            }

        })
    }
}
