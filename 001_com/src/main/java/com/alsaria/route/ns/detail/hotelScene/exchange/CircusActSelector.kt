/*
 * Function object that handles a tap on one show session. It clears the checked flag on every
 * session in the shared changCis list, marks its own session checked, and asks the adapter to
 * redraw only the row at the stored position.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import com.google.android.flexbox.FlexboxLayout
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity.TicketDateAdapter

/**
 * 场次选择的响应动作实现
 */
internal class CircusActSelector(circus: CircusActInfoDTO, adapter: TicketDateAdapter, changCis: List<CircusActInfoDTO>, childLayout: FlexboxLayout, position: Int): (Int)->Unit{
    private val circus: CircusActInfoDTO
    private val adapter: TicketDateAdapter
    private val changCis: List<CircusActInfoDTO>
    private val childLayout: FlexboxLayout
    private val position: Int
    init {
        this.circus = circus
        this.adapter = adapter
        this.changCis = changCis
        this.childLayout = childLayout
        this.position = position
    }
    /**
     * Because every flag is cleared first, exactly one session in changCis ends up checked when
     * circus is among them.
     */
    override fun invoke(p1: Int) {
        for (ci in changCis)
            ci.isChecked = false
        circus.isChecked = true
        adapter.notifyItemChanged(position)
    }
}
