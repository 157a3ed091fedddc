package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 常规选择资源
 * 所有选项任选其一
 */
data class ResourceGroupDTO(
         /**
          * 分组编号
          */
         val groupNO:String?,
        /**
         * 第几天
         */
        val usedayno:String?,
        /**
         * 第几段
         */
        val resourceTimeSegmentGroupDTOS:List<ResourceTimeSegmentGroupDTO>?
): Serializable
