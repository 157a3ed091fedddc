/*
 * Click handler that opens the scenic ticket dialog for one ticket resource, using the context of
 * the requesting adapter. The clicked view, which may be null here, is ignored.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.view.View
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.view.NsDetailDialogs

internal class ScenicTicketClickListener(private val dto: ScenicTicketResourceDTO,
                                         private val requester: RouteSceneAdapter,
                                         private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        NsDetailDialogs.showScenicTicketDialog(requester.context, dto)
    }
}
