/*
 * Carries one product package type as a Serializable value object with data-class equality and
 * copying.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every field, booking limits and passenger counts too, is a nullable String that callers must
 * parse and null-check.
 */
data class ProductPackageTypeDTO(
        val productPackageId: String?,
        val availableDay: String?,
        val productPackageTypeId: String?,
        val productPackageTypeName: String?,
        val obtainCardWayId: String?,
        val obtainCardWayName: String?,
        val minBookNum: String?,
        val maxBookNum: String?,
        val adutNum: String?,
        val childNum: String?,
        val babyNum: String?,
        val oldNum: String?,
        val passengerFlag: String?,
        val personTypeFlag: String?,
        val productPackageCode: String?
) : Serializable
