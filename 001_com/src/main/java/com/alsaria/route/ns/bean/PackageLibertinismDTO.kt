package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * description :套餐卡中的玩乐项目
 * 自由项-玩乐项目
 *
 *     introduce  介绍
 *     useTime  时间
 *     name   项目名称
 *     explain  使用说明
 *     numUnit 计价单位
 *     chooseQty  可选数量
 *     id  套餐项目ID
 *     chooseDescription  可选描述
 */
data class PackageLibertinismDTO(
    val introduce: String?,
    val useTime: String?,
    val name: String?,
    val explain: String?,
    val numUnit: String?,
    val groupNo: String?,
    val chooseQty: String?,
    val id: String?,
    val chooseDescription: String?
) : Serializable
