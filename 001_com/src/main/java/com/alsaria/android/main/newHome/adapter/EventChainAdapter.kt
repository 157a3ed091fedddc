/*
 * Shows event infos as one horizontally scrolling row of overlapping cells inside a chained list
 * adapter. The outer node owns a shared infos list; setting it raises notifyEnabled and calls
 * notifyDataChange. The next bindViewHolder then calls notifyDataSetChanged on the nested
 * EventItemAdapter, which reads infos live from the outer node. The first nested cell shows infos
 * 0 and 1 side by side, and each later cell at position p shows info p + 1. Each cell is tracked
 * with a 1-based position and starts navigation to the info's url.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class EventChainAdapter private constructor() : AdapterChainNode() {
    companion object {
        private val instance = EventChainAdapter()
        fun getInstance(): EventChainAdapter {
            return instance
        }
    }

    /**
     * The inner adapter reads this field directly, so setting it changes what every later nested
     * bind shows.
     */
    var infos: List<CrumbInfoModel.Info>? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    init {
        // Registers 5 as this node's item type in the inherited types list.
        types.add(5)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, count: Int) {
        // Spacing around the whole nested row: 14dp above and 4dp on each side.
        outRect.top = DisplayUtils.dp(14f)
        outRect.left = DisplayUtils.dp(4f)
        outRect.right = DisplayUtils.dp(4f)
    }

    /**
     * Unlike a plain null check, an empty list claims no row either. A non-empty list records the
     * type at this position and returns position + 1.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        if (CollectionUtils.isNotEmpty(infos)) {
            adapter.itemTypes.put(position, type)
            return position + 1
        }
        return position
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        // Nested scrolling is off so that the inner horizontal list does not take part in the
        // outer list's nested scrolling.
        val recyclerView = RecyclerView(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every cell except the first is pulled 7dp to the left, so neighbouring cells
                // overlap by that amount.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 0
                } else
                    outRect.left = -DisplayUtils.dp(7f)
            }
        })
        recyclerView.adapter = EventItemAdapter(context)
        // A fresh holder has an adapter that has never been notified, so the flag makes the next
        // bind push the current infos.
        notifyEnabled = true
        return SimpleHolder(recyclerView)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Refreshes the nested list only once after each infos change; other rebinds leave the
        // nested list as it is.
        if (notifyEnabled) {
            notifyEnabled = false
            val adapte = (holder.itemView as RecyclerView).adapter
            adapte?.notifyDataSetChanged()
        }
    }

    /**
     * An inner class so that it can read the outer infos without copying them; it has no list of
     * its own.
     */
    private inner class EventItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val layoutRes = if (viewType == 0) {
                R.layout.member_event1
            } else {
                R.layout.member_event2
            }
            return SimpleHolder(context, layoutRes, parent)
        }

        // The first cell shows the first two infos, so there is one cell fewer than infos (at least one)
        override fun getItemCount(): Int {
            // num ends as the last index, except that index 0 is raised to 1. Traces: 5 infos give
            // 4 cells, 2 infos give 1, 1 info gives 1, and null or empty gives 0.
            var num = 0
            if (infos != null) {
                for (i in infos!!.indices) {
                    num = i
                    if (num == 0) {
                        num = 1
                    }

                }
            }
            return num
        }

        fun bindItem(holder: SimpleHolder, position: Int) {
            holder.itemView.apply {
                // Because getItemViewType returns the position, type 0 means the first cell, which
                // shows infos 0 and 1.
                if (holder.itemViewType == 0) {
                    infos!![0].let { info ->
                        findViewById<TextView>(R.id.event_name1)!!.text = info.title
                        findViewById<TextView>(R.id.sub_event_name1)!!.text = info.content

                        findViewById<View>(R.id.left_area)!!.setOnClickListener { clickedView ->
                            NewHomeTracker().trackModuleClick("", info.title, 1, info.url)
                            // Navigation uses the adapter's context and the info's url and title,
                            // not the view's context.
                            HybridNavigator.startActivityWithUrl(this@EventItemAdapter.context, info.url, info.title, false)
                            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                        }
                    }
                    // With a single info the right half is hidden. Otherwise it is shown again,
                    // because a reused holder may have hidden it before.
                    if (infos!!.size == 1) {
                        findViewById<Group>(R.id.right_group)!!.visibility = View.GONE
                    } else {
                        findViewById<Group>(R.id.right_group)!!.visibility = View.VISIBLE
                        infos!![1].let { info ->
                            findViewById<TextView>(R.id.event_name2)!!.text = info.title
                            findViewById<TextView>(R.id.sub_event_name2)!!.text = info.content
                            findViewById<View>(R.id.right_area)!!.setOnClickListener { clickedView ->
                                NewHomeTracker().trackModuleClick("", info.title, 2, info.url)
                                HybridNavigator.startActivityWithUrl(this@EventItemAdapter.context, info.url, info.title, false)
                                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                            }
                        }
                    }
                } else {
                    // Later cells are shifted by one because the first cell already holds two
                    // infos. For example, position 1 shows infos[2] and reports click position 3.
                    infos!![position + 1].let { info ->
                        findViewById<TextView>(R.id.event_name)!!.text = info.title
                        findViewById<TextView>(R.id.sub_event_name)!!.text = info.content
                        // Inside apply this listener is set on the whole cell view, not on a child
                        // area.
                        setOnClickListener { clickedView ->
                            NewHomeTracker().trackModuleClick("", info.title, position + 2, info.url)
                            HybridNavigator.startActivityWithUrl(this@EventItemAdapter.context, info.url, info.title, false)
                            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                        }
                    }
                    // Positions 1, 2 and 3 each get their own text colour and arrow image, and all
                    // positions from 4 onward share one colour and arrow.
                    when (position) {
                        1 -> {
                            findViewById<TextView>(R.id.event_name)!!.setTextColor(Color.parseColor("#FF8800"))
                            findViewById<TextView>(R.id.sub_event_name)!!.setTextColor(Color.parseColor("#FF8800"))
                            findViewById<ImageView>(R.id.event_arrow)!!.setImageResource(R.drawable.arrow2)
                        }
                        2 -> {
                            findViewById<TextView>(R.id.event_name)!!.setTextColor(Color.parseColor("#FF5A68"))
                            findViewById<TextView>(R.id.sub_event_name)!!.setTextColor(Color.parseColor("#FF5A68"))
                            findViewById<ImageView>(R.id.event_arrow)!!.setImageResource(R.drawable.arrow3)
                        }
                        3 -> {
                            findViewById<TextView>(R.id.event_name)!!.setTextColor(Color.parseColor("#4CABFC"))
                            findViewById<TextView>(R.id.sub_event_name)!!.setTextColor(Color.parseColor("#4CABFC"))
                            findViewById<ImageView>(R.id.event_arrow)!!.setImageResource(R.drawable.arrow4)
                        }
                        else -> {
                            findViewById<TextView>(R.id.event_name)!!.setTextColor(Color.parseColor("#3EC285"))
                            findViewById<TextView>(R.id.sub_event_name)!!.setTextColor(Color.parseColor("#3EC285"))
                            findViewById<ImageView>(R.id.event_arrow)!!.setImageResource(R.drawable.arrow5)
                        }
                    }
                }
            }
        }

        /**
         * Each position gets its own view type, so RecyclerView keeps a separate holder pool per
         * cell and never rebinds one position's holder for another. createItemHolder still maps
         * every nonzero type to the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }
    }
}
