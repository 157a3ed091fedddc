/*
 * Serializable record of one train sub-order: departure and arrival cities with codes and names,
 * times, day offset and trip duration.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * durationMinutes is the only non-null field, while nothing here keeps durationMinutesStr in step
 * with it.
 */
data class SubOrderTrainDTO(
        val departureCity: String?,
        val departureCityName: String?,
        val arrivalCity: String?,
        val arrivalCityName: String?,
        val dapartureTime: String?,
        val arrivalTime: String?,
        val intervalDays: String?,
        val durationMinutesStr: String?,
        val durationMinutes: Int
) : Serializable
