package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance is valid. Only scenicName,
 * ticketResourceDTOS and containDefault are var and can be reassigned after construction.
 */
data class ScenicTicketResourceDTO(
    //门票id
    val poiId: String? = null,
    //门票名称
    var scenicName: String? = null,
    //门票描述
    val scenicDesc: String? = null,
    //门票地址
    val address: String? = null,
    //营业时间
    val businessTime: String? = null,
    //服务信息
    val serviceTypeList: List<String>? = null,
    //图片
    val imageList: List<ImageBaseDTO>? = null,
    //购票须知
    val freePolicy: String? = null,
    //优惠政策
    val discountsPolicy: String? = null,
    //重要说明
    val crucialExplain: String? = null,
    //购票必备
    val ticketResourceDTO: TicketResourceDTO? = null,
    //票类
    val ticketSpecDTOS: List<TicketSpecDTO>? = null,
    //购物车显示门票
    var ticketResourceDTOS: List<TicketResourceDTO>?=null,
    //购物车显示 1:门票  0:组合票
    var containDefault:Boolean=false

):Serializable
