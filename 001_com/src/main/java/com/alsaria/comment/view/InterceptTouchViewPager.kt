/*
 * A ViewPager that declines to intercept while the current move is more vertical than horizontal,
 * so vertically scrolling children keep the gesture; otherwise the base ViewPager decides.
 */
package com.alsaria.comment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

/**
 * 纵向滑动时不拦截触摸事件的 ViewPager
 */
class InterceptTouchViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var downX: Float = 0f
    private var downY: Float = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - downX) < abs(ev.y - downY)) {
                    return false
                } else {
                    // The reference point moves to each MOVE that is not mostly vertical, so later
                    // checks measure from there.
                    downX = ev.x
                    downY = ev.y
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
