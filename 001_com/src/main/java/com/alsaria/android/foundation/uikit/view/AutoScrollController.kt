/*
 * Contract for something that starts after an initial delay and stops again.
 */
package com.alsaria.android.foundation.uikit.view

interface AutoScrollController {

    fun start(initialDelay: Long)

    fun stop()
}
