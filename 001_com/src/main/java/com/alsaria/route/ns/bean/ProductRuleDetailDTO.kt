/*
 * Serializable detail row of a product rule; its three Int fields are non-null, while processType,
 * price and the texts sit beside them.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductRuleDetailDTO(
    //有效起始天数
    val effectDays: Int,
    //有效结束天数
    val effectendDays: Int,
    //有效类型
    val effectType: Int,
    val processType: Int,
    val price: String?,
    //规则有效时长描述
    val effectText: String?,
    //规则行程处理描述
    val processText: String?
) : Serializable
