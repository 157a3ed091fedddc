/*
 * Builds the hotel-package detail list from fifteen section nodes, each made with one of the type
 * constants below and added to the chain's list in this order. After they are added, each node's
 * declared types are indexed in a SparseArray, and the typed getters look up that index. Each
 * getter casts the node it finds to a fixed class, so a constant must keep mapping to that class.
 * getTypeCount returns a fixed 15, which matches the constants 0 to 14.
 */
package com.alsaria.route.ns.detail.hotelPackage

import android.util.SparseArray
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.route.ns.base.NsRouteTypeConst
import com.alsaria.route.ns.detail.base.holderLike.BeforeTravelSection
import com.alsaria.route.ns.detail.base.holderLike.CostInfoHolder
import com.alsaria.route.ns.detail.base.holderLike.DetailBannerItem
import com.alsaria.route.ns.detail.base.holderLike.NsBottomInfoItem
import com.alsaria.route.ns.detail.base.holderLike.PresaleProductHolder
import com.alsaria.route.ns.detail.base.holderLike.ProductFeatureHolder
import com.alsaria.route.ns.detail.base.holderLike.RecommendSection
import com.alsaria.route.ns.detail.base.holderLike.ReservationInstructionsHolder
import com.alsaria.route.ns.detail.base.holderLike.TabIndicatorSection
import com.alsaria.route.ns.detail.base.holderLike.TypeOfDate
import com.alsaria.route.ns.detail.base.holderLike.TypeOfPresaleDesc
import com.alsaria.route.ns.detail.base.holderLike.TypeOfRefundNotice
import com.alsaria.route.ns.detail.hotelPackage.holderLike.HotelPackageFilterAdapter
import com.alsaria.route.ns.detail.hotelPackage.holderLike.HotelPackageSection
import com.alsaria.route.ns.detail.hotelPackage.holderLike.PresaleDateItem

class HotelPackageAdapterChain  : NsRouteTypeConst() {

    /**
     * Maps a view type to the node that declared it. If two nodes declare the same type, put keeps
     * the one added later.
     */
    private val holdersByType = SparseArray<AdapterChainNode>()

    init {

        getTypes().add(DetailBannerItem(BANNER))
        getTypes().add(PresaleProductHolder(PRODUCT_HEAD,true))
        getTypes().add(NsBottomInfoItem(BOTTOM_INFO,true))
        getTypes().add(PresaleDateItem(PRESALE_DATE))
        getTypes().add(TypeOfDate(DATE))
        getTypes().add(HotelPackageFilterAdapter(HP_FILTER))
        // HotelPackageSection receives the chain itself, so it can reach the other nodes.
        getTypes().add(HotelPackageSection(HP_GOODS, this))
        getTypes().add(TabIndicatorSection(TAB_INDICATOR))
        getTypes().add(TypeOfPresaleDesc(PRESALE_DESC))
        getTypes().add(ProductFeatureHolder(PRODUCT_FEATURE))
        getTypes().add(CostInfoHolder(COST_INFO))
        // The CostInfoHolder and TypeOfRefundNotice nodes have no typed getter below; they can be
        // reached only through the list or the map.
        getTypes().add(TypeOfRefundNotice(REFUND_NOTICE))
        getTypes().add(BeforeTravelSection(BOOKING_INSTRUCT))
        getTypes().add(ReservationInstructionsHolder(NS_LEGAL_INFO))
        getTypes().add(RecommendSection(RECOMMEND))

        // Must run after every add above; a node added later would be missing from the index.
        for (holder in getTypes()) {
            for(type in holder.types){
                holdersByType.put(type,holder)
            }
        }
    }

    /**
     * Each getter looks up the map on every call. SparseArray.get gives null for an unknown key,
     * so the non-null cast would throw.
     */
    val bannerHolder: DetailBannerItem
        get() = holdersByType.get(BANNER) as DetailBannerItem

    val topInfoHolder: PresaleProductHolder
        get() = holdersByType.get(PRODUCT_HEAD) as PresaleProductHolder
    val bottomInfoHolder: NsBottomInfoItem
        get() = holdersByType.get(BOTTOM_INFO) as NsBottomInfoItem

    val dateHolder: TypeOfDate
        get() = holdersByType.get(DATE) as TypeOfDate

    val filterHolder : HotelPackageFilterAdapter
        get() = holdersByType.get(HP_FILTER) as HotelPackageFilterAdapter

    val hpGoodsHolder :HotelPackageSection
        get() = holdersByType.get(HP_GOODS) as HotelPackageSection

    val tabIndicatorHolder : TabIndicatorSection
        get() = holdersByType.get(TAB_INDICATOR) as TabIndicatorSection

    val productFeatureHolder : ProductFeatureHolder
        get() = holdersByType.get(PRODUCT_FEATURE) as ProductFeatureHolder

    val beforeTravelHolder : BeforeTravelSection
        get() = holdersByType.get(BOOKING_INSTRUCT) as BeforeTravelSection

    val legalInfoHolder : ReservationInstructionsHolder
        get() = holdersByType.get(NS_LEGAL_INFO) as ReservationInstructionsHolder


    val recommendHolder : RecommendSection
        get() = holdersByType.get(RECOMMEND) as RecommendSection


    val presaleDateHolder: PresaleDateItem
        get() = holdersByType.get(PRESALE_DATE) as PresaleDateItem

    val presaleDescHolder: TypeOfPresaleDesc
        get() = holdersByType.get(PRESALE_DESC) as TypeOfPresaleDesc


    /**
     * Must be changed together with the constants when a section is added or removed.
     */
    override fun getTypeCount(): Int {
        return 15
    }

    companion object {

        /**
         * These constants are both view types and map keys, numbered 0 to 14 with no gaps.
         */
        const val BANNER = 0
        const val PRODUCT_HEAD = 1
        const val BOTTOM_INFO = 2
        const val PRESALE_DATE = 3
        const val DATE = 4
        const val HP_FILTER = 5
        const val HP_GOODS = 6
        const val TAB_INDICATOR = 7
        const val PRESALE_DESC = 8
        const val PRODUCT_FEATURE = 9
        const val COST_INFO = 10
        const val REFUND_NOTICE = 11
        const val BOOKING_INSTRUCT = 12
        const val NS_LEGAL_INFO = 13
        const val RECOMMEND = 14

    }

}
