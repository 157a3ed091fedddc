/*
 * Shows a coupon popup with a coupon list on the left and one coupon's detail on the right, and a
 * scrollable layout moves between the two panels. Both panels send claim requests back to
 * receiveCoupon through their receiveTask lambdas. Opening a coupon from the left panel scrolls
 * forward and binds it into the right panel, whose two callbacks scroll back or dismiss.
 * receiveCoupon posts the claim, shows the host activity's loading dialog around the request, and
 * on success marks the coupon as claimed and refreshes the left list before passing the response
 * to the caller's callback.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.view.View
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.uikit.view.ScrollableLayout
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketCouponVo
import com.alsaria.ticket.http.TicketUrlEnum
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 领券弹框
 */
class CouponPopupWindow(context: Context, private val categoryId: String, productId: String, productType: String,
                        goodsIds: List<String>) : BaseAnimPopupWindow(context) {

    init {
        rootView = View.inflate(context, R.layout.ticket_coupon_layout, null)
        setContentView(rootView)
        // A tap on the root view closes the popup and is also reported to the analytics helper.
        rootView.setOnClickListener { view: View? ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The left panel loads the coupons for these category, product and goods ids; its trailing
        // lambda lets it close the popup.
        rootView.findViewById<CouponLeftLayout>(R.id.left_layout).showCoupons(categoryId, productId, productType, goodsIds) { dismiss() }
        // Both panels share receiveCoupon, so a claim from either one goes through the same
        // request, toast and refresh path.
        rootView.findViewById<CouponLeftLayout>(R.id.left_layout).receiveTask = { ticketCouponVo: TicketCouponVo, callback: ApiCallback -> receiveCoupon(ticketCouponVo, callback) }
        rootView.findViewById<CouponRightLayout>(R.id.right_layout).receiveTask = { ticketCouponVo: TicketCouponVo, callback: ApiCallback -> receiveCoupon(ticketCouponVo, callback) }
        // Opening a coupon's detail scrolls to the right panel; there the first callback scrolls
        // back to the list and the second closes the popup.
        rootView.findViewById<CouponLeftLayout>(R.id.left_layout).detailTask = { ticketCouponVo: TicketCouponVo ->
            rootView.findViewById<ScrollableLayout>(R.id.scrollable_layout).scrollToNext()
            rootView.findViewById<CouponRightLayout>(R.id.right_layout).bindCoupon(ticketCouponVo,
                    {
                        rootView.findViewById<ScrollableLayout>(R.id.scrollable_layout).scrollToPrevious()
                    },
                    {
                        dismiss()
                    })
        }
    }

    /**
     * The callback is called only on an accepted claim, not on a rejection or a network failure.
     */
    private fun receiveCoupon(ticketCouponVo: TicketCouponVo, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("couponId", ticketCouponVo.couponId)
        params.addParam("receiveId", ticketCouponVo.receiveId)
        params.addParam("couponSourceType", "APP_DETAIL")
        params.addParam("couponSource", categoryId)
        // The endpoint is chosen by appending the enum's method and version as query parameters.
        val url: String = "https://m.travel.example/usso/router/rest.do?method=" + TicketUrlEnum.TICKET_RECEIVE_COUPON.method +
                "&version=" + TicketUrlEnum.TICKET_RECEIVE_COUPON.version
        // Both onSuccess and onFailure hide the loading dialog again, so every finished request
        // clears it.
        updateLoading(true)
        ApiProvider.requestUrl(context, url, params, object : ApiCallback(false) {
            override fun onSuccess(response: String?) {
                updateLoading(false)
                // A response that cannot be parsed into a map gives null and is handled as a
                // failure.
                val map: Map<String?, Any?>? = JsonUtils.fromJsonType(response, object : TypeToken<HashMap<String?, Any?>?>() {}.type)
                val success: Map<String?, Any?>? = if (map != null) {
                    // A claim counts as accepted only when code equals the string "1" and data is
                    // the boolean true; for example, code "1" with data false takes the failure
                    // branch and shows the server's message.
                    if (map["code"] == "1" && map["data"] == true) {
                        map
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (success != null) {
                    // The coupon is marked as not claimable before the refresh, so the left list
                    // redraws it as claimed.
                    ticketCouponVo.canReceive = false
                    rootView.findViewById<CouponLeftLayout>(R.id.left_layout).refresh()
                    callback.onSuccess(response)
                    success["message"]?.let { ToastUtils.showMessage(context, it.toString(), true) }
                } else {
                    // A failure toast prefers the server's message and falls back to the fixed
                    // text.
                    if (map != null && map["message"] != null) {
                        ToastUtils.showMessage(context, map["message"].toString(), false)
                    } else {
                        ToastUtils.showMessage(context, "领取失败", false)
                    }
                }
            }

            override fun onFailure(status: Int, error: Throwable?) {
                updateLoading(false)
                ToastUtils.showMessage(context, "领取失败", false)
            }
        })
    }

    /**
     * 显示或隐藏loading
     */
    private fun updateLoading(show: Boolean) {
        // The loading dialog is shown only when the context is an LvmmBaseActivity; in any other
        // context there is no indicator.
        if (context is LvmmBaseActivity) {
            if (show) {
                (context as LvmmBaseActivity).dialogShow(true)
            } else {
                (context as LvmmBaseActivity).dialogDismiss()
            }
        }
    }

    override fun getAnimHeight(): Int {
        // Example: a 2000px screen, 65dp at density 3 (195px) and a window top of 0 give 1805px.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65) + DisplayUtils.getWindowRect(context).top
    }
}
