/*
 * Click handler that calls ResourceAdapter.toggleDates with false, passing the goods item, row
 * view and position it was built with, so the row's date section is switched off.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.view.View
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.resources.RouteSceneAdapter.ResourceAdapter

internal class ClearSelectionListener(
    private val adapter: ResourceAdapter,
    private val goods: TicketResourceDTO,
    private val itemView: View,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        ResourceAdapter.toggleDates(adapter, false, goods, itemView, position)
    }
}
