/*
 * Serializable hotel policy: check-in/out and service times as strings, card names, and child,
 * food and fee text; all nullable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class HotelPolicyDTO(
    val checkInTime: String?,
    val checkOutTime: String?,
    val serviceBeginTime: String?,
    val serviceEndTime: String?,
    val creditCardNames: List<String>?,
    val childInfo: String?,
    val foodInfo: String?,
    val feeInfo: String?
) : Serializable
