/*
 * Click callback for one session entry. It clears the checked flag on every session in changCis,
 * checks only its own session, and asks the adapter to rebind the item at position, so exactly one
 * session shows as selected.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import com.alsaria.route.ns.book.hotelPackageBook.holderLike.TypeOfAddition.GoodsAdapter
import com.google.android.flexbox.FlexboxLayout
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.TicketResourceDTO

internal class GoodsAdapterCircusClick(private val circus:CircusActInfoDTO, private val adapter: GoodsAdapter, private val changCis: MutableList<CircusActInfoDTO>, private val childLayout: FlexboxLayout, private val goods: TicketResourceDTO, private val position: Int) : (Int) -> Unit {
    override fun invoke(index: Int) {
        //更新场次选择，只选中当前场次
        changCis.forEach {
            it.isChecked = false
        }
        circus.isChecked = true
        // The flags are set before the rebind, so the new binding reads the updated selection.
        adapter.notifyItemChanged(position)
    }
}
