/*
 * Holds a fixed 3000 ms delay and the shared HomeConfig.
 */
package com.alsaria.android.main.travelHome.util

class AutoSwitchTimer {
    private val delayMillis = 3000L
    private val config = HomeConfig.instance
}
