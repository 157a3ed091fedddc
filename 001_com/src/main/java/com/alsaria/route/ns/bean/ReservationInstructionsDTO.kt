package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 预定须知
 */
data class ReservationInstructionsDTO(
         /**
          * 法律说明
          */
         val legalDescription: List<String>?,
        /**
         * 旅行警示
         */
        val travelAlertsDTO: TravelAlertsDTO?,
        /**
         * 行前安全须知
         */
        val safetyInstructionsDTO: SafetyInstructionsDTO?,
        /**
         * 退款说明
         */
        val refundDesc: List<String>?,
        /**
         * 其他须知
         */
        val others: List<String>?
): Serializable
