/*
 * Serializable value that pairs a product id with a mail way and its price text.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductMailWay(
    val id: Int,
    val productId: Int,
    val mailway: String?,
    val mailPice: String?
) : Serializable {}
