/*
 * Holds one resource entry as an immutable, serializable value. Dates, head counts and prices are
 * nullable strings, so callers parse them. Flags, type codes and ids are non-null ints that must
 * be given when the object is built.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy come from the data class and cover every constructor field, so two
 * entries with the same values compare equal.
 */
data class PostResourceDTO(
    val resourceType: String?,
    val resourceId: String?,
    val usingStartDate: String?,
    val usingEndDate: String?,
    val num: String?,
    val adultNum: String?,
    val childNum: String?,
    val babyNum: String?,
    val elderNum: String?,
    val relationType: String?,
    val isPresent: Int,//是否为赠送资源（买商品必送 O-否，1-是）
    val productPackageTypeId: String?,//关联商品ID（以套票类型/主题类型关联的商品套餐ID）
    val price: String?,//套票的金额（非赠送资源需传入）
    val groupNo: String?,//分组标识（同一分组标识下的资源只能复用下单人的信息）
    val resourceDataType: Int,//资源数据来源类型（0-未知，1-从商品详情页传入，2-从资源中心获取（存量数据到资源中心））
    val dataFrom: Int,//数据来源类型（0-未知，1-技术调用，2-政策/工作人员添加、3-管理后台修改）
    val resourcePrice:String?,
    val dockProductId: Int,//订货平台：产品id
    val dockResourceType:  Int,//订货平台：产品资源类型 如果是切块非必填 1 越野车租费，2 门票，3机加酒(订货平台预留)
    val specialTicketType :String?,
    val useDayNo:Int,//是否使用季节天数 不传默认不使用，选择使用请传0-3
    val fk_productsegmenttime:Int,// 选用的季节配置 不传默认不使用，选择使用请传0-3
    val addResourceFlag :Int,
    val transferPieceUnit :Int,  //资源切块量,注意:非切块资源不需要传入
    val transferPieceUnitName :String?,  //资源切块量单位,注意:非切块资源不需要传入
    val saleType:Int,  //资源类型 0:否 1：是 （不传默认否，即非场馆票
    val venueTicketStartDate:String?,  //入场开始日期
    val venueTicketEndDate:String?  //入场结束日期

) : Serializable
