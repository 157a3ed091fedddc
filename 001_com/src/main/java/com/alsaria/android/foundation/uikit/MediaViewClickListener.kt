/*
 * Adapts a plain Kotlin lambda to View.OnClickListener, ignoring the clicked view.
 */
package com.alsaria.android.foundation.uikit

import android.view.View

internal class MediaViewClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
