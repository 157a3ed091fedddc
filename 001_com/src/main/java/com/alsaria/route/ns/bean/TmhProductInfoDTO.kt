/*
 * Serializable product record whose equality and hash use only productId and seckillId, so copies
 * differing in stock, timing or other fields match in sets and maps.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * @description 产品信息
 */
data class TmhProductInfoDTO(
    val productId: String?,
    val seckillId: String?,
    val type: String?,
    val value: String?,
    val seckillName: String?,
    val subTitle: String?,
    val productMark: String?,
    val virtualNum: Long,
    val payValidTime: Long,
    val seckillStart: String?,
    val seckillEnd: String?,
    val seckillStartLong: Long,
    val seckillEndLong: Long,
    val remindStatus: Int,
    val stockTotal: Long,
    val stockRest: Long,
    val forAppFlag: String?,
    val distributionChannel: String?,
    val firstBuy: String?,
    val tmhFlag: String?,
    val tuanGouAmount: Long
): Serializable {
    /**
     * Requires the exact same runtime class, then compares the two ids; two null ids count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TmhProductInfoDTO
        if (productId != other.productId) return false
        if (seckillId != other.seckillId) return false
        return true
    }

    override fun hashCode(): Int {
        // Null ids hash to 0 via Kotlin's nullable hashCode, so both null gives 31*0+0 = 0.
        var result = productId.hashCode()
        result = 31 * result + seckillId.hashCode()
        return result
    }
}
