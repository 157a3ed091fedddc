/*
 * No-op LifeListener base to override selectively; its empty tag means
 * LifecycleFragment.addListener never deduplicates it.
 */
package com.alsaria.android.foundation.utils.listenLifecycle

import android.os.Bundle

open class LifeListenerAdapter : LifeListener {
    override fun onCreate(savedInstanceState: Bundle?) {}
    override fun onStart() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun getTag(): String {
        return ""
    }
}
