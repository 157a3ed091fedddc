package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every section is nullable, so readers must null-check each list. A non-null nested alert object
 * must itself be Serializable, or serializing this class fails.
 */
data class TravelAlertsDTO(
    /** 出行须知  */
    val noticeofTrip: List<String>?,

    /** 预订须知  */
    val noticeOfReservation: List<String>?,

    /** 旅游注意事项  */
    val travelInstructions: List<String>?,

    /** 出团注意事项  */
    val travelGuide: List<String>?,

    /** 特殊接待说明  */
    val specialReception: List<String>?,

    /** 提示内容 -- 酒店  */
    val alertsHotels: AlertsHotelInfo?,

    /** 提示内容 -- 景点  */
    val alertsScenicSpots: List<AlertsScenicSpotInfo>?,

    /** 提示内容 -- 用餐  */
    val alertsRepasts: List<AlertsRepastDTO>?,

    /** 提示内容 -- 自由活动  */
    val alertsLibertinisms: List<AlertsLibertinismDTO>?,

    /** 特殊提示说明  */
    val specialTips: List<String>?,

    /** 预售备注  */
    val presaleRemarks: List<String>?

) : Serializable
