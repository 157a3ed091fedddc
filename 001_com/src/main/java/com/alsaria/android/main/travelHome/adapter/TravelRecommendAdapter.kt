/*
 * Renders two kinds of recommendation rows from one RaiderInfo in the adapter chain: a single
 * paged carousel of stroke items, and one row per trip. resolveItemType lays these rows out in the
 * shared position-type map, but only while tab 0 is selected. The bind methods later read that
 * same map to work out which trip a row shows. Assigning raiderInfo refreshes the matching rows,
 * and each click sends a tracking event and opens the item's detailUrl through the hybrid
 * navigator.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.setTextOrHide
import com.alsaria.android.main.model.RaiderInfo
import com.alsaria.android.main.travelHome.bizViews.StrokeIndicator
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

/**
 * State such as raiderInfo lives on this one shared object, so every caller of instance reads and
 * changes the same data.
 */
class TravelRecommendAdapter private constructor() : AdapterChainNode() {
    companion object {
        private val INSTANCE = TravelRecommendAdapter()
        @JvmStatic
        val instance = INSTANCE
    }

    init {
        // types[0] is the stroke carousel type and types[1] is the trip row type; the rest of the
        // class refers to them by these indexes.
        types.run {
            add(HomeConfig.codeSeven)
            add(HomeConfig.codeEight)
        }
    }

    var raiderInfo: RaiderInfo? = null
        set(value) {
            field = value
            // Walks every current item and notifies a change, with the position as payload text,
            // for rows recorded as codeSix or either of this node's types, so they rebind with the
            // new data; row positions are not resolved again here.
            for (i in 0 until adapter2.itemCount) {
                val contain = arrayOf(HomeConfig.codeSix, types[0], types[1]).contains(adapter2.getPositionTypes().get(i))
                if (contain) {
                    adapter2.notifyItemChanged(i, i.toString())
                }
            }
        }

    /**
     * True when either list has at least one element; a null raiderInfo or a null list counts as
     * empty.
     */
    fun hasContent(): Boolean {
        return (!raiderInfo?.stroke.isNullOrEmpty()) or (!raiderInfo?.trip.isNullOrEmpty())
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        val value = when (viewType) {
            types[0] -> 20
            else -> 30
        }
        // The top gap is 45dp when isFirstType reports this type; otherwise it is 20dp for the
        // stroke type and 30dp for trip rows.
        outRect.set(0, DisplayUtils.dp(if (this.isFirstType(viewType)) 45 else value), 0, 0)
    }

    override fun resolveItemType(position: Int, viewType: Int): Int {
        var newTypePosition = position
        // For any tab other than 0, nothing is recorded and the position is returned unchanged, so
        // neither kind of row appears.
        when (TravelHomeTabDelegate.instance.selectedTab) {
            0 -> {
                when (viewType) {
                    types[0] -> {
                        // The stroke carousel takes one row, and only when there is at least one
                        // stroke.
                        if (!raiderInfo?.stroke.isNullOrEmpty()) {
                            adapter2.getPositionTypes().put(position, viewType).also {
                                newTypePosition++
                            }
                        }
                    }
                    else -> {
                        // Each trip claims the next position: three trips starting at 5 fill 5, 6
                        // and 7, and the method returns 8.
                        raiderInfo?.trip?.takeIf { it.isNotEmpty() }?.run {
                            forEach {
                                adapter2.getPositionTypes().put(newTypePosition, viewType)
                                newTypePosition++
                            }
                        }
                    }
                }
            }
        }
        return newTypePosition
    }

