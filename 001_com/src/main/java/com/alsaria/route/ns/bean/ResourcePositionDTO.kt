/*
 * Holds one resource's position as a Serializable data class: its identity, address, destination,
 * two coordinate pairs kept as strings, and walking and driving distances and times.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only the first six properties are mutable; distance defaults to 1000 when not passed.
 */
data class ResourcePositionDTO(
    var userWalkToDestDistance: String?,
    var userDriveToDestDistance: String?,
    var walkDistance: Int,
    var driveDistance: Int,
    var nearbyScenicSpot: String?,
    var hotelGradeName: String?,
    val showPosition: Int,
    val timeOnFoot: String?,
    val timeByCar: String?,
    val distance: Int = 1000,
    val resourceType: String?,
    val resourceId: String?,
    val resourceName: String?,
    val address: String?,
    val destId: String?,
    val destName: String?,
    val latitude: String?,
    val longitude: String?,
    val googleLatitude: String?,
    val googleLongitude: String?,
) : Serializable
