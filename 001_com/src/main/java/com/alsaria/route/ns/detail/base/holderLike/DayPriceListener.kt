/*
 * Declares one callback, onDayPriceChanged, taking a nullable DayPriceDTO.
 */
package com.alsaria.route.ns.detail.base.holderLike

import com.alsaria.route.ns.bean.DayPriceDTO

interface DayPriceListener {
    fun onDayPriceChanged(dayPriceDTO: DayPriceDTO?)
}
