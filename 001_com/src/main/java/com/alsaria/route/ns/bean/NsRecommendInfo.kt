package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 新商品详情-猜你喜欢
 */
data class NsRecommendInfo(
        val productList: ArrayList<NsRopRouteSearchBean>?
) : Serializable
