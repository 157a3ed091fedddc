/*
 * ViewPager whose height follows one child's content. onMeasure measures the child at
 * measureChildIndex, which is never changed here, with unlimited height, then measures itself at
 * exactly that height. For example, a child measuring 240 px gives a 240 px pager, and no children
 * give 0.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class AutoHeightPager(context: Context, attrs: AttributeSet): ViewPager(context, attrs) {
    private var measureChildIndex = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        if (childCount > 0) {
            val child = getChildAt(measureChildIndex)
            child?.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            height = (child?.measuredHeight ?: 0).takeIf { it > 0 } ?: 0
        }

        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }
}
