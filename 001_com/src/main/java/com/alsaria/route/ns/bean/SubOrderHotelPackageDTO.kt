package com.alsaria.route.ns.bean

/**
 * 酒店套餐信息
 */
data class SubOrderHotelPackageDTO(val packageName: String?,
                                   val packageId: String?) : SubOrderDTO()
