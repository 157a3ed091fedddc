/*
 * Function object that turns a chosen date index into a call to adapter.onDateSelected. With that
 * call it passes the ticket and the adapter row position captured at construction. Its (Int)->Unit
 * shape matches DateClickListener's onSelect parameter, which supplies the child index of the
 * tapped date cell.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import com.google.android.flexbox.FlexboxLayout
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity.TicketDateAdapter

/**
 * 使用日期的选择响应内部监听器
 */
internal class DateSelectListener(
	adapter: TicketDateAdapter,
	ticket: TicketResourceDTO,
	datesLayout: FlexboxLayout,
	position: Int
): (Int)->Unit{
    private val adapter: TicketDateAdapter
    private val ticket: TicketResourceDTO
    private val datesLayout: FlexboxLayout
    private val position: Int

    init {
        this.adapter = adapter
        this.ticket = ticket
        this.datesLayout = datesLayout
        this.position = position
    }

    override fun invoke(index: Int) {
		adapter.onDateSelected(ticket, index, position)
    }
}
