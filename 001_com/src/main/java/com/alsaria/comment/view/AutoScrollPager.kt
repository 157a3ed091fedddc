/*
 * A ViewPager that moves to the next page every five seconds and, on the first or last page, lets
 * a drag past the edge jump to the other end. A Handler that holds only a weak reference to the
 * view receives a delayed message, shows the next page and schedules the next message.
 * startScrolling and stopScrolling control this through mRunning. A page-change listener added in
 * setAdapter stops the timer while the user drags and restarts it in any other scroll state.
 * onResume, onPause and detaching from the window start or stop the timer for the host.
 */
package com.alsaria.comment.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.ref.WeakReference

open class AutoScrollPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var pageChangeListener: SimpleOnPageChangeListener? = null
    private val scrollTime = 5000L
    var mScrollable = true
    /**
     * Created lazily on first use, and it keeps the view only through a weak reference.
     */
    private val mHandler by lazy { MyHandler(this) }
    private var isScrolled = false
    private var diffX = 0f

    /**
     * Wraps to the first page after the last: with 4 pages, item 3 goes to (3+1)%4 = 0.
     */
    fun showNext() {
        if (adapter != null && adapter!!.count > 0) {
            setCurrentItem((currentItem + 1) % adapter!!.count, true)
        }
    }

    fun startScrolling() {
        // Recomputed on each call, so a hidden pager, or one with fewer than two pages, stops
        // rescheduling itself.
        mRunning = canRunning()
        if (mScrollable && mRunning) {
            // Removing the old message first keeps at most one pending tick, so repeated calls
            // restart the 5-second wait instead of stacking timers.
            mHandler.removeMessages(handlerCode)
            mHandler.sendEmptyMessageDelayed(handlerCode, scrollTime)
        }
    }

    private fun canRunning() = visibility == View.VISIBLE && adapter != null && adapter!!.count > 1

    override fun setAdapter(adapter: PagerAdapter?) {
        addPageChangeListener(adapter)
        super.setAdapter(adapter)
        startScrolling()
    }

    private fun addPageChangeListener(adapter: PagerAdapter?) {
        adapter ?: return
        // Replaces the previous listener, so calling setAdapter again does not stack listeners.
        removeOnPageChangeListener(pageChangeListener)
        pageChangeListener = object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopScrolling()
                } else {
                    startScrolling()
                }
            }
        }
        addOnPageChangeListener(pageChangeListener!!)
    }

    private val touchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    private class MyHandler(view: AutoScrollPager) : Handler() {
        private val viewRef = WeakReference<AutoScrollPager>(view)
        override fun handleMessage(msg: Message) {
            val view = viewRef.get() ?: return
            // A message that arrives after stopScrolling is ignored, because mRunning is false by
            // then.
            if (msg.what == view.handlerCode && view.mRunning) {
                view.showNext()
                view.startScrolling()
            }
        }
    }

    private var curItem = 0
    var loopable = true
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (loopable && adapter != null && adapter!!.count > 1) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    isScrolled = false
                    curItem = currentItem
                    diffX = ev.x
                }
                MotionEvent.ACTION_MOVE -> {
                    // Once the page has changed during this gesture, or an edge jump has already
                    // fired, the event is not intercepted, so the jump happens at most once per
                    // touch.
                    if (curItem != currentItem || isScrolled) {
                        return false
                    }
                    // Dragging right past the touch slop on the first page, or left on the last
                    // page, jumps to the opposite end: with 5 pages, page 4 jumps to 0.
                    if (currentItem == 0 && ev.x - diffX > touchSlop
                        || currentItem == adapter!!.count - 1 && diffX - ev.x > touchSlop
                    ) {
                        isScrolled = true
                        setCurrentItem(if (currentItem == 0) adapter!!.count - 1 else 0, true)
                        return false
                    }
                }
                else -> {
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private var mRunning = false
    fun stopScrolling() {
        mRunning = false
        mHandler.removeMessages(handlerCode)
    }

    private val handlerCode = 0

    fun onResume() {
        startScrolling()
    }

    fun onPause() {
        stopScrolling()
    }

    override fun onDetachedFromWindow() {
        stopScrolling()
        super.onDetachedFromWindow()
    }
}
