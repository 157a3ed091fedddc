/*
 * Lists the goods of the selected ticket type, but only while that type is expanded. setTicketType
 * and toggleExpand both rebuild goodsList from the type's itemDatas and refresh the whole list, so
 * a null or collapsed type leaves it empty. Each goods item keeps its TicketCardView in holderMap
 * across binds.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.ticketDetailMvp.view.recommend.TicketCardView

class TicketGoodsAdapter(
    private val context: Context,
    private val bookListener: View.OnClickListener,
    private val detailListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    private var selectedType: TicketTypeVo? = null
    private val goodsList = ArrayList<TicketTypeVo>()
    /**
     * One card per goods item, reused whenever the same item is bound again; lookup depends on
     * TicketTypeVo equality and hashing.
     */
    private val holderMap = HashMap<TicketTypeVo, TicketCardView>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns a SimpleHolder.
        bindHolder(holder as SimpleHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createHolder(group, i)
    }

    /**
     * 设置票型
     */
    fun setTicketType(selectedType: TicketTypeVo?) {
        this.selectedType = selectedType
        goodsList.clear()
        var data: TicketTypeVo? = null
        // If the type is null or collapsed, the list stays empty after the clear.
        if (selectedType?.isExpand == true) {
            data = selectedType
        }
        data?.let {
            goodsList.addAll(it.itemDatas)
        }
        notifyDataSetChanged()
    }

    fun toggleExpand(): Boolean {
        // isExpand is flipped on the selected object itself; the method returns the new state, or
        // false when no type is selected.
        val data = selectedType?.apply {
            isExpand = !isExpand
            goodsList.clear()
            var data: TicketTypeVo? = null
            if (isExpand) data = this
            data?.let {
                goodsList.addAll(it.itemDatas)
            }
            notifyDataSetChanged()
        }
        return data?.isExpand ?: false
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    fun createHolder(parent: ViewGroup, i: Int): SimpleHolder {
        // Every position uses the same layout, and the view type is ignored.
        return SimpleHolder(context, R.layout.ticket_detail_recommend_goods, parent)
    }

    fun bindHolder(holder: SimpleHolder, i: Int) {
        // The card is created the first time an item is bound.
        if (holderMap[goodsList[i]] == null) {
            holderMap[goodsList[i]] = TicketCardView(bookListener, detailListener)
        }
        holderMap[goodsList[i]]?.let {
            // bindTicket gives the card the row view, the type and the goods item before the other
            // bind calls, which take no arguments.
            it.bindTicket(holder.itemView, selectedType, goodsList[i])
            it.bindGoodsInfo()
            it.bindMarketPrice()
            it.bindPrice()
            it.bindLabels()
            it.bindPassLimit()
            it.bindTags()
        }
    }
}
