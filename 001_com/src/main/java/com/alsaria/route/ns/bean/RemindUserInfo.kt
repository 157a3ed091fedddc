/*
 * Serializable record that ties an id to a productId; both are non-null Longs.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class RemindUserInfo(
    val id: Long,
    val productId: Long,
    val status: String?,
    val uniqueKey: String?,
    /**
     * 发短信状态
     */
    val smsStatus: String?
) : Serializable
