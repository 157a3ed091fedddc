/*
 * Holds one ticket group with its view type and a promotion flag for TicketTypeGroupLike.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import com.alsaria.ticket.bean.TicketTypeVo

data class WithoutSpecData(
    val viewType: Int,
    val groupVo: TicketTypeVo,
    val isPromotion: Boolean,
    private val isFirstAdapter: Boolean
)
