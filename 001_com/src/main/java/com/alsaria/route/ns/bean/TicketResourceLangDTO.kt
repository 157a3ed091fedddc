/*
 * Groups free-text ticket notes on fees, scenic entry, ticket pickup and validity into one
 * serializable value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Data-class equality compares all twelve fields, so two instances match only when every note
 * matches.
 */
data class TicketResourceLangDTO(val feeComment: String?, val entryScenicTime: String?, val entryScenicAddr: String?, val obtainTickeTime: String?,
                            val obtainTicketAddr: String?, val entryScenicWay: String?, val entryScenicLimit: String?, val effectiveTime: String?,
                            val otherComment: String?, val reversionExplanation: String?, val ticketTypeComment: String?, val importNotice: String?) : Serializable {
}
