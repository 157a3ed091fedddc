/*
 * Receives loaded sessions for one ticket. A non-null list is stored on the ticket's use date at
 * dateIndex. The adapter then redraws the session layout only when the returned id matches the
 * ticket's productId. A null list, as sent on failure, changes nothing.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity.TicketDateAdapter

/**
 * 场次信息成功返回（或失败）时的处理动作实现
 */
internal class CircusActsLoadedListener(
    adapter: TicketDateAdapter,
    goods:TicketResourceDTO,
    dateIndex:Int,
    position:Int,
    changCiLayout: LoadingLayout1)
: (String, MutableList<CircusActInfoDTO>?) -> Unit{
    private val adapter : TicketDateAdapter
    private val goods: TicketResourceDTO
    private val dateIndex:Int
    private val position: Int
    private val changCiLayout: LoadingLayout1

    init {
        this.adapter = adapter
        this.goods = goods
        this.dateIndex = dateIndex
        this.position = position
        this.changCiLayout = changCiLayout
    }
    override fun invoke(goodsId: String, circusActInfoDTOS: MutableList<CircusActInfoDTO>?) {
        if (circusActInfoDTOS != null){
            // This requires ticketUseDates to be non-null and dateIndex to be within its range;
            // otherwise this line throws.
            goods.ticketUseDates!![dateIndex].circusActInfoDTOS = circusActInfoDTOS
            // The data is stored whatever the id is, so a reply tagged with another id updates the
            // data without redrawing.
            if (goodsId == goods.productId){
                adapter.refreshCircusActs(goods,position,changCiLayout)
            }
        }
    }
}
