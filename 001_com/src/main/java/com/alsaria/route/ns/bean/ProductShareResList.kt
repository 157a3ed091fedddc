/*
 * Serializable holder for a nullable list of share entries plus share-reward and report flags.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductShareResList(
        val productShares: List<ProductShareRes>?,
        /**
         * 是否展示分享奖励
         */
        val showShareReward: Boolean,
        val showReportFlag: Boolean,
        val shareRewardDesc: String
) : Serializable
