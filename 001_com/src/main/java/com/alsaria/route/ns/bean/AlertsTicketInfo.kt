/*
 * Immutable, serializable description of one ticket type: its name, entry and pickup rules,
 * validity and warnings, any of which may be null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class AlertsTicketInfo(
        val ticketName: String?,//门票标题名称
        val entryTime: String?,//默认显示-入园时间
        val pickSite: String?,//默认显示-取票地点
        val pickTime: String?,//默认显示-取票时段
        val entryScenicWay: String?,//默认显示-取票及入景区方式
        val pickWay: String?,//默认显示-取票方式
        val indate: String?,//默认显示-使用有效期
        val crucialHint: String?,//默认显示-重要提示
        val otherComment: List<String>?//默认显示-其他说明
):Serializable
