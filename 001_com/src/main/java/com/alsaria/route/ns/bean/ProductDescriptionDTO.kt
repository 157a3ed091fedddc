/*
 * Holds one description entry for a product, with its sort and picture fields, as an immutable
 * serializable value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductDescriptionDTO(
    val productId: Int,
    val itemType: Int,
    val description: String?,
    val sortNo: Int,
    val pictureType: Int,
    val pictureNo: Int
) : Serializable {}
