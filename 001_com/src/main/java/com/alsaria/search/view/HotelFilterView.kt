/*
 * Drives a popup with three columns for hotel filters: categories, then an optional column of
 * groups, then the options the user picks. The column adapters and click handlers all work on the
 * same condition beans and keep the selection in each bean's isSelected flag. Each click fills the
 * next column to the right by calling performItemClick on it. setConditions loads the data and
 * setPopupWindow attaches the dismiss listener. On dismiss, a confirmed choice is published;
 * otherwise every flag is reset from isSelectedBackup, the copy saved at the last publish or at
 * load time.
 */
package com.alsaria.search.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView
import com.alsaria.search.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 酒店筛选弹窗View，一级为分类，二、三级为筛选项
 */

abstract class HotelFilterView : LinearLayout
{
    // Stays null until setPopupWindow is called, so the dismiss calls below do nothing before then
    // and neither the publish path nor the restore path runs.
    private var popupWindow: PopupWindow? = null

    // Backs the first column and is loaded with the whole conditions list, so its rows are the
    // category beans themselves.
    private val primaryAdapter: PrimaryAdapter = PrimaryAdapter()

    // Holds the groups of the active category, and only for categories that have groups.
    private val secondaryAdapter: SecondaryAdapter = SecondaryAdapter()

    // Holds the options of either the active group or a category without groups; its row clicks
    // change the options' selection flags.
    private val tertiaryAdapter: TertiaryAdapter = TertiaryAdapter()

    /**
     * 是否展示底部控制栏
     */
    private val showBottom: Boolean
    /**
     * 读取选择结果，true: 选完（点“确定”或者无底部栏时点选后收起），false: 选着玩，状态回溯
     */
    private var confirmed: Boolean = false
    // Both icons are shown at the right end of each third-column row and can be read through the
    // getters below.
    private val selectedIconRes = R.drawable.comm_selected_icon
    private val unselectedIconRes = R.drawable.comm_circle_unselected_icon

    private var callback: BaseSearchFilterTabView.OnFilterSelectListener? = null
    /** 筛选条件数据（已跳过没有子项的分类） */
    private val conditions: MutableList<RopGroupbuyQueryConditionsProd>

