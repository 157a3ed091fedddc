/*
 * Serializable share payload with type, titles, wap URL, image address and content, all nullable
 * strings.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class ProductShareRes(
    val shareType: String?,
    //分享标题
    val shareTitle: String?,
    val wapUrl: String?,
    val mainTitle: String?,
    //分享图片地址
    val shareImageUrl: String?,
    //分享内容
    val shareContent: String?
) : Serializable
