/*
 * Serializable record of read-only nullable String fields that pairs an orderId with a
 * marketChannelId and its rate values.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class OrderChannelDTO(
        val orderId: String?,
        val marketChannelId: String?,
        val name: String?,
        val isMarket: String?,
        val isMarketName: String?,
        val marketRate: String?,
        val isCommission: String?,
        val isCommissionName: String?,
        val commissionRate: String?,
        val inCreaseRate: String?
) : Serializable
