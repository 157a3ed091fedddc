/*
 * Declares one no-argument callback, refreshData, with no return value.
 */
package com.alsaria.route.ns.detail.base.holderLike

interface DataRefreshable {
    fun refreshData()
}
