/*
 * Serializable holder of safety text lines plus an instructions URL, both nullable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SafetyInstructionsDTO (
    val safetyContent: List<String>?,
    val safetyInstructionsUrl: String?
):Serializable