    constructor(context: Context, showBottom: Boolean) : super(context)
    {
        conditions = ArrayList()
        this.showBottom = showBottom
        setBackgroundColor(Color.parseColor("#90000000"))
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.hotel_filter_view, this)
        // Without the bottom bar there is no reset or confirm, and each third-column click commits
        // and closes the popup instead.
        if (!showBottom)
        {
            findViewById<TextView>(R.id.clear_view).visibility = View.GONE
            findViewById<View>(R.id.clear_line).visibility = View.GONE
            findViewById<ShapedTextView>(R.id.ok_view).visibility = View.GONE
        }
        // The adapters and listeners must be in place before setConditions triggers
        // performItemClick on the first column.
        this.setupFirstList()
        this.setupSecondList()
        this.setupThirdList()
        //重置
        findViewById<View>(R.id.clear_view).setOnClickListener { v ->
            //清空所有选中(这里包括tab)
            val level1 = conditions.flatMap { prod -> prod.filterItems }
            level1.forEach { prod -> prod.isSelected = false }
            // The !! requires every group to carry a non-null filterItems list. Category tab flags
            // are not touched here.
            val level2 = level1.flatMap { prod: RopGroupbuyQueryConditionsProd -> prod.filterItems!! }
            // After everything is cleared, restoreSelect(false) picks the defaults again without
            // writing backups, so closing without confirm still returns to the last committed
            // state. The first column is then clicked at 0 to rebuild the other columns.
            level2.forEach { prod -> prod.isSelected = false }
            //默认选中第一个
            restoreSelect(false)
            //刷新界面
            findViewById<ListView>(R.id.first_view).performItemClick(null, 0, -1)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        //提交
        findViewById<View>(R.id.ok_view).setOnClickListener { v ->
            confirmed = true
            // confirmed is set before dismiss so that the dismiss listener takes the publish
            // branch rather than the restore branch.
            popupWindow?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Tapping the empty area dismisses without setting confirmed, so the listener rolls back
        // to the backup flags.
        findViewById<View>(R.id.space).setOnClickListener { v ->
            popupWindow?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    // Called from the dismiss listener with true when at least one selected item has a non-empty
    // code.
    abstract fun onFilterChanged(confirmed: Boolean)

    fun getSelectedIconRes(): Int {
        return selectedIconRes
    }

    fun getUnselectedIconRes(): Int {
        return unselectedIconRes
    }

    /**
     * 设置 回调 listener
     */
    fun setCallback(callback: BaseSearchFilterTabView.OnFilterSelectListener?) {
        this.callback = callback
    }

    fun getCallback(): BaseSearchFilterTabView.OnFilterSelectListener? {
        return callback
    }

    private fun setupFirstList() {
        val lv = findViewById<ListView>(R.id.first_view)
        lv.setAdapter(primaryAdapter)
        findViewById<ListView>(R.id.first_view).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stops clicks beyond the data, e.g. the click at position 0 made by setConditions
                // when conditions is empty (0 >= 0), which leaves the other columns as they were.
                if (position >= conditions.size) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                    return
                }

                //重置所有状态
                for (prod in conditions) {
                    // At category level isSelected only marks the active tab, so exactly one
                    // category is marked after this handler.
                    prod.isSelected = false
                }

                //选中当前条目
                conditions[position].isSelected = true

                //刷新一级列表
                primaryAdapter.notifyDataSetChanged()
                //如果有二级，取二级数据展示；如果没有，直接展示到第三列
                if (hasNestedAt(position)) {
                    // For a category with groups, the click is passed on to the group that was
                    // marked before, or to group 0. Example: groups [A, B] with B marked gives
                    // index 1, and the second-column handler then loads B's options into the third
                    // column.
                    findViewById<RightLineListView>(R.id.second_view).visibility = View.VISIBLE
                    secondaryAdapter.replaceItems(conditions[position].filterItems)
                    //点选二级列表当前选中的条目
                    findViewById<RightLineListView>(R.id.second_view)
                        .performItemClick(null, findSecondSelectedIndex(position), -1L)
                } else {
                    // A category without groups hides the middle column and shows its own items
                    // directly as options.
                    findViewById<RightLineListView>(R.id.second_view).visibility = View.GONE
                    tertiaryAdapter.replaceItems(conditions[position].filterItems)
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
        }
    }

    /**
     * 初始化第二列数据
     */
    private fun setupSecondList() {
        val lv2 = findViewById<RightLineListView>(R.id.second_view)
        lv2.setAdapter(secondaryAdapter)
        findViewById<RightLineListView>(R.id.second_view).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Uses the category marked by the first column; falls back to 0 when none is
                // marked.
                val pos = findFirstSelectedIndex()
                //清空二级所有选中状态
                for (prod in conditions[pos].filterItems) {
                    prod.isSelected = false
                }
                //选中二级当前条目
                conditions[pos].filterItems[position].setSelected(true)
                //刷新三级列表
                secondaryAdapter.notifyDataSetChanged()
                // The third column now shows the options of the clicked group, which becomes the
                // only marked group in this category.
                tertiaryAdapter.replaceItems(conditions[pos].filterItems[position].filterItems)
                primaryAdapter.notifyDataSetChanged()  //刷新一级 选中状态的数字统计
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
        }
    }

    /**
     * 初始化第三列数据
     */
    private fun setupThirdList() {
        val lv3 = findViewById<ListView>(R.id.third_view)
        lv3.setAdapter(tertiaryAdapter)
        findViewById<ListView>(R.id.third_view).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The clicked row belongs to the active group when the category has groups,
                // otherwise to the category itself.
                val pos = findFirstSelectedIndex()
                val target: RopGroupbuyQueryConditionsProd
                if (hasNestedAt(pos)) {
                    //当前二级有“子项目”，就获取最终结果在子项里面
                    target = conditions[pos].filterItems[findSecondSelectedIndex(pos)]
                } else {
                    target = conditions[pos]
                }
                // In multi-select, the first option acts as "any" only when its filter is empty or
                // contains brandType. Example: [Any, 4-star, 5-star] with Any on; clicking 5-star
                // clears Any and turns 5-star on, and clicking 5-star again turns it off, after
                // which Any is turned back on below. In single-select all options are cleared
                // first, so the toggle always turns the clicked row on.
                if (target.mutipleFlag) {
                    val filter = target.filterItems[0].filter
                    //多选时，仅第一项无筛选值或为品牌时处理选中状态
                    if (TextUtils.isEmpty(filter) || filter.contains("brandType")) {
                        //清空“第一项”的选中状态
                        if (position == 0) {
                            //重置所有
                            target.filterItems.forEach { p -> p.isSelected = false }
                        } else {
                            target.filterItems[0].isSelected = false
                        }
                    }
                } else {
                    //单选清空选中状态
                    target.filterItems.forEach { p -> p.isSelected = false }
                }
                //切换当前项的选中状态
                target.filterItems[position].isSelected = !target.filterItems[position].isSelected
                // With the bottom bar the popup stays open for more picks. Without it, one pick is
                // final.
                if (showBottom) {
                    //如果未选中任何选项的话，需自动选中第一项
                    selectFirstIfNoneSelected(target.filterItems)
                } else {
                    confirmed = true
                    //收起弹窗, 传递选择结果
                    popupWindow?.dismiss()
                }
                // The first column is redrawn as well because its count badges depend on the
                // option flags.
                tertiaryAdapter.notifyDataSetChanged()
                primaryAdapter.notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
        }
    }

