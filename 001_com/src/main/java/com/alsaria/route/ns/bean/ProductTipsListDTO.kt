/*
 * Serializable tips: optional text lines with optional effect and expiry date strings.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductTipsListDTO (
        val effectDate : String?,
        val expireDate: String?,
        val contents: List<String>?
): Serializable
