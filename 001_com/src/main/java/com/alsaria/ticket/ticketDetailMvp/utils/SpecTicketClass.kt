package com.alsaria.ticket.ticketDetailMvp.utils

import com.alsaria.ticket.bean.TicketTypeVo

/**
 * One spec-ticket group handed to TicketSpecDelegate: its view type (5, 7..16), the group and
 * whether it is the first group shown (it then carries the title).
 */
data class SpecTicketClass(
    val viewType: Int,
    val specTicket: TicketTypeVo,
    val firstAdapter: Boolean
)
