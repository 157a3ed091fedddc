/*
 * Adds an optional presale-dates row to an adapter chain and fills it from a ProductPresaleDTO.
 * The row counts toward the list only while setEnabled(true) has been called and a non-null
 * presale is set. setPresale raises notifyEnabled, and the next bind copies the first available,
 * unavailable and fill-price date into the row's text views. Each created holder gets its own
 * ExpandToggleListener, which expands or collapses the two detail layouts without going through
 * binding.
 */
package com.alsaria.route.ns.detail.hotelPackage.holderLike

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.ProductPresaleDTO
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PresaleDateItem(type: Int) : AdapterChainNode() {
    private var presale: ProductPresaleDTO? = null
    /**
     * Read only in resolveItemType; changing it does not itself request a refresh, so it takes
     * effect at the next type resolution.
     */
    private var enabled: Boolean = false

    init {
        types.add(type)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setPresale(presale: ProductPresaleDTO?) {
        this.presale = presale
        // The flag is set before notifyDataChange so that the bind that follows rewrites the
        // views; bindViewHolder clears it again.
        notifyEnabled = true
        notifyDataChange(presale)
    }

    override fun getItemOffsets2(outRect: Rect, itemPos: Int, layoutPos: Int) {
        // Only the top edge is set: a 10dp gap above the row, converted to pixels for the device
        // density.
        outRect.top = DisplayUtils.dp2px(10)
    }

    /**
     * Claims one list position only when enabled and presale is set. For example, with size 3 it
     * records itemPos under key 3 and returns 4; otherwise size comes back unchanged and the row
     * is left out.
     */
    override fun resolveItemType(size: Int, itemPos: Int): Int {
        if (enabled && presale != null) {
            adapter.itemTypes.put(size, itemPos)
            return size + 1
        }
        return size
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, position: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_presale_indate_layout, parent)
        val tv_switch = holder.itemView.findViewById<TextView>(R.id.tv_switch)
        val up_price_layout = holder.itemView.findViewById<LinearLayout>(R.id.up_price_layout)
        val unusable_layout = holder.itemView.findViewById<LinearLayout>(R.id.unusable_layout)
        val tv_validity_text = holder.itemView.findViewById<TextView>(R.id.tv_validity_text)
        // The listener holds this holder's own views, so the expanded or collapsed state lives in
        // their visibility, not in this node.
        tv_switch.setOnClickListener(ExpandToggleListener(up_price_layout, unusable_layout, tv_validity_text, tv_switch))
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Views are rewritten only after setPresale; a rebind without a new presale leaves the
        // earlier content as it was.
        if (notifyEnabled) {
            notifyEnabled = false
            val tv_unusable_date = holder.itemView.findViewById<TextView>(R.id.tv_unusable_date)
            val tv_unusable_date_text = holder.itemView.findViewById<TextView>(R.id.tv_unusable_date_text)
            val tv_up_price_date = holder.itemView.findViewById<TextView>(R.id.tv_up_price_date)
            val tv_up_price_date_txt = holder.itemView.findViewById<TextView>(R.id.tv_up_price_date_txt)
            val tv_validity_text = holder.itemView.findViewById<TextView>(R.id.tv_validity_text)
            presale?.also {
                if (!it.availableDate.isNullOrEmpty()) {
                    // Only the first entry of each date list is shown; a null or empty
                    // availableDate keeps whatever validity text was there before.
                    tv_validity_text!!.text = it.availableDate!![0]
                }
                if (!it.unavailableDate.isNullOrEmpty()) {
                    tv_unusable_date!!.visibility = View.VISIBLE
                    tv_unusable_date_text!!.visibility = View.VISIBLE
                    tv_unusable_date_text.text = it.unavailableDate!![0]
                }else{
                    tv_unusable_date!!.visibility = View.GONE
                    tv_unusable_date_text!!.visibility = View.GONE
                }
                if (!it.fillPriceDate.isNullOrEmpty()){
                    tv_up_price_date!!.visibility = View.VISIBLE
                    tv_up_price_date_txt!!.visibility = View.VISIBLE
                    tv_up_price_date_txt.text = it.fillPriceDate!![0]
                }else{
                    tv_up_price_date!!.visibility = View.GONE
                    tv_up_price_date_txt!!.visibility = View.GONE
                }
                var isShowSwitch = false
                // The switch is needed only when the fill-price list or the unavailable list has
                // entries; with both null or empty it is hidden.
                if (it.fillPriceDate.isNullOrEmpty() && it.unavailableDate.isNullOrEmpty()) {
                    isShowSwitch = true
                }
                val tv_switch = holder.itemView.findViewById<TextView>(R.id.tv_switch)!!
                if (isShowSwitch) {
                    // INVISIBLE rather than GONE, so the switch keeps its space in the layout.
                    tv_switch.visibility = View.INVISIBLE
                }else{
                    tv_switch.visibility = View.VISIBLE
                }
            }
        }
    }

    private class ExpandToggleListener(
        private val upPriceLayout: LinearLayout,
        private val unusableLayout: LinearLayout,
        private val tvValidityText: TextView,
        private val tvSwitch: TextView
    ) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(it: View?) {
            // The current state is read from upPriceLayout alone; unusableLayout is always set to
            // match it, so the two never diverge through this listener.
            if (upPriceLayout.visibility == View.VISIBLE) {
                upPriceLayout.visibility = View.GONE
                unusableLayout.visibility = View.GONE
                // Collapsed: the validity text is clipped to one line, and the switch gets its
                // collapsed label with ns_icon_more_blue as its end drawable.
                tvValidityText.maxLines = 1
                tvSwitch.text = "详情"
                tvSwitch.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ns_icon_more_blue,
                    0
                )
            } else {
                upPriceLayout.visibility = View.VISIBLE
                unusableLayout.visibility = View.VISIBLE
                // Expanded: the validity text has no line limit, and the switch shows the other
                // label with ns_icon_top_blue.
                tvValidityText.maxLines = Integer.MAX_VALUE
                tvSwitch.text = "收起"
                tvSwitch.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ns_icon_top_blue,
                    0
                )
            }
            // The click is reported to Sensors Data after the toggle, on either branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
