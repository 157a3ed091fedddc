package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 提交订单
 */
data class NsSubmitOrder(
        val orderId : String?,
        val exchangeOrderId : String?,
        val orderDetailUrl : String?,
        val productName : String?,
        val isZeroPay : String?,
        val certConfirmStatus : String?
) : Serializable
