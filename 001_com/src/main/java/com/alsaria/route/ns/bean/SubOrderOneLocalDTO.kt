/*
 * Nullable package id and name pair that extends SubOrderDTO through its no-argument constructor.
 */
package com.alsaria.route.ns.bean

data class SubOrderOneLocalDTO(
        val productPackageId: String?,
        val productPackageName: String?
): SubOrderDTO()
