package com.alsaria.route.ns.detail.hotelScene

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
import com.alsaria.route.ns.detail.base.holderLike.TabIndicatorSection
import com.alsaria.route.ns.detail.base.holderLike.TypeOfRefundNotice
import com.alsaria.route.ns.detail.hotelScene.holderLike.CustomizedBookItem
import com.alsaria.route.ns.detail.hotelScene.holderLike.HotelGoodsHolderItem
import com.alsaria.route.ns.detail.hotelScene.holderLike.TravelDateItem

/**
 * Holders for the detail list, one per view type from 0 to 11. The getters fetch them by that
 * number.
 */
class HolderChain : NsRouteTypeConst() {

    private val holdersByType: SparseArray<AdapterChainNode> = SparseArray()

    /**
     * Each getter below casts whatever is stored under its number to one class. If a holder's
     * number changes here without its getter, that cast throws.
     */
    init {
        holders.add(DetailBannerItem(0))
        holders.add(PresaleProductHolder(1, false))
        holders.add(NsBottomInfoItem(2, false))
        holders.add(TravelDateItem(3))
        holders.add(HotelGoodsHolderItem(4))
        holders.add(TabIndicatorSection(5))
        holders.add(ProductFeatureHolder(6))
        holders.add(CostInfoHolder(7))
        holders.add(TypeOfRefundNotice(8))
        holders.add(BeforeTravelSection(9))
        holders.add(RecommendSection(10))
        holders.add(CustomizedBookItem(11))

        // index every holder by each view type it handles
        holders.forEach { item ->
            item.types.forEach {
                holdersByType.put(it, item)
            }
        }
    }

    /**
     * Must match the number of distinct view types registered above, 0 through 11.
     */
    override fun getTypeCount(): Int = 12

    fun getBannerHolder(): DetailBannerItem {
        return holdersByType.get(0) as DetailBannerItem
    }

    fun getTopInfoHolder(): PresaleProductHolder {
        return holdersByType.get(1) as PresaleProductHolder
    }

    fun getBottomInfoHolder(): NsBottomInfoItem {
        return holdersByType.get(2) as NsBottomInfoItem
    }

    fun getTravelDaysHolder(): TravelDateItem {
        return holdersByType.get(3) as TravelDateItem
    }

    fun getHsGoodsHolder(): HotelGoodsHolderItem {
        return holdersByType.get(4) as HotelGoodsHolderItem
    }

    fun getTabIndicatorHolder(): TabIndicatorSection {
        return holdersByType.get(5) as TabIndicatorSection
    }

    fun getProductFeatureHolder(): ProductFeatureHolder {
        return holdersByType.get(6) as ProductFeatureHolder
    }

    fun getBeforeTravelHolder(): BeforeTravelSection {
        return holdersByType.get(9) as BeforeTravelSection
    }

    fun getRecommendHolder(): RecommendSection {
        return holdersByType.get(10) as RecommendSection
    }

    fun getCustomizedHolder(): CustomizedBookItem {
        return holdersByType.get(11) as CustomizedBookItem
    }

    companion object
}
