/*
 * Serializable hotel sub-order value; every field, the nested SubOrderHotelDTO list included, may
 * be null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SuborderHotelResponse(
        val hotelName: String?,
        val hotelRoomName: String?,
        val usingStartDate: String?,
        val usingEndDate: String?,
        val hotelId: String?,
        val subOrderHotelDTOList: List<SubOrderHotelDTO>?): Serializable
