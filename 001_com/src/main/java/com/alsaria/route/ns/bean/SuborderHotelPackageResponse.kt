/*
 * Groups a nullable list of hotel package entries under one package id.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SuborderHotelPackageResponse(
        val packageId: String?,
        val subOrderHotelPackageList: List<SubOrderHotelPackageDTO>?): Serializable
