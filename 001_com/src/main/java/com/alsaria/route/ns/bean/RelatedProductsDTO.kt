/*
 * Serializable product summary whose only non-null field is the Int sortField.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class RelatedProductsDTO(
    val productId: String?,
    val name: String?,
    val tripDays: String?,
    val tripNights: String?,
    val sortField: Int
) : Serializable
