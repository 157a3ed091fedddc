/*
 * Groups day labels, headings and a description with a nullable, mutable list of item records.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductDailyDescDTO(
    val dayNoNumber: String?,
    val dayNo: String?,
    val strokeHeading: String?,
    val strokeSubtitle: String?,
    val description: String?,
    val productDailyDescItems: MutableList<ProductDailyDescItemDTO>?
) : Serializable
