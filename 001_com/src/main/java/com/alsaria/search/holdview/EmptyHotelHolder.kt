/*
 * Fills the empty-result row of a hotel search in one of two modes. bindEmptyHotel shows a
 * no-match message for the outset city stored in shared preferences. It adds a suggestion line
 * that highlights the display text, and hides the filter chips and the clear button.
 * bindFilterTags instead shows each selected filter as a removable chip in a FlowLayout, plus a
 * clear button. Removing one chip or clearing all resets the selected, backup and checked flags,
 * then passes a copy of the whole selectList to OnProdSelectListener with code 10.
 */
package com.alsaria.search.holdview

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView
import com.alsaria.route.ns.base.FlowLayout
import com.alsaria.search.R
import com.alsaria.search.bean.HotelListModel

/**
 * 酒店搜索结果为空时的提示
 */
class EmptyHotelHolder(private val context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.hotel_empty_layout, parent, false))  {
    fun bindEmptyHotel(holder: RecyclerView.ViewHolder, hotelData: HotelListModel.SearchHotelData) {
        val outsetCity = SharedPrefsUtil.getStringValue(context, "outsetCity")
        holder.itemView.findViewById<TextView>(R.id.no_filter_view).text = outsetCity + "没有符合条件的酒店"
        val recommendStr = "为您找到 " + hotelData.newDisplayText + " " + hotelData.newDisplaySuffix
        val spannableBuilder = SpannableStringBuilder(recommendStr)
        val colorSpan = TextAppearanceSpan(context, R.style.style_ff8800)
        // "为您找到 " is five characters, so the highlight starts at index 5 and covers only
        // newDisplayText. With "12" it spans 5 to 7, and the space and suffix stay unstyled.
        spannableBuilder.setSpan(colorSpan, 5, 5 + hotelData.newDisplayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.itemView.findViewById<TextView>(R.id.recommend_view).text = spannableBuilder
        holder.itemView.findViewById<FlowLayout>(R.id.filters_layout).visibility = View.GONE
        holder.itemView.findViewById<ShapedTextView>(R.id.clear_view).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
    }

    fun bindFilterTags(holder: RecyclerView.ViewHolder, selectList: List<RopGroupbuyQueryConditionsProd>, clickListener: BaseSearchFilterTabView.OnProdSelectListener) {
        holder.itemView.findViewById<TextView>(R.id.no_filter_view).text = "很抱歉，未能找到相关酒店"
        holder.itemView.findViewById<TextView>(R.id.recommend_view).text = "建议删除以下标签，扩大筛选范围哦"
        holder.itemView.findViewById<FlowLayout>(R.id.filters_layout).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        // Old chips are removed first, so binding again does not duplicate them.
        holder.itemView.findViewById<FlowLayout>(R.id.filters_layout).removeAllViews()
        selectList.forEach { prod ->
            prod.setChecked(true)
            // Each chip is a fully rounded white pill with grey 12dp text and a delete icon on its
            // right.
            val layout = ShapedTextView(context).apply {
                setIncludeFontPadding(false)
                DisplayUtils.setViewPadding(this, 8, 3, 8, 3, true)
                compoundDrawablePadding = DisplayUtils.dip2px(3)
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_del_ic, 0)
                setTextColor(Color.parseColor("#666666"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                shapeColor = Color.WHITE
                shapeCorner = DisplayUtils.dip2px(100).toFloat()
                setText(prod.value)
                refreshBackground()
            }
            holder.itemView.findViewById<FlowLayout>(R.id.filters_layout).addView(layout)
            layout.setOnClickListener {
                // A tap removes only this chip and clears this filter's flags. The listener still
                // receives the full list, including filters that remain selected.
                holder.itemView.findViewById<FlowLayout>(R.id.filters_layout).removeView(layout)
                prod.setSelected(false)
                prod.setSelectedBackup(false)
                prod.setChecked(false)
                clickListener.onProdSelected(selectList.toCollection(ArrayList()), 10)
            }
        }

        holder.itemView.findViewById<ShapedTextView>(R.id.clear_view).visibility = View.VISIBLE
        holder.itemView.findViewById<ShapedTextView>(R.id.clear_view).setOnClickListener {
            // Clear resets every filter but leaves the chips on screen. Redrawing is left to
            // whatever the listener triggers.
            selectList.forEach {
                it.setSelected(false)
                it.setSelectedBackup(false)
                it.setChecked(false)
            }
            clickListener.onProdSelected(selectList.toCollection(ArrayList()), 10)
        }
    }

}
