/*
 * Callback that receives the new value whenever a listening view's visibility is set.
 */
package com.alsaria.android.main.widget

interface VisibilityListener {
    fun onVisibilityChanged(visibility: Int)
}
