/*
 * Turns a ViewPager into a carousel that moves to the next page every five seconds and lets the
 * user swipe from the first page to the last and back. A delayed handler message drives the timer:
 * startScrolling arms it, the handler shows the next page and arms it again, and stopScrolling
 * clears it. Both sides check mRunning, so a message that is already queued does nothing once
 * scrolling has stopped. A page-change listener added in setAdapter pauses the timer while the
 * user drags. Attaching, detaching, onResume and onPause start or stop the timer.
 */
package com.alsaria.android.main.widget

import android.annotation.SuppressLint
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

/**
 * 自定义的滚动广告栏
 */
@SuppressLint("ClickableViewAccessibility")
open class AutoScrollPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    /**
     * Holds the pager only weakly, so a pending delayed message does not keep a detached view
     * alive; it is created on first use.
     */
    private val mHandler: MyHandler by lazy { MyHandler(this) }
    /**
     * True only while the last startScrolling call found the pager visible with more than one
     * page; stopScrolling clears it.
     */
    private var mRunning: Boolean = false
    var mScrollable: Boolean = true
    private val handlerCode = 0
    private val scrollTime = 5000L//滚动间隔
    private var pageChangeListener: ViewPager.SimpleOnPageChangeListener? = null

    fun showNext() {
        if (adapter != null && adapter.count > 0) {
            // Wraps to the first page after the last one; for example, with 3 pages item 2 goes to
            // 0.
            setCurrentItem((currentItem + 1) % adapter.count, true)
        }
    }

    fun startScrolling() {
        // Recomputed on every call, so a pager that has become hidden or has lost pages stops
        // arming itself again.
        mRunning = canRunning()
        if (mScrollable && mRunning) {
            // Removing first keeps at most one pending tick, so repeated calls restart the
            // five-second wait instead of stacking extra advances.
            mHandler.removeMessages(handlerCode)
            mHandler.sendEmptyMessageDelayed(handlerCode, scrollTime)
        }
    }

    private fun canRunning(): Boolean {
        return visibility == View.VISIBLE && adapter != null && adapter.count > 1
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        //在设置adapter时，设置滚动监听
        addPageChangeListener(adapter)
        super.setAdapter(adapter)
        // The listener is attached before super.setAdapter and the timer is started after it, so
        // canRunning sees the new adapter's count.
        startScrolling()
    }

    private fun addPageChangeListener(adapter: PagerAdapter?) {
        if (adapter == null) {
            return
        }
        //如果已经添加了，移除监听
        removeOnPageChangeListener(pageChangeListener)

        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {//SCROLL_STATE_DRAGGING == 1，手指拖拽时，停止自动滚动
                    stopScrolling()
                } else {//手指松开拖拽后，开始自动滚动
                    // Runs for both the settling and idle states, so each page that settles after
                    // a timed advance also re-arms the timer.
                    startScrolling()
                }
            }
        }
        pageChangeListener = listener
        addOnPageChangeListener(listener)
    }

    /**
     * 定时切换到下一页的handler
     */
    private class MyHandler(view: AutoScrollPager) : Handler() {
        private val pagerRef: WeakReference<AutoScrollPager> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            val pager = pagerRef.get()
            // Checking mRunning drops a tick that was queued before scrolling stopped; calling
            // showNext and then startScrolling chains the next tick.
            if (pager != null && msg.what == pager.handlerCode && pager.mRunning) {
                pager.showNext()
                pager.startScrolling()
            }
        }
    }

    /**
     * viewpager是否循环滑动：在首页右滑跳到末页，在末页左滑跳到首页
     */
    var loopable = true
    private var curItem: Int = 0
    private val touchSlop: Int by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private var diffX: Float = 0f

    /**
     * Handles the wrap-around swipe. On down it records the page and x. On a move past the touch
     * slop off either end, it jumps to the opposite end once per gesture. For example, with 4
     * pages on page 0, a finger moving 20 px right with a slop of 16 calls setCurrentItem(3).
     * Returning false there means the pager does not intercept that move.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (loopable && adapter != null && adapter.count > 1) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    isScrolled = false
                    curItem = currentItem
                    diffX = ev.x
                }
                MotionEvent.ACTION_MOVE -> {
                    // Once the page has changed during this gesture, or the jump has already
                    // happened, moves are not intercepted.
                    if (curItem != currentItem || isScrolled) {
                        return false
                    }
                    if ((currentItem == 0 && (ev.x - diffX) > touchSlop)
                            || (currentItem == adapter.count - 1 && (diffX - ev.x) > touchSlop)) {
                        isScrolled = true
                        setCurrentItem(if (currentItem == 0) adapter.count - 1 else 0, true)
                        return false
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private var isScrolled: Boolean = false

    fun stopScrolling() {
        mRunning = false
        mHandler.removeMessages(handlerCode)
    }

    fun onResume() {
        startScrolling()
    }

    fun onPause() {
        stopScrolling()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startScrolling()
    }

    override fun onDetachedFromWindow() {
        stopScrolling()
        super.onDetachedFromWindow()
    }
}
