/*
 * Shows the goods of every ticket type in types2 as one outer row that holds a nested list of
 * cards. resolveItemType rebuilds two maps keyed by inner position, typeByPosition and
 * goodsByPosition, and claims a single outer position when types2 is set; the inner GoodsAdapter
 * reads both maps to size and bind its cards. needsRefresh is raised by each resolve and cleared
 * by createViewHolder or the next bind, so bindViewHolder reloads the inner list at most once per
 * resolve. Each card is filled by TicketCardView from its type, its goods item and both listeners.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.ticketDetailMvp.view.recommend.TicketCardView

class TicketGoodsLike : AdapterChainNode() {

    /**
     * Source ticket types; while null, resolveItemType claims no position and the inner list stays
     * empty.
     */
    private var types2: List<TicketTypeVo>? = null
    private var needsRefresh = false
    /**
     * When true, each type shows at most its first three itemDatas, whatever its itemEnName.
     */
    private var collapsed = false
    private var bookListener: View.OnClickListener? = null
    private var detailListener: View.OnClickListener? = null

    /**
     * Both maps share keys 0 to n-1 in flattened order, so key i in each describes the same card.
     */
    private val typeByPosition = SparseArray<TicketTypeVo>()
    private val goodsByPosition = SparseArray<TicketTypeVo>()

    init {
        types.add(3)
    }

    override fun getItemOffsets2(outRect: Rect, startPosition: Int, count: Int) {
        outRect.top = DisplayUtils.dp2px(10)
    }

    // Flattens the goods of all types into the inner list; the whole list takes a single row
    override fun resolveItemType(startPosition: Int, itemType: Int): Int {
        var pos = startPosition
        // Cleared first so entries from an earlier resolve never outlast the new count.
        typeByPosition.clear()
        goodsByPosition.clear()
        // Marks the inner list as stale so the next bind reloads it.
        needsRefresh = true
        var index = 0
        types2?.forEach { type ->
            val goods = if (collapsed && type.itemDatas.size > 3) {
                type.itemDatas.subList(0, 3)
            } else {
                when (type.itemEnName) {
                    "singleTicket" -> {      // 门票区
                        // Gathers goods from every spec of every branch; null branches and null
                        // spec lists add nothing.
                        val list = mutableListOf<TicketTypeVo>()
                        type.productBranchList?.forEach {
                            it?.ticketGoodsSpecList?.forEach {
                                list.addAll( it.ticketGoodsVoList)
                            }
                        }
                        list
                    }
                    "combTicket" -> {        // 套票区
                        type.ticketCombGoodsVoList
                    }
                    else -> {
                        type.itemDatas
                    }
                }
            }
            // A null goods list adds no cards for that type, and the index keeps counting across
            // types.
            goods?.forEach {
                typeByPosition.put(index, type)
                goodsByPosition.put(index, it)
                index += 1
            }
        }
        // The whole flattened list takes one outer position, even when it holds no goods.
        if (types2 != null) {
            adapter.itemTypes.put(pos, itemType)
            pos += 1
        }
        return pos
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // A new GoodsAdapter reads the current maps on its first layout, so the first bind can
        // skip the reload.
        needsRefresh = false
        val rv = RecyclerView(context)
        // Default params are overridden so the cards fill the width and wrap their height.
        rv.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        rv.isNestedScrollingEnabled = false
        rv.adapter = GoodsAdapter(context)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val paint = Paint()        // 线画笔

            init {
                paint.color = Color.parseColor("#E4E4E4")
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                for (i in 1 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    val l = DisplayUtils.dp2px(15).toFloat()
                    val r = child.width - DisplayUtils.dp2px(15).toFloat()
                    c.drawLine(l, child.top.toFloat(), r, child.top.toFloat(), paint)
                }
            }

        })
        return SimpleHolder(rv)
    }

    override fun bindViewHolder(
        context: Context,
        holder: SimpleHolder,
        position: Int
    ) {
        // Reloads the inner list only after a resolve; later binds return at once.
        if (!needsRefresh) {
            return
        }
        needsRefresh = false

        val rv = holder.itemView as RecyclerView
        val ad = rv.adapter as GoodsAdapter
        ad.notifyDataSetChanged()
    }

    private inner class GoodsAdapter(private val context: Context)
        : RecyclerView.Adapter<SimpleHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SimpleHolder {
            return SimpleHolder(context, R.layout.ticket_detail_recommend_goods, parent).apply {
                itemView.setBackgroundColor(Color.WHITE)
            }
        }

        /**
         * Equals the number of flattened goods built by the last resolve.
         */
        override fun getItemCount(): Int {
            return goodsByPosition.size()
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            val mType = typeByPosition[position]
            val mGoods = goodsByPosition[position]
            // A new TicketCardView is built on each bind and every binder runs on it;
            // typeByPosition supplies the type that owns the goods item.
            val card = TicketCardView(holder.itemView, mType, mGoods, bookListener, detailListener)
            card.bindGoodsInfo()
            card.bindMarketPrice()
            card.bindPrice()
            card.bindLabels()
            card.bindPassLimit()
            card.bindTags()
        }
    }

}
