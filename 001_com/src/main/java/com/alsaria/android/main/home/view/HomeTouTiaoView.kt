/*
 * Shows a vertically scrolling strip of headline items on the home screen. updateData hides the
 * whole view for a null or empty list and otherwise shows it. On the first non-empty list it
 * creates the adapter, binds it and starts the banner, and later lists only replace the adapter's
 * data. The view is its own click listener, so a tap acts on whichever item the adapter reports as
 * current, sending stats and opening that item's url. The host pauses and resumes scrolling
 * through stopBanner and startBanner.
 */
package com.alsaria.android.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.router.UrlRouter
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomeCmHelper
import com.alsaria.android.main.home.biz.TrackerHolder
import com.alsaria.android.main.home.view.verticalbanner.BaseBannerAdapter
import com.alsaria.android.main.home.view.verticalbanner.VerticalBannerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.layout_home_toutiao.*

/**
 * 旅行头条
 */

@NBSInstrumented
class HomeTouTiaoView : RelativeLayout, View.OnClickListener {
    // Stays null until the first non-empty list, so clicks before then do nothing.
    private var adapter: BannerAdapter? = null
    // Optional; when unset, only the sendStat call is skipped on click.
    private var cmHelper: HomeCmHelper? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.layout_home_toutiao, this)
        setOnClickListener(this)
    }

    fun updateData(list: List<CrumbInfoModel.Info>?) {
        if (list == null || list.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        // The banner is started only when the adapter is first created; later updates swap data
        // without calling start again.
        if (adapter == null) {
            adapter = BannerAdapter(list)
            vertical_banner.setAdapter(adapter)
            vertical_banner.start()
        } else {
            adapter?.setData(list)
        }
    }

    fun setCmHelper(cmHelper: HomeCmHelper) {
        this.cmHelper = cmHelper
    }

    fun stopBanner() {
        vertical_banner.stop()
    }

    fun startBanner() {
        vertical_banner.start()
    }

    override fun onClick(v: View) {
        // Uses the item showing at tap time, so a tap during scrolling opens whichever item the
        // adapter reports as current.
        val info = adapter?.getCurrentItem()
        if (info != null) {
            cmHelper?.sendStat("F区", "旅行头条", info.title)
            TrackerHolder.getInstance().trackClick(info, "G", 1, mapOf("sk" to "旅行头条"))
            UrlRouter.openUrl(context, info.url, null, false)
        }
    }

    private inner class BannerAdapter(datas: List<CrumbInfoModel.Info>) : BaseBannerAdapter<CrumbInfoModel.Info>(datas) {

        override fun getView(parent: VerticalBannerView): View {
            val itemView = LayoutInflater.from(context).inflate(R.layout.main_home_layout_toutiao_banner_item, parent, false)
            return itemView
        }

        override fun setItem(view: View, data: CrumbInfoModel.Info) {
            // The row displays content, while the click stat uses title.
            val textView = view.findViewById<TextView>(R.id.tv_toutiao_item)!!
            textView.text = data.content
        }
    }
}
