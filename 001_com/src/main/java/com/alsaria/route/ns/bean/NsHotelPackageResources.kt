/*
 * Wraps a nullable list of package hotel entries in one Serializable value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsHotelPackageResources(
        val productPackageHotelDTOS: List<ProductPackageHotelDTO>?
) : Serializable
