/*
 * Serializable holder for a single optional, mutable brand name.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Because the only parameter defaults to null, Kotlin also generates a no-argument constructor.
 */
data class HotelBrandDTO(
    var name: String? = null
) : Serializable
