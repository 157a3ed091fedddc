/*
 * Carries one photo record as a Serializable value; every property has a default, so callers set
 * only what they have.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Only photoUrl is var and can change later.
 */
data class ComPhotoDTO(
    val photoId: String?= null,
    var photoUrl: String?= null,
    val photoSize: String?= null,
    val photoContent: String?= null,
    val photoDisplay: String?= null,
    val photoType: String?= null,
    val photoSeq: String?= null,
    val objectId: String?= null,
    val objectType: String?= null,
    val lastUpdateTime: String?= null,
    val fileId: String?= null,
    val ratio: Int = 0,
    val quondamPhotoContent: String?= null,
    val updateTime: String?= null,
    val source: String?= null
):Serializable
