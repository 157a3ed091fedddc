/*
 * Declares the MVP contract for a ticket product detail screen. Model has six loaders, for
 * coupons, recommendations, supplementary goods, ticket types and the product. Each returns
 * nothing and reports through an ApiCallback. View2 displays recommendation info, the product, a
 * guide book, supplementary goods and usable coupons. Presenter is an abstract ComponentHost typed
 * with this Model and View2, with no members of its own.
 */
package com.alsaria.ticket.brandHallMvp.contract

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.bean.brandHall.GuideBook

interface ProductDetailContract {
    interface Model : MvpModel {
        fun loadProductCoupons(product: ClientTicketProductVo, callback: ApiCallback)

        fun loadRecommendInfo(productId: String?, callback: ApiCallback)

        /**
         * Takes an existing supplementary-goods response along with the product, as well as the
         * callback.
         */
        fun loadSuppGoods(product: ClientTicketProductVo, suppGoodsResponse: ClientSuppGoodsVoResponse, callback: ApiCallback)

        fun loadTicketTypes(productId: String, ticketType: TicketTypeVo, callback: ApiCallback)

        /**
         * Takes a product object, a nullable id and a loading layout, while loadProductById needs
         * only a non-null id.
         */
        fun loadProductDetail(loadingLayout: LoadingLayout1, product: ClientTicketProductVo, productId: String?, callback: ApiCallback)

        fun loadProductById(loadingLayout: LoadingLayout1, productId: String, callback: ApiCallback)
    }

    abstract class Presenter(model: Model) : ComponentHost<Model, View2>(model) {
    }

    interface View2 : MvpView {
        fun showRecommendInfo(info: TicketRecommendInfo)
        fun showProduct(product: ClientTicketProductVo)
        fun showGuideBook(guideBook: GuideBook)
        fun showSuppGoods(suppGoods: ClientSuppGoodsVoResponse)
        fun showUsableCoupons(coupons: ProductUsableCouponVo)
    }
}
