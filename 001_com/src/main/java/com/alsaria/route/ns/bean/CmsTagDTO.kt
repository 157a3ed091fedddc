package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 商品标签
 */
data class CmsTagDTO(
        val tagName: String?,
        val remark: String?,
        val positionType: Int
) : Serializable
