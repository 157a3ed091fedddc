/*
 * An image that, once a delete listener is set, draws a close icon in its top-right corner and
 * routes a release inside that corner to the delete listener. A release anywhere else goes to the
 * outside listener. A press fires the drag listener, and the view consumes every event until
 * release. The close icon's bounds are recomputed on each draw, and the touch test uses them.
 */
package com.alsaria.comment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.base.view.imageview.RatioImageView
import com.alsaria.comment.R

/**
 * 带删除按钮的图像视图
 */
class PhotoView @JvmOverloads
constructor(context: Context, attrs: AttributeSet) : RatioImageView(context, attrs) {

    private var outsideClickListener: View.OnClickListener? = null
    private var deleteClickListener: View.OnClickListener? = null
    private var dragListener: DragListener? = null
    open interface DragListener {
        fun onDrag()
    }

    private var closeIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.photo_close)
    private val closeBounds: Rect = Rect()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!isDeletable()) return
        closeIcon?.let {
            // The close icon's area is its intrinsic size plus 10 dp, anchored to the top-right
            // corner.
            closeBounds.set(width - it.intrinsicWidth - DisplayUtils.dp2px(10),
                    0,
                    width,
                    it.intrinsicHeight + DisplayUtils.dp2px(10));
            // The drawable is cast to BitmapDrawable and drawn scaled into closeBounds.
            canvas.drawBitmap((closeIcon as BitmapDrawable).bitmap, null, closeBounds, null)
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN)
            dragListener?.onDrag()

        // Returning true for every non-UP event keeps the whole gesture here.
        if (event.action != MotionEvent.ACTION_UP) {
            return true
        }

        // A release inside the close area calls only the delete listener; any other release calls
        // the outside listener and then the base handling.
        if (isDeletable() && closeBounds.contains(event.x.toInt(), event.y.toInt())) {
            deleteClickListener?.onClick(this)
            return false;
        } else {
            outsideClickListener?.onClick(this)
        }

        return super.onTouchEvent(event)
    }


    private fun isDeletable() = deleteClickListener != null

    fun setOutsideClickListener(clickListener: View.OnClickListener) {
        outsideClickListener = clickListener
    }

    fun setDeleteClickListener(deleteListener: View.OnClickListener?) {
        deleteClickListener = deleteListener
    }

    fun setDragListener(doDrag: () -> Unit) {
        dragListener = object : DragListener{
            override fun onDrag() {
                doDrag.invoke()
            }
        }
    }
}
