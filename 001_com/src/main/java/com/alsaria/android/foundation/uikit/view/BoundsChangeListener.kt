/*
 * Callback contract that receives left, right, top and bottom bounds as integers.
 */
package com.alsaria.android.foundation.uikit.view

interface BoundsChangeListener {
    fun onBoundsChanged(left: Int, right: Int, top: Int, bottom: Int)
}
