/*
 * Serializable bundle of packages, policy, trace info and reservation note, where any part may be
 * null.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsProductExplainInfo(val productPackageDTOs:List<ProductPackageDTO>?, val reformPolicyAggregateDTO: ReformPolicyAggregateDTO?, val productTraceInfo :List<ProductTraceInfoDTO>?
                                 , val productReservationNote :ProductReservationNoteDTO?): Serializable
