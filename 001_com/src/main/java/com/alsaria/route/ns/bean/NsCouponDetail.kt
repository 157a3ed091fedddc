package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 领券中心优惠券详情信息
 * **/
data class NsCouponDetail(
        val couponId: String?,//优惠券ID
        val receiveId: String?,//优惠券领取ID
        val name: String?,//优惠券标题(名称)
        val couponType: String?,//优惠券类型(满减或立减券)  RA:满减券 RC:立减券
        val platform: String?,//平台(通用,H5,Android,iOS,千人千券,微信公众号)  00:通用 01：PC 02：mobile 11：APP 06：APP_IOS 07:APP_android 03：聚合渠道 04：分销商
        var canReceive: Boolean,//是否可领取 1:可领
        val receivedCount: Int,//已领取数量
        val canNotReason: String?,//不可领原因
        val colores: String?,//面值
        val userCategoryDesc: String?,//用户类型描述
        val favorTypeDesc: String?,//优惠类型描述
        val bindLimitDesc: String?,//绑定限制描述
        val memo: String?,//详细描述信息
        val useTimeDesc: String?,//有效期描述(使用规则)
        val useCategory: String?,//使用限制使用限制0-通用，1-满减券  2-立减券
        val price: String?,//面值
        val type: String?//状态是 0：立马开始；1：明天开始
     ):Serializable
