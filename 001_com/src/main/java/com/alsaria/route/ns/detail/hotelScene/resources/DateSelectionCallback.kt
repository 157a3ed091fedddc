/*
 * Forwards a chosen date index to ResourceAdapter.bindDates, along with the adapter, goods item
 * and row position this callback was built with, so each instance serves one row.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import com.google.android.flexbox.FlexboxLayout
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.resources.RouteSceneAdapter.ResourceAdapter

internal class DateSelectionCallback(
    private val adapter: ResourceAdapter,
    private val goods: TicketResourceDTO,
    private val datesLayout: FlexboxLayout,
    private val position: Int
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        ResourceAdapter.bindDates(adapter, goods, index, position)
    }
}
