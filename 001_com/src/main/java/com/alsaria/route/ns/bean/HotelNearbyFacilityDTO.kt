package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 住宿
 * */
data class HotelNearbyFacilityDTO(
    val type: String?,
    val typeName: String?,
    val content: String?
) : Serializable
