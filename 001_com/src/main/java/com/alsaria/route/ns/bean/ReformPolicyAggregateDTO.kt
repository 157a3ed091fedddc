/*
 * Bundles product rule views, tips and rule texts into one serializable value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only ruleType is a non-null Int; the other fields may be null, which is not the same as empty.
 */
data class ReformPolicyAggregateDTO(
    /**
     * 规则类型,规则类型描述
     */
    val ruleType: Int,
    val productRuleViews: List<ProductRuleViewDTO>?,
    val productTipsList: List<ProductTipsListDTO>?,
    val templateContent: String?,
    val backRuleContent: Map<String, String>?,
    val presaleBackRuleContent: List<String>?,
    val exchangeBackRuleContent: List<String>?
) : Serializable
