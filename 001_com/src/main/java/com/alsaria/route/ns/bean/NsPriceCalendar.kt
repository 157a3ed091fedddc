/*
 * Serializable calendar of per-day prices with a fill price and hints.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsPriceCalendar(val fillprice: Int, val fillpriceDesc: String?, val hint: String?, val priceList: ArrayList<DayPriceDTO>?) :Serializable
