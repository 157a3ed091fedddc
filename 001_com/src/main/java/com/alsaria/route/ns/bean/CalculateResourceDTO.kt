/*
 * Immutable serializable entry for one resource: its type, id, name, quantity and amount.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class CalculateResourceDTO(
        val resourceType: String?,   //资源类型
        val resourceId: String?,   //资源id
        val resourceName: String?, //资源名字
        val num: Int,//资源数量
        val resourceAmount: Double  //资源所需金额


) : Serializable
