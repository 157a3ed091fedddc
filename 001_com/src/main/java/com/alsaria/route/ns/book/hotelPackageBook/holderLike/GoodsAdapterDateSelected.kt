/*
 * Date-selection callback that passes the chosen date index, together with the goods and adapter
 * position it was built with, to the adapter's selectDate.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import com.alsaria.route.ns.book.hotelPackageBook.holderLike.TypeOfAddition.GoodsAdapter
import com.google.android.flexbox.FlexboxLayout
import com.alsaria.route.ns.bean.TicketResourceDTO

internal class GoodsAdapterDateSelected(private val adapter: GoodsAdapter, private val goods: TicketResourceDTO, private val datesLayout: FlexboxLayout, private val position: Int) : (Int) -> Unit {
    override fun invoke(date: Int) {
        adapter.selectDate(goods, date, position)
    }
}
