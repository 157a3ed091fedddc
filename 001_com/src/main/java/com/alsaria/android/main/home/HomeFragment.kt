package com.alsaria.android.main.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.BusinessFlags
import com.alsaria.android.foundation.business.BusinessHelper
import com.alsaria.android.foundation.business.router.BusinessRouter
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment
import com.alsaria.android.foundation.location.LocationHelper
import com.alsaria.android.foundation.network.NetCallback
import com.alsaria.android.foundation.statistic.track.StatHelper
import com.alsaria.android.foundation.statistic.cm.CmTracker
import com.alsaria.android.foundation.statistic.cm.CmViews
import com.alsaria.android.foundation.statistic.event.StatisticTracker
import com.alsaria.android.foundation.uikit.adapter.SimpleAdapter
import com.alsaria.android.foundation.uikit.adapter.ViewHolder
import com.alsaria.android.foundation.uikit.toast.ToastUtil
import com.alsaria.android.foundation.uikit.view.banner.BannerItem
import com.alsaria.android.foundation.uikit.view.banner.BannerView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.util.LogUtil
import com.alsaria.android.foundation.utils.NetworkUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.elecfence.ElecFenceManager
import com.alsaria.android.main.home.contract.HomePresenter
import com.alsaria.android.main.home.contract.HomeView
import com.alsaria.android.main.home.biz.HomeCmHelper
import com.alsaria.android.main.home.biz.HomeDataLoader
import com.alsaria.android.main.home.biz.TrackerHolder
import com.alsaria.android.main.home.view.CtripView
import com.alsaria.android.main.home.view.dialog.DayActDialogBuilder
import com.alsaria.android.main.home.view.HomeHotDestView
import com.alsaria.android.main.home.view.HomeLoadMoreFooter
import com.alsaria.android.main.home.view.HomeSelectedActivitiesView
import com.alsaria.android.main.home.view.HomeSpringHeader
import com.alsaria.android.main.home.view.HomeSpringView
import com.alsaria.android.main.home.view.HomeTabIndicator
import com.alsaria.android.main.home.view.HomeTopBar
import com.alsaria.android.main.home.view.HomeTouTiaoView
import com.alsaria.android.main.home.view.NewUserRegistController
import com.alsaria.android.main.model.BootAdModel
import com.alsaria.android.main.model.HomeDestProductInfo
import com.alsaria.android.main.model.HomeRecommendDestInfo
import com.alsaria.android.main.model.HomeRedPacketTipInfo
import com.alsaria.android.ui.layout.NotScrollableListView
import com.alsaria.base.view.ptr.spring.SpringView
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.main_layout_fragment_home.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView, EasyPermissions.PermissionCallbacks {

    override fun getLayoutId(): Int {
        return R.layout.main_layout_fragment_home
    }

    override fun initPresenter(): HomePresenterImpl {
        return HomePresenterImpl()
    }

    private val mInnerIndicatorLoc = IntArray(2)
    private val mTopIndicatorLoc = IntArray(2)
    private val mCtripLoc = IntArray(2)
    private lateinit var mTvTabTitle: TextView
    private lateinit var mTvTabSubTitle: TextView

    private var mPullDownEnable: Boolean = true

    private val isTopBarInitialzed: Boolean
        get() = ::homeTopBar.isInitialized

    private lateinit var mBannerView: BannerView

    private lateinit var mTouTiaoView: HomeTouTiaoView

    private lateinit var mCtripView: CtripView

    private lateinit var mO2OShopView: NotScrollableListView

    private lateinit var mYouhuiView: ImageView

    private lateinit var mHotDestView: HomeHotDestView

    private lateinit var mRedpacketTipView: ViewGroup

    private lateinit var mSelectedActivitiesView: HomeSelectedActivitiesView

    private var mCityName: String? = null

    private lateinit var mInnerTabIndicator: HomeTabIndicator

    private var mShowingIndicator: HomeTabIndicator? = null

    private var mCurrentTab: Int = 0

    private lateinit var mHomeCmHelper: HomeCmHelper

    private var mStartShowTipTime: Long = 0
    private var mNewUserRegistController: NewUserRegistController? = null

    lateinit var homeTopBar: HomeTopBar

    lateinit private var mSpringHeader: HomeSpringHeader
    private lateinit var mRefreshView: HomeSpringView

    private var elecFenceHandler: Handler? = null

    override fun initView(view: View) {
        mSpringHeader = HomeSpringHeader(activity)
        mRefreshView = `$`(view, R.id.refreshView)
        mRefreshView.setHeader(mSpringHeader)
        homeTopBar = `$`(view, R.id.home_top_bar)

        recycler_view.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        recycler_view.setLoadMoreFooter(HomeLoadMoreFooter(activity))
        val headView = LayoutInflater.from(activity).inflate(R.layout.main_layout_fragment_home_head, recycler_view, false)

        recycler_view.addHeaderView(headView)

        mInnerTabIndicator = HomeTabIndicator(activity)
        mInnerTabIndicator.setLayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        recycler_view.addHeaderView(mInnerTabIndicator)

        mBannerView = `$`(headView, R.id.banner_view)
        mCtripView = `$`(headView, R.id.ctrip_view)
        mTouTiaoView = `$`(headView, R.id.home_toutiao)
        mRedpacketTipView = `$`(headView, R.id.id_home_redpacket_tip)
        mSelectedActivitiesView = `$`(headView, R.id.home_selected_activities_view)
        mO2OShopView = `$`(headView, R.id.id_home_nearby_shop)
        mYouhuiView = `$`(headView, R.id.home_youhui_view)
        mHotDestView = `$`(headView, R.id.hot_dest_view)

        mTvTabTitle = `$`(headView, R.id.tv_product_title)
        mTvTabSubTitle = `$`(headView, R.id.tv_product_sub_title)

        mShowingIndicator = mInnerTabIndicator

        mHomeCmHelper = HomeCmHelper(activity)

        mCityName = SharedPrefsUtil.get(context, "outsetCity")
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = LocationHelper.getLocation(getActivity()).city
        }
        homeTopBar.setCityName(mCityName!!)
        mHomeCmHelper.setCityName2(mCityName)

        mPresenter.setCmHelper(mHomeCmHelper)
    }


    override fun setListener() {
        mRefreshView.setOnRefreshListener(object : SpringView.OnRefreshListener {
            override fun onRefresh() {
                LogUtil.d(TAG, "onRefresh() called")
                if (mSpringHeader.isErlouVisible) {
                    mHomeCmHelper.sendStat("二楼商城")
                    val info = mSpringHeader.erlouInfo
                    BusinessRouter.openInfo(activity, info, null)
                    mPullDownEnable = false
                    mRefreshView.hideTip()
                    SharedPrefsUtil.put(activity, HOME_ERLOU_SP_KEY, info.url)
                } else {
                    reset()
                    mPresenter.refresh()
                }

            }

            override fun onLoadmore() {

            }
        })

        mRefreshView.setOnVisibilityListener(object : HomeSpringView.OnVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                homeTopBar.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
            }
        })

        mSpringHeader.setOnHideListener(object : HomeSpringHeader.OnHideListener {
            override fun onHide() {
                homeTopBar.setVisibility(View.INVISIBLE)
            }

        })

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onScrollChanged(recyclerView, dx, dy)
            }
        })

        recycler_view.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override fun onLoadStart() {

            }

            override fun onLoadEnd() {

            }

            override fun onLoadMore() {
                mPresenter.loadProducts(mCurrentTab, true, false)
            }

            override fun onLoadProgress(total: Int, current: Int) {

            }
        })

        val tabSelectedListener = object : HomeTabIndicator.OnTabChangeListener {
            override fun onTabSelected(indicator: HomeTabIndicator?, v: View?, position: Int, enabled: Boolean) {
                if (position == -1) {
                    return
                }
                if (indicator !== mShowingIndicator) {
                    LogUtil.d(TAG, "onCheckedChanged() called with: indicator = [$indicator], v = [$v], position = [$position] indicator != mShowingIndicator")
                    return
                }
                mCurrentTab = position
                mPresenter.loadTab(position, enabled)
                mInnerTabIndicator.selectTab(position, false)
                top_indicator_layout.selectTab(position, false)
            }
        }
        mInnerTabIndicator.setTabChangeListener(tabSelectedListener)
        top_indicator_layout.setTabChangeListener(tabSelectedListener)

        homeTopBar.setOnQRCodeClickListener(object : HomeTopBar.OnQRCodeClickListener {
            override fun onQRCodeClick(v: View) {
                checkPermissions()
            }
        })

        to_top_view.setOnClickListener { recycler_view.scrollToPosition(0) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(getActivity(), R.drawable.comm_face_fail, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG)
        }
        HomeDataLoader(context, this)
        mPresenter.loadHome()
        mPresenter.loadTabs()

        scheduleElectronicFence()
        CmTracker.track(context, CmViews.MAINPAGE_BPAV790, mCityName)

    }

    override fun onResume() {
        super.onResume()

        StatHelper.onPageResume(activity)
        val curCity = SharedPrefsUtil.get(context, "outsetCity")
        if (TextUtils.isEmpty(curCity)) {
            val location = LocationHelper.getLocation(getActivity())
            getStationCode(context, location.city, true)
        } else {
            if (!TextUtils.isEmpty(curCity) && curCity != mCityName) {
                getStationCode(context, curCity, true)
                recycler_view.scrollToPosition(0)
                reset()
            }
        }
        StatHelper.track(null, "forward", "3PinDsyw")
        mBannerView.startAutoPlay()
        mSelectedActivitiesView.startBanner()
        mTouTiaoView.startBanner()

        mPresenter.requestElectronicFence()

        BusinessHelper.record(context, 29)
        BusinessHelper.record(context, 30)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REGISTER_NEW_USER_REQUEST_CODE && resultCode == REGISTER_NEW_USER_SUCCESS_CODE) {
            if (mNewUserRegistController != null) {
                mNewUserRegistController!!.onRegisterResult()
            }
        }
    }

    override fun handleParentActivityCall(call: LvmmBaseActivity.Call): Boolean {
        if ("setDotVisiable" == call.key && isTopBarInitialzed) {
            val b = call.value as Boolean
            homeTopBar.setBadgeOval(b)
            return true
        }
        return super.handleParentActivityCall(call)
    }

    override fun onPause() {
        super.onPause()
        mBannerView.stopAutoPlay()
        mSelectedActivitiesView.stopBanner()
        mTouTiaoView.stopBanner()
    }

    override fun onDestroy() {
        elecFenceHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun onScrollChanged(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val visibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()

        top_indicator_layout.getLocationOnScreen(mTopIndicatorLoc)
        mInnerTabIndicator.getLocationOnScreen(mInnerIndicatorLoc)
        mCtripView.getLocationOnScreen(mCtripLoc)
        LogUtil.d(TAG, "visibleItemPosition=" + visibleItemPosition + ",dy=" + dy
                + ",ctripy=" + mCtripLoc[1] + ",top.y=" + mTopIndicatorLoc[1] + ",inner.y=" + mInnerIndicatorLoc[1])
        if (mCtripLoc[1] > 0) {
            homeTopBar.updateBarState(HomeTopBar.STATE_WHITE_BG, 0f)
            if (!recyclerView.canScrollVertically(-1) && shouldTipPullDown()) {
                //下拉刷新与二楼互斥
                LogUtil.d(TAG, "recycler should pull down")
                showPullDownTip()
            } else {
                homeTopBar.setVisibility(View.VISIBLE)
            }
        } else if (mCtripLoc[1] < 0 && mCtripLoc[1] + GRADIENT_GAP > 0) {
            homeTopBar.setVisibility(View.VISIBLE)
            homeTopBar.updateBarState(HomeTopBar.STATE_WHITE_TO_TRANSPARENT, 1 - (GRADIENT_GAP + mCtripLoc[1]) / GRADIENT_GAP.toFloat())
        } else {
            homeTopBar.setVisibility(View.VISIBLE)
            homeTopBar.updateBarState(HomeTopBar.STATE_TRANSPARENT, 1f)
        }

        if (visibleItemPosition > -1 && mTopIndicatorLoc[1] > mInnerIndicatorLoc[1]) {
            if (mShowingIndicator !== top_indicator_layout) {
                mShowingIndicator = top_indicator_layout
                top_indicator_layout.visibility = View.VISIBLE
                to_top_view.visibility = View.VISIBLE
            }
        } else {
            if (mShowingIndicator !== mInnerTabIndicator) {
                mShowingIndicator = mInnerTabIndicator
                to_top_view.visibility = View.INVISIBLE
                top_indicator_layout.visibility = View.INVISIBLE
            }
        }
    }

    private fun shouldTipPullDown(): Boolean {
        return (mPullDownEnable
                && SystemClock.uptimeMillis() - mStartShowTipTime < PULL_DOWN_TIP_DURATION)
    }


    private fun showPullDownTip() {
        mRefreshView.showTip()
        homeTopBar.visibility = View.INVISIBLE
    }

    /**
     * 电子围栏轮循
     */
    private fun scheduleElectronicFence() {

        if (DisplayUtils.isLargeScreen(activity)) {
            return
        }
        // 电子围栏
        if (elecFenceHandler == null) {
            elecFenceHandler = Handler(Handler.Callback { msg ->
                if (msg.what == 100) {
                    scheduleElectronicFence()
                    return@Callback true
                }
                false
            })
        }
        mPresenter.requestElectronicFence()
        // 30分钟更新一次
        elecFenceHandler?.sendEmptyMessageDelayed(100, (30 * 60 * 1000).toLong())
    }

    private fun reset() {
        mCurrentTab = 0
        top_indicator_layout.selectTab(0, false)
        mInnerTabIndicator.selectTab(0, false)
    }

    fun getStationCode(context: Context, cityName: String?, force: Boolean) {
        dialogShow()
        homeTopBar.setCityName(cityName!!)
        LocationHelper.requestStationCode(context, cityName, "ROOT", force, object : NetCallback {

            override fun onSuccess(response: String) {
                dialogDismiss()
                mCityName = cityName
                mHomeCmHelper.setCityName2(cityName)
                mPresenter.refresh()
            }

            override fun onFailure(type: Int, e: Throwable) {
                SharedPrefsUtil.put(context, "outsetCity", mCityName)
                mCityName?.let { homeTopBar.setCityName(it) }
                mPresenter.refresh()
                dialogDismiss()
            }
        })
    }

    override fun showBanner(data: List<BannerItem>?) {
        mBannerView.setData(data, false)
    }


    override fun showPingDao(datas: List<CrumbInfoModel.Info>?, ctripData: SparseArray<List<CrumbInfoModel.Info>>) {
        mCtripView.bindTags(ctripData[0], ctripData.get(1), ctripData.get(2))
        mCtripView.bindThemes(datas)
        mCtripView.setCmHelper(mHomeCmHelper)
        if (datas == null) {
            BusinessFlags.tslyEnabled = false
        } else {
            BusinessFlags.tslyEnabled = datas.firstOrNull { "TSLY" == it.pindao } != null
        }
    }


    override fun showTouTiao(infos: List<CrumbInfoModel.Info>?) {
        if (infos == null || infos.isEmpty()) {
            mTouTiaoView.visibility = View.GONE
        } else {
            mTouTiaoView.visibility = View.VISIBLE
            mTouTiaoView.updateData(infos)
            mTouTiaoView.setCmHelper(mHomeCmHelper)
        }
    }

    override fun showRedPacketTip(b: HomeRedPacketTipInfo.DatasBean?) {
        if (b == null || StringUtils.isEmpty(b.imageUrl)) {
            mRedpacketTipView.visibility = View.GONE
        } else {
            mRedpacketTipView.visibility = View.VISIBLE

            val iv_redpacket_foreground = mRedpacketTipView.findViewById<ImageView>(R.id.iv_redpacket_foreground)!!
            val iv_redpacket_background = mRedpacketTipView.findViewById<ImageView>(R.id.iv_redpacket_background)!!
            ImageLoader.display(b.imageUrl, iv_redpacket_foreground, R.color.color_f4f4f4)
            ImageLoader.display(b.backgroundImage, iv_redpacket_background, R.color.color_f4f4f4)

            mRedpacketTipView.setOnClickListener {
                BusinessRouter.openUrl(mContext, b.url, b.name, false)
                mHomeCmHelper.sendStat("G区", "新手专区")
                newUserCollector(b)
            }
        }
    }

    /**
     * 新用户专区统计
     */
    private fun newUserCollector(b: HomeRedPacketTipInfo.DatasBean) {

        TrackerHolder.Tracker.get().track(mapOf(
                ("ml" to "O03"),
                ("mt" to "banner"),
                ("sk" to b.name),
                ("url" to b.url))
        )
    }

    override fun showO2OShop(infos: List<CrumbInfoModel.Info>?) {
        if (infos == null || infos.isEmpty()) {
            mO2OShopView.visibility = View.GONE
        } else {
            mO2OShopView.visibility = View.VISIBLE
            mO2OShopView.setAdapter(object : SimpleAdapter<CrumbInfoModel.Info>(context, infos, R.layout.layout_home_nearby_shop_item) {
                override fun convert(holder: ViewHolder, position: Int, item: CrumbInfoModel.Info) {
                    holder.setText(R.id.desc_view, item.content)
                    holder.setText(R.id.shop_name_view, item.title)
                    holder.setImage(R.id.shop_img, item.large_image)
                }
            })
            mO2OShopView.setOnItemClickListener { parent, view, position, id ->
                val info = infos[position]
                StatisticTracker.track(context, "HOMEJ00" + (position + 1), "当地门店" + info.title)
                BusinessRouter.openUrl(context, info.url, info.title, false)
                mHomeCmHelper.sendStat("L区", "更多门店")

                /*神策统计*/
                TrackerHolder.Tracker.get().track(info, "L", 1,
                        mapOf(Pair("pname", "更多门店"),
                                Pair("bc", "more")))
            }
        }
    }

    override fun changeLoadMoreState(hasMoreData: Boolean) {
        recycler_view.setLoadMoreState(hasMoreData)
    }

    override fun showLoadingDialog(show: Boolean) {
        if (show) dialogShow() else dialogDismiss()
    }

    override fun setupBackground(defaultInfo: CrumbInfoModel.Info?, erlouInfo: CrumbInfoModel.Info?) {
        if (erlouInfo != null && erlouInfo.url != null) {
            mSpringHeader.setInfo(erlouInfo, true)
            if (mStartShowTipTime == 0L) {
                mStartShowTipTime = SystemClock.uptimeMillis()
            }

            val lastVisitedUrl = SharedPrefsUtil.get(activity, HOME_ERLOU_SP_KEY)
            if (lastVisitedUrl != null && erlouInfo.url == lastVisitedUrl) {
                mPullDownEnable = false
            } else {
                if (shouldTipPullDown()) {
                    mRefreshView.postDelayed({ showPullDownTip() }, 1000)
                    mRefreshView.postDelayed({ mRefreshView.hideTip() }, (PULL_DOWN_TIP_DURATION + 1000).toLong())
                }
            }
        } else if (defaultInfo != null) {
            mSpringHeader.setInfo(defaultInfo, false)
        }

    }

    override fun onRefreshComplete() {
        recycler_view.scrollToPosition(0)
        mRefreshView.finishRefresh()
    }

    override fun showHotdest(data: List<HomeRecommendDestInfo.DataBean>?) {
        if (data == null || data.isEmpty()) {
            mHotDestView.visibility = View.GONE
        } else {
            mHotDestView.visibility = View.VISIBLE
            mHotDestView.setData(data, mPresenter as HomeHotDestView.RequestCallback, object : HomeHotDestView.GoMddListener {
                override fun onMoreClicked() {
                    BusinessRouter.openUrl(activity, "https://m.travelapp.example/lvyou/mdd", "目的地", false)
                }
            })
            mHotDestView.setCmHelper(mHomeCmHelper)
        }
    }

    override fun showHotDestTitle(info: CrumbInfoModel.Info?) {
        mHotDestView.setHeaderInfo(info)
    }

    override fun setupDestSearchData(destTabPosition: Int, list: List<HomeDestProductInfo.DataBean>) {
        mHotDestView.updateProductList(destTabPosition, list)
    }

    override fun setupSeckillTime(productId: String, endTime: Long) {
        mHotDestView.updateEndTime(productId, endTime)
    }

    override fun setupSearchHint(info: CrumbInfoModel.Info?) {
        homeTopBar.setSearchInfo(info)
    }

    override fun onTabChanged() {
        if (mShowingIndicator === top_indicator_layout) {
            recycler_view.scrollToPosition(1)
            recycler_view.scrollBy(0, -homeTopBar.getMeasuredHeight())
            to_top_view.visibility = View.VISIBLE
        }
    }


    override fun setupTabNames(tabNames: Array<String>) {
        top_indicator_layout.setTabs(tabNames)
        mInnerTabIndicator.setTabs(tabNames)
    }

    override fun setupTopBarGiftView(info: CrumbInfoModel.Info?) {
        if (info != null) {
            homeTopBar.setServiceInfo(info)
        }
    }

    override fun showTabTitle(info: CrumbInfoModel.Info?) {
        if (info != null) {
            if (!StringUtils.isEmpty(info.title)) {
                mTvTabTitle.text = info.title
            }
            if (!StringUtils.isEmpty(info.content)) {
                mTvTabSubTitle.text = info.content
            }
        }

    }

    override fun showYouHui(b: CrumbInfoModel.Info?) {
        if (b == null) {
            mYouhuiView.visibility = View.GONE
        } else {
            mYouhuiView.visibility = View.VISIBLE

            val img_src = b.getLarge_image()
            ImageLoader.display(img_src, mYouhuiView, R.color.color_f4f4f4)
            mYouhuiView.setOnClickListener {
                BusinessRouter.openInfo(activity, b, null)
                mHomeCmHelper.sendStat("H区")
                /*神策统计*/
                TrackerHolder.Tracker.get().track(b, "H", 1)
            }
        }
    }

    override fun showActivities(info: CrumbInfoModel.Info?, rotations: List<BannerItem>?, activities: List<CrumbInfoModel.Info>?) {
        if (activities == null || activities.isEmpty() || rotations == null || rotations.isEmpty()) {
            mSelectedActivitiesView.visibility = View.GONE
        } else {
            mSelectedActivitiesView.visibility = View.VISIBLE
            mSelectedActivitiesView.bindData(info, rotations, activities)
            mSelectedActivitiesView.setCmHelper(mHomeCmHelper)
        }
    }

    override fun setTabAdapter(adapter: RecyclerView.Adapter<*>) {
        recycler_view.adapter = adapter
    }

    override fun showElectronicFence(s: String?) {
        ElecFenceManager.getInstance().show(activity, s, mBannerView)
    }

    override fun showNewUserRegist(adModel: BootAdModel) {
        //新用户注册延迟1s执行
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                if (mNewUserRegistController == null) {
                    mNewUserRegistController = NewUserRegistController(fragmentActivity, this, adModel, REGISTER_NEW_USER_REQUEST_CODE)
                }
                mNewUserRegistController!!.show()
            }
        }
    }

    override fun showDayActDialog(adModel: BootAdModel?) {
        //活动弹窗延迟1s执行
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
            val context = context

            if (context != null) {
                val builder = DayActDialogBuilder()
                builder.setContext(context).setCtripAnchor(mCtripView).setBannerAnchor(mBannerView)
                builder.create().show(adModel)
            }
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @AfterPermissionGranted(123)
    fun checkPermissions() {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            homeTopBar.openQrScanner()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA)
        }
    }

    companion object {
        private val RC_CAMERA_PERM = 123
        private val TAG = "HomeFragment"
        private val HOME_ERLOU_SP_KEY = "erlou_url"
        //注册
        private val REGISTER_NEW_USER_REQUEST_CODE = 7103
        private val REGISTER_NEW_USER_SUCCESS_CODE = 113

        private val PULL_DOWN_TIP_DURATION = 10000
        private val GRADIENT_GAP = 350

    }

}
