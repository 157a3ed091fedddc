/*
 * Holds the descriptive text of one ticket in a package: its name, hours, address, check-in and
 * delivery details, and quantity and grouping. Every field is a nullable String defaulting to
 * null, so an empty instance can be built and filled later, and Serializable allows Java
 * serialization.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * chooseQty is a String, so numeric use needs parsing.
 */
data class PackageTicketDTO(
    var title: String? = null,
    var businessTime: String? = null,
    var address: String? = null,
    var checkInTime: String? = null,
    var checkInWay: String? = null,
    var ticketDelivery: String? = null,
    var otherExplain: String? = null,//其他说明
    var numUnit: String? = null,
    var groupNo: String? = null,
    var chooseQty: String? = null,
    var id: String? = null,
    var chooseDescription: String?= null,
    var scenicSpotName: String? = null,

    var ticketTypeName: String? = null,//票类型描述
) : Serializable
