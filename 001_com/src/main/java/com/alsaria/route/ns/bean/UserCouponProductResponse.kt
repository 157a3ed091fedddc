/*
 * Carries coupon data as a Serializable value whose fields are fixed after construction, except
 * canReceive, which callers may reassign.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Dates, times, price and useLimit stay nullable strings that are not parsed here; equals,
 * hashCode and copy cover all twenty-one fields.
 */
data class UserCouponProductResponse(
    val couponType: String?,
    val couponId: String?,
    val receiveId: String?,
    val expiredDate: String?,
    val name: String?,
    val price: String?,
    val onlyWireless: Boolean,
    val endTime: String?,
    val platform: String?,
    val updateTime: String?,
    val useScope: String?,
    val userType: Boolean,
    val useLimit: String?,
    val useMaxLimit: Int,
    var canReceive: Boolean,
    val receivedCount: Int,
    val canNotReason: Boolean,
    val visitStartTime: String?,
    val visitEndTime: String?,
    val zhUseChannel: String?,
    val couponCategory: String?
) : Serializable
