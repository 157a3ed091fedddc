/*
 * Record of an admission-ticket sub-order, with nullable string fields, that can be handled
 * wherever its base type SubOrderDTO is expected.
 */
package com.alsaria.route.ns.bean

/**
 * copy() builds a new object from these constructor fields only, so state declared in SubOrderDTO
 * starts fresh.
 */
data class SubOrderTicketDTO(
        val subOrderTicketId: String?,
        val poiId: String?,
        val poiName: String?,//门票名称
        val productTicketType: String?,
        val specialTicketType: String?,
        val venueTicketStartDate: String?,
        val venueTicketEndDate: String?,
        val goodsType: String?
) : SubOrderDTO()
