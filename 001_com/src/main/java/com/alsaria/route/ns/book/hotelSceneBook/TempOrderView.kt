/*
 * View contract for the temp order flow, adding one result callback to BookView.
 */
package com.alsaria.route.ns.book.hotelSceneBook

import com.alsaria.route.ns.bean.TempOrderBookingDTO
import com.alsaria.route.ns.book.base.BookView

interface TempOrderView : BookView {

    /**
     *获取暂存订单信息的结果
     *
     * @param tempOrder             暂存信息实体
     */
    fun onTempOrderLoaded(tempOrder: TempOrderBookingDTO?)
}
