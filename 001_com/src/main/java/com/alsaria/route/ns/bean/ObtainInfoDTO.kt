/*
 * Serializable record; every field defaults to null, and numUnit alone is read-only.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ObtainInfoDTO(
        var id: String? = null,
        var name: String? = null,
        val numUnit: String? = null
) : Serializable
