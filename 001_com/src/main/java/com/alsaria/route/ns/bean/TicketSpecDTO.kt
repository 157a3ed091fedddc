/*
 * Serializable record pairing a branch id and name with mutable ticket resources.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class TicketSpecDTO(
    val productBranchId: String?,
    val branchName: String?,
    var ticketResourceDTOS: MutableList<TicketResourceDTO>?
) : Serializable
