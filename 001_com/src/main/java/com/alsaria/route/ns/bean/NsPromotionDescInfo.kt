package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 新商品详情-获取首页活动
 */
data class NsPromotionDescInfo(
        val data: List<PromotionCouponDTO>?
) : Serializable
