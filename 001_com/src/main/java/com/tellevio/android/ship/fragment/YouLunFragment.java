/*
 * Builds a channel home screen with a banner, a route pager, a company pager, two image pairs and
 * a recommended list. Each section is filled from its own CMS_INFO request keyed by channel "YL",
 * a tag code and the station code of the selected city. onCreate reads the selected city into
 * citySelected and builds the search title bar. onCreateView then inflates the layout, wires the
 * views, sends every request through loadData and runs the city-prompt check. Each request gets a
 * handler object holding this fragment, and the show methods fill and toggle the sections.
 * Pull-down refresh re-runs loadData(1), and onResume either switches station when the stored
 * "outsetCity" differs or restarts the banner auto-scroll that onStop pauses.
 */
package com.tellevio.android.ship.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.view.HomeBottomView;
import com.tellevio.android.view.MyViewPagerTop;
import com.tellevio.android.view.SearchLableView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.TitleBar;
import com.alsaria.base.view.indicator.CirclePageIndicator;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.ship.adapter.ShipCompanyPageAdapter;
import com.alsaria.ship.adapter.ShipRecommendAdapter;
import com.alsaria.ship.adapter.ShipRoutePageAdapter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * Registered as the pull listener of refreshScrollView in initViews; only pull-down is enabled, so
 * onLoadMore never has work to do.
 */
public class YouLunFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<MyScrollView> {

    /**
     * Kept from onCreateView so that initRouteViews can inflate the detached company section
     * later.
     */
    private LayoutInflater inflater;
    private MyViewPagerTop topViewPager;
    private ViewPager routeViewPager;
    private CirclePageIndicator routeIndicator;
    private ViewPager companyViewPager;
    private CirclePageIndicator companyIndicator;
    private HomeBottomView bottomView;

