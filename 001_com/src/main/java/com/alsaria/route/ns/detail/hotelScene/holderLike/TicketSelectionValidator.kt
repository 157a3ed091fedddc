/*
 * Checks one ticket's chosen use date and, when the ticket shows sessions, its chosen session. If
 * anything is missing it shows a toast naming it. It runs as a function value that takes a ticket
 * and returns nothing. The owner's page listener supplies the toast's context.
 */
package com.alsaria.route.ns.detail.hotelScene.holderLike

import android.text.TextUtils
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.bean.TicketResourceDTO

/**
 * Validator for ticket selection
 */
class TicketSelectionValidator(
    private val ticketResource: ScenicTicketResourceDTO,
    private val owner: HotelGoodsHolderItem
) : (TicketResourceDTO) -> Unit {

    override operator fun invoke(ticket: TicketResourceDTO) {
        val tip = StringBuilder().apply {
            append("请选择")
            append(ticket.scenicName)
            append(ticket.name)
            append("的")
        }.toString()

        // Scans every use date. If several are checked, the last one wins. Its last checked
        // session sets playTime to the start and end times joined with no separator.
        var date: String? = ""
        var playTime: String? = ""
        ticket.ticketUseDates?.forEach { dto ->
            if (dto.isChecked) {
                date = dto.useDate
                if (ticket.isCircusTimeShow) {
                    dto.circusActInfoDTOS?.forEach {
                        if (it.isChecked) {
                            playTime = it.circusActStartTime + it.circusActEndTime
                        }
                    }
                }
            }
        }
        var message = ""
        val isCircusTimeShow = ticket.isCircusTimeShow
        // Because playTime is only set for a checked date, an empty date with sessions shown
        // always takes the first branch. Example: a date is set, sessions are shown and none is
        // checked, so only the session suffix is used.
        if (TextUtils.isEmpty(date) && isCircusTimeShow && TextUtils.isEmpty(playTime)) {
            message = tip + "使用日期和场次"

        } else if (TextUtils.isEmpty(date)) {
            message = tip + "使用日期"

        } else if (isCircusTimeShow && TextUtils.isEmpty(playTime)) {
            message = tip + "场次"
        }

        // An empty message means the selection is complete and no toast is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showMessage(owner.pageListener?.getContext3(), message, false)
        }
    }
}
