/*
 * Adds one tappable row to an adapter chain. Tapping it opens the current text value as a url in a
 * web view screen through the schema router. The row exists only while text is non-empty, because
 * resolveItemType claims a slot only then. Setting text notifies the chain, so the slots can be
 * worked out again.
 */
package com.alsaria.route.ns.detail.hotelScene.holderLike

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class CustomizedBookItem(type: Int) : AdapterChainNode() {

    var text: String? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    init {
        // Registers the view type passed to the constructor with this node.
        types.add(type)
    }

    override fun resolveItemType(index: Int, viewType: Int): Int {
        // Example: called with index 5 and a non-empty text, it maps position 5 to viewType and
        // returns 6. With null or empty text it returns 5, so the next node starts at that
        // position.
        var index = index

        // only takes a row when there is a link to open
        if (!text.isNullOrEmpty()) {
            adapter.itemTypes.put(index, viewType)
            index++
        }

        return index
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        // do nothing
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_hs_customized_view, parent)
        val view = holder.itemView
        val customizedBook = view.findViewById<TextView>(R.id.hotel_scene_customized_book)

        customizedBook.setOnClickListener { v ->
            RouteSensorsTracker.instance.trackDetailModuleClick(0,"产品附属推荐", "专业定制")
            val intent = Intent()
            // Text is read when the row is tapped, so an update after the holder is built still
            // reaches the opened page.
            intent.putExtra("url", text)
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
    }
}
