/*
 * Models one calendar day of a route product's pricing: date, status, stock, inventory,
 * per-traveler prices kept as strings, booking limits and a selection flag; it is Serializable for
 * Java serialization.
 */
package com.alsaria.route.ns.bean

import com.google.gson.annotations.JsonAdapter
import com.alsaria.route.ns.base.adapter.DayPriceTypeAdapter
import java.io.Serializable

/**
 * Gson maps JSON through DayPriceTypeAdapter, not by field reflection; constructor defaults put
 * stock and inventory at Integer.MAX_VALUE.
 */
@JsonAdapter(DayPriceTypeAdapter::class)
data class DayPriceDTO(
    var saleDate: String? = "",  // 日期
    var status: String? = null, // 日历状态
    var endLabel: String? = null, // 日历状态文字
    var stock: Int = Integer.MAX_VALUE, // 日历单位数量
    var singleSupplement: String? = null, // 单房差价格
    var inventoryTotal: String? = null,
    var inventory: Int = Integer.MAX_VALUE,
    var currencySymbol: String? = null,
    var groupMemberLimit: Int = 0,
    var adultPrice: String? = null,
    var childPrice: String? = null,
    var babyPrice: String? = null,
    var elderPrice: String? = null,
    var nuit: String? = null,
    var salePrice: String? = null,
    var holidayMark: String? = null,
    var maxBookPerson: Int = 0,
    var childNumDisplayFlag: Int = 0,
    var minBookChild: Int = 0,
    var maxBookChild: Int = 0,
    var displayType: String? = null,
    var isChecked: Boolean = false
) : Serializable
