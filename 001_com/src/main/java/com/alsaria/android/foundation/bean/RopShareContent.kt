/*
 * Plain data class carrying a product's share details, such as text, image link, tags and QR code
 * parameter, with no logic of its own.
 */
package com.alsaria.android.foundation.bean

/**
 * All sixteen properties are nullable, so readers must check each one for null.
 */
data class RopShareContent(
        val shareLvUserDesc: String?,
        val shareCategoryDesc: String?,
        val photoURL: String?,
        val productId: String?,
        val categoryId: String?,
        val productName: String?,
        val mainTitle: String?,
        val subTitle: String?,
        val commentGood: String?,
        val productGrade: String?,
        val sellPrice: String?,
        val productTagList: List<String>?,
        val flashSaleTag: String?,
        val orderDesc: String?,
        val qrCodeParam: String?,
        val productURL: String?
)
