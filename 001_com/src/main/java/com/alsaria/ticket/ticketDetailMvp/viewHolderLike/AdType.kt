/*
 * Shows one optional advertising banner as a single chain row under view type 2. setAdvertise
 * stores the ad and signals a data change, resolveItemType reserves a row only while an ad is set,
 * and the ImageView holder takes its fixed aspect ratio, image and click target from the stored
 * ad.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.detail.TicketImageLoader

class AdType : AdapterChainNode() {

    private var advertiseVo: ClientTicketProductVo.AdvertiseVo? = null

    /**
     * Passing null removes the row on the next type resolution, because resolveItemType adds
     * nothing without an ad.
     */
    fun setAdvertise(advertiseVo: ClientTicketProductVo.AdvertiseVo?) {
        this.advertiseVo = advertiseVo
        notifyDataChange(this.advertiseVo)
    }

    init {
        types.add(2)
    }

    /**
     * Claims the row at position when an ad exists and returns the next free position: with
     * position 5, itemTypes maps 5 to type and 6 is returned; with no ad, 5 comes back unchanged.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        var ret = position
        if (advertiseVo != null) {
            adapter.itemTypes.put(ret++, type)
        }
        return ret
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, spanCount: Int) {
        outRect.top = DisplayUtils.dpToPx(10)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder {
        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The click target set here is replaced in bindViewHolder along with the image, so it
        // follows the current ad.
        bindAdView(context, imageView, advertiseVo)
        return SimpleHolder(imageView)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        TicketImageLoader.loadImage(advertiseVo?.img, holder.itemView as ImageView, R.drawable.comm_coverdefault_comment)
        holder.itemView.setOnClickListener(AdClickListener(context, advertiseVo))
    }

    /**
     * Must run after layoutParams are set, since it writes their height. Height uses integer math:
     * a 1080 px screen with 20 dp as 60 px gives (1080 - 60) * 114 / 710 = 163 px.
     */
    fun bindAdView(context: Context, adView: ImageView, vo: ClientTicketProductVo.AdvertiseVo?) {
        adView.setBackgroundColor(Color.WHITE)
        val height = ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(20)) * 114 / 710)
        adView.layoutParams.height = height
        adView.scaleType = ImageView.ScaleType.FIT_XY
        adView.setOnClickListener(AdClickListener(context, vo))
    }

    /**
     * Keeps the ad it was built with, so a new listener is needed whenever the ad changes; a null
     * ad passes a null url and name.
     */
    private class AdClickListener(private val context: Context, private val vo: ClientTicketProductVo.AdvertiseVo?) : View.OnClickListener {
        override fun onClick(v: View?) {
            HybridNavigator.startActivityWithUrl(context, vo?.url, vo?.name, false)
        }

    }
}
