/*
 * Draws each child tagged "drawOver" after the sibling that follows it, so it overlaps that
 * sibling. Children are not clipped to the layout's bounds.
 */
package com.alsaria.android.foundation.uikit

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ReverseDrawLayout : LinearLayout {
    private val drawOverTag = "drawOver"

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.isChildrenDrawingOrderEnabled = true
        this.clipChildren = false
    }

    /**
     * A tagged child and its next sibling swap draw positions. For example, children A (tagged),
     * B, C draw in the order B, A, C. A tagged last child keeps its place.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        if (drawOverTag == this.getChildAt(i).tag && i < childCount - 1) {
            return i + 1
        }
        if (i > 0 && drawOverTag == this.getChildAt(i - 1).tag) {
            return i - 1
        }
        return super.getChildDrawingOrder(childCount, i)
    }
}
