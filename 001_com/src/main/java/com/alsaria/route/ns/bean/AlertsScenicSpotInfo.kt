/*
 * Immutable holder for one scenic spot's ticket notice. Every field is nullable, and it carries
 * nested ticket entries plus extra notes.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class AlertsScenicSpotInfo(
        val scenicSpotName: String?,//门票-默认景点显示-景点名称
        val openTime: String?,//门票-默认显示-开放时间
        val scenicSpotAddr: String?,//门票-默认显示-景点地址
        val freePolicy: String?,//门票-默认显示-免费政策
        val discountsPolicy: String?,//门票-默认显示-优惠政策
        val crucialExplain: String?,//门票-默认显示-门票购买说明
        val alertsTickets: List<AlertsTicketInfo>?,
        val others: List<String>?//默认显示-其他说明
):Serializable
