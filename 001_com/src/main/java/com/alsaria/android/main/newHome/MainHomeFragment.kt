/*
 * Hosts the home screen as an MVP view. initView reads the departure city, bindListeners wires
 * pull-to-refresh and the quick-look button, and onActivityCreated starts presenter loads and a
 * 30-minute fence refresh. The presenter answers through the HomeView show methods, and most of
 * them hand their data to shared adapter instances from getInstance rather than to views held
 * here. showHomeData chains the further loads, so home data arrives before templates and crumbs
 * are requested. cityName tracks the city whose station query last succeeded, and onResume
 * compares it with the stored "outsetCity" to decide whether to reload.
 */
package com.alsaria.android.main.newHome

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.AdMasterUtils
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.statistic.core.StatisticFacade
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.NetworkUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.main.R
import com.alsaria.android.main.elecfence.ElectronicFenceManager
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.model.HomeSaleStockModel
import com.alsaria.android.main.newHome.adapter.BannerAdapter
import com.alsaria.android.main.newHome.adapter.BannerChainAdapter
import com.alsaria.android.main.newHome.adapter.EventChainAdapter
import com.alsaria.android.main.newHome.adapter.HomeAdapter
import com.alsaria.android.main.newHome.adapter.HomeChannelAdapter
import com.alsaria.android.main.newHome.adapter.HomeIconAdapter
import com.alsaria.android.main.newHome.adapter.HomeSpecialAdapter
import com.alsaria.android.main.newHome.adapter.HomeTabsAdapter
import com.alsaria.android.main.newHome.adapter.HotBannerItem
import com.alsaria.android.main.newHome.adapter.HotCityAdapter
import com.alsaria.android.main.newHome.adapter.StoreAdapter
import com.alsaria.android.main.newHome.adapter.TravelTipAdapter
import com.alsaria.android.main.newHome.bizViews.MainHomePullToRefreshLayout
import com.alsaria.android.main.newHome.bizViews.TopSearchBar
import com.alsaria.android.main.newHome.util.CityPopupHelper
import com.alsaria.android.main.newHome.util.NewHomeCmHelper
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.alsaria.android.main.pullToRefresh.BasePullToRefresh
import com.alsaria.android.main.widget.VisibilityListener
import com.alsaria.android.main.widget.VisibilityListenerLayout
import kotlinx.android.synthetic.main.main_home_layout.*

class MainHomeFragment : BaseMvpFragment<HomePresenter>() ,HomeContract.HomeView{
    // The recycler view is taken from the pull-to-refresh layout in initView. The quick-look
    // button scrolls it, and the fence manager receives it.
    private lateinit var homeLayout: AnchorPointRecyclerView
    private lateinit var actionBar: TopSearchBar
    // Created lazily by scheduleRefresh and reused for every 30-minute repost.
    private var refreshHandler: Handler? = null
    private lateinit var cmHelper:NewHomeCmHelper
    override fun getLayoutId() = R.layout.main_home_layout

    override fun getMvpPresenter() =createPresenter()

    override fun createPresenter()=HomePresenter()

    override fun initView(view: View) {
        // The helper is created first because the search bar is built with it, and loadCity later
        // passes the city name to it.
        cmHelper= NewHomeCmHelper(context)
        actionBar = TopSearchBar(bar_layout,cmHelper)
        homeLayout = refresh_layout.getRefreshableView()
        refresh_layout.bindActionBar(bar_layout)
        refresh_layout.bindTabIndicator(top_tab_indicator as ViewGroup)
        // A stored departure city wins; the located city is used only when that preference is
        // empty.
        cityName = SharedPrefsUtil.getStringValue(context, "outsetCity")
        if(TextUtils.isEmpty(cityName)){
            cityName=LocationStore.loadLocation(getActivity()).city
        }
        showCityName(cityName!!)
    }