    /**
     * The stroke type inflates the carousel layout; every other type gets a trip_view row.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return when (viewType) {
            types[0] -> {
                SimpleHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.recommend_stroke,
                        parent, false
                    ).apply {
                        val pager = findViewById<IndicatorViewPager>(R.id.stroke_pager)
                        // The indicator is constructed only when the pager reports no drawer, and
                        // the new object is not kept here.
                        if (pager.getDrawer() == null) {
                            StrokeIndicator(pager as IndicatorViewPager)
                        }
                    })
            }
            else -> SimpleHolder(context, R.layout.trip_view, parent)
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // The stroke type is bound as the carousel; any other type is bound as a trip row using
        // its position.
        when (holder.itemViewType) {
            types[0] -> bindStrokeHolder(context, holder)
            else -> bindTripHolder(context, holder, position)
        }
    }

    private fun bindStrokeHolder(context: Context, holder: SimpleHolder) {
        val pager = holder.itemView.findViewById<IndicatorViewPager>(R.id.stroke_pager)
        // Pages are built when the pager has no adapter yet or the stroke list has changed since
        // they were built.
        if (pager.getAdapter() == null || pager.getTag(R.id.stroke_pager) !== raiderInfo?.stroke) {
            val views = ArrayList<View>()
            raiderInfo?.stroke?.forEach { stroke ->
                val view = View.inflate(context, R.layout.stroke_view, null).apply {
                    ImageLoader.display(
                        stroke.imgUrl,
                        findViewById<CroppedImageView>(R.id.stroke_view),
                        R.drawable.comm_coverdefault_180
                    )
                    if (!TextUtils.isEmpty(stroke.title)) {
                        findViewById<TextView>(R.id.stroke_title)!!.text = stroke.title
                    } else {
                        findViewById<TextView>(R.id.stroke_title)!!.text = ""
                    }
                    // A single destination is shown on its own; with two or more, only the first
                    // two are shown, separated by a bar.
                    stroke.destNameList?.takeIf { it.isNotEmpty() }?.apply {
                        findViewById<TextView>(R.id.dest_view).run {
                            if (this@apply.size == 1) text = this@apply[0]
                            else text = this@apply[0]+"  |  "+this@apply[1]
                        }

                    }
                }
                view.setOnClickListener {
                    // The index is looked up in the current stroke list when the click happens and
                    // is reported 1-based.
                    val index = raiderInfo!!.stroke!!.indexOf(stroke)
                    HomeTracker.instance.trackModuleClick("攻略tab","推荐行程",index+1)
                    HybridNavigator.startActivityWithUrl(context, stroke.detailUrl, "", false)
                }
                views.add(view)
            }
            pager.setAdapter(SimplePagerAdapter<View>(views))
            // Stores the list reference itself; the check above compares with !==, so a new list
            // instance rebuilds the pages even if its contents are equal.
            pager.setTag(R.id.stroke_pager, raiderInfo?.stroke)
        }
    }

    private fun bindTripHolder(context: Context, holder: SimpleHolder, position: Int) {
        //TODO 可优化
        val index = adapter2.getPositionTypes().indexOfKey(position) -
                adapter2.getPositionTypes().indexOfValue(types[1]!!)
        // index is this row's entry index in the map minus the index that indexOfValue finds for
        // the trip type. For example, entries {0: codeSix, 1: stroke, 2: trip, 3: trip} give 3 − 2
        // = 1 for position 3, which is the second trip.
        when (index) {
            // The header title shows only above the first trip row and is hidden on every other
            // row, including recycled holders.
            0 -> holder.itemView.findViewById<TextView>(R.id.jinghua_title)!!.visibility = View.VISIBLE
            else -> holder.itemView.findViewById<TextView>(R.id.jinghua_title)!!.visibility = View.GONE
        }
        // Requires raiderInfo and its trip list to be non-null, and index to fall within the list.
        val trip = raiderInfo!!.trip!![index].apply {
            holder.itemView.findViewById<CroppedImageView>(R.id.trip_view).let {
                ImageLoader.display(imgUrl, it, R.drawable.comm_coverdefault_180)
            }
            holder.itemView.findViewById<TextView>(R.id.trip_title).setTextOrHide(title)
            // content_tv is always given null, which leaves setTextOrHide to decide how it is
            // shown.
            holder.itemView.findViewById<TextView>(R.id.content_tv).setTextOrHide(null)
        }
        holder.itemView.findViewById<TextView>(R.id.jinghua_title).run {
            setOnClickListener {

            }
        }
        // A click reports the 1-based trip index and opens that trip's detailUrl.
        holder.itemView.setOnClickListener {
            HomeTracker.instance.trackModuleClick("攻略tab","精华游记",index+1)
            HybridNavigator.startActivityWithUrl(context, trip.detailUrl, "", false)
        }
    }
}
