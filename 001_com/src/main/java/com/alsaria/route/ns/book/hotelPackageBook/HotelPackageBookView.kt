/*
 * Callbacks through which the presenter passes parsed booking data to the page; nullable
 * parameters receive null when a reply has no data.
 */
package com.alsaria.route.ns.book.hotelPackageBook

import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.bean.PresaleOrderDTOWrap
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.book.base.BookView

interface HotelPackageBookView : BookView {






    /***
     * 显示线路产品详情
     */
    fun showHotelPackageDetail(info: NsHotelPackageDetailInfo)


    fun showPresaleOrder(presaleOrderDTO: PresaleOrderDTOWrap?)

    /**
     * The implementation decides when to run task.
     */
    fun showProductResources(resource: NsProductResource, colorDescTime: Boolean, task: () -> Unit)


    /***
     * 显示资源选择
     */
    fun showPackageResources( packageGoods: List<ProductPackageHotelDTO>?)


}
