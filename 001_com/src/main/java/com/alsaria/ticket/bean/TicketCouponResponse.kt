/*
 * Holds a nullable coupon list that outside code can read but not assign.
 */
package com.alsaria.ticket.bean

class TicketCouponResponse {
    var userCouponsProductResponse: ArrayList<TicketCouponVo>? = null
        private set
}
