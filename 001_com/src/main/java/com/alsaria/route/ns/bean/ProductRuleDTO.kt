/*
 * Serializable rule entry with date strings, content text and nested detail rows, each nullable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductRuleDTO(
    val effectdate: String?,
    val expiredate: String?,
    val content: String?,
    val ruleDetailDTOS: List<ProductRuleDetailDTO>?
) : Serializable
