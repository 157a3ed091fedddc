/*
 * Groups a hotel's traffic description, location ids, BigDecimal distance and times, and subway,
 * airport and other text; every field defaults to null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable
import java.math.BigDecimal

data class HotelTrafficInfoDTO(
        var hotelTrafficDescription: String? = null,
        val poiId: Long? = null,
        val cityId: Long? = null,
        val distance: BigDecimal? = null,
        val walkTime: BigDecimal? = null,
        val taxiTime: BigDecimal? = null,
        val subway: String? = null,
        val airport: String? = null,
        val other: String? = null
) : Serializable
