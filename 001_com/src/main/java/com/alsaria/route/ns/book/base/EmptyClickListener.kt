/*
 * Click listener that does nothing; it is used as the failure dialog's confirm action.
 */
package com.alsaria.route.ns.book.base

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
