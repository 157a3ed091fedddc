/*
 * A title bar built in code: a back icon, a centred title and a share text in one horizontal row.
 * setProductInfo sets the title. setShareData keeps the share entries, fills the title only if it
 * is still empty, and shows the share button only when there are entries. onScroll, or its alias
 * updateByScroll, shows the title and paints the bar white past 200dp of scroll. A share tap turns
 * the kept entries into one share request.
 */
package com.alsaria.route.ns.detail.base.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.business.constant.ShareWhich
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.route.R
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductShareResList

/**
 * The hotel+scenic detail's title bar over its list: back closes the screen, the product's name
 * shows once the list is scrolled past the banner, share opens the share panel with the
 * product's share entries.
 */
class NsActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val backView = ImageView(context)
    private val titleView = TextView(context)
    private val shareView = TextView(context)
    /**
     * Read by share() and showShareBubble; set only through setShareData.
     */
    private var shareData: ProductShareResList? = null
    private var productId: String? = null
    private var category: String? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backView.setImageResource(R.drawable.comm_back_ic_new)
        // Finishes only when the bar sits in an Activity; any other context ignores the tap.
        backView.setOnClickListener { (context as? Activity)?.finish() }
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.gravity = Gravity.CENTER
        titleView.setSingleLine()
        // INVISIBLE keeps the weighted slot, so the share button stays at the right edge while the
        // title is hidden.
        titleView.visibility = View.INVISIBLE
        shareView.text = "分享"
        shareView.setTextColor(Color.parseColor("#333333"))
        shareView.visibility = View.GONE
        shareView.setOnClickListener { share() }
        addView(backView, LayoutParams(DisplayUtils.dpToPx(44), LayoutParams.MATCH_PARENT))
        // Zero width with weight 1 fills the space between the two 44dp buttons.
        addView(titleView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(shareView, LayoutParams(DisplayUtils.dpToPx(44), LayoutParams.MATCH_PARENT))
    }

    fun setProductInfo(info: NsProductMainInfo?) {
        titleView.text = info?.productName
    }

    fun setShareData(shareResList: ProductShareResList?, productId: String?, category: String?, productName: String?) {
        shareData = shareResList
        this.productId = productId
        this.category = category
        // A name already set by setProductInfo wins; productName is used only when the title is
        // null or empty.
        if (titleView.text.isNullOrEmpty()) {
            titleView.text = productName
        }
        // A null or empty share list hides the button.
        shareView.visibility = if (shareResList?.productShares.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** The share reward's hint, under the share button. */
    fun showShareBubble() {
        // A null or empty reward text falls back to the plain label.
        shareView.text = shareData?.shareRewardDesc?.takeIf { it.isNotEmpty() } ?: "分享"
    }

    /** The title shows once the list has scrolled past the banner's height. */
    fun onScroll(scrollOffset: Int) {
        // For example, at density 3 the threshold is 600px, so an offset of 601 shows the title
        // and a white bar, and 600 does not.
        titleView.visibility = if (scrollOffset > DisplayUtils.dpToPx(200)) View.VISIBLE else View.INVISIBLE
        setBackgroundColor(if (scrollOffset > DisplayUtils.dpToPx(200)) Color.WHITE else Color.TRANSPARENT)
    }

    fun updateByScroll(scrollOffset: Int) {
        onScroll(scrollOffset)
    }

    private fun share() {
        // Without an Activity or any share entries, nothing is shown.
        val activity = context as? Activity ?: return
        val shares = shareData?.productShares ?: return
        val builder = ShareProvider.ShareBuilder(activity)
        for (share in shares) {
            // Only these two types add a channel; an entry of any other type still sets the QR
            // link below.
            when (share.shareType) {
                "WECHATFRIEND" -> builder.addChannel(ShareWhich.ShareWeixin).setWxTitle(share.shareTitle)
                    .setWxImage(share.shareImageUrl).setUrl(share.wapUrl).setWeixinContent(share.shareContent)
                "COPYURL" -> builder.addChannel(ShareWhich.ShareLink).setCopyTitle(share.shareTitle)
                    .setCopyUrl(share.wapUrl).setCopyContent(share.shareContent)
            }
            // Runs for every entry, so the last entry's wapUrl is the one kept.
            builder.setQrUrl(share.wapUrl)
        }
        // If no ShareProvider is registered, the built request is dropped.
        ServiceLocator.getService(ShareProvider::class.java)?.shareWithParams(builder)
    }
}
