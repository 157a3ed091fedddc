/*
 * Adapter for the outer list of ticket specs, where each row holds its own nested goods
 * RecyclerView. updateSpecList copies the specs, may expand the first one, fills in each spec's
 * minimum price, then refreshes the whole list. createSpecHolder builds a nested list, adapter and
 * divider once per holder. bindSpecHolder then only pushes the spec into that adapter, sets the
 * header, price and fold icon, and attaches a FoldClickListener that toggles the nested list.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketTypeVo

class TicketSpecificateAdapter(
    private val context: Context,
    private val ticketType: Int,
    private val bookListener: View.OnClickListener,
    private val detailListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the same TicketTypeVo objects as the list passed in, so price and expand flags written
     * on those items are what binding reads.
     */
    private val specList = ArrayList<TicketTypeVo>()
    private var expandAll = false

    /**
     * 更新规格列表数据
     */
    fun updateSpecList(isExpendAll: Boolean,
                       isExpendDefaultFirst:Boolean,
                       specData:List<TicketTypeVo>,
                       isForce:Boolean = false ){
        expandAll = isExpendAll
        // The comparison is element-wise list equality. Identical content skips the copy and price
        // recalculation unless isForce is true.
        if(specList != specData || isForce){
            specList.clear()
            specList.addAll(specData)
            if(isExpendDefaultFirst){
                // The first spec becomes expanded when isExpendAll is true and otherwise keeps its
                // current flag; an expanded first spec is never collapsed here.
                specData[0].isExpand = isExpendAll || specData[0].isExpand
            }
            // 更新最低售卖价格
            specData.forEach { specItem ->
                updateMinSellPrice(specItem)
            }
        }
        // Runs even when the data was unchanged, so every row rebinds with the current flags.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSpecHolder(holder as SimpleHolder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSpecHolder(parent,viewType)
    }

    override fun getItemCount(): Int {
        return specList.size
    }

    fun createSpecHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        val view =LayoutInflater.from(context).inflate(R.layout.spec_item,parent,false)
        // Gives nested rows full width and content height.
        val layoutManager = object : LinearLayoutManager(context){
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        view.findViewById<RecyclerView>(R.id.goods_layout).layoutManager = layoutManager
        // Turning off nested scrolling leaves scrolling to the outer list.
        view.findViewById<RecyclerView>(R.id.goods_layout).isNestedScrollingEnabled = false
        val goodsAdapter = TicketGoodsAdapter(context, bookListener, detailListener)
        view.findViewById<RecyclerView>(R.id.goods_layout).adapter = goodsAdapter
        view.findViewById<RecyclerView>(R.id.goods_layout).addItemDecoration(SpecDividerDecoration())
        return SimpleHolder(view)
    }

    fun bindSpecHolder(holder: SimpleHolder, position: Int) {
        val rootView = holder.itemView
        val spec = specList[position]
        // 多个规格时，才显示出来
        rootView.findViewById<Group>(R.id.spec_group).visibility = if (itemCount <= 1) View.GONE else View.VISIBLE
        rootView.findViewById<TextView>(R.id.category_view).text = spec.itemName
        bindSellPrice(spec,rootView)
        val goodsLayout = rootView.findViewById<RecyclerView>(R.id.goods_layout)
        val goodsAdapter = goodsLayout.adapter as TicketGoodsAdapter
        // Hands the spec to the holder's own goods adapter; the nested list itself is reused from
        // createSpecHolder.
        goodsAdapter.setTicketType(spec)
        rootView.findViewById<ImageView>(R.id.fold_view).setImageResource(
            if (spec.isExpand)
                R.drawable.folded
            else
                R.drawable.unfolded)
        // A new listener is attached on every bind, so it always targets this holder's current
        // adapter and view.
        rootView.findViewById<Space>(R.id.spec_space).setOnClickListener(
        FoldClickListener(goodsAdapter,rootView))
    }

    /**
     * 价格绑定
     */
    private fun bindSellPrice(spec: TicketTypeVo, rootView: View){
        // Cleared first because holders are recycled, so an early return must not leave a previous
        // spec's price showing.
        rootView.findViewById<TextView>(R.id.sell_price).text = ""
        // Specs are shown with no price when ticketType is 7.
        if (ticketType == 7) {
            return
        }
        if (TextUtils.isEmpty(spec.minSellPrice)) {
            return
        }
        val spanStr = SpannableStringBuilder()
        // For minSellPrice "88" the text is "¥88起", length 4: "¥" occupies [0,1), "88" [1,3) and
        // "起" [3,4).
        spanStr.append("¥").append(spec.minSellPrice)
            .append("起")
        val sizeSpan = AbsoluteSizeSpan(12, true)
        val colorSpan = TextAppearanceSpan(context, R.style.style_20_FF5A68_bold)
        val descColorSpan = TextAppearanceSpan(context, R.style.style_12_777777)
        spanStr.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(
            colorSpan,
            1,
            spanStr.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(
            descColorSpan,
            spanStr.length - 1,
            spanStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        rootView.findViewById<TextView>(R.id.sell_price).text = spanStr
    }

    /**
     * 更新最低售卖价格
     */
    private fun updateMinSellPrice(specItem: TicketTypeVo) {
        // With no tickets, minSellPrice keeps whatever value it already had.
        if (specItem.itemDatas == null || specItem.itemDatas.isEmpty()) {
            return
        }
        // Each ticket's candidate is the lower of sellPrice and displayPrice. An unparsable
        // price counts as Double.MAX_VALUE, and a ticket with neither is skipped. For sell
        // "88" and display "100" the candidate is 88.0.
        val minPrice = specItem.itemDatas.map { ticketInfo ->
            kotlin.math.min(parseDoubleOrDefault(ticketInfo.sellPrice, Double.MAX_VALUE),
                parseDoubleOrDefault(ticketInfo.displayPrice,Double.MAX_VALUE))
        }.filter { it < Double.MAX_VALUE }.minOrNull()
        // With no priced ticket minOrNull is null and minSellPrice stays as it was.
        minPrice?.let{
            // The Double's string form (e.g. "88.0") is passed through StringUtils.formatPrice
            // before being stored.
            specItem.minSellPrice= StringUtils.formatPrice(it.toString())
        }
    }

    /**
     * 字符转换成Double，转换失败则用defaultValue值
     */
    private fun parseDoubleOrDefault(priceString: String?, defaultValue: Double): Double {
        var price = defaultValue
        // A null or empty string, or one that fails to parse, yields defaultValue. The parse
        // exception is swallowed.
        if (!TextUtils.isEmpty(priceString)) {
            try {
                price = priceString!!.toDouble()
            } catch (e: Exception) {
            }
        }
        return price
    }
}
