/*
 * Base presenter for a booking screen: each public method sends one request through the model,
 * parses the JSON reply into a CommonModel wrapper with a Gson type token, and hands the data, or
 * null, to the view. Traveller checks and amount calculations tag each call with a fresh UUID, so
 * only the latest reply is acted on. The traveller check result is ORed into the bit field state,
 * whose setter shows or hides the view's loading state once the required bits are present.
 * initialize must run before loadProvinceCities, which dismisses the dialog helper that initialize
 * creates.
 */
package com.alsaria.route.ns.book.base

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.LoadingDialogHelper
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.base.bean.ProvinceCityModel
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.HotelBedQueryConditionDTO
import com.alsaria.route.ns.bean.HotelBedTypeDTO
import com.alsaria.route.ns.bean.NSOrderContract
import com.alsaria.route.ns.bean.NsCheckTraveller
import com.alsaria.route.ns.bean.NsSubmitOrder
import com.alsaria.route.ns.bean.RopProductOrderInfoResponse
import java.util.UUID

/**
 * Subclasses choose through isTravellerRequired which of the two rules in the state setter
 * applies.
 */
abstract class BookBasePresenter<MODEL : RouteBookApi, VIEW : BookView>(model: MODEL) : ComponentHost<MODEL, VIEW>(model) {

    /**
     * These hold the ids of the most recent calcOrderAmount and checkTravellers calls; a reply
     * whose captured id no longer matches is ignored.
     */
    private var calcRequestId: String? = null
    private var checkRequestId: String? = null

    /**
     * True selects the traveller-only rule in the state setter; false selects the rule over the
     * combined masks.
     */
    abstract fun isTravellerRequired(): Boolean


