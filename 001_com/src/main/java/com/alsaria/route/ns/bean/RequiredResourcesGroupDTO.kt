package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 必选资源项目列表
 */
data class RequiredResourcesGroupDTO(
        /**
         * 酒店服务
         */
        val hotelSegmentDTOS: List<ResourceSegmentDTO>?,
        /**
         * 酒店套餐
         */
        val hotelPackageSegmentDTOS: List<ResourceSegmentDTO>?,
        /**
         * 票务
         */
        val ticketSegmentDTOS: List<ResourceSegmentDTO>?
): Serializable
