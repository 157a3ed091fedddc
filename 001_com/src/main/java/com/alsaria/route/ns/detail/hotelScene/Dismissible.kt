/*
 * Single-method contract: implementers close themselves when dismiss() is called.
 */
package com.alsaria.route.ns.detail.hotelScene

/**
 * 可关闭的控件接口
 */
interface Dismissible {
	fun dismiss()
}
