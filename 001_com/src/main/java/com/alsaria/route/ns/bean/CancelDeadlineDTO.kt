/*
 * Immutable, serializable holder of a cancellation deadline's deduction details and last cancel
 * time.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class CancelDeadlineDTO(
    val deductType: String?,
    val deductAmount: String?,
    val lastCancelTime: String?,
    val lastCancelMinuteTime: Int,
    val lastCancelTimeDays: String?,
    val lastCancelTimeHours: String?,
    val lastCancelTimeMinutes: String?
) : Serializable
