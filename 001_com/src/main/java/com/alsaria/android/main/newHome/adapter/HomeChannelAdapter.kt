/*
 * Supplies up to three rows of home-page channel icons (a top strip, a middle grid and a bottom
 * grid) as one node in an adapter chain, with one view type per row. setHomeMainInfo picks each
 * row's icon list from HomeMainInfo and flags every row for rebinding. resolveItemType claims one
 * list position for each non-empty row, and getItemOffsets2 spaces each row according to which
 * rows and top banner sit above it. bindViewHolder fills a row only while its flag is set, so
 * setHomeMainInfo must run before binding for any row to show content.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.ImageHelper
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.newHome.bizViews.ChannelItemLayout
import com.alsaria.android.main.newHome.util.NewHomeTracker

class HomeChannelAdapter private constructor() : AdapterChainNode() {

    /**
     * Holds at most five entries, because of take(5) in setHomeMainInfo, with one entry per cell
     * of the top strip; it is null when there is no data.
     */
    private var topIcons: List<CrumbInfoModel.Info>? = null
    private var middleIcons: List<CrumbInfoModel.Info>? = null
    private var middleSecondIcons: List<CrumbInfoModel.Info>? = null
    private var bottomIcons: List<CrumbInfoModel.Info>? = null

    private var homeInfo: HomeMainInfo? = null

    /**
     * setHomeMainInfo sets these to true, and the first bind of each row clears its flag, so later
     * binds with unchanged data skip rebuilding that row's views.
     */
    private var topNeedsBind = false
    private var middleNeedsBind = false
    private var bottomNeedsBind = false

    /**
     * Registers the three row types in the order TOP, MIDDLE, BOTTOM.
     */
    init {
        types.add(ViewType.TOP)
        types.add(ViewType.MIDDLE)
        types.add(ViewType.BOTTOM)
    }

    fun setHomeMainInfo(homeInfo: HomeMainInfo?) {
        this.homeInfo = homeInfo
        topNeedsBind = true
        middleNeedsBind = true
        bottomNeedsBind = true
        // Clearing the lists before reassigning them means a null homeInfo leaves every row list
        // null, so resolveItemType then claims no positions.
        middleIcons = null
        middleSecondIcons = null
        bottomIcons = null

        // Capping the strip at five icons matches the corner logic in bindViewHolder, which rounds
        // positions 0 and 4.
        topIcons = homeInfo?.datas?.firstIconListV1?.take(5)
        val list = homeInfo?.datas?.mainFirstIconList
        // The main list is used only when it has at least one item. If mainFirstIconList is empty
        // or null, both the middle and bottom rows switch to the temp lists: middle gets
        // tempFirstIconList and bottom gets tempSecondIconList.
        if (list != null && hasAnyItems(list)) {
            middleIcons = list
            bottomIcons = homeInfo?.datas?.mainThirdIIconList
        } else {
            middleIcons = homeInfo?.datas?.tempFirstIconList
            bottomIcons = homeInfo?.datas?.tempSecondIconList
        }
        // The second middle row always comes from mainSecondIconList, whichever branch ran above.
        middleSecondIcons = homeInfo?.datas?.mainSecondIconList

        // Calls notifyDataChange once for each row index 0, 1 and 2, only after all the lists have
        // been assigned.
        notifyDataChange(this.homeInfo, 0)
        notifyDataChange(this.homeInfo, 1)
        notifyDataChange(this.homeInfo, 2)
    }

    /**
     * Every row starts with 10dp side margins, and TOP then drops them so it runs edge to edge.
     * The top gap depends on what sits above the row, and negative values pull the row up to
     * overlap it. For example, a middle row with empty topIcons but a non-empty topBannerListV1
     * gets a top of -20dp.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        val topBannerList = homeInfo?.datas?.topBannerListV1
        val hasAB = CollectionUtils.isNotEmpty(topBannerList)
        outRect.left = DisplayUtils.dp2px(10f)
        outRect.right = DisplayUtils.dp2px(10f)
        when (viewType) {
            ViewType.TOP -> {
                outRect.left = DisplayUtils.dp2px(0f)
                outRect.right = DisplayUtils.dp2px(0f)
                // 有banner，那么把banner和第一层频道拉到一起
                if (hasAB) {
                    outRect.top = -DisplayUtils.dp2px(21f)
                } else {
                    outRect.top = DisplayUtils.dp2px(60f)
                }
            }

            ViewType.MIDDLE -> {
                if (hasAnyItems(topIcons)) {
                    // 有第一层频道，那么上下间距为4
                    outRect.top = DisplayUtils.dp2px(4f)
                } else if (hasAB) {
                    // 有banner，那么把banner和第二层频道拉到一起
                    outRect.top = -DisplayUtils.dp2px(20f)
                } else {
                    outRect.top = DisplayUtils.dp2px(64f)
                }
            }
            ViewType.BOTTOM -> {
                // BOTTOM checks the middle row first, so when middle icons exist it overlaps by
                // 12dp even if the top row also exists.
                if (hasAnyItems(middleIcons)) {
                    // 第二、三层包含到一起
                    outRect.top = -DisplayUtils.dp2px(12f)
                } else if (hasAnyItems(topIcons)) {
                    // 有第一层频道，那么上下间距为4
                    outRect.top = DisplayUtils.dp2px(4f)
                } else if (hasAB) {
                    // 有banner，那么把banner和第三层频道拉到一起
                    outRect.top = -DisplayUtils.dp2px(20f)
                } else {
                    outRect.top = DisplayUtils.dp2px(64f)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each block writes only when viewType matches and its list is non-empty, so one call adds at
     * most one entry. It returns the next free position. For example, position 3 with MIDDLE and
     * middle icons present stores itemTypes[3]=MIDDLE and returns 4; with an empty middle list it
     * returns 3 unchanged.
     */
    override fun resolveItemType(position: Int, viewType: Int): Int {
        var p = position

        if (hasAnyItems(topIcons)) {
            if (viewType == ViewType.TOP) {
                adapter.itemTypes.put(p, viewType)
                ++p
            }
        }

        if (hasAnyItems(middleIcons)) {
            if (viewType == ViewType.MIDDLE) {
                adapter.itemTypes.put(p, viewType)
                ++p
            }
        }

        if (hasAnyItems(bottomIcons)) {
            if (viewType == ViewType.BOTTOM) {
                adapter.itemTypes.put(p, viewType)
                ++p
            }
        }

        return p
    }

    /**
     * Any type other than TOP or MIDDLE gets the bottom layout.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return when (viewType) {
            ViewType.TOP -> SimpleHolder(context, R.layout.top_channel_layout, parent)
            ViewType.MIDDLE -> SimpleHolder(context, R.layout.middle_channel_layout, parent)
            else -> SimpleHolder(context, R.layout.bottom_channel_layout, parent)
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        val itemView = holder.itemView

        when (holder.itemViewType) {
            ViewType.TOP -> {
                // The flag is cleared before the grid adapter is built, so the adapter is set once
                // per setHomeMainInfo call.
                if (topNeedsBind) {
                    topNeedsBind = false
                    (itemView as CustomGridView).setAdapter(object : BaseListAdapter<CrumbInfoModel.Info>(context, topIcons, R.layout.top_channel_view) {
                        // Position 0 rounds its left corners and position 4 its right corners, so
                        // the five cells form one rounded bar. Positions 1 to 3 get no corner
                        // calls.
                        override fun bind(vHolder: CommonViewHolder, position: Int, info: CrumbInfoModel.Info) {
                            val corneredView: CroppedImageView = vHolder.findView(R.id.channel_iv)
                            val radius = DisplayUtils.dp2px(15f).toFloat()
                            if (position == 0) {
                                corneredView.setLeftTopCorner(radius)
                                corneredView.setLeftBottomCorner(radius)
                            } else if (position == 4) {
                                corneredView.setRightTopCorner(radius)
                                corneredView.setRightBottomCorner(radius)
                            }

                            ImageHelper.display(info.large_image, vHolder.findView(R.id.channel_iv), R.drawable.comm_coverdefault_any)

                            val stagView: TextView = vHolder.findView(R.id.tag_view)
                            if (!TextUtils.isEmpty(info.content)) {
                                stagView.visibility = View.VISIBLE
                                stagView.text = info.content
                            } else {
                                stagView.visibility = View.GONE
                            }

                            // The click logs a 1-based position (position + 1) and then navigates
                            // with the whole info object.
                            vHolder.itemView.setOnClickListener {
                                NewHomeTracker().trackModuleClick("首行频道", info.title, position + 1, info.url)
                                HybridNavigator.startActivityWithInfoSimple(context, info, null)
                            }
                        }
                    })
                }
            }

            ViewType.MIDDLE -> {
                if (middleNeedsBind) {
                    middleNeedsBind = false

                    // First middle row, with nextPosition 0, so the slots receive 1 to 4 as their
                    // first bind argument.
                    bindChannels(
                        arrayOf(
                            itemView.findViewById(R.id.channel2_1)!!,
                            itemView.findViewById(R.id.channel2_2)!!,
                            itemView.findViewById(R.id.channel2_3)!!,
                            itemView.findViewById(R.id.channel2_4)!!
                        ), middleIcons, 0
                    )

                    // When the second list has items, channel2_5 to channel2_8 are filled and the
                    // first row is cropped with 242. Otherwise those four slots are set to GONE
                    // and the first row is cropped with 274.
                    if (hasAnyItems(middleSecondIcons)) {
                        bindChannels(
                            arrayOf(
                                itemView.findViewById(R.id.channel2_5)!!,
                                itemView.findViewById(R.id.channel2_6)!!,
                                itemView.findViewById(R.id.channel2_7)!!,
                                itemView.findViewById(R.id.channel2_8)!!
                            ), middleSecondIcons, 1
                        )
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_1)!!.applyCrop(242)
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_2)!!.applyCrop(242)
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_3)!!.applyCrop(242)
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_4)!!.applyCrop(242)
                    } else {
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_5)!!.visibility = View.GONE
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_6)!!.visibility = View.GONE
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_7)!!.visibility = View.GONE
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_8)!!.visibility = View.GONE
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_1)!!.applyCrop(274)
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_2)!!.applyCrop(274)
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_3)!!.applyCrop(274)
                        itemView.findViewById<ChannelItemLayout>(R.id.channel2_4)!!.applyCrop(274)
                    }
                    // channel2_7 gets a 10dp right-bottom corner only when the bottom row is
                    // empty; otherwise its corner is set to 0.
                    itemView.findViewById<ChannelItemLayout>(R.id.channel2_7)!!.setRightBottomCorner(if (!hasAnyItems(bottomIcons)) DisplayUtils.dp2px(10f).toFloat() else 0F)
                }
            }
            else -> {
                // This branch covers BOTTOM and any other type, matching the fallback in
                // createViewHolder.
                if (bottomNeedsBind) {
                    bottomNeedsBind = false

                    bindChannels(
                        arrayOf(
                            itemView.findViewById(R.id.channel3_1)!!,
                            itemView.findViewById(R.id.channel3_2)!!,
                            itemView.findViewById(R.id.channel3_3)!!,
                            itemView.findViewById(R.id.channel3_4)!!
                        ), bottomIcons, 2
                    )
                }
            }
        }
    }

    /**
     * Every slot is set INVISIBLE first, which keeps its space, and then one slot per info is made
     * visible. Infos beyond views.size are dropped, and a null list leaves all slots invisible.
     * The second bind argument is idx + 1 + nextPosition; for the bottom row, nextPosition 2 gives
     * 3 for idx 0 and 6 for idx 3.
     */
    private fun bindChannels(views: Array<ChannelItemLayout>, infos: List<CrumbInfoModel.Info>?, nextPosition: Int) {
        for (view in views) {
            view.visibility = View.INVISIBLE
        }
        infos?.forEachIndexed { idx, info ->
            if (idx < views.size) {
                views[idx].visibility = View.VISIBLE
                views[idx].bind(info, idx + 1 + nextPosition, nextPosition)
            }
        }
    }

    /**
     * home view type
     */
    object ViewType {
        /**
         * These ids double as keys in adapter.itemTypes. HomeIconAdapter uses 4.
         */
        const val TOP = 1
        const val MIDDLE = 2
        const val BOTTOM = 3
    }

    companion object {
        /**
         * This is the single shared instance, and every row's lists and flags live in it, so all
         * callers see the same state.
         */
        @JvmField val instance: HomeChannelAdapter = HomeChannelAdapter()
        fun getInstance() = instance
    }
}
