/*
 * Shows one optional store entry as a titled row in a chained list adapter, through a single
 * shared instance. Assigning storeInfo raises notifyEnabled and notifies the chain.
 * resolveItemType claims one row only while storeInfo is set, and bindViewHolder fills the title
 * and click target once for each time the flag is raised.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R

class StoreAdapter private constructor() : AdapterChainNode() {

    companion object {
        @JvmField val instance : StoreAdapter = StoreAdapter()
        fun getInstance() = instance
    }

    var storeInfo: CrumbInfoModel.Info? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    init {
        types.add(11)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, type: Int) {
        // The top gap is 15dp when isConsecutiveType(6, type) holds and 10dp otherwise.
        if (isConsecutiveType(6, type)) {
            outRect.top = DisplayUtils.dp(15f)
        } else {
            outRect.top = DisplayUtils.dp(10f)
        }
    }

    override fun resolveItemType(position: Int, type: Int): Int {
        var mPosition = position
        storeInfo?.let {
            adapter.itemTypes.put(mPosition, type)
            mPosition += 1
        }
        return mPosition
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // Raised here so a new holder receives its first bind.
        notifyEnabled = true
        return SimpleHolder(context, R.layout.main_home_store_layout, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        if (notifyEnabled) {
            notifyEnabled = false
            // The listener keeps this snapshot of storeInfo, so a newer value reaches clicks only
            // after the flag is raised and the row is bound again.
            val info = storeInfo!!
            holder.itemView.findViewById<TextView>(R.id.name_view)!!.text = info.title
            holder.itemView.findViewById<View>(R.id.store_bg)!!.setOnClickListener(StoreClickListener(info, context))
        }
    }
}
