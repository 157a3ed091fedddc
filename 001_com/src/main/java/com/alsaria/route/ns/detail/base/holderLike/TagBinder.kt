/*
 * Declares one method that binds a list of strings to a View.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.view.View

interface TagBinder {
    fun bindTags(view: View, strings: List<String>)
}
