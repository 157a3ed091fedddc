package com.alsaria.route.ns.bean

/**
 * 酒店信息
 */
data class SubOrderHotelDTO(val hotelRoomName: String?,
                            val cityName: String?,
                            val hotelName: String?,
                            val hotelRoom: String?,
                            val hotelId: String?,
                            val value: String?,
                            val maxCheckInPerson: Int,
                            val salePrice: String?,
                            val bedType: String?,
                            val floor: String?,
                            val branchId: String?,
                            val breakFast: String?
) : SubOrderDTO()
