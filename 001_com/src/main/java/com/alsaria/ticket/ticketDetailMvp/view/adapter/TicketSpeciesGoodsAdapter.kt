/*
 * Holds the goods shown inside one spec row. It keeps a displayed list, rebuilt from either one
 * selected spec or a whole spec list, plus a separate goodsList that supplies the matching entry
 * for each position. setGoodsList and setAllExpanded only store values, while setSpecList,
 * setSelectedSpec and toggleExpanded rebuild the displayed list and notify, so the flags must be
 * set before those calls. Binding reuses one TicketCardView per goods object.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketGoodsSpecVO
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.ticketDetailMvp.view.recommend.TicketCardView
import java.util.ArrayList
import java.util.HashMap

class TicketSpeciesGoodsAdapter(private val context: Context,private val bookListener: View.OnClickListener, private val detailListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var goodsList: List<TicketTypeVo>? = null
    private var allExpanded: Boolean = false
    private var specList: List<ClientTicketGoodsSpecVO>? = null
    private var selectedSpec: ClientTicketGoodsSpecVO? = null
    private val displayedGoods = ArrayList<TicketTypeVo>()
    /**
     * Caches card views keyed by goods, using TicketTypeVo equals and hashCode. Entries are added
     * during binding and never removed here.
     */
    private val goodsViewHolders = HashMap<TicketTypeVo, TicketCardView>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createGoodsHolder(viewGroup, i)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindGoodsHolder(viewHolder as SimpleHolder, i)
    }

    fun setGoodsList(goodsList: List<TicketTypeVo>?) {
        this.goodsList = goodsList
    }

    /**
     * Read only by setSelectedSpec and toggleExpanded; false limits the displayed goods to the
     * first five.
     */
    fun setAllExpanded(allExpanded: Boolean) {
        this.allExpanded = allExpanded
    }

    /**
     * Lists, in order, the goods of every spec whose goods list is not empty, ignoring isExpand
     * and allExpanded. A null list empties the display.
     */
    fun setSpecList(specList: List<ClientTicketGoodsSpecVO>?) {
        this.specList = specList
        displayedGoods.clear()
        if (specList != null) {
            val expandSpecList = specList.filter { CollectionUtils.isNotEmpty(it.ticketGoodsVoList) }
            for (vo in expandSpecList) {
                displayedGoods.addAll(vo.ticketGoodsVoList)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Shows nothing for null, for a collapsed spec or for a spec without goods. Otherwise it shows
     * all goods or the first five, according to allExpanded; seven goods with allExpanded false
     * gives five items.
     */
    fun setSelectedSpec(selectedSpec: ClientTicketGoodsSpecVO?) {
        this.selectedSpec = selectedSpec
        displayedGoods.clear()
        if (selectedSpec == null) {
            notifyDataSetChanged()
            return
        }
        val expandGoods = selectedSpec.let {
            val goodsExpand = it.isExpand && CollectionUtils.isNotEmpty(it.ticketGoodsVoList)
            if (goodsExpand) it else null
        }
        expandGoods?.let {
            if (allExpanded) {
                displayedGoods.addAll(it.ticketGoodsVoList)
            } else {
                displayedGoods.addAll(it.ticketGoodsVoList.take(5))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Flips isExpand on the selected spec, rebuilds the display as setSelectedSpec does and
     * returns the new flag. Without a selected spec nothing changes and the result is false.
     */
    fun toggleExpanded(): Boolean {
        selectedSpec?.let {
            it.isExpand = !it.isExpand
            displayedGoods.clear()
            val expandGoods = it.let {
                val goodsExpand = it.isExpand && CollectionUtils.isNotEmpty(it.ticketGoodsVoList)
                if (goodsExpand) it else null
            }
            expandGoods?.let { spec ->
                if (allExpanded) {
                    displayedGoods.addAll(spec.ticketGoodsVoList)
                } else {
                    displayedGoods.addAll(spec.ticketGoodsVoList.take(5))
                }
            }
            notifyDataSetChanged()
            return it.isExpand
        }
        return false
    }

    override fun getItemCount(): Int {
        return displayedGoods.size
    }

    private fun createGoodsHolder(viewGroup: ViewGroup, i: Int): SimpleHolder {
        val innerHolder = SimpleHolder(context, R.layout.ticket_detail_recommend_goods, viewGroup)
        return innerHolder
    }

    private fun bindGoodsHolder(viewHolder: SimpleHolder, i: Int) {
        // A card view is created once per goods object and reused for later positions or item
        // views bound to equal goods.
        if (goodsViewHolders[displayedGoods[i]] == null) {
            goodsViewHolders[displayedGoods[i]] = TicketCardView(bookListener,detailListener)

        }
        val holder = goodsViewHolders[displayedGoods[i]]

        // goodsList!! throws when no goods list was set, and goodsList[i] must exist for every
        // displayed position. The bind steps then run in this fixed order.
        holder?.bindTicket(viewHolder.itemView, goodsList!![i], displayedGoods[i])
        holder?.bindGoodsInfo()
        holder?.bindMarketPrice()
        holder?.bindPrice()
        holder?.bindLabels()
        holder?.bindPassLimit()
        holder?.bindTags()
    }

}
