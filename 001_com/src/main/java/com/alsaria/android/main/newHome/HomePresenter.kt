/*
 * Drives the home screen. Each load method builds a callback, asks HomeDataSource (or ApiProvider
 * directly) for data, parses the JSON reply with JsonUtils and pushes the result into the attached
 * HomeView. loadRecommendedTemplate chains into loadSaleGoodsStock when it finds a prodRcmd2
 * component with elements. loadTemplates also sets HomeFooterItem's shared state: 1 when data
 * arrives, 2 when the reply is empty or unusable, 3 on failure.
 */
package com.alsaria.android.main.newHome

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.model.HomeSaleStockModel
import com.alsaria.android.main.newHome.adapter.HomeFooterItem

class HomePresenter : HomeContract.Presenter(HomeDataSource()) {

    /**
     * Holds the home type for the attached view's context and is refreshed on every attachView.
     */
    private var cityCode: String? = null

    override fun attachView(view: HomeContract.HomeView) {
        super.attachView(view)
        cityCode = HomeTypeManager.instance.getHomeType(view.context)
    }

    /**
     * Reload re-requests only the channel info. Templates, crumbs and the fence are not refreshed
     * here.
     */
    override fun reload() {
        loadHomeMainInfo()
    }

    fun loadHomeMainInfo() {
        val callback = object : RequestCallback(this, false) {
            override fun onSuccess(s: String) {
                val resultData = JsonUtils.fromJson(s, HomeMainInfo::class.java)
                // A reply that fails to parse, has a code other than 1, or lacks datas only hides
                // the refresh. The view keeps what it already showed.
                if (resultData == null || resultData.code != 1 || resultData.datas == null) {
                    view.hideRefresh()
                    return
                }
                val mainInfo = resultData.datas
                view.showHomeData(mainInfo)
                view.showCrumbs(mainInfo.searchList)
                view.showAdapterCrumbs(mainInfo.topBannerListV1)
                view.showMainInfo(resultData)
                view.showTabCrumbs(mainInfo.tripTipsList)
                view.showIconCrumbs(mainInfo.membersList)
                // Only the first hot activity is shown. An empty or null list passes null to the
                // action bar.
                val info = mainInfo.hotActivityListV1?.run {
                    if (isEmpty()) null else get(0)
                }
                view.showActionBarInfo(info)
                view.showTopData(mainInfo)
                view.showBottomData(mainInfo)
                view.hideRefresh()
            }

            override fun onFailure(type: Int, e: Throwable) {
                view.hideRefresh()
            }
        }
        val context = view.context
        // The channel info is keyed by the station code of the stored root city selection.
        val citySelection = LocationStore.loadRootCitySelection(context)
        val stationCode = citySelection.stationCode
        model.fetchChannelInfo(context, view.getLoadingLayout(), callback, stationCode)
    }

    fun loadCrumbInfo() {
        val callback = object : RequestCallback(this) {

            override fun onSuccess(s: String) {
                val resultData = JsonUtils.fromJson(s, CrumbInfoModel::class.java)
                // Takes the first info of the first datas entry. Any empty or null level yields
                // null, which showSideInfo receives.
                val info = resultData?.datas?.run {
                    if (isNotEmpty()) {
                        get(0)?.infos?.run {
                            if (isEmpty()) null else get(0)
                        }
                    } else null
                }
                view.showSideInfo(info)
            }

            override fun onFailure(type: Int, e: Throwable) {
            }
        }
        model.fetchO2oStore(view.context, callback)
    }

    fun loadElecFence() {
        val callback = object : RequestCallback(this, false) {
            override fun onSuccess(s: String) {
                view.showElecFence(s)
            }

            override fun onFailure(type: Int, e: Throwable) {
                view.showElecFence(null)
            }

        }
        // Returns without requesting when no view is attached, since the request needs
        // view.context.
        if (!isViewAttached()) return
        model.fetchElecFence(view.context, callback)
    }

    fun loadTemplates() {
        val callback = object : RequestCallback(this, false) {
            override fun onSuccess(s: String) {
                val resultData = JsonUtils.fromJson(s, TemplateBean::class.java)
                // Example: code 1 with tList [a, b] shows a and sets state 1. Code 1 with an empty
                // tList, or code 0, shows null and sets state 2.
                val componentData = resultData?.run {
                    if (code != 1) null else data?.run {
                        tList?.run { if (isEmpty()) null else first() }
                    }
                }
                if (componentData != null) {
                    HomeFooterItem.getInstance().state = 1
                    view.showQuickLook(componentData)
                } else {
                    HomeFooterItem.getInstance().state = 2
                    view.showQuickLook(null)
                }
            }

            override fun onFailure(type: Int, e: Throwable) {
                view.showQuickLook(null)
                // A failure sets state 3, distinct from the empty-result state 2.
                HomeFooterItem.getInstance().state = 3
            }

        }
        model.fetchCityTemplate(view.context, callback)
    }

    fun loadRecommendedTemplate() {
        val callback = object : RequestCallback(this, false) {

            override fun onSuccess(s: String?) {
                val resultData = JsonUtils.fromJson(s, TemplateBean::class.java)
                val saleGoods = resultData?.run {
                    if (code != 1) {
                        null
                    } else {
                        data?.run {
                            // Picks the first component whose cCode is prodRcmd2. Other components
                            // are ignored.
                            tList?.firstOrNull {
                                "prodRcmd2" == it.cCode
                            }
                        }
                    }
                }
                // Stock is requested only after the goods are shown, and only when cList is
                // non-empty, which fetchSaleGoodsStock relies on to read cList[0].
                if (saleGoods != null && saleGoods.cList != null && saleGoods.cList.size > 0) {
                    view.showSaleGoods(saleGoods)
                    loadSaleGoodsStock(saleGoods)
                }
            }

            override fun onFailure(type: Int, e: Throwable?) {

            }
        }
        model.fetchTemplate(view.context, callback)
    }

    fun loadSaleGoodsStock(saleGoods: TemplateBean.TemplateDataBean.ComponentData) {
        val callback = object : RequestCallback(this, false) {
            override fun onSuccess(s: String?) {
                val homeSaleStockModel = JsonUtils.fromJson(s, HomeSaleStockModel::class.java)
                // An unparseable reply is dropped, and onFailure does nothing, so the stock
                // display stays as it was.
                if (homeSaleStockModel != null) {
                    view.showSaleStock(homeSaleStockModel)
                }
            }

            override fun onFailure(type: Int, e: Throwable?) {
            }

        }
        model.fetchSaleGoodsStock(view.context, saleGoods, callback)
    }

    fun loadDomainNameWhitelist() {
        // No parameters are added. The call uses a fixed absolute address through requestUrl
        // rather than a Urls enum entry.
        val params = HttpRequestParams()
        // stores the whitelist response; cleared when the request fails
        val callback = object : ApiCallback(false) {
            override fun onSuccess(s: String) {
                // The raw response body is stored as-is under domain_name_model, without parsing
                // or checks.
                SharedPrefsUtil.putStringValue(
                    view.context,
                    "domain_name_model", s
                )
            }

            override fun onFailure(type: Int, e: Throwable) {
                SharedPrefsUtil.putStringValue(
                    view.context,
                    "domain_name_model", ""
                )
            }
        }
        ApiProvider.requestUrl(
            view.context,
            "https://m.travel.example/crmCore/api/appConfig/getDomainNameWhitelist",
            params,
            callback
        )
    }
}
