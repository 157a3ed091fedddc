/*
 * Describes one hotel's important notices: contact details, earliest arrival and latest departure
 * times, check-in process, requirements and extra tips.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class AlertsHotelDetailDTO(
    val hotelName: String?,
    val hotelAddr: String?,
    val telPhone: String?,
    val arriveTime: String?,//最早到店时间
    val leaveTime: String?,//最晚离店时间
    val checkInWay: String?,//入住流程
    val terms: List<String>?,//入住要求
    val others: List<String>?//更多提示
) : Serializable
