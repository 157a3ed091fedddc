/*
 * A RecyclerView that scrolls a chosen item until it sits flush with the start edge, and tracks
 * the scroll offset and whether the last gesture was a tap. moveToPosition records the target and
 * starts a smooth scroll that snaps to the start edge. If the target lies past the last visible
 * item, pendingScroll makes the next scroll-state change issue the scroll again. One scroll
 * listener keeps scrollOffset and reports it to listeners. dispatchTouchEvent sums finger travel
 * to set clicked, and onInterceptTouchEvent can leave vertical drags to the children.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 通过[moveToPosition]移动的position对应的item放置在recyclerView的顶部
 */
open class AnchorPointRecyclerView constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * 目标item在屏幕外时为`true`，滚动状态变化后需再次滚动至[targetPosition]
     */
    var pendingScroll = false
    /**
     * The last position passed to moveToPosition, reused by the state listener while pendingScroll
     * is set.
     */
    private var targetPosition: Int = 0
    /**
     * RecyclerView滚动的偏移量（纵向或横向，取决于[vertical]）。
     * - 回到顶部时，[scrollOffset]为[0]
     */
    var scrollOffset: Int = 0
    /**
     * Absolute x and y travel summed over the current gesture and reset on ACTION_DOWN; lastX and
     * lastY hold the previous raw point.
     */
    private var distanceXSum = 0f
    private var distanceYSum = 0f
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    /**
     * 是否为点击操作（而非滑动），默认`false`
     */
    var clicked: Boolean = false

    /**
     * Local coordinates of the last ACTION_DOWN seen by onInterceptTouchEvent, updated only while
     * interceptEnabled is true.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()

    /**
     * 为`true`时，纵向滑动超过touchSlop则不拦截触摸事件
     */
    var interceptEnabled = false

    /**
     * 滚动偏移量变化的监听
     */
    val listeners = ArrayList<PageSelectListener>()

    /**
     * Chooses whether scrollOffset follows dy and the vertical offset, or dx and the horizontal
     * offset.
     */
    var vertical = true

    /**
     * Both listeners are added during construction, so every instance tracks its offset and
     * re-aligns pending scrolls.
     */
    init {
        registerScrollOffsetListener()
        registerScrollStateListener()
    }

    /**
     * 注册滚动监听器，更新scrollOffset并通知[listeners]
     */
    private fun registerScrollOffsetListener() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * 纵向滚动：
             * 分情况统计已滚动的距离，更新scrollOffset值
             * 1，累加`dy`
             * 2，`dy == 0 && computeVerticalScrollOffset > 0`时，用recyclerView.computeVerticalScrollOffset()更新已划过距离
             * 3，`computeVerticalScrollOffset == 0`时，已经到顶部，scrollOffset置0
             * 横向滚动同理
             */

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (vertical) {
                    // Example: with scrollOffset 120 and dy 30, the sum gives 150. If a layout
                    // change then reports dy 0 with a computed offset of 140, scrollOffset becomes
                    // 140.
                    scrollOffset += dy
                    val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                    if (dy == 0 && computeVerticalScrollOffset > 0) {
                        scrollOffset = computeVerticalScrollOffset
                    } else if (computeVerticalScrollOffset == 0) {
                        scrollOffset = 0
                    }
                } else {
                    scrollOffset += dx
                    val computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                    if (dx == 0 && computeHorizontalScrollOffset > 0) {
                        scrollOffset = computeHorizontalScrollOffset
                    } else if (computeHorizontalScrollOffset == 0) {
                        scrollOffset = 0
                    }
                }
                // Listeners are notified on every onScrolled call, including calls where dy is 0,
                // and receive the offset rather than a page index.
                listeners.forEach {
                    it.onPageSelected(scrollOffset)
                }
            }
        })
    }

    /**
     * 注册滚动状态变更监听器，有待完成的滚动时再次滚动至[targetPosition]
     */
    private fun registerScrollStateListener() {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The flag is cleared before re-aligning. alignToPosition sets it again if the
                // target is still past the last visible item, so re-alignment repeats on each
                // state change until the target is in view.
                if (pendingScroll) {
                    pendingScroll = false
                    alignToPosition(targetPosition)
                }
            }
        })
    }

    /**
     * 滚动到指定位置的顶部
     * @param position 被滚动到顶部的item position
     * @param clicked 是否视为点击操作，用于区分`点击`和`滑动`操作
     */
    fun moveToPosition(position: Int, clicked: Boolean = true) {
        // NO_POSITION (-1) is ignored, and clicked and targetPosition keep their previous values.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // clicked defaults to true, so programmatic moves count as clicks unless the caller passes
        // false.
        this.clicked = clicked
        this.targetPosition = position
        alignToPosition(position)
    }

    /**
     * `position` item滚动到顶部
     * @param position 被滚动到顶部的item position
     */
    private fun alignToPosition(position: Int) {
        val manager = layoutManager

        if (manager is LinearLayoutManager) {
            // Both branches start the same scroll and differ only in setting pendingScroll.
            // Positions before the first visible item also take the first branch.
            val lastVisibleItem = manager.findLastVisibleItemPosition()
            if (position <= lastVisibleItem) {
                // 如果指定位置的item已经在屏幕内，直接滚动
                smoothScrollToPosition(position)
            } else {
                smoothScrollToPosition(position)

                // 目标在屏幕外，滚动状态变化后需再次对齐
                targetPosition = position
                pendingScroll = true
            }
        } else {
            // Other layout managers get a single scroll with no re-alignment.
            smoothScrollToPosition(position)
        }
    }

    /**
     * 平滑滚动，使position对应的item对齐到顶部
     */
    override fun smoothScrollToPosition(position: Int) {
        // SNAP_TO_START on both axes stops the scroller with the target's start edge at the list's
        // start edge, instead of the smallest scroll that merely brings the item into view.
        val scroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }

            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
        scroller.targetPosition = position
        // Without a layoutManager no scroll happens.
        layoutManager?.startSmoothScroll(scroller)
    }

    /**
     * 记录dispatchTouchEvent时的x,y坐标，用来判断是`点击事件`还是`move事件`
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This runs before interception and before the children, so tap detection sees every event
        // of the gesture, including events the children consume.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                this.clicked = false
                val x = ev.rawX
                val y = ev.rawY
                this.distanceXSum = 0f
                this.distanceYSum = 0f
                this.lastX = x
                this.lastY = y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Squared lengths are compared to avoid a square root. Example: with a touch slop
                // of 8 px, travel of 5 px in x and 4 px in y gives 41 < 64, so the gesture counts
                // as a click.
                val distance = Math.pow(distanceXSum.toDouble(), 2.0) + Math.pow(distanceYSum.toDouble(), 2.0)
                val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                if (distance < Math.pow(scaledTouchSlop.toDouble(), 2.0)) {
                    this.clicked = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val _x = ev.rawX
                val _y = ev.rawY
                val differenceX = _x - lastX
                val differenceY = _y - lastY
                this.lastX = _x
                this.lastY = _y
                // Absolute values accumulate, so a back-and-forth wobble can exceed the slop even
                // if the finger ends where it started.
                this.distanceXSum += Math.abs(differenceX)
                this.distanceYSum += Math.abs(differenceY)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * [interceptEnabled]为`true`时，纵向滑动超过touchSlop则不拦截事件
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!interceptEnabled) {
            return super.onInterceptTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                // When |dy| is greater than |dx| and also greater than the slop (e.g. dx 3, dy 20,
                // slop 8), false is returned without calling super. RecyclerView's own intercept
                // logic therefore never sees that move.
                if (Math.abs(dx) < Math.abs(dy) && Math.abs(dy) > scaledTouchSlop) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }
}
