/*
 * Carries one hotel room offering as a single serializable record: descriptive text fields and
 * nested photo, facility and time-price lists default to null, while the person and room-count
 * limits, pricing strings and bed details must be supplied. The mutable checkRoomCount and
 * isChecked fields hold selection state alongside that data.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if every non-null list element type is itself
 * serializable. Because the var fields are constructor properties, changing the selection changes
 * equals and hashCode results.
 */
data class HotelRoomDTO(
    val id: String ?= null,
    val branchId: String ?= null,
    val maxCheckInPerson: String ?= null,
    val addBed: String ?= null,
    val window: String ?= null,
    val windowCn: String ?= null,
    val hotelRoomName: String ?= null,
    val goodsName: String ?= null,
    var hotelRoomTypeName: String ?= null,
    val floor: String ?= null,
    val internet: String ?= null,
    val internetCn: String ?= null,
    val internetPrice: String ?= null,
    val bookUnitTypeName: String ?= null,
    val floorArea: String ?= null,
    var hotelBedTypeName: String ?= null,
    var hotelBedTypeList: MutableList<String> ?= null,
    val isDefault: String ?= null,
    var photoList_b: MutableList<ComPhotoDTO> ?= null,
    var hotelRoomFacilities: MutableList<HotelRoomFacility> ?= null,
    val hotelGoodsTimePriceDtoList: MutableList<HotelDockGoodsTimePriceDto> ?= null,
    val maxPerson: Int,  // 入住人数限制
    val minRoomNum: Int,  // 最小房间数
    val maxRoomNum: Int,  // 最大房间数
    var checkRoomCount: Int,  // 已选房间数
    var isChecked: Boolean,  // 是否已选中
    var childBreakFastCost: String,  // 儿童早餐
    var breakfast: String,  // 早餐
    var extraBedPrice: String,
    var bedWidth: String, // 床宽
    var bedNum: String // 床数量
) : Serializable
