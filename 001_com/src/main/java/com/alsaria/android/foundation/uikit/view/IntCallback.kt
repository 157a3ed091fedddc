/*
 * Single-method callback interface that hands one Int value to its implementer.
 */
package com.alsaria.android.foundation.uikit.view

interface IntCallback {

    fun call(value: Int)
}
