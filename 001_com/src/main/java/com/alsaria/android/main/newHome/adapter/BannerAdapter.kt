/*
 * Holds one optional banner and shows it as a single image row in a chained list adapter, through
 * one shared instance. Assigning bannerInfo raises notifyEnabled and notifies the chain.
 * resolveItemType claims a row only while a banner is set, and bindViewHolder loads the image and
 * click handler once for each time the flag is raised.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.ImageHelper
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.alsaria.base.view.imageview.RatioImageView

class BannerAdapter private constructor() : AdapterChainNode() {

    companion object {
        @JvmField val instance : BannerAdapter = BannerAdapter()
        fun getInstance() = instance
    }

    var bannerInfo: CrumbInfoModel.Info? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    init {
        types.add(8)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, type: Int) {
        outRect.top = DisplayUtils.dp(19f)
    }

    /**
     * For example, at position 5 with a banner set, key 5 gets the type and 6 is returned; without
     * a banner, 5 comes back and no row is added.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        var mPosition = position
        bannerInfo?.let {
            adapter.itemTypes.put(mPosition, type)
            mPosition += 1
        }
        return mPosition
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return SimpleHolder(RatioImageView(context).apply {
            setRatio(1242, 248)
            scaleType = ImageView.ScaleType.FIT_XY
            notifyEnabled = true
        })
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Clears the flag at once, so later binds of this holder skip reloading until the setter
        // or createViewHolder raises it again.
        if (notifyEnabled) {
            notifyEnabled = false
            val image = bannerInfo?.large_image
            ImageHelper.display(image, holder.itemView as ImageView, R.drawable.lvmm_default_bg)
            holder.itemView.setOnClickListener {
                // Read at click time, so a click uses the banner set then rather than the one
                // present at bind.
                val url = bannerInfo?.url
                val name = if (!TextUtils.isEmpty(bannerInfo?.back_word1)) bannerInfo?.back_word1 else bannerInfo?.title
                NewHomeTracker().trackModuleClick("特价抢购下方Banner", name, 1, url)
                HybridNavigator.startActivityWithUrl(context, url, if (TextUtils.isEmpty(name)) "" else name, false)
            }
        }
    }
}
