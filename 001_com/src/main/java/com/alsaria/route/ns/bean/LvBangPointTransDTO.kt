package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 驴帮积分交易DTO
 */
data class LvBangPointTransDTO(
    /**
     * 当前积分值
     **/
    val currentPoint:Long,

    /**
     * 可用积分值
     **/
    val usablePoint:Long,

    /**
     * 抵扣金额
     **/
    val deductionAmount:Long,

    /**
     * 简短描述
     **/
    val lvBangDescribe:String?,

    /**
     * 描述
     **/
    val lvBangRemark:String?,

    val userId:Long,

    val suppGoodsId:Long,

    val lvBangPopTextList:List<String>?,//弹窗文案
    val lvBangPopLink:String?,//弹窗跳转页面链接

    val userMin:Int?

) : Serializable
