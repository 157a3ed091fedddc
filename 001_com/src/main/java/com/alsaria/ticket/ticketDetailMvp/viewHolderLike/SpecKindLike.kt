/*
 * Supplies rows for spec kinds to a chained adapter under the single view type registered in init,
 * one row per entry in the stored kindList. addKind stores the data, turns notifyEnabled on and
 * asks the chain to refresh; resolveItemType then gives consecutive positions to the kinds, and
 * bindViewHolder maps a position back to its kind by subtracting the type's first entry. Each row
 * holds a nested list whose TicketSpecificationAdapter receives that kind's items. notifyEnabled
 * and expanded together decide whether a bind repopulates, and setListeners must run before
 * createViewHolder.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketSpecificationAdapter

class SpecKindLike : AdapterChainNode() {

    /**
     * Set by expandAll and cleared by the next bind that repopulates.
     */
    private var expanded = false
    private var bookListener: View.OnClickListener? = null
    private var detailListener: View.OnClickListener? = null

    /**
     * Kind data per view type; addKind with an existing type replaces it.
     */
    private val kindsByType = SparseArray<SpecKindData>()

    init {
        types.add(20)
    }

    fun setListeners(bookListener: View.OnClickListener,
                     detailListener: View.OnClickListener) {
        this.bookListener = bookListener
        this.detailListener = detailListener
    }

    fun expandAll() {
        // This forces the next bind to repopulate even when notifyEnabled is off. That bind then
        // clears it.
        expanded = true
        // Index 0 is the position of the only type registered in types.
        notifyDataChange(kindsByType, 0)
    }

    fun addKind(kindData: SpecKindData) {
        // Lets the next bind repopulate; that bind turns the flag off again.
        notifyEnabled = true
        kindsByType.put(kindData.viewType, kindData)
        val idx = types.indexOf(kindData.viewType)
        notifyDataChange(kindData, idx)
    }

    override fun getItemOffsets2(outRect: Rect, startPosition: Int, count: Int) {
        outRect.top = DisplayUtils.dp2px(10)
    }

    /**
     * Claims one consecutive position per kind: with three kinds and startPosition 4, positions 4,
     * 5 and 6 get itemType and 7 is returned; an empty list or absent type claims none.
     */
    override fun resolveItemType(startPosition: Int, itemType: Int): Int {
        var pos = startPosition
        if (kindsByType.indexOfKey(itemType) >= 0) {
            val items = kindsByType[itemType].kindList
            for (i in items.indices) {
                adapter.itemTypes.put(pos, itemType)
                pos += 1
            }// for
        }
        return pos
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ticket_type_spec_item, parent)
        val itemView = holder.itemView
        itemView.findViewById<RecyclerView>(R.id.product_spec_rv).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.spec_remarks_layout).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.spec_name)
            .setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), 0, 0)
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv).layoutManager = LinearLayoutManager(context)
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv).adapter =
            TicketSpecificationAdapter(context, viewType, bookListener!!, detailListener!!)
        itemView.findViewById<RecyclerView>(R.id.product_spec_goods_rv)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {

                private val paint = Paint()        // 线画笔

                init {
                    paint.color = Color.parseColor("#E4E4E4")
                }

                // Same divider as the goods lists: a line above every child but the first, inset
                // 15 dp on both sides.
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
        // With both flags false the bind leaves the holder's views unchanged.
        if (notifyEnabled || expanded) {
            notifyEnabled = false
            if (expanded) {
                expanded = false
            }
            // idx is the index of the first itemTypes entry holding this type, and position - idx
            // picks the kind; with that entry at 4, position 5 gives kind 1.
            val idx = adapter.itemTypes.indexOfValue(holder.itemViewType)
            val kind = kindsByType[holder.itemViewType].kindList[position - idx]
            // Each row shows one kind's name, and its nested adapter gets the kind's expand state
            // and its itemDatas.
            holder.itemView!!.findViewById<TextView>(R.id.spec_name).text = kind.itemName
            (holder.itemView!!.findViewById<RecyclerView>(R.id.product_spec_goods_rv).adapter as
                    TicketSpecificationAdapter)
                .updateSpecList(
                    kind.isExpand,
                    true,
                    kind.itemDatas
                )
        }
    }

}
