/*
 * Shows a live HH:MM:SS countdown to an end time given as a date string. The countdown runs only
 * while the view is attached: updateEndTime starts it at once when attached, onAttachedToWindow
 * starts it otherwise, and onDetachedFromWindow cancels it. Each start cancels any running timer
 * first, so at most one Countdown drives the text.
 */
package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A limit time view, shows the time left until the end time
 */
class HomeLimitTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ShapedTextView(context, attrs) {
    private var endTime: String? = null
    private var timer: Countdown? = null
    /**
     * Parses end times in yyyy-MM-dd HH:mm:ss using the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    private var finishListener: OnFinishListener? = null

    /**
     * Returns the listener that Countdown.onFinish notifies; null means nothing is notified.
     */
    fun createDrawable(): OnFinishListener? {
        return finishListener
    }

    fun setOnFinishListener(listener: OnFinishListener?) {
        finishListener = listener
    }

    /**
     * Sets the end time; the countdown starts now if the view is attached, otherwise on attach.
     */
    fun updateEndTime(time: String?) {
        endTime = time
        if (isAttachedToWindow) {
            startCountdown()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountdown()
    }

    override fun onDetachedFromWindow() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        super.onDetachedFromWindow()
    }

    private fun startCountdown() {
        cancelCountdown()
        // An empty end time leaves no timer running and the text unchanged.
        if (TextUtils.isEmpty(endTime)) {
            return
        }

        try {
            val finishTime = dateFormat.parse(endTime).time
            val current = Date().time
            // If the end time has passed, this value is negative. CountDownTimer then calls
            // onFinish as soon as it is started, which shows 00:00:00.
            val timeInFuture = finishTime - current
            timer = Countdown(timeInFuture, 1000L)
            timer!!.start()
        } catch (e: ParseException) {
            // invalid end time, no countdown
        }

    }

    fun cancelCountdown() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    inner class Countdown(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Seconds are truncated, so 3,725,000 ms gives 3725 s, shown as 01:02:05. Hours are
            // not wrapped, so 100,000 s shows 27:46:40.
            val allSeconds = millisUntilFinished / 1000
            val second = allSeconds % 60
            val minute = allSeconds / 60 % 60
            val hour = allSeconds / 3600
            updateDisplay(hour.toInt(), minute.toInt(), second.toInt())
        }

        override fun onFinish() {
            updateDisplay(0, 0, 0)
            createDrawable()?.onFinish()
        }

        private fun updateDisplay(hour: Int, minute: Int, second: Int) {
            this@HomeLimitTimeView.text = String.format("%02d:%02d:%02d", hour, minute, second)
        }
    }


}
