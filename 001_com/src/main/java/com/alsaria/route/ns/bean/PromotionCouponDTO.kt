/*
 * Holds one promotion coupon as an immutable, serializable value. Every field is nullable, so code
 * reading it must handle absent data.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Data class equality compares all fifteen properties, and photoList is compared by its contents.
 */
data class PromotionCouponDTO(
    val productId: String?,
    val descId: String?,
    val descName: String?,
    val descStartTime: String?,
    val descEndTime: String?,
    val descStartTimeStr: String?,
    val descEndTimeStr: String?,
    val buCode: String?,
    val buName: String?,
    val seq: String?,
    val descDescription: String?,
    val cancelFlag: String?,
    val productSize: String?,
    val photoList: List<String>?,
    val overFlowFlag: String?
) : Serializable
