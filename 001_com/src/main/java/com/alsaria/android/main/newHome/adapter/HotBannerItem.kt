/*
 * Shows the home page's hot-activity block: an optional banner built from the first hotBanner
 * entry, above a grid of up to four activity tiles. bind stores the lists, keeps at most four
 * activities to match the four tile views, and sets notifyEnabled before notifying.
 * resolveItemType adds a row of view type 10 only when either list has entries. bindViewHolder
 * fills the views only while notifyEnabled is set and clears it; each tap is logged with
 * NewHomeTracker and opens the entry's url through HybridNavigator.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.ImageHelper
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HotBannerItem private constructor() : AdapterChainNode() {
    /**
     * Only the first entry is displayed; whether any entry exists also decides if the first tile
     * row has square top corners.
     */
    private var hotBanners: List<CrumbInfoModel.Info>? = null
    private var hotActivities: List<CrumbInfoModel.Info>? = null
    /**
     * Corner radius in pixels for tile corners on the block's outer edge: 10dp converted by
     * DisplayUtils.
     */
    private val spacing = DisplayUtils.dp(10f).toFloat()
    private var data: HomeMainInfo.Data? = null

    companion object {
        @JvmField val instance = HotBannerItem()
        fun getInstance() = instance
    }

    fun bind(data: HomeMainInfo.Data?) {
        this.data = data
        // Setting the flag lets the next bindViewHolder repaint with the new lists.
        notifyEnabled = true
        hotBanners = data?.hotBannerList
        hotActivities = data?.hotActivityList?.take(4)
        notifyDataChange(data)
    }

    init {
        types.add(10)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        if (isConsecutiveType(6, viewType)) {
            outRect.top = DisplayUtils.dp(15f)
        } else {
            outRect.top = DisplayUtils.dp(25f)
        }
    }

    override fun resolveItemType(position: Int, type: Int): Int {
        var newPosition = position
        // With both lists null or empty, the position comes back unchanged and no row is added;
        // position 5 stays 5 instead of becoming 6.
        if (hasAnyItems(hotBanners) || hasAnyItems(hotActivities)) {
            adapter.itemTypes.put(newPosition, type)
            newPosition++
        }
        return newPosition
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // A freshly inflated holder has no content yet, so the flag is set to make its first bind
        // fill it.
        notifyEnabled = true
        return SimpleHolder(context, R.layout.main_home_hotact_layout, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Clears the flag, so only the first bind after bind() or createViewHolder repaints; later
        // binds return early and keep the current views.
        if (notifyEnabled) {
            notifyEnabled = false
        } else {
            return
        }
        with(holder.itemView) {

            if (hasAnyItems(hotBanners)) {
                findViewById<CroppedImageView>(R.id.hot_view)!!.visibility = View.VISIBLE

                hotBanners!![0].let { info ->
                    ImageHelper.display(info.large_image, findViewById<CroppedImageView>(R.id.hot_view), R.drawable.lvmm_default_bg)
                    findViewById<CroppedImageView>(R.id.hot_view)!!.setOnClickListener(object: View.OnClickListener{
                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            // The title prefers back_word1 and falls back to title when back_word1
                            // is empty; a null or empty result becomes an empty string for both
                            // tracking and navigation.
                            val title = if (TextUtils.isEmpty(info.back_word1)) info.title else info.back_word1
                            NewHomeTracker().trackModuleClick("热门活动Banner", if(title.isNullOrEmpty()) "" else title, 1, info.url)
                            HybridNavigator.startActivityWithUrl(context, info.url, if (title.isNullOrEmpty()) "" else title, false)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)

                        }
                    })
                }

            }else{
                findViewById<CroppedImageView>(R.id.hot_view)!!.visibility = View.GONE
            }

            val item = listOf<CroppedImageView>(
                    findViewById<CroppedImageView>(R.id.first_view)!!,
                    findViewById<CroppedImageView>(R.id.second_view)!!,
                    findViewById<CroppedImageView>(R.id.third_view)!!,
                    findViewById<CroppedImageView>(R.id.four_view)!!
            )
            // Reset every tile and divider first, so a bind with fewer activities does not leave
            // tiles from a larger earlier list showing.
            item.forEach {
                it.visibility = View.GONE
            }
            findViewById<View>(R.id.horizontal_line)!!.visibility = View.GONE
            findViewById<View>(R.id.vertical_line)!!.visibility = View.GONE

            if (hasAnyItems(hotActivities)) {
                findViewById<View>(R.id.horizontal_line)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.vertical_line)!!.visibility = View.VISIBLE
                val size = hotActivities!!.size
                val hasHot = hasAnyItems(hotBanners)
                // With a banner above, the first row's top corners meet it and stay square;
                // without one, they are rounded by spacing.
                if (hasHot) {
                    item[0].setLeftTopCorner(0f)
                    item[1].setRightTopCorner(0f)

                } else {
                    item[0].setLeftTopCorner(spacing)
                    item[1].setRightTopCorner(spacing)
                }
                // Fewer than three activities fit in one row, which is then also the bottom edge;
                // with 2 items, tile 0 gets a rounded left-bottom corner and tile 1 a rounded
                // right-bottom corner.
                if (size < 3) {
                    item[0].setLeftBottomCorner(spacing)
                    item[1].setRightBottomCorner(spacing)
                } else {
                    item[0].setLeftBottomCorner(0f)
                    item[1].setRightBottomCorner(0f)
                }
                hotActivities!!.forEachIndexed { index, info ->
                    item[index].visibility = View.VISIBLE
                    // 左侧一格先占位，右侧一格有数据时再显示
                    if ((index + 1) % 2 == 1) {
                        // With an odd count such as 3, index 2 marks tile 3 INVISIBLE and no later
                        // index shows it, so the last row keeps an empty right half; take(4) keeps
                        // index + 1 within the four tiles.
                        item[index + 1].visibility = View.INVISIBLE
                    }
                    with(item[index]) {
                        ImageLoader.display(info.large_image, this, R.drawable.comm_coverdefault_170)
                        setOnClickListener(object: View.OnClickListener{
                            @SensorsDataInstrumented
                            override fun onClick(v: View?) {
                                // Tiles are reported 1-based, so the top-left tile is position 1.
                                NewHomeTracker().trackModuleClick("热门活动", info.title, index + 1, info.url)
                                HybridNavigator.startActivityWithUrl(context, info.url, info.title, false)
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)

                            }
                        })
                    }
                }

            }
        }
    }

}
