/*
 * Carries booking input: travel dates, per-category traveller counts and prices held as nullable
 * strings, the booked resources, product identifiers and nested TmhInfoDTO details.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every property defaults to null, so a no-argument constructor exists; Java serialization fails
 * if a non-null postResources element or tmhInfoDTO is not itself Serializable.
 */
data class NsCreateTempOrder(
    var departureDate: String? = null,
    var backDate: String? = null,
    var bookPriceTotal: String? = null,
    var adultNum: String? = null,
    var adultPrice: String? = null,
    var childNum: String? = null,
    var childPrice: String? = null,
    var babyNum: String? = null,
    var babyPrice: String? = null,
    var elderNum: String? = null,
    var elderPrice: String? = null,
    var singleSupplementNum: String? = null,
    var singleSuppliementPrice: String? = null,
    var postResources: List<NsBookResourceDTO>? = null,
    var productId: String? = null,
    var productType: String? = null,
    var basePrice: String? = null,
    var tmhInfoDTO: TmhInfoDTO? = null

) : Serializable
