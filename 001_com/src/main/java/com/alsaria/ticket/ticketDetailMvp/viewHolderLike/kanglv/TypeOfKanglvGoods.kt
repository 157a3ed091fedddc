/*
 * Shows a product's ticket goods as one row of the outer chained list, with that row holding its
 * own nested vertical list of goods. loadGoods flattens the supplier response into ticketList,
 * which the nested GoodsAdapter reads by reference, so later reloads only need a refresh in
 * bindViewHolder. productVo must be assigned before any row binds or is clicked, because names and
 * booking extras read it. Each goods row shows a name, a styled price and a button that opens
 * TicketBookActivity with the chosen goods in a "bundle" extra.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike.kanglv

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.TicketBookActivity
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketTypeVo

class TypeOfKanglvGoods : AdapterChainNode() {
    /**
     * Lateinit: reading it in bindName or bindClick before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productVo: ClientTicketProductVo
    var losc = false
    /**
     * Kept only as the last response passed to loadGoods; the list UI reads ticketList instead.
     */
    private var suppGoodsResponse: ClientSuppGoodsVoResponse? = null
    /**
     * Same instance is handed to GoodsAdapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private val ticketList = ArrayList<TicketTypeVo>()

    init {
        // Adds view type 28 to this node's types.
        types.add(28)
    }

    /**
     * Clearing first means repeated loads replace the goods instead of appending; a null response
     * or null itemDatas at any level leaves the list empty.
     */
    fun loadGoods(suppGoodsResponse: ClientSuppGoodsVoResponse?) {
        this.suppGoodsResponse = suppGoodsResponse
        ticketList.clear()
        // Two nested itemDatas levels are flattened, so every TicketTypeVo under every group ends
        // up in one flat list in encounter order.
        suppGoodsResponse?.simpleTicketGoodsList?.forEach {
            it.itemDatas?.forEach {
                it.itemDatas?.forEach {
                    ticketList.add(it)
                }
            }
        }
        notifyDataChange(ticketList)
    }

    override fun getItemOffsets2(outRect: Rect, itemPosition: Int, adapterPosition: Int) {
        outRect.top = DisplayUtils.dpToPx(10)
    }

    /**
     * Claims at most one outer position, since all goods render inside a single nested
     * RecyclerView; for example startPosition 5 with goods maps 5 to chainIndex and returns 6,
     * while an empty list returns 5 and adds no row.
     */
    override fun resolveItemType(startPosition: Int, chainIndex: Int): Int {
        var pos = startPosition
        if (ticketList.isNotEmpty()) {
            adapter.itemTypes.put(pos++, chainIndex)
        }
        return pos
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SimpleHolder? {
        val recyclerView = RecyclerView(context)
        // Overriding default params makes each goods row fill the width and wrap its height.
        recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // Disabled so the inner list does not scroll on its own inside the outer list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = GoodsAdapter(context, ticketList)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val paint = Paint().apply {
                color = Color.parseColor("#E4E4E4")
            }

            // Draws a divider along the top edge of each visible child, inset 15dp from the left
            // and from the child's right edge.
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val left = DisplayUtils.dpToPx(15).toFloat()
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    c.drawLine(
                        left,
                        child.top.toFloat(),
                        child.width - left,
                        child.top.toFloat(),
                        paint
                    )
                }
            }
        })
        return SimpleHolder(recyclerView)
    }

    /**
     * The nested GoodsAdapter reads ticketList directly, so binding only tells it to refresh.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, pos: Int) {
        (holder.itemView as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }

    inner class GoodsAdapter(
        private val context: Context,
        private val goodsList: List<TicketTypeVo>
    ) :
        RecyclerView.Adapter<SimpleHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.kanglv_goods_item, parent)
        }

        override fun getItemCount(): Int {
            return goodsList.size
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            val itemView = holder.itemView
            bindName(goodsList[position], itemView.findViewById(R.id.goods_name))
            bindPrice(goodsList[position], itemView.findViewById(R.id.sell_price))
            bindClick(goodsList[position], itemView.findViewById(R.id.ticket_book))
        }


        /**
         * A non-empty product subtitle replaces the goods name on every row; only when it is empty
         * does each row show its own goodsName.
         */
        private fun bindName(ticketTypeVo: TicketTypeVo, name: TextView) {
            name.text =
                if (StringUtils.isEmpty(productVo.subtitle)) ticketTypeVo.goodsName else productVo.subtitle
        }

        private fun bindPrice(ticketTypeVo: TicketTypeVo, price: TextView) {
            // Writes "0" back into the bean itself, so the default persists after this bind.
            if (TextUtils.isEmpty(ticketTypeVo.sellPrice)) ticketTypeVo.sellPrice = "0"
            val builder = SpannableStringBuilder("¥" + ticketTypeVo.sellPrice)
            val ss1 = TextAppearanceSpan(context, R.style.style_12_ff6600)
            val ss2 = TextAppearanceSpan(context, R.style.style_20_ff6600_bold)
            // The "¥" sign at index 0 gets the 12 style and the digits from index 1 to the end get
            // the bold 20 style; for "¥128" that is spans 0..1 and 1..4.
            builder.setSpan(ss1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ss2, 1, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            price.text = builder
        }

        private fun bindClick(ticketType: TicketTypeVo, ticket_book: View) {
            ticket_book.setOnClickListener {
                context.startActivity(Intent(context, TicketBookActivity::class.java).apply {
                    val bundle = Bundle()
                    bundle.putString("productId", productVo.productId)
                    bundle.putString("productId", ticketType.productId)
                    // Wrapped in a single-element ArrayList so it can go into the bundle with
                    // putSerializable.
                    val goodsId = ArrayList<String>()
                    goodsId.add(ticketType.suppGoodsId)
                    bundle.putSerializable("goodsId", goodsId)
                    bundle.putString("bizCategoryId", productVo.bizCategoryId)
                    bundle.putString("clientGoodsType", ticketType.clientGoodType)
                    bundle.putString("productName", productVo.productName)
                    // True whenever payTarget is anything other than "PAY", including null.
                    bundle.putBoolean("payTarget", "PAY" != ticketType.payTarget)
                    bundle.putBoolean("is_losc", losc)
                    putExtra("bundle", bundle)
                })
            }
        }
    }

}
