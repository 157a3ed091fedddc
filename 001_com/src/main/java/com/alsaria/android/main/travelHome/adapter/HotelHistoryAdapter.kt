/*
 * Supplies one row of favourite-hotel chips to a chained home-list adapter, shown only on tab 2
 * and only while the favourites list is non-empty. setFavorites stores new data and then chooses
 * between a full refresh, when the row appears or disappears, and per-item change notifications.
 * resolveItemType claims one position for the row while positions are being laid out. The
 * needsRefresh flag links these steps: creating a holder or changing data sets it, and
 * bindViewHolder rebuilds the chips only while it is set, then clears it. Each chip opens that
 * hotel's detail page.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker
import com.alsaria.mine.base.bean.FavoriteData
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * The private constructor and the companion instance mean every caller shares one node and its
 * favourites state.
 */
class HotelHistoryAdapter private constructor() : AdapterChainNode() {
    companion object {
        val instance = HotelHistoryAdapter()
    }

    init {
        // Registers codeEleven as this node's type; setFavorites later refers to it as types[0].
        types.add(HomeConfig.factory().codeEleven)
    }

    /**
     * Pixel margin used on the left of every chip and on the right of the last one.
     */
    private val itemMargin = DisplayUtils.dp(10)
    /**
     * 是否需要刷新ui
     */
    private var needsRefresh = false
    /**
     * 酒店数据
     */
    private var favorites: List<FavoriteData>? = null


    /**
     * 设置收藏酒店
     *
     * 只要与之前数据有变化,就刷新,否则不刷新
     */
    fun setFavorites(favorites: List<FavoriteData>?) {
        // Keys are compared rather than lists, so null and empty both give "" and switching
        // between them does nothing; a list with the same ids and names but other changed fields
        // counts as unchanged.
        if (buildKey(this.favorites) != buildKey(favorites)) {
            // Read before the assignment so the check below can tell whether the row has just
            // appeared or disappeared.
            val hadFavorites = hasFavorites()
            this.favorites = favorites

            // 收藏行出现或消失时条目数变化,整体刷新
            if (hadFavorites != hasFavorites() && TravelHomeTabDelegate.instance.selectedTab == 2) {
                // Set before notifying so the rebound row rebuilds its chips.
                needsRefresh = true
                adapter.notifyDataSetChanged()
                return
            }

            // 如果数据发生变化,全部局部刷新一次
            for (index in 0 until adapter.itemCount) {
                // Both codeSix rows and this node's row are notified, each with the string form of
                // this node's type as payload.
                if (mutableListOf(
                        HomeConfig.factory().codeSix,
                        types[0]).contains(adapter.itemTypes()[index])) {
                    // codeEleven => 酒店收藏
                    if (adapter.itemTypes()[index] == types[0]) {
                        // Only this node's row depends on the flag; codeSix rows are notified
                        // without it.
                        needsRefresh = true
                    }
                    adapter.notifyItemChanged(index, types[0].toString())
                }
            }
        }
    }

    /**
     * 获取数据的唯一key
     */
    private fun buildKey(favoriteData: List<FavoriteData>?): String {
        // Example: ids 7 and 9 named "A" and "B" give "7A9B"; order matters, so a reordered list
        // counts as changed.
        favoriteData?.let {
            if (it.isNotEmpty()) {
                val builder = StringBuilder()
                favoriteData.forEach {
                    builder.append(it.objectId)
                    builder.append(it.objectName)
                }
                return builder.toString()
            }
        }
        return ""
    }

    /**
     * Top gap is 20dp whenever any position holds codeSix, otherwise 45dp for the first type and
     * 30dp for the rest; the other sides stay 0.
     */
    override fun getItemOffsets2(outRect: Rect, stack: Int, position: Int) {
        // 列表中存在codeSix类型时,间距小
        outRect.set(
            0,
            DisplayUtils.dp(
                if (adapter.itemTypes().indexOfValue(HomeConfig.factory().codeSix) != -1)
                    20
                else
                    if (isFirstType(position))
                        45
                    else
                        30
            ),
            0,
            0
        )
    }

    /**
     * On tab 2 with favourites, records the type at startPosition and returns the next free
     * position (start 3 gives 4); otherwise returns startPosition so the next node starts there.
     */
    override fun resolveItemType(startPosition: Int, itemType: Int): Int {
        return if (TravelHomeTabDelegate.instance.selectedTab == 2) {
            if (hasFavorites()) {
                adapter.itemTypes().put(startPosition, itemType)
                startPosition + 1
            } else startPosition
        } else startPosition
    }

    fun hasFavorites() =
        favorites != null && favorites!!.isNotEmpty()

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // 创建就一定会刷新
        needsRefresh = true
        return SimpleHolder(context, R.layout.hotel_history, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Without the flag the holder keeps whatever chips it already shows; null or empty
        // favourites also leave old chips in place.
        if (!favorites.isNullOrEmpty() && needsRefresh) {
            // 只有当需要刷新数据时才刷新
            needsRefresh = false

            // Cleared first so a rebuild does not append duplicate chips.
            holder.itemView!!.findViewById<LinearLayout>(R.id.favorite_hotel_layout)
                .removeAllViews()

            // At most ten chips: with 15 favourites only indices 0 to 9 are shown.
            for (index in 0 until Math.min(10, favorites!!.size)) {
                val favoriteHotel = favorites!![index]
                val textView = ShapedTextView(context)
                TextViewCompat.setTextAppearance(textView, R.style.style_14_333333)
                DisplayUtils.setPadding(textView, 10, 8, 10, 8, true)
                textView.setShapeColor(ContextCompat.getColor(context, R.color.color_eeeef5))
                textView.setShapeCorner(DisplayUtils.dp(100).toFloat())
                textView.refreshBackground()
                textView.text = favoriteHotel.objectName
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.leftMargin = itemMargin
                // Marks the last shown chip, index 9 for 15 favourites or index 2 for 3.
                if (index == Math.min(10, favorites?.size!!) - 1) {
                    /**
                     * 用rightMargin 将最后的space挤走了 重新设置下
                     */
                    layoutParams.rightMargin = itemMargin
                }

                holder.itemView!!.findViewById<LinearLayout>(R.id.favorite_hotel_layout)
                    .addView(textView, layoutParams)

                // The listener keeps the index for tracking and the hotel for navigation.
                textView?.setOnClickListener(
                    HotelHistoryClickListener(
                        index,
                        favoriteHotel,
                        favorites as List<FavoriteData>,
                        this,
                        holder,
                        context
                    )
                )
            }
        }
    }

    private class HotelHistoryClickListener(
        private val index: Int,
        private val favoriteHotel: FavoriteData,
        private val favorites: List<FavoriteData>,
        private val adapter: HotelHistoryAdapter,
        private val holder: SimpleHolder,
        private val context: Context
    ) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // Reports the chip's position counting from 1.
            HomeTracker.factory().trackModuleClick("酒店tab", "酒店收藏/浏览", index + 1)
            // Opens the hotel's detail URL, using the hotel name as the page title.
            HybridNavigator.startActivityWithUrl(context, favoriteHotel.hotelDetailUrl, favoriteHotel.objectName, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
