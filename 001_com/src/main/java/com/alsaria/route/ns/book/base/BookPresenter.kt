/*
 * Runs the network calls of a booking screen. Each public method sends one request through the
 * model, parses the JSON string into a CommonModel with a Gson TypeToken, and passes the result to
 * the view. The requestTag field links the calculations started by calcOrderAmount, so that only
 * the latest one updates the view. The two submit methods call different model requests but handle
 * results the same way, and both can show the same failure dialog.
 */
package com.alsaria.route.ns.book.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.LoadingDialogHelper
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.NsSubmitOrder
import com.alsaria.route.ns.bean.RopProductOrderInfoResponse
import java.util.UUID

abstract class BookPresenter<MODEL : RouteBookApi, VIEW : BookCommonView>(model: MODEL) :
    ComponentHost<MODEL, VIEW>(model) {
    // Tag of the latest amount calculation; stale responses are ignored
    private var requestTag: String? = null
    /**
     * This helper is built from view.getContext(), so the view must already be attached when
     * initialize runs.
     */
    override fun initialize() {
        loadingDialog = LoadingDialogHelper(view.getContext())
    }

    fun loadInputOrder(context: Context, flag: String?, orderId: String?) {
        model.queryProductOrderInfo(context, flag, orderId,"inputOrder", object : RequestCallback(this,false) {

            override fun onSuccess(data: String?) {
                // A parse that yields null still reaches the view, because the safe calls turn it
                // into null order info.
                val commonModel = JsonUtils.fromJson<CommonModel<RopProductOrderInfoResponse>>(data, OrderInfoType().type)
                view.showOrderInfo(commonModel?.data?.orderInfo)
            }

            override fun onFailure(errorCode: Int, errorMessage: Throwable?) {


            }
        })
    }

    fun loadHotelPackageDetail(loadingLayout1: LoadingLayout1?,productId: String?, goods_id:String?, from_date: String?, end_date:String?, searchParam:String?, isDiffDest:String?, task:((t:NsHotelPackageDetailInfo)->Unit)) {
        model.queryHotelPackageDetail(loadingLayout1,null,productId,goods_id,from_date,end_date,searchParam,isDiffDest, object : RequestCallback(this,false) {
            override fun onSuccess(data: String?) {
                val commonModel = JsonUtils.fromJson<CommonModel<NsHotelPackageDetailInfo>>(data, HotelPackageDetailType().type)
                // The task runs only when the parsed body carries data. A failed parse, a body
                // without data, or a network failure gives the caller no callback at all.
                commonModel?.data?.let(task)
            }

            override fun onFailure(errorCode: Int, errorMessage: Throwable?) {

            }
        })
    }


    fun calcOrderAmount(context: Context, requestParams: HttpRequestParams) {
        // Suppose call A sets requestTag to "a" and call B then sets it to "b". When A's response
        // arrives, "b" does not equal "a", so A is dropped and only B reaches the view.
        val tag = UUID.randomUUID().toString()
        requestTag = tag
        model.calcOrderAmount(context, requestParams, object : RequestCallback(this,false) {

            override fun onSuccess(data: String?) {
                if (requestTag == tag) {
                    val commonModel = JsonUtils.fromJson<CommonModel<CalOrderAmount>>(data, CalOrderAmountType().type)
                    view.showCalcAmount(commonModel?.data, true)
                    // With code -18 the amount is still passed to the view first, and the server
                    // message is then shown as a toast as well.
                    if (commonModel != null && commonModel.code == -18) {
                        AppToast.showShort(context, commonModel.message)
                    }

                }

            }
            override fun onFailure(errorCode: Int, errorMessage: Throwable?) {
                if (requestTag == tag) {
                    // A failure from the latest request reports null with false. A success passes
                    // true.
                    view.showCalcAmount(null, false)
                }
            }
        })
    }

    fun submitOrder(context: Context,requestParams: HttpRequestParams){
        model.submitPreBookOrder(context,requestParams,object :RequestCallback(this,false){

            override fun onSuccess(data: String?) {
                val commonModel = JsonUtils.fromJson<CommonModel<NsSubmitOrder>>(data, SubmitOrderType().type)
                view.showSubmitOrder(commonModel?.data)
                // The view receives the parsed data, or null, before the dialog check runs. The
                // dialog is only an extra step for code -1.
                showOrderFailedDialog(context, commonModel)
            }

            override fun onFailure(errorCode: Int, errorMessage: Throwable?) {
                view.showSubmitOrder(null)
            }

        })
    }

    /**
     * This handles results the same way as submitOrder but sends the request through the model's
     * quick-order call.
     */
    fun submitCombinedOrder(context: Context,requestParams: HttpRequestParams){
        model.submitPreBookQuickOrder(context,requestParams,object :RequestCallback(this,false){

            override fun onSuccess(data: String?) {
                val commonModel = JsonUtils.fromJson<CommonModel<NsSubmitOrder>>(data, SubmitCombinedOrderType().type)
                view.showSubmitOrder(commonModel?.data)
                showOrderFailedDialog(context, commonModel)
            }

            override fun onFailure(errorCode: Int, errorMessage: Throwable?) {
                view.showSubmitOrder(null)
            }

        })
    }

    private fun showOrderFailedDialog(context: Context, commonModel: CommonModel<NsSubmitOrder>?) {
        // All three conditions must hold: the model parsed, the code is -1 and the message is not
        // empty. Otherwise the view result is the only feedback.
        if (commonModel != null && commonModel.code == -1 && !TextUtils.isEmpty(commonModel.message)){
            val commonDialog = CommonDialog(context, "抱歉，预订失败", commonModel.message, NoOpClickListener)
            commonDialog.setCancelText("重新选择")
            commonDialog.setOkText("继续预订")
            commonDialog.setCancelTextColor(Color.parseColor("#888888"))
            commonDialog.setOkTextColor(Color.parseColor("#FF8800"))
            // The cancel action closes the dialog and finishes the screen. This needs the context
            // to be an Activity, otherwise the cast throws.
            commonDialog.setCancelListener(DismissActivityListener(commonDialog,context))
            commonDialog.show()
        }
    }

    private var loadingDialog: LoadingDialogHelper? = null
    /**
     * Each subclass captures its full generic type at runtime, which Gson needs because of type
     * erasure. SubmitOrderType and SubmitCombinedOrderType capture the same type.
     */
    class CalOrderAmountType : TypeToken<CommonModel<CalOrderAmount>>()
    class OrderInfoType :TypeToken<CommonModel<RopProductOrderInfoResponse>>()
    class HotelPackageDetailType : TypeToken<CommonModel<NsHotelPackageDetailInfo>>()
    class SubmitOrderType :TypeToken<CommonModel<NsSubmitOrder>>()
    class SubmitCombinedOrderType :TypeToken<CommonModel<NsSubmitOrder>>()


    private class DismissActivityListener(private val dialog: CommonDialog, private val context: Context) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
            (context as Activity).finish()
        }

    }


    /**
     * This is a stateless singleton, so every dialog can share the one instance.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }
}
