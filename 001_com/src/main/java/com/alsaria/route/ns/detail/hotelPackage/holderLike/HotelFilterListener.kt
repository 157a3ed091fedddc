/*
 * Callback that receives the hotel packages still matching every selected filter tag after each
 * chip toggle.
 */
package com.alsaria.route.ns.detail.hotelPackage.holderLike

import com.alsaria.route.ns.bean.ProductPackageHotelDTO

interface HotelFilterListener {
    fun onFilterChanged(packages: List<ProductPackageHotelDTO>)
}
