/*
 * Shows one text row for each ticket under the given scenic resources that has a positive add
 * count and is not closed. setData only stores the list. bindView looks up the row container and
 * calls bindData, which fills it.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaria.route.R
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO

/**
 * The optional tickets chosen on the more-play screen, one row each with its count, under the
 * product's resources.
 */
class ResourceSelectionItem(container: ResourceItemContainer?, host: HotelSceneView) :
    BindableSceneItem<List<ScenicTicketResourceDTO?>>(container, host) {

    var productInfo: NsProductMainInfo? = null
    private var scenics: List<ScenicTicketResourceDTO?>? = null
    private var listView: LinearLayout? = null

    override fun getLayoutRes(): Int = R.layout.ns_hs_goods_item_selection

    override fun getContainer(): ViewGroup? = null

    override fun setData(data: List<ScenicTicketResourceDTO?>, extraMap: HashMap<*, *>): BindableSceneItem<*> {
        scenics = data
        return this
    }

    override fun bindView(view: View) {
        listView = view.findViewById(R.id.selection_list)
        bindData()
    }

    override fun bindData() {
        // Before bindView has found the container, nothing is drawn. Afterwards each call clears
        // and refills the container, so repeated calls never duplicate rows.
        val list = listView ?: return
        list.removeAllViews()
        // Null resources and null ticket lists add no rows. For example, scenic "A" with ticket
        // "B" and addNumber 2 gives "AB ×2", and a null ticket name gives "A ×2".
        scenics?.flatMap { it?.ticketResourceDTOS ?: emptyList() }
            ?.filter { it.addNumber > 0 && !it.isClosed }
            ?.forEach { ticket ->
                list.addView(TextView(context).apply { text = "${ticket.scenicName}${ticket.name ?: ""} ×${ticket.addNumber}" })
            }
    }
}
