package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 资源类订单的其他资源
 */
data class OtherResourceDTO(
    val bookingInfo: String?
) : Serializable
