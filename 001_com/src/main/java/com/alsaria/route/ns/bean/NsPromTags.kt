package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 底部半弹窗
 */
data class NsPromTags(
        val productPreferential: List<ProductPreferentialDTO>?
) : Serializable
