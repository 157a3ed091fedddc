/*
 * Behaves the same as TicketDetailClickListener: a click opens NsDetailDialogs' ticket detail
 * dialog with the adapter's context and the captured ticket.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import android.view.View
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity.TicketDateAdapter
import com.alsaria.route.ns.view.NsDetailDialogs

internal class TicketInfoClickListener(adapter: TicketDateAdapter, ticket: TicketResourceDTO) : View.OnClickListener{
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
