package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 订单关联定位器DTO
 */
data class OrderBoardPositionDTO(
        val orderId: Int,
        val boardPositionId: String?,
        val boardType: String?,
        val positionAddr: String?,
        val departureTime: String?,
        val remark: String?
) : Serializable
