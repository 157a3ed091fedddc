/*
 * Adds one "see all" row to the chained home list on tabs 0 and 1, provided at least one of four
 * other content nodes has data. Its label and its click target follow the tab selected at the
 * moment of binding or clicking. Tab 0 leads to the recommendation content's see-more URL, and any
 * other tab to the food content's one. Each click is tracked before navigation.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class LookMoreAdapter private constructor() : AdapterChainNode() {
    companion object {
        val instance = LookMoreAdapter()
    }

    init {
        // Registers codeThirteen as this node's type.
        types.add(HomeConfig.factory().codeThirteen)
    }

    override fun getItemOffsets2(outRect: Rect, stack: Int, position: Int) {
        // Fixed 25dp top gap at every position.
        outRect.set(
            0,
            DisplayUtils.dp(25),
            0,
            0
        )
    }

    override fun resolveItemType(startPosition: Int, itemType: Int): Int {
        // The data check covers all four nodes whatever the tab, so on tab 1 the row is claimed
        // even if only nearby hotels have data; when claimed it returns startPosition + 1.
        return if ((HotelHistoryAdapter.instance.hasFavorites() || NearbyHotelAdapter.instance.hasDatas() || FoodAdapter.instance.hasFoodInfo() || TravelRecommendAdapter.instance.hasRaiderInfo()) && mutableListOf(
                0,
                1
            ).contains(TravelHomeTabDelegate.instance.selectedTab)) {
            adapter.itemTypes().put(startPosition, itemType)
            startPosition + 1
        } else
            startPosition
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val view =
            LayoutInflater.from(context).inflate(R.layout.travel_home_look_more, parent, false)
        // The listener is attached once at creation and reads the tab only when clicked, so a
        // reused holder still navigates to the current tab's target.
        view.findViewById<ShapedTextView>(R.id.more_view)
            .setOnClickListener(LookMoreClickListener(context))
        return SimpleHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        val moreView =
            holder.itemView.findViewById<ShapedTextView>(R.id.more_view)
        // Evaluated on every bind; any tab other than 0 gets the food label.
        moreView.text =
                if (TravelHomeTabDelegate.instance.selectedTab == 0)
                    "查看全部内容"
                else
                    "查看全部美食"
    }

    private class LookMoreClickListener(private val context: Context) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            if (TravelHomeTabDelegate.instance.selectedTab == 0)
                HomeTracker.factory().trackModuleClick("攻略tab", "查看全部内容")
            else
                HomeTracker.factory().trackModuleClick("美食tab", "查看全部美食")

            // The URL is null when the matching info has not been set, and it is passed on as is
            // with an empty title.
            val url =
                if (TravelHomeTabDelegate.instance.selectedTab == 0)
                    TravelRecommendAdapter.instance.raiderInfo?.seeMoreUrl
                else
                    FoodAdapter.instance.foodInfo?.seeMoreUrl
            HybridNavigator.startActivityWithUrl(context, url, "", false)

            // Reported after navigation has been started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
