/*
 * Carries a tag's name, title and description as nullable, serializable values.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class EndorseTagInfoDTO(
        val tagName: String?,   //标签名称
        val title: String?,   //标题
        val description: String?   //说明
) : Serializable
