package com.alsaria.route.ns.book.hotelPackageBook

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.book.base.BookLoadingView

interface HotelPackageBookContract : BookLoadingView {

    /***
     * 商品ID [goodsId]  所关联的 表演场次
     * 回调 [callback] (goodsId, circusActList)
     */
    fun loadCircusActs(loadingLayout: LoadingLayout1, useDate: String?, goodsId: String?, callback: (String?, List<CircusActInfoDTO>?) -> Unit)

    fun submitPresale(productId: String?, productPackageId: String?, saleDate: String?)

    /**
     * The callback fires only when the price list is non-empty. The second value is the fill-price
     * description.
     */
    fun loadPriceCalendar(callback: (ArrayList<DayPriceDTO>, String?) -> Unit)

    /** The package detail for another sale day; the callback runs once it is shown. */
    fun updateSaleDate(saleDate: String?, checkSameProduct: Boolean, callback: () -> Unit)


}
