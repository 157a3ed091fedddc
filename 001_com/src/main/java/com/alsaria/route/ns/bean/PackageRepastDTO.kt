package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * description :套餐卡中的用餐项目
 * 自由项-就餐项目
 *     introduce  介绍
 *     businessTime  营业时间
 *     name  项目名称
 *     address  地址
 *     childCost  儿童费用
 *     otherExplain  其他说明
 *     numUnit  计价单位
 *     chooseQty  可选数量
 *     id  套餐项目ID
 *     chooseDescription  可选描述
 *     restaurantInHotelName   酒店内餐厅名称
 *     repastName  餐厅名称
 */
data class PackageRepastDTO(
    val introduce: String?,
    val businessTime: String?,
    val name: String?,
    val address: String?,
    val childCost: String?,
    val otherExplain: String?,
    val numUnit: String?,
    val groupNo: String?,
    val chooseQty: String?,
    val id: String?,
    val chooseDescription: String?,
    val restaurantInHotelName: String?,
    val repastName: String?
) : Serializable
