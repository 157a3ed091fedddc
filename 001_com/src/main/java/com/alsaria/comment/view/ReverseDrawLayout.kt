/*
 * A LinearLayout in which a child tagged "drawOver" swaps drawing order with the child after it,
 * so the tagged child is painted on top. Child clipping is off, so overlapping parts stay visible.
 */
package com.alsaria.comment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 带 drawOver 标签的子 View 绘制在其后一项之上的 LinearLayout
 */
class ReverseDrawLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val drawOverTag: String = "drawOver";

    init {
        isChildrenDrawingOrderEnabled = true
        clipChildren = false
    }

    override fun getChildDrawingOrder(childCount: Int, index: Int): Int {
        val childView = getChildAt(index)
        // With 3 children where child 1 is tagged, position 1 draws child 2 and position 2 draws
        // child 1. The last child is never moved later.
        return if (drawOverTag == childView.tag && index < childCount - 1) {
            index + 1 // 带 drawOver 标签的子 View 延后绘制
        } else if (index > 0 && drawOverTag == getChildAt(index - 1).tag) {
            index - 1 // 其后一项提前绘制
        } else {
            super.getChildDrawingOrder(childCount, index)
        }
    }

}
