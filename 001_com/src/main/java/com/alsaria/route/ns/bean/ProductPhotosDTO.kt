/*
 * Models product photos as a serializable tree, where each entry can nest child entries and image
 * lists.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductPhotosDTO(
        val resourceId: String?,
        val resourceName: String?,
        val subjectType: Int,
        val sortNo: Int,
        val subProductPhotos: List<ProductPhotosDTO>?,
        val productImageDTOS: List<NsProductImageDTO>?
) : Serializable
