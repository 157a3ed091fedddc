/*
 * Shows a row whose title counts the ticket resources across the given scenic tickets. A tap opens
 * an exchange screen where that selection can be changed. setData stores the tickets and the adult
 * and child counts. bindView wires the click, and bindData writes the count into the title. When
 * the exchange screen returns, the new ticket list replaces this item's tickets and the optional
 * resource's ticket segments. Then the ticket items are rebound, this item is added to the
 * presenter if no selection item exists yet, and the host refreshes.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.detail.hotelScene.exchange.HsPlayServiceExchangeActivity
import com.alsaria.route.ns.detail.hotelScene.holderLike.HotelGoodsHolderItem
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.Serializable

class PlayServiceItem(
    presenter: ResourceItemContainer?,
    activityDelegate: HotelSceneView
) : BindableSceneItem<List<ScenicTicketResourceDTO>>(presenter, activityDelegate) {

    /**
     * Replaced by the exchange screen's result; bindData counts from whichever list is current.
     */
    private var tickets: List<ScenicTicketResourceDTO>? = null
    private var adultCount = 0
    private var childCount = 0

    // views
    private lateinit var titleView: TextView

    /**
     * Its ticket segments are made to match tickets after each exchange. When it is null, only
     * this item's list changes.
     */
    var optionalResource: HotelGoodsHolderItem? = null

    var productInfo: NsProductMainInfo? = null
    var date: String? = null

    override fun getContainer(): ViewGroup? =
        null

    override fun getLayoutRes(): Int {
        return R.layout.ns_hs_goods_item_play_service
    }

    override fun setData(data: List<ScenicTicketResourceDTO>, hashMap: HashMap<*, *>): BindableSceneItem<*> {
        tickets = data

        // The map must hold adultNum and childNum as numeric strings. A missing key throws at the
        // !!, and a value that is not a number throws at toInt.
        val dateInfo = hashMap as HashMap<String, String>
        adultCount = dateInfo["adultNum"]!!.toInt()
        childCount = dateInfo["childNum"]!!.toInt()

        return this
    }

    override fun bindView(view: View) {
        titleView = view.findViewById(R.id.item_play_service)

        titleView.setOnClickListener { ev ->
            RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark,"更改套餐", "更多玩乐和服务")
            val intent = Intent(context, HsPlayServiceExchangeActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("ns_detail", productInfo as Serializable?)
            bundle.putString("date", date)
            bundle.putSerializable("on_result", tickets as Serializable?)
            intent.putExtra("bundle", bundle)
            // context must be a FragmentActivity for this cast. The result arrives in the callback
            // below.
            ActivityResultRequester(context as FragmentActivity).startForResult(intent, 10, object : ActivityResultRequester.ResultCallback {
                override fun onResult(requestCode: Int, resultCode: Int, intent2: Intent?) {
                    // The result is read back under the same bundle and on_result keys used to
                    // send the tickets. A null result intent or bundle throws at this point.
                    val data = intent2!!.getBundleExtra("bundle").getSerializable("on_result")

                    tickets = data as List<ScenicTicketResourceDTO>
                    // Clearing before adding makes the segments equal to the new ticket list
                    // rather than appending to the old one.
                    optionalResource?.let {
                        it.productResource?.let { res ->
                            res.optionalResources?.ticketSegmentDTOS?.let { seg ->
                                seg.clear()
                            }
                        }
                    }
                    optionalResource?.let {
                        it.productResource?.let { res ->
                            res.optionalResources?.ticketSegmentDTOS?.let { seg ->
                                seg.addAll(tickets!!.toTypedArray())
                            }
                        }
                    }

                    // With a ResourceSelectionItem already in the presenter, only the ticket items
                    // are rebound. Otherwise this item is added and the optional tickets are bound
                    // too.
                    var ticketItemsAdded: ResourceSelectionItem? = null
                    presenter?.let {
                        ticketItemsAdded = it.items?.find { item ->
                            item is ResourceSelectionItem
                        } as ResourceSelectionItem?
                    }

                    if (ticketItemsAdded != null) {
                        optionalResource?.bindTicketItems()
                    } else {
                        presenter!!.addItem(this@PlayServiceItem)
                        optionalResource?.bindTicketItems()
                        optionalResource?.bindOptionalTickets()
                    }

                    // Runs after all list and binding changes, so the redrawn views show the new
                    // tickets.
                    host.refresh()
                }
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(ev)
        }
    }

    override fun bindData() {
        var total = 0

        // Example: tickets holding 2, 0 and 4 resources give a total of 6. Tickets with a null or
        // empty list are filtered out before the !!, and a null ticket list leaves the total at 0.
        tickets?.let { res ->
            res.filter { CollectionUtils.isNotEmpty(it.ticketResourceDTOS) }
                .forEach { total += it.ticketResourceDTOS!!.size }
        }

        // titleView is lateinit, so bindView must run before bindData.
        titleView.text = "更多玩乐和服务($total)"
    }
}
