/*
 * Wraps one nullable customer-type name per visa material entry.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SubOrderVisaMaterialDTO(
        val customerTypesName: String?): Serializable
