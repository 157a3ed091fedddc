/*
 * Serializable rule view holding cancel and modify policies both as single strings and as
 * ProductRuleDTO lists, plus resource and product identifiers.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductRuleViewDTO(
    val resourceTypeName: String?,
    val productId: String?,
    val resourceName: String?,
    val cancelPolicy: String?,
    val modifyPolicy: String?,
    val cancelPolicyList: List<ProductRuleDTO>?,
    val modifyPolicyList: List<ProductRuleDTO>?
) : Serializable
