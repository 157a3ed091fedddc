/*
 * Defines the presenter and view contract for the travel home screen. The presenter is a
 * ComponentHost bound to a TravelHomeModel and exposes two ticket-loading calls. The view is an
 * MvpView that takes each loaded home section through its own show or update callback.
 */
package com.alsaria.android.main.travelHome

import android.content.Context
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.android.main.model.BootAdModel
import com.alsaria.android.main.model.CoverModel
import com.alsaria.android.main.model.FoodInfo
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.model.HotTravelDestInfo
import com.alsaria.android.main.model.OrderInfo
import com.alsaria.android.main.model.RaiderInfo
import com.alsaria.android.main.model.TravelingAbroadBean
import com.alsaria.android.main.travelHome.bizViews.HomePullToRefreshLayout
import com.alsaria.mine.base.bean.FavoriteData

interface TravelHomeContract {
    /**
     * When no model is passed, a new TravelHomeModel is built from the given context and handed to
     * ComponentHost.
     */
    abstract class TravelHomePresenter(
        context: Context,
        model: TravelHomeModel = TravelHomeModel(context),
    ) : ComponentHost<TravelHomeModel?, TravelHomeView?>(model) {
        /**
         * The layout parameter defaults to null, so callers not driven by a pull-to-refresh
         * gesture can omit it.
         */
        abstract fun getTopTickets(layoutRefresh: HomePullToRefreshLayout? = null)
        abstract fun getNearbyTickets(layoutRefresh: HomePullToRefreshLayout? = null)
    }

    interface TravelHomeView : MvpView {
        fun showChannels(list: List<CrumbInfoModel.Info>)
        fun showOrders(list: List<OrderInfo.OrderVo>)
        fun showLocation(address: String)
        /**
         * Unlike the other list callbacks this one takes a nullable list, so implementations must
         * handle null as well as an empty list.
         */
        fun showAbroadSection(section: List<TravelingAbroadBean.DatasBean>?)
        fun showAbroadCountries(list: List<TravelingAbroadBean.DatasBean>)
        fun showAbroadItems(list: List<TravelingAbroadBean.DatasBean>)
        fun showPromoAd(promoAd: CrumbInfoModel.Info)
        fun showHotDestinations(list: List<HotTravelDestInfo>)
        fun showHomeMain(info: HomeMainInfo.Data)
        fun showBootAd(bootAd: BootAdModel)
        /**
         * Accepts null, whereas showBootAd requires an instance.
         */
        fun updateBootAd(bootAd: BootAdModel?)
        fun showFood(food: FoodInfo)
        fun showRaider(raider: RaiderInfo)
        fun showCover(cover: CoverModel?)
        fun showTitle(title: String?)
        fun showFavorites(list: List<FavoriteData>)
    }
}
