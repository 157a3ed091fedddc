package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 组合酒店
 *
 * @property productPackageId String? 酒店id
 * @property productPackageName String? 酒店名字
 * @property salePrice String? 酒店价格
 * @property productSegmentId String?  酒店id
 */
data class ProductPackageHotelInfoDTO(
        val productId: String?,
        val productPackageId: String?,
        val productPackageName: String?,
        val code: String?,
        val description: String?,
        val salePrice: String?,
        val refundPolicy: String?,
        val refundPolicyType: String?,
        val reformPolicyAggregateDTOS: ReformPolicyAggregateDTO?,
        val groupNo: Int,

        val packageCommResourceName: String? = null,
        val packageDiffResourceName: String? = null,

        val resourceType: String? ,
        var resourceDataType: Int = 0,

        val productSegmentId: String?,
        val relationType: String? ,
        var minBookPerson: Int,
        var maxBookPerson: Int,
        val productSegmentTimeId: Int,

        var isChecked: Boolean,
        var addNumber: Int

) : Serializable