    /**
     * 返回一级选中项的位置
     */
    private fun findFirstSelectedIndex(): Int {
        // Returns the first marked category, or 0 when none is marked or the list is empty.
        for (i in conditions.indices) {
            if (conditions[i].isSelected) {
                return i
            }
        }
        return 0
    }

    // Returns -1 for categories without groups; callers check hasNestedAt before using the result
    // as an index.
    private fun findSecondSelectedIndex(pos: Int): Int {
        if (!hasNestedAt(pos)) {
            return -1
        }
        val list = conditions[pos].filterItems
        for (i in list.indices) {
            if (list[i].isSelected) {
                return i
            }
        }
        return 0
    }

    /**
     * 如果第一项之外没有任何选中项，选中第一项
     */
    private fun selectFirstIfNoneSelected(list: List<RopGroupbuyQueryConditionsProd>) {
        // Looks only at indices from 1 on. For a one-item list the range is empty, so item 0 is
        // always selected. The list must not be empty.
        if ((1 until list.size).map { i -> list[i] }.filter { p -> p.isSelected }.isEmpty()) {
            list[0].isSelected = true
        }
    }


    // Categories with an empty item list are skipped. The removal below changes the caller's bean
    // lists as well.
    fun setConditions(con: List<RopGroupbuyQueryConditionsProd>?) {
        conditions.clear()
        if (con != null) {
            for (i in con.indices) {
                //:1.跳过没有子项的
                //:2.有二级时，名称为空的第一项移除
                if (CollectionUtils.isNotEmpty(con[i]!!.filterItems)) {
                    // Example: groups ["", "Price", "Star"] in a category with groups lose the
                    // unnamed first entry, leaving ["Price", "Star"].
                    if (hasNested(con[i]) && TextUtils.isEmpty(con[i].filterItems.get(0).filterName)) {
                        con[i].filterItems.removeAt(0)
                    }
                    conditions.add(con[i])
                }
            }
        }

        //默认选中第一个
        restoreSelect()
        //初始化一级
        primaryAdapter.replaceItems(conditions)
        findViewById<ListView>(R.id.first_view).performItemClick(null, 0, -1)
    }

    // Returns a new list but the same bean objects, so changing their flags affects this view.
    fun getConditions(): List<RopGroupbuyQueryConditionsProd> {
        val dest = ArrayList<RopGroupbuyQueryConditionsProd>()
        dest.addAll(conditions)
        return dest
    }

    /**
     * 如果没有选中项，自动选中第一项（筛选值为空的项），初始化时同时设置备份选中状态
     */
    private fun restoreSelect(isIni: Boolean = true) {
        // isIni is true when setConditions loads data and false on reset; only at load time are
        // the default picks also written to the backups, so that a cancel keeps them.
        for (i in conditions.indices) {
            selectDefaultInGroup(conditions[i], isIni)
            selectDefaultInSubGroups(conditions[i], isIni)
        }
    }

