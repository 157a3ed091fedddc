package com.alsaria.route.ns.detail.hotelPackage.holderLike

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.route.R
import com.alsaria.route.ns.bean.ConditionTag
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Collections

/**
 * Filter section for a chain adapter; rows appear in the bound holder and, when set,
 * rootContainer.
 */
class HotelPackageFilterAdapter(viewType: Int) : AdapterChainNode() {

    init {
        types.add(viewType)
    }

    // --- Public fields ---

    var packages: List<ProductPackageHotelDTO>? = null
        set(value) {
            // Makes the next bind rebuild the rows once for the new packages.
            notifyEnabled = true
            field = value
            buildFilters(value)
            notifyDataChange("filter")
        }

    var listener: HotelFilterListener? = null

    /** An additional container that shows the same filter rows as the view holder. */
    var rootContainer: ViewGroup? = null

    // --- Internal fields ---

    /** Whether the filter section should be shown (at least two filter types). */
    private var filtersEnabled = false

    /** The filter layout inside the bound view holder. */
    private var holderLayout: ViewGroup? = null

    /** Groups of distinct filter tag values, keyed by tag type. */
    private val filterGroups: SparseArray<ArrayList<String>> = SparseArray()

    /** Currently selected filter tags used to filter the hotel packages. */
    private val selectedTags = ArrayList<String>()

    /** Tags that are disabled (not available) based on current selection. */
    private val disabledTags = ArrayList<String>()

    /** Map from tagValue to the hotel packages that contain that tag. */
    private val tagToPackages = HashMap<String, ArrayList<ProductPackageHotelDTO>>()

    // --- Logic ---

    /**
     * Rebuilds the filter groups from the given hotel packages.
     * Only tags that are not shared by all packages become filters.
     */
    private fun buildFilters(list: List<ProductPackageHotelDTO>?) {
        filtersEnabled = false
        filterGroups.clear()
        selectedTags.clear()
        disabledTags.clear()
        tagToPackages.clear()

        if (list == null) return

        // Filter to packages that have tags
        val filteredList = list.filter { hasAnyItems(it.conditionTagList) }
        // Filters are built only when more than five packages are given, counting those without
        // tags.
        if (!hasAnyItems(filteredList) || list.size <= 5) return

        // Step 1: Find tags common to ALL items via set intersection
        val firstTagsList = filteredList[0].conditionTagList!!
        // Common tags are found with ConditionTag equality, while later steps exclude them by
        // tagValue alone.
        var commonSet = firstTagsList.filter { !it.tagValue.isNullOrEmpty() }.toSet()

        for (i in 1 until filteredList.size) {
            val itemTags = filteredList[i].conditionTagList!!
            commonSet = commonSet intersect itemTags
        }
        // commonSet now contains ConditionTag objects present in ALL items

        // Step 2: Group by type, excluding tags in commonSet (by tagValue)
        val allTags = ArrayList<ConditionTag>()
        for (item in filteredList) {
            allTags.addAll(item.conditionTagList!!)
        }

        // The stable sort keeps first-appearance order of values within one type.
        val filteredTags = allTags
            .filter { !it.tagValue.isNullOrEmpty() }
            .filter { tag -> commonSet.none { it.tagValue == tag.tagValue } }
            .sortedWith(ConditionTagTypeComparator())

        for (tag in filteredTags) {
            var group = filterGroups.get(tag.type)
            if (group == null) {
                group = ArrayList()
                filterGroups.put(tag.type, group)
            }
            if (!group.contains(tag.tagValue!!)) {
                group.add(tag.tagValue!!)
            }
        }

        // Keep only the first 2 filter types
        while (filterGroups.size() > 2) {
            filterGroups.removeAt(2)
        }

        // Step 3: Filters are shown when there are at least 2 types
        filtersEnabled = filterGroups.size() >= 2

        // Build tagToPackages mapping
        for (item in filteredList) {
            val itemTags = item.conditionTagList!!
            val itemFilteredTags = itemTags
                .filter { !it.tagValue.isNullOrEmpty() }
                .filter { tag -> commonSet.none { it.tagValue == tag.tagValue } }
                .filter { tag ->
                    // Must belong to a type we're actually displaying
                    (0 until filterGroups.size()).any { i ->
                        filterGroups.get(filterGroups.keyAt(i)).contains(tag.tagValue!!)
                    }
                }
            for (tag in itemFilteredTags) {
                val tagValue = tag.tagValue!!
                tagToPackages.getOrPut(tagValue) { ArrayList() }.add(item)
            }
        }
    }

