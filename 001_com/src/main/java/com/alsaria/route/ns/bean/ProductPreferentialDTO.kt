package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 优惠类
 */

data class ProductPreferentialDTO(
        /**优惠ID */
    val id:String?,
    val preferentialType:String?,
    val preferentialTypeName:String?,
    /**是否可以分享*/
    val isShare:String?,
    /**金额*/
    val amount:String?,
    /**国际版优惠金额*/
    val fkCurrencyAmount:String?,
    /** 价格类型*/
    val priceType:String?,
    val price:String?,
    /**国际版优惠金额*/
    val fkCurrencyPrice:String?,
    /**优惠描述*/
    val discountContent:String?,


    /**开始时间*/
    val startDate:String?,
    /**结束时间*/
    val endDate:String?,
    /**产品的使用开始时间*/
    val playStartDate:String?,
    val playEndDate:String?,
    val weekDays:String?,
    val isChildPreferential :String?,
    val preferentialName :String?,
    //满*人数
    val prePersonNum :String?,
    //每满*金额
    val perFullAmount:String?,
    val couponsCategory:String?,
    val isAudltPreferential:String?,
    val maxPricePerOrder :String?,
    val maxNumTimes:String?,
    val rule:Int,
    //有效期
    val dayNum:String?,
    //适用条件
    val activityRemark : String?,
    //定向使用规则
    val preferentialPlayTime:String?,

    val positionType:Int

):Serializable
