/*
 * Holds a room facility's id, name and logo URL; only name is mutable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class HotelRoomFacility(
        val id: Int = 0,
        var name: String? = null,
        val logoUrl: String? = null
) : Serializable
