/*
 * Serializable value describing a product package; isDefault is the only non-null field, and every
 * other field is nullable text, including the numeric-looking counts.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductPackageDTO(
    val id: String?,
    val code: String?,
    val packageName: String?,
    val isDefault: Int,
    val packageAlias: String?,
    val sortNo: String?,
    val minBookNum: String?,
    val maxBookNum: String?,
    val adutNum: String?,
    val childNum: String?,
    val saleMode: String?,
    val isAvailable: String?
) : Serializable {}
