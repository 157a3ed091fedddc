/*
 * Top-level helper, exposed to Java as NsProductExplainInfoKt, that reports whether any of the
 * passed lists holds elements.
 */
@file:JvmName("NsProductExplainInfoKt")

package com.alsaria.route.ns.bean

import com.alsaria.android.foundation.utils.CollectionUtils

/**
 * Stops at the first list that CollectionUtils finds non-empty, and gives false when called with
 * no arguments.
 */
fun isArrayExist(vararg list: List<*>?): Boolean {
    if (list.isEmpty()) {
        return false
    }
    for (value in list) {
        if (CollectionUtils.isNotEmpty(value)) {
            return true
        }
    }
    return false
}
