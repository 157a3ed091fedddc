/*
 * Serializable pair of nullable lists: other resources and ticket segments.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class OptionalResourcesDTO(
        val otherResource : List<OtherResourceDTO>?,
        val ticketSegmentDTOS : ArrayList<ScenicTicketResourceDTO>?
) : Serializable
