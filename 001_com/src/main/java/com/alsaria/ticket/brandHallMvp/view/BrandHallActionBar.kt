/*
 * An overlay toolbar with back and share buttons, whose white background and title fade in as the
 * page below it scrolls. The host feeds scroll offsets to onScroll. onScroll turns them into an
 * opacity between 0 and 1 and applies it to the background and the title color. It swaps the two
 * icon sets only when the opacity reaches or leaves 1. setBrandInfo supplies the title and the
 * share content, and the share button does nothing until it has been called. The share service is
 * looked up on first use and kept for later clicks.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.business.constant.PRODUCTYPE
import com.alsaria.android.foundation.business.constant.ShareWhich
import com.alsaria.android.foundation.statistic.core.StatisticFacade
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.brandHall.BrandInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Has only the (Context, AttributeSet) constructor, so it is built from a layout. Its context must
 * be an Activity, because both click handlers cast it to one.
 */
class BrandHallActionBar : FrameLayout {

    /**
     * Stays null if the lookup fails, so the next share click tries the lookup again.
     */
    private var shareHelper: ShareProvider? = null
    /**
     * The current opacity, from 0 to 1. onScroll writes it and the title's touch listener reads
     * it.
     */
    private var alpha: Float = 0.toFloat()
    private var brandInfo: BrandInfo? = null
    /**
     * The scroll offset, in pixels, at which the bar becomes fully opaque.
     */
    private var scrollDistance: Int = 0
    /**
     * The opacity at the last icon swap. It starts at 0, so scrolling that stays below 1 leaves
     * the layout's own icons in place.
     */
    private var lastAlpha: Float = 0.toFloat()

    /**
     * Set as the foreground layout's background. Its alpha is changed in place on each scroll.
     */
    private var background: Drawable? = null

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.brand_hall_action_bar, this)
        background = ColorDrawable(Color.WHITE)
        background!!.setAlpha(0)
        DisplayUtils.setBackground(findViewById<View>(R.id.foreground_layout), background)
        initListeners()
        // Two thirds of the screen width minus 73dp, using integer steps. For example, a 1080px
        // screen gives 720, and minus 219px at density 3 leaves 501.
        scrollDistance = DisplayUtils.getScreenWidth(context)
        scrollDistance *= 2
        scrollDistance /= 3
        scrollDistance -= DisplayUtils.dp2px(73)
        // The title only consumes touches once the bar is mostly opaque.
        findViewById<View>(R.id.ticket_title).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (alpha >= 0.7) {
                    return true
                } else {
                    return false
                }
            }
        })
    }

    private fun initListeners() {
        initBackListener()
        initShareListener()
    }

    private fun initBackListener() {
        val backView = findViewById<ImageView>(R.id.back_view)
        backView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // Hides the keyboard and logs a page statistic, then hands the back action to the
                // host Activity.
                DisplayUtils.hideSoftInput(context as Activity)
                StatisticFacade.logPage("3XagQ")
                (context as Activity).onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    private fun initShareListener() {
        findViewById<ImageView>(R.id.share_view).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // Before setBrandInfo is called, a click is only tracked.
                if (brandInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                val activity = context as Activity
                val builder = ShareProvider.ShareBuilder(activity)
                // The share content, QR URL, title and image all come from brandInfo, and the
                // share is offered on all channels.
                builder.setQrUrl(brandInfo!!.wapUrl).setTitle(brandInfo!!.shareTitle).setWeiboContent(brandInfo!!.shareWeiBoContent).setOverrideContent(brandInfo!!.shareWeiXinContent).setCopyContent(brandInfo!!.shareQQContent).setWxMomentsContent(brandInfo!!.shareShortMessageContent).setImageUrl(brandInfo!!.shareImageUrl).setThumbUrl(PRODUCTYPE.BRAND.cnName).addChannel(ShareWhich.ALL)
                // A failed lookup is printed and leaves shareHelper null, which ends this click at
                // the check below.
                if (shareHelper == null) {
                    try {
                        shareHelper = ServiceLocator.getService(ShareProvider::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                if (shareHelper == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                // Errors while sharing are printed, not rethrown. Every path through this handler
                // still ends with trackViewOnClick.
                try {
                    shareHelper!!.shareWithParams(builder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    fun setBrandInfo(brandInfo: BrandInfo) {
        this.brandInfo = brandInfo
    }

    /**
     * The opacity is scrollY divided by scrollDistance, capped at 1, and any value below 0.1 is
     * set to 0. With a distance of 500, scrollY 250 gives 0.5, scrollY 30 gives 0 and scrollY 800
     * gives 1.
     */
    fun onScroll(scrollY: Int) {
        alpha = scrollY.toFloat() / scrollDistance
        alpha = if (alpha > 1) 1f else alpha
        alpha = if (alpha < 0.1) 0f else alpha

        val text = findViewById<TextView>(R.id.ticket_title)
        // The title is black text with the same alpha as the background, and its text is set again
        // on every call.
        text.setTextColor(Color.argb((255 * alpha).toInt(), 0, 0, 0))
        background!!.setAlpha((255 * alpha).toInt())
        if (brandInfo != null) {
            findViewById<TextView>(R.id.ticket_title).text = brandInfo!!.brandName
        } else {
            findViewById<TextView>(R.id.ticket_title).text = "品牌馆"
        }

        // Icons are only swapped when the bar crosses full opacity.
        if (alpha < 1 && lastAlpha < 1 && lastAlpha != -1f) {
            return
        }
        if (alpha == 1f && lastAlpha == 1f) {
            return
        }
        lastAlpha = alpha
        if (alpha == 1f) {
            DisplayUtils.setImageResource(findViewById<ImageView>(R.id.back_view), R.drawable.comm_back_ic)
            DisplayUtils.setImageResource(findViewById<ImageView>(R.id.share_view), R.drawable.comm_title_bar_share)
        } else {
            DisplayUtils.setImageResource(findViewById<ImageView>(R.id.back_view), R.drawable.ticket_black_back_ic)
            DisplayUtils.setImageResource(findViewById<ImageView>(R.id.share_view), R.drawable.gray_share_ic)
        }
    }
}
