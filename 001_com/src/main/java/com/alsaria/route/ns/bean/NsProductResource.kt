package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 新商品详情-产品资源
 */
data class NsProductResource(
        val optionalResources: OptionalResourcesDTO?,
        val requiredResourcesGroup: RequiredResourcesGroupDTO?

) : Serializable
