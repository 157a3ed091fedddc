/*
 * Serializable product video: optional ids, play code and URL, with an integer sort number.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductVideoDTO (
        val productId: String?,
        val videoId: String?,
        val playCode:  String?,
        val videoUrl:  String?,
        val sortNo: Int
        ): Serializable
