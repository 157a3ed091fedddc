/*
 * Implementers rebuild their views when refresh() is called, with no data passed in.
 */
package com.alsaria.route.ns.detail.hotelScene

/**
 * 可依据数据刷新视图的控件接口
 **/
interface Refreshable {
	fun refresh()
}
