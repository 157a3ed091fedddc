/*
 * Horizontal scroller that, once a drag or fling comes to rest, snaps either to an end or so that
 * the child nearest its middle sits in the center. Touch drives the state: a move reports state 1
 * and cancels polling, and lifting the finger starts run(), which re-posts itself every 50 ms
 * while scrollX keeps changing and reports state 2. When two polls see the same scrollX it reports
 * scrollState, and only that call snaps. Registered ScrollListeners receive every state change and
 * every scroll offset.
 */
package com.alsaria.android.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.alsaria.android.main.R

class AutoCenterScrollView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs), Runnable {
    private val stateTouch = 1
    private val stateSettling = 2
    private val settleDelay = 50L

    abstract class ScrollListener {
        open fun onScrolled(scrollView: HorizontalScrollView, l: Int, t: Int) {}
        open fun onScrollStateChanged(scrollView: HorizontalScrollView, state: Int) {}
    }

    private var disDiff = 0
    private val scrollListeners by lazy { arrayListOf<ScrollListener>() }
    private val scrollListener: ScrollListener = object : ScrollListener() {
        override fun onScrollStateChanged(scrollView: HorizontalScrollView, state: Int) {
            // scrollState is never assigned in this class, so it stays 0 and this branch runs only
            // for the idle report from run(). The readiness check guards the ViewGroup cast and
            // the child lookups below.
            if (isContentReady && state == scrollState) {
                val parent = getChildAt(0) as ViewGroup
                // Close to either end: snap fully to that end
                if (scrollX > parent.width - parent.getChildAt(parent.childCount - 1).width * 0.7 - width - paddingLeft - paddingRight) {
                    fullScroll(View.FOCUS_RIGHT);
                    return
                }
                // With a 100 px first child, resting anywhere below scrollX 70 snaps back to the
                // start.
                if (scrollX < parent.getChildAt(0).width * 0.7) {
                    fullScroll(View.FOCUS_LEFT);
                    return
                }
                // Otherwise move the child nearest to the middle into the center
                var minDis = Int.MAX_VALUE
                var targetView = parent.getChildAt(0)
                // Horizontal middle of this view in screen coordinates, compared below with
                // children's screen x.
                getLocationOnScreen(locationOnScreen)
                var measuredWidth = (locationOnScreen[0] + width / 2)
                for (i in 0 until parent.childCount){
                    val child = parent.getChildAt(i)
                    child.getLocationOnScreen(locationOnScreen)
                    // This is the signed distance from the child's center to this view's center.
                    // Only its magnitude picks the target, and ties keep the earlier child.
                    val dis = locationOnScreen[0] + child.width / 2 - measuredWidth
                    if (Math.abs(dis) < minDis) {
                        minDis = Math.abs(dis)
                        targetView = child
                    }
                }
                targetView.getLocationOnScreen(locationOnScreen)
                // The value is now viewCenter + disDiff - targetLeft, so the scroll below equals
                // targetCenter - viewCenter - disDiff and the target rests disDiff px right of
                // center. Example: center 540, target at 600 with width 100, disDiff 20 scrolls by
                // 90, leaving its center at 560.
                measuredWidth += disDiff - locationOnScreen[0]
                smoothScrollBy(-(measuredWidth - targetView.width / 2), 0)
            }
            // Listeners hear every state, including touch and settling, and also calls made before
            // any content exists.
            scrollListeners.forEach {
                it.onScrollStateChanged(this@AutoCenterScrollView, state)
            }
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AutoCenterScrollView)
        // disDiff defaults to 0, which centers the target exactly.
        disDiff = ta.getDimensionPixelOffset(R.styleable.AutoCenterScrollView_disDiff, 0) // 得到属性后一定要做回收
        ta.recycle()
    }

    private val isContentReady: Boolean
        get() = childCount > 0 && getChildAt(0) is ViewGroup && (getChildAt(0) as ViewGroup).childCount > 0

    var scrollState: Int = 0
        private set
    fun addScrollListener(onScrollListener: ScrollListener) {
        scrollListeners.add(onScrollListener)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListeners.forEach {
            it.onScrolled(this, l, t)
        }
    }

    private var scrollingForward = false
    /**
     * Starting at Int.MAX_VALUE means the first poll after a release never matches, so it always
     * reports settling and checks again.
     */
    private var lastScrollX = Int.MAX_VALUE
    // Polls the scroll position until it stops changing
    override fun run() {
        // Two polls 50 ms apart at the same scrollX count as rest. Polling stops here, so the
        // smooth scroll that the snap starts is not itself polled.
        if (scrollX == lastScrollX) {
            scrollListener.onScrollStateChanged(this, scrollState)
            handler?.removeCallbacks(this)
        } else {
            scrollingForward = scrollX > lastScrollX
            scrollListener.onScrollStateChanged(this, stateSettling)
            handler?.postDelayed(this, settleDelay)
        }
        lastScrollX = scrollX
    }

    /**
     * Shared scratch buffer: every getLocationOnScreen call overwrites it, so each read must come
     * right after its own call.
     */
    private val locationOnScreen = intArrayOf(0, 0)
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // Dragging cancels a pending poll so that no idle snap fires mid-gesture.
                handler?.removeCallbacks(this)
                scrollListener.onScrollStateChanged(this, stateTouch)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Starting the poll on release also covers flings, which keep changing scrollX
                // after the finger lifts.
                handler?.post(this)
            }
        }
        return super.onTouchEvent(ev)
    }
}