    override fun getLoadingLayout(): LoadingLayout1=home_loadinglayout
    override fun bindListeners() {
        refresh_layout.setOnRefreshDirectionListener(object :  BasePullToRefresh.OnRefreshDirectionListener<AnchorPointRecyclerView> {
            override fun onRefreshFromStart(refreshView: BasePullToRefresh<AnchorPointRecyclerView>, isFromLeft: Boolean) {

                // A pull from the left opens the second-floor page and ends the refresh at once,
                // without reloading. Other pulls reload through the presenter and ask the parent
                // activity to recheck the red dot. Nothing here ends that refresh; hideRefresh
                // does.
                if(isFromLeft){
                    NewHomeTracker().trackModuleClick("二楼商城")
                    HybridNavigator.startActivityWithInfoSimple(activity,refresh_layout.getSecondFloorUrl(), null)
                    refresh_layout.onRefreshComplete()
                }else{
                        (mPresenter as HomePresenter).reload()
                        callParentActivity(LvmmBaseActivity.ActivityCall("checkRedDot"))
                }
            }

            // Pulls from the end load nothing and only reset the layout.
            override fun onRefreshFromEnd(refreshView: BasePullToRefresh<AnchorPointRecyclerView>) {

                refresh_layout.onRefreshComplete()

            }
        })

        quick_look_view.setOnClickListener{
            // A gone tab indicator sends the button to the recommendation section; once the
            // indicator is visible, the button returns the list to the top.
            if(top_tab_indicator.visibility==View.GONE){
                // jump to the recommendation section
               val index= (homeLayout.adapter as HomeAdapter).itemTypes.indexOfValue(12)
                homeLayout.moveToPosition(index)
                 NewHomeTracker().trackModuleClick("推荐锚点")
            }else{
                homeLayout.smoothScrollToPosition(0)
            }
        }
        (top_tab_indicator as VisibilityListenerLayout).visibilityListener = object :VisibilityListener{
            override fun onVisibilityChanged(visibility: Int) {
                // Keeps the icon in step with the click branch: the to-top icon while the
                // indicator shows, the to-recommendation icon otherwise.
                quick_look_view.setImageResource(if(visibility==View.VISIBLE) R.drawable.newhome_to_top else R.drawable.to_rececommend)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Being offline only shows a toast; loading still starts below.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "网络连接异常，请检查网络设置", 1)
       }
        val homeTabsAdapter=HomeTabsAdapter.getInstance()
        // The shared tabs adapter gets the presenter here, before the loads started below can bind
        // tab data to it.
        homeTabsAdapter.presenter=mPresenter as HomePresenter
        CityPopupHelper(context, this)
        (mPresenter as HomePresenter).loadDomainNameWhitelist()
        // Started once here; from then on it re-arms itself.
        scheduleRefresh()
        val map = HashMap<String, Any>()
        map["current_page"] = "示例首页"
        SensorsFacade.track("LmmHomeView", map)

    }

    private fun scheduleRefresh() {
        // When shouldSkipRefresh holds, neither the fence load nor the repost happens, and that
        // ends the repeating cycle.
        if(DisplayUtils.shouldSkipRefresh(activity)){
            return
        }
        if (refreshHandler == null) {
            // Message 100 reruns this method, which loads the fence again and posts the next
            // message. The fence therefore refreshes every 30 minutes.
            refreshHandler = Handler(Handler.Callback { msg ->
                if (msg.what == 100) {
                    scheduleRefresh()
                    return@Callback true
                }
                return@Callback false
            })
        }
        (mPresenter as HomePresenter).loadElecFence()
        // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
        refreshHandler?.sendEmptyMessageDelayed(100, (1000 * 60 * 30).toLong())
    }

    // Set in initView and afterwards only by a successful station query. A failed query leaves the
    // old name, so the next onResume retries the stored city.
    private var cityName:String?=null
    override fun onPause() {
        super.onPause()
        // Paired with startBannerScroll in onResume, so the shared banner only scrolls while this
        // fragment is resumed.
        BannerChainAdapter.getInstance().stopBannerScroll()
    }
    override fun onResume() {
        super.onResume()
        StatisticFacade.resetCodes(activity)
        val tmpCity = SharedPrefsUtil.getStringValue(context, "outsetCity")
        // With no stored city, every resume reloads for the located city. A stored city that
        // differs from the last loaded one resets the list to the top and is loaded.
        if(TextUtils.isEmpty(tmpCity)){
            val city = LocationStore.loadLocation(getActivity()).city
            loadCity(activity, city,true)
        }else if(!TextUtils.isEmpty(tmpCity)&&tmpCity !=cityName){
                homeLayout.scrollToPosition(0)
                loadCity(activity, tmpCity,true)
        }
        StatisticFacade.logEvent(null, "forward", "3PinDsyw")
        HomeSpecialAdapter.getInstance().refresh()
        BannerChainAdapter.getInstance().startBannerScroll()
        (mPresenter as HomePresenter).loadElecFence()
        AdMasterUtils.sendViewMonitor(context, 29)
        AdMasterUtils.sendViewMonitor(context, 30)
    }
    fun loadCity(context: Context, cityName: String,showloading:Boolean) {
        // The label updates before the query returns, so it can show a city whose load then fails.
        showCityName(cityName)
            LocationStore.queryStations(context, cityName,"ROOT", showloading,object : ApiCallback(false) {
                // Success records the city here and in the helper before reloading. Failure
                // reloads too but keeps the previous cityName.
                override fun onSuccess(response: String) {
                    this@MainHomeFragment.cityName=cityName
                    cmHelper.setCityName2(cityName)
                    (mPresenter as HomePresenter).reload()
                }
                override fun onFailure(status: Int, error: Throwable) {
                    (mPresenter as HomePresenter).reload()
                }
            })
    }

