/*
 * Supplies one list row per combination group to a chained adapter, keyed by the group's view type
 * among the two types registered in init. addComb stores the data, marks its type for refilling,
 * works out the lowest item price unless the group is a promotion, and asks the chain to refresh
 * at that type's slot. resolveItemType then claims one adapter position for each stored type,
 * createViewHolder builds a card with a nested goods list, and bindViewHolder fills it from
 * combsByType. setListeners must run before any holder is created, since the nested adapter takes
 * both listeners through non-null assertions.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketGoodsAdapter
import kotlin.math.min

class CombGoodsLike : AdapterChainNode() {

    /**
     * Per view type, true means the next bind must refill the holder; addComb sets it and
     * bindViewHolder clears it.
     */
    private val expandedTypes = SparseBooleanArray()

    private var bookListener: View.OnClickListener? = null
    private var detailListener: View.OnClickListener? = null

    /**
     * Data for each view type; a second addComb with the same type replaces the first.
     */
    private val combsByType = SparseArray<CombGoodsData>()
    /**
     * Last holder filled for each type, compared by identity in bindViewHolder to spot a new
     * holder.
     */
    private val boundHolders = SparseArray<SimpleHolder>()

    init {
        types.add(6)
        types.add(17)
    }

    fun setListeners(bookListener: View.OnClickListener,
                     detailListener: View.OnClickListener) {
        this.bookListener = bookListener
        this.detailListener = detailListener
    }

    fun addComb(combData: CombGoodsData) {
        val type = combData.viewType
        expandedTypes.put(type, true)
        combsByType.put(type, combData)
        // Runs before notifyDataChange, so minSellPrice is already set when the refresh is
        // requested.
        computeMinSellPrice(combData)
        // The second argument is the type's index in types, e.g. 0 for the first registered type;
        // a type not in types gives -1.
        notifyDataChange(combData, types.indexOf(type))
    }

    private fun computeMinSellPrice(comb: CombGoodsData) {
        if (comb.isPromotion) {
            return
        }

        // A null or empty sellPrice counts as 0.0, so prices "12.5", "" and "8" give 0.0. A
        // non-numeric price throws NumberFormatException. With null or empty itemDatas the comb
        // keeps its minSellPrice.
        if (comb.groupVo.itemDatas.isNullOrEmpty()) {
            return
        }
        // Starting at Double.MAX_VALUE lets the first price always win; prices "12.5" and "8"
        // leave 8.0.
        var minPrice = Double.MAX_VALUE
        comb.groupVo.itemDatas?.forEach {
            val sellingPrice = it.sellPrice.takeIf { !it.isNullOrEmpty() }?.toDouble() ?: 0.0
            minPrice = min(minPrice, sellingPrice)
        }
        // The Double's toString result is formatted, so 8.0 enters formatPrice as "8.0".
        comb.groupVo.minSellPrice = StringUtils.formatPrice(minPrice.toString())
    }

    override fun getItemOffsets2(outRect: Rect, startPosition: Int, count: Int) {
        outRect.top = DisplayUtils.dp2px(10)
    }

    /**
     * Claims at most one position: with data for itemType it records the type at startPosition and
     * returns startPosition + 1, otherwise it returns startPosition unchanged.
     */
    override fun resolveItemType(startPosition: Int, itemType: Int): Int {
        var pos = startPosition
        if (combsByType.indexOfKey(itemType) >= 0) {
            adapter.itemTypes.put(pos, itemType)
            pos += 1
        }
        return pos
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ticket_type_spec_item, parent)
        val itemView = holder.itemView
        // Hides the spec list and remarks section of the shared layout, leaving the name and the
        // goods list.
        itemView.findViewById<RecyclerView>(R.id.product_spec_rv).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.spec_remarks_layout).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.spec_name)
            .setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), 0, 0)
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv).layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off so the inner list moves with the outer list instead of scrolling
        // on its own.
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv).isNestedScrollingEnabled = false
        // Throws NullPointerException if setListeners has not been called first.
        val ad = TicketGoodsAdapter(
            context,
            bookListener!!,
            detailListener!!
        )
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv).adapter = ad
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {

                private val paint = Paint()        // 线画笔

                init {
                    paint.color = Color.parseColor("#E4E4E4")
                }

                // Draws a line across the top of every child except the first, inset 15 dp from
                // each side, so lines fall only between rows.
                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    for (i in 1 until parent.childCount) {
                        if (i <= parent.childCount - 1) {
                            val child = parent.getChildAt(i)
                            val l = DisplayUtils.dp2px(15).toFloat()
                            val r = child.width - DisplayUtils.dp2px(15).toFloat()
                            c.drawLine(l, child.top.toFloat(), r, child.top.toFloat(), paint)
                        }
                    }
                }
            })
        return holder
    }

    override fun bindViewHolder(
        context: Context,
        holder: SimpleHolder,
        position: Int
    ) {
        val type = holder.itemViewType
        // After the first bind clears the flag, rebinds of the same holder keep the current
        // content; a new holder is filled.
        if (expandedTypes[type] || boundHolders[type] !== holder) {
            boundHolders.put(type, holder)
            expandedTypes.put(type, false)
            // Not null here because resolveItemType gives positions only to types present in
            // combsByType.
            val data = combsByType.get(type)
            holder.itemView.findViewById<TextView>(R.id.spec_name).text = data.groupVo.itemName
            val ad = holder.itemView.findViewById<RecyclerView>(
                R.id.product_spec_goods_rv
            ).adapter as TicketGoodsAdapter
            // The nested adapter receives the whole group and supplies the goods rows from it.
            ad.setTicketType(data.groupVo)
        }

    }

}
