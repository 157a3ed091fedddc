/*
 * Shows one horizontal row of up to five destination cards as a node of an adapter chain, using
 * one shared instance. setDestinations stores the list, marks it dirty and notifies the chain, and
 * resolveItemType then reserves one position whenever a list is set. bindViewHolder rebuilds the
 * cards only while the dirty flag is set; setDestinations and createViewHolder raise the flag and
 * each rebuild clears it. Tapping a card tracks the tap and opens the destination's URL.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.getLastView
import com.alsaria.android.main.model.HotTravelDestInfo
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

/**
 * 热门目的地
 */
class HotTravelAdapter private constructor() : AdapterChainNode() {

    /**
     * A single eagerly created instance holds the destinations and the dirty flag for every
     * caller.
     */
    companion object {
        private val instance = HotTravelAdapter()
        fun getInstance(): HotTravelAdapter {
            return instance
        }
    }

    init {

        this.types.add(HomeConfig.getInstance().codeFour)
    }

    private var destinations: List<HotTravelDestInfo>? = null
    /**
     * While false, binding leaves the already built cards untouched.
     */
    private var dirty = true // dirty when data changes

    /**
     * Any non-null list, including an empty one, gives the section a row.
     */
    fun setDestinations(destinations: List<HotTravelDestInfo>?) {
        this.destinations = destinations
        dirty = true
        notifyDataChange(destinations)
    }

    override fun getItemOffsets2(outRect: Rect, adapterPosition: Int, itemType: Int) {
        outRect.set(0, DisplayUtils.dpToPx(if (isFirstType(itemType)) 45 else 30), 0, 0)
    }

    /**
     * Claims exactly one position when a list is set, or none when it is null.
     */
    override fun resolveItemType(startPos: Int, itemType: Int): Int {
        var startPos = startPos
        if (destinations != null) {
            adapter2.positionTypeMap.put(startPos, itemType)
            ++startPos
        }
        return startPos
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, itemType: Int): SimpleHolder? {
        // A new holder has no cards yet, so the next bind must build them.
        dirty = true
        return SimpleHolder(context, R.layout.hot_travel_layout, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Skips rebuilding when the data has not changed since the last build.
        if (!dirty) {
            return
        }
        dirty = false
        (holder.itemView.findViewById<View>(R.id.hot_layout) as LinearLayout).removeAllViews()
        // At most five cards; an empty list leaves the row with no cards.
        val itemCount = Math.min(5, destinations!!.size)
        for (i in 0..itemCount - 1) {
            View.inflate(context, R.layout.ticket_item, holder.itemView.findViewById<View>(R.id.hot_layout) as LinearLayout)
            val view = (holder.itemView.findViewById<View>(R.id.hot_layout) as LinearLayout).getLastView()
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (DisplayUtils.screenWidth(context) * 0.37).toInt()
            // The first card is inset 15dp from the left and the others 10dp apart, and only the
            // last card gets a 15dp right margin; with three cards the left margins are 15, 10 and
            // 10dp.
            layoutParams.leftMargin = DisplayUtils.dpToPx(if (i == 0) 15 else 10)
            layoutParams.rightMargin = DisplayUtils.dpToPx(if (i < itemCount - 1) 0 else 15)
            val destInfo = destinations!![i]
            ImageLoader.display(destInfo.imgUrl, view.findViewById<View>(R.id.ticket_iv) as CroppedImageView, R.drawable.comm_coverdefault_180)
            (view.findViewById<View>(R.id.ticket_name) as TextView).text = destInfo.destName
            (view.findViewById<View>(R.id.ticket_sub_name) as TextView).visibility = View.GONE
            // The subtitle stays hidden unless poiName has at least one entry.
            destInfo.poiName
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        (view.findViewById<View>(R.id.ticket_sub_name) as TextView).visibility = View.VISIBLE
                        // One name is shown alone; otherwise the first two are joined by a spaced
                        // bar and any further names are not shown.
                        if (it.size == 1) {
                            (view.findViewById<View>(R.id.ticket_sub_name) as TextView).text = it[0]
                        } else {
                            (view.findViewById<View>(R.id.ticket_sub_name) as TextView).text = it[0] + "  |  " + it[1]
                        }
                    }

            // Holds this card's index for the click listener.
            val finalI = i
            view.setOnClickListener { openDestination(context, destInfo, finalI) }
        }


    }

    /**
     * Tracks the destination name with a 1-based index, then opens its click URL.
     */
    private fun openDestination(context: Context, info: HotTravelDestInfo, index: Int) {
        HomeTracker.getInstance().trackModuleClick("", info.destName, index + 1)
        HybridNavigator.startActivityWithUrl(context, info.clickUrl,"", false)
    }

}
