/*
 * Drives the home page's top search bar: the city, scan and message buttons, and a ViewFlipper of
 * search hints. Each tap logs the click to EventTracker, StatisticFacade and NewHomeTracker, then
 * opens a screen through SchemaRouter by route path, with extras nested under the "bundle" key.
 * The owner calls showSearchHints when hint data arrives and setMsgDotVisible to toggle the unread
 * dot. Views are looked up from barLayout on each use.
 */
package com.alsaria.android.main.newHome.bizViews

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.fragment.app.FragmentActivity

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.AppState
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.config.DebugConfig
import com.alsaria.android.foundation.statistic.core.StatisticFacade
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.EasyPermissionHelper
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.CrumbTracker
import com.alsaria.android.main.newHome.util.NewHomeCmHelper
import com.alsaria.android.main.newHome.util.NewHomeTracker

/**
 * barLayout must be inflated with an Activity context, and a FragmentActivity for the scan button,
 * because context is cast to those types on taps and the cast throws otherwise.
 */
internal class TopSearchBar(private val barLayout: View, private val cmHelper: NewHomeCmHelper) {
    private val context: Context = barLayout.context

    init {
        // An empty listener still makes the bar clickable, so taps on its blank areas are consumed
        // here instead of reaching views underneath.
        barLayout.setOnClickListener {
            //do nothing
        }
        barLayout.findViewById<TextView>(R.id.city_view)!!.setOnClickListener {
            openCitySelector()
        }
        barLayout.findViewById<ImageView>(R.id.code_view)!!.setOnClickListener {
            scanQrCode()
        }
        // In debug builds the message icon is swapped, matching openMessageCenter, which then
        // opens DebugActivity instead.
        if (DebugConfig.isDebug) {
            barLayout.findViewById<ImageView>(R.id.msg_view)!!.setImageResource(R.drawable.tleak_canary_notification)
        }
        barLayout.findViewById<ImageView>(R.id.msg_view)!!.setOnClickListener {
            openMessageCenter()
        }
    }

    private fun openCitySelector() {
        EventTracker.trackEvent(context, EventIdsVo.HOME007)
        NewHomeTracker().trackModuleClick("顶部搜索", "切换站点", 1)
        // Each button logs its own topMenuItems index: 0 city, 1 search, 2 scan, 4 messages.
        StatisticFacade.logEvent(CrumbTracker.instance.topMenuItems.get(0), "click", "3PinDsyw")
        val cityintent = Intent()
        val mBundle = Bundle()
        mBundle.putString("type", "INDEX")
        //顶部弹出类型
        mBundle.putBoolean("finishAnimFromTop", true)
        cityintent.putExtra("bundle", mBundle)
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayOutsetCityActivity", cityintent)
        (context as Activity).overridePendingTransition(R.anim.foundation_anim_in_from_bottom, R.anim.foundation_anim_alpha_show)
    }

    fun showSearchHints(list: List<CrumbInfoModel.Info>?) {
        // Old hints are removed and flipping is stopped first, so a repeated call replaces the set
        // rather than appending to it.
        barLayout.findViewById<ViewFlipper>(R.id.search_hint_viewflipper)!!.removeAllViews()
        barLayout.findViewById<ViewFlipper>(R.id.search_hint_viewflipper)!!.stopFlipping()
        val channelSearchList = arrayListOf<CrumbInfoModel.Info>()
        // A null or empty list falls back to one placeholder hint, so the flipper is never left
        // empty.
        if (CollectionUtils.isEmpty(list)) {
            val info = CrumbInfoModel.Info()
            info.keyword = "景点/目的地/酒店/邮轮"
            channelSearchList.add(info)
        } else {
            channelSearchList.addAll(list!!)
        }
        for (info in channelSearchList) {
            val textView = TextView(context)
            textView.text = info.keyword
            textView.textSize = 14f
            textView.gravity = Gravity.CENTER_VERTICAL
            // Padding is in pixels, not dp.
            textView.setPadding(20, 0, 0, 0)
            textView.setMaxLines(1)
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.setTextColor(Color.parseColor("#999999"))
            // Each hint captures its own keyword and url, so tapping the visible hint searches for
            // that entry.
            textView.setOnClickListener {
                openSearchResult(info.keyword, info.url)
            }
            barLayout.findViewById<ViewFlipper>(R.id.search_hint_viewflipper)!!.addView(textView)
        }
        // Rotation starts only with two or more hints, each shown for 5000 ms; three hints cycle
        // every 15 s, while the single placeholder stays still.
        if (channelSearchList.size > 1) {
            barLayout.findViewById<ViewFlipper>(R.id.search_hint_viewflipper)!!.setFlipInterval(5 * 1000)
            barLayout.findViewById<ViewFlipper>(R.id.search_hint_viewflipper)!!.startFlipping()
        }
    }

