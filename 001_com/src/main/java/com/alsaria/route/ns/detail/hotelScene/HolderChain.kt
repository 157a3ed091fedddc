/*
 * Builds the fixed set of twelve section holders for the hotel-scene product detail list and
 * indexes them by view type. The init block registers each holder with the number it is
 * constructed with. It then walks every view type each holder reports and maps that type back to
 * the holder in a SparseArray. The typed getters look a holder up by that same number and cast it,
 * so they rely on each holder reporting the type it was built with.
 */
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

class HolderChain : NsRouteTypeConst() {

    /**
     * Maps a view type to the holder that handles it; if two holders report the same type, the one
     * added later wins, because put overwrites the earlier entry.
     */
    private val holdersByType: SparseArray<AdapterChainNode> = SparseArray()

    init {
        // The getters below read back these same numbers, so a holder's constructor number and its
        // getter key must change together.
        getTypes().add(DetailBannerItem(0))
        getTypes().add(PresaleProductHolder(1, false))
        getTypes().add(NsBottomInfoItem(2, false))
        getTypes().add(TravelDateItem(3))
        getTypes().add(HotelGoodsHolderItem(4))
        getTypes().add(TabIndicatorSection(5))
        getTypes().add(ProductFeatureHolder(6))
        getTypes().add(CostInfoHolder(7))
        getTypes().add(TypeOfRefundNotice(8))
        getTypes().add(BeforeTravelSection(9))
        getTypes().add(RecommendSection(10))
        getTypes().add(CustomizedBookItem(11))

        // index every holder by each view type it handles
        getTypes().forEach { item ->
            item.types.forEach {
                holdersByType.put(it, item)
            }
        }
    }

    /**
     * Must stay equal to the number of holders registered in init, currently twelve, whenever a
     * holder is added or removed.
     */
    override fun getTypeCount(): Int = 12

    val bannerHolder: DetailBannerItem get() {
        // If type 0 was never indexed, get returns null and the cast to a non-null type throws, so
        // every getter needs its number registered in init.
        return holdersByType.get(0) as DetailBannerItem
    }

    val topInfoHolder: PresaleProductHolder get() {
        return holdersByType.get(1) as PresaleProductHolder
    }

    val bottomInfoHolder: NsBottomInfoItem get() {
        return holdersByType.get(2) as NsBottomInfoItem
    }

    val travelDaysHolder: TravelDateItem get() {
        return holdersByType.get(3) as TravelDateItem
    }

    val hsGoodsHolder: HotelGoodsHolderItem get() {
        return holdersByType.get(4) as HotelGoodsHolderItem
    }

    val tabIndicatorHolder: TabIndicatorSection get() {
        return holdersByType.get(5) as TabIndicatorSection
    }

    val productFeatureHolder: ProductFeatureHolder get() {
        return holdersByType.get(6) as ProductFeatureHolder
    }

    val beforeTravelHolder: BeforeTravelSection get() {
        return holdersByType.get(9) as BeforeTravelSection
    }

    val recommendHolder: RecommendSection get() {
        return holdersByType.get(10) as RecommendSection
    }

    val customizedHolder: CustomizedBookItem get() {
        return holdersByType.get(11) as CustomizedBookItem
    }

    companion object
}
