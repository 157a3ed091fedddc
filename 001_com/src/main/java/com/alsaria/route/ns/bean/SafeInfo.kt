/*
 * Serializable pair of a nullable name and URL.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SafeInfo(
    val name:String?,
    val url:String?
) : Serializable