    /**
     * Read once in initSearchBar during onCreate; every request's stationCode and the onResume
     * comparison use it, so it must be set before onCreateView runs.
     */
    CitySelectedModel citySelected;
    /**
     * Inflated without a parent and added to midLayout only when company data with tag YL_GS76
     * arrives.
     */
    View companyLayout;// 邮轮公司布局
    PullToRefreshScrollView refreshScrollView;
    private LinearLayout topLayout, midLayout;
    LinearLayout routeLayout, specialLayout, moreInfoLayout;
    private LinearLayout recommendLayout;
    private WrapHeightListView recommendList;
    List<CrumbInfoModel.Info> infoList;
    private TextView moreView;
    LoadingLayout1 loadingLayout;
    SearchLableView searchLabel;
    /**
     * Overwritten by whichever of showRouteData or showCompanyData last finds matching data.
     */
    String tagCode = null;
    boolean hasLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSearchBar must run before the tracking call below, which reads the name from
        // citySelected.
        initSearchBar();
        EventTracker.onEvent(getActivity(), CmViews.SHIPYOULUNFRAGMENT, null, null, "PagePath", new Object[] { citySelected.getName() });
    }

    // * 初始化通用头部搜索
    private void initSearchBar() {
        citySelected = CityUtil.getSelectedCity(getActivity());
        TitleBar mTitleBar = new TitleBar((BaseActivity) getActivity(), true);
        searchLabel = new SearchLableView(getActivity());
        mTitleBar.addView(searchLabel);
        searchLabel.setStation(citySelected.getName());
        searchLabel.setSearchClickListener(new SearchClickListener(YouLunFragment.this));
        searchLabel.setSearchFocusListener(new SearchFocusListener(YouLunFragment.this));
        searchLabel.setSearchActionListener(new SearchActionListener(YouLunFragment.this));
        searchLabel.setCityLocationListener(new SearchCityLocationListener(YouLunFragment.this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initViews because initRouteViews inflates the company section through this
        // field.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.ship_layout, null);
        initViews(view);
        // Requests start only after initViews, because loadRecommend sends its first page through
        // loadingLayout.
        loadData(1);
        checkCityPrompt();
        return view;
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
        topLayout = (LinearLayout) view.findViewById(R.id.layout_top);
        midLayout = (LinearLayout) view.findViewById(R.id.layout_mid);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(this);// 设置下拉监听
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置支持下拉，不设置是两边都可以拉
        // initTopBanner adds its pager to topLayout, so topLayout must be looked up first.
        initTopBanner();
        initRouteViews(view);
        initSpecialViews(view);
        initRecommendViews(view);// 推荐产品
        initMoreInfo(view);
    }


    // * 初始化更多信息布局
    private void initMoreInfo(View view) {
        moreInfoLayout = (LinearLayout) view.findViewById(R.id.ship_more_info_layout);
    }

    /**
     * 初始化主题航线布局
     */
    private void initRouteViews(View view) {
        routeLayout = (LinearLayout) view.findViewById(R.id.ship_route_layout);
        // Section headers share the id sep_common_title; the recommend and company titles are
        // looked up inside their own layouts, while this lookup searches the whole root and takes
        // the first match.
        TextView routeTitle = (TextView) view.findViewById(R.id.sep_common_title);
        routeTitle.setText("全部航线");
        routeViewPager = (ViewPager) view.findViewById(R.id.ship_route_vp);
        routeIndicator = (CirclePageIndicator) view.findViewById(R.id.ship_route_indicator);

        // 取出邮轮公司布局，后面使用
        companyLayout = inflater.inflate(R.layout.ship_index_mid_companys, null);
        companyViewPager = (ViewPager) companyLayout.findViewById(R.id.ship_company_vp);
        companyIndicator = (CirclePageIndicator) companyLayout.findViewById(R.id.ship_company_indicator);
        TextView companyTitle = (TextView) companyLayout.findViewById(R.id.sep_common_title);
        companyTitle.setText("邮轮公司");
    }

    /**
     * 展示航线
     */
    private void showRoutes(List<CrumbInfoModel.Info> infos) {
        // Each call builds a fresh adapter, so a refresh replaces the pages and resets the
        // indicator to page 0.
        ShipRoutePageAdapter adapter = new ShipRoutePageAdapter(getActivity(), infos);
        routeViewPager.setAdapter(adapter);
        routeIndicator.setViewPager(routeViewPager, 0);

        // 添加事件监听
        adapter.setOnItemClickListener(new RouteItemClickListener(this));
    }

    /**
     * 初始化特殊位置布局
     */
    private void initSpecialViews(View view) {
        specialLayout = (LinearLayout) view.findViewById(R.id.ship_special_layout);
    }

    /**
     * 初始化推荐线路
     */
    private void initRecommendViews(View view) {
        recommendLayout = (LinearLayout) view.findViewById(R.id.ship_recommend_route_layout);
        recommendList = (WrapHeightListView) recommendLayout.findViewById(R.id.ship_recommend_list);
        TextView recommendTitle = (TextView) recommendLayout.findViewById(R.id.sep_common_title);
        recommendTitle.setText("推荐航线");
    }

    // *初始化头部banner
    private void initTopBanner() {
        topViewPager = new MyViewPagerTop(getActivity());
        topViewPager.getLeftView().setVisibility(View.GONE);
        topViewPager.getSearchView().setHint(getResources().getString(R.string.voice_holiday_ship_top));
        topViewPager.getSearchView().setOnClickListener(new TopSearchClickListener(this));

        topViewPager.getRightView().setOnClickListener(new TopRightClickListener(this));
        topLayout.addView(topViewPager);
    }

    private void showSpecialPics(List<CrumbInfoModel.Info> infos) {
        // Null or empty data leaves both images and their listeners as they were.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        ImageView leftView = (ImageView) specialLayout.findViewById(R.id.ship_special_pic_left);
        ImageView rightView = (ImageView) specialLayout.findViewById(R.id.ship_special_pic_right);

        // 第一张图片
        ImageLoader2.load(infos.get(0).getLarge_image(), leftView, Integer.valueOf(R.drawable.coverdefault));
        // The left click listener receives the whole list, while the right one is built with only
        // the fragment.
        leftView.setOnClickListener(new SpecialLeftClickListener(this, infos));

        // With a single item only leftView is filled; rightView keeps whatever it showed before.
        if (infos.size() > 1) {
            ImageLoader2.load(infos.get(1).getLarge_image(), rightView, Integer.valueOf(R.drawable.coverdefault));
            rightView.setOnClickListener(new SpecialRightClickListener(this));
        }
    }


    /**
     * loadData加载相关信息
     * 
     * @param currentPage 分页数
     */
    private void loadData(int currentPage) {
        // All six requests go out at once with no ordering between their responses; page size 5
        // selects the loading-layout path in loadRecommend.
        loadBanner();// 加载banner数据
        loadRecommend(currentPage, 5);// 加载推荐布局
        loadRouteInfo();// 加载主题航线
        loadCompanyInfo();// 加载邮轮公司信息
        loadZtInfo();
        loadDbztInfo();
    }


    // * 加载更多信息（YL_ZT）
    private void loadZtInfo() {
        // Same request shape as the other sections, namely channel YL, a tag code and the station
        // code of citySelected; only the tag and the handler differ.
        RequestParams params = new RequestParams();
        params.put("channelCode", "YL");
        params.put("tagCodes", "YL_ZT");
        params.put("stationCode", citySelected.getStationCode());
        RequestSender.send(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, new ZtInfoResponseHandler(this));
    }

    // * 加载更多信息（YL_DBZT）
    private void loadDbztInfo() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "YL");
        params.put("tagCodes", "YL_DBZT");
        params.put("stationCode", citySelected.getStationCode());
        RequestSender.send(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, new DbztInfoResponseHandler(this));
    }

    private void showMoreInfoPics(List<CrumbInfoModel.Info> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }

        ImageView leftView = (ImageView) moreInfoLayout.findViewById(R.id.ship_more_left);
        ImageView rightView = (ImageView) moreInfoLayout.findViewById(R.id.ship_more_right);

        // 第一张图片
        ImageLoader2.load(infos.get(0).getLarge_image(), leftView, Integer.valueOf(R.drawable.coverdefault));
        // Unlike the special image pair, both listeners here receive the full list.
        leftView.setOnClickListener(new MoreInfoLeftClickListener(this, infos));

        if (infos.size() > 1) {
            ImageLoader2.load(infos.get(1).getLarge_image(), rightView, Integer.valueOf(R.drawable.coverdefault));
            rightView.setOnClickListener(new MoreInfoRightClickListener(this, infos));
        }
    }

    /**
     * 加载邮轮公司
     */
    private void loadCompanyInfo() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "YL");
        params.put("tagCodes", "YL_GS76");
        params.put("stationCode", citySelected.getStationCode());

        RequestSender.send(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, new CompanyInfoResponseHandler(this));
    }

    /**
     * 显示邮轮公司数据
     */
    protected void showCompanyData(List<CrumbInfoModel.Datas> datas) {
        // Scans in order; entries before the first match hide the section, so a non-empty list
        // with no match ends hidden and an empty list leaves visibility unchanged. For [A with
        // another tag, B tagged YL_GS76 with infos], A hides the section, then B shows it and
        // returns.
        for (int i = 0; i < datas.size(); i++) {
            CrumbInfoModel.Datas data = datas.get(i);
            if (data != null && data.getInfos() != null && data.getInfos().size() > 0 && "YL_GS76".equals(data.getTag_code())) {
                tagCode = data.getTag_code();
                companyLayout.setVisibility(View.VISIBLE);
                showCompanies(data.getInfos());
                // Removing first keeps addView from failing when data arrives again after a
                // refresh, since a view that already has a parent cannot be added; it also moves
                // the section to the end of midLayout.
                midLayout.removeView(companyLayout);
                midLayout.addView(companyLayout);
                return;
            } else {
                companyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showCompanies(List<CrumbInfoModel.Info> infos) {
        ShipCompanyPageAdapter adapter = new ShipCompanyPageAdapter(getActivity(), infos);
        companyViewPager.setAdapter(adapter);
        companyIndicator.setViewPager(companyViewPager, 0);

        // 添加邮轮点击事件
        adapter.setOnItemClickListener(new CompanyItemClickListener(this));
    }


    /**
     * 加载主题航线
     */
    private void loadRouteInfo() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "YL");
        params.put("tagCodes", "YL_HX76");
        params.put("stationCode", citySelected.getStationCode());
        RequestSender.send(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, new RouteInfoResponseHandler(this));
    }

    /**
     * 处理主题航线的流程
     */
    protected void showRouteData(List<CrumbInfoModel.Datas> datas) {

        // Only the first entry is examined; a matching tag with at least one info shows the route
        // pager, and anything else hides the section.
        CrumbInfoModel.Datas data = datas.get(0);
        if (data != null && data.getInfos() != null && data.getInfos().size() > 0 && "YL_HX76".equals(data.getTag_code())) {
            tagCode = data.getTag_code();
            routeLayout.setVisibility(View.VISIBLE);
            showRoutes(data.getInfos());
        } else {
            routeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载banner
     */
    private void loadBanner() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "YL");
        params.put("tagCodes", "YL_BANNER76");
        params.put("stationCode", citySelected.getStationCode());
        RequestSender.send(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, new BannerResponseHandler(this));
    }

    // * 处理banner流程
    private void showBanner(CrumbInfoModel.Datas data) {
        // A null entry clears the banner by passing null; otherwise page code YL002 is set before
        // the data.
        if (data == null) {
            topViewPager.setData((List<CrumbInfoModel.Info>) null);
        } else {
            topViewPager.setPageCode("YL002");
            topViewPager.setData(data.getInfos());
        }
    }

    /**
     * 加载推荐单列
     */
    private void loadRecommend(int currentPage, int previousPageSize) {
        // previousPageSize is sent as pageSize and is also given to the handler. The value 5,
        // which loadData always passes, goes through loadingLayout.load, and any other size goes
        // through RequestSender.sendDirectly.
        RequestParams params = new RequestParams();
        params.put("channelCode", "YL");
        params.put("tagCodes", "YL_TJ76");
        params.put("stationCode", citySelected.getStationCode());
        params.put("pageSize", "" + previousPageSize);
        params.put("page", currentPage);
        RecommendResponseHandler responseHandler = new RecommendResponseHandler(this, previousPageSize);
        AppLogger.log("...currentPage..." + currentPage);
        if (previousPageSize == 5) {
            loadingLayout.load(CmsConstants.ApiEndpointType.CMS_INFO, params, responseHandler);
        } else {
            RequestSender.sendDirectly(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, responseHandler);
        }

    }

    /**
     * 显示更多按钮，如果为空，把文本处理一下
     */
    final void showMoreButton() {
        // The footer is built and attached only once; later calls restore the 50dp height and the
        // visibility that hideMoreButton removed.
        if (moreView == null) {
            moreView = new TextView(getActivity());
            moreView.setText("查看更多航线");
            // 10dp converted to pixels, used for top and bottom padding.
            int padding = DisplayUtils.dip2px(getActivity(), 10);
            moreView.setPadding(0, padding, 0, padding);
            moreView.setTextSize(16f);
            moreView.setTextColor(Color.parseColor("#666666"));
            moreView.setGravity(Gravity.CENTER);
            moreView.setBackgroundColor(0xffffffff);
            recommendList.addFooterView(moreView);
            moreView.setOnClickListener(new MoreRouteClickListener(this));
        } else {
            moreView.setHeight(DisplayUtils.dip2px(getActivity(), 50));
            moreView.setVisibility(View.VISIBLE);
        }
    }

    final void hideMoreButton() {
        // Hiding collapses the footer to zero height instead of removing it, so showMoreButton can
        // bring the same view back; before the first show this does nothing.
        if (moreView != null) {
            moreView.setHeight(0);
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示推荐列表事件
     */
    private void showRecommendList(List<CrumbInfoModel.Info> infos) {
        // A new adapter and item listener are built on each call, both bound to the given list.
        recommendLayout.setVisibility(View.VISIBLE);
        ShipRecommendAdapter adapter = new ShipRecommendAdapter(getActivity(), infos);
        recommendList.setAdapter(adapter);
        recommendList.setOnItemClickListener(new RecommendItemClickListener(this, infos));
    }

    /**
     * PullToRerefresh下拉刷新实现接口，此处直接复用初始化方法重新加载数据即可
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData(1);
    }

    /**
     * PullToRefresh上拉刷新实现接口，此处不做处理
     */
    @Override
    @Deprecated
    public void onLoadMore(PullToRefreshBase refreshView) {
    }

    /**
     * 检查城市更新
     */
    private void checkCityPrompt() {
        // On the first run, records that the first run is over, sets line_pop_city to false and
        // skips the location check; later runs go to checkLocation.
        if (SharedPrefsUtil.getBoolean(getActivity(), "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(getActivity(), "lineFirst", false);
            SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", false);
        } else {
            checkLocation();
        }
    }

    private void checkLocation() {
        // perCity is the GPS city stored earlier, and city is the currently located one.
        String perCity = SharedPrefsUtil.getString(getActivity(), "per_gpsCity");
        LocationInfoModel locationInfoModel = CityUtil.getLocationInfo(getActivity());
        String city = locationInfoModel.city;

        boolean ispop = SharedPrefsUtil.getBoolean(getActivity(), "line_pop_city", true);
        long perTime = SharedPrefsUtil.getLong(getActivity(), "line_time");
        Date date = new Date();
        boolean isArrive = false;
        // Milliseconds elapsed since line_time; more than 3,600,000 (one hour) counts as due.
        long subTime = date.getTime() - perTime;
        if (subTime > 60 * 60 * 1000) {
            isArrive = true;
        }

        // 需要提示，或距上次提示已超过一小时
        if (ispop == true || isArrive == true) {
            // Net effect: ispop = stored flag OR hour elapsed. For example, a stored flag of false
            // with two hours since line_time gives true.
            ispop = true;
        } else {
            ispop = false;
        }

        AppLogger.log("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + ispop);

        // With a stored GPS city, an empty current city stops here. Names that match, where either
        // contains the other (e.g. "Hangzhou" and "Hangzhou City"), stop only when no prompt is
        // due. A different city sets line_pop_city to true and continues.
        if (!StringUtils.isEmpty(perCity)) {
            if (locationInfoModel == null) {
                return;
            } else {
                if (StringUtils.isEmpty(city)) {
                    return;
                } else {
                    if (city.contains(perCity) || perCity.contains(city)) {
                        if (ispop == false) {
                            return;
                        }
                    } else {
                        SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", true);
                    }
                }
            }
        }

        // The dialog appears only when outsetCity is set and neither name contains the other; an
        // empty outsetCity ends without a prompt.
        String outsetCity = SharedPrefsUtil.getStringValue(getActivity(), "outsetCity");
        if (!StringUtils.isEmpty(outsetCity)) {
            if (city.contains(outsetCity) || outsetCity.contains(city)) {
                return;
            }

            // The located city is passed as both the display name and the station name, with an
            // empty station code.
            showSwitchDialog(city, city, "");
        }
    }

    private void showSwitchDialog(String cityName, final String stationName, final String in_stationCode) {
        AppLogger.log("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + in_stationCode);
        // in_stationCode appears only in the log; the dialog listener receives the city and
        // station names.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "当前定位你在" + cityName + "，是否需要切换到" + stationName, new SwitchCityDialogListener(this, cityName, stationName));
        dialog.getTitleView().setText("提示");
        dialog.getCancelView().setText("取消");
        dialog.getConfirmView().setText("确定");
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses exact equality here, unlike the containment match in checkLocation. A difference
        // triggers onCityChanged, a station switch and a label update, then returns before
        // auto-scroll starts.
        String city = SharedPrefsUtil.getStringValue(getActivity(), "outsetCity");
        AppLogger.log("tmp city is:" + city + "   city is:" + citySelected.getStationName());
        if (!StringUtils.isEmpty(city)) {
            if (!city.equals(citySelected.getName())) {
                super.onCityChanged();
                switchStation(city, true);
                searchLabel.setStation(city);
                return;
            }
        }

        if (topViewPager != null) {
            topViewPager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with startAutoScroll in onResume; the null check covers the case where
        // releaseViews has already run.
        if (topViewPager != null) {
            topViewPager.stopAutoScroll();
        }
    }

    private void switchStation(String stationName, boolean isCheck) {
        // "ROOT" and isCheck are passed through to CityUtil.changeCity, and the result comes back
        // through SwitchStationCallback.
        CityUtil.changeCity(getActivity(), stationName, "ROOT", isCheck, new SwitchStationCallback(this));
    }

    public void releaseViews() {
        // Fields are set to null after release so that the null checks in onResume and onStop skip
        // them.
        if (bottomView != null) {
            bottomView.removeAllViews();
            bottomView = null;
        }
        if (topViewPager != null) {
            topViewPager.release();
            topViewPager = null;
        }
    }
}
