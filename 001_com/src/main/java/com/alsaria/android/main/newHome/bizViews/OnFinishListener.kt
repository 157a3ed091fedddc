package com.alsaria.android.main.newHome.bizViews

/**
 * Called once when HomeLimitTimeView's countdown ends, after the text shows 00:00:00.
 */
interface OnFinishListener {
    fun onFinish()
}
