/*
 * Creates one instance of each detail-page chain node and indexes them by every view type they
 * register, so callers can reach a specific node through its typed accessor. The list keeps
 * construction order and getTypes returns it as is, while typeMap serves the lookups.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.util.SparseArray
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.kanglv.TypeOfKanglvGoods
import com.alsaria.ticket.ticketDetailMvp.viewHolderLike.kanglv.TypeOfPicTxt

class TicketDetailTypeProvider {

    companion object

    private val typeMap = SparseArray<AdapterChainNode>()

    private val types: ArrayList<AdapterChainNode> = arrayListOf<AdapterChainNode>().apply {
        add(TicketTypeItem())
        add(TicketGoodsLike())
        add(TicketTypeGroupLike())
        add(AdType())
        add(TicketSpecDelegate())
        add(CombGoodsLike())
        add(SpecKindLike())
        add(TicketKindItem())
        add(TicketCommentSection())
        add(TypeOfTicketHotel())
        add(TypeOfRecommend())
        add(TrafficRecommendLike())
        add(FooterType())
        add(TypeOfKanglvGoods())
        add(TypeOfPicTxt())
    }

    /**
     * Runs after both properties are initialized, since Kotlin runs initializers and init blocks
     * in declaration order. If two nodes registered the same type, the later node in the list
     * would replace the earlier one.
     */
    init {
        types.forEach {
            for (type in it.types) {
                typeMap.put(type, it)
            }
        }
    }

    fun getTypes() = types

    /**
     * Each accessor looks up a fixed type number and returns the same instance held in types. An
     * unregistered number gives null, and the cast to a non-null type then throws.
     */
    fun ticketTypeItem() = this.typeMap[0] as TicketTypeItem

    fun ticketTypeGroupLike() = this.typeMap[1] as TicketTypeGroupLike

    fun adType() = this.typeMap[2] as AdType

    fun ticketSpecDelegate() = this.typeMap[5] as TicketSpecDelegate

    fun combGoodsLike() = this.typeMap[6] as CombGoodsLike

    fun specKindLike() = this.typeMap[20] as SpecKindLike

    fun ticketKindItem() = this.typeMap[21] as TicketKindItem

    fun ticketCommentSection() = this.typeMap[22] as TicketCommentSection

    fun ticketHotel() = this.typeMap[24] as TypeOfTicketHotel

    fun recommend() = this.typeMap[25] as TypeOfRecommend

    fun trafficRecommendLike() = this.typeMap[26] as TrafficRecommendLike

    fun footerType() = this.typeMap[27] as FooterType

    fun kanglvGoods() = this.typeMap[28] as TypeOfKanglvGoods

    // 图文描述
    fun picTxt() = this.typeMap[29] as TypeOfPicTxt
}
