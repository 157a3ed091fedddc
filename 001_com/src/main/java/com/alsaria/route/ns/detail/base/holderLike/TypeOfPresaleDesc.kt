/*
 * Adapter-chain node that renders a product's presale details as one row wrapping a nested
 * RecyclerView. Assigning presaleDto sets notifyEnabled and calls notifyDataChange, and
 * resolveItemType claims a row only while presaleDto is non-null. The row's bindViewHolder tells
 * the inner ChildAdapter to redraw. ChildAdapter reads presaleDto from the outer node every time:
 * getItemCount rebuilds a position-to-type map, getItemViewType reads it, and bindHolderByType
 * fills titles and texts for each type.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.ProductPresaleDTO

class TypeOfPresaleDesc(viewType: Int) : AdapterChainNode() {
    /**
     * Inner class, so it reads the outer node's current presaleDto directly instead of keeping its
     * own copy.
     */
    inner class ChildAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Maps each child position to a section type from 0 to 12. It is rebuilt on every
         * getItemCount call, so getItemViewType depends on getItemCount having run for the current
         * data.
         */
        private var viewTypes = SparseIntArray()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHolderByType(holder as SimpleHolder, position)
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolderForType(group, viewType)
        }

        /**
         * Section headings 1, 5, 9 and 11 use item2, and dated rows 2–4 and 6–8 use item3. Type 0
         * uses item1, and every other type, including the description types 10 and 12, falls to
         * item4.
         */
        fun createHolderForType(parent: ViewGroup, viewType: Int): SimpleHolder {
            var holder: SimpleHolder? = null
            when (viewType) {
                0 -> holder = SimpleHolder(context, R.layout.ns_presale_desc_item1, parent)
                1, 5, 9, 11 -> holder = SimpleHolder(context, R.layout.ns_presale_desc_item2, parent)
                2, 3, 4, 6, 7, 8 -> holder = SimpleHolder(context, R.layout.ns_presale_desc_item3, parent)
                else -> holder = SimpleHolder(context, R.layout.ns_presale_desc_item4, parent)
            }
            return holder
        }

        /**
         * Clears and refills viewTypes, then returns the number of entries. When presaleDto
         * exists, types 0, 1, 5, 9, 10, 11 and 12 are always added. Types 2–4 need a non-empty
         * description string, and types 6–8 need a non-empty date list. Example: only
         * presaleDateDesc set plus one availableDate gives types 0,1,3,5,6,9,10,11,12, a count of
         * 9. A null presaleDto gives 0.
         */
        override fun getItemCount(): Int {
            viewTypes.clear()
            //1 预售时间
            //2 预热时间
            //3 预售时间
            //4 兑换时间
            //5 使用时间
            //6 有效日期
            //7 不可用日期
            //8 加价日期
            //9 兑换方式
            //10 兑换方式描述
            //11 退款说明
            //12 退款说明描述
            var itemCount = 0
            if (presaleDto != null) {
                // Type 0 has no case in bindHolderByType, so its item1 layout is shown without any
                // bound data.
                viewTypes.put(itemCount++, 0)
                viewTypes.put(itemCount++, 1)
                if (!TextUtils.isEmpty(presaleDto!!.presaleShowDateDesc)) {
                    viewTypes.put(itemCount++, 2)
                }
                if (!TextUtils.isEmpty(presaleDto!!.presaleDateDesc)) {
                    viewTypes.put(itemCount++, 3)
                }
                if (!TextUtils.isEmpty(presaleDto!!.exchangeDateDesc)) {
                    viewTypes.put(itemCount++, 4)
                }
                viewTypes.put(itemCount++, 5)
                // The elvis applies before the comparison, so a null list counts as size 0 and the
                // type is added only for at least one entry.
                if (if (presaleDto?.availableDate?.size ?: 0 > 0) true else false) {
                    viewTypes.put(itemCount++, 6)
                }
                if (if (presaleDto?.unavailableDate?.size ?: 0 > 0) true else false) {
                    viewTypes.put(itemCount++, 7)
                }
                if (if (presaleDto?.fillPriceDate?.size ?: 0 > 0) true else false) {
                    viewTypes.put(itemCount++, 8)
                }
                viewTypes.put(itemCount++, 9)
                viewTypes.put(itemCount++, 10)
                viewTypes.put(itemCount++, 11)
                viewTypes.put(itemCount++, 12)
            }
            return itemCount
        }

        /**
         * SparseIntArray.get returns 0 for an unmapped position, so any position outside the last
         * rebuilt map reads as type 0.
         */
        override fun getItemViewType(position: Int): Int {
            return viewTypes.get(position)
        }

        /**
         * Headings 1, 5, 9 and 11 set only R.id.title. Dated types 2–4 and 6–8 set tv_title plus a
         * value in text2. Types 10 and 12 join a string list into text1. Each case expects its ids
         * to exist in the layout that createHolderForType picked for that type.
         */
        fun bindHolderByType(holder: SimpleHolder, position: Int) {
            when (getItemViewType(position)) {
                1 -> {
                    val title1: TextView = holder.itemView.findViewById(R.id.title)
                    title1.setText("预售时间")

                }
                2 -> {
                    val title2: TextView = holder.itemView.findViewById(R.id.tv_title)
                    title2.setText("预热时间")
                    val date2: TextView = holder.itemView.findViewById(R.id.text2)
                    date2.setText(presaleDto?.presaleShowDateDesc)
                }
                3 -> {
                    val title3: TextView = holder.itemView.findViewById(R.id.tv_title)
                    title3.setText("预售时间")
                    val date3: TextView = holder.itemView.findViewById(R.id.text2)
                    date3.setText(presaleDto?.presaleDateDesc)
                }
                4 -> {
                    val title4: TextView = holder.itemView.findViewById(R.id.tv_title)
                    title4.setText("兑换时间")
                    val date4: TextView = holder.itemView.findViewById(R.id.text2)
                    date4.setText(presaleDto?.exchangeDateDesc)
                }
                5 -> {
                    val title5: TextView = holder.itemView.findViewById(R.id.title)
                    title5.setText("使用时间")
                }
                6 -> {
                    val title6: TextView = holder.itemView.findViewById(R.id.tv_title)
                    title6.setText("有效日期")
                    //TODO 需要判空吗
                    val date6: TextView = holder.itemView.findViewById(R.id.text2)
                    // Shows only the first date. getItemCount adds type 6 only for a non-empty
                    // list, so this guard normally passes.
                    if (presaleDto?.availableDate?.size ?: 0 > 0) {
                        date6.setText(presaleDto?.availableDate?.get(0))
                    }
                }
                7 -> {
                    val title7: TextView = holder.itemView.findViewById(R.id.tv_title)
                    title7.setText("不可用日期")
                    val date7: TextView = holder.itemView.findViewById(R.id.text2)
                    // Same rule as type 6, using only the first unavailable date.
                    if (presaleDto?.unavailableDate?.size ?: 0 > 0) {
                        date7.setText(presaleDto?.unavailableDate?.get(0))
                    }
                }
                8 -> {
                    val title8: TextView = holder.itemView.findViewById(R.id.tv_title)
                    title8.setText("加价日期")
                    val date8: TextView = holder.itemView.findViewById(R.id.text2)
                    // Same rule as type 6, using only the first fill-price date.
                    if (presaleDto?.fillPriceDate?.size ?: 0 > 0) {
                        date8.setText(presaleDto?.fillPriceDate?.get(0))
                    }
                }
                9 -> {
                    val title9: TextView = holder.itemView.findViewById(R.id.title)
                    title9.setText("兑换方式")
                }
                10 -> {
                    val desc10: TextView = holder.itemView.findViewById(R.id.text1)
                    // Joins exchangeDesc with a newline between entries and none after the last,
                    // so ["a","b"] becomes "a\nb". A null presaleDto or exchangeDesc leaves the
                    // text empty.
                    var descTxt: StringBuilder = StringBuilder()
                    presaleDto?.let {
                        var count: Int = 0
                        it.exchangeDesc?.forEach {
                            descTxt.append(it)
                            count++
                            if (count != presaleDto!!.exchangeDesc!!.size) {
                                descTxt.append("\n")
                            }
                        }
                    }
                    desc10.setText(descTxt.toString())
                }
                11 -> {
                    val title11: TextView = holder.itemView.findViewById(R.id.title)
                    title11.setText("退款说明")
                }
                12 -> {
                    val desc12: TextView = holder.itemView.findViewById(R.id.text1)
                    // Builds the refund text from refundApplyDesc the same way as type 10.
                    var descTxt: StringBuilder = StringBuilder()
                    presaleDto?.let {
                        var count: Int = 0
                        it.refundApplyDesc?.forEach {
                            descTxt.append(it)
                            count++
                            if (count != presaleDto!!.refundApplyDesc!!.size) {
                                descTxt.append("\n")
                            }
                        }
                    }
                    desc12.setText(descTxt.toString())
                }
                else -> {
                }
            }
        }

    }

    /**
     * Claims one slot only while presaleDto is non-null. At position 4 it records viewType at 4
     * and returns 5. With a null presaleDto it records nothing and returns 4, so the node takes no
     * row.
     */
    override fun resolveItemType(position: Int, viewType: Int): Int {
        var localPosition = position
        if (presaleDto != null) {
            adapter.itemTypes.put(localPosition, viewType)
            localPosition++
        }
        return localPosition
    }

    /**
     * The RecyclerView must stay child 0 of the wrapper, because bindViewHolder finds it by that
     * index.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val wrapper = LinearLayout(context)
        val recyclerView = RecyclerView(context)
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // Keeps the inner list out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setBackgroundColor(Color.WHITE)
        // Child views default to full width and content height.
        recyclerView.setLayoutManager(object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        })
        // Adds 18dp above heading types 1, 5, 9 and 11, and 5dp above dated types 2–4 and 6–8.
        // Types 0, 10 and 12 get no top gap.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val holder = parent.getChildViewHolder(view)
                when (holder.itemViewType) {
                    1, 5, 9, 11 -> outRect.top = DisplayUtils.dp2px(18)
                    2, 3, 4, 6, 7, 8 -> outRect.top = DisplayUtils.dp2px(5)
                }
            }
        })
        recyclerView.setAdapter(ChildAdapter(context))
        // This later call replaces the Color.WHITE background set above.
        recyclerView.setBackgroundColor(Color.parseColor("#F8F8F8"))
        recyclerView.setPadding(0, 0, 0, DisplayUtils.dp2px(18))
        wrapper.setBackgroundColor(Color.parseColor("#FFFFFF"))
        wrapper.addView(recyclerView)
        // Pads the wrapper by 15dp on the left, top and right, with none at the bottom. The inner
        // list adds its own 18dp bottom padding.
        wrapper.setPadding(
            DisplayUtils.dp2px(15),
            DisplayUtils.dp2px(15),
            DisplayUtils.dp2px(15),
            0
        )
        return SimpleHolder(wrapper)
    }

    /**
     * If child 0 is not a RecyclerView, the as? cast makes the call a no-op. Otherwise
     * notifyDataSetChanged makes ChildAdapter recount, and getItemCount rebuilds viewTypes from
     * the current presaleDto.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, viewType: Int) {
        ((holder.itemView as ViewGroup).getChildAt(0) as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }
    override fun getItemOffsets2(outRect: Rect, position: Int, totalItemCount: Int) {}
    /**
     * Every assignment, even of the same value, sets notifyEnabled and passes the new value to
     * notifyDataChange.
     */
    var presaleDto: ProductPresaleDTO? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    init {
        // Registers the constructor's viewType in the node's types list.
        types.add(viewType)
    }
}
