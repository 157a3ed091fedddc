/*
 * Declares the events a channel item reports: an item tap, an active-banner tap and dismissal.
 */
package com.alsaria.android.main.newHome.bizViews

import android.view.View

interface ChannelItemCallback {

    fun onItemClick(view: View, position: Int, title: String?)

    fun onActiveClick(position: Int)

    fun onDismiss(position: Int)
}
