package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 发车地
 */
data class ResourceAddressDTO(
        /**
        城市或地点名称
         */
        var resourceName: String?=null,
        /**
         站点类型 发车站点或者发车城市
         */
        var resourceType: String?=null
):Serializable
