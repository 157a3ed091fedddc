/*
 * Shows travel tips through a VerticalBannerView and opens the selected tip's url when the whole
 * view is tapped. setTips creates a TipAdapter for tip_banner on the first non-empty list and
 * afterwards only replaces its items. Clicks are always reported to SensorsDataAutoTrackHelper,
 * whether or not a tip was opened.
 */
package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.home.view.verticalbanner.VerticalBannerAdapter
import com.alsaria.android.main.home.view.verticalbanner.VerticalBannerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TravelTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener {
    private var adapter: TipAdapter? = null

    init {
        View.inflate(context, R.layout.main_home_tip_layout, this)
        setOnClickListener(this)
    }

    fun setTips(list: List<CrumbInfoModel.Info>?) {
        // Null or empty lists are ignored, so the banner keeps its previous tips.
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        // The adapter is attached to the banner only once; later lists go through setItems on the
        // same adapter.
        if (adapter == null) {
            adapter = TipAdapter(list!!)
            (findViewById<VerticalBannerView>(R.id.tip_banner)!!).setAdapter(adapter)
        } else {
            adapter!!.setItems(list)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (adapter != null) {
            // Uses whichever item the adapter reports as selected; nothing opens before tips are
            // set or when it reports none.
            val item = adapter!!.selectedItem
            if (item != null) {
                HybridNavigator.startActivityWithUrl(context, item.url, null, false)
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private inner class TipAdapter(tips:List<CrumbInfoModel.Info>) : VerticalBannerAdapter<CrumbInfoModel.Info>(tips) {

        override fun createView(parent: VerticalBannerView?): View {
            return LayoutInflater.from(this@TravelTipView.context)
                    .inflate(R.layout.main_home_tip_item, parent, false)
        }

        /**
         * Casts the item view, so main_home_tip_item must have a TextView root. The right arrow
         * appears only for tips with a non-empty url, and it is cleared otherwise so a view bound
         * earlier to a tip with a url does not keep it.
         */
        override fun bindView(view: View, data: CrumbInfoModel.Info) {
            val tv = view as TextView
            tv.text = data.title
            if (TextUtils.isEmpty(data.url)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tip_arrow, 0)
            }
        }
    }
}
