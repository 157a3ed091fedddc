/*
 * Adds one static row of six links to a chained list adapter, through a single shared instance.
 * The row is counted only while agreed is true and AdType reports 2 or 4. createViewHolder wires
 * each link to its own click listener once, so binding has nothing to do.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.main.R

class ProtocolAdapter private constructor() : AdapterChainNode() {

    companion object {
        @JvmField val instance: ProtocolAdapter = ProtocolAdapter()
        fun getInstance() = instance
        val adapter get() = instance
    }

    /**
     * Notifies only on a real change, passing an empty string when it turns true and null when it
     * turns false.
     */
    var agreed = true
        set(value) {
            if (field != value) {
                field = value
                notifyDataChange(if (value) "" else null)
            }
        }

    init {
        types.add(15)
    }

    override fun resolveItemType(position: Int, type: Int): Int {
        var mPosition = position
        // For example, at position 9 with agreed true and adType 4, key 9 gets the type and 10 is
        // returned; any other adType leaves the position unchanged.
        if (agreed && (AdType.instance.adType == 2 || AdType.instance.adType == 4)) {
            adapter.itemTypes.put(mPosition, type)
            mPosition += 1
        }
        return mPosition
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, type: Int) {
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.main_home_protocol, parent)
        // Each lookup is force-unwrapped, so the layout must contain all six ids or holder
        // creation throws.
        holder.itemView.findViewById<ShapedTextView>(R.id.mianze_view)!!.setOnClickListener(DisclaimerClickListener(context))
        holder.itemView.findViewById<ShapedTextView>(R.id.zhizhao_view)!!.setOnClickListener(LicenseClickListener(context))
        holder.itemView.findViewById<ShapedTextView>(R.id.yinsi_view)!!.setOnClickListener(UserAgreementClickListener(context))
        holder.itemView.findViewById<ShapedTextView>(R.id.super_huiyuan_view)!!.setOnClickListener(SuperMemberClickListener(context))
        holder.itemView.findViewById<ShapedTextView>(R.id.huiyuan_view)!!.setOnClickListener(MemberClickListener(context))
        holder.itemView.findViewById<ShapedTextView>(R.id.online_shopping_view)!!.setOnClickListener(SurveyClickListener(context))
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {

    }
}
