package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 搜索结果
 */
data class NsRopRouteSearchBean(
    val categoryCode: String?,
    val categoryId:String?,
    val checkInInfo: String?,
    val commentGood: String?,
    val dataFrom: String?,
    val destDistrictName: String?,
    val firstDistrictName: String?,
    val hotelName: String?,
    val mediaFlag: String?,
    val productBelong: String?,
    val routeProductType: String?,
    val scenicName: String?,
    val topic: String?,
    val visitDay: String?,
    val routeDataFrom: String?,
    val productId:String?,
    var productDestId:String?,
    val smallImage:String?,
    val middleImage: String?,
    val productType:String?,
    val productName:String?,
    val sellPrice:String?,
    val h5Url:String?,
    val commentScore:String?,
    val subjectNames: List<String>?,
    val applauseRate:String?,
    val mainTitle:String?,
    val subTitle:String?,
    val subCategoryId:String?,
    val categoryName:String?,
    val imageUrl:String?,
    val recScore:String?

): Serializable
