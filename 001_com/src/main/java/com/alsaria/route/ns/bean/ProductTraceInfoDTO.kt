/*
 * Serializable trace of a product package, with identifiers, traffic type names and per-day stroke
 * descriptions; isTraceExist reports whether any day holds items.
 */
package com.alsaria.route.ns.bean

import com.alsaria.android.foundation.utils.CollectionUtils
import java.io.Serializable

data class ProductTraceInfoDTO(
        val productPackageName: String?,
        val productPackageAlias: String?,
        val productPackageId: String?,
        val productPackageCode: String?,
        val typeTrafficArrivalName: String?,
        val typeTrafficDepartureName: String?,
        val strokeDescriptionList: List<ProductDailyDescDTO>?
) : Serializable {
    /**
     * 是否存在行程信息
     */
    fun isTraceExist(): Boolean {
        val list : MutableList<ProductDailyDescItemDTO> = arrayListOf()
        return if(strokeDescriptionList.isNullOrEmpty()){
            false
        }else {
            // Only days whose item list CollectionUtils reports non-empty are kept, so the !! on
            // the next line relies on this filter.
            val filteredList = strokeDescriptionList!!.filter { CollectionUtils.isNotEmpty(it.productDailyDescItems) }
            filteredList.forEach { list.addAll(it.productDailyDescItems!!) }
            return !list.isNullOrEmpty()
        }
    }

}
