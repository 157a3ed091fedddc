/*
 * Shows an animated popup where the user can receive coupons for a product or slide over to one
 * coupon's detail. The left layout lists the coupons and the right layout shows one detail. Both
 * send receive actions through receiveCoupon. That method posts the request, toggles the host
 * activity's loading dialog and, on success, marks the coupon as no longer receivable and
 * refreshes the left list. productInfo.isReceiveCoupon is cleared before each request and set
 * again only after a confirmed success.
 */
package com.alsaria.route.ns.view

import android.content.Context
import android.view.View
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.NsCouponDetail
import com.alsaria.route.ns.bean.NsProductMainInfo

class CouponPopupWindow(context: Context, private val productInfo: NsProductMainInfo, goodsIds: List<String>) : BaseAnimPopupWindow(context) {
    init {
        rootView = View.inflate(context, R.layout.ns_coupon_layout, null)
        setContentView(rootView)
        // The top padding of one fifth of the screen height leaves an empty band above the
        // content, and taps reaching the root view there close the popup.
        rootView.setPadding(0, DisplayUtils.getScreenHeight(context) / 5, 0, 0)
        rootView.setOnClickListener { dismiss() }

        // The list gets the product, the goodsIds and a close action that dismisses the popup.
        rootView.findViewById<NsCouponLeftLayout>(R.id.left_layout).showCoupons(productInfo, goodsIds) { dismiss() }
        rootView.findViewById<NsCouponLeftLayout>(R.id.left_layout).receiveTask = { coupon, callback -> receiveCoupon(coupon, callback) }
        rootView.findViewById<NsCouponRightLayout>(R.id.right_layout).receiveTask = { coupon, callback -> receiveCoupon(coupon, callback) }
        // Opening a detail slides the scrollable layout to its next page and fills the right
        // layout. That layout's back action slides to the previous page, and its close action
        // dismisses the popup.
        rootView.findViewById<NsCouponLeftLayout>(R.id.left_layout).detailTask = {
            rootView.findViewById<CouponScrollableLayout>(R.id.scrollable_layout).scrollToNext()
            rootView.findViewById<NsCouponRightLayout>(R.id.right_layout).bindCouponDetail(it, { rootView.findViewById<CouponScrollableLayout>(R.id.scrollable_layout).scrollToPrevious() }) { dismiss() }
        }
    }

    override fun getAnimHeight(): Int {
        // Equals the screen height minus 65dp plus the top of the visible window rect. For
        // example, 2000 − 195 (65dp at density 3) + 60 gives 1865.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dip2px(65) + DisplayUtils.getWindowVisibleRect(context).top
    }

    private fun receiveCoupon(coupon: NsCouponDetail, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("couponId", coupon.couponId)
        params.addParam("receiveId", coupon.receiveId)
        params.addParam("couponSourceType", "APP_DETAIL")
        params.addParam("couponSource", productInfo.vstSubCategory)
        showDialog(true)
        productInfo.isReceiveCoupon = false
        ApiProvider.request(context, RouteUrls.NS_RECEIVE_COUPON, params, object : ApiCallback(false) {

            override fun onSuccess(response: String?) {
                showDialog(false)
                // Success needs code equal to the string "1" and data equal to true. Anything else
                // shows the server message if present, or a generic failure toast.
                val map =  JsonUtils.fromJsonType(response, ResponseMapToken().type) as HashMap<*, *>?
                if (map != null && map["code"] == "1" && map["data"] == true) {
                    coupon.canReceive = false
                    rootView.findViewById<NsCouponLeftLayout>(R.id.left_layout).refreshAdapter()
                    // The caller's callback hears only about success. Parse failures and network
                    // failures never reach it.
                    callback.onSuccess(response)
                    map["message"]?.let { ToastUtils.showMessage(context, it.toString(), true) }
                    productInfo.isReceiveCoupon = true
                } else {
                    if (map != null && map["message"] != null) {
                        ToastUtils.showMessage(context, map["message"].toString(), false)
                    } else {
                        ToastUtils.showMessage(context, "领取失败", false)
                    }
                }
            }

            override fun onFailure(status: Int, error: Throwable?) {
                showDialog(false)
                ToastUtils.showMessage(context, "领取失败", false)
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // Also hides the loading dialog, so it is not left showing if the popup closes during a
        // request.
        showDialog(false)
    }
    private fun showDialog(show: Boolean) {
        // Only an LvmmBaseActivity host has the loading dialog; any other context skips it.
        if (context is LvmmBaseActivity) {
            if (show)
                (context as LvmmBaseActivity).dialogShow(true)
            else
                (context as LvmmBaseActivity).dialogDismiss()
        }
    }

}
