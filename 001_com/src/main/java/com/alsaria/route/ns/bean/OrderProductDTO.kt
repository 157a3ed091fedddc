package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 订单产品信息
 */
data class OrderProductDTO(
    val id: String?,
    val orderId: String?,
    val productId: String?,
    val productType: String?,
    val productTypeName: String?,
    val name: String?,
    val saleCurrency: String?, // 货币类型,如：NCY:元
    val saleCurrencyName: String?, // 货币名称,如：元
    val advanceDays: String?, // 提前预定天数
    val advanceTime: String?, // 提前预定时间
    val typeArea: String?, // 行区编码
    val typeAreaName: String?, // 行区名称
    val tripDays: String?, // 行程天
    val tripNights: String?, // 行程晚
    val orderCompanyDTO: OrderCompanyDTO?,
    val productUrl: String?,
    val unit: String?,
    val isAbutProduct: String?, // 是否接驳产品
    val isFirstPlayAfterPayOrder: String?, // 是否支付后先游玩后收费
    val subCategory: Int,
    val vstProductTypeID: Int
) : Serializable
