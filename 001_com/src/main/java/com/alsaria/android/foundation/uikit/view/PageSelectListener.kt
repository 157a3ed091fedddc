package com.alsaria.android.foundation.uikit.view

/**
 * Told by AnchorPointRecyclerView of its scroll offset after each scroll.
 */
interface PageSelectListener {

    fun onPageSelected(offset: Int)
}
