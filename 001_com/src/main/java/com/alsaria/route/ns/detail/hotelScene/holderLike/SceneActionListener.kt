/*
 * Callback contract for date picks and count changes in a scene.
 */
package com.alsaria.route.ns.detail.hotelScene.holderLike

interface SceneActionListener {
    fun onDateSelected(selectedDate: String?, start: String?, checked: Boolean)
    fun onCountChanged(type: Int)
}
