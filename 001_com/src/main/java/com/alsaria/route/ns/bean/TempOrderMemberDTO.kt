/*
 * Carries user, member, merchant and level identifiers as one serializable value, and any field
 * may be null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class TempOrderMemberDTO(val castId: String?, val userId: String?, val userName: String?, val memberId: String?,
                         val merchantChannelCode: String?, val merchantId: String?, val merchantUserName: String?,
                         val levelId: String?) : Serializable {
}
