/*
 * Builds and drives a ticket discovery screen: a search bar with a city picker, a banner carousel,
 * channel icons, subject tiles, a campaign card and a paged travel list. The displayed station is
 * resolved first from saved preferences, then from the selected city, then by a station lookup
 * request. Once a station is known, reloadPage fires two requests: a CMS tag request whose result
 * handleCmsTags routes to the section builders, and a paged travel request whose result goes
 * through handleTravelList. Pull-down re-resolves the station and pull-up fetches the next travel
 * page, limited to five pages. The callback and listener helper classes receive this fragment and
 * call back into its package-level methods.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.base.bean.TravelingAbroadBean;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Datas;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.statistics.PageStatistics;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.ChannelView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.view.TicketHomeSubjectView;
import com.alsaria.ticket.view.TicketTravelListView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票发现频道
 */
public class TicketFindFragment extends LvmmBaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<MyScrollView> {

    /**
     * Shows the JDMP_BANNER items; its auto-scroll is started in onResume and stopped in onStop
     * and onDestroy.
     */
    private BannerView bannerView;
    private LinearLayout travelListLayout;
    private LinearLayout subjectLayout;
    private View campaignLayout;
    private View campaignImage;
    private TextView campaignTitle, campaignMoreText;
    private ChannelView channelView;
    private TextView allAttractionsText;
    /**
     * Created lazily on the first non-empty travel page and set back to null when a page comes
     * back empty, so the next non-empty result builds a fresh view.
     */
    private TicketTravelListView travelListView;
    private TicketHomeSubjectView subjectView;
    LoadingLayout1 loadingLayout;
    PullToRefreshScrollView scrollView;
    /**
     * One-based index of the last travel page applied; it only advances in handleTravelList after
     * a page parses, so a failed request leaves it unchanged.
     */
    int currentPage = 1;
    /**
     * True when the server reports nextPage "N" or once page 5 is reached; onPullUpToRefresh stops
     * loading further pages while it is set.
     */
    boolean isLastPage;
    /**
     * Station and city source for every request; it is reloaded from LocationUtils in onResume
     * when a saved station code already exists.
     */
    CitySelectedModel citySelected;
    TopBarHelper searchBar;
    /**
     * Set before each travel page request and checked by onPullUpToRefresh so two page loads do
     * not overlap; nothing in this class sets it back to false.
     */
    boolean isRequesting;
    StationModel station;
    /**
     * Each listener object holds this fragment so that its click handler can call back into the
     * fragment's methods.
     */
    private View.OnClickListener campaignClickListener = new CampaignClickListener(this);
    private View.OnClickListener attractionsClickListener = new AttractionsClickListener(this);
    private View.OnClickListener travelItemClickListener = new TravelItemClickListener(this);
    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    private View.OnClickListener voiceClickListener = new VoiceClickListener(this);

