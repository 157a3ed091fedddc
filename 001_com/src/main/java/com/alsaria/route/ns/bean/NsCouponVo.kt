package com.alsaria.route.ns.bean

/**
 * 优惠券基本信息
 * **/
data class NsCouponVo(val couponType:String?,//优惠券类型   D:兑换码 E:抽奖码 F:打车码 A:注册礼 RC:立减券 RA:满减券 RB:折扣券
                 val couponId :String?,//优惠券ID
                 val receiveId:String?,//优惠券领取ID
                 val expiredDate:String?,//有效期
                 val name: String?,//优惠券标题(名称)
                 val price: String?,//面值
                 val updateTime: String?,//日期
                 val useScope:String?,//使用限制描述
                 val userType: Boolean,//用没用户限制 1:限制新用户
                 val useLimit: String?,//使用限制使用限制0-通用，1-满减券  2-立减券
                 var canReceive: Boolean,//是否可领
                 val agumentYYuan:String?,//抵用说明
                 val couponCategory:String?//优惠券分类
){

}
