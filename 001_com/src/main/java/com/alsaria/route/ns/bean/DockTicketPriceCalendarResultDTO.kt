/*
 * Holds one date's ticket price entry for a calendar as a serializable data class. All fields are
 * mutable and have defaults, so a partly filled object can be built.
 */
package com.alsaria.route.ns.bean

import com.google.gson.annotations.JsonAdapter
import com.alsaria.route.ns.base.adapter.DockTicketPriceCalendarTypeAdapter
import java.io.Serializable

/**
 * Gson hands parsing of this type to this adapter instead of mapping fields by reflection.
 */
@JsonAdapter(DockTicketPriceCalendarTypeAdapter::class)
data class DockTicketPriceCalendarResultDTO(
    var timePriceId: String? = null,
    var suppGoodsId: String? = null,
    var specDate: String? = null,
    var specDateDesc: String? = null,
    var onsaleFlag: String? = null,
    var stock: Int = Int.MAX_VALUE,
    var aheadBookTime: String? = null,
    var latestCancelTime: String? = null,
    var cancelStrategy: String? = null,
    var cancelStrategyDesc: String? = null,
    var cancelStrategyStr: String? = null,
    var bookLimitType: String? = null,
    var stockFlag: String? = null,
    var price: Double = 0.0,
    var oversellFlag: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var circusActInfoDTOS: List<CircusActInfoDTO>? = null,
    var isChecked: Boolean = false
) : Serializable