    /** Returns packages matching all currently selected tags. */
    private fun getFilteredPackages(): List<ProductPackageHotelDTO> {
        val result = ArrayList<ProductPackageHotelDTO>()
        packages?.forEach { pkg ->
            val packageTags = pkg.conditionTagList?.map { it.tagValue } ?: return@forEach
            if (packageTags.containsAll(selectedTags)) {
                result.add(pkg)
            }
        }
        return result
    }

    // --- Adapter overrides ---

    override fun resolveItemType(position: Int, itemType: Int): Int {
        // When filters show, the returned position is shifted by one and the incoming type is
        // recorded under the position.
        if (filtersEnabled) {
            adapter.itemTypes.put(position, itemType)
            return position + 1
        }
        return position
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder {
        return SimpleHolder(context, R.layout.ns_filter_layout, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Rows are built once per packages assignment, not on every rebind, so chip state survives
        // rebinding.
        if (notifyEnabled) {
            notifyEnabled = false
            holderLayout = holder.itemView.findViewById(R.id.filter_layout) as LinearLayout

            buildFilterRows(holderLayout)
            buildFilterRows(rootContainer)
        }
    }

    /** Removes all existing filter rows and re-adds them for the given container. */
    private fun buildFilterRows(group: ViewGroup?) {
        group ?: return
        group.removeAllViews()
        // Types run 1 to 5 in a fixed order, so both containers get rows in the same order;
        // syncCheckedStates matches rows by index.
        addFilterType(group.context, group, 1)
        addFilterType(group.context, group, 2)
        addFilterType(group.context, group, 3)
        addFilterType(group.context, group, 4)
        addFilterType(group.context, group, 5)
    }

    /** Adds one filter type section (e.g. "景点", "餐饮") with its CheckedTextView chips. */
    private fun addFilterType(context: Context, group: ViewGroup, filterType: Int) {
        if (hasAnyItems(filterGroups.get(filterType))) {
            View.inflate(context, R.layout.ns_detail_filter_layout, group)
            // Inflating into a parent appends the row, so it is always the last child.
            val childLayout = group.getChildAt(group.childCount - 1)
            val title = when (filterType) {
                1 -> "酒店"
                2 -> "景点"
                3 -> "房型"
                4 -> "餐饮"
                else -> "玩乐"
            }
            childLayout.findViewById<TextView>(R.id.filter_type).text = title
            val filters = filterGroups.get(filterType)
            for (index in filters.indices) {
                val filter = filters[index]
                View.inflate(context, R.layout.ns_detail_filter_view, childLayout.findViewById(R.id.filters_layout))
                (childLayout.findViewById<LinearLayout>(R.id.filters_layout).getChildAt(index) as TextView).apply {
                    text = filter
                    setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            val textView = v as CheckedTextView
                            // Chips in the disabled gray set by updateTextColors ignore the click;
                            // tracking still runs.
                            if (textView.getTextColors() != ColorStateList.valueOf(Color.parseColor("#BBBBBB"))) {
                                textView.toggle()
                                if (textView.isChecked) {
                                    val layout = childLayout.findViewById<LinearLayout>(R.id.filters_layout)
                                    // One chip per row: the other chips in this row are unchecked
                                    // and their tags dropped before this one is added.
                                    deselectOthers(layout, textView)
                                    selectedTags.add(filter)
                                } else {
                                    selectedTags.remove(filter)
                                }
                                val filtered = getFilteredPackages()
                                updateDisabledTags(filtered)
                                val layout = group.findViewById<LinearLayout>(R.id.filter_layout)
                                updateTextColors(layout)
                                syncCheckedStates(group)
                                listener?.onFilterChanged(filtered)
                            }

                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                }
            }
        }
    }

    /**
     * Syncs check states between the rootContainer's rows and holderLayout's rows.
     * Uses positional matching: group index i in root corresponds to group index i in holder.
     */
    private fun syncCheckedStates(group: ViewGroup) {
        // Both holderLayout and rootContainer must be non-null once a chip is clicked, or this
        // throws.
        val otherGroup = if (group === rootContainer) holderLayout!! else rootContainer!!
        val childLayout = group.findViewById<LinearLayout>(R.id.filter_layout)
        for (i in 0 until childLayout.childCount) {
            val filtersLayout1 = group.findViewById<LinearLayout>(R.id.filter_layout).getChildAt(i).findViewById<LinearLayout>(R.id.filters_layout)
            val filtersLayout2 = otherGroup.findViewById<LinearLayout>(R.id.filter_layout).getChildAt(i).findViewById<LinearLayout>(R.id.filters_layout)
            for (j in 0 until filtersLayout1.childCount) {
                val textView1 = filtersLayout1.getChildAt(j) as CheckedTextView
                val textView2 = filtersLayout2.getChildAt(j) as CheckedTextView
                textView2.isChecked = textView1.isChecked
                // The color is copied too, so the gray disabled look matches in both containers.
                textView2.setTextColor(textView1.textColors)
            }
        }
    }

    /** Single-selection within each row group: deselects all other items in the same row. */
    private fun deselectOthers(group: ViewGroup, view: View) {
        val children = (0 until group.childCount).map { group.getChildAt(it) as CheckedTextView }
        children.filter { it != view }.forEach { tv ->
            tv.isChecked = false
            selectedTags.remove(tv.text.toString())
        }
    }

    /**
     * Rebuilds the disabledTags list based on the currently filtered packages.
     * A tag becomes disabled if none of the packages containing it remain in the filtered set.
     */
    private fun updateDisabledTags(filtered: List<ProductPackageHotelDTO>) {
        disabledTags.clear()
        // For each selected tag, only values of the other kept types can be disabled; its own row
        // stays selectable.
        for (selectedTag in selectedTags) {
            val otherTypeIndices = (0 until filterGroups.size())
                .filter { !filterGroups.get(filterGroups.keyAt(it)).contains(selectedTag) }
            val otherTypeValues = ArrayList<String>()
            for (i in otherTypeIndices) {
                otherTypeValues.addAll(filterGroups.get(filterGroups.keyAt(i)))
            }
            // Example: "A" selected, value "X" maps to [p1], filtered is [p2]; no overlap, so "X"
            // is disabled.
            val relevantTagPackages = LinkedHashMap<String, ArrayList<ProductPackageHotelDTO>>()
            for (entry in tagToPackages) {
                if (otherTypeValues.contains(entry.key)) {
                    relevantTagPackages.put(entry.key, entry.value)
                }
            }
            for (entry in relevantTagPackages) {
                if (Collections.disjoint(entry.value, filtered)) {
                    disabledTags.add(entry.key)
                }
            }
        }
    }

    /** Updates text colors: selected tags turn orange, disabled tags turn gray, unselected stay dark. */
    private fun updateTextColors(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val childAt = group.getChildAt(i)
            val layout = childAt.findViewById<LinearLayout>(R.id.filters_layout)
            val textViews = (0 until layout.childCount).map { layout.getChildAt(it) as CheckedTextView }
            for (tv in textViews) {
                // Disabled is checked first, so a checked chip that loses all matches turns gray.
                if (disabledTags.contains(tv.text.toString())) {
                    tv.setTextColor(Color.parseColor("#BBBBBB"))
                } else if (tv.isChecked) {
                    tv.setTextColor(Color.parseColor("#FF8800"))
                } else {
                    tv.setTextColor(Color.parseColor("#222222"))
                }
            }
        }
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {
    }

    /** Sorts ConditionTags by ascending type. */
    class ConditionTagTypeComparator : Comparator<ConditionTag> {
        override fun compare(o1: ConditionTag, o2: ConditionTag): Int {
            return compareValues(o1.type, o2.type)
        }
    }
}
