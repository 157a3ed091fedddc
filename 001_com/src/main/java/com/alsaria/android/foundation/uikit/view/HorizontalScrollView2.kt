/*
 * Extends HorizontalScrollView so that each scroll position change is passed to every registered
 * BoundsChangeListener, in the order the listeners were added, with the new and old left and top
 * offsets.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class HorizontalScrollView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : HorizontalScrollView(context, attrs) {
    private val scrollListeners = ArrayList<BoundsChangeListener>()

   /**
    * Duplicates are not checked, so a listener added twice is called twice.
    */
   fun addScrollListener(listener: BoundsChangeListener) {
        scrollListeners.add(listener)
    }

    fun hasScrollListeners(): Boolean {
        return scrollListeners.isNotEmpty()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListeners.forEach { it.onBoundsChanged(l, t, oldl, oldt) }
    }
}
