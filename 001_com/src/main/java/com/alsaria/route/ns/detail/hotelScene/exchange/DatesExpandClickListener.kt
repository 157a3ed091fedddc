/*
 * Click handler that calls adapter.toggleDates with true; the collapse counterpart passes false.
 * It also forwards the ticket, the anchor view and the row position captured when it was built.
 * The same call runs whichever view was clicked.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import android.view.View
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity.TicketDateAdapter

internal class DatesExpandClickListener(
	adapter: TicketDateAdapter,
	ticket: TicketResourceDTO,
	anchor: View,
	position: Int,
) : View.OnClickListener{
    private val adapter:TicketDateAdapter
    private val ticket: TicketResourceDTO
    private val anchor: View
    private val position: Int

    init {
        this.adapter = adapter
        this.ticket = ticket
        this.anchor = anchor
        this.position = position
    }

    override fun onClick(v: View?) {
        adapter.toggleDates(true, ticket, anchor, position)
    }
}
