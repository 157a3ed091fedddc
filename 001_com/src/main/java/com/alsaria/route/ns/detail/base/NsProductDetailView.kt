/*
 * Declares the callbacks through which the detail presenter delivers each loaded piece of the
 * page, one for each request type. Every parameter is nullable, and several loads pass null when a
 * request fails or data is missing.
 */
package com.alsaria.route.ns.detail.base

import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.route.ns.bean.NsProductExplainInfo
import com.alsaria.route.ns.bean.NsProductUsableCoupon
import com.alsaria.route.ns.bean.NsRopRouteSearchBean
import com.alsaria.route.ns.bean.ProductPreferentialDTO
import com.alsaria.route.ns.bean.PromotionCouponDTO
import com.alsaria.route.ns.bean.TmhProductInfoDTO
import com.alsaria.route.ns.bean.VstCmtTitleStatisticsDTO
import java.util.ArrayList

interface NsProductDetailView : MvpView {
    /**
     * 展示TM信息
     */
    fun showTmInfo(info: TmhProductInfoDTO?)

    /**
     * 展示评价信息
     */
    fun showCommentStatistics(statistics: VstCmtTitleStatisticsDTO?)

    /**
     * 展示优惠券信息
     */
    fun showUsableCoupons(coupon: NsProductUsableCoupon?)

    /**
     * 展示促销标签信息
     */
    fun showPromTags(promTags: List<ProductPreferentialDTO>?)

    /**
     * 产品须知
     */
    fun showProductExplain(explainInfo: NsProductExplainInfo?)

    /**
     * 产品下单信息
     */
    fun showOrderInfo(orderInfo: String?)

    /**
     * Receives the product list only when the reply's code is 1 and productList is present;
     * otherwise it receives null.
     */
    fun showRecommend(productList: ArrayList<NsRopRouteSearchBean>?)

    /**
     * 代金券说明
     */
    fun showPromDesc(promotions: List<PromotionCouponDTO>?)
}
