package com.alsaria.route.ns.bean

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO

import java.io.Serializable

/**
 * 评论统计
 * @param statisticsCommentDTO 评论统计
 */
data class NsCommentStatistics(
        val latitudeDTO: List<ClientLatitudeStatisticVO.ClientLatitudeStatisticModel>?,
        val statisticsCommentDTO: VstCmtTitleStatisticsDTO?
) : Serializable
