/*
 * Click handler that calls ResourceAdapter.toggleDates with true, passing the goods item, row view
 * and position it was built with, so the row's date section is switched on.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.view.View
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.resources.RouteSceneAdapter.ResourceAdapter

internal class SelectionListener(
    private val adapter: ResourceAdapter,
    private val goods: TicketResourceDTO,
    private val itemView: View,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        ResourceAdapter.toggleDates(adapter, true, goods, itemView, position)
    }
}
