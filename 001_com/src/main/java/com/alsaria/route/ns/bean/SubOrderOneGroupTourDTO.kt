/*
 * Same nullable package id and name pair, serializable, with data-class equality and copy.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class SubOrderOneGroupTourDTO(
        val productPackageId: String?,
        val productPackageName: String?): Serializable
