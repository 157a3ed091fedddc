package com.alsaria.ticket.bean

data class TicketCouponVo (
/** 优惠券类型 **/
        val couponType: String?,
/** 优惠券id **/
        val couponId: String?,
/** 优惠券领取id**/
        val receiveId: String?,
/**  过期时间**/
        val expiredDate: String?,
/** 优惠券名称 **/
        val name: String?,
/** 优惠券价格 **/
        val price: String?,
/** 更新时间 **/
        val updateTime: String?,
/** 优惠券使用范围**/
        val useScope: String?,
/** 优惠券用户类型 **/
        val userType: Boolean ,
/** 优惠券参数 **/
        val useLimit: String?,
/** 优惠券能否领取 **/
        var canReceive: Boolean,
/** 优惠券金额增减**/
        val agumentYYuan: String?,
/** 优惠券类别 **/
        val couponCategory: String?
)
