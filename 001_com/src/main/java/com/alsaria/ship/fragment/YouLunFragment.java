/*
 * Builds the cruise channel screen from content-service data: a top banner, an all-routes pager, a
 * cruise-companies pager, two image pairs (special topics and a bottom block) and a
 * recommended-routes list, each keyed by the selected city's station code. onCreate builds the
 * search bar and loads selectedCity. onCreateView binds the views and fires six independent
 * requests through loadData, and each callback shows or hides only its own section. A stored
 * outset city that differs from selectedCity, either on resume or after confirming the city
 * dialog, goes through switchCity, which refreshes selectedCity and reloads every section. Click
 * handlers share one trackData map, clearing and refilling it before each trackEvent call.
 */
package com.alsaria.ship.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.indicator.CirclePageIndicator;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.RecommendRouteAdapter;
import com.alsaria.ship.adapter.ShipCompanyPageAdapter;
import com.alsaria.ship.adapter.ShipRoutePageAdapter;
import com.alsaria.ship.widget.SearchLableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the two-direction refresh listener. Pull-down reloads every section, and pull-up
 * reloads only the recommended list.
 */
public class YouLunFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<MyScrollView> {
    private LoadingLayout1 loadingLayout;
    private SearchLableView searchLabel;
    private BannerView banner;
    private LinearLayout midLayout;// 容器View
    private View completeView;

    private PullToRefreshScrollView refreshScrollView;// 刷新scrollView

    private LinearLayout routeLayout;// 线路layout
    private ViewPager routeViewPager;
    private CirclePageIndicator routeIndicator;

    /**
     * Inflated apart from the root layout in bindRouteViews, and attached to midLayout only when
     * company data arrives.
     */
    private View companyView;// 邮轮公司view
    private LinearLayout specialLayout;// 专题layout
    private LinearLayout recommendLayout;// 推荐航线layout
    private LinearLayout moreInfoLayout;

    private ViewPager companyViewPager;
    private CirclePageIndicator companyIndicator;

    private WrapHeightListView recommendList;
    /**
     * Holds the list last bound to recommendList. Each successful recommend load replaces it.
     */
    private List<CrumbInfoModel.Info> recommendInfos;

    private LayoutInflater inflater;
    /**
     * Every loader reads this for the stationCode parameter, so it must be set in onCreate before
     * loadData runs. switchCity replaces it after a city change.
     */
    private CitySelectedModel selectedCity;
    /**
     * Written by both showCompanies and showRouteSection, so it holds the tag of whichever of
     * those callbacks matched last.
     */
    String tagCode = null;

