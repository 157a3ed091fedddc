/*
 * Callback contract with one method that receives a single integer value.
 */
package com.alsaria.android.foundation.uikit.view

interface ValueChangeListener {
    fun onValueChanged(value: Int)
}
