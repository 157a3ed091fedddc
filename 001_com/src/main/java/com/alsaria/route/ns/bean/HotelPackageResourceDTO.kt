/*
 * Serializable product id and name with a nullable list of package hotel entries.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class HotelPackageResourceDTO(
    val productId: String?,
    val productName: String?,
    val productPackageHotelDTOS: List<ProductPackageHotelInfoDTO>?
) : Serializable
