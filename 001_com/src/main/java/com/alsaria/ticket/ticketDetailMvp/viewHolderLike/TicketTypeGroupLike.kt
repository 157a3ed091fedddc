/*
 * Keeps ticket-type groups for view types 1, 4 and 18, and shows each group as a card with a
 * header and a nested list of goods. addGroupData stores a group, sets its minimum sell price and
 * marks its type changed; resolveItemType then adds a row only for types that have data.
 * setClickListeners must run before createViewHolder, because every card builds its own
 * TicketGoodsAdapter from both listeners. bindViewHolder does the costly work only when a type is
 * flagged changed or refreshed, or when a different holder shows it. A promotion group that has a
 * date gets an icon header, which is shortened after layout so the date stays visible.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.CenteredImageSpan
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketNameType
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketGoodsAdapter
import kotlin.math.min

class TicketTypeGroupLike : AdapterChainNode() {

    /**
     * Keyed by viewType; a later addGroupData with the same viewType replaces the earlier group.
     */
    private val groupDataMap = SparseArray<WithoutSpecData>()
    /**
     * Both listeners are read with !! in createViewHolder, so a card created before
     * setClickListeners throws NullPointerException.
     */
    private var bookClickListener: View.OnClickListener? = null
    private var detailClickListener: View.OnClickListener? = null
    /**
     * ellipsizeSpannedText uses this paint to measure the name part of the header, and uses
     * text14Paint for the date suffix, which has a 14dp size span.
     */
    private val text16Paint by lazy {
        Paint().apply {
            textSize = DisplayUtils.dp(16).toFloat()
        }
    }

    private val text14Paint by lazy {
        Paint().apply {
            textSize = DisplayUtils.dp(14).toFloat()
        }
    }

    /**
     * changedTypes is set by addGroupData and refreshTypes by initFlags, and bindViewHolder clears
     * both; a missing key reads as false.
     */
    private val changedTypes: SparseBooleanArray = SparseBooleanArray(2)
    private val refreshTypes: SparseBooleanArray = SparseBooleanArray(3)
    /**
     * Holds the last holder bound for each type, so a recycled or new holder showing that type is
     * rebound even when no flag is set.
     */
    private val boundHolders = SparseArray<SimpleHolder>()

    /**
     * The order sets the indices 0, 1 and 2 that initFlags passes and that addGroupData gets from
     * types.indexOf.
     */
    init {
        types.add(1)
        types.add(4)
        types.add(18)
    }

    fun setClickListeners(bookClick : View.OnClickListener,detailClick : View.OnClickListener) {
        bookClickListener = bookClick
        detailClickListener = detailClick
    }

    /**
     * Sets the refresh flag for all three types so that their next bind redoes the header and
     * list, then notifies each type by its index in types.
     */
    fun initFlags() {
        refreshTypes.put(1, true)
        refreshTypes.put(4, true)
        refreshTypes.put(18, true)
        notifyDataChange(groupDataMap, 0)
        notifyDataChange(groupDataMap, 1)
        notifyDataChange(groupDataMap, 2)
    }

    /**
     * A viewType that is not in types gives index -1 for notifyDataChange.
     */
    fun addGroupData(withoutSpecData: WithoutSpecData) {
        changedTypes.put(withoutSpecData.viewType, true)
        groupDataMap.put(withoutSpecData.viewType, withoutSpecData)
        computeMinSellPrice(withoutSpecData)
        notifyDataChange(withoutSpecData, types.indexOf(withoutSpecData.viewType))
    }

    /**
     * 计算分组的最低售价
     */
    private fun computeMinSellPrice(o: WithoutSpecData) {
        if (o.isPromotion) {
            return
        }
        // With null or empty itemDatas the group keeps its minSellPrice. An empty sellPrice
        // counts as 0.0, so prices "" and "58" give 0.0. A non-numeric price throws
        // NumberFormatException.
        if (o.groupVo.itemDatas.isNullOrEmpty()) {
            return
        }
        // Example: prices "30" and "58" give tempPrice 30.0, and "30.0" is passed to formatPrice.
        var tempPrice = Double.MAX_VALUE
        o.groupVo.itemDatas?.forEach {
            val p = if (TextUtils.isEmpty(it.sellPrice)) {
                0.0
            } else {
                it.sellPrice.toDouble()
            }
            tempPrice = min(tempPrice, p)
        }
        val minPrice = StringUtils.formatPrice(tempPrice.toString())
        o.groupVo.minSellPrice = minPrice
    }

    /**
     * Every row of this node gets a 10dp top gap, whatever its position.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        outRect.top = DisplayUtils.dp(10)
    }

    /**
     * Example: node 3 and type 4 with data stores itemTypes[3] = 4 and returns 4; without data it
     * returns 3 and adds no row.
     */
    override fun resolveItemType(node: Int, type: Int): Int {
        var n = node
        if (groupDataMap.indexOfKey(type) >= 0) {
            adapter.itemTypes.put(n++, type)
        }
        return n
    }

    /**
     * Type 1 shows recom_name and hides type_name; the other types show type_name padded 15dp at
     * the left and top.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        val viewHolder = SimpleHolder(context, R.layout.ticket_type_item2, parent)
        val itemView = viewHolder.itemView
        if (type == 1) {
            itemView.findViewById<View>(R.id.type_name).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.recom_name).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.type_name).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.recom_name).visibility = View.GONE
            itemView.findViewById<View>(R.id.type_name).setPadding(
                DisplayUtils.dp(15),
                DisplayUtils.dp(15),
                0,
                0
            )
        }
        itemView.findViewById<RecyclerView>(R.id.spec_layout).setBackgroundColor(Color.WHITE)
        itemView.findViewById<RecyclerView>(R.id.spec_layout).layoutManager =
            LinearLayoutManager(context)
        // Turned off so the inner list does not take part in nested scrolling with the outer list.
        itemView.findViewById<RecyclerView>(R.id.spec_layout).isNestedScrollingEnabled = false
        val adapter = TicketGoodsAdapter(
            context,
            bookClickListener!!,
            detailClickListener!!
        )
        itemView.findViewById<RecyclerView>(R.id.spec_layout).adapter = adapter
        // The decoration gets the type so it can choose whether the first child also gets a
        // divider.
        itemView.findViewById<RecyclerView>(R.id.spec_layout)
            .addItemDecoration(GoodsDividerDecoration(type))
        return viewHolder
    }

    override fun bindViewHolder(context: Context, viewHolder: SimpleHolder, sourcePosition: Int) {
        val type = viewHolder.itemViewType
        // After a bind the holder is recorded and the flags are cleared, so a later bind of the
        // same holder with no new data skips the rebuild.
        if (changedTypes[type] || refreshTypes[type] || boundHolders[type] !== viewHolder) {
            boundHolders.put(type, viewHolder)
            changedTypes.put(type, false)
            if (refreshTypes.get(type)) {
                refreshTypes.put(type, false)
            }
            val itemView = viewHolder.itemView
            bindTypeName(context, itemView, type)
            val itemAdapter =
                itemView.findViewById<RecyclerView>(R.id.spec_layout).adapter as TicketGoodsAdapter
            itemAdapter.setTicketType(groupDataMap[type].groupVo)
        }
    }

    /**
     * Promotion groups with a non-empty itemDate get a spanned header and also force type_name
     * visible, even on a type 1 card; any other group shows its plain itemName with compound
     * drawables cleared.
     */
    private fun bindTypeName(context: Context, root: View, type: Int) {
        val groupData = groupDataMap[type]
        val textView = root.findViewById<TextView>(R.id.type_name)
        if (groupData.isPromotion && !TextUtils.isEmpty(groupData.groupVo.itemDate)) {
            val nameType = TicketNameType.getTicketNameType(groupData.groupVo)
            root.findViewById<View>(R.id.type_name).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.recom_name).visibility = View.GONE
            val span =
                CenteredImageSpan(context, nameType.drawId, 5)
            val time = "    (${groupData.groupVo.itemDate})"
            // The leading "." only holds the place of the image span set on range 0 to 1. Bold
            // covers "." plus the name, and 14dp covers the date suffix; for a name of length 4
            // the bold range is 0 to 5.
            val s1 = SpannableStringBuilder(".")
                .append(groupData.groupVo.itemName).append(time)
            s1.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            s1.setSpan(
                TextAppearanceSpan(context, R.style.style_16_333333_bold),
                0,
                s1.length - time.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            s1.setSpan(
                AbsoluteSizeSpan(14, true),
                s1.length - time.length,
                s1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = s1
            // Posted so that it runs after layout, when the TextView's layout can be read.
            root.findViewById<View>(R.id.type_name).post {
                // 名称超出时截断并以省略号结尾,保留日期
                ellipsizeSpannedText(root, s1, groupData)
            }

        } else {
            textView.text = groupData.groupVo.itemName
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Acts only when the last line is ellipsized. It rebuilds the same date suffix as
     * bindTypeName, so the builder still ends with it.
     */
    private fun ellipsizeSpannedText(
        view: View,
        builder: SpannableStringBuilder,
        groupData: WithoutSpecData
    ) {
        val typeNameView = view.findViewById<TextView>(R.id.type_name)
        val layout = typeNameView.layout ?: return
        if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
            val time = "    (${groupData.groupVo.itemDate})"
            val lineStart = layout.getLineStart(layout.lineCount - 1)
            // Starts one character before the date suffix, so at least one character of the name
            // is always dropped.
            var lineEnd = builder.length - time.length - 1
            var sub: String = builder.subSequence(lineStart, lineEnd).toString() + "..."
            // Example: a content width of 300 and a date width of 60 leave 240 for the last line's
            // name part plus "...".
            val w2 = text14Paint.measureText(time)
            val maxWidth = view.findViewById<View>(R.id.type_name).width -
                    view.findViewById<View>(R.id.type_name).paddingLeft -
                    view.findViewById<View>(R.id.type_name).paddingRight
            while (text16Paint.measureText(sub) + w2 > maxWidth) {
                lineEnd--
                sub = builder.subSequence(lineStart, lineEnd).toString() + "..."
            }
            // Replaces the name tail between lineEnd and the suffix with "...", which keeps the
            // date and its spans at the end.
            builder.delete(lineEnd, builder.length - time.length)
            builder.insert(lineEnd, "...")
            typeNameView.text = builder
        }
    }

    /**
     * Draws a thin gray line at the top of each attached child, inset 15dp on both sides. Type 1
     * starts at child 0, and other types skip the first attached child.
     */
    private class GoodsDividerDecoration(private val viewType: Int) :
        RecyclerView.ItemDecoration() {

        private val dividerPaint = Paint().apply {
            color = Color.parseColor("#E4E4E4")
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            var i = if (viewType == 1) {
                0
            } else {
                1
            }
            while (i < parent.childCount) {
                if (i <= parent.childCount - 1) {
                    val child = parent.getChildAt(i)
                    val margin = DisplayUtils.dp(15).toFloat()
                    c.drawLine(
                        margin, child.top.toFloat(), (child.width - margin).toFloat(),
                        child.top.toFloat(), dividerPaint
                    )
                }
                i++
            }
        }

    }

}
