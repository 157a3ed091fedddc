/*
 * Serializable pair of nullable product package id and name, compared by value.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SubOrderOneFitDTO(
        val productPackageId: String?,
        val productPackageName: String?
) : Serializable
