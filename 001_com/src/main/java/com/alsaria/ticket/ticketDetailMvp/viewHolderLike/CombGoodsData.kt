/*
 * Holds one combined-goods row: its view type, the ticket type group it shows, and whether it is a
 * promotion.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import com.alsaria.ticket.bean.TicketTypeVo

data class CombGoodsData(
    val viewType: Int,
    val groupVo: TicketTypeVo,
    val isPromotion: Boolean,
    private val isFirstAdapter: Boolean
) {
    override fun toString(): String =
        "NewCombData(viewType=$viewType, groupVo=$groupVo, isPromotion=$isPromotion, isFirstAdapter=$isFirstAdapter)"
}