    private fun showCityName(city: String) {
        var city=city
        // Names longer than 3 characters are cut to the first 3 plus "...": "Shanghai" becomes
        // "Sha...". Names of 3 or fewer characters stay whole.
        if(city.length>3){
            city=city.substring(0,3)+"..."
        }
        city_view.text=city

    }

    override fun showCrumbs(adInfo: List<CrumbInfoModel.Info>?) {
        actionBar.showSearchHints(adInfo)
    }

    override fun handleParentActivityCall(call: LvmmBaseActivity.ActivityCall): Boolean {
        // Only "setDotVisiable" is handled here, and its argument must be a Boolean. Returning
        // true marks the call as consumed; other calls go to the base class.
        if ("setDotVisiable" == call.getName()) {
            actionBar.setMsgDotVisible(call.getArgument() as Boolean)
            return true
        }
        return super.handleParentActivityCall(call)
    }

    override fun showHomeData(data: HomeMainInfo.Data) {
        // Home data arrival triggers the next three loads, so the recommended template, the crumbs
        // and the templates are requested only after it.
        refresh_layout.setHomeData(data)
        (mPresenter as HomePresenter).loadRecommendedTemplate()
        (mPresenter as HomePresenter).loadCrumbInfo()
        (mPresenter as HomePresenter).loadTemplates()
    }

    override fun showAdapterCrumbs(adInfo: List<CrumbInfoModel.Info>?) {
        // Like most show methods, this only stores data on a shared adapter instance and leaves
        // rendering to that adapter.
        BannerChainAdapter.getInstance().infos = adInfo
    }

    override fun showMainInfo(mainInfo: HomeMainInfo) {
        HomeChannelAdapter.getInstance().setHomeMainInfo(mainInfo)

        // Uses a safe call, so the icon list passed on is null when datas is null.
        HomeIconAdapter.getInstance().setIconList(mainInfo.datas?.fourthIconListV1)
  }

    override fun showTabCrumbs(adInfo: List<CrumbInfoModel.Info>?) {
        TravelTipAdapter.getInstance().updateTips(adInfo)
    }

    override fun showIconCrumbs(adInfo: List<CrumbInfoModel.Info>?) {
        EventChainAdapter.getInstance().infos = adInfo
    }

    override fun showSaleGoods(componetData: TemplateBean.TemplateDataBean.ComponentData) {
        // The presenter is set as the callback before the component is assigned.
        HomeSpecialAdapter.getInstance().callback = mPresenter as HomePresenter
        HomeSpecialAdapter.getInstance().component = componetData
    }

    override fun showSaleStock(stock: HomeSaleStockModel) {
        HomeSpecialAdapter.getInstance().updateStock(stock)
    }

    override fun showTopData(data: HomeMainInfo.Data) {
        HotBannerItem.getInstance().bind(data)
    }

    override fun showBottomData(data: HomeMainInfo.Data) {
        HotCityAdapter.getInstance().setData(data)
    }

    override fun showActionBarInfo(adInfo: CrumbInfoModel.Info?) {
        BannerAdapter.getInstance().bannerInfo = adInfo
    }


    override fun showSideInfo(adInfo: CrumbInfoModel.Info?) {
        StoreAdapter.getInstance().storeInfo = adInfo
    }

    override fun showQuickLook(data: TemplateBean.TemplateDataBean.ComponentData?)  {

        // The button shows only when both cSubTips and cList are non-empty according to
        // CollectionUtils.isEmpty. The tabs adapter receives the data either way.
        if(CollectionUtils.isEmpty(data?.cSubTips)||CollectionUtils.isEmpty(data?.cList)){
            quick_look_view.visibility=View.GONE
        }else{
            quick_look_view.visibility=View.VISIBLE
        }

        HomeTabsAdapter.getInstance().bindData(data)

    }

    override fun showElecFence(bar: String?) {
        // Passes the fence text, which may be null, to the shared fence manager together with the
        // activity and the list.
        ElectronicFenceManager.getInstance().handleResult(activity,bar,homeLayout)
    }

    override fun setLoadingVisible(loading: Boolean) {
        if(loading){
            // Maps the flag onto the base fragment's dialog show and dismiss.
            dialogShow()
        }else{
            dialogDismiss()
        }
    }

    override fun hideRefresh() {
        // Ends the refresh state that a reload pull leaves open.
        refresh_layout.onRefreshComplete()
    }

    // Only runs the base class teardown.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
