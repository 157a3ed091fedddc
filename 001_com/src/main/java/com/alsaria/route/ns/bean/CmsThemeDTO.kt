package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 商品主题
 */
data class CmsThemeDTO(
        val themeName: String?,
        val redFlag: String?
) : Serializable
