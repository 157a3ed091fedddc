/*
 * Builds a popup filter panel that shows selectable chips in a grid, with clear and confirm
 * buttons, over a translucent background. bindFilters fills the grid and wires the buttons, and
 * attachPopupWindow hooks the popup's dismissal. Each chip tap flips isSelected at once, while
 * isSelectedBackup keeps the last confirmed state. When the popup closes, the confirm flag decides
 * whether to keep the new selection and notify clickListener, or restore the backup. Subclasses
 * react to onPanelVisibilityChanged, which gets false after a chip tap or clear and true after
 * dismissal.
 */
package com.alsaria.search.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd
import com.alsaria.search.R

/**
 * <dl>
 *     <dt>OtherFilterView</dt>
 *     <dd>Description:分类筛选标签View</dd>
 * </dl>
 *
 */
abstract class OtherFilterView(context: Context) : ConstraintLayout(context) {

    /**
     * Items added by each bindFilters call; getSelectedItems reads this list, and the dismiss
     * listener restores or commits it.
     */
    private val filterItems = arrayListOf<RopGroupbuyQueryConditionsProd>()

    var clickListener: View.OnClickListener?=null
    private var popupWindow:PopupWindow?=null
    /**
     * Set only by the confirm button and cleared by the dismiss listener, so that a confirm can be
     * told apart from a backdrop tap or any other dismissal.
     */
    private var isOK=false

    fun bindFilters(filterItems: List<RopGroupbuyQueryConditionsProd>) {
        this.filterItems.addAll(filterItems)
        // The adapter wraps the argument list, which holds the same item objects as filterItems,
        // so a change to isSelected shows up in both.
        findViewById<CustomGridView>(R.id.filter_view).setAdapter(object : BaseListAdapter<RopGroupbuyQueryConditionsProd>(context, filterItems, R.layout.item_grid_filter_tv){
            override fun bind(holder: CommonViewHolder, i: Int, item: RopGroupbuyQueryConditionsProd) {
                holder.findView<TextView>(R.id.ctv_item_grid_filter).apply {
                    text = item.displayValue
                    setBackgroundResource(if(item.isSelected) R.drawable.shape_orange_angel else R.drawable.solid_eef2f6_conner)
                    setOnClickListener {
                        item.isSelected = !item.isSelected
                        this@OtherFilterView.findViewById<CustomGridView>(R.id.filter_view).getAdapter()?.notifyDataSetChanged()
                        onPanelVisibilityChanged(false)
                    }
                }
            }
        })
        // A tap on the backdrop outside the grid closes the popup without confirming, so the
        // selection is reverted; before attachPopupWindow this does nothing.
        setOnClickListener { popupWindow?.dismiss() }
        // Consumes clicks on the grid so they do not dismiss the panel
        findViewById<CustomGridView>(R.id.filter_view).setOnClickListener { }
        // Inside this lambda, filterItems is the method parameter, which shadows the field.
        findViewById<TextView>(R.id.clear_view).setOnClickListener {
            filterItems.forEach { it.isSelected = false }
            findViewById<CustomGridView>(R.id.filter_view).getAdapter()?.notifyDataSetChanged()
            onPanelVisibilityChanged(false)
        }
        findViewById<ShapedTextView>(R.id.ok_view).setOnClickListener {
            // The flag must be set before dismiss, because the dismiss listener reads it.
            isOK = true
            popupWindow?.dismiss()
        }
    }

    /**
     * Replaces any dismiss listener already set on this popup.
     */
    fun attachPopupWindow(popupWindow: PopupWindow){
        this.popupWindow = popupWindow
        popupWindow.setOnDismissListener {
            // Example: a chip was confirmed as unselected and then tapped on, and the backdrop was
            // tapped; isSelected goes back to false.
            if (!isOK) {
                this.filterItems.forEach { it.isSelected = it.isSelectedBackup }
                findViewById<CustomGridView>(R.id.filter_view).getAdapter()?.notifyDataSetChanged()
                onPanelVisibilityChanged(true)
            } else {
                this.filterItems.forEach { it.isSelectedBackup = it.isSelected }
                findViewById<CustomGridView>(R.id.filter_view).getAdapter()?.notifyDataSetChanged()
                onPanelVisibilityChanged(true)
                isOK = false
                // The view argument is null, so the listener must not rely on it.
                clickListener?.onClick(null)
            }
        }
    }

    fun refreshFilterGrid(){
        findViewById<CustomGridView>(R.id.filter_view).getAdapter()?.notifyDataSetChanged()
    }

    /**
     * Reflects the current isSelected values, including toggles that are not yet confirmed.
     */
    fun getSelectedItems():ArrayList<RopGroupbuyQueryConditionsProd>{
        val selectedItems = arrayListOf<RopGroupbuyQueryConditionsProd>()
        filterItems.forEach { if(it.isSelected) selectedItems.add(it) }
        return selectedItems
    }

    init {
        setBackgroundColor(Color.parseColor("#90000000"))
        inflate(context,R.layout.other_filter_layout,this)
    }

    abstract fun onPanelVisibilityChanged(isShow: Boolean)

}
