/*
 * Serializable facility entry holding a type, a type name and a facility name.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only facilityName can be reassigned; all three default to null.
 */
data class HotelFacilityDTO(
    val type: String? = null,
    val typeName: String? = null,
    var facilityName: String? = null
) : Serializable
