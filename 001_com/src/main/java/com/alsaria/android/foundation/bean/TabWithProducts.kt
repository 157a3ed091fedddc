package com.alsaria.android.foundation.bean

import java.util.ArrayList

/**
 *页签下产品列表
 */
data class TabWithProducts(val productList: ArrayList<ProductOfTab>?, val hasNext: Boolean, val tabsList: ArrayList<ProductTab>?, val recBatchId: String?,  val displayId: String?)
