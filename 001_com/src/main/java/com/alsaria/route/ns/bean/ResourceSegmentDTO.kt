/*
 * Serializable data class pairing a product segment number with a nullable list of resource
 * groups.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ResourceSegmentDTO(
    val productSegmentNO: String?,
    val resourceGroupDTOS: List<ResourceGroupDTO>?
) : Serializable
