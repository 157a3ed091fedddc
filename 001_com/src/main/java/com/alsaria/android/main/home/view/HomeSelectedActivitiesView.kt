/*
 * Shows a selected-activities section made of a title block, a banner and a four-column image
 * grid. bindData updates the title text only with non-empty values, passes the banners straight
 * through, and hides the grid when there are no selections. The grid adapter is created and given
 * its click listener on the first non-empty bind, then reused through refreshData. startBanner and
 * stopBanner let the host resume or pause the banner's auto-scroll.
 */
package com.alsaria.android.main.home.view

import android.content.Context
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.Navigator
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter
import com.alsaria.android.foundation.uikit.adapter.BaseViewHolder
import com.alsaria.android.foundation.uikit.view.banner.BannerItem
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomeCmHelper
import com.alsaria.android.main.home.biz.TrackerHolder
import kotlinx.android.synthetic.main.main_layout_home_selected_activities.*

class HomeSelectedActivitiesView : LinearLayout {
    private var cmHelper: HomeCmHelper? = null
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.main_layout_home_selected_activities, this)
        selected_act_banner.setIndicatorSelected(ContextCompat.getColor(context, R.color.color_999999))
        selected_act_banner.setIndicatorNormal(ContextCompat.getColor(context, R.color.color_cccccc))
        grid_view.layoutManager = GridLayoutManager(context, 4)
        // Each grid cell gets a 1 dp gap on its right edge.
        grid_view.addItemDecoration(SpacingDecoration())
    }


    fun bindData(main: CrumbInfoModel.Info?, banners: List<BannerItem>?, selects: List<CrumbInfoModel.Info>?) {
        if (main != null) {
            // An empty title or content leaves the text from the previous bind in place instead of
            // clearing it.
            if (!StringUtils.isEmpty(main.title))
                tv_title.text = main.title
            if (!StringUtils.isEmpty(main.content))
                tv_sub_title.text = main.content
        }
        selected_act_banner.setBanners(banners)

        if (selects == null || selects.isEmpty()) {
            grid_view.visibility = View.GONE
        } else {
            grid_view.visibility = View.VISIBLE
            var adapter = grid_view.adapter
            // The safe cast yields null when no adapter is set yet, which is the first-bind case
            // handled below.
            var gridAdapter = adapter as? ImageGridAdapter
            if (gridAdapter == null) {
                val newAdapter = ImageGridAdapter(context)
                newAdapter.setData(selects)
                newAdapter.setOnItemClickListener(object : BaseRVAdapter.OnItemClickListener {
                    override fun onItemClick(holder: RecyclerView.ViewHolder?, view: View?, position: Int) {
                        // The item is read back from the adapter, not from the captured selects,
                        // so clicks still match the data after refreshData swaps the list.
                        val info = newAdapter.getItem(position)
                        Navigator.openWithExtra(context, info, null)
                        cmHelper?.sendStat("", String.format("", position + 1), info?.title)
                        TrackerHolder.getInstance().trackItemClick(info, "", position + 1)
                    }
                })
                grid_view.adapter = newAdapter
            } else {
                // Reusing the adapter keeps the click listener attached on the first bind.
                gridAdapter.refreshData(selects)
            }
        }
    }

    fun startBanner() {
        selected_act_banner.resumeAutoScroll()
    }

    fun stopBanner() {
        selected_act_banner.pauseAutoScroll()
    }

    private inner class ImageGridAdapter(context: Context) : BaseRVAdapter<CrumbInfoModel.Info>(context, R.layout.main_layout_home_selected_act_grid_item) {
        override fun onBindItem(holder: BaseViewHolder, position: Int, item: CrumbInfoModel.Info) {
            val url = item.large_image
            // Only the image is bound, and the drawable is shown while large_image loads.
            ImageLoader.display(url, holder.getView<View>(R.id.iv_icon) as ImageView, R.drawable.img_radius50_f4f4f4_loading_bg)
        }
    }

    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * Converted to pixels once, when the decoration is created in the constructor.
         */
        private val spacing = DisplayUtils.dpToPx(1)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
            // Only the right offset is set; the left, top and bottom offsets stay at zero.
            outRect.right = spacing
        }
    }

    fun setCmHelper(cmHelper: HomeCmHelper) {
        this.cmHelper = cmHelper

    }
}