    private fun selectDefaultInGroup(condition: RopGroupbuyQueryConditionsProd, isIni: Boolean) {
        if (!hasNested(condition)) {
            if (!condition.filterItems.any { p -> p.isSelected } && !condition.filterItems.isEmpty()) {
                // Only a first option with an empty filter counts as the default; when the first
                // option carries a real filter the category is left with nothing selected.
                if(!TextUtils.isEmpty(condition.filterItems.get(0).filter)) return
                condition.filterItems[0].setSelected(true)
                //当保底方式选中一项时，要保存一份selectStatusBackup
                if (isIni) {
                    condition.filterItems[0].setSelectedBackup(true)
                }
            }
        }
    }

    private fun selectDefaultInSubGroups(con: RopGroupbuyQueryConditionsProd, isIni: Boolean) {
        if (hasNested(con)) {
            for (item in con.filterItems) {
                // The any() test looks at whether any group of this category is marked, not at the
                // group's own options, so defaults are set only while no group is marked.
                if (!con.filterItems.any { p -> p.isSelected } && !item.filterItems!!.isEmpty()
                    && TextUtils.isEmpty(item.filterItems[0].filter)) {
                    item.filterItems[0].setSelected(true)
                    if (isIni) {
                        item.filterItems[0].setSelectedBackup(true)
                    }
                }
            }
        }
    }

    // A category counts as having groups when at least one of its items has a non-empty child
    // list.
    private fun hasNested(con: RopGroupbuyQueryConditionsProd): Boolean {
        return con.filterItems
            .any { p -> CollectionUtils.isNotEmpty(p.filterItems) }
    }

    // Same test as hasNested, taking an index into conditions instead of a bean.
    private fun hasNestedAt(pos: Int): Boolean {
        return conditions[pos].filterItems
            .any { p -> CollectionUtils.isNotEmpty(p.filterItems) }
    }

