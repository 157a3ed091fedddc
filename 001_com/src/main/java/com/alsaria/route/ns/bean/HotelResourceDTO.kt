/*
 * Holds a hotel resource's product, segment, type and date fields, plus its nested hotel and room
 * data, as a Serializable value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only hotelRoomDTOList is var, so the room list can be replaced after construction.
 */
data class HotelResourceDTO(
        val dockProductId: Int,
        val dockResourceType: Int,
        val groupNo: String?,
        val isDefault: Int,
        val productId: String?,
        val productSegmentId: String?,
        val productSegmentTimeId: String?,
        val relationType: String?,
        val resourceType: String?,
        val resourceDataType: Int,
        val usingStartDate: String?,
        val usingEndDate: String?,
        val hotelDTO: HotelDTO?,
        val hotelRoomDTO: HotelRoomDTO?,
        var hotelRoomDTOList: List<HotelRoomDTO>?
) : Serializable
