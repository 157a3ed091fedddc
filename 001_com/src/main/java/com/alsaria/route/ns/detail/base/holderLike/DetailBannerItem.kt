/*
 * Adapter-chain node that shows one NsDetailBannerView row for a product. Assigning productInfo
 * sets notifyEnabled and calls notifyDataChange. The next bindViewHolder then passes the info to
 * the banner once and clears the flag, so later binds skip rebinding until productInfo is assigned
 * again.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.view.NsDetailBannerView

class DetailBannerItem(viewType: Int) : AdapterChainNode() {
    private var banner: NsDetailBannerView? = null
    var productInfo: NsProductMainInfo? = null
        set(value) {
            field = value
            notifyEnabled = true
            this.notifyDataChange(value)
        }

    init {
        types.add(viewType)
    }

    /**
     * Always claims exactly one slot, even when productInfo is null. It records viewType at
     * position in the adapter's itemTypes and returns the next free position, so position 3 yields
     * 4.
     */
    override fun resolveItemType(position: Int, viewType: Int): Int {
        this.adapter.itemTypes.put(position, viewType)
        return position + 1
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        banner = NsDetailBannerView(context, null)
        return SimpleHolder(banner!!)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, viewType: Int) {
        // Rebinding needs createViewHolder to have run first, because banner is read with !!.
        if (notifyEnabled) {
            notifyEnabled = false
            banner!!.bindProductInfo(productInfo)
        }
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, totalItemCount: Int) {}
    fun showBanner() {
        banner?.pauseMedia(true)
    }
}
