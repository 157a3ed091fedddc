/*
 * Serializable record of five nullable strings, all defaulting to null, allowing no-argument
 * construction.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class TmhInfoDTO(
    var tmhFrom: String? = null,
    var productId: String? = null,
    var type: String? = null,
    var seckillId: String? = null,
    var distributionChannel: String? = null
) : Serializable
