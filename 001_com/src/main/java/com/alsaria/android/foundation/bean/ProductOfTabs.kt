package com.alsaria.android.foundation.bean

/**
 * 产品数据/门票数据
 */
data class ProductOfTabs(
        val dataList: java.util.ArrayList<ProductOfTab>?,
        val batchId: String?,//数据批次id
        val displayId: String?,//被展示组件id
        val isLastPage: Boolean//最后一页标识
)
