package com.alsaria.android.foundation.bean

/**
 * 产品Tab项
 */
data class ProductTab(
        val name: String?,
        val code: String?
)
