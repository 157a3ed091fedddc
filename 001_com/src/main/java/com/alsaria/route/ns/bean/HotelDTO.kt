package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 酒店信息
 */
data class HotelDTO (
    val id: String? = null,
    /**
     * 名称
     */
    var name : String? = null,

    /**
     * 所在城市名称
     */
    val hotelCityName: String? = null,

    /**
     * 地址
     */
    var hotelAddress : String? = null,

    /**
     * 最晚入住时间
     */
     var lastCheckInTime: String? = null,
    /**
     * 最晚离店时间
     */
     var lastCheckOutTime: String? = null,

    /**
     * 办理入住方式
     */
    var checkInWay : String? = null,

    /**
     * 酒店星级
     */
    val star: String? = null,

    /**电话*/
     var tel: String? = null,
    /**
     * 传真
     */
     val fax: String? = null,

    /**
     * 早餐
     */
    val breakFast: String? = null,

    /**
     * 床型
     */
    val bedType : String? = null,

    /**
     * 客房
     */
    val hotelRoom : String? = null,

    /**
     * 最多入住人数
     */
    val maxCheckInPerson : String? = null,

    /**
     * 酒店英文名字
     */
    val hotelEnglishName: String? = null,

    /**
     * 酒店评分
     */
     var hotelRating: String? = null,

    /**
     * 酒店评分（中文）
     */
     var hotelRatingCn : String? = null ,

    /**
     * 停留时间
     */
     val stayLength: String? = null,

    /**
     * 网址
     */
    val website: String? = null ,

    /**
     * 建店时间
     */
     var establishmentDate: String? = null ,

    /**
     * 装修日期
     */
     var renovationDate: String? = null ,

    /**
     * 是否接待外宾
     */
    val isReceiveForeign: String? = null,

    /**
     * 百度地图X坐标
     */
     val locationXBaidu: String? = null ,

    /**
     * 百度地图Y坐标
     */
     val locationYBaidu: String? = null,

    /**
     * Google地图X坐标
     */
    val locationXGoogle: String? = null,

    /**
     * Google地图Y坐标
     */
    val locationYGoogle: String? = null,

    /**
     * 酒店说明
     */
    val hotelDescription: String? = null,

    /**
     * 图片信息
     */
    val productImageInfos : List<ProductImageInfo>? = null,
    /**
     * 图片列表
     */
    val photoList_f : List<ComPhotoDTO>? = null,

    /**
     * 酒店品牌
     */
    var hotelBrandDTO : HotelBrandDTO? = null,

    /**
     * 酒店政策信息
     */
    val hotelPolicyDTO : HotelPolicyDTO? = null,

    /**
     * 周边配套设施列表
     */
     val hotelNearbyFacilityDTOs : List<HotelNearbyFacilityDTO>? = null,

    /**
     * 详细设施列表
     */
    val hotelFacilityDTOs : List<HotelFacilityDTO>? = null,

    /**
     * 交通指引列表
     */
    var hotelTrafficInfos : List<HotelTrafficInfoDTO>? = null,

    /**
     * 按分组归类的酒店设施
     */
    val hotelFacilityGroups : Map<String, List<HotelFacilityDTO>>? = null

): Serializable
