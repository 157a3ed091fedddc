/*
 * Click handler that opens the ticket detail dialog through NsDetailDialogs. It uses the context
 * obtained from the adapter and the ticket captured at construction. The same call runs whichever
 * view was clicked.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import android.view.View
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity.TicketDateAdapter
import com.alsaria.route.ns.view.NsDetailDialogs

internal class TicketDetailClickListener(adapter: TicketDateAdapter, ticket: TicketResourceDTO) : View.OnClickListener{
    private val adapter:TicketDateAdapter
    private val ticket: TicketResourceDTO

    init {
        this.adapter = adapter
        this.ticket = ticket
    }

    override fun onClick(v: View?) {
        NsDetailDialogs.showTicketDetailDialog(adapter.contextOf(), ticket)
    }
}
