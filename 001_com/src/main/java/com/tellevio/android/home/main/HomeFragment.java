/*
 * Hosts the home screen as the View half of the home contract: it inflates one scrolling list
 * whose header holds banner, region, promotion, destination, phone-deal, limited-sale, middle and
 * nearby-shop sections, plus a tab strip that also has a pinned copy outside the list. On activity
 * creation it picks a city (the saved departure city, else the located one), asks the presenter to
 * load everything, and starts a refresh timer on phones. On resume it reloads when the saved city
 * is empty or has changed. Presenter results arrive through the show methods, each filling or
 * hiding one section, while pull-down, scroll, load-more, tab and click events go to small helper
 * objects that are given this fragment.
 */
package com.tellevio.android.home.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.home.view.CtripView;
import com.tellevio.android.home.view.HomeLimitTimeBuyView;
import com.tellevio.android.home.view.HomePromotionView;
import com.tellevio.android.home.view.HomeTopBar;
import com.tellevio.android.home.view.Just4PhoneView;
import com.tellevio.android.model.BootTrayAdModel;
import com.tellevio.android.view.HomeMiddleView;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.core.ui.mvp.BaseMvpFragment;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.TrackUtils;
import com.alsaria.base.view.CommonTabIndicator;
import com.alsaria.base.view.HotDestinationView;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.android.ui.layout.NotScrollableListView;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.qrcode.manager.QrCodeManager;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@NBSInstrumented
public class HomeFragment extends BaseMvpFragment implements View.OnClickListener, HomeContract.View, SpringView.OnRefreshListener {

    private HomeTopBar topBar;
    private SpringView refreshView;
    protected String outsetCity;
    private com.tellevio.android.view.HomeMiddleView middleView;

    int[] headerLocation = new int[2];
    int[] tempLocation = new int[2];
    int scrollOffset = 0;

    LoadMoreRecyclerView recyclerView;
    private ImageView aliHeaderLogo;
    CommonTabIndicator topTabIndicator;
    CommonTabIndicator suspensionTabIndicator;
    ImageView toTopView;
    RatioImageView trayView;
    // header views
    BannerView bannerView;
    CtripView ctripView;
    private NotScrollableListView nearbyShopList;
    private HomePromotionView promotionView;
    private HomeLimitTimeBuyView limitTimeBuyView;
    private HotDestinationView hotDestinationView;
    private Just4PhoneView just4PhoneView;
    /**
     * City used for the first load in onActivityCreated; outsetCity, by contrast, is what the
     * section views are told through setCity.
     */
    String currentCity;
    private Handler handler;

    EventIdsVo[] eventIds = {EventIdsVo.HOMEG006,
            EventIdsVo.HOMEG007, EventIdsVo.HOMEG008, EventIdsVo.HOMEG009};

    String[] regionSuffixes = {"_L区_001",
            "_L区_002", "_L区_003", "_L区_004"};

    @Override
    public com.alsaria.base.core.ui.mvp.Presenter createPresenter() {
        // newPresenter's declared return type is HomePresenter, which is what the casts to
        // HomePresenter elsewhere in this class rely on.
        return newPresenter();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public HomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_home;
    }

