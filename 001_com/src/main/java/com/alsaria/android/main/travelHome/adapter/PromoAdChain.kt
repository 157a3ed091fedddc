/*
 * Shows a single promotional ad as one image row in the home recycler chain. setAd stores the ad
 * and notifies the chain, and resolveItemType claims a row only while an ad is set. A click is
 * tracked as a banner click before navigating. The shared instance registers HomeConfig's
 * promoAdType as its type in its own init block.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

class PromoAdChain private constructor() : AdapterChainNode() {
    private var ad: CrumbInfoModel.Info? = null

    init {
        types.add(HomeConfig.getInstance().promoAdType)
    }

    fun getAd(): CrumbInfoModel.Info? {
        return ad
    }

    fun setAd(ad: CrumbInfoModel.Info?) {
        this.ad = ad
        notifyDataChange(ad)
    }

    override fun getItemOffsets2(outRect: Rect, itemPos: Int, itemType: Int) {
        // more space above when this is the first item of its type
        outRect[0, DisplayUtils.dpToPx(if (isFirstType(itemType)) 45 else 35), 0] = 0
    }

    /**
     * Adds one row only when ad is non-null, recording itemPos as the type for position count. For
     * example, count 4 stores 4→itemPos and returns 5.
     */
    override fun resolveItemType(count: Int, itemPos: Int): Int {
        var count: Int = count
        if (ad != null) {
            adapter2!!.itemTypes.put(count, itemPos)
            count++
        }
        return count
    }

    override fun createViewHolder(ctx: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        return SimpleHolder(ctx, R.layout.travel_home_user_coupon_view, parent)
    }


    override fun bindViewHolder(ctx: Context, viewHolder: SimpleHolder, position: Int) {
        // Requires both ad and its large_image to be non-null when the row is bound.
        val promoImg = ad?.large_image!!
        ImageLoader.display(promoImg, viewHolder.itemView as ImageView, R.drawable.lvmm_default_bg)
        // The listener reads this.ad at click time, so it uses whatever setAd last stored, not
        // necessarily the ad shown at bind time.
        viewHolder.itemView.setOnClickListener { v: View? ->
            HomeTracker.instance
                .trackBannerClick(
                    "大促专区",
                    1,
                    this.ad!!.url
                )
            HybridNavigator.startActivityWithInfoSimple(ctx, this.ad, null)
        }
    }
    
    
    companion object {
        val instance: PromoAdChain = PromoAdChain()
    }
}
