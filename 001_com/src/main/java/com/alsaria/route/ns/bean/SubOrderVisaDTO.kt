/*
 * Holds one visa sub-order as an immutable Serializable value, with its material entries nested as
 * a list.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every field, the list included, is nullable, so callers must handle null.
 */
data class SubOrderVisaDTO(
        val visaType: String?,
        val visaTypeName: String?,
        val citySign: String?,
        val countrySignName: String?,
        val effectiveDay: String?,
        val processDays: String?,
        val stayDays: String?,
        val resourceName: String?,
        val subOrderVisaMaterialDTOList: List<SubOrderVisaMaterialDTO>?) : Serializable
