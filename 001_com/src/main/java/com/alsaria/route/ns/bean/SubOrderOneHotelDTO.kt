/*
 * Serializable snapshot of one hotel sub-order, holding package, city, hotel, room, bed, floor and
 * price details as nullable strings.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Price and person counts are strings, so any arithmetic must parse them and handle null.
 */
data class SubOrderOneHotelDTO(
        val productPackageId: String?,
        val productPackageName: String?,
        val includeItem: String?,
        val hotelRoomName: String?,
        val cityName: String?,
        val hotelName: String?,
        val hotelRoom: String?,
        val hotelId: String?,
        val value: String?,
        val maxCheckInPerson: String?,
        val salePrice: String?,

        val bedType: String?,
        // 楼层
        val floor: String?
) : Serializable
