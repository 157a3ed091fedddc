/*
 * FrameLayout that passes every setVisibility call to an optional listener after applying it, even
 * when the value does not change.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class VisibilityListenerLayout(context: Context, attributeSet: AttributeSet): FrameLayout(context, attributeSet) {
    var visibilityListener: VisibilityListener? = null
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        visibilityListener?.onVisibilityChanged(visibility)
    }
}
