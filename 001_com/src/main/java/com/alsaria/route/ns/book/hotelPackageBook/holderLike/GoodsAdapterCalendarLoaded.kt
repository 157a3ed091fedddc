/*
 * Callback for when session data for one date of a ticket product arrives. It stores a non-null
 * list on the calendar entry at dateIndex, and asks the adapter to show time slots only when the
 * returned goodsId still matches this goods' productId.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import com.alsaria.route.ns.book.hotelPackageBook.holderLike.TypeOfAddition.GoodsAdapter
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.TicketResourceDTO

internal class GoodsAdapterCalendarLoaded(private val adapter: GoodsAdapter, private val goods: TicketResourceDTO, private val dateIndex: Int, private val position: Int, private val changCiLayout: LoadingLayout1) : (String, MutableList<CircusActInfoDTO>?) -> Unit {
    override fun invoke(goodsId: String, list: MutableList<CircusActInfoDTO>?) {
        // A null list changes neither the stored data nor the display.
        if (list != null) {
            val tickets = goods.dockTicketPriceCalendarResultDTO!!
            tickets[dateIndex].circusActInfoDTOS = list
            //更新场次显示
            if (goodsId == goods.productId) {
                adapter.showTimeSlots(goods, position, changCiLayout)
            }
        }
    }
}
