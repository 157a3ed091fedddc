/*
 * Adjusts AppBarLayout's default behavior for flings. Pre-scrolls record the last drag direction,
 * and flings are forced into that direction. For a RecyclerView, the consumed flag comes from the
 * adapter position of its first visible item. Non-touch scrolls stop at the bar's fully expanded
 * or collapsed edge, and a new touch down aborts a fling still running in the base behavior's
 * scroller. The fling path relies on onNestedPreScroll having run first, since scrollingDown
 * starts as false.
 */
package com.alsaria.android.foundation.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class FlingBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.Behavior(context, attrs) {
    private var scrollingDown = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        return interceptTouch(parent, child, ev)
    }

    override fun onNestedFling(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View,
            velocityX: Float,
            velocityY: Float,
            consumed: Boolean): Boolean {
        return flingWithDirection(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Positive dy counts as scrolling down, and the next fling reads this value.
        scrollingDown = dy > 0
    }


    /**
     * 处理边界消费的问题，非触摸滑动到达边界时，停止目标view的嵌套滚动
     */
    private fun stopNestedScrollAtEdge(dyUnconsumed: Int, abl: AppBarLayout, target: View, type: Int) {
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            val topAndBottomOffset = topAndBottomOffset
            // Offset 0 means the bar is fully expanded and -totalScrollRange means fully
            // collapsed, so leftover fling scroll past either edge stops the child's nested
            // scroll.
            if ((dyUnconsumed < 0 && topAndBottomOffset == 0)
                    || (dyUnconsumed > 0 && topAndBottomOffset == -abl.totalScrollRange)) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    /**
     * 重新定义惯性滑动的方向，RecyclerView 另外处理是否已消费。
     */
    fun flingWithDirection(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        var velocityY = velocityY
        // Example: velocityY 2000 while the last pre-scroll was upward becomes -2000, so the fling
        // follows the last drag.
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            velocityY = velocityY * -1
        }
        var mConsumed = consumed
        if (target is RecyclerView && velocityY < 0) {
            //第一个子项的位置大于3时视为已消费
            val holder = target.getChildAdapterPosition(target.getChildAt(0))
            mConsumed = holder > 3
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, mConsumed)
    }

    /**
     * 按下时，如果AppBarLayout的Fling还没有结束，就结束掉当前的Fling
     */
    fun interceptTouch(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Reads the scroller field by reflection from the class two levels above
            // FlingBehavior. On any failure null comes back and nothing is aborted.
            val object1 = getFieldValue(this, "mScroller")
            if (object1 is OverScroller) {
                val mScroller = object1
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    /**
     * 利用反射获取私有变量
     */
    private fun getFieldValue(clazz: Any, fieldName: String): Any? {
        try {
            val mClazz: Class<*> = clazz.javaClass.superclass
            val superField = mClazz.superclass.getDeclaredField(fieldName)
            superField.isAccessible = true
            return superField.get(clazz)
        } catch (e: Exception) {
        }
        return null
    }

    companion object

}
