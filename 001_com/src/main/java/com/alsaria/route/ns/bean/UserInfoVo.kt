/*
 * Serializable value holding a nullable name, phone and email.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class UserInfoVo(
    val name: String?,
    val phone: String?,
    val email: String?
):Serializable
