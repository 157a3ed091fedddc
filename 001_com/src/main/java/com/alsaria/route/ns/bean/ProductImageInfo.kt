/*
 * Serializable value for one product image record; every field has a default, so it can be built
 * with no arguments.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only url is a var and can be reassigned after construction; the nullable Int fields default to
 * 0, not null.
 */
data class ProductImageInfo(
    val id: Int? = 0,
    val pictureId: Int? = 0,
    val isLogo: Int? = 0,
    var url: String? = null,
    val sortno: Int? = 0,
    val productType: Int? = 0,
    val productId: Int? = 0,
    val isValid: String? = null,
    val name: String? = null,
    val remark: String? = null
) : Serializable {}
