/*
 * Estimates a list's vertical scroll offset in pixels. After each layout pass, the heights of the
 * visible items are cached by adapter position. The offset is the sum of the cached heights above
 * the first visible item, minus that item's top.
 */
package com.alsaria.component.sdk.contentmanager.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    // Last measured height of each item, keyed by adapter position
    private val heightMap = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val firstPosition = findFirstVisibleItemPosition()
        val lastPosition = findLastVisibleItemPosition()

        // Both finders return -1 when no item is visible, so nothing is cached in that case.
        if (firstPosition >= 0 && lastPosition >= 0) {
            for (i in firstPosition..lastPosition) {
                findViewByPosition(i)?.let {
                    heightMap[i] = it.height
                }
            }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        try {
            val position = findFirstVisibleItemPosition()
            val firstVisiableChildView = findViewByPosition(position)
            var itemHeight: Int? = 0
            var top = 0
            for (i in 0 until position) {
                 itemHeight = heightMap[i] ?: 0
                 top +=itemHeight
            }
            // Positions that were never laid out count as 0. Example: cached heights 100 and 120,
            // with position 2 first visible at top -30, give 220 - (-30) = 250.
            return top - (firstVisiableChildView?.top?:0)
        } catch (e: Exception) {
            return  0

        }

    }
}
