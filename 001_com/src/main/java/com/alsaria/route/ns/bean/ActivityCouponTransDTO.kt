/*
 * Holds one coupon's id, code, price, source, activity and name, all nullable Strings that default
 * to null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ActivityCouponTransDTO(
    var couponId: String? = null,
    var couponCode: String? = null,
    var priceCoupon: String? = null,
    var couponSource: String? = null,
    var activityId: String? = null,
    var couponName: String? = null
) : Serializable
