package com.alsaria.android.foundation.utils

import android.view.View

//创建一个DebouncedClickListener类，
// 继承View.OnClickListener接口，
// 并在其中封装时间间隔检查的逻辑。
// 在需要进行防抖动处理的View上，
//使用setOnClickListener方法设置DebouncedClickListener的实例作为监听器。
open class DebouncedClickListener : View.OnClickListener {

    /**
     * Starting at 0 lets the first click always pass.
     */
    private var lastClickTime: Long = 0
    private var intervalMillis: Long = 1000 // Default interval of 1 second

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so a click exactly 1000 ms after the last accepted one counts
        // as rapid. Rapid clicks don't move the window.
        if (currentTime - lastClickTime > intervalMillis) {
            // Click is valid, process the click event
            onSingleClick()
            lastClickTime = currentTime
        } else {
            // Rapid click
            onRapidClick()
        }

    }

    open fun onSingleClick() {
        // Override this method to handle single click events
    }

    open fun onRapidClick() {
        // Override this method to handle rapid click events
    }
}
