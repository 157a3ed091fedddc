/*
 * Immutable holder for one sports-ticket sub-order: venue, home and visitor team names, sport type
 * and the time window, with every field a nullable string.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * usageCount and intervalDays are strings, so any counting or date arithmetic must parse them and
 * handle null first.
 */
data class SubOrderSportTicketDTO(
        val subOrderSportsTicketId:String?,
        val poiId: String?,
        val startTime: String?,
        val endTime: String?,
        val startTimeHM: String?,
        val endTimeHM: String?,
        val poiName: String?,
        val sportsTeamHomeName: String?,
        val sportsTeamVisitorName: String?,
        val sportsTypeName: String?,
        val sportsTypeTopName: String?,
        val usageCount: String?,
        val intervalDays: String?
) : Serializable {
}
