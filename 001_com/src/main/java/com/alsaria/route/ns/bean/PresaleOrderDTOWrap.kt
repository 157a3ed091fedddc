/*
 * Pairs an optional presale order record with an optional hotel product package.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class PresaleOrderDTOWrap(
    val presaleOrderInfo: PresaleOrderDTO?,
    val productPackage: ProductPackageHotelDTO?
) : Serializable {
}
