package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 产品详情页获取红包和可用优惠券
 */
data class NsProductUsableCoupon(
        val userCouponsProductResponse: List<UserCouponProductResponse>?,
        val validGoodIds: Set<String>?,
        val hongBaoUrl: String?,
        val received: Int,
        val totalCount: Int
) : Serializable
