/*
 * Callbacks mirroring a host lifecycle, plus a tag used to deduplicate registrations.
 */
package com.alsaria.android.foundation.utils.listenLifecycle

import android.os.Bundle

interface LifeListener {
    fun onCreate(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
    fun getTag(): String
}
