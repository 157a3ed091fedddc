/*
 * Serializable record of one product picture, in which every field, flags and sort number
 * included, is a nullable String.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class NsProductImageDTO(val pictureId: String?, val isLogo: String?, val pictureUrl: String?,
                             val sortno: String?, val productId: String?, val isValid: String?,
                             val name: String?, val remark: String?) : Serializable
