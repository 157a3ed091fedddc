/*
 * Shows a list of banner infos as one row of a chained list adapter, with each info as a page of
 * an auto-scrolling indicator pager. One shared instance holds the infos, and it claims a row only
 * while infos is non-null. Setting infos raises notifyEnabled and calls notifyDataChange. The next
 * bindViewHolder then rebuilds every page and clears the flag, so a rebind with unchanged data
 * keeps the pages it already has. The bound holder is kept so that stopBannerScroll and
 * startBannerScroll can later pause and resume that same pager.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.AdMasterUtils
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.statistic.core.StatisticFacade
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.ImageHelper
import com.alsaria.android.main.home.biz.CrumbTracker
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class BannerChainAdapter private constructor() : AdapterChainNode() {
    companion object {
        private val instance = BannerChainAdapter()
        fun getInstance(): BannerChainAdapter {
            return instance
        }
    }

    /**
     * Last holder passed to bindViewHolder; until the first bind it is null and the scroll
     * controls do nothing.
     */
    private var holder: SimpleHolder? = null

    var infos: List<CrumbInfoModel.Info>? = null
        set(value) {
            // Raising the flag marks the pages as stale, so the next bind inflates them again even
            // though the pager already has an adapter.
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    init {
        // Registers 0 as this node's item type in the inherited types list.
        types.add(0)
    }

    /**
     * Looks up the pager inside the last bound holder, so this only affects the row that is
     * currently bound.
     */
    fun stopBannerScroll() {
        holder?.itemView?.findViewById<IndicatorViewPager>(R.id.banner_view)?.pauseAutoScroll()
    }

    fun startBannerScroll() {
        holder?.itemView?.findViewById<IndicatorViewPager>(R.id.banner_view)?.resumeAutoScroll()
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.main_home_banner, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Stored before any early exit so the scroll controls always see the latest bound row.
        this.holder = holder
        holder.itemView.apply {
            var images = ArrayList<View>()
            val bannerPager = findViewById<IndicatorViewPager>(R.id.banner_view)!!
            // Pages are built on the first bind (no adapter yet) or after infos changed; any other
            // rebind leaves the pager untouched, which avoids resetting its position.
            if (bannerPager.adapter == null || notifyEnabled) {
                notifyEnabled = false
                // Relies on infos being non-null; resolveItemType only claims a row when it is. A
                // non-null empty list still claims the row and yields a pager with no pages.
                infos!!.forEach { info ->

                    val view = View.inflate(context, R.layout.home_banner_view, null)
                    ImageHelper.display(
                        info.large_image,
                        view.findViewById<CroppedImageView>(R.id.ad_view),
                        R.drawable.home_default_banner
                    )

                    // The click position comes from indexOf, which returns the first equal entry,
                    // so duplicate infos report the same position.
                    view.findViewById<CroppedImageView>(R.id.ad_view)!!.setOnClickListener { clickedView ->
                        if (infos!!.indexOf(info) == 3) {
                            // Only a click on the page at index 3 (the fourth page) sends the
                            // extra click monitor.
                            AdMasterUtils.sendClickMonitor(context, 29)
                        }
                        // Positions are reported 1-based, so a click on the first page reports 1.
                        NewHomeTracker().trackModuleClick("", info.title, infos!!.indexOf(info) + 1, info.url)

                        CrumbTracker.getInstance().trackClick(info, "", infos!!.indexOf(info) + 1)
                        HybridNavigator.startActivityWithInfoSimple(context, info, EventIdsVo.HOME004.name)
                        // Clears the pit code after navigation has been started.
                        StatisticFacade.setPitCode(context, "")
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                    }
                    images.add(view)
                }
                // A new adapter replaces all previous pages at once rather than updating them.
                bannerPager.adapter = SimplePagerAdapter(images)
            }
        }
    }

    /**
     * Adds no spacing around the banner row.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, count: Int) {

    }

    /**
     * Claims exactly one row: it records the type at the current position in the shared itemTypes
     * and returns the next free position. For example, at position 2 it stores the type for 2 and
     * returns 3. With null infos it returns 2 and adds nothing.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        if (infos != null) {
            adapter.itemTypes.put(position, type)
            return position + 1
        }
        return position
    }
}
