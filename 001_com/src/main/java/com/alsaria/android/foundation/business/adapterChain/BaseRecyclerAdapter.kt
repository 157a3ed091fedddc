/*
 * Abstract adapter base that keeps a position-to-view-type map, which chain nodes read, and offers
 * an empty item-offset hook that subclasses can override.
 */
package com.alsaria.android.foundation.business.adapterChain

import android.content.Context
import android.graphics.Rect
import android.util.SparseIntArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter(val context: Context) : RecyclerView.Adapter<SimpleHolder>() {
    val itemTypes = SparseIntArray()

    open fun getItemOffsets(outRect: Rect, index: Int, viewType: Int, view: View, parent: RecyclerView) {

    }

}
