/*
 * Serializable passenger record holding identity, certificate, contact and receiver fields.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only removing is non-null, so every construction must supply it explicitly.
 */
data class TicketPassengerDTO(val birthday: String?, val certNo: String?, val certType: String?, val email: String?,
                         val firstName: String?, val lastName: String?, val mobileNumber: String?, val peopleType: String?,
                         val receiverGender: String?, val receiverId: String?, val receiverName: String?, val removing: Boolean) : Serializable {
}
