/*
 * Serializable holder for one time segment's dates with the hotels, hotel packages and scenic
 * tickets sold in it.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Only stayNights has a default; the resource lists stay replaceable.
 */
data class ResourceTimeSegmentGroupDTO(
    val productSegmentTimeId: String?,
    val usingStartDate: String?,
    val tripEndDate: String?,
    val usingEndDate: String?,
    val segmentTimeFrame: String?,
    val moreHotelFlag: String?,
    val managerUrl: String?,
    val stayNights: String? = "",
    var hotelInfoDTOs: List<HotelResourceDTO>?,
    var hotelPackageResourceDTOS: ArrayList<HotelPackageResourceDTO>?,
    val resourceType: Int,
    var ticketResources: List<ScenicTicketResourceDTO>?
) : Serializable