    fun setPopupWindow(popupWindow: PopupWindow) {
        this.popupWindow = popupWindow
        this.popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Publishes only when confirmed and data exist. getSelectedItems also rewrites the
                // backups, so a later cancel returns to this selection. The callback gets null,
                // the list and -1.
                if (confirmed &&
                    conditions.size > 0
                ) {
                    confirmed = false
                    val selectedItems = getSelectedItems()
                    onFilterChanged(selectedItems.size > 0)
                    callback?.onFilterSelected(null, selectedItems, -1)
                } else {
                    //重置选中状态到前一个状态
                    val level1 = conditions!!.flatMap { conditionsProd -> conditionsProd.filterItems }
                    // Rolls options and groups back at both levels; the category tab flags are
                    // left as they are.
                    level1.forEach { prod ->
                        prod.setSelected(prod.isSelectedBackup)
                    }
                    val level2 = level1.flatMap { p1: RopGroupbuyQueryConditionsProd -> p1.filterItems!! }
                    level2.forEach { p ->
                        p.setSelected(p.isSelectedBackup)
                    }
                    //刷新
                    tertiaryAdapter.notifyDataSetChanged()
                    secondaryAdapter.notifyDataSetChanged()
                    primaryAdapter.notifyDataSetChanged()
                    // Still reported after a rollback so the host can show whether any filter
                    // remains active.
                    onFilterChanged(getSelectedItems().size > 0)
                }
            }
        })
    }

    // Clears every backup, then backs up each selected item, including those without a code, and
    // drops codeless items only from the returned list. Items come first-level-of-items first,
    // then leaves. Example: a selected group with code "g" and its selected leaf with code "x"
    // give [g, x].
    fun getSelectedItems(): ArrayList<RopGroupbuyQueryConditionsProd> {
        val prods = ArrayList<RopGroupbuyQueryConditionsProd>()
        val level1 = conditions!!.flatMap { conditionsProd -> conditionsProd.filterItems }
        level1.forEach { p -> p.isSelectedBackup = false }
        val level2 = level1.flatMap { p1: RopGroupbuyQueryConditionsProd -> p1.filterItems!! }
        level2.forEach { p -> p.isSelectedBackup = false }
        prods.addAll(level1.filter { p -> p.isSelected })
        prods.addAll(level2.filter { p -> p.isSelected })
        //保存一份当前选中状态的备份
        prods.forEach { p -> p.isSelectedBackup = p.isSelected }
        //过滤掉code为空的
        return prods.filter{ p -> !TextUtils.isEmpty(p.code) }.toCollection(ArrayList())
    }

    // Finds data in conditions by equality and returns 0 when data is null or absent. It adds the
    // selected coded direct items to the selected coded leaves beneath them.
    private fun countSelected(data: RopGroupbuyQueryConditionsProd?): Int {
        var sum = 0

        // Second- and third-level items count only when selected and they have a code, which is
        // what the badge on the category shows.
        conditions!!.firstOrNull { prod -> prod == data }?.filterItems
            ?.let { items ->
                sum += items.filter { p -> p.isSelected && !TextUtils.isEmpty(p.code) }.size
            }

        conditions!!.firstOrNull { prod -> prod == data }?.filterItems
            ?.let { items ->
                sum += items.flatMap { p1: RopGroupbuyQueryConditionsProd -> p1.filterItems!! }
                    .filter { p -> p.isSelected && !TextUtils.isEmpty(p.code) }.size
            }
        return sum
    }

    /**
     * 默认选择第一条数据的入口
     */
    fun selectFirstItem() {
        // Does the same as the click at the end of setConditions and rebuilds the columns starting
        // from the first category.
        findViewById<ListView>(R.id.first_view).performItemClick(null, 0, -1)
    }

    // Hides the badge when the count is zero, and gives the active category a white background in
    // place of a transparent one.
    inner class PrimaryAdapter : BaseListAdapter<RopGroupbuyQueryConditionsProd>
    {
        constructor() : super(this@HotelFilterView.context, R.layout.hotel_filter_item)
        {
        }

        override fun bind(holder: CommonViewHolder, position: Int, item: RopGroupbuyQueryConditionsProd) {
            val nameView = holder.findView<TextView>(R.id.filter_name_view)
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            nameView.text = item.filterName
            //选中的“附加数字”
            val countView = holder.findView<TextView>(R.id.count_view)
            val count = countSelected(item)
            if (count == 0) {
                countView.visibility = View.GONE
            } else {
                countView.visibility = View.VISIBLE
                countView.text = count.toString()
            }
            holder.getItemView().setBackgroundColor(if (item.isSelected) Color.WHITE else Color.TRANSPARENT)
        }
    }

    // The side marker image and the highlight text color appear only on the marked group.
    inner class SecondaryAdapter : BaseListAdapter<RopGroupbuyQueryConditionsProd> {
        constructor() : super(this@HotelFilterView.context, R.layout.hotel_filter_item) {}

        override fun bind(holder: CommonViewHolder, position: Int, item: RopGroupbuyQueryConditionsProd) {
            val lineView = holder.findView<ImageView>(R.id.right_line)
            lineView.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            if (item.isSelected) {
                lineView.setImageResource(R.drawable.hotel_select_line)
            } else {
                lineView.setImageResource(R.color.color_00000000)
            }
            val nameView = holder.findView<TextView>(R.id.filter_name_view)
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            nameView.text = item.filterName
            nameView.setTextColor(ContextCompat.getColor(this@HotelFilterView.context,
                if (item.isSelected) R.color.color_ff8800 else R.color.color_333333))
        }
    }

    // Rows show displayValue, not filterName, with the selected or unselected icon drawn at the
    // right end.
    inner class TertiaryAdapter : BaseListAdapter<RopGroupbuyQueryConditionsProd> {
        constructor() : super(this@HotelFilterView.context, R.layout.hotel_filter_right_item) {}

        override fun bind(holder: CommonViewHolder, position: Int, item: RopGroupbuyQueryConditionsProd) {
            val nameView = holder.findView<TextView>(R.id.right_view)
            nameView.text = item.displayValue
            nameView.setTextColor(ContextCompat.getColor(this@HotelFilterView.context,
                if (item.isSelected) R.color.color_ff8800 else R.color.color_333333))
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (item.isSelected) getSelectedIconRes() else getUnselectedIconRes(), 0)
        }
    }
}
