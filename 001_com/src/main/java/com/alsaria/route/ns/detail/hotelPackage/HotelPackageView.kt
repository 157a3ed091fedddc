/*
 * Defines the callbacks that HotelPackagePresenter uses to pass loaded data to the screen. Any of
 * them may receive null when a load fails or returns no data.
 */
package com.alsaria.route.ns.detail.hotelPackage

import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.bean.ProductPresaleDTO
import com.alsaria.route.ns.detail.base.NsProductDetailView

interface HotelPackageView : NsProductDetailView {

    fun showPresaleInfo(data: ProductPresaleDTO?)

    fun showRemindStatus(status: Boolean)

    fun showPresaleResult(result: Boolean, resultText: String?)

    fun showPriceCalendar(priceList: ArrayList<DayPriceDTO>?)

    fun showHotelPackages(hotelPackageHotelDTOS: List<ProductPackageHotelDTO>?)

}
