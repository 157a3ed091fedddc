/*
 * Holds one insurance policy record as read-only, nullable string properties, with no behaviour
 * beyond what a Kotlin data class and Serializable provide.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every property is a nullable String, even times, day counts and status, so callers must
 * null-check and parse them; the generated equals, hashCode and copy cover all constructor
 * properties.
 */
data class VstInsurancePolicyDTO(
    val id: String?,
    val orderId: String?,
    val subOrderId: String?,
    val subOrderVstInsuranceId: String?,
    val insuranceCategoryId: String?,
    val insuranceCategoryName: String?,
    val insuranceGoodsId: String?,
    val insuranceGoodsName: String?,
    val insuranceBrandchId: String?,
    val insuranceBrandchName: String?,
    val insuranceGoodSuppId: String?,
    val insuranceGoodSuppName: String?,
    val policyCode: String?,
    val memberId: String?,
    val memberName: String?,
    val memberPhone: String?,
    val certificateType: String?,
    val certificateNo: String?,
    val takepolicyTime: String?,
    val status: String?,
    val statusStr: String?,
    val effectDays: String?,
    val destAddrName: String?,
    val departureDate: String?,
    val policyMsg: String?
) : Serializable
