/*
 * Runs the travel home screen by sending independent model requests and passing each parsed result
 * to the view. loadData starts the 30-minute header refresh loop and the top-level requests, and
 * the cover callback then starts the raiders, food, favorites and hotels requests whether the
 * cover succeeds or fails. Every request uses a PresenterCallback bound to this presenter, so
 * results are dropped while attached is false. JSON is parsed with JsonUtils, and the nested
 * TypeToken classes describe the generic CommonModel payloads. Pull-to-refresh reloads orders, one
 * ticket section and the selected tab's section.
 */
package com.alsaria.android.main.travelHome

import android.content.Context
import android.os.Handler
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.main.home.biz.HomePopupManager
import com.alsaria.android.main.model.BootAdModel
import com.alsaria.android.main.model.CoverModel
import com.alsaria.android.main.model.FoodInfo
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.model.HotTravelDestInfo
import com.alsaria.android.main.model.OrderInfo
import com.alsaria.android.main.model.RaiderInfo
import com.alsaria.android.main.model.TravelHotelInfos
import com.alsaria.android.main.model.TravelingAbroadBean
import com.alsaria.android.main.travelHome.adapter.TicketSectionDelegate
import com.alsaria.android.main.travelHome.adapter.TravelHomeTabDelegate
import com.alsaria.android.main.travelHome.bizViews.HomePullToRefreshLayout
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.mine.base.bean.MineFavoritePageInfo
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 旅游首页 Presenter
 **/
