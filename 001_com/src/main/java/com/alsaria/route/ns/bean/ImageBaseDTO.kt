/*
 * Immutable serializable record for one photo: its ids, text, URL, order, size, owning object and
 * source; the data class supplies equality and copy.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only photoType and ratio are non-null Ints; every other field is a nullable String, so readers
 * must handle absent values.
 */
data class ImageBaseDTO(
    val photoId: String?,
    /**
     * 图片描述
     */
    val photoContent: String?,
    /**
     * 图片类型
     */
    val photoType: Int,
    /**
     * 图片的地址
     */
    val photoUrl: String?,

    val fileId: String?,
    /**
     * 图片顺序（图片序号）
     */
    val photoSeq: String?, 

    val quondamPhotoContent: String?, 
    /**
     * 图片大小
     */
    val photoSize: String?,

    val photoDisplay: String?, 
    /**
     * 对象id
     */
    val objectId: String?,

    val objectType: String?,

    val lastUpdateTime: String?, 
    /**
     * 图片宽高比
     */
    val ratio: Int,
    /**
     * 图片来源 
     */
    val source: String?
) : Serializable
