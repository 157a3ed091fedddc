/*
 * Holds the amounts computed for an order as one immutable Serializable value, with nested
 * resource, preferential, coupon, point and insurance details that may each be null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * As a data class it gets equals, hashCode, toString and copy over every constructor field. Java
 * serialization also writes the nested objects, so their types must be Serializable too.
 */
data class CalOrderAmount(
        val cancelInsuranceIsChanged: Int, //取消保险标志位
        val orderAmount: Double,
        val disCountAmount: Double,//营销活动优惠的金额
        val preferentialAmount: Double,
        val disableCoupon: Boolean,
        val availableCouponNum: Int,//可用的优惠券个数
        val couponAmount: Double,//优惠券价格
        val additionAmoount: Double,//加价
        val insuranceAmount: Double,
        val isCouponsMutex: Int,
        val optimal: Boolean,//是否使用最优惠条件
        val calculateResources: List<CalculateResourceDTO>?,
        val productPreferentials: List<ProductPreferentialDTO>?,
        val activityCouponTrans: ActivityCouponTransDTO?,
        val expreeFee: Int,
        val resourceTotalAmount: Long,//总资源
        val lvBangAmount: Double,
        val lvBangPointTrans: LvBangPointTransDTO?,
        val discountsType: Int,
        val fillpricel: Int,
        val fillpriceDesc: String?,
        val productInsuranceInfoList: List<ProductInsuranceInfoDTO>?,
        val specialInsuranceDesc: String?,
        val fillAmount: Double?
) : Serializable
