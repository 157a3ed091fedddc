/*
 * Holds read-only comment statistics for one place or product: comment counts, an average score
 * kept as text in two forms, and a separate count for each score from zero to five.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy() use all twenty-one properties; Serializable
 * allows Java serialization.
 */
data class VstCmtTitleStatisticsDTO (
    val cmtTitleStatisticsId: String?,
    val placeId: String?,
    val productId: String?,
    val commentCount: Int,
    val aboutCommentCount: Int,
    val avgScore: String?,
    val zeroScoreCount: Int,
    val oneScoreCount: Int,
    val twoScoreCount: Int,
    val threeScoreCount: Int,
    val fourScoreCount: Int,
    val fiveScoreCount: Int,
    val placeType: String?,
    val vstType: String?,
    val titleName: String?,
    val productCategory: String?,
    val platform: String?,
    val placeIdType: String?,
    val picUrl: String?,
    val productUrl: String?,
    val formatAvgScore: String?
): Serializable
