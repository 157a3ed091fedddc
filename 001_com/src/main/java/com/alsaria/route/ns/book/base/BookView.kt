package com.alsaria.route.ns.book.base

import com.alsaria.base.bean.ProvinceCityModel
import com.alsaria.route.ns.bean.HotelBedTypeDTO
import com.alsaria.route.ns.bean.NSOrderContract
import com.alsaria.route.ns.bean.NsCheckTraveller

/**
 * Adds the callbacks for room types, the province-city tree, order text, contract and traveller
 * check results, all delivered by BookBasePresenter after parsing.
 */
interface BookView : BookCommonView {
    fun showRoomTypes(roomTypes: List<HotelBedTypeDTO>?)
    fun showProvinceCities(data: ArrayList<ProvinceCityModel.CityItem>?)
    fun showOrderText(text: String)
    fun showOrderContract(contract: NSOrderContract?)
    fun showTravellerCheck(check: NsCheckTraveller?)

}
