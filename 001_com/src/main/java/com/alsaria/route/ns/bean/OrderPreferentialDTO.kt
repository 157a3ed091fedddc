package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 产品优惠
 */
data class OrderPreferentialDTO(
        /** 订单id */
        val orderId: String?,
        /** 优惠id */
        val productPreferentialId: String?,
        /** 优惠名称 */
        val name: String?,
        /**
         * 优惠类型
         */
        val type: String?,
        /**
         * 是否可与其它优惠分摊
         */
        val isShare: String?,
        /** 优惠金额 */
        val amount: String?,
        /**
         * 优惠价格类型
         */
        val priceType: String?,
        /** 优惠价格 */
        val price: String?,
        /** 优惠使用情况 */
        val preferentialStr: String?,
        /** 精确优惠金额 */
        val preferentialExact: String?
) : Serializable