class TravelHomePresenter(private val context: Context) : TravelHomeContract.TravelHomePresenter(context) {
    /**
     * When true, the loaders that check it skip the model and pass TravelHomeMockData JSON to
     * their callback's onResponse, so the attached check still applies. loadHeaderText,
     * loadBootAd, loadHomeMain, loadBackWord, loadOrders and loadFavorites ignore it.
     */
    private var useLocalData = false

    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that creates
     * the presenter. Only REFRESH_REALTIME is handled; any other what returns false and is
     * reported as unhandled.
     */
    private val refreshHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            REFRESH_REALTIME -> {
                // Inside this lambda, `this` is the presenter, not the callback. The call re-runs
                // scheduleRefresh, which posts the next delayed message and keeps the 30-minute
                // cycle going. Once the view is detached the cycle ends and no message is queued.
                if (isViewAttached()) {
                    onHandlerRefresh(this)
                }
                return@Callback true
            }
        }
        false
    })

    /**
     * scheduleRefresh runs first so the header title request goes out at once. The ticket loaders
     * get null because no refresh layout needs finishing on the first load. Raiders, food,
     * favorites and hotels are missing here because loadCover starts them.
     */
    override fun loadData() {
        // 定时刷新数据
        scheduleRefresh()
        // 加载开机广告
        loadBootAd()
        // 加载顶部封面图
        loadCover()
        loadHomeMain()
        loadBackWord()
        loadCrumbInfos()
        // 加载订单
        loadOrders()
        getTopTickets(null)
        getNearbyTickets(null)
        // 加载热门目的地
        loadHotDestinations()
        loadTopBanner()
    }

    private fun scheduleRefresh() {
        // When this is true, no header is loaded and no message is posted, so the cycle never
        // starts, or it stops when reached from the handler. Otherwise each pass loads the header
        // and queues the next message 1,800,000 ms later.
        if (DisplayUtils.isDisabled(context)) {
            return
        }
        // 刷新header标题
        loadHeaderText()
        // 发送延迟刷新消息
        refreshHandler.sendEmptyMessageDelayed(REFRESH_REALTIME, REFRESH_INTERVAL_MS)
    }

    /**
     * 加载顶部标题文本
     */
    override fun loadHeaderText() {
        // A failed request still calls showTitle(null), so the view gets a null title rather than
        // no call.
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                getView().showTitle(result)
            }

            override fun onError(errorCode: Int, e: Throwable?) {
                getView().showTitle(null)
            }
        }
        // The request is sent only while the view is attached, though the callback is built either
        // way.
        if (isViewAttached()) {
            //获取首页标题文本
            getModel().requestHeaderText(callback)
        }
    }

    /**
     * 加载开机广告
     */
    override fun loadBootAd() {
        // The same presenter fills both parameters. The first is used to reach the view after the
        // delay, and the second goes to PresenterCallback for the attached check.
        getModel().requestBootAd(BootAdCallback(this, this))
    }

    /**
     * 开机广告的Callback
     */
    class BootAdCallback(private val presenter: TravelHomePresenter, presenter1: TravelHomePresenter) : PresenterCallback(presenter1) {
        /**
         * Parsing happens at once, but display waits one second on an Rx timer and is delivered on
         * the Android main thread. The attached check runs here, before the timer starts.
         */
        override fun onSuccess(result: String?) {
            val bootAdModel = JsonUtils.fromJson(result, BootAdModel::class.java)
            Observable.timer(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BootAdCallback.BootAdDelayAction(this@BootAdCallback, bootAdModel))
        }

        override fun onError(errorCode: Int, e: Throwable?) {
            // On failure the ad is neither shown nor updated; showNextPopup is called with
            // intArrayOf(3) instead.
            HomePopupManager.showNextPopup(intArrayOf(3))
        }

        /**
         * The Long from the timer is passed along but plays no part in the decision.
         */
        class BootAdDelayAction(private val callback: BootAdCallback, private val model: BootAdModel?) : Action1<Long> {

            override fun call(aLong: Long?) {
                showBootAd(aLong)
            }

            /**
             * Shows the ad only when the model parsed, code and type are both 1, and datas has at
             * least one entry. In any other case, including a null model from bad JSON,
             * updateBootAd receives the model as it is.
             */
            fun showBootAd(aLong: Long?) {
                var isShow = false
                // 有可展示的广告数据时调用开机广告展示入口
                if (model != null && model.code == 1 && model.type == 1 && model.datas?.isNotEmpty() == true) {
                    callback.presenter.getView().showBootAd(model)
                    isShow = true
                }
                if (!isShow) {
                    // 更新开机广告信息
                    callback.presenter.getView().updateBootAd(model)
                }
            }
        }
    }

    /**
     * 加载顶部封面图
     */
    override fun loadCover() {
        val coverCallback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                // CoverModelToken gives the parser the full generic type CommonModel<CoverModel>,
                // which a class literal cannot express.
                val commonModel: CommonModel<CoverModel>? = JsonUtils.fromJsonType(result, CoverModelToken().type)
                val coverModel: CoverModel? = commonModel?.datas
                getView().showCover(coverModel)
                // Both branches start the four section loaders, so they wait for the cover
                // response but do not depend on its success.
                loadRaiders()
                loadFood()
                loadFavorites()
                loadHotels()
            }

            override fun onError(errorCode: Int, e: Throwable?) {
                getView().showCover(null)
                loadRaiders()
                loadFood()
                loadFavorites()
                loadHotels()
            }
        }
        if (useLocalData) {
            // onResponse is called directly so the mock JSON passes the same attached check as a
            // network result.
            coverCallback.onResponse(TravelHomeMockData().getDestDetailJson())
        } else {
            //加载首页Cover数据
            getModel().requestCover(coverCallback)
        }
    }

    override fun loadHomeMain() {
        getModel().requestHomeMain(object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                // Only a response with code 1 and non-null datas reaches the view. Null JSON,
                // other codes and empty datas are ignored.
                JsonUtils.fromJson(result, HomeMainInfo::class.java)
                        ?.takeIf { it.code == 1 }
                        ?.datas
                        ?.let { homeMainInfo ->
                            getView().showHomeMain(homeMainInfo)
                        }
            }
        })
    }

    /**
     * 加载第一个有内容的 back_word1
     */
    override fun loadBackWord() {
        getModel().requestBackWord(object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val crumbInfoModel = JsonUtils.fromJson(result, CrumbInfoModel::class.java)
                // Picks the first datas entry whose infos is non-empty and shows back_word1 of its
                // first element. For example, datas [A(infos=[]), B(infos=[x, y])] shows
                // x.back_word1.
                crumbInfoModel?.datas?.takeIf { it.isNotEmpty() }
                        ?.firstOrNull { it.infos?.isNotEmpty() == true }
                        ?.let { backWordInfo ->
                            getView().showLocation(backWordInfo.infos[0].back_word1)
                        }
            }
        })
    }

    override fun loadCrumbInfos() {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val crumbInfoModel = JsonUtils.fromJson(result, CrumbInfoModel::class.java)
                // Uses the same selection as loadBackWord, but passes the chosen entry's whole
                // infos list to showChannels.
                crumbInfoModel?.datas?.takeIf { it.isNotEmpty() }
                        ?.firstOrNull { it.infos?.isNotEmpty() == true }
                        ?.let { datasBean ->
                            getView().showChannels(datasBean.infos)
                        }
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getTravelTagsJson())
        } else {
            getModel().requestCrumbInfos(callback)
        }
    }

    /**
     * 加载订单
     */
    override fun loadOrders() {
        getModel().requestOrders(object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                // Orders and favorites read CommonModel's data field, while the other CommonModel
                // loaders read datas, and only code 1 is accepted.
                val model: CommonModel<OrderInfo>? = JsonUtils.fromJsonType(result, OrderTypeToken().type)
                model?.takeIf { it.code == 1 }
                        ?.data
                        ?.let { orderInfo ->
                            getView().showOrders(orderInfo.list)
                        }
            }
        })
    }

    override fun getTopTickets(refreshLayout: HomePullToRefreshLayout?) {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model: CommonModel<List<TravelingAbroadBean.DatasBean>>? =
                        JsonUtils.fromJsonType(result, AbroadListTypeToken().type)
                // An empty or missing list becomes null, and showAbroadSection(null) is still
                // called. Unlike getNearbyTickets, every successful response therefore updates the
                // section.
                val datas = model?.datas?.takeIf { it.isNotEmpty() }
                if (datas != null) {
                    getView().showAbroadSection(datas)
                } else {
                    getView().showAbroadSection(null)
                }

                // The layout is finished on both success and failure. It is null on the initial
                // load from loadData.
                refreshLayout?.finishRefresh()
            }

            override fun onError(errorCode: Int, e: Throwable?) {
                refreshLayout?.finishRefresh()
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getProductListJson())
        } else {
            getModel().requestTopTickets(callback)
        }
    }

    override fun getNearbyTickets(refreshLayout: HomePullToRefreshLayout?) {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model: CommonModel<List<TravelingAbroadBean.DatasBean>>? =
                        JsonUtils.fromJsonType(result, AbroadTypeToken().type)
                // A null or empty list skips showAbroadItems, so the view keeps what it showed
                // before.
                if (null != model) {
                    model.datas?.takeIf { it.isNotEmpty() }
                            ?.let {
                                getView().showAbroadItems(it)
                            }
                }
                refreshLayout?.finishRefresh()
            }

            override fun onError(errorCode: Int, e: Throwable?) {
                refreshLayout?.finishRefresh()
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getNearbyPlacesJson())
        } else {
            getModel().requestNearbyTickets(callback)
        }
    }

    /**
     * 加载热门目的地
     */
    override fun loadHotDestinations() {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model: CommonModel<List<HotTravelDestInfo>>? =
                        JsonUtils.fromJsonType(result, HotDestTypeToken().type)
                // Empty lists are not sent to the view.
                model?.datas?.takeIf { it.isNotEmpty() }
                        ?.let {
                            getView().showHotDestinations(it)
                        }
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getDestinationListJson())
        } else {
            //初始化热门目的地
            getModel().requestHotDestinations(callback)
        }
    }

    override fun loadTopBanner() {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val crumbInfoModel = JsonUtils.fromJson(result, CrumbInfoModel::class.java)
                // Uses the same first-non-empty-infos selection as loadBackWord, and only infos[0]
                // is shown as the promo ad.
                crumbInfoModel?.datas?.takeIf { it.isNotEmpty() }
                        ?.firstOrNull { it.infos?.isNotEmpty() == true }
                        ?.let { datasBean ->
                            getView().showPromoAd(datasBean.infos[0])
                        }
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getTagConfigJson())
        } else {
            getModel().requestTopBanner(callback)
        }
    }

    override fun loadRaiders() {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model: CommonModel<RaiderInfo>? = JsonUtils.fromJsonType(result, RaiderTypeToken().type)
                // Raiders and food are shown whenever datas is present, with no code check.
                model?.datas
                        ?.let {
                            getView().showRaider(it)
                        }
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getStrokeListJson())
        } else {
            getModel().requestRaiders(callback)
        }
    }

    /**
     * 加载美食数据
     */
    override fun loadFood() {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model: CommonModel<FoodInfo>? = JsonUtils.fromJsonType(result, FoodTypeToken().type)
                model?.datas
                        ?.let {
                            getView().showFood(it)
                        }
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getFoodRestaurantJson())
        } else {
            getModel().requestFood(callback)
        }
    }

    /**
     * 加载收藏信息
     */
    override fun loadFavorites() {
        getModel().requestFavorites(object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model: CommonModel<MineFavoritePageInfo>? =
                        JsonUtils.fromJsonType(result, FavoriteTypeToken().type)
                model?.takeIf { it.code == 1 }
                        ?.data?.favoritesBeanList?.takeIf { it.isNotEmpty() }
                        ?.let {
                            getView().showFavorites(it)
                        }
            }
        })
    }

    /**
     * 加载酒店
     */
    override fun loadHotels() {
        val callback = object : PresenterCallback(this) {
            override fun onSuccess(result: String?) {
                val model = JsonUtils.fromJson(result, TravelHotelInfos::class.java)
                // A failed request does nothing because onError is not overridden.
                if (model != null) {
                    model.datas
                            ?.let {
                                // Appends a cityId %s placeholder and hideAppHeader=1 to
                                // hotelAllUrl and passes the template to the HomeConfig holder
                                // before the hotel list is shown.
                                HomeConfig.HomeConfigHolder.getInstance().getHotelListUrl(model.hotelAllUrl + "?cityId=%s&hideAppHeader=1")
                                getView().showAbroadCountries(it)
                            }
                }
            }
        }
        if (useLocalData) {
            callback.onResponse(TravelHomeMockData().getBlankPayloadJson())
        } else {
            getModel().requestHotels(callback)
        }
    }

    /**
     * Each token subclass captures a full generic type for JsonUtils.fromJsonType, because type
     * arguments are erased at runtime.
     */
    class CoverModelToken : TypeToken<CommonModel<CoverModel>>()

    class FavoriteTypeToken : TypeToken<CommonModel<MineFavoritePageInfo>>()

    class FoodTypeToken : TypeToken<CommonModel<FoodInfo>>()

    class HotDestTypeToken : TypeToken<CommonModel<List<HotTravelDestInfo>>>()

    class AbroadTypeToken : TypeToken<CommonModel<List<TravelingAbroadBean.DatasBean>>>()

    class OrderTypeToken : TypeToken<CommonModel<OrderInfo>>()

    class RaiderTypeToken : TypeToken<CommonModel<RaiderInfo>>()

    class AbroadListTypeToken : TypeToken<CommonModel<List<TravelingAbroadBean.DatasBean>>>()

    companion object {
        /**
         * 1 * 30 * 60 * 1000 = 1,800,000 ms between header refreshes.
         */
        private const val REFRESH_INTERVAL_MS = 1 * 30 * 60 * 1000L   // 自动刷新间隔时间 30min
        private const val REFRESH_REALTIME = 100                       // 实时刷新 what 状态

        /**
         * The handler lambda calls this to reach the private scheduleRefresh of the given
         * presenter.
         */
        internal fun onHandlerRefresh(callback: TravelHomePresenter) {
            callback.scheduleRefresh()
        }
    }

    /**
     * Each PresenterCallback bound to this presenter reads this flag before dispatching. It starts
     * true.
     */
    var attached = true

    /**
     * Only the ticket callbacks call finishRefresh, so the layout stops refreshing when the ticket
     * request ends, whether or not orders or the tab section have loaded.
     */
    fun onPullRefresh(refreshLayout: HomePullToRefreshLayout) {
        loadOrders()

        // Only the ticket section for the current mode, top or nearby, is refreshed.
        if (TicketSectionDelegate.shared.isTopMode) {
            getTopTickets(refreshLayout)
        } else {
            getNearbyTickets(refreshLayout)
        }

        // Tab 0 reloads raiders, tab 1 food and tab 2 hotels; any other index reloads no tab
        // section.
        when (TravelHomeTabDelegate.instance.selectedTab) {
            0 -> {
                loadRaiders()
            }
            1 -> {
                loadFood()
            }
            2 -> {
                loadHotels()
            }
        }
    }
}
