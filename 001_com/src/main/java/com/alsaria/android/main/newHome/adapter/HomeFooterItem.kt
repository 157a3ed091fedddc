/*
 * Renders the one footer row at the end of the home list, with a look chosen by the integer state:
 * 0 loading, 1 pull prompt, 2 slogan only, 3 tap to retry. The shared instance handles view type
 * 14, claims exactly one adapter position, and inflates and binds that row. Setting state calls
 * notifyDataChange so the row is redrawn. In state 3 a tap resets state to 0 and then forwards the
 * click to clickListener, so the owner can start a new load.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.main.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 首页footer的ItemProvider
 */
class HomeFooterItem private constructor() : AdapterChainNode() {
    /**
     * Default footer listener that only reports the click to the analytics SDK; every bind
     * installs it first, and state 3 then replaces it with the retry listener.
     */
    private object TrackingClickListener: View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
    init {
        types.add(14)
    }

    companion object {
        @JvmField val instance = HomeFooterItem()
        fun getInstance() = instance
    }

    // 页脚的状态
    var state = 0
        set(value) {
            // Equal values return early, so assigning the same state again does not trigger
            // notifyDataChange or a redraw.
            if (field == value) {
                return
            }
            field = value
            notifyDataChange(value)
        }
    /**
     * Set by the owner; called only from the retry tap, after state has already been reset to 0.
     */
    var clickListener: View.OnClickListener? = null
    override fun resolveItemType(position: Int, type: Int): Int {
        // 增加至map中
        adapter.itemTypes.put(position, type)
        // The footer always takes exactly one position, so the next node starts at position + 1;
        // called with 20, it records the type at 20 and returns 21.
        return position + 1
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.main_home_footer_layout, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Installed before the switch so that, on a reused view, states 0, 1 and 2 keep no retry
        // listener left by an earlier state 3 bind.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_footer)!!.setOnClickListener(TrackingClickListener)

        // Hide and stop the loading layout on every bind; only state 0 turns it back on, so the
        // other states show no leftover spinner.
        holder.itemView.findViewById<LoadingLayout1>(R.id.product_loadinglayout)!!.visibility = View.GONE
        holder.itemView.findViewById<LoadingLayout1>(R.id.product_loadinglayout)!!.hideLoading()
        // A state outside 0 to 3 gets only the reset above; the slogan, footer strip and text keep
        // the visibility the view already had.
        when (state) {
            3 ->
            {
                //重试
                holder.itemView.findViewById<ImageView>(R.id.iv_slogan)!!.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_footer)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.text = "点击重试"
                holder.itemView.findViewById<LinearLayout>(R.id.ll_footer)!!.setOnClickListener(object: View.OnClickListener{
                    @SensorsDataInstrumented
                    override fun onClick(v: View?) {
                        // Resetting state first calls notifyDataChange(0), so the footer switches
                        // to its loading look before the owner's listener runs.
                        state = 0
                        clickListener?.onClick(v)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })
            }
            1 -> {
                //下拉
                holder.itemView.findViewById<ImageView>(R.id.iv_slogan)!!.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_footer)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.text = context.getText(R.string.pull_to_refresh_pull_label)
            }
            2 -> {
                //footer消失
                holder.itemView.findViewById<ImageView>(R.id.iv_slogan)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_footer)!!.visibility = View.GONE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.visibility = View.GONE
            }
            0 -> {
                //加载中
                val havingProduct = CollectionUtils.isNotEmpty(TabProductAdapter.instance.products)
                // The loading layout is shown only when the product list is empty. showLoading
                // still runs either way.
                holder.itemView.findViewById<LoadingLayout1>(R.id.product_loadinglayout)!!.visibility = if (havingProduct) View.GONE else View.VISIBLE
                holder.itemView.findViewById<LoadingLayout1>(R.id.product_loadinglayout)!!.showLoading()
                // Transparent background so the loading view does not paint over the content
                // behind it.
                holder.itemView.findViewById<LoadingLayout1>(R.id.product_loadinglayout)!!.loadingView.setBackgroundColor(0x00000000)
                // Changes the existing layout params in place, making the loading view as tall as
                // HomeTabsAdapter.tabWidth and centered in its frame.
                with(holder.itemView.findViewById<LoadingLayout1>(R.id.product_loadinglayout)!!.loadingView.layoutParams as FrameLayout.LayoutParams) {
                    height = HomeTabsAdapter.tabWidth
                    gravity = Gravity.CENTER
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_slogan)!!.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_footer)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_content)!!.text = context.getText(R.string.pull_to_refresh_refreshing_label_1)
            }
        }
    }

    /**
     * The footer adds no spacing; outRect is left untouched.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {

    }

}
