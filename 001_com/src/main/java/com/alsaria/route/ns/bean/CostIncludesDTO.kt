/*
 * Holds the cost-inclusion details as thirteen nullable string lists, one per category.
 * Implementing Serializable lets a whole instance travel as one object.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * @Description:费用包含相关
 */
data class CostIncludesDTO(
    val traffic: MutableList<String>?,//大交通
    val localTraffic: MutableList<String>?,//当地交通
    val accommodation: MutableList<String>?,//住宿
    val ticket: MutableList<String>?,//门票
    val meal: MutableList<String>?,//用餐标准
    val guide: MutableList<String>?,//当地导游
    val childPriceStandard: MutableList<String>?,//儿童价标准
    val visa: MutableList<String>?,//签证
    val insurance: MutableList<String>?,//保险
    val other: MutableList<String>?,//其他
    val recreation: MutableList<String>?,//供应商娱乐场所减免优惠政策（如有）
    val presented: MutableList<String>?,//赠送项目
    val supplement: MutableList<String>?,//报名时加项目

) : Serializable {
    /**
     * The result comes entirely from isArrayExist, which receives all thirteen lists in
     * declaration order. A new list field is not considered here unless it is also added to that
     * argument list.
     */
    fun isExist(): Boolean {
        return isArrayExist(
            traffic,
            localTraffic,
            accommodation,
            ticket,
            meal,
            guide,
            childPriceStandard,
            visa,
            insurance,
            other,
            recreation,
            presented,
            supplement
        )
    }
}
