/*
 * Remembers the horizontal offset from the latest scroll change; getScrollDistance and lastScrollX
 * both return it, starting at 0.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class ScrollDistanceHorizontalScrollView(context: Context, attrs: AttributeSet) :
    HorizontalScrollView(context, attrs) {
    var lastScrollX = 0
        private set

    fun getScrollDistance() = lastScrollX

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        lastScrollX = l
    }
}
