/*
 * Adds one row holding a nested list of ticket types to an adapter chain, and the row appears only
 * after a non-empty list is set. setTicketTypes stores the list and notifies, resolveItemType
 * registers the row with the adapter, and createViewHolder builds a label plus an inner
 * RecyclerView fed by PintuanAdapter, with dividers drawn over its rows.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketTypeVo

class TicketTypeItem : AdapterChainNode() {

    private var ticketTypes: List<TicketTypeVo>? = null

    init {
        types.add(0)
    }

    fun setTicketTypes(ticketTypes: List<TicketTypeVo>?) {
        // Null or empty lists are ignored and any earlier list is kept, so ticketTypes never
        // becomes an empty list here.
        if (!CollectionUtils.isEmpty(ticketTypes)) {
            this.ticketTypes = ticketTypes
            notifyDataChange(ticketTypes)
        }
    }

    override fun getItemOffsets2(outRect: Rect, viewType: Int, position: Int) {
        outRect.top = DisplayUtils.dpToPx(10)
    }

    override fun resolveItemType(viewType: Int, position: Int): Int {
        var viewType = viewType
        // Example: viewType 2 at position 4 maps 2 to 4 and returns 3 once a list is set; before
        // that, 2 is returned and the adapter gets no entry.
        if (ticketTypes != null) {
            adapter.itemTypes.put(viewType, position)
            viewType++
        }
        return viewType
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder: SimpleHolder = SimpleHolder(context, R.layout.ticket_type_item2, parent)
        (holder.itemView.findViewById(R.id.type_name) as View).visibility = View.GONE
        (holder.itemView.findViewById(R.id.recom_name) as TextView).visibility = View.VISIBLE
        // The type name label stays hidden, and the recommendation label shows one drawable on
        // each side.
        holder.itemView.findViewById<TextView>(R.id.recom_name).setCompoundDrawablesWithIntrinsicBounds(R.drawable.pintuan_ic, 0, R.drawable.pintuan_text, 0)
        // Rows whose viewType equals the first entry in types get a white inner list; any other
        // type gets a light grey background.
        if (types[0] != null && viewType == types[0]) {
            holder.itemView.findViewById<RecyclerView>(R.id.spec_layout).setBackgroundColor(Color.WHITE)
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.spec_layout).setBackgroundColor(Color.parseColor("#FBFBFB"))
        }
        // Children of the inner list fill its width and wrap their height.
        holder.itemView.findViewById<RecyclerView>(R.id.spec_layout).layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // Stops the inner list from taking part in nested scrolling with the outer list.
        holder.itemView.findViewById<RecyclerView>(R.id.spec_layout).isNestedScrollingEnabled = false
        // ticketTypes!! depends on the row being registered only after a list was set. The adapter
        // keeps the list passed here, so a later setTicketTypes changes only this node's field.
        holder.itemView.findViewById<RecyclerView>(R.id.spec_layout).adapter = PintuanAdapter(context, ticketTypes!!)
        holder.itemView.findViewById<RecyclerView>(R.id.spec_layout).addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val dividerPaint: Paint

            init {
                dividerPaint = Paint()
                dividerPaint.color = Color.parseColor("#E4E4E4")
            }

            // Draws a divider line along the top of each child, inset on both sides
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val count = parent.childCount
                for (i in 0 until count) {
                    val view = parent.getChildAt(i)
                    val padding = DisplayUtils.dpToPx(15).toFloat()
                    // onDrawOver paints after the children, so each line lies over the child's top
                    // edge. With 15dp at 45px and a 360px-wide child, the line runs from x=45 to
                    // x=315.
                    c.drawLine(padding, view.top.toFloat(), view.width - padding, view.top.toFloat(), dividerPaint)
                }
            }
        })
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, viewType: Int) {
    }
}
