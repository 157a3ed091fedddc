/*
 * Puts a list of ad images into a paging IndicatorViewPager inside a search result row. bindAds
 * marks the holder as non-recyclable. Each ad becomes a FIT_XY ImageView, loaded from its large
 * image with a default cover image, and a tap opens the ad's target through HybridNavigator. The
 * pager keeps its pages through a SimplePagerAdapter over the built views.
 */
package com.alsaria.search.holdview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.search.R

class AdHolder(private val context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.hotel_ad_view, parent, false))  {
    fun bindAds(holder: RecyclerView.ViewHolder, adList: List<CrumbInfoModel.Info>) {
        holder.setIsRecyclable(false)
        (holder.itemView.findViewById<View>(R.id.ad_view) as IndicatorViewPager).apply {
            // Once the pager has an adapter, later binds change nothing, even when adList differs.
            if (adapter != null) return
            val viewList = ArrayList<View>()
            for (info in adList) {
                val adView = ImageView(this@AdHolder.context)
                adView.scaleType = ImageView.ScaleType.FIT_XY
                viewList.add(adView)
                ImageLoader.display(info.large_image, adView, R.drawable.comm_coverdefault_170)
                adView.setOnClickListener {
                    HybridNavigator.startActivityWithInfoSimple(this@AdHolder.context, info, null)
                }
            }
            (holder.itemView.findViewById<View>(R.id.ad_view) as IndicatorViewPager).adapter = SimplePagerAdapter(viewList)
        }
    }
}
