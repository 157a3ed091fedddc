/*
 * Shows each ticket type as a card with its name, a "from" price and a nested goods list that can
 * be folded. updateSpecList copies the types into mSpecList, stores each type's lowest price in
 * minSellPrice and refreshes the list, and showMinPrice later reads that price during binding.
 * createSpecHolder gives every card its own TicketGoodsAdapter and divider decoration once. Each
 * bind passes the card's TicketTypeVo to that adapter and sets a FoldToggleListener, so fold state
 * lives on TicketTypeVo.isExpand and in the goods adapter, and the fold icon follows it.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketTypeVo
import kotlinx.android.synthetic.main.spec_item.view.*
import kotlin.math.min

class TicketSpecificationAdapter(private val context: Context, private val viewType: Int,
                                 private val bookListener: View.OnClickListener,
                                 private val detailListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mSpecList = arrayListOf<TicketTypeVo>()
    private var mIsFolded = false

    /**
     * The lists are compared element by element with ArrayList.equals, so an equal list skips
     * copying and price work unless forceUpdate is set; notifyDataSetChanged still runs every
     * time. With needControlCurrentFolded true the list must hold at least one item, since
     * specList[0] is read.
     */
    fun updateSpecList(isFolded: Boolean, needControlCurrentFolded: Boolean, specList: List<TicketTypeVo>, forceUpdate: Boolean = false) {
        mIsFolded = isFolded
        if (mSpecList != specList || forceUpdate) {
            mSpecList.clear()
            mSpecList.addAll(specList)
            // addAll keeps the same objects, so this also changes mSpecList[0]: isFolded true
            // forces the first type expanded, false leaves its isExpand as it was.
            if (needControlCurrentFolded) specList[0].isExpand = isFolded || specList[0].isExpand
            for (vo in mSpecList) {
                computeMinSellPrice(vo)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Takes the lower of sellPrice and displayPrice per item, then the lowest over all items:
     * items ("120", "98") and ("80", none) give 98 and 80, so formatPrice receives "80.0". With no
     * items or no parseable price, minSellPrice keeps its previous value.
     */
    private fun computeMinSellPrice(vo: TicketTypeVo) {
        val itemDatas = vo.itemDatas
        if (itemDatas == null || itemDatas.isEmpty()) return
        val priceList = arrayListOf<Double>()
        for (itemData in itemDatas) {
            val y = parsePrice(itemData.sellPrice, Double.MAX_VALUE)
            // A missing displayPrice defaults to Double.MAX_VALUE, so it never undercuts
            // sellPrice. A missing sellPrice does the same, and an item with neither is skipped.
            val x = parsePrice(itemData.displayPrice, Double.MAX_VALUE)
            val p = min(y, x)
            if (p < Double.MAX_VALUE) priceList.add(p)
        }
        val min = priceList.minOrNull()
        if (min != null) {
            vo.minSellPrice = StringUtils.formatPrice(min.toString())
        }
    }

    private fun parsePrice(price: String?, defaultPrice: Double): Double {
        var y = defaultPrice
        if (!TextUtils.isEmpty(price)) {
            try {
                y = price!!.toDouble()
            } catch (e: Exception) {
                //no op
            }
        }
        return y
    }

    override fun getItemCount() = mSpecList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindSpecHolder(holder as SimpleHolder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createSpecHolder(parent, viewType)

    fun createSpecHolder(parent: ViewGroup, viewType: Int) : SimpleHolder {
        // Runs only when RecyclerView needs a new card, so the goods adapter and decoration are
        // built once per holder and reused on every rebind.
        val holder = SimpleHolder(context, R.layout.spec_item, parent)
        with(holder.itemView) {
            with(goods_layout) {
                layoutManager = LinearLayoutManager(this@TicketSpecificationAdapter.context)
                isNestedScrollingEnabled = false
                val goodsAdapter = TicketGoodsAdapter(this@TicketSpecificationAdapter.context, bookListener, detailListener)
                adapter = goodsAdapter
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    private val paint = Paint().apply { color = Color.parseColor("#E4E4E4") }
                    // Draws a divider at the top of every visible child except the first, from
                    // 15dp to width minus 15dp; the Paint keeps stroke width 0, which draws a
                    // one-pixel hairline.
                    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                        for (i in 1 until parent.childCount) {
                            if (i > parent.childCount - 1) {
                                return
                            }
                            val childAt = parent.getChildAt(i)
                            val margin = DisplayUtils.dpToPx(15).toFloat()
                            c.drawLine(if (i == 0) 0f else margin, childAt.top.toFloat(), if (i == 0) childAt.width.toFloat() else childAt.width - margin, childAt.top.toFloat(), paint)

                        }
                    }
                })
            }
        }
        return holder
    }

    fun bindSpecHolder(holder: SimpleHolder, position: Int) {
        with(holder.itemView) {
            val item = mSpecList[position]
            //显示品类
            if (itemCount <= 1) {
                spec_group.visibility = View.GONE
                setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                spec_group.visibility = View.VISIBLE
                setBackgroundColor(Color.parseColor("#FBFBFB"))
            }

            category_view.text = item.itemName
            //显示价格
            showMinPrice(item, this)
            // 商品列表
            val goodsAdapter = goods_layout.adapter as TicketGoodsAdapter
            // The cast holds because createSpecHolder always installs a TicketGoodsAdapter; the
            // reused adapter is handed this position's type.
            goodsAdapter.setTicketType(item)
            fold_view.setImageResource(if (item.isExpand) R.drawable.spec_folded else R.drawable.spec_unfolded)
            // A new listener on each bind ties the click to this holder's adapter and views, not
            // those of an earlier position.
            spec_space.setOnClickListener(FoldToggleListener(goodsAdapter, this))
        }
    }

    /**
     * Lets the goods adapter flip its own state and uses the Boolean it returns for the icon,
     * mapped as in bind: expanded shows spec_folded.
     */
    private class FoldToggleListener(val goodsAdapter: TicketGoodsAdapter,
                                     private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            val expand = goodsAdapter.toggleExpand()
            with(itemView.fold_view) {
                setImageResource(if (expand) R.drawable.spec_folded else R.drawable.spec_unfolded)
            }
        }
    }

    /**
     * Builds "¥80起": the ¥ at 0..1 is 12sp, the digits at 1..3 use the bold price style, and 起 at
     * 3..4 the small style. When minSellPrice is empty, sell_price is cleared.
     */
    private fun showMinPrice(item: TicketTypeVo, view: View) {
        // The else branch clears text left from a recycled holder. The middle span runs from 1 to
        // length-1 whatever the digit count, so "¥1280起" is bold on 1..5.
        if (!TextUtils.isEmpty(item.minSellPrice)) {
            val priceColor = TextAppearanceSpan(context, R.style.style_20_FF5A68_bold)
            val cnyTextSize = AbsoluteSizeSpan(12, true)
            val startText = TextAppearanceSpan(context, R.style.style_12_ff5a68)
            val ssb = SpannableStringBuilder()
            ssb.append("¥").append(item.minSellPrice).append("起")
            ssb.setSpan(cnyTextSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(priceColor, 1, ssb.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(startText, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.sell_price.text = ssb
        } else {
            view.sell_price.text = ""
        }
    }
}
