/*
 * Shows one traffic-recommendation row, view type 26, once a coordinate is set or a recommendation
 * list exists. setCoordinate and setRecommendData store their data and notify; resolveItemType
 * then adds the row. The view gets the coordinate at creation and again on every bind. The list is
 * pushed only while needsBind is set, and that flag is shared by the node rather than kept per
 * holder.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.ticket.bean.ClientComCoordinateVo
import com.alsaria.ticket.bean.TicketTrafficRecommendVo
import com.alsaria.ticket.ticketDetailMvp.view.TicketTrafficRecommendView

class TrafficRecommendLike : AdapterChainNode() {

    private var pageName: String? = null
    private var coordinate: ClientComCoordinateVo? = null
    private var recommendList: List<TicketTrafficRecommendVo.TicketTrafficRecommendBean>? = null
    /**
     * Set when a new non-empty list arrives or a new view is created. bindViewHolder pushes the
     * list once and clears the flag, so later rebinds leave the view's list alone.
     */
    private var needsBind: Boolean = false

    init {
        types.add(26)
    }

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    /**
     * A null coordinate is ignored: the previous one stays and nothing is notified.
     */
    fun setCoordinate(coordinate: ClientComCoordinateVo?) {
        if (coordinate != null) {
            this.coordinate = coordinate
            notifyDataChange(coordinate)
        }
    }

    /**
     * A failed parse or a null or empty list returns early, leaving the previous list and
     * needsBind unchanged; only a non-empty list replaces it.
     */
    fun setRecommendData(json: String?) {
        val typeVoice = JsonUtils.fromJsonType<CommonModel<TicketTrafficRecommendVo>>(
            json,
            object : TypeToken<CommonModel<TicketTrafficRecommendVo>>() {}.type)
            ?: return
        val recommendList = typeVoice.data?.trafficRecommendList?.takeIf { it.isNotEmpty() } ?: return
        this.recommendList = recommendList
        // 可能包含推荐交通,重新计算数据集
        needsBind = true
        notifyDataChange(json)
    }

    /**
     * Example: one item with a non-empty promotionTag gives 17dp; no such item, or no list at all,
     * gives 10dp.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        // 有促销标签时加大顶部间距
        outRect.top = DisplayUtils.dp(
            if (recommendList?.any { !it.promotionTag.isNullOrEmpty() } == true) {
                17
            } else {
                10
            }
        )
    }

    /**
     * Adds at most one row, at position node, and returns the next free position.
     */
    override fun resolveItemType(node: Int, type: Int): Int {
        var n = node
        if (coordinate != null || hasAnyItems(recommendList)) {
            adapter.itemTypes.put(n++, type)
        }
        return n
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        val trafficRecommend = TicketTrafficRecommendView(context, null)
        // PageName is handed to the view only here, when it is created; coordinate also on bind.
        trafficRecommend.showNearby(coordinate)
        trafficRecommend.setCityId(pageName)
        // Set here so that a newly created view gets the current list on its first bind.
        needsBind = true
        return SimpleHolder(trafficRecommend)
    }

    override fun bindViewHolder(
        context: Context,
        viewHolder: SimpleHolder,
        sourcePosition: Int
    ) {
        (viewHolder.itemView as TicketTrafficRecommendView).showNearby(coordinate)
        // Because the flag is shared, only the first holder bound after it is set gets the list.
        if (needsBind) {
            needsBind = false
            (viewHolder.itemView as TicketTrafficRecommendView).setRecommendList(recommendList)
        }
    }
}
