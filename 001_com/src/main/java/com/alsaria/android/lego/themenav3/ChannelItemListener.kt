/*
 * Callbacks for a channel tile's plain click, active-state click, and appearance.
 */
package com.alsaria.android.lego.themenav3

import android.view.View

interface ChannelItemListener {
    fun onItemClick(view: View, position: Int, title: String?)
    fun onActiveClick(position: Int)
    fun onItemShown(position: Int)
}
