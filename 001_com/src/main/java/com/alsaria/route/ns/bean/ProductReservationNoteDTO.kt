/*
 * Serializable value holding a product package's id, alias, expense explanation, reservation
 * instructions and particularly strings, with every field nullable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductReservationNoteDTO(
    val productPackageId: String?,
    val productPackageAlias: String?,
    val expenseExplanationDTO: ExpenseExplanationDTO?,
    val reservationInstructionsDTO: ReservationInstructionsDTO?,
    val particularly: List<String>?
) : Serializable