    public TicketFindFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records the entry event before any view is built, so every creation of the view counts.
        EventTracker.trackEvent(context, EventIdsVo.MP001);
        // Defaults to true, so a fresh install takes the first-run branch below.
        boolean isFirst = SharedPrefsUtil.getBoolean(context, "ticketFirst", true);
        View rootView = inflater.inflate(R.layout.home_layout, container, false);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loadingLayout);
        bannerView = (BannerView)rootView.findViewById(R.id.ticket_banner);
        allAttractionsText = (TextView)rootView.findViewById(R.id.all_attractions);
        rootView.findViewById(R.id.around_attractions).setOnClickListener(attractionsClickListener);
        allAttractionsText.setOnClickListener(attractionsClickListener);
        channelView = (ChannelView) rootView.findViewById(R.id.layout_mid);
        travelListLayout = (LinearLayout)rootView.findViewById(R.id.layout_btm);
        subjectLayout = (LinearLayout)rootView.findViewById(R.id.subject_layout);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        scrollView.setOnRefreshListener(this);
        setupSearchBar();
        citySelected = LocationUtils.getSelectedCity(context, "TICKET");
        campaignLayout = rootView.findViewById(R.id.cj_ticket_layout);
        campaignLayout.setOnClickListener(campaignClickListener);
        campaignImage = rootView.findViewById(R.id.cj_image);
        campaignTitle = (TextView)rootView.findViewById(R.id.cj_title);
        campaignMoreText = (TextView)rootView.findViewById(R.id.cj_look_more);

        // Resolves the station and loads page 1 whether or not this is the first run; the GPS
        // comparison only runs afterwards.
        loadStation(1);
        // On first run, both flags are cleared and the GPS check is skipped, so no city-switch
        // prompt appears on the first visit. On later visits requestGpsStation may prompt.
        if (isFirst) {
            SharedPrefsUtil.putBoolean(context, "ticketFirst", false);
            SharedPrefsUtil.putBoolean(context, "pop_city", false);
        } else {
            requestGpsStation();
        }
        LogUtil.debug("staname:" + searchBar.getCityView().getText().toString().trim());

        // Passes the selected station name as the page path parameter; citySelected must already
        // be loaded by this point.
        EventTracker.trackCmPageView(context, CmViews.TICKETFINDFRAGMENT,
                null, null, "PagePath", new Object[]{citySelected.getStationName()});
        trackPageView();
        return rootView;
    }

    private void trackPageView() {
        PageStatistics.trackPage(context, "02000", null);
    }

    private void setupSearchBar() {
        // The cast requires the hosting context to be an LvmmBaseActivity.
        searchBar = new TopBarHelper((LvmmBaseActivity) context, true);
        searchBar.getLeftView().setOnClickListener(new TopBarClickListener(this));
        View.inflate(context, R.layout.seacher_edit_new, searchBar.getCenterLayout());
        EditText editText = (EditText) searchBar.findViewById(R.id.seacher_edit);
        editText.setHint(R.string.common_search_hint);
        // With TYPE_NULL the field takes no typed input, so a tap reaches searchClickListener and
        // opens the search screen instead of a keyboard.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(searchClickListener);
        searchBar.findViewById(R.id.voice).setOnClickListener(voiceClickListener);

        searchBar.getCityView().setCompoundDrawablePadding(DisplayUtils.dip2px(4));
        // Places the drop-down arrow on the right of the city label, 4dp away from the text.
        searchBar.getCityView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
        searchBar.getCityView().setOnClickListener(new CitySelectClickListener(this));
    }

    /**
     * Returns a fixed JSON string in the CMS response shape. It lists the banner, channel and
     * subject tag codes used by handleCmsTags, and each of these has an empty infos list.
     */
    final String getBannerTagsJson() {
        return "{\"code\":\"1\",\"version\":\"9d3dbbdbf7911cf1705b910628cbd032\",\"datas\":[{\"id\":\"20\",\"tag_name\":\"景点门票BANNER（7）\",\"tag_code\":\"JDMP_BANNER\",\"created_time\":\"2014-01-1816:18:18\",\"relateId\":\"970\",\"infos\":[]},{\"id\":\"84\",\"tag_name\":\"推荐活动（7）\",\"tag_code\":\"YYZTTJ\",\"created_time\":\"2015-03-2011:14:45\",\"relateId\":\"2880\",\"infos\":[]},{\"id\":\"82\",\"tag_name\":\"主题搜索（7）\",\"tag_code\":\"ZTSS\",\"created_time\":\"2015-03-1816:31:16\",\"relateId\":\"2875\",\"infos\":[]}]}";
    }

    /**
     * Returns a fixed CMS-shaped JSON string with no datas and nextPage "N", which is the shape
     * that marks a last page.
     */
    final String getEmptyCmsJson() {
        return "{\"code\":\"1\",\"version\":\"d751713988987e9331980363e24189ce\",\"datas\":[],\"currentPage\":\"1\",\"nextPage\":\"N\"}";
    }

    //请求站点信息
    public void loadStation(int pageno) {
        // The resolution order is: saved station name plus code, then reload pages; saved name
        // without a code, then look up the name; no saved name, then fall back to the selected
        // city's name, and look it up if that name is non-empty or reload pages if it is empty.
        String stationName = SharedPrefsUtil.getString(context, "ticketStationName");
        if (StringUtils.isEmpty(stationName)) {
            stationName = citySelected.getName();
            LogUtil.debug("stationName gps is:" + stationName);
            if (StringUtils.isEmpty(stationName)) {
                reloadPage(pageno);
            } else {
                requestStation(stationName);
            }
        } else if (StringUtils.isEmpty(SharedPrefsUtil.getString(context, "ticketStationCode"))) {
            requestStation(stationName);
        } else {
            reloadPage(pageno);
        }
    }

    //请求GPS的站点信息
    private void requestGpsStation() {
        // Compares the previous and current GPS city to decide whether to look up the current
        // city's station. The dialog is suppressed only when pop_city is false and the last fix is
        // under one hour old. For example, a fix 30 minutes ago, pop_city false, perCity "Beijing"
        // and city "Beijing City" match by containment, so the method returns without a request.
        String perCity = SharedPrefsUtil.readString(context, "per_gpsCity");//上一次定位的地点
        String city = LocationUtils.getLocation(context).city;//这一次定位的地点
        boolean isPop = SharedPrefsUtil.getBoolean(context, "pop_city", true);//是否弹出切换地点的对话框
        long preTime = SharedPrefsUtil.getLong(context, "line_time");//上次定位的时间
        boolean after = System.currentTimeMillis() - preTime > 3600000;//定位是否超出一小时

        // Rewrites isPop so it stays false only when the stored flag was false and less than an
        // hour has passed. In every other case the prompt is allowed.
        if (!isPop && !after) isPop = false;
        else isPop = true;

        LogUtil.debug("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + isPop);
        if (!StringUtils.isEmpty(perCity)) {
            // With a previous city but no current fix there is nothing to compare, so it stops
            // here.
            if (StringUtils.isEmpty(city)) return;
            // Containment in either direction counts as the same city, which tolerates suffix
            // differences between the two names. A real change forces pop_city on and always
            // continues to the lookup.
            if (!(city.contains(perCity) || perCity.contains(city))) {
                SharedPrefsUtil.putBoolean(context, "pop_city", true);
            } else if (!isPop) return;
        }

        RequestParams params = new RequestParams();
        params.put("keyword", city);
        params.put("type", "ROOT,TICKET,ZBY,GNY,CJY");
        LogUtil.debug("gps code is:" + city);

        // Goes through RequestManager instead of loadingLayout, so this lookup does not drive the
        // page's loading view; CmsStationCallback receives both cities to decide on the switch
        // dialog.
        RequestManager.post(context,
                ApiPaths.RequestType.CMS_STATION, params, new CmsStationCallback(this, perCity, city));
    }

    /**
     * Starts the CMS tag request and the travel page request together; neither waits for the
     * other.
     */
    private void reloadPage(int pageno) {
        requestBannerInfo();
        loadTravelPage(pageno);
    }

    private void showStationName(String stationName) {
        DisplayUtils.setText(searchBar.getCityView(), stationName);
        // The attractions label is the station name followed by the scenic-spot suffix string.
        DisplayUtils.setText(allAttractionsText, stationName + getResources().getString(R.string.scenic_spot));
    }

    //刷新页面显示内容
    private void handleCmsTags(String content) {
        // The progress indicator is hidden before the early returns, so it also disappears on
        // empty or unparsable content.
        hideProgress();
        if(isLoading)return;
        if (StringUtils.isEmpty(content)) return;
        CrumbInfoModel entity = JsonUtil.fromJson(content,
                CrumbInfoModel.class);
        if (entity == null) return;
        // Each datas entry is routed by its tag_code. Codes other than the four requested in
        // requestBannerInfo are ignored, and a section whose tag is absent keeps its current
        // state.
        for (Datas item : entity.getDatas()) {
            switch (item.getTag_code()) {
                case "JDMP_BANNER":
                    showBanner(item);
                    break;
                case "YYZTTJ":
                    showChannel(item);
                    break;
                case "ZTSS":
                    showSubjects(item);
                    break;
                case "JDMP_JWMP":
                    showCampaign(item);
                    break;
            }
        }
    }

    private void requestBannerInfo() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "JDMP");
        params.put("tagCodes",
                "JDMP_BANNER,YYZTTJ,ZTSS,JDMP_JWMP");
        // The CMS content is scoped by station code, while loadTravelPage scopes the travel list
        // by block id.
        params.put("stationCode", citySelected.getStationCode());

        loadingLayout.get(ApiPaths.RequestType.CMS_INFO,
                params, new CmsInfoCallback(this));
    }

    //刷新页面数据
    private void handleTravelList(String content, int pageno) {
        // The pull gesture is completed first, so the refresh indicator stops even when the
        // content is empty or does not parse.
        scrollView.onRefreshComplete();
        hideProgress();
        if (!StringUtils.isEmpty(content)) {
            TravelingAbroadBean list = JsonUtil.fromJson(
                    content, TravelingAbroadBean.class);
            if (list == null || list.datas == null) return;
            // Only a nextPage value of exactly "N" marks the last page; any other value or a
            // missing one leaves more pages available.
            isLastPage = "N".equals(list.nextPage);
            scrollView.setNoMoreData(isLastPage);
            // currentPage advances only after a page has parsed, so the next pull-up asks for
            // pageno + 1.
            currentPage = pageno;
            showTravelList(list);
        }

        // no more pages are loaded after the fifth
        if (currentPage == 5) isLastPage = true;
    }

    /**
     * Requests ten TICKET items per page for the selected city's block id. Page 1 replaces the
     * list, and later pages append to it.
     */
    private void loadTravelPage(int pageno) {
        RequestParams params = new RequestParams();
        params.put("stationId", citySelected.getBlockId());
        params.put("type", "TICKET");
        params.put("subType", "TICKET");
        params.put("page", pageno);
        params.put("pageSize", "10");

        isRequesting = true;

        TravelPageCallback callback = new TravelPageCallback(this, pageno);


        // The load-more footer only appears for follow-up pages; page 1 relies on the pull-down
        // indicator or the loading layout.
        if (pageno > 1) {
            showLoadingMore();
        }

        RequestManager.get(context,
                ApiPaths.RequestType.CMS_NEW_TRAVELINGABROAD, params, callback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a forward analytics event on every resume, not only the first.
        AnalyticsCollector.collect(null, "forward", "3PinDdv7");
        //显示切换站点
        String stationName = SharedPrefsUtil.getString(context, "ticketStationName");
        // A station chosen elsewhere is detected by comparing the saved name with the one in
        // citySelected. When they differ, the page restarts from page 1 under the new name.
        if (!StringUtils.isEmpty(stationName)
                && !stationName.equals(citySelected.getStationName())) {
            currentPage = 1;
            //显示站点文字
            showStationName(stationName);
            // Without a saved code the name must be resolved first. With one, citySelected is
            // refreshed from storage so the next requests use the new code and block id.
            if (StringUtils.isEmpty(SharedPrefsUtil.getString(context, "ticketStationCode")))
                requestStation(stationName);
            else {
                citySelected = LocationUtils.getSelectedCity(context, "TICKET");
                reloadPage(1);
            }
        } else {
            // Unchanged station: the label is refreshed and the carousel resumes, matching the
            // stop in onStop.
            showStationName(citySelected.getStationName());
            if (bannerView != null) {
                bannerView.startAutoScroll();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug("TicketFindFragment onStop:");
        // Stops carousel timers while the screen is not visible.
        if(bannerView!=null)bannerView.stopAutoScroll();
    }

    private void showBanner(Datas item) {
        if (item != null && item.getInfos() != null && item.getInfos().size() != 0) {
            bannerView.setVisibility(View.VISIBLE);
            final List<CrumbInfoModel.Info> banners = item.getInfos();

            if (banners != null) {
                List<BannerItem> bannerList = new ArrayList<BannerItem>();
                for (CrumbInfoModel.Info vo : banners) {
                    // Each CMS info entry is wrapped in a BannerInfoItem, which also holds this
                    // fragment.
                    bannerList.add(new BannerInfoItem(this, vo));
                }
                bannerView.setBanners(bannerList);
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void showChannel(Datas item) {
        if (item != null && item.getInfos() != null && item.getInfos().size() != 0) {
            channelView.setVisibility(View.VISIBLE);
            // Existing icons are cleared first so that a refresh does not duplicate channels.
            channelView.removeAllViews();
            for (int i = 0; i < item.getInfos().size(); i++) {
                // The loop index is passed as the channel position, which lets
                // ChannelClickListener map a click back to the matching entry in item's infos.
                channelView.addChannel(item.getInfos().get(i).getLarge_image(), -1, i);
            }

            channelView.setOnChannelClickListener(new ChannelClickListener(this, item));
        } else {
            channelView.setVisibility(View.GONE);
        }
    }

    private void showTravelList(TravelingAbroadBean item) {
        if (item != null && item.datas != null && !item.datas.isEmpty()) {

            if (travelListView == null) {
                travelListLayout.setVisibility(View.VISIBLE);
                travelListView = new TicketTravelListView(context, EventIdsVo.MP007.name(),this);
                travelListView.setItemClickListener(travelItemClickListener);
                travelListLayout.addView(travelListView);
            }

            // Page 1 means a fresh load or a refresh, so the old rows and the view's stored data
            // are cleared before appending.
            if (currentPage == 1) {
                travelListView.removeAllViews();
                travelListView.resetData();
            }

            // The footer shows "no more" at the server's last page or at the five-page limit,
            // whichever comes first.
            if (isLastPage || currentPage == 5) {
                travelListView.setNoMoreData(true);
            } else {
                travelListView.setNoMoreData(false);
            }

            travelListView.addData(item.datas);
        } else {
            // An empty result on any page, including a later one, removes the whole list section.
            travelListLayout.removeAllViews();
            travelListLayout.setVisibility(View.GONE);
            travelListView = null;
        }

    }

    private void showSubjects(Datas item) {
        if (item != null && item.getInfos() != null && item.getInfos().size() != 0) {
            if (subjectView == null) {
                subjectLayout.setVisibility(View.VISIBLE);
                subjectView = new TicketHomeSubjectView(context);
                subjectLayout.addView(subjectView);
            }
            List<Info> list = new ArrayList<CrumbInfoModel.Info>();
            // At most eight subject tiles are shown; for example, twelve infos become the first
            // eight via subList(0, 8).
            if (item.getInfos().size() > 8) {
                list.addAll(item.getInfos().subList(0, 8));
            } else {
                list.addAll(item.getInfos());
            }
            subjectLayout.setVisibility(View.VISIBLE);
            subjectView.setSubjects(list);
            subjectView.setSubjectCode(EventIdsVo.MP009.name());
        } else {
            subjectLayout.removeAllViews();
            subjectLayout.setVisibility(View.GONE);
            subjectView = null;
        }
    }

    private void showCampaign(Datas item) {
        if (item != null && item.getInfos() != null && item.getInfos().size() != 0) {
            campaignLayout.setVisibility(View.VISIBLE);
            // Only the first info entry is used. It is stored as the layout's tag so that
            // campaignClickListener can read it when the card is tapped.
            CrumbInfoModel.Info info = item.getInfos().get(0);

            campaignLayout.setTag(info);
            // The same default cover serves as placeholder and error image, and RESULT caches the
            // transformed image on disk.
            Glide.with(context).load(info.getLarge_image()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.coverdefault_any)
                    .error(R.drawable.coverdefault_any)
                    .centerCrop().into((ImageView) campaignImage);
            campaignTitle.setText(info.getTitle());
            DisplayUtils.setText(campaignMoreText, "查看更多"+info.getTitle());
        } else {
            campaignLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the search click, then opens the search activity with a bundle under "bundle" that
     * marks the entry point. The from_yuyin flag is added only for the voice button.
     */
    private void openSearch(boolean voice) {
        //首页_搜索按钮
        EventTracker.trackEvent(context,
                EventIdsVo.TICKET);
        EventTracker.trackCmEvent(context, CmViews.TICKETCHANNEL_SEARCH_BTNEID,
                "_门票", "");
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("isComeFind", true);
        if (voice) b.putBoolean("from_yuyin", true);
        intent.putExtra("bundle", b);
        ActivityRouter.open(context,
                "main/TicketSeacherActivity", intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only brackets the click with the tracing engine's enter and exit calls; no item action
        // is taken here.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        LogUtil.debug("TickerFindFragment onPullDownToRefresh:");
        // Pull-down re-runs full station resolution from page 1 instead of only reloading pages,
        // so a changed saved station is applied.
        loadStation(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        LogUtil.debug("TickerFindFragment onPullUpToRefresh:");
        // Loads the next page only when more pages exist and no request is in flight; otherwise it
        // completes the gesture at once so the indicator does not spin.
        if (!isLastPage && !isRequesting) loadTravelPage(currentPage + 1);
        else scrollView.onRefreshComplete();
    }

    private void requestStation(String stationName) {
        RequestParams params = new RequestParams();
        params.put("keyword", stationName);
        params.put("type", "TICKET");
        // Sent through loadingLayout, so this lookup shows the page loading state; StationCallback
        // receives the requested name.
        loadingLayout.post(ApiPaths.RequestType.CMS_STATION,
                params, new StationCallback(this, stationName));
    }

    /**
     * Rolls back to the current selected city by re-saving it, restoring both labels to its name,
     * and showing a failure toast.
     */
    final void onStationFetchFailed() {
        LocationUtils.saveSelectedCity(
                context,
                citySelected.getStationName(),
                citySelected.getStationCode(),
                "ticket", citySelected.getPinyin());
        searchBar.getCityView().setText(citySelected.getName());
        DisplayUtils.setText(allAttractionsText, citySelected.getName() + getResources().getString(R.string.scenic_spot));
        ToastUtil.showToast(context, R.drawable.face_fail, "获取站点失败", 0);
    }

    final void showSwitchCityDialog(String cityName, final String stationName, final String stationCode) {
        LogUtil.debug("ispop  gps cityName is:" + cityName
                + " stationName is:" + stationName + " stationCode is:" + stationCode);
        // The confirm listener gets the GPS city and the proposed station; the cancel listener
        // also gets the dialog so it can act on it.
        CommonDialog dialog = new CommonDialog(context, "提示", "当前定位你在" + cityName + "，是否需要切换到" + stationName + "站", new SwitchCityConfirmListener(this, cityName, stationName));
        dialog.setNegativeListener(new SwitchCityCancelListener(this, stationName, cityName, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug("ticket domestic destroy...");
        // Drops the dynamically added travel rows and clears the reference; the carousel is also
        // stopped here in case onStop was not reached.
        if (travelListView != null) {
            travelListView.removeAllViews();
            travelListView = null;
        }
        if(bannerView!=null)bannerView.stopAutoScroll();
    }
}