    @Override
    protected void initViews(View rootView) {
        // Read before any view is bound, so the top bar can show the saved departure city at once.
        outsetCity = SharedPrefsUtil.getString(getContext(), "outsetCity");

        topBar = (HomeTopBar) findView(rootView, R.id.id_home_top_bar);

        topBar.setCityName(outsetCity);
        refreshView = (SpringView) findView(rootView, R.id.refreshView);
        refreshView.setHeader(new AliHeader(getContext(), R.drawable.pull_ptr_desc, true));
        aliHeaderLogo = (ImageView) findView(refreshView, R.id.ali_header_logo);
        suspensionTabIndicator = (CommonTabIndicator) findView(rootView, R.id.suspension_bar);
        toTopView = (ImageView) findView(rootView, R.id.to_top_view);
        toTopView.setOnClickListener(this);
        trayView = (RatioImageView) findView(rootView, R.id.tray_view);
        recyclerView = (LoadMoreRecyclerView) findView(rootView, R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Inflated against recyclerView with attachToRoot false so it gets the list's layout
        // parameters without being attached yet; addHeaderView attaches it below.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_index_header_ctrip, recyclerView, false);

        bannerView = (BannerView) findView(header, R.id.id_home_banner);
        bannerView.setAutoScroll(true);
        ctripView = (CtripView) findView(header, R.id.id_home_ctrip_view);
        hotDestinationView = (HotDestinationView) findView(header, R.id.id_home_hot_destination);
        promotionView = (HomePromotionView) findView(header, R.id.id_home_promotion);
        just4PhoneView = (Just4PhoneView) findView(header, R.id.id_home_just4phone);
        limitTimeBuyView = (HomeLimitTimeBuyView) findView(header, R.id.id_home_limitbuy);
        middleView = (HomeMiddleView) findView(header, R.id.id_home_rmhd);
        nearbyShopList = (NotScrollableListView) findView(header, R.id.id_home_nearby_shop);
        // This in-list tab strip and the suspension_bar strip outside the list are separate views;
        // setTabListeners gives both the same listener.
        topTabIndicator = (CommonTabIndicator) LayoutInflater.from(getContext()).inflate(R.layout.layout_home_navi_align_top_tab, recyclerView, false);

        // Order matters: the big header goes in first, so the tab strip sits directly after it in
        // the list.
        recyclerView.addHeaderView(header);
        recyclerView.addHeaderView(topTabIndicator);
    }

    @Override
    public void bindListeners() {
        // Uses the views found in initViews, so it must run after them or these calls hit null
        // fields.
        refreshView.setListener(this);
        recyclerView.addOnScrollListener(new HomeScrollListener(this));
        recyclerView.setOnLoadMoreListener(new HomeLoadMoreListener(this));
        setTabListeners();
    }

    private void setTabListeners() {
        // One shared listener instance serves both strips, so a tab change from either reaches the
        // same handler.
        HomeTabChangeListener listener = new HomeTabChangeListener(this);

        topTabIndicator.setOnTabChangeListener(listener);
        suspensionTabIndicator.setOnTabChangeListener(listener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Being offline only shows a tip; the loading below still proceeds.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.showTip(getActivity(), R.drawable.face_fail, "网络连接异常，请检查网络设置", 1);
        }

        new HomeStartupHelper(getContext(), this);
        ((HomePresenter) presenter).loadQrCode();
        startRefreshTimer();

        // The saved departure city wins; with nothing saved, the located city decides what loads.
        if (!TextUtils.isEmpty(outsetCity)) {
            currentCity = outsetCity;
        } else {
            currentCity = LocationHelper.getLocation(getActivity()).city;
        }
        ((HomePresenter) presenter).loadHomeData(currentCity);
    }

    final void startRefreshTimer() {
        // 30分钟后发送消息
        if (!DisplayUtils.isTablet(context)) {
            if (handler == null) {
                handler = new Handler(new RefreshHandlerCallback(this));
            }
            handler.sendEmptyMessageDelayed(100, 1800000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DataCollector.onPageResume(context);
        String tempCity = SharedPrefsUtil.getString(getContext(), "outsetCity");

        // Three cases: nothing saved reloads the located city; a saved city different from
        // outsetCity reloads it, jumps to the top and resets the tabs; a saved city equal to
        // outsetCity loads nothing here.
        if (TextUtils.isEmpty(tempCity)) {
            loadCityData(getContext(), LocationHelper.getLocation(getActivity()).city, true);
        } else if (!TextUtils.isEmpty(tempCity) && !tempCity.equals(outsetCity)) {
            loadCityData(getContext(), tempCity, true);
            recyclerView.scrollToPosition(0);
            resetScrollState();
        }
        DataCollector.sendEvent(null, "forward", "3PinDsyw");

        // Restarted on every resume because onPause stops it.
        bannerView.startAutoScroll();

        ((HomePresenter) presenter).onResumeRefresh();

        TrackUtils.report(getContext(), 29);
        TrackUtils.report(getContext(), 30);
    }

    private void resetScrollState() {
        scrollOffset = 0;
        suspensionTabIndicator.setCurrentTab(0);
        topTabIndicator.setCurrentTab(0);
    }

    @Override
    public void onPause() {
        super.onPause();

        bannerView.stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message, so no refresh message reaches a
        // fragment whose views are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * 当设定的城市已更改
     *
     * @param context
     */
    protected void loadCityData(Context context, String cityName, boolean isModify) {
        // The top bar shows the new name before LocationHelper calls back; CityChangeCallback is
        // given the name and context to act on then.
        showLoading();
        topBar.setCityName(cityName);
        LocationHelper.changeCity(context, cityName, "ROOT", isModify, new CityChangeCallback(this, cityName, context));
    }

    public HomePresenter newPresenter() {
        return new HomePresenter();
    }

    @Override
    public void showHeaderImage(CrumbInfoModel.Info info) {
        ImageLoader.displayImage(info.getLarge_image(), aliHeaderLogo, R.drawable.pull_ptr_desc);
    }

    @Override
    public void showRecyclerAdapter(BaseRVAdapter adp) {
        // The pull-down header is closed before the new adapter is set, so a refresh that ends
        // with a fresh adapter also ends the pull animation.
        refreshView.finishRefresh();

        recyclerView.setAdapter(adp);
    }

    @Override
    public void showBanners(List<BannerItem> data) {
        // Null or empty hides the banner; non-empty data makes it visible again.
        if (data == null || data.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerData(data);
        }
    }

    @Override
    public void showCityTabs(SparseArray<List<CrumbInfoModel.Info>> regionData, List<CrumbInfoModel.Info> navData) {
        // Walks positions 0 to size()-1 and looks each up as a key, so keys must run contiguously
        // from 0; with keys 0, 1 and 3 the third call gets null and key 3 is never shown.
        for (int position = 0; position < regionData.size(); position++) {
            ctripView.setRegionData(position, regionData.get(position));
        }
        ctripView.setNavData(navData);
        ctripView.setCity(outsetCity);
    }

    @Override
    public void showPromotions(CrumbInfoModel.Datas datas, CrumbInfoModel.Datas datas2, CrumbInfoModel.Datas datas3) {
        // Hidden only when all three are null; if any one is present, all three are passed on,
        // nulls included.
        if (datas == null && datas2 == null && datas3 == null) {
            promotionView.setVisibility(View.GONE);
        } else {
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setFirstData(datas);
            promotionView.setSecondData(datas2);
            promotionView.setThirdData(datas3);
            promotionView.setCity(outsetCity);
        }
    }

    @Override
    public void showHotDestinations(CrumbInfoModel.Datas datas) {
        hotDestinationView.setDatas(datas);
        hotDestinationView.setCity(outsetCity);
    }

    @Override
    public void showJust4Phone(CrumbInfoModel.Datas datas) {
        // A null datas hides the whole section; otherwise the tag name, items and city are applied
        // and the view is shown again.
        if (datas == null) {
            just4PhoneView.setVisibility(View.GONE);
        } else {
            just4PhoneView.setVisibility(View.VISIBLE);
            just4PhoneView.setTagName(datas.getTag_name());
            just4PhoneView.setInfos(datas.getInfos());
            just4PhoneView.setCity(outsetCity);
        }
    }

    @Override
    public void showLimitTimeBuyData(CrumbInfoModel.Datas datas) {
        just4PhoneView.setDatas(datas);
    }

    @Override
    public void showSpecialSales(List<SpecialSaleInfo> specialsales, String label) {
        limitTimeBuyView.setSpecialSales(specialsales);
        limitTimeBuyView.setLabel(label);
        limitTimeBuyView.setCity(outsetCity);
    }

    @Override
    public void showMiddleView(List<CrumbInfoModel.Info> LvDoubleSelections) {
        middleView.setInfos(LvDoubleSelections);
    }

    @Override
    public void showNearbyShops(List<CrumbInfoModel.Info> datas) {
        // A new adapter and click listener are built on every call, both holding the same list, so
        // clicks resolve against the data being shown.
        nearbyShopList.setItemAdapter(new NearbyShopAdapter(this, getContext(), datas, R.layout.layout_home_nearby_shop_item));
        nearbyShopList.setItemClickListener(new NearbyShopClickListener(this, datas));
    }

    @Override

    public void setRefreshing(boolean isRefresh) {
        // Maps to the list's load-more footer, not the pull-down header.
        recyclerView.setLoadingMore(isRefresh);
    }

    @Override
    public void stopRefresh() {
        refreshView.finishRefresh();
    }

    @Override
    public void showTrayAd(BootTrayAdModel trayAdModel) {
        if (trayAdModel == null) {
            // INVISIBLE keeps the tray's space in the layout, unlike GONE. A non-null model builds
            // its image address by prefixing a fixed image host path to imgUrl, then loads it as a
            // bitmap into a TrayImageTarget.
            trayView.setVisibility(View.INVISIBLE);
        } else {
            com.bumptech.glide.Glide.with(this).load("https://pics.example/pics/".concat(trayAdModel.imgUrl)).asBitmap().into(new TrayImageTarget(this, trayView));

            // The click listener receives the model, so a tap can act on this ad's data.
            trayView.setOnClickListener(new TrayAdClickListener(this, trayAdModel));
        }
    }

    @Override
    public void scheduleNotice(String cityName) {
        // Waits one second, then delivers to NoticeSubscriber on the Android main thread, so the
        // subscriber may touch views.
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NoticeSubscriber(this, cityName));
    }

    @Override
    public void showQrCode(String qrCodeImageUrl) {
        QrCodeManager.getInstance().show(context, qrCodeImageUrl, bannerView);
    }

    @Override
    public void onRefresh() {
        // Tabs and scroll offset are reset before the presenter reloads, so the refreshed list
        // starts from the first tab.
        resetScrollState();
        ((HomePresenter) presenter).refresh();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onClick(View v) {
        // Entry and exit trace calls bracket the switch; the exit call must stay reachable on
        // every path, so no early return belongs between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.to_top_view:
                // Only the back-to-top button is handled; any other id goes to default and does
                // nothing.
                recyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    public void setTopBarAlpha(int alpha) {
        // The alpha value is forwarded to setBadgeImage; nothing else on the top bar changes here.
        topBar.setBadgeImage(alpha);
    }
}
