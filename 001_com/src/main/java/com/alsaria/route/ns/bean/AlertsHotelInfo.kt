/*
 * Bundles condition and other tip lists with AlertsHotelDetailDTO entries; any list may be null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class AlertsHotelInfo(
    val conditions: List<String>?,
    val others: List<String>?,
    val hotelDetails: List<AlertsHotelDetailDTO>?
) : Serializable