    /**
     * Passes only orderInfo to the view, which gets null when the reply cannot be parsed or has no
     * data.
     */
    fun loadOrderInfo(context: Context, orderId: String?, productId: String?) {
        model.queryProductOrderInfo(context, orderId, productId, "inputOrder", object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<RopProductOrderInfoResponse>>(response, object : TypeToken<CommonModel<RopProductOrderInfoResponse>>() {

                }.type)
                view.showOrderInfo(model?.data?.orderInfo)
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {

            }
        })
    }

    fun checkTravellers(context: Context, params: HttpRequestParams) {
        // Each call replaces the previous id. If calls A and then B are in flight and A answers
        // last, A's callback sees B's id and returns without touching state or the view.
        val requestId = UUID.randomUUID().toString()
        checkRequestId = requestId
        model.checkTraveller(context, params, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                if (requestId != checkRequestId) {
                    return
                }
                val model: CommonModel<NsCheckTraveller>? = JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<NsCheckTraveller>>() {

                }.type)
                // Code 1 adds flagTravellerDefault, which is 2^32 + 2^12 and so also sets the
                // flagCheckFailed bit 2^32. Any other code, or a reply that cannot be parsed, adds
                // only 2^32. Either assignment runs the state setter.
                state = if (model?.code == 1) state or flagTravellerDefault else state or flagCheckFailed
                if (model != null) {
                    // The view hears only about parsed replies; the state change above happens
                    // either way.
                    view.showTravellerCheck(model.data)
                }
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                if (requestId != checkRequestId) {
                    return
                }
                // A transport failure marks the check as done but not passed, which the setter
                // turns into hideLoading unless 2^12 was set earlier.
                state = state or flagCheckFailed
            }
        })
    }

    fun calcOrderAmount(context: Context, params: HttpRequestParams) {
        // Uses the same latest-call-wins guard as checkTravellers, kept in calcRequestId.
        val requestId = UUID.randomUUID().toString()
        calcRequestId = requestId
        model.calcOrderAmount(context, params, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                if (calcRequestId != requestId) {
                    return
                }
                val model = JsonUtils.fromJsonType<CommonModel<CalOrderAmount>>(response, object : TypeToken<CommonModel<CalOrderAmount>>() {

                }.type)
                // This is reported as success even when parsing yields null. Code -18 also toasts
                // the server message.
                view.showCalcAmount(model?.data, true)
                if (model != null && model.code == -18) {
                    AppToast.showShort(context, model.message)
                }
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                if (calcRequestId != requestId) {
                    return
                }
                // Only transport failures reach the view with success false.
                view.showCalcAmount(null, false)
            }
        })
    }

    /**
     * Created in initialize from the view's context; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogHelper: LoadingDialogHelper
    /**
     * Every assignment, even of an unchanged value, re-runs the loading rules below. Within this
     * class, state only gains bits through or.
     */
    var state: Long = 0
        set(value) {
            field = value
            // Under the traveller rule nothing happens until bit 2^32 is set. After that, state
            // 2^32 alone hides loading, while 2^32 + 2^12 shows it.
            if (isTravellerRequired()) {
                if (isTravellerChecked()) {
                    if (isTravellerPassed())
                        view.showLoading()
                    else view.hideLoading()
                }
            }
            // The other rule waits until flagCalcPending (2^36 + 2^32) is fully set. It then shows
            // loading only if flagCalcCompleted, which equals flagCalcReady ORed with
            // flagTravellerDefault, is fully set, and hides it otherwise.
            if (!isTravellerRequired()) {
                if (isAllChecked()) {
                    if (isAllPassed()) {
                        view.showLoading()
                    } else {
                        view.hideLoading()
                    }
                }
            }
        }
    /**
     * Public so that callers can OR it into state; it has the same value as flagTravellerDoneAlt.
     */
    val flagTravellerDefault: Long = 4294971392
    private val flagCheckFailedCopy: Long = 4294967296
    private val flagTravellerDoneAlt: Long = 4294971392

    /**
     * These four tests are true only when every bit of the mask is set in state, not just one of
     * them.
     */
    private fun isTravellerPassed(): Boolean = (state and flagTravellerDoneAlt) == flagTravellerDoneAlt

    private fun isTravellerChecked(): Boolean = (state and flagCheckFailedCopy) == flagCheckFailedCopy

    private fun isAllPassed(): Boolean = (state and flagCalcCompleted) == flagCalcCompleted

    private fun isAllChecked(): Boolean = (state and flagCalcPending) == flagCalcPending

    override fun initialize() {
        dialogHelper = LoadingDialogHelper(view.context)
    }

    fun loadProvinceCities(context: Context) {
        model.queryOrderAddressCity(context, object : RequestCallback(this, false) {
            // Both outcomes dismiss the dialog helper, so it does not stay up after the reply.
            override fun onSuccess(response: String) {
                dialogHelper.dismiss()
                val model = JsonUtils.fromJson(response, ProvinceCityModel::class.java)
                val tree = model?.data
                // A non-empty tree goes to the view and ends the method. Otherwise a non-empty
                // server message is toasted with the failure icon, and an empty tree with no
                // message shows nothing.
                if (tree != null && !CollectionUtils.isEmpty(tree.tree)) {
                    view.showProvinceCities(tree.tree as ArrayList<ProvinceCityModel.CityItem>?)
                    return
                }
                if (model != null && !StringUtils.isEmpty(model.message)) {
                    ToastUtils.showToast(view.context, R.drawable.comm_face_fail, model.message, 1)
                }
            }

            override fun onFailure(errorCode: Int, error: Throwable) {
                dialogHelper.dismiss()
            }
        })
    }


    fun fetchOrderText(context: Context, params: HttpRequestParams) {
        model.queryExpreeFee(context, params, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<String>>(response, object : TypeToken<CommonModel<String>>() {

                }.type)
                // Data is forwarded only when present, because showOrderText takes a non-null
                // String.
                if (model != null && model.data != null) {
                    view.showOrderText(model.data)
                }
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {

            }
        })
    }

    fun submitOrder(context: Context, params: HttpRequestParams) {
        model.submitOrder(context, params, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<NsSubmitOrder>>(response, object : TypeToken<CommonModel<NsSubmitOrder>>() {

                }.type)
                // The view gets the parsed order, or null, first; a failure dialog may follow for
                // code -1.
                view.showSubmitOrder(model?.data)
                showOrderFailure(context, model)
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                view.showSubmitOrder(null)
            }
        })
    }

    /**
     * Handled exactly like submitOrder, differing only in the model call used.
     */
    fun submitOrderAlt(context: Context, params: HttpRequestParams) {
        model.submitQuickOrder(context, params, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<NsSubmitOrder>>(response, object : TypeToken<CommonModel<NsSubmitOrder>>() {

                }.type)
                view.showSubmitOrder(model?.data)
                showOrderFailure(context, model)
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                view.showSubmitOrder(null)
            }
        })
    }

    /**
     * The dialog appears only for code -1 with a non-empty message. Its confirm button gets
     * EmptyClickListener, and its cancel button closes the dialog and finishes the screen, so
     * context must be an Activity.
     */
    private fun showOrderFailure(context: Context, model: CommonModel<NsSubmitOrder>?) {
        if (model != null && model.code == -1 && !TextUtils.isEmpty(model.message)) {
            val dialog = CommonDialog(context, "抱歉，预订失败", model.message, EmptyClickListener)
            dialog.setCancelText("重新选择")
            dialog.setOkText("继续预订")
            dialog.setCancelTextColor(Color.parseColor("#888888"))
            dialog.setOkTextColor(Color.parseColor("#FF8800"))
            dialog.setCancelListener(CloseDialogListener(dialog, context))
            dialog.show()
        }
    }

    fun loadOrderContract(context: Context, orderId: String?) {
        model.queryOrderContract(context, orderId, object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {
                // Null reaches the view both on failure and when the reply has no contract data.
                view.showOrderContract(null)
            }

            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<NSOrderContract>>(response, object : TypeToken<CommonModel<NSOrderContract>>() {

                }.type)
                view.showOrderContract(model?.data)
            }
        })
    }

    fun loadRoomTypes(context: Context, queryCondition: List<HotelBedQueryConditionDTO>) {
        model.queryHotelRemark(context, queryCondition, object : RequestCallback(this, false) {
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType<CommonModel<HotelBedTypeDTO.RemarkHotelList>>(response, object : TypeToken<CommonModel<HotelBedTypeDTO.RemarkHotelList>>() {

                }.type)
                // Only the nested hotelBedTypes list is forwarded; a failed request leaves the
                // view unchanged.
                view.showRoomTypes(model?.data?.hotelBedTypes)
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {

            }
        })
    }

    /**
     * The public Default aliases expose masks that callers can OR into state. flagTravellerValid
     * is 2^36, and flagCalcReady is 2^36 + 2^16.
     */
    private val flagTravellerValid: Long = 68719476736
    val flagCheckFailed: Long = 4294967296
    private val flagSubmitPending: Long = 268435456
    private val flagLoading: Long = 1048576
    val flagTravellerValidDefault: Long = flagTravellerValid
    private val flagCalcReady: Long = 68719542272
    private val flagDialogShown: Long = 268435712
    private val flagCalcDone: Long = 1048577
    val flagCalcReadyDefault: Long = flagCalcReady
    private val flagCalcCompleted: Long = 73014513664
    private val flagCalcPending: Long = 73014444032
}
