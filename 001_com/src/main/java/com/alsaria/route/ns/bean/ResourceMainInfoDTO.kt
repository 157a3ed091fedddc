/*
 * Holds one price element of a resource as a mutable, Serializable bean: its ids, type codes,
 * booking limits, per-day prices, validity dates, traveller counts and price totals. Every
 * property has a default, so an instance can be created empty and filled field by field through
 * setters; the class is open so other types can extend it.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

open class ResourceMainInfoDTO : Serializable {
    /**
     * 价格要素id
     */
    var productSegmentId: String? = null
    /**
     * 价格要素时间id
     */
    var productSegmentTimeId: String? = null

    var name: String? = null// eg:成人
    var suitPeople: Int = 0//** 本要素适应的人群0-大人，1-小孩  */
    var aliasName: String? = null

    /**
     * 价格要素类型
     * DEFAULT("HOTEL_MAIN_PRODUCT_SEGMENT", "默认"),  ---独立成行条件
     * QUOTA("HOTEL_QUOTA_SEGMENT", "惠乐享,优惠要素可以有多个"),
     * WEEKEND_MASSAGE("HOTEL_PRODUCT_SEGMENT", "周末按摩券"),HOTEL_MAIN_PRODUCT_SEGMENT
     */
    var resourceType: String? = null


    /**
     * 价格要素类型 ALONE  独立成行
     *  UNION  联票
     */
    var relationType: String? = null

    var resourceDataType: Int = 0
    var resourceTypeName: String? = null
    var isDefault: Int = 0 //* <p>
    //* 0 可选
    //* 1 非可选
    //*/

    var dockResourceType: Int = 0//对接系统类型
    var productId: String? = null
    var dockProductId: String? = null  //* 对接系统产品ID  */
    /**
     * With maxBookPerson at Integer.MAX_VALUE and minBookPerson at 0, a new instance sets no
     * booking limit until these are assigned.
     */
    var maxBookPerson: Int = Integer.MAX_VALUE
    var minBookPerson: Int = 0
    var groupNo: String? = null
    var dayPriceDTO: DayPriceDTO? = null ///***实时查询返回数据 */
    var productPriceDTOs: List<ProductPriceDTO>? = null  ///***所有资源价格列表(包含景是资源新增套餐)  */
    var maxBookTicketNum: Int = 0
    var remark: String? = null //* * 库存补充说明  */
    var dayPrices: Map<String, DayPriceDTO>? = null //* key 日期字符串 yyyy-MM-dd ---productSegmentList--productDayPrices--key 字符串yyyy-MM-dd  */

    /*****------------------接口返回值新增字段  */
    var usingStartDate: String? = null //* * 生效开始日期  */
    var usingEndDate: String? = null   //* * 结束日期      */
    var peopleType: String? = null  //*机票人群（2-3岁儿童，4-12岁儿童，成人）  */

    var adultNum: Int = 0   //* * 成人数量        */
    var childNum: Int = 0   //* * 儿童数量        */
    var tripDays: Int = 0
    var tripNights: Int = 0

    var cityId: String? = null
    var cityName: String? = null

    /**
     * The price totals are kept as nullable strings, not numbers, so they must be parsed before
     * any arithmetic; each is null until set.
     */
    var sumAdultPrice: String? = null

    var sumElderPrice: String? = null

    var sumBabyPrice: String? = null

    var sumChildPrice: String? = null

    //* 是否可售   0 可售   1不可售  */
    var saleType: Int = 0

}
