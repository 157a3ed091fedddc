/*
 * A flat serializable record of one item's values, where most fields are nullable but totalTime
 * and the four Int fields must always be supplied.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Both url and cateringType may be null and may also contain null elements, so readers have to
 * check the list and each entry.
 */
data class ProductDailyDescItemDTO(
    val startTime: String?,
    val startTimeType: Int,
    val startTimeTypeStr: String?,
    val time: String?,
    val productDailyItemType: Int,
    val productDailyItemTypeUrl: String?,
    val productPdDailyItemType: String?,
    val description: String?,
    val name: String?,
    val isSelfHelp: String?,
    val url: MutableList<String?>?,
    val totalTime: String,
    val cateringType: MutableList<String?>?,
    val distance: Int,
    val site: String?,
    val businessproduct: String?,
    val referprice: String?,
    val currency: String?,
    val travelTimeString: String?,
    val hotelReminder: Int
) : Serializable
