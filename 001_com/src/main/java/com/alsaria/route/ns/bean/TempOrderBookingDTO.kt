/*
 * Holds one temporary order booking as a single immutable value: traveller counts, prices,
 * identifiers, contact and passenger data, and nested DTOs. Every property is nullable, so an
 * instance can be built from partial data, and each reader must handle nulls itself.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * As a data class, its equals, hashCode, toString and copy use every constructor property,
 * including the nested lists. Counts and prices are Strings, so a value such as adultNum must be
 * parsed before any arithmetic. Java serialization of an instance succeeds only if each non-null
 * nested object and list is itself serializable.
 */
data class TempOrderBookingDTO(
    val tempOrderCode: String?,
    val orderCode: String?,
    val departureDate: String?,
    val backDate: String?,
    val typeOrigin: String?,
    val priceTotal: String?,
    val bookPriceTotal: String?,
    val addItemPriceTotal: String?,
    val bookPriceOrder: String?,

    val adultNum: String?,
    val adultPrice: String?,
    val childNum: String?,
    val childPrice: String?,
    val basePrice: String?,
    val babyNum: String?,
    val babyPrice: String?,
    val elderNum: String?,
    val elderPrice: String?,
    val singleSupplementNum: String?,
    val roomNum: String?,
    val singleSuppliementPrice: String?,

    val totalCommission: String?,
    val totalOriginalPrice: String?,
    val merchantDiscount: String?,
    val agentCompanyId: String?,
    val orderProductDto: OrderProductDTO?,
    val orderContactsDto: OrderContactsDTO?,
    val memberId: String?,
    val disCountPrice: String?,
    val postResources: List<PostResourceDTO>?,

    val productId: String?,
    val productType: String?,
    val num: String?,

    val guoLvProductType: String?,
    val guoLvSystemType: String?,
    val tempOrderMemberDto: TempOrderMemberDTO?,
    val orderPreferentialDtos: List<OrderPreferentialDTO>?,
    val preferentialPrice: String?,
    val passengerDtos: List<OrderPassengerDTO>?,
    val utmDto: UtmDTO?,
    val orderChannelDto: OrderChannelDTO?,
    val orderMemo: String?,
    val failureReason: String?,
    val subOrderDetailDto: SubOrderDetailDTO?,

    val orderCompanyDTO: OrderCompanyDTO?,
    val productPackageTypeDTO: ProductPackageTypeDTO?,

    val discountIds: List<ProductPreferentialDTO>?,
    val categoryId: String?,
    val productPackageCode: String?,
    val tmhInfoDTO: TmhInfoDTO?,

    val departCityId: String?,
    val subOrderVstInsuranceList: List<SubOrderVstInsuranceDTO>?,

    val orderBoardPositionDTOS: List<OrderBoardPositionDTO>?,

    val referee: String?,
    
    val userInfo: UserInfoVo?

) : Serializable
