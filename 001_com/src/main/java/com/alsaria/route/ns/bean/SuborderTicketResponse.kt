/*
 * Serializable ticket sub-order value whose nullable var properties can be reassigned after
 * construction.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SuborderTicketResponse(
        var poiName: String?,
        var poiId: String?,
        var usingStartDate: String?,
        var subOrderTicketDTOList: List<SubOrderTicketDTO>?) : Serializable
