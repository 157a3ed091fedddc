/*
 * Serializable value pairing an order's presale count and amount with its exchange counts.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class PresaleOrderDTO(
    val orderId:String?,
    val unExchangeNum:Int,
    val exchangedNum:Int,
    val preSaleNum:Int,
    val preSaleAmount:String?
) : Serializable