    private fun openSearchResult(keyword: String, url: String?) {
        EventTracker.trackEvent(context, EventIdsVo.HOME)
        NewHomeTracker().trackModuleClick("顶部搜索", "点击搜索", 3)
        StatisticFacade.logEvent(CrumbTracker.instance.topMenuItems.get(1), "click", "3PinDsyw")
        AppState.countG = 4
        val intent = Intent()
        val bundle = Bundle()
        // The placeholder is not a real keyword, so it is left out and the search screen opens
        // without one; the url is put even when null.
        if (keyword != "景点/目的地/酒店/邮轮") {
            bundle.putString("keyword", keyword)
        }
        bundle.putString("search_tag_url", url)
        intent.putExtra("bundle", bundle)

        SchemaRouter.openSchemaWithIntent(context, "search/V7IndexSearchActivity", intent)

    }

    private fun scanQrCode() {
        // Tracking and routing sit in the listener handed to EasyPermissionHelper rather than
        // running directly; checkPermissions for CAMERA below starts the helper.
        val pHelper = EasyPermissionHelper(context as FragmentActivity, context.getString(R.string.rationale_camera), View.OnClickListener {
            EventTracker.trackEvent(context, EventIdsVo.HOME003)
            StatisticFacade.logEvent(CrumbTracker.instance.topMenuItems.get(2), "click", "3PinDsyw")
            NewHomeTracker().trackModuleClick("顶部搜索", "扫码", 2)
            try {
                // The FirstCode preference marks the first scan: while it is empty AQRCodeActivity
                // opens and the flag is stored; after that AQRCaptureActivity opens with a slide
                // transition.
                if (StringUtils.isEmpty(SharedPrefsUtil.getStringValue(context, "FirstCode"))) {
                    SchemaRouter.openSchema(context, "qrcode/AQRCodeActivity")
                    SharedPrefsUtil.putStringValue(context, "FirstCode", "First")
                } else {
                    SchemaRouter.openSchema(context, "qrcode/AQRCaptureActivity")
                    (context as Activity).overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left)
                }
            } catch (e: Exception) {
                // Any failure from routing or preferences is only printed, so a failed tap opens
                // nothing.
                e.printStackTrace()
            }
        })
        pHelper.checkPermissions(Manifest.permission.CAMERA)
    }

    private fun openMessageCenter() {
        // In debug builds this button opens DebugActivity and skips tracking.
        if (DebugConfig.isDebug) {
            SchemaRouter.openSchema(context, "app/DebugActivity")
            return
        }
        StatisticFacade.logEvent(CrumbTracker.instance.topMenuItems.get(4), "click", "3PinDsyw")
        NewHomeTracker().trackModuleClick("顶部搜索", "消息中心", 4)
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("lvmmmodule", "messageCenter")
        intent.putExtra("bundle", bundle)
        SchemaRouter.openSchemaWithIntent(context, "reactnative/RnActivity", intent)
    }

    fun setMsgDotVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        barLayout.findViewById<ImageView>(R.id.msg_dot_view)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
