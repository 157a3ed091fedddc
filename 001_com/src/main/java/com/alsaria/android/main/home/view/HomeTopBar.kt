/*
 * Builds the home screen's top bar, with a city selector, a search box, a service (gift) icon, a
 * QR container, a message badge and, in debug builds, a debug label. The bar's height is extended
 * to clear the status bar. onClick routes each tap by view id to a private open method or to the
 * host's QR listener. Most branches log a tracking event and a StatisticHelper click, then open a
 * page through PageRouter, UrlRouter or an Intent. updateBarState picks one of three background
 * styles and calls applyWhiteMode. applyWhiteMode and setBadgeOval share whiteMode and badgeOval
 * to choose one of four badge icons. setCityName stores the name in shared prefs under
 * "tempCityName", and the cityName getter reads it back to prefix every tracking label.
 */
package com.alsaria.android.main.home.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.BusinessState
import com.alsaria.android.foundation.business.router.PageRouter
import com.alsaria.android.foundation.business.router.UrlRouter
import com.alsaria.android.foundation.framework.config.AppConfig
import com.alsaria.android.foundation.network.NetworkHelper
import com.alsaria.android.foundation.statistic.common.StatisticHelper
import com.alsaria.android.foundation.statistic.cm.CmTracker
import com.alsaria.android.foundation.statistic.cm.CmViews
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.TrackerHolder
import com.alsaria.android.main.message.MessageCenterActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.main_layout_home_top_bar.*

/**
 * Home Tobbar
 */

@NBSInstrumented
class HomeTopBar : FrameLayout, View.OnClickListener {

    // Supplied by setServiceInfo; openService does nothing while it is null.
    private var serviceInfo: CrumbInfoModel.Info? = null


    // Compared in updateBarState so a repeated non-white state can be skipped; it is a val holding
    // -1.
    private val currentState = -1
    private var searchInfo: CrumbInfoModel.Info? = null
    // Whether the city text, arrow, badge and debug label currently use white styling; starts
    // false, so the first applyWhiteMode(true) is not skipped.
    private var whiteMode: Boolean = false
    // Chooses the oval badge icon over the normal one; with whiteMode it selects among four
    // drawables.
    private var badgeOval: Boolean = false


    // The default for attrs lets the view be built from code as well as from XML.
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        View.inflate(context, R.layout.main_layout_home_top_bar, this)

        // Example: a 100 px bar with a 60 px immersive status bar becomes 160 px; without
        // immersive support it grows only by 5 dp.
        val params = rl_real_bar.layoutParams as FrameLayout.LayoutParams
        if (DisplayUtils.supportsImmersiveStatusBar()) {
            params.height += DisplayUtils.getStatusBarHeight(context)
        } else {
            params.height += DisplayUtils.dp2px(5)
        }
        rl_real_bar.layoutParams = params

