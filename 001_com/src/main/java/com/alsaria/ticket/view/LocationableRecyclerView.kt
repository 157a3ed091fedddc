/*
 * A RecyclerView that, after a scroll, can shift a target item so its top edge lines up with the
 * list's top. The constructor installs a scroll listener that checks scrollPending on each
 * onScrolled callback. Only for a LinearLayoutManager does it turn targetPosition into a child
 * index and scroll by that child's top offset.
 */
package com.alsaria.ticket.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class LocationableRecyclerView : RecyclerView {
    private var scrollPending = false
    private var targetPosition = 0

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        addScrollListener()
    }

    private fun addScrollListener() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scrollPending) {
                    val layoutManager = layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // The flag is cleared before scrollBy, because scrollBy triggers its own
                        // onScrolled callback, which would otherwise adjust again.
                        scrollPending = false
                        val ft = layoutManager.findFirstVisibleItemPosition()
                        // Converts an adapter position into a child index; a target of 10 with
                        // first visible 7 gives child 3, and a target outside the visible children
                        // is skipped.
                        val first = targetPosition - ft
                        if (first in 0..childCount - 1) {
                            val top = getChildAt(first).top
                            scrollBy(0, top)
                        }
                    }
                }
            }
        })
    }
}
