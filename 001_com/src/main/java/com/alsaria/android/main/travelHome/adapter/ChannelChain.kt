/*
 * Shows the channel list as one recycler row holding a swipeable pager of five-column grids.
 * setChannels stores the list and notifies the chain, and resolveItemType claims a row only while
 * a list is set. bindViewHolder splits the list into pages of five, capped at fifteen entries,
 * each backed by a ChannelGridAdapter. The shared instance registers HomeConfig's currentIndex as
 * its type when the companion initializes.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeConfig
import kotlin.math.min

class ChannelChain private constructor() : AdapterChainNode() {
    private var channels: List<CrumbInfoModel.Info>? = null
    private var pagedChannels: List<CrumbInfoModel.Info>? = null

    fun setChannels(channels: List<CrumbInfoModel.Info>?) {
        this.channels = channels
        notifyDataChange(channels)
    }

    /**
     * Gives the row 10dp side margins, a 35dp top gap and no bottom gap.
     */
    override fun getItemOffsets2(outRect: Rect, itemPos: Int, itemType: Int) {
        val leftSpace: Int = DisplayUtils.dpToPx(10)
        val rightSpace: Int = DisplayUtils.dpToPx(10)
        val topSpace: Int = DisplayUtils.dpToPx(35)
        outRect[leftSpace, topSpace, rightSpace] = 0
    }


    /**
     * Claims one row whenever channels is non-null, even an empty list, by mapping adapter
     * position count to itemPos in the shared itemTypes. For example, count 2 with itemPos 0
     * stores 2→0 and returns 3. With no list, the count passes through unchanged.
     */
    override fun resolveItemType(count: Int, itemPos: Int): Int {
        var count: Int = count
        if (channels != null) {
            adapter2!!.itemTypes.put(count, itemPos)
            count++
        }
        return count
    }

    override fun createViewHolder(ctx: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        return SimpleHolder(ctx, R.layout.channels_layout, parent)
    }

    override fun bindViewHolder(ctx: Context, viewHolder: SimpleHolder, position: Int) {
        val pager = viewHolder.itemView as IndicatorViewPager
        // Pages are built once per pager and rebuilt when setChannels has replaced the list.
        if (pager.adapter == null || pagedChannels !== channels) {
            pagedChannels = channels
            val viewList = ArrayList<CustomGridView>()
            val size = channels!!.size
            // Paging example: size 12 gives i = 0, 5, 10 and pages [0,5), [5,10) and [10,12). Size
            // 20 is cut to 15, which still makes three pages. An empty list makes no pages.
            val pageList: MutableList<List<CrumbInfoModel.Info>?> =
                ArrayList<List<CrumbInfoModel.Info>?>()

            // at most 15 channels, five per page
            for (i in 0 until min(size, 15) step 5) {
                val subList: List<CrumbInfoModel.Info>? = channels?.subList(
                    i,
                    min(channels!!.size, i + 5)
                )
                pageList.add(subList)
            }

            for (subList in pageList) {
                val gridView = CustomGridView(ctx)
                gridView.setSpacing(0)
                gridView.setRatio(0.7717391f)
                gridView.setColumns(5)
                val adapter = ChannelGridAdapter(
                    ctx,
                    subList,
                    R.layout.channel_item,
                    subList,
                    ctx,
                    viewList
                )
                gridView.setAdapter(adapter)
                viewList.add(gridView)
            }

            (viewHolder.itemView as IndicatorViewPager).setAdapter(SimplePagerAdapter(viewList))
        }
    }

    companion object {
        /**
         * The instance exists before the companion init block runs, so its type is added once, at
         * class initialization.
         */
        val instance = ChannelChain()

        init {
            instance.types.add(HomeConfig.getInstance().currentIndex)
        }
    }
}
