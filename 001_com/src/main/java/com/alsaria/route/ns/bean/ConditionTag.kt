package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 参团条件
 */
data class ConditionTag(
    val id: Int,
    val type: Int,
    val tagValue: String?):Serializable
