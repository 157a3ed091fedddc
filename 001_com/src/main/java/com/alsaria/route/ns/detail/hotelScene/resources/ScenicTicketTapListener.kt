/*
 * Opens the scenic ticket dialog for its ticket resource on each tap, using the context of the
 * requesting adapter. The tapped view is declared non-null and is otherwise ignored.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.view.View
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.view.NsDetailDialogs

internal class ScenicTicketTapListener(private val dto: ScenicTicketResourceDTO,
                                       private val requester: RouteSceneAdapter,
                                       private val position: Int) : View.OnClickListener{
    override fun onClick(v: View) {
        NsDetailDialogs.showScenicTicketDialog(requester.context, dto)
    }

}
