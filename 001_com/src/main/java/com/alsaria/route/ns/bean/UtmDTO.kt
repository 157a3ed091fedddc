/*
 * Serializable value carrying five nullable UTM tracking strings, none of which is required.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class UtmDTO(
    val utmSource: String?,
    val utmMedium: String?,
    val utmCampaign: String?,
    val utmContent: String?,
    val utmTerm: String?
) : Serializable
