/*
 * Stores a fetched session list on one date entry of a goods item, then asks the adapter to redraw
 * that item's row.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.resources.RouteSceneAdapter.ResourceAdapter

internal class CircusListCallback(
    private val adapter: ResourceAdapter,
    private val goods: TicketResourceDTO,
    private val dateIndex: Int,
    private val position: Int,
    private val changCiLayout: LoadingLayout1
) : (String, List<CircusActInfoDTO>?) -> Unit {
    /**
     * A null list changes nothing. Otherwise ticketUseDates must be non-null with dateIndex in
     * range. The list is cached for any id, but the row is redrawn only when the id equals
     * goods.productId.
     */
    override fun invoke(goodsId: String, circusList: List<CircusActInfoDTO>?) {
        if (circusList != null) {
            goods.ticketUseDates!![dateIndex].circusActInfoDTOS = circusList
            if (goodsId == goods.productId) {
                ResourceAdapter.refreshCircus(adapter, goods, position, changCiLayout)
            }
        }
    }
}
