/*
 * Serializable value holder for hotel product data: nullable string fields plus hotel details, one
 * room and a room list.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class HotelInfoDTO(
    val dockProductId: String?,
    val dockResourceType: String?,
    val productId: String?,
    val isDefault: String?,
    val resourceType: String?,
    val hotelDTO: HotelDTO?,
    val hotelRoomDTO: HotelRoomDTO?,
    val hotelRoomDTOList: List<HotelRoomDTO>?
) : Serializable
