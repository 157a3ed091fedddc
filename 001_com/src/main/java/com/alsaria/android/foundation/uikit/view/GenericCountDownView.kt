/*
 * Drives an AutoScrollController from a countdown that ticks once a second while the view is
 * attached. setCountDown only stores the duration, the unit and the controller. createDrawable
 * starts a fresh timer, attaching to a window starts one again if a controller is set, and
 * detaching cancels it.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import java.util.concurrent.TimeUnit

class GenericCountDownView : ShapedTextView {

    private var duration: Long = 0
    private var countDownRule: AutoScrollController? = null
    private var timeUnit = TimeUnit.SECONDS
    private var countDownTimer: RuleCountDownTimer? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setCountDown(duration: Long, rule: AutoScrollController, timeUnit: TimeUnit = TimeUnit.SECONDS) {
        this.duration = duration
        this.timeUnit = timeUnit
        this.countDownRule = rule
    }

    /**
     * Cancels any running timer first, so a repeated call restarts from the full duration instead
     * of leaving two timers running.
     */
    fun createDrawable() {
        cancelCountDown()

        // The duration is converted from its unit to milliseconds. For example, 90
        // seconds becomes 90000 ms.
        val durationInMillis = timeUnit.toMillis(duration)
        countDownTimer = RuleCountDownTimer( durationInMillis, 1000 ).apply {
            start()
        }
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // It restarts from the full stored duration, not from where the detached timer stopped.
        if (countDownRule != null) { // resume when attached
            createDrawable()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        cancelCountDown()
    }

    private inner class RuleCountDownTimer(totalDuration: Long, interval: Long) :
        CountDownTimer(totalDuration, interval) {

        override fun onTick(millisUntilFinished: Long) {
            countDownRule?.start(millisUntilFinished)
        }

        override fun onFinish() {
            countDownRule?.stop()

            cancel()
        }
    }
}
