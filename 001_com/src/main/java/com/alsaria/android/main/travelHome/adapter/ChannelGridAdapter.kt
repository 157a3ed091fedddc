/*
 * Binds one page of channel entries into grid cells, loading each entry's large image over a
 * placeholder and setting its title. A finished touch on a cell becomes a tracked module click
 * followed by navigation through HybridNavigator.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeTracker

internal class ChannelGridAdapter(
    ctx: Context?, list: List<CrumbInfoModel.Info>?,
    layoutId: Int,
    private val pageItems: List<CrumbInfoModel.Info>?, private val clickContext: Context,
    private val pages: ArrayList<CustomGridView>,
) : BaseListAdapter<CrumbInfoModel.Info>(ctx, list, layoutId) {
    override fun bind(holder: CommonViewHolder, position: Int, info: CrumbInfoModel.Info) {
        holder.loadImageWithPlaceholder(
            R.id.channel_iv,
            R.drawable.comm_coverdefault_any,
            info.large_image
        )
        holder.setText2(R.id.channel_tv, info.title)
        // Returning true for every event consumes the whole gesture, so the cell's own click and
        // press handling never runs and only ACTION_UP acts. position is the index within this
        // page's list, so tracked indices run from 1 to 5 on each page.
        holder.itemView.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                HomeTracker.instance.trackModuleClick(
                    "品类导航",
                    info.title,
                    position + 1
                )
                HybridNavigator.startActivityWithInfoSimple(clickContext, info, null)
            }
            true
        }
    }
}
