/*
 * Presenter that loads a temporarily saved order and hands the parsed result to the view. It then
 * ORs a flag into the inherited state to record how loading ended.
 */
package com.alsaria.route.ns.book.hotelSceneBook

import android.content.Context
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.route.ns.bean.TempOrderBookingDTO
import com.alsaria.route.ns.book.base.BookBasePresenter

class TempOrderPresenter : BookBasePresenter<TempOrderRequest, TempOrderView>(TempOrderRequest()) {

    override fun isTravellerRequired() = false

    /**
     * 获取暂存订单信息
     */
    fun loadTempOrder(context: Context, tempOrderId: String?) {
        model.requestTempOrder(context, tempOrderId, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                val result = JsonUtils.fromJsonType<CommonModel<TempOrderBookingDTO?>>(response, TempOrderTypeToken().type)
                //暂存订单的结果获取
                val tempOrder = result?.data

                // The view is notified before state changes, and gets null when the response
                // carries no data.
                view.onTempOrderLoaded(tempOrder)
                // Missing data or a code other than 1 sets flagTravellerValidDefault. Only code 1
                // with data sets flagCalcReadyDefault. Because the flags are OR-ed in, bits set
                // earlier stay set.
                state = if (tempOrder == null || result?.code != 1) {//请求接口失败
                    state or flagTravellerValidDefault
                } else {//请求接口成功
                    state or flagCalcReadyDefault
                }
            }

            override fun onFailure(code: Int, error: Throwable?) {
                // A request failure sets the same flag as a failed response and does not notify
                // the view.
                state = state or flagTravellerValidDefault
            }
        })
    }
}
