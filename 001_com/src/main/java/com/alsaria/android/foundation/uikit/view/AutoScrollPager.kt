/*
 * A ViewPager that advances one page every interval milliseconds and wraps from the last page back
 * to the first. startAutoScroll posts a delayed message to AutoScrollHandler. When that message
 * arrives while running is set, the handler turns the page and posts the next message, and this
 * chain lasts until stopAutoScroll clears running and removes pending messages. Dragging stops the
 * chain, other scroll states restart it, attaching starts it and detaching stops it. With
 * interceptEnabled, dragging outward on the first or last page jumps to the opposite end.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import java.lang.ref.WeakReference

open class AutoScrollPager : ViewPager {

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private val interval = 5000L
    private var running = false
    /**
     * The handler acts only on messages with this what value; it stays 0.
     */
    private var messageWhat = 0
    private val autoScrollHandler: AutoScrollHandler by lazy {
        AutoScrollHandler(this)
    }
    /**
     * 翻页状态监听，拖动时暂停轮播
     */
    private var pageChangeListener: SimpleOnPageChangeListener? = null
    /**
     * Set once a gesture has triggered a jump, so the rest of that gesture's moves do not jump
     * again.
     */
    private var wrapping = false
    private var touchStartItem: Int = 0
    private var touchStartX: Float = 0.toFloat()
    var autoScrollEnabled = true

    /**
     * 是否启用首末页之间的循环滑动
     */
    var interceptEnabled = true
    private val touchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        replaceScroller()
    }

    /**
     * 通过反射替换ViewPager的mScroller，翻页动画时长固定为600ms
     */
    private fun replaceScroller() {
        // If the private field cannot be found or written, the exception is ignored and the pager
        // keeps its own scroller and durations.
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(this, object : Scroller(context) {
                // The requested duration is discarded, so every page animation, from a swipe or
                // from setCurrentItem, takes 600 ms.
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                    super.startScroll(startX, startY, dx, dy, 600)
                }
            })
        } catch (ignore: Exception) {
        }

    }

    fun scrollToNext() {
        val pagerAdapter = adapter
        if (pagerAdapter != null && pagerAdapter.count > 0) {
            val currentItemPosition = currentItem
            // The modulo wraps the index: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
            val next = (currentItemPosition + 1) % pagerAdapter.count
            setCurrentItem(next, true)
        }
    }

    fun startAutoScroll() {
        // running is updated even when autoScrollEnabled is false, but in that case no message is
        // posted.
        running = canAutoScroll()
        if (autoScrollEnabled && running) {
            // Removing first keeps at most one message pending, so repeated calls from attach,
            // setAdapter and state changes do not speed up the turns.
            autoScrollHandler.removeMessages(messageWhat)
            autoScrollHandler.sendEmptyMessageDelayed(messageWhat, interval)
        }
    }

    private fun canAutoScroll(): Boolean {
        // Requires the pager to be visible, to have an adapter and to have more than one page;
        // visibility is only checked when starting.
        return visibility == View.VISIBLE && adapter != null && itemCount > 1
    }

    val itemCount: Int
        get() = adapter?.count ?: 0

    override fun setAdapter(adapter: PagerAdapter?) {
        // The listener is registered before super.setAdapter, then auto-scroll is re-evaluated
        // against the new adapter's count.
        registerPageListener(adapter)
        super.setAdapter(adapter)
        startAutoScroll()
    }

    /**
     * 拖动翻页时暂停轮播，其他状态时恢复轮播
     */
    private fun registerPageListener(adapter: PagerAdapter?) {
        if (adapter == null) {
            return
        }

        // One listener instance is reused and removed before being added again, so repeated
        // setAdapter calls do not register it twice; a null adapter returns early and leaves it
        // attached.
        if (pageChangeListener == null) {
            pageChangeListener = object : SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    // Idle and settling both call startAutoScroll, which restarts the full
                    // interval.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        stopAutoScroll()
                    } else {
                        startAutoScroll()
                    }
                }
            }
        } else {
            removeOnPageChangeListener(pageChangeListener!!)
        }

        addOnPageChangeListener(pageChangeListener!!)
    }

    /**
     * [interceptEnabled]为`true`且页数大于1时，在第一页右滑或最后一页左滑超过touchSlop，
     * 直接切换到最后一页或第一页，实现循环滑动
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!interceptEnabled || adapter == null || itemCount <= 1) {
            return super.onInterceptTouchEvent(ev)
        }

        val action = ev.action
        if (action == MotionEvent.ACTION_DOWN) {
            wrapping = false
            touchStartItem = currentItem
            touchStartX = ev.x
        } else if (action == MotionEvent.ACTION_MOVE) {
            // After the page has changed during this gesture, or after a jump, later moves return
            // false without calling super, so the pager does not intercept them.
            if (touchStartItem != currentItem || wrapping) {
                return false
            }

            // 在第一页向右滑动时，跳到最后一页
            when {
                // touchSlop holds the scaled touch slop. E.g. with 3 pages on item 0, dragging
                // right past it jumps to item 2.
                currentItem == 0 && ev.x - touchStartX > touchSlop ||
                        // 在最后一页向左滑动时，跳到第一页
                        currentItem == (itemCount - 1) && touchStartX - ev.x > touchSlop -> {
                    // wrapping blocks further jumps until the next ACTION_DOWN resets it.
                    wrapping = true
                    val targetItem = if (currentItem == 0) itemCount - 1 else 0
                    // Returning false after the jump leaves the event with the children.
                    setCurrentItem(targetItem, true)
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    fun stopAutoScroll() {
        running = false
        autoScrollHandler.removeMessages(messageWhat)
    }

    fun resumeAutoScroll() {
        startAutoScroll()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    fun pauseAutoScroll() {
        stopAutoScroll()
    }

    /**
     * Holds the pager through a WeakReference, so a pending delayed message does not keep the view
     * reachable.
     */
    private class AutoScrollHandler(view: AutoScrollPager) : Handler() {
        private val viewRef: WeakReference<AutoScrollPager> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            val pager = viewRef.get()
            // A cleared reference or a different what value ends the chain without posting another
            // message.
            if (pager == null || msg.what != pager.messageWhat) {
                return
            }
            // running is checked again because stopAutoScroll may have cleared it after this
            // message was queued.
            if (pager.running) {
                pager.scrollToNext()
                // startAutoScroll checks visibility and page count again, so a pager that has
                // become hidden or empty stops looping here.
                pager.startAutoScroll()
            }
        }
    }
}
