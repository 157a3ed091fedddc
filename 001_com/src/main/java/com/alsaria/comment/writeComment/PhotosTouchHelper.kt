/*
 * Drag-only ItemTouchHelper for the photo grid. Swipes are disabled and long-press dragging is
 * off, so drags begin from PhotoAdapter's drag listener.
 */
package com.alsaria.comment.writeComment

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.comment.R
import com.alsaria.comment.util.CommentImageUtil
import com.alsaria.comment.view.DrawableTextView
import java.util.Collections

// 照片拖动事件
class PhotosTouchHelper(fragment: WriteCommentFragment)
    : ItemTouchHelper(object: ItemTouchHelper.Callback(){
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        val size = CommentImageUtil.pendingPaths.size
        // Only photo positions 1 to size are valid targets, so the header at 0 and the add tile
        // after the last photo never move. For example, with 3 photos, dropping on position 4 is
        // ignored.
        if (1 <= toPosition && size >= toPosition) {
            // 先把提示隐藏
            fragment.getHeaderLayout().findViewById<DrawableTextView>(R.id.show_photo_tip).triggerClick()
            // Adapter positions are offset by the header, hence minus 1. Paths and picture marks
            // are swapped together so they stay index-aligned.
            Collections.swap(CommentImageUtil.pendingPaths, fromPosition - 1, toPosition - 1)
            Collections.swap(fragment.getPictureMarks(), fromPosition - 1, toPosition - 1)
            recyclerView.adapter!!.notifyItemMoved(fromPosition, toPosition)
        }

        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
})
