/*
 * Serializable, read-only record of one priced offer: price, hold and guarantee times, breakfast,
 * cancellation terms, stock state, and room and person limits, with most text fields nullable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * No parameter has a default, so every field, including each non-nullable Int, must be passed at
 * construction.
 */
data class HotelDockGoodsTimePriceDto(
    val price: String?,
    val latestHoldTime: String?,
    val overshellFlag: String?,
    val breakfast: Int,
    val breakfastName: String?,
    val cancelStrategy: String?,
    val cancelStrategyDesc: String?,
    val guarType: String?,
    val deductType: String?,
    val latestUnguarTime: String?,
    val stockStatus: String?,
    val guarQuantity: Int,
    val deductValue: String?,
    val freeSaleFlag: String?,
    val stock: Int,
    val stockFlag: String?,
    val goodsStockFlag: Int,
    val cancelPolicy: CancelPolicyDTO?,
    val maxPerson: Int,
    val minRoomNum: Int,
    val maxRoomNum: Int
) : Serializable
