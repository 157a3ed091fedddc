/*
 * Holds one row of ticket kinds: its view type, the kind list to show, a first-adapter flag, and
 * isAllExpand, which defaults to false.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import com.alsaria.ticket.bean.TicketTypeVo

data class SpecKindData(
    val viewType: Int,
    val kindList: List<TicketTypeVo>,
    private val isFirstAdapter: Boolean,
    private var isAllExpand: Boolean = false) {

    override fun toString(): String =
        "KindDataClass(viewType=$viewType, kindList=$kindList, isFirstAdapter=$isFirstAdapter, isAllExpand=$isAllExpand)"
}
