/*
 * Infers soft keyboard changes from the height of the window's visible display frame. It measures
 * this on every global layout of the activity's decor view and reports changes to the listener, if
 * one is set.
 */
package com.alsaria.comment.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

class KeyboardVisibilityWatcher(private val activity: Activity) {
    var listener: KeyboardListener? = null

    init {
        val screenRect = Rect()
        var lastHeight = 0
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(screenRect)

                // The first layout only records the baseline height, so no callback fires for the
                // initial state.
                if (lastHeight == 0) {
                    lastHeight = screenRect.height()
                    return
                }
                if (lastHeight == screenRect.height()) return

                // Only changes above 200 px count; for example, a drop from 1800 to 1000 reports
                // shown. The baseline is not updated for smaller changes, so they keep being
                // compared with the old value.
                if (lastHeight - screenRect.height() > 200) {
                    listener?.onKeyboardShown()
                    lastHeight = screenRect.height()
                } else if (screenRect.height() - lastHeight > 200) {
                    listener?.onKeyboardHidden()
                    lastHeight = screenRect.height()

                }
            }
        })
    }

}
