/*
 * Groups one package's details in one Serializable value: its hotel, its ticket and meal lists,
 * other item lists, its refund and presale refund policies, and its price text.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsHotelPackageDetailInfo(
        val productPackageId: String?,
        val productPackageName: String?,
        val hotelInfoDTO: HotelInfoDTO?,
        val packageTicketDTOS: List<PackageTicketDTO>?,
        val packageRepastDTOS: List<PackageRepastDTO>?,
        val packageLibertinismDTOS: List<PackageLibertinismDTO>?,
        val obtains: List<ObtainInfoDTO>?,
        val lawDesc: String?,
        val refundPolicyType: String?,
        val refundPolicy: String?,
        val priceDescription: String,
        val resourceDetailLink: String,
        val productPreferential: List<ProductPreferentialDTO>,
        val presaleRefundPolicy: String?,
        val presaleRefundPolicyType: String?
) : Serializable
