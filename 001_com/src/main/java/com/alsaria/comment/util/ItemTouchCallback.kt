/*
 * An ItemTouchHelper callback that lets items be reordered by dragging, with swiping turned off,
 * and keeps the given list in step with each move.
 */
package com.alsaria.comment.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class ItemTouchCallback(private var items: List<Any>) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 如果是网格布局,支持上下左右移动 如果是列表布局,支持上下移动
        return if (recyclerView.layoutManager is GridLayoutManager) {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            // Swipe flags are 0 in both layouts, so no swipe gesture starts and onSwiped is left
            // empty.
            makeMovementFlags(dragFlags, 0)
        } else {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            makeMovementFlags(dragFlags, 0)
        }
    }
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // 交换数据
        val fromPosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition
        // Collections.swap needs a list that supports set at runtime, or it throws. The swap only
        // shows up correctly if items is the same list the adapter reads.
        Collections.swap(items, fromPosition, targetPosition)

        // 刷新数据
        recyclerView.adapter!!.notifyItemMoved(fromPosition, targetPosition)
        // Returning true tells ItemTouchHelper that the move was applied.
        return true
    }
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

}
