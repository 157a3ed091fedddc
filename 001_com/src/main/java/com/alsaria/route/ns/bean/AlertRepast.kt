package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 餐馆详情-重要提示-餐馆
 */
data class AlertRepast(
    val businessTime: String?,
    val cateringName: String?,
    val childFeeStandard: String?,
    val explain: ArrayList<String>?
) : Serializable