        // Must follow inflate, because the synthetic view references resolve against the inflated
        // layout; STATE_DEFAULT then applies the gradient and white foreground.
        setupViews()
        updateBarState(STATE_DEFAULT, 0f)
    }

    private fun setupViews() {

        choose_city_tv.setOnClickListener(this)

        val searchDrawable = ContextCompat.getDrawable(context, R.drawable.home_top_search_icon)
        val iconWidth = DisplayUtils.dp2px(13)
        // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly to 13 dp
        // squares.
        searchDrawable.setBounds(0, 0, iconWidth, iconWidth)
        search_edit.compoundDrawablePadding = DisplayUtils.dp2px(2)
        search_edit.setCompoundDrawables(searchDrawable, null, null, null)
        search_edit.setOnClickListener(this)

        iv_gift.setOnClickListener(this)

        fl_qr_container.setOnClickListener(this)
        badge.setOnClickListener(this)
        // In layout preview this stops before touching AppConfig or routing.
        if (isInEditMode) {
            return
        }
        if (AppConfig.debug) {
            tv_debug.visibility = View.VISIBLE
            tv_debug.setOnClickListener { PageRouter.open(context, "app/DebugActivity") }
        } else {
            tv_debug.visibility = View.GONE
            // Passing 0 to LEFT_OF removes that rule, so with the debug label hidden the badge
            // aligns to the parent's right edge instead.
            val params = badge.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.LEFT_OF, 0)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            badge.layoutParams = params
        }


    }

    // QR taps go to the external listener rather than to openQRScan, so nothing happens until
    // setOnQRCodeClickListener is called.
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.choose_city_tv) {
            openCitySelect()
        } else if (id == R.id.search_edit) {
            openSearch()
        } else if (id == R.id.fl_qr_container) {
            if (qrCodeClickListener != null) {
                qrCodeClickListener?.onQRCodeClick(v)
            }
        } else if (id == R.id.iv_gift) {
            openService()
        } else if (id == R.id.badge) {
            trackEvent("_顶部_005_消息")
            // Index 4 of the top-bar click params belongs to the badge; the city, search, QR and
            // service actions use 0, 1, 2 and 3.
            StatisticHelper.track(TrackerHolder.getInstance().getTopBarClickParams()[4], "click", "3PinDsyw")

            val i = Intent(context, MessageCenterActivity::class.java)
            i.putExtra("from", "HOME")
            context.startActivity(i)
        }
    }

    private fun openService() {
        if (serviceInfo != null) {
            trackEvent("_顶部_004_客服")
            StatisticHelper.track(TrackerHolder.getInstance().getTopBarClickParams()[3], "click", "3PinDsyw")
            UrlRouter.openInfo(context, serviceInfo, null)
        }
    }

    /**
     * 首页标题栏热词
     */
    fun setSearchInfo(searchInfo: CrumbInfoModel.Info?) {
        // The info is stored even when null, so openSearch then sends no keyword; a null or empty
        // keyword leaves the shown text unchanged.
        this.searchInfo = searchInfo
        if (searchInfo != null) {
            if (!StringUtils.isEmpty(searchInfo.keyword)) {
                search_edit!!.text = searchInfo.keyword
            }
        }
    }

    // state is one of the companion STATE values, and any other value takes the default gradient
    // branch; alphaBg matters only for STATE_WHITE.
    fun updateBarState(state: Int, alphaBg: Float) {


        var alphaBg = alphaBg
        if (state == currentState && state != STATE_WHITE) {
            return
        }

        // Clamping: 0.95 becomes 1, giving alpha 255; 0.5 stays and gives (255 * 0.5).toInt() =
        // 127; -0.2 becomes 0.
        if (alphaBg > 0.9) {
            alphaBg = 1f
        } else if (alphaBg < 0) {
            alphaBg = 0f
        }


        if (state == STATE_WHITE) {
            setBackgroundColor(Color.WHITE)
            rl_real_bar!!.setBackgroundResource(R.drawable.main_home_top_bar_bg)
            rl_real_bar!!.background.alpha = (255 * alphaBg).toInt()
            // White styling is used only when alpha exceeds 0.6, for example 0.7 gives white and
            // 0.5 gives gray.
            applyWhiteMode(alphaBg > 0.6)
        } else if (state == STATE_TRANSPARENT) {
            // The transparent and default states both force white styling regardless of alphaBg.
            setBackgroundColor(0x00000000)
            rl_real_bar!!.setBackgroundResource(R.drawable.main_home_top_bar_bg2)
            applyWhiteMode(true)
        } else {
            setBackgroundResource(R.drawable.main_home_topbar_gradient_gray_bg)
            rl_real_bar!!.setBackgroundColor(0x00000000)
            applyWhiteMode(true)
        }
    }


    private fun applyWhiteMode(white: Boolean) {

        // Repeated scroll updates with the same mode return here without reloading any resources.
        if (whiteMode == white) {
            return
        }

        whiteMode = white

        if (whiteMode) {
            choose_city_tv!!.setTextColor(Color.WHITE)
            choose_city_tv!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_home_bottom_arrow_white, 0)
            badge!!.setImageResource(if (!badgeOval) R.drawable.main_home_top_white_message_normal else R.drawable.main_home_top_white_message_oval)
            tv_debug.setTextColor(Color.WHITE)
        } else {
            // Gray text color for the non-white mode, shared by the city label and the debug
            // label.
            val color = resources.getColor(R.color.color_666666)
            choose_city_tv!!.setTextColor(color)
            choose_city_tv!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_home_bottom_arrow_black, 0)
            badge!!.setImageResource(if (!badgeOval) R.drawable.main_home_top_black_message_normal else R.drawable.main_home_top_black_message_oval)
            tv_debug.setTextColor(color)
        }
    }


    // The cast on the last line requires the context to be an Activity, otherwise it throws
    // ClassCastException after the page is already opened.
    private fun openCitySelect() {
        CmTracker.trackEvent(context, EventIdsVo.HOME007)
        trackEvent("_顶部_001_站点")
        StatisticHelper.track(TrackerHolder.getInstance().getTopBarClickParams()[0], "click", "3PinDsyw")

        val intent = Intent()
        val bundle = Bundle()
        // 首页城市选择
        bundle.putString("type", "INDEX")
        bundle.putBoolean("finishAnimFromTop", true)
        intent.putExtra("bundle", bundle)
        PageRouter.openWithIntent(context, "route/HolidayOutsetCityActivity", intent)
        (context as Activity).overridePendingTransition(R.anim.foundation_anim_in_from_bottom, R.anim.foundation_anim_alpha_show)
    }


    private fun openSearch() {
        CmTracker.trackEvent(context, EventIdsVo.HOME)
        trackEvent("_顶部_002_搜索框")
        StatisticHelper.track(TrackerHolder.getInstance().getTopBarClickParams()[1], "click", "3PinDsyw")
        // Global search-origin marker set before the search page opens.
        BusinessState.searchFrom = 4
        val intent = Intent()
        val bundle = Bundle()
        // The hot-word keyword is passed only when setSearchInfo supplied a non-empty one;
        // otherwise the bundle is sent empty.
        if (searchInfo != null && !StringUtils.isEmpty(searchInfo?.keyword)) {
            bundle.putString("keyword", searchInfo?.keyword)
        }
        intent.putExtra("bundle", bundle)
        PageRouter.openWithIntent(context, "search/V7IndexSearchActivity", intent)
    }


    // Public and not reached from onClick. With no "FirstCode" pref it opens AQRCodeActivity and
    // records the pref, so later calls open AQRCaptureActivity with a slide transition.
    fun openQRScan() {
        CmTracker.trackEvent(context, EventIdsVo.HOME003)
        trackEvent("_顶部_003_扫一扫")
        StatisticHelper.track(TrackerHolder.getInstance().getTopBarClickParams()[2], "click", "3PinDsyw")
        try {
            val firstCode = SharedPrefsUtil.getString(context, "FirstCode")
            if (StringUtils.isEmpty(firstCode)) {
                PageRouter.open(context, "qrcode/AQRCodeActivity")
                SharedPrefsUtil.putString(context, "FirstCode", "First")
            } else {
                PageRouter.open(context, "qrcode/AQRCaptureActivity")
                (context as Activity).overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left)
            }
        } catch (e: Exception) {
            // Any exception, including a failed Activity cast, is only printed, and the click
            // tracking above has already fired.
            e.printStackTrace()
        }

    }

    // The untruncated name is stored first, so tracking labels get the full name; an empty name is
    // still stored but the label keeps its old text.
    fun setCityName(cityName: String) {
        var cityName = cityName
        SharedPrefsUtil.putString(context, "tempCityName", cityName)
        if (!TextUtils.isEmpty(cityName)) {
            // Names of four or more characters are shown as their first two plus "...", e.g. four
            // characters become two plus "..."; three characters stay whole.
            if (cityName.length > 3) {
                cityName = cityName.substring(0, 2) + "..."
            }
            choose_city_tv.text = cityName
        }
    }


    fun setServiceInfo(serviceInfo: CrumbInfoModel.Info) {
        this.serviceInfo = serviceInfo
        // The gift icon is replaced only when large_image is non-empty, with the colorful gift
        // drawable as the placeholder.
        if (!StringUtils.isEmpty(serviceInfo.large_image)) {
            ImageLoader.display(serviceInfo.large_image, iv_gift, R.drawable.main_home_top_gift_colorful)
        }
    }

    fun setBadgeOval(show: Boolean) {
        badgeOval = show

        // The current whiteMode is read so the badge matches the style that applyWhiteMode last
        // applied.
        if (badgeOval) {
            badge.setImageResource(if (whiteMode) R.drawable.main_home_top_white_message_oval else R.drawable.main_home_top_black_message_oval)
        } else {
            badge.setImageResource(if (whiteMode) R.drawable.main_home_top_white_message_normal else R.drawable.main_home_top_black_message_normal)
        }
    }


    // Implemented by the host to handle taps on the QR container.
    interface OnQRCodeClickListener {
        fun onQRCodeClick(v: View)
    }

    private var qrCodeClickListener: OnQRCodeClickListener? = null

    fun setOnQRCodeClickListener(l: OnQRCodeClickListener) {
        this.qrCodeClickListener = l
    }



    // The label is the current city name followed by each argument, e.g. the city name plus the
    // search-box suffix, sent with the network type under HOME_800_BASIC.
    private fun trackEvent(vararg str: String) {
        val sb = StringBuilder()
        sb.append(cityName)
        for (s in str) {
            sb.append(s)
        }
        CmTracker.trackViewEvent(this.context, CmViews.HOME_800_BASIC, NetworkHelper.getNetworkType(this.context), sb.toString())

    }

    // Only a null result from prefs falls back to the label's text; an empty stored value is used
    // as it is.
    private val cityName: String
        get() {
            val sb = StringBuilder()
            var tempCityName: CharSequence? = SharedPrefsUtil.getString(context, "tempCityName")
            if (tempCityName == null) {
                tempCityName = choose_city_tv!!.text
            }
            sb.append(tempCityName)
            return sb.toString()
        }

    companion object {

        /** 默认 渐变灰色背景 */
        val STATE_DEFAULT = 0
        /** 当滚动一定位置时变成白色 */
        var STATE_WHITE = 1
            private set
        /** 透明背景 */
        var STATE_TRANSPARENT = 2
            private set
    }
}
