/*
 * Callback contract that receives the chosen position as an Int index.
 */
package com.alsaria.route.ns.detail.hotelScene

/**
 * 位置选择的响应接口
 */
interface PositionSelectListener {
	fun onPositionSelected(positionSelected:Int)
}