    /**
     * Shared by all click handlers. Each handler clears it, puts its own keys and then calls
     * trackEvent, so keys from an earlier click do not carry into the next event.
     */
    private Map<String, Object> trackData = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initSearchBar runs here, before onCreateView, because it sets selectedCity, which
        // loadData reads as soon as the view is created.
        super.onCreate(savedInstanceState);
        initSearchBar();
    }

    private void initSearchBar() {
        selectedCity = LocationStore.loadRootCitySelection(getActivity());
        // The host activity is cast to LvmmBaseActivity, so hosting this fragment in any other
        // activity type throws ClassCastException here.
        ActionBarView actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        searchLabel = new SearchLableView(getActivity());
        actionBar.addView(searchLabel);
        searchLabel.setStation(selectedCity.getName());
        searchLabel.setStationClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.trackEvent(getActivity(), "CRUISE");

                // Routes to route/HolidayOutsetCityActivity with type SHIPINDEX inside a Bundle
                // stored under the extra key bundle, the same nesting that openSearch uses.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", "SHIPINDEX");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "route/HolidayOutsetCityActivity", intent);

                // button_index numbers the search-bar buttons: back is 1, the search box is 2 and
                // the station is 3. The voice button sends no module event.
                trackData.clear();
                trackData.put("button_name", "站点");
                trackData.put("button_index", "3");
                trackData.put("module_name", "顶部搜索栏");
                trackEvent("ModuleClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchLabel.setSearchEditClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openSearch(false);
                trackData.clear();
                trackData.put("button_name", "搜索框");
                trackData.put("button_index", "2");
                trackData.put("module_name", "顶部搜索栏");
                trackEvent("ModuleClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchLabel.setVoiceClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openSearch(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        searchLabel.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hides the soft keyboard before handing back navigation to the host activity.
                DisplayUtils.hideKeyboard(YouLunFragment.this.getActivity());
                YouLunFragment.this.getActivity().onBackPressed();

                trackData.clear();
                trackData.put("button_name", "返回");
                trackData.put("button_index", "1");
                trackData.put("module_name", "顶部搜索栏");
                trackEvent("ModuleClick");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before bindViews because bindRouteViews inflates companyView through this field.
        this.inflater = inflater;
        // Inflated with a null parent, so the fragment framework attaches the returned root
        // itself.
        View root = inflater.inflate(R.layout.ship_layout, null);
        bindViews(root);

        // Must follow bindViews, because loadRecommend and every callback write to the bound
        // views.
        loadData(1);
        // Runs each time the view is created. Only calls after the first recorded launch can reach
        // the city dialog.
        checkFirstLaunch();

        return root;
    }

    private void bindViews(View root) {
        loadingLayout = (LoadingLayout1) root.findViewById(R.id.loadingLayout);
        banner = (BannerView) root.findViewById(R.id.banner);
        banner.setAdStyle(true);
        midLayout = (LinearLayout) root.findViewById(R.id.layout_mid);
        refreshScrollView = (PullToRefreshScrollView ) root.findViewById(R.id.pull_refresh_scrollview);
        refreshScrollView.setOnRefreshListener(this);
        // BOTH allows the first load to be refreshed from either end. A successful recommend load
        // later narrows this to pull-down only.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        bindRouteViews(root);
        bindSpecialLayout(root);
        bindRecommendViews(root);
        bindMoreInfoLayout(root);
    }

    private void bindMoreInfoLayout(View root) {
        moreInfoLayout = (LinearLayout) root.findViewById(R.id.ship_more_info_layout);
    }

    private void bindRouteViews(View root) {
        routeLayout = (LinearLayout) root.findViewById(R.id.ship_route_layout);
        // This lookup starts from root, so it takes the first view with this id found under root.
        // The recommend title is looked up inside its own layout, and the company title inside
        // companyView.
        TextView title = (TextView) root.findViewById(R.id.sep_common_title);
        title.setText("全部航线");
        routeViewPager = (ViewPager) root.findViewById(R.id.ship_route_vp);
        routeIndicator = (CirclePageIndicator) root.findViewById(R.id.ship_route_indicator);
        // Inflated without a parent because showCompanies adds it to midLayout later.
        companyView = inflater.inflate(R.layout.ship_index_mid_companys, null);
        companyViewPager = (ViewPager) companyView.findViewById(R.id.ship_company_vp);
        companyIndicator = (CirclePageIndicator) companyView.findViewById(R.id.ship_company_indicator);
        TextView company_title = (TextView) companyView.findViewById(R.id.sep_common_title);
        company_title.setText("邮轮公司");
    }

    /**
     * Creates a new adapter on every route load and resets the indicator to page 0. Clicks on a
     * null route are ignored. index is zero-based, so the first route is tracked as button_index
     * 1.
     */
    private void bindRouteAdapter(List<CrumbInfoModel.Info> infos) {
        ShipRoutePageAdapter adapter = new ShipRoutePageAdapter(getActivity(), infos);
        routeViewPager.setAdapter(adapter);
        routeIndicator.setViewPager(routeViewPager, 0);
        adapter.setListener(new ShipRoutePageAdapter.OnRouteClickListener() {
            @Override
            public void onClick(CrumbInfoModel.Info routeInfo, int index) {
                if (routeInfo != null) {
                    HybridNavigator.startActivityWithInfoSimple(getActivity(), routeInfo, "YL003");
                    trackData.clear();
                    trackData.put("button_name", routeInfo.name);
                    trackData.put("button_index", Integer.toString(index + 1));
                    trackData.put("module_name", "全部航线");
                    trackEvent("ModuleClick");
                }
            }
        });
    }

    private void bindSpecialLayout(View root) {
        specialLayout = (LinearLayout) root.findViewById(R.id.ship_special_layout);
    }

    private void bindRecommendViews(View root) {
        recommendLayout = (LinearLayout) root.findViewById(R.id.ship_recommend_route_layout);
        // Looked up inside recommendLayout so that the list and title belong to that section, not
        // to another section that reuses the same id.
        recommendList = (WrapHeightListView) recommendLayout.findViewById(R.id.ship_recommend_list);
        TextView title = (TextView) recommendLayout.findViewById(R.id.sep_common_title);
        title.setText("推荐航线");
        // Taken from root and toggled by loadRecommend. It is hidden when a load starts and shown
        // only after a list is bound.
        completeView = root.findViewById(R.id.tv_complete);
    }

    /**
     * fromYuyin is true from the voice button and false from the search box. fromShipList is
     * always false from this screen.
     */
    private void openSearch(boolean fromYuyin) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (fromYuyin) {
            bundle.putBoolean("from_yuyin", true);
        } else {
            bundle.putBoolean("from_yuyin", false);
        }
        bundle.putBoolean("fromShipList", false);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getContext(), "search/ShipSearchActivity", intent);
    }

    /**
     * Fills up to two images. The whole section is hidden unless the first entry exists. The right
     * image is shown only when a second non-null entry exists, otherwise it is hidden. Example:
     * infos [A] puts A on the left and hides the right image. Each call attaches new listeners
     * that capture this call's infos.
     */
    private void showSpecialPics(final List<CrumbInfoModel.Info> infos) {
        if (infos == null || infos.isEmpty() || infos.get(0) == null) {
            specialLayout.setVisibility(View.GONE);
            return;
        }
        ImageView leftIv = (ImageView) specialLayout.findViewById(R.id.ship_special_pic_left);
        ImageView rightIv = (ImageView) specialLayout.findViewById(R.id.ship_special_pic_right);
        ImageLoader.display(infos.get(0).getLarge_image(), leftIv, R.color.color_f4f4f4);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HybridNavigator.startActivityWithInfoSimple(getActivity(), infos.get(0), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (infos.size() > 1 && infos.get(1) != null) {
            rightIv.setVisibility(View.VISIBLE);
            ImageLoader.display(infos.get(1).getLarge_image(), rightIv, R.color.color_f4f4f4);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HybridNavigator.startActivityWithInfoSimple(getActivity(), infos.get(1), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            rightIv.setVisibility(View.GONE);
        }
    }

    /**
     * Fires six requests with no ordering between them, and each callback updates only its own
     * section. page reaches only the recommend request, which always asks for 15 items.
     */
    private void loadData(int page) {
        loadBanner();
        loadRecommend(page,15,false);
        loadRoutes();
        loadCompanies();
        loadSpecialZone();
        loadMoreInfo();
    }

    /**
     * Requests tag YL_ZT for the current station, and renders the infos of the first Datas entry
     * whatever its tag.
     */
    private void loadSpecialZone() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes","YL_ZT");
        params.addParam("stationCode", selectedCity.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                // The dialog is dismissed before the isStop check. When isStop is true the
                // response is dropped before any view is touched, and onRefreshComplete is skipped
                // on that path.
                dialogDismiss();
                if(isStop) return;
                CrumbInfoModel cim = JsonUtils.fromJson(arg0, CrumbInfoModel.class);
                if(cim != null && cim.getDatas() != null && !cim.getDatas().isEmpty()){
                    // Set visible here, but showSpecialPics hides the section again when the first
                    // info is missing.
                    specialLayout.setVisibility(View.VISIBLE);
                    showSpecialPics(cim.getDatas().get(0).getInfos());
                }else{
                    specialLayout.setVisibility(View.GONE);
                }
                // Like the other section loaders except loadBanner, this ends the refresh on both
                // success and failure.
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, Throwable e) {
                dialogDismiss();
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Requests tag YL_DBZT. The block stays hidden unless the first Datas entry carries a
     * non-empty infos list.
     */
    private void loadMoreInfo(){
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes","YL_DBZT");
        params.addParam("stationCode", selectedCity.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                dialogDismiss();
                if(isStop) return;
                CrumbInfoModel cim = JsonUtils.fromJson(arg0, CrumbInfoModel.class);
                if(cim != null && cim.getDatas() != null && !cim.getDatas().isEmpty()){
                    if(cim.getDatas().get(0).getInfos() == null || cim.getDatas().get(0).getInfos().isEmpty()){
                        moreInfoLayout.setVisibility(View.GONE);
                    }else{
                        moreInfoLayout.setVisibility(View.VISIBLE);
                        showMoreInfo(cim.getDatas().get(0).getInfos());
                    }
                }else{
                    moreInfoLayout.setVisibility(View.GONE);
                }
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, Throwable e) {
                dialogDismiss();
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Same layout logic as showSpecialPics, with a drawable placeholder. When there is no second
     * entry, the right image's visibility and listener are left as they were.
     */
    private void showMoreInfo(final List<CrumbInfoModel.Info> infos){
        if (infos == null || infos.isEmpty() || infos.get(0) == null) {
            moreInfoLayout.setVisibility(View.GONE);
            return;
        }
        ImageView leftIv = (ImageView) moreInfoLayout.findViewById(R.id.ship_more_left);
        ImageView rightIv = (ImageView) moreInfoLayout.findViewById(R.id.ship_more_right);
        ImageLoader.display(infos.get(0).getLarge_image(), leftIv, R.drawable.comm_coverdefault);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HybridNavigator.startActivityWithInfoSimple(getActivity(), infos.get(0), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (infos.size() > 1 && infos.get(1) != null) {
            ImageLoader.display(infos.get(1).getLarge_image(), rightIv, R.drawable.comm_coverdefault);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HybridNavigator.startActivityWithInfoSimple(getActivity(), infos.get(1), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Passes the whole Datas list to showCompanies, which looks for the YL_GS76 entry itself.
     */
    private void loadCompanies() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes","YL_GS76");
        params.addParam("stationCode", selectedCity.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                dialogDismiss();
                if(isStop) return;
                CrumbInfoModel cim = JsonUtils.fromJson(arg0, CrumbInfoModel.class);
                if(cim != null && cim.getDatas() != null && cim.getDatas().size() > 0){
                    companyView.setVisibility(View.VISIBLE);
                    showCompanies(cim.getDatas());
                }else{
                    companyView.setVisibility(View.GONE);
                }
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, Throwable e) {
                dialogDismiss();
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * The caller checks that datas is non-null and non-empty. On a match, companyView is removed
     * from midLayout and then re-added, which keeps one copy at the end of midLayout across
     * reloads. A second addView while the view still has that parent would throw
     * IllegalStateException. If nothing matches, the last else leaves the section GONE.
     */
    protected void showCompanies(List<CrumbInfoModel.Datas> datas) {
        for(int i=0;i<datas.size();i++){
            CrumbInfoModel.Datas item = datas.get(i);
            // Only an entry tagged YL_GS76 with at least one info is shown, and the first such entry
            // ends the scan. Any entry before it sets the section GONE.
            if(item != null && item.getInfos() != null && item.getInfos().size()>0
                    && "YL_GS76".equals(item.getTag_code())){
                tagCode = item.getTag_code();
                companyView.setVisibility(View.VISIBLE);
                bindCompanyAdapter(item.getInfos());
                midLayout.removeView(companyView);
                midLayout.addView(companyView);
                return;
            }else{
                companyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors bindRouteAdapter. Each load builds a new adapter, resets the indicator to page 0,
     * ignores null clicks and tracks button_index as index + 1.
     */
    private void bindCompanyAdapter(List<CrumbInfoModel.Info> infos) {
        ShipCompanyPageAdapter adapter = new ShipCompanyPageAdapter(getActivity(), infos);
        companyViewPager.setAdapter(adapter);
        companyIndicator.setViewPager(companyViewPager, 0);
        adapter.setListener(new ShipCompanyPageAdapter.OnInfoClickListener() {
            @Override
            public void onClick(CrumbInfoModel.Info info, int index) {
                if (info != null) {
                    HybridNavigator.startActivityWithInfoSimple(getActivity(), info, "");
                    trackData.clear();
                    trackData.put("button_name", info.name);
                    trackData.put("button_index", Integer.toString(index + 1));
                    trackData.put("module_name", "邮轮公司");

                    trackEvent("ModuleClick");
                }
            }
        });
    }

    /**
     * Requests tag YL_HX76. Unlike the other loaders, it also requires response code 1 before
     * showing the section.
     */
    private void loadRoutes() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes","YL_HX76");
        params.addParam("stationCode", selectedCity.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                dialogDismiss();
                if(isStop) return;
                CrumbInfoModel cim = JsonUtils.fromJson(arg0, CrumbInfoModel.class);
                // Any other code, or an empty datas list, hides the route section.
                if(cim != null && cim.getCode() == 1 && cim.getDatas() != null && cim.getDatas().size()>0){
                    showRouteSection(cim.getDatas());
                }else{
                    routeLayout.setVisibility(View.GONE);
                }
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, Throwable e) {
                dialogDismiss();
                refreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Looks only at the first Datas entry, unlike showCompanies, which scans the list. The caller
     * guarantees at least one entry. Example: for datas [X tagged YL_GS76, Y tagged YL_HX76] the
     * section is hidden because Y is never checked.
     */
    protected void showRouteSection(List<CrumbInfoModel.Datas> datas) {
        CrumbInfoModel.Datas item = datas.get(0);
        if(item != null && item.getInfos() != null && item.getInfos().size()>0
                && "YL_HX76".equals(item.getTag_code())) {
            tagCode = item.getTag_code();
            routeLayout.setVisibility(View.VISIBLE);
            bindRouteAdapter(item.getInfos());
        }else{
            routeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other loaders, this callback does no dialog dismissal, no isStop check and no
     * refresh completion. A failure does nothing, so the banner keeps whatever it showed before.
     */
    private void loadBanner() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes","YL_BANNER76");
        params.addParam("stationCode", selectedCity.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                // Logs the raw response body.
                AppLogger.logInfo("YouLunFragment Banner:"+arg0);
                CrumbInfoModel cim = JsonUtils.fromJson(arg0, CrumbInfoModel.class);
                // When datas is null, showBanner is not called and the banner keeps its previous
                // state.
                if(cim != null && cim.getDatas() != null){
                    CrumbInfoModel.Datas bannerInfos = null;
                    // The loop has no break, so if several entries carry YL_BANNER76 the last one
                    // is used. If no entry matches, bannerInfos stays null, and showBanner treats
                    // null as "hide".
                    for(CrumbInfoModel.Datas item : cim.getDatas()){
                        if(item.getTag_code().equals("YL_BANNER76")){
                            bannerInfos = item;
                        }
                    }
                    showBanner(bannerInfos);
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {

            }
        });
    }

    /**
     * banner is null after releaseBanner, so a late response then does nothing. Null entries are
     * skipped, but index keeps the position in infos. For [A, null, B] the items are A and B, and
     * B is tracked with banner_index 3.
     */
    private void showBanner(CrumbInfoModel.Datas data) {
        if (banner == null) return;
        if (data == null || data.getInfos() == null || data.getInfos().size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        final List<CrumbInfoModel.Info> infos = data.getInfos();
        if (infos == null) {
            return;
        }
        List<PageItem> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            CrumbInfoModel.Info info = infos.get(i);
            if (info == null) {
                continue;
            }
            final int index = i;
            list.add(new PageItem() {
                @Override
                public String getTitle() {
                    // Supplies the info's large image URL rather than a text title.
                    return info.getLarge_image();
                }

                @Override
                public void onSelected() {
                    HybridNavigator.startActivityWithInfo(getContext(), info, "YL002", "");
                    trackData.clear();
                    trackData.put("banner_name", info.name);
                    trackData.put("banner_index", Integer.toString(index+1));
                    trackData.put("banner_target_url", info.getUrl());
                    trackData.put("module_name", "顶部轮播banner");
                    trackEvent("BannerClick");
                }
            });
        }
        banner.setItems(list);
    }

    /**
     * Fetches one page of tag YL_TJ76 recommendations. refresh false goes through loadingLayout's
     * cached fetch, and refresh true calls ApiProvider.request directly. completeView is hidden up
     * front and shown only after a matching entry is bound.
     */
    private void loadRecommend(int page,int pageSize,boolean refresh) {
        completeView.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "YL");
        params.addParam("tagCodes","YL_TJ76");
        params.addParam("stationCode", selectedCity.getStationCode());
        params.addParam("pageSize",""+pageSize);
        params.addIntParam("page",page);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                // The refresh ends before parsing, so it also ends when the response yields
                // nothing.
                refreshScrollView.onRefreshComplete();
                CrumbInfoModel cim = JsonUtils.fromJson(arg0, CrumbInfoModel.class);
                if(cim != null && cim.getDatas() != null){
                    // The loading view is hidden only when datas is present. A null parse leaves
                    // it as it was.
                    loadingLayout.hideLoading();
                    CrumbInfoModel.Datas recommends = null;
                    // No break: the last entry tagged YL_TJ76 wins.
                    for(CrumbInfoModel.Datas item : cim.getDatas()){
                        if(item.getTag_code().equals("YL_TJ76")){
                            recommends = item;
                        }
                    }
                    // With no matching entry, completeView stays hidden and the refresh mode is
                    // unchanged.
                    if(recommends == null){
                        return;
                    }
                    // Each response replaces the bound list rather than adding to it.
                    recommendInfos = recommends.getInfos();
                    bindRecommendAdapter(recommendInfos);
                    completeView.setVisibility(View.VISIBLE);
                    // After the first successful bind, pull-up is no longer offered, so
                    // onPullUpToRefresh cannot fire again.
                    refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                refreshScrollView.onRefreshComplete();
            }
        };
        if(!refresh){
            loadingLayout.fetchDataWithCache(Urls.UrlEnum.CMS_INFO, params, callback);
        }else{
            ApiProvider.request(getActivity(), Urls.UrlEnum.CMS_INFO, params, callback);
        }
    }

    /**
     * Makes the section visible and binds a new adapter. The click listener captures this call's
     * infos, so each position resolves against the list bound with it.
     */
    private void bindRecommendAdapter(final List<CrumbInfoModel.Info> infos) {
        recommendLayout.setVisibility(View.VISIBLE);
        RecommendRouteAdapter adapter = new RecommendRouteAdapter(getActivity(), infos);
        recommendList.setAdapter(adapter);
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrumbInfoModel.Info info = infos.get(position);
                HybridNavigator.startActivityWithInfoSimple(getActivity(), info, "YL005");
                trackData.clear();
                trackData.put("product_id", info.name);
                trackData.put("product_name", Integer.toString(position+1));
                trackData.put("product_price", info.getPrice());
                trackData.put("product_tab", "推荐航线");
                trackData.put("module_name", "推荐航线");
                trackEvent("ProductClick");
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Reloads every section from page 1 through the cached request paths.
        loadData(1);
    }

    @Override
    @Deprecated
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Reloads only page 1 of the recommended list through the uncached request. It can fire
        // only while the mode is still BOTH.
        loadRecommend(1,15,true);
    }

    /**
     * A missing lineFirst counts as the first launch. The first call stores lineFirst false and
     * line_pop_city false and shows nothing. Every later call goes on to checkCityPopup.
     */
    private void checkFirstLaunch() {
        boolean isFirst = SharedPrefsUtil.getBooleanOr(getActivity(), "lineFirst", true);
        if (isFirst) {
            SharedPrefsUtil.putBoolean(getActivity(), "lineFirst", false);
            SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", false);
        } else {
            checkCityPopup();
        }
    }

    private void checkCityPopup() {
        String city = SharedPrefsUtil.getString2(getActivity(), "per_gpsCity");
        String location = LocationStore.loadLocation(getActivity()).city;

        boolean is_pop = SharedPrefsUtil.getBooleanOr(getActivity(), "line_pop_city", true);
        // line_time holds the epoch milliseconds written when the city dialog was last answered.
        long time_pre = SharedPrefsUtil.getLong2(getActivity(), "line_time");
        long time_exc = new Date().getTime() - time_pre;
        // Example: with line_pop_city false, a last answer 1,800,000 ms ago gives is_time false
        // and one 4,000,000 ms ago gives true. With line_pop_city true or missing, is_time is
        // always true.
        boolean is_time = false;

        // 一小时内不重复提示
        if (!is_pop && time_exc <= 1000 * 60 * 60) {
            is_time = false;
        } else {
            is_time = true;
        }

        // When a GPS city was saved: a missing current location ends the check. A location that
        // contains the saved city, or is contained by it, proceeds only when is_time is true. A
        // mismatch sets line_pop_city true and proceeds. With no saved city, is_time is never
        // consulted.
        if (!StringUtils.isEmpty(city)) {
            if (StringUtils.isEmpty(location)) {
                return;
            }

            if (location.contains(city) || city.contains(location)) {
                if (!is_time) {
                    return;
                }
            } else {
                SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", true);
            }
        }

        // The dialog appears only when outsetCity and location are both non-empty and neither
        // contains the other. Example: location 上海市 and outsetCity 上海 count as a match, so no
        // dialog is shown.
        String outsetCity = SharedPrefsUtil.getStringValue(getActivity(), "outsetCity");
        if (StringUtils.isEmpty(outsetCity) || StringUtils.isEmpty(location)) {
            return;
        }
        if (!location.contains(outsetCity) && !outsetCity.contains(location)) {
            showCitySwitchDialog(location, location, "");
        }
    }

    /**
     * Both buttons save cityName as per_gpsCity, clear line_pop_city and stamp line_time, which
     * feeds the one-hour window in checkCityPopup. Only confirm also stores cityName as outsetCity
     * with its dest id, shows the progress dialog, switches city and relabels the station.
     */
    private void showCitySwitchDialog(final String cityName, String location, String defaultCity) {
        NewAlertDialog dialog = new NewAlertDialog(getActivity(), "当前定位你在" + cityName + "，是否需要切换到" + location,
                new NewAlertDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm() {
                        SharedPrefsUtil.putString(getActivity(), "per_gpsCity", cityName);
                        SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", false);

                        long time = new Date().getTime();
                        SharedPrefsUtil.putLong(getActivity(), "line_time", time);
                        // onResume reads this same outsetCity key to decide whether to switch
                        // city.
                        SharedPrefsUtil.putStringValue(getActivity(), "outsetCity", cityName);
                        SharedPrefsUtil.putString(getActivity(), "outsetCityDestId", LocationStore.findDestId(cityName));

                        // Shown before switchCity because every switchCity callback dismisses it.
                        dialogShow();
                        switchCity(cityName, true);
                        searchLabel.setStation(cityName);
                    }

                    @Override
                    public void onCancel() {
                        SharedPrefsUtil.putString(getActivity(), "per_gpsCity", cityName);
                        SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", false);

                        long time = new Date().getTime();
                        SharedPrefsUtil.putLong(getActivity(), "line_time", time);
                    }
                });

        dialog.showTitle().setText("提示");
        dialog.showCancelButton().setText("取消");
        dialog.showConfirmButton().setText("确定");
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        String outsetCity = SharedPrefsUtil.getStringValue(getActivity(), "outsetCity");
        // A stored outsetCity that differs from the selected city's name triggers a switch with
        // the progress dialog and a new label. Banner auto-play starts only on the other branch.
        if (!StringUtils.isEmpty(outsetCity) && !outsetCity.equals(selectedCity.getName())) {
            super.dialogShow();
            switchCity(outsetCity, true);
            searchLabel.setStation(outsetCity);
        }else if(banner!=null){
            banner.startAutoPlay();
        }

        // Logs a forward event on every resume.
        StatisticFacade.logEvent(new HashMap<>(), "forward", "3PinDmzf");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the auto-play started in onResume.
        if(banner!=null){
            banner.stopAutoPlay();
        }
    }

    /**
     * Queries stations for cityName at the ROOT level, passing autoLocate through. On success,
     * selectedCity is reloaded from LocationStore before loadData, so the new requests carry the
     * new station code. When isStop is set, the dialog is dismissed and nothing reloads. A failure
     * only dismisses the dialog.
     */
    private void switchCity(String cityName, boolean autoLocate) {
        LocationStore.queryStations(getActivity(), cityName, "ROOT", autoLocate, new ApiCallback() {
            @Override
            public void onSuccess(String arg0) {
                if(isStop) {
                    dialogDismiss();
                    return;
                }
                selectedCity = LocationStore.loadRootCitySelection(getActivity());
                dialogDismiss();
                loadData(1);
            }

            @Override
            public void onFailure(int code, Throwable e) {
                dialogDismiss();
            }
        });
    }

    /**
     * Stops auto-play and drops the reference. Afterwards showBanner, onResume and onStop skip the
     * banner because each one checks for null.
     */
    public void releaseBanner(){
        if(banner!=null){
            banner.stopAutoPlay();
            banner = null;
        }
    }

    /**
     * Adds the page name to the shared map and sends it under the given event name. Callers must
     * clear and fill trackData before calling, because this method reads the map as it stands.
     */
    public void trackEvent(String event) {
        trackData.put("current_page", "邮轮频道页");

        SensorsFacade.track(event, trackData);
    }

}
