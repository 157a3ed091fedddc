/*
 * Callbacks that KeyboardVisibilityWatcher invokes when it judges the soft keyboard shown or
 * hidden.
 */
package com.alsaria.comment.util

interface KeyboardListener {
    fun onKeyboardShown()
    fun onKeyboardHidden()
}
