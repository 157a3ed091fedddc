package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 保险信息
 */
data class SubOrderInsuranceDTO(
        val insuranceCategoryId: String?,
        val insuranceCategoryName: String?,
        val effectdays: String?) : Serializable
