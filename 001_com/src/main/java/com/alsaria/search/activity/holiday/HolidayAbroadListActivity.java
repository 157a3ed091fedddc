/*
 * Shows search results for one keyword as a strip of category tabs, each backed by its own list
 * fragment inside one container. In tab mode onCreate builds the search bar and calls
 * refreshSearch, which first resolves destination fields for the keyword and then calls
 * requestCategoryTabs; categoryTabsCallback turns the response into the parallel
 * tabCodes/tabNames/tabCounts lists, creates one fragment per known code and shows the chosen
 * first tab. Later tab clicks go through selectTab, which hides currentFragment and shows or adds
 * the fragment for the new code, with selectedTabIndex tracking the position. In single-tab mode
 * (needTabs false with an auto search type) one fragment is added directly and no tabs are
 * requested. Coming back from the search page with a result re-parses the returned bundle and
 * requests the tabs again.
 */
package com.alsaria.search.activity.holiday;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.TagTextAdapter;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.SearchAllCategoryModel;
import com.alsaria.search.bean.V7HomeAutoSearchModel;
import com.alsaria.search.fragment.GlobalSpecialListFragment;
import com.alsaria.search.fragment.LifeServiceListFragment;
import com.alsaria.search.fragment.SearchNoDataFragment;
import com.alsaria.search.fragment.holiday.BaseSearchListFragment;
import com.alsaria.search.fragment.holiday.HotelListFragment;
import com.alsaria.search.fragment.holiday.HotelSceneListFragment;
import com.alsaria.search.fragment.holiday.LocalPlayListFragment;
import com.alsaria.search.fragment.holiday.RecommendListFragment;
import com.alsaria.search.fragment.holiday.RecommendListFragment2;
import com.alsaria.search.fragment.holiday.RouteListFragment;
import com.alsaria.search.fragment.holiday.ShipListFragment;
import com.alsaria.search.fragment.holiday.TicketListFragment;
import com.alsaria.search.fragment.holiday.VisaListFragment;
import com.alsaria.search.util.SearchHistoryStore;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.view.HolidayListTabView;
import com.alsaria.search.view.SearchFilterPopupBase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects its parameters inside a Bundle extra named "bundle"; when it is absent parseIntent
 * returns early and every field except currentCity keeps its default.
 */
@Target(path = "/search/HolidayAbroadListActivity")
public class HolidayAbroadListActivity extends LvmmBaseActivity {
    private FrameLayout fragmentContainer;
    private LinearLayout tabContainer;
    /**
     * Public so other code can reach it; selectTab sets its visibility from the fragment's
     * showBackToTop, and a click on it hides it again.
     */
    public ImageButton topButton;
    /**
     * Built lazily by createExpandPopup on the first expand click and reused for every later
     * toggle.
     */
    private SearchFilterPopupBase expandPopup = null;
    /**
     * The fragment now visible in fragment_container; each transaction hides it before showing or
     * adding another. Null until the first fragment is added.
     */
    private BaseSearchListFragment currentFragment = null;
    private HolidayListTabView tabView;
    private EditText searchEdit;
    private LoadingLayout1 loadingLayout;
    public AppBarLayout appBarLayout;
    /**
     * One field per tab code; createTabFragment replaces the field with a new instance on each
     * category response and resolveFragment maps a code back to it.
     */
    private RouteListFragment groupFragment, aroundFragment, freeTourFragment, local, play;
    private HotelSceneListFragment freeSceneFragment, sceneFragment, freeOtherFragment;
    private HotelListFragment hotelFragment;
    private VisaListFragment visaFragment;
    private ShipListFragment shipFragment;
    private TicketListFragment ticketFragment = null;

    private LocalPlayListFragment localPlayFragment;
    // 旅游推荐 tab
    private RecommendListFragment routeRecommendFragment;
    private RecommendListFragment2 allCategoryFragment;
    private SearchNoDataFragment noDataFragment;
    private ImageView expandImage;
    /**
     * destId and suggestDestId both start from the "dest_id" extra; refreshSearch later overwrites
     * destId (and districtId) from the server, while suggestDestId keeps the intent value.
     */
    private String keyword, destId, suggestDestId, wordBelong, sort, filter;
    private String autoSearchType;
    /**
     * When homeSearch is true, tapping the search bar finishes this screen instead of opening a
     * new search page, and districtId is not replaced by the category response's cityId.
     */
    private boolean isCity, homeSearch;
    private String pinYin;
    private String brandId, districtId;

    // 频道信息，用以埋点
    private String fromSource, bizChannel, legoId;
    private CitySelectedModel currentCity;
    /**
     * Parallel lists filled by loadSubTabs: the name at index i is shown in the expand popup and
     * the URL at the same index is opened when it is tapped.
     */
    private List<String> subTabUrls, subTabNames;
    /**
     * parseIntent defaults this to true when the extra is missing, so only an explicit false
     * allows single-tab mode.
     */
    private boolean needTabs;
    private boolean showSearchToast;
    private String keyWordAttr;
    /**
     * tabCodes, tabNames and tabCounts are rebuilt together from each category response, so one
     * index addresses the same tab in all three lists. Null until the first response arrives.
     */
    private List<String> tabCodes;
    private List<String> tabNames;
    private boolean hasSameNameDistrict;
    private boolean isHistorySearch;
    private boolean isHotSearch;
    private String hotModuleName;
    private boolean isRelevance;

    /**
     * Scrolls the tab strip to a tab index after a delay; the activity is held weakly so a pending
     * message does not keep a closed activity reachable, and the message is dropped if it has
     * already been collected.
     */
    private static class TabHandler extends Handler {

        private final WeakReference<HolidayAbroadListActivity> activityRef;

        private TabHandler(HolidayAbroadListActivity activity) {
            this.activityRef = new WeakReference<HolidayAbroadListActivity>(activity);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                // The message's what field carries the tab index to scroll to.
                activityRef.get().tabView.scrollToTab(msg.what);
            }
        }
    }

    private final TabHandler tabHandler = new TabHandler(this);
    /**
     * Set first in onDestroy; addTabFragment checks it because network callbacks can still arrive
     * after the activity is gone.
     */
    private boolean activityDestroyed = false;

    // 统计接口字段
    private static final String SK_T = "sk";// 关键字

    private static final String PS_T = "ps";// tab 结果数

    private static final String LAB_T = "lab";// tab codes

    /**
     * comeFrom overrides the bizChannel sent with the category request and is passed back to the
     * search page along with subChannel.
     */
    private String comeFrom, subChannel;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The batch id is refreshed before the intent is parsed, once per creation of this screen.
        SearchSensorTracker.refreshSearchBatchId();
        parseIntent(getIntent());
        // Single-tab mode needs both conditions; for example needTabs=false with auto_search_type
        // "HOTEL" uses the no-tab layout titled "酒店", while needTabs=true always goes to the tab
        // layout.
        if (!needTabs && !TextUtils.isEmpty(autoSearchType)) {
            setContentView(R.layout.activity_search_list_notab);
            // initViews has to run before setupTopBar, because setupTopBar hides tabContainer,
            // which initViews looks up.
            initViews();
            setupTopBar(false, getTabTitle(autoSearchType));

            // A HotelSceneListFragment is used whatever the type; the type reaches it only as the
            // "routeType" argument set in addTabFragment.
            BaseSearchListFragment fragment = new HotelSceneListFragment();
            addTabFragment(autoSearchType, fragment, getTabTitle(autoSearchType));
        } else {
            setContentView(R.layout.holiday_activity_abroad_list);

            // setupTopBar(true, ...) creates searchEdit and assigns appBarLayout, both of which
            // refreshSearch uses, so it must come before that call.
            initViews();
            setupTopBar(true, null);
            // showLoading=true makes the first category request go through the loading layout.
            refreshSearch(keyword, true);
        }

    }

    /**
     * Maps a tab code to its display title; several codes share one title (three map to "自由行"),
     * and any unlisted code, "GLOBAL_SPECIALTY" included, gives null.
     */
    private String getTabTitle(String type) {
        if ("SCENICTOUR".equals(type)) {
            return "景+酒套餐";
        } else if ("FREETOUR".equals(type)) {
            return "自由行";
        } else if ("ALL".equals(type)) {
            return "产品推荐";
        } else if ("ROUTE".equals(type)) {
            return "旅游推荐";
        } else if ("GROUP".equals(type)) {
            return "跟团游";
        } else if ("AROUND".equals(type)) {
            return "周边跟团游";
        } else if ("FREESCENICTOUR".equals(type)) {
            return "自由行";
        } else if ("LOCAL".equals(type)) {
            return "当地游";
        } else if ("TICKET".equals(type)) {
            return "景点门票";
        } else if ("HOTEL".equals(type)) {
            return "酒店";
        } else if ("SHIP".equals(type)) {
            return "邮轮";
        } else if ("VISA".equals(type)) {
            return "签证";
        } else if ("PLAY".equals(type)) {
            return "交通服务";
        } else if ("FREEOTHERTOUR".equals(type)) {//other free
            return "自由行";
        } else if ("LOCALPLAY".equals(type)) {
            return "玩乐";
        } else if ("LIFESERVICE".equals(type)) {
            return "玩乐票券";
        }
        return null;
    }

    //初始化参数
    private void parseIntent(Intent intent) {
        // Loaded before the bundle check so it is set even without extras; refreshSearch and
        // requestCategoryTabs read its name and id without a null check.
        currentCity = LocationStore.loadRootCitySelection(this);
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        keyword = bundle.getString("keyword");
        legoId = bundle.getString("lego");
        wordBelong = bundle.getString("word_belong");
        autoSearchType = bundle.getString("auto_search_type");
        showSearchToast = bundle.getBoolean("show_search_toast");
        destId = bundle.getString("dest_id");

        // Same extra as destId on purpose: this copy is the one passed to fragments and requests
        // as "suggestDestId" after destId has been replaced.
        suggestDestId = bundle.getString("dest_id");
        districtId = bundle.getString("districtId");
        fromSource = bundle.getString("from");
        homeSearch = bundle.getBoolean("homeSearch");

        brandId = bundle.getString("brandId");
        pinYin = bundle.getString("pinYin");
        isCity = bundle.getBoolean("isCity");
        keyWordAttr = bundle.getString("keyword_attr");
        needTabs = bundle.getBoolean("needTabs", true);
        sort = bundle.getString("sort");
        filter = bundle.getString("filter");
        hasSameNameDistrict = bundle.getBoolean("hasSameNameDistrict");
        isHistorySearch = bundle.getBoolean("isHistorySearch");
        isHotSearch = bundle.getBoolean("isHotSearch");
        isRelevance = bundle.getBoolean("isRelevance");
        hotModuleName = bundle.getString("hotModuleName");
        // Example: from="from_abroad" gives getChannelCode(..., true) = "outbound", which becomes
        // bizChannel; an unknown source gives "".
        if (StringUtils.isEmpty(bizChannel) && !StringUtils.isEmpty(fromSource))
            bizChannel = getChannelCode(fromSource, true);
        comeFrom = bundle.getString("comefrom");
        subChannel = bundle.getString("subChannel");
        AppLogger.logInfo("HolidayAbroadListActivity initParams() keyword:" + keyword + ",,channel:" + wordBelong + ",,type:" + autoSearchType + ",,destId:" + destId + ",,from:" + fromSource + ",,isHomeSearch:" + homeSearch + ",,bizChannel:" + bizChannel);
    }

    /**
     * With showSearchEdit the action bar gets a read-only search box (TYPE_NULL, so no keyboard)
     * whose taps open the search page; otherwise it shows a plain title and hides the tab strip.
     */
    private void setupTopBar(boolean showSearchEdit, String title) {
        appBarLayout = findViewById(R.id.abl_holiday_list);
        ActionBarView actionBarView = (ActionBarView) findViewById(R.id.abv_holiday_list);
        // The back icon uses the same listener as the rest of the screen, which logs the click
        // before going back.
        actionBarView.showBackIcon().setOnClickListener(backClickListener);
        if (showSearchEdit) {
            View searchBox = LayoutInflater.from(this).inflate(R.layout.search_edit_new, actionBarView.getCustomView(), false);
            searchEdit = searchBox.findViewById(R.id.seacher_edit);
            searchEdit.setText(keyword);
            searchEdit.setInputType(InputType.TYPE_NULL);
            searchEdit.setOnTouchListener(searchTouchListener);
            View voice = searchBox.findViewById(R.id.voice);
            voice.setOnClickListener(voiceClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBarView.getCustomView().addView(searchBox, params);
        } else {
            actionBarView.showTitle().setText(title);
            tabContainer.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        // The voice button opens the search page with from_yuyin set to true.
        @Override @SensorsDataInstrumented public void onClick(View v) {
            openSearchPage(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        // Logs a click for every touch event that reaches it, including down and move, but opens
        // the search page only on ACTION_UP; returning false leaves the default touch handling in
        // place.
        @Override public boolean onTouch(View v, MotionEvent event) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("current_page", "搜索列表");
            properties.put("module_name", "顶部搜索栏");
            properties.put("button_name", "搜索框");
            properties.put("button_index", 2);
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openSearchPage(false);
            }
            return false;
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override public void onClick(View v) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("current_page", "搜索列表");
            properties.put("module_name", "顶部搜索栏");
            properties.put("button_name", "返回");
            properties.put("button_index", 1);
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);

            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            DisplayUtils.hideSoftInput(HolidayAbroadListActivity.this);
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void initViews() {
        // The framework action bar is hidden because the layout supplies its own ActionBarView.
        getSupportActionBar().hide();

        loadingLayout = findViewById(R.id.load_view);
        tabContainer = findViewById(R.id.ll_abroad_list_top_tap);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        expandImage = (ImageView) findViewById(R.id.expand_img);
        topButton = (ImageButton) findViewById(R.id.top_btn);
        // Hides itself, expands the app bar and asks the visible fragment to scroll to the top; it
        // relies on currentFragment being set by then.
        topButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented @Override public void onClick(View v) {
                topButton.setVisibility(View.GONE);
                resetAppBarOffset();
                currentFragment.scrollToTop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.history_btn).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented @Override public void onClick(View v) {
                HashMap<String, Object> properties = new HashMap<>();
                // Uses the selected tab's name as the page only when selectedTabIndex is a valid
                // index into tabNames, otherwise a generic page label.
                properties.put("current_page", CollectionUtils.isNotEmpty(tabNames) && tabNames.size() > selectedTabIndex && selectedTabIndex >= 0 ?
                        tabNames.get(selectedTabIndex) : "公共搜索列表页");
                properties.put("module_name", "浏览历史点击");
                properties.put("button_name", "浏览历史");
                SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);

                SchemaRouter.openSchemaWithIntent(HolidayAbroadListActivity.this, "mine/MineHistoryActivity", new Intent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabView = (HolidayListTabView) findViewById(R.id.top_tab);
        tabView.reduceWidth(40);
        tabView.setOnTabClickListener(new HolidayListTabView.OnTabClickListener() {
            // Tab strip clicks are routed into selectTab with the clicked position.
            @Override public void onClick(int index) {
                selectTab(index);
            }
        });
        findViewById(R.id.expand_layout).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented @Override public void onClick(View v) {
                toggleExpandPanel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Expands the app bar by forcing its behavior's offset back to 0; it does nothing unless the
     * layout params belong to a CoordinatorLayout with an AppBarLayout.Behavior, and skips the
     * call when the offset is already 0.
     */
    private void resetAppBarOffset() {
        if (appBarLayout != null && appBarLayout.getLayoutParams() != null && appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }
    }

    /**
     * True while the expand popup is not showing; set false on show and back to true by the
     * popup's dismiss listener.
     */
    private boolean popupDismissed = true;

    /**
     * Shows the popup under the tab view or dismisses it, depending on popupDismissed.
     */
    private void toggleExpandPanel() {
        if (expandPopup == null) {
            createExpandPopup();
        }
        if (popupDismissed) {
            expandPopup.showAt(tabView);
            popupDismissed = false;
        } else {
            expandPopup.dismiss();
        }

        // The dismiss listener is set again on every toggle; it restores the down arrow and marks
        // the popup dismissed.
        if(expandPopup.getPopupWindow()!=null)
            expandPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    expandImage.setBackgroundResource(R.drawable.comm_bottom_down_arrow);
                    popupDismissed = true;
                }
            });
    }

    // 获取需要参加统计的数据
    public Map<String, String> getSearchParams() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);

        // Only exact source names are mapped: "abroad" gives "OVERSEAS", while "from_abroad" or
        // any other value keeps "ALL".
        String channelSource = "ALL";
        if (!StringUtils.isBlank(fromSource)) {
            if (fromSource.equals("nearby")) {
                channelSource = "SCENICTOUR";
            } else if (fromSource.equals("domestic")) {
                channelSource = "DOMESTIC";
            } else if (fromSource.equals("abroad")) {
                channelSource = "OVERSEAS";
            } else if (fromSource.equals("grouptour")) {
                channelSource = "GROUP";
            }
        }
        params.put("channelSource", channelSource);
        // Booleans are sent as the strings "true" or "false".
        params.put("isHotSearch", "" + isHotSearch);
        params.put("isHistorySearch", "" + isHistorySearch);
        params.put("isRelevance", "" + isRelevance);
        if (!StringUtils.isBlank(hotModuleName)) {
            params.put("hotModuleName", hotModuleName);
        }
        // The tab name is added only when selectedTabIndex is a valid index, so it is missing
        // before the first category response.
        if (CollectionUtils.isNotEmpty(tabNames) && tabNames.size() > selectedTabIndex && selectedTabIndex >= 0)
            params.put("tab", tabNames.get(selectedTabIndex));
        return params;
    }

    /**
     * -1 means no tab has been chosen yet; categoryTabsCallback sets it before any fragment is
     * shown.
     */
    private int selectedTabIndex = -1;

    private void selectTab(int index) {
        
        // The switch is logged before selectedTabIndex changes, using the clicked index.
        reportTabSwitch(index);
        selectedTabIndex = index;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Hiding is only queued here; if the clicked tab maps to the fragment already shown,
        // nothing is committed and the screen is unchanged.
        if (currentFragment != null) {
            tx.hide(currentFragment);
        }

        LvmmBaseFragment fragment = null;
        Bundle bundle = new Bundle();
        // index must be within tabCodes, which holds every code from the last category response.
        String tabCode = tabCodes.get(index);
        fragment = resolveFragment(fragment, tabCode);
        // The "ALL" fragment scrolls the tab strip away with the content only; every other
        // fragment adds ENTER_ALWAYS so the strip comes back on any downward scroll.
        if (fragment== allCategoryFragment){
            setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        bundle.putString("routeType", tabCode);
        if (fragment != null && currentFragment != fragment) {
            // A fragment added before is only shown again and keeps the arguments from its first
            // add; a new one gets the full bundle below.
            if (fragment.isAdded()) {
                tx.show(fragment);
            } else {
                bundle.putString("from", fromSource);
                bundle.putString("word_belong", wordBelong);
                bundle.putString("keyword", keyword);
                // dest_id is filled from districtId, the value the server last resolved, not from
                // destId.
                bundle.putString("dest_id", districtId);
                bundle.putString("suggestDestId", suggestDestId);
                bundle.putBoolean("hasSameNameDistrict", hasSameNameDistrict);
                bundle.putBoolean("homeSearch", homeSearch);
                bundle.putString("sort", sort);
                bundle.putString("brandId", brandId);
                bundle.putBoolean("needTabs", needTabs);
                bundle.putString("TABNAMES",tabNames.get(index));
                tx.add(R.id.fragment_container, fragment);
                fragment.setArguments(bundle);
            }
            currentFragment = (BaseSearchListFragment) fragment;
            // The back-to-top button follows the newly shown fragment's showBackToTop flag.
            topButton.setVisibility(currentFragment.showBackToTop ? View.VISIBLE : View.GONE);
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost of that change possibly not being restored.
            tx.commitAllowingStateLoss();
        }
        /**
         * 点击tab {"current_page":"公共搜索列表页","module_name":"公共搜索tab点击","button_name":"跟团游"}
         */
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("current_page", "公共搜索列表页");
        properties.put("module_name", "公共搜索tab点击");
        String tabStr = "";
        // Guards the name lookup so a tab without a name sends the event without button_name.
        if (index < tabNames.size()){
            tabStr = tabNames.get(index);
        }
        if (!StringUtils.isBlank(tabStr)){
            properties.put("button_name", tabStr);
        }
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }

    /**
     * Returns the field held for the given tab code, or the passed fragment unchanged for an
     * unknown code (null when called from selectTab).
     */
    private LvmmBaseFragment resolveFragment(LvmmBaseFragment fragment, String tabCode) {
        if ("SCENICTOUR".equals(tabCode)) {
            fragment = sceneFragment;
        } else if ("FREETOUR".equals(tabCode)) {
            fragment = freeTourFragment;
        } else if ("ALL".equals(tabCode)) {
            fragment = allCategoryFragment;
        } else if ("ROUTE".equals(tabCode)) {
            // Side effect: choosing the "ROUTE" tab changes autoSearchType, which the next
            // category request sends as "type" and addTabFragment uses for its ticket toast check.
            autoSearchType = "ROUTE";
            fragment = routeRecommendFragment;
        } else if ("GROUP".equals(tabCode)) {
            fragment = groupFragment;
        } else if ("AROUND".equals(tabCode)) {
            fragment = aroundFragment;
        } else if ("FREESCENICTOUR".equals(tabCode)) {
            fragment = freeSceneFragment;
        } else if ("LOCAL".equals(tabCode)) {
            fragment = local;
        } else if ("TICKET".equals(tabCode)) {
            fragment = ticketFragment;
        } else if ("HOTEL".equals(tabCode)) {
            fragment = hotelFragment;
        } else if ("SHIP".equals(tabCode)) {
            fragment = shipFragment;
        } else if ("VISA".equals(tabCode)) {
            fragment = visaFragment;
        } else if ("PLAY".equals(tabCode)) {
            fragment = play;
        } else if ("FREEOTHERTOUR".equals(tabCode)) {
            fragment = freeOtherFragment;
        } else if ("LOCALPLAY".equals(tabCode)) {
            fragment = localPlayFragment;
        } else if ("LIFESERVICE".equals(tabCode)) {
            fragment = lifeServiceFragment;
        } else if ("GLOBAL_SPECIALTY".equals(tabCode)) {
            fragment = globalSpecialFragment;
        }
        return fragment;
    }

    /**
     * Asks the server for the category tabs of the current keyword and destination; the reply goes
     * to categoryTabsCallback.
     */
    private void requestCategoryTabs(boolean useLoadingLayout) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("type", autoSearchType);
        params.addParam("destId", destId);
        params.addParam("suggestDestId", suggestDestId);
        params.addBooleanParam("hasSameNameDistrict", hasSameNameDistrict);
        params.addParam("pinyin", pinYin);
        params.addBooleanParam("city", isCity);
        params.addParam("keyword", keyword);
        params.addParam("distanceChannel", wordBelong);
        params.addBooleanParam("homeSearch", homeSearch);
        params.addParam("fromDest", currentCity.getName());
        params.addParam("fromDestId", currentCity.getFromDestId());
        params.addParam("hotelBrandId", brandId);
        params.addParam("districtId", districtId);
        params.addParam("keyWordAttr", keyWordAttr);
        params.addParam("bizChannel", bizChannel);
        // A non-empty comeFrom adds bizChannel again after the earlier value: "hotelTicket"
        // becomes "scenictour", anything else is sent as it is.
        if (!StringUtils.isEmpty(comeFrom)){
            if ("hotelTicket".equals(comeFrom)){
                params.addParam("bizChannel", "scenictour");
            } else {
                params.addParam("bizChannel",comeFrom);
            }
        }
        // The first load shows the loading layout; a reload after returning from the search page
        // posts without it.
        if (useLoadingLayout)
            loadingLayout.postData(Urls.UrlEnum.HOLIDAY_GET_CATEGORY_TABS, params, categoryTabsCallback);
        else ApiProvider.post(this, Urls.UrlEnum.HOLIDAY_GET_CATEGORY_TABS, params, categoryTabsCallback);
        // The page traffic event is sent when the request starts, not when the response arrives.
        trackSearchPage();
    }

    /**
     * Maps the entry source to a word-belong name when request is true, or to a channel code
     * otherwise. Example: "from_nearby" gives "around" or "03006"; "grouptour" gives "inland" or
     * ""; an unknown source gives "" for both.
     */
    private String getChannelCode(String fromSource, boolean request) {
        String wordBelong = "", bizChannel = "";
        if ("abroad".equals(fromSource) || "from_abroad".equals(fromSource)) {
            wordBelong = "outbound";
            bizChannel = "05005";
        } else if ("domestic".equals(fromSource) || "from_domestic".equals(fromSource)) {
            wordBelong = "inland";
            bizChannel = "04006";
        } else if ("grouptour".equals(fromSource) || "from_grouptour".equals(fromSource)) {
            wordBelong = "inland";
        } else if ("nearby".equals(fromSource) || "from_nearby".equals(fromSource)) {
            wordBelong = "around";
            bizChannel = "03006";
        } else if ("from_ship".equals(fromSource)) {
            wordBelong = "ship";
        }
        return request ? wordBelong : bizChannel;
    }

    /**
     * 流量统计
     */
    private void trackSearchPage() {
        String channel;
        if (!StringUtils.isEmpty(fromSource)) {
            channel = getChannelCode(fromSource, false);
        } else channel = "01020";

        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("keyword", keyword);
        ReferHandler.postRefer(HolidayAbroadListActivity.this, channel, extraMap);
    }

    /**
     * Adds an empty type so addTabFragment shows no ticket toast, then hides the tab strip.
     */
    private void showNoData() {
        noDataFragment = new SearchNoDataFragment();
        addTabFragment("", noDataFragment, "");
        tabContainer.setVisibility(View.GONE);
    }

    private ApiCallback categoryTabsCallback = new ApiCallback() {
        @Override public void onSuccess(String response) {
            SearchAllCategoryModel searchAllCategoryModel = JsonUtils.fromJson(response, SearchAllCategoryModel.class);
            // The response counts as valid only with data and a code of 1; anything else shows the
            // no-data fragment.
            if (searchAllCategoryModel == null || searchAllCategoryModel.getData() == null || searchAllCategoryModel.getCode() != 1) {
                showNoData();
                return;
            }
            loadingLayout.hideLoading();
            fragmentContainer.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);

            // Home searches keep their own districtId; other searches take the server's cityId,
            // which later goes to fragments as dest_id.
            if(!homeSearch){
                districtId = searchAllCategoryModel.getData().cityId;
            }

            loadSubTabs(searchAllCategoryModel);
            Map<String, BaseSearchListFragment> fragmentMap = new LinkedHashMap<>();
            // The lists are recreated on every response so their indexes match the new tab set.
            tabNames = new ArrayList<>();
            tabCodes = new ArrayList<>();
            tabCounts = new ArrayList<>();
            List<SearchAllCategoryModel.Category> dataList = searchAllCategoryModel.getData().getDataList();
            Map.Entry<String, BaseSearchListFragment> firstEntry = null;
            if (dataList != null && dataList.size() > 0) {
                // Every category adds a code, name and count even when its code has no fragment,
                // so fragmentMap can be shorter than tabNames; the position in fragmentMap matches
                // the tabNames index only when all codes are known.
                for (SearchAllCategoryModel.Category category : dataList) {
                    tabCodes.add(category.code);
                    tabNames.add(category.name);
                    tabCounts.add(category.count);
                    createTabFragment(fragmentMap, category);
                    // A non-empty category list discards any earlier no-data fragment reference.
                    noDataFragment = null;
                }
            }
            // Picks the first tab: firstType "DEFAULT" picks the first fragment with no delayed
            // scroll; a matching code picks that one. Example: fragments GROUP, TICKET, HOTEL with
            // firstType "TICKET" give index 1 and a scroll message with what=1 after 1000 ms.
            if (fragmentMap.size() > 0) {
                int index = 0;
                selectedTabIndex = -1;
                for (Map.Entry<String, BaseSearchListFragment> entry : fragmentMap.entrySet()) {
                    if (index == 0)
                        firstEntry = entry;
                    if ("DEFAULT".equals(searchAllCategoryModel.getData().firstType)) {
                        selectedTabIndex = index;
                        addTabFragment(entry.getKey(), entry.getValue(), tabNames.get(index));
                        break;
                    } else {
                        if (entry.getKey().equals(searchAllCategoryModel.getData().firstType)) {
                            selectedTabIndex = index;
                            // The scroll is delayed so it runs after setTabs below has filled the
                            // strip.
                            tabHandler.sendEmptyMessageDelayed(index, 1000);
                            addTabFragment(entry.getKey(), entry.getValue(), tabNames.get(index));
                            break;
                        }
                    }
                    index++;
                }
                // No match for firstType falls back to the first fragment and index 0.
                if (selectedTabIndex == -1) {
                    selectedTabIndex = 0;
                    tabHandler.sendEmptyMessageDelayed(0, 1000);
                    addTabFragment(firstEntry.getKey(), firstEntry.getValue(), tabNames.get(0));
                }
                // The search request event is sent only when a lego id came in the intent;
                // search_result is the selected tab's count string.
                if (legoId!=null){
                    String search_result = tabCounts.get(selectedTabIndex);
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("current_page",legoId);
                    properties.put("keyword",keyword);
                    properties.put("relevance_keyword",false);
                    properties.put("search_result",search_result);
                    SensorsFacade.track(SensorsEventName.SendSearchReq.name(), properties);
                }

                // The strip is filled with every tab name and the chosen index, and the first
                // selection is logged like a tab switch.
                tabView.setTabs(selectedTabIndex, tabNames);
                reportTabSwitch(selectedTabIndex);
            } else showNoData();
        }

        // Any network failure shows the no-data fragment.
        @Override public void onFailure(int statusCode, Throwable error) {
            showNoData();
        }
    };

    private LifeServiceListFragment lifeServiceFragment;
    private GlobalSpecialListFragment globalSpecialFragment;
    /**
     * Creates a fresh fragment for a known code, stores it in its field and puts it in the map;
     * unknown codes are ignored. LinkedHashMap keeps response order, and a repeated code replaces
     * the map value but keeps its first position.
     */
    private void createTabFragment(Map<String, BaseSearchListFragment> fragmentMap, SearchAllCategoryModel.Category category) {
        if ("ALL".equals(category.code)) {
            allCategoryFragment = new RecommendListFragment2();
            fragmentMap.put("ALL", allCategoryFragment);
        } else if ("GROUP".equals(category.code)) {
            groupFragment = new RouteListFragment();
            fragmentMap.put("GROUP", groupFragment);
        } else if ("AROUND".equals(category.code)) {
            aroundFragment = new RouteListFragment();
            fragmentMap.put("AROUND", aroundFragment);
        } else if ("SCENICTOUR".equals(category.code)) {
            sceneFragment = new HotelSceneListFragment();
            fragmentMap.put("SCENICTOUR", sceneFragment);
        } else if ("FREETOUR".equals(category.code)) {
            freeTourFragment = new RouteListFragment();
            fragmentMap.put("FREETOUR", freeTourFragment);
        } else if ("ROUTE".equals(category.code)) {
            routeRecommendFragment = new RecommendListFragment();
            fragmentMap.put("ROUTE", routeRecommendFragment);
        } else if ("FREESCENICTOUR".equals(category.code)) {
            freeSceneFragment = new HotelSceneListFragment();
            fragmentMap.put("FREESCENICTOUR", freeSceneFragment);
        } else if ("LOCAL".equals(category.code)) {
            local = new RouteListFragment();
            fragmentMap.put("LOCAL", local);
        } else if ("TICKET".equals(category.code)) {
            ticketFragment = new TicketListFragment();
            fragmentMap.put("TICKET", ticketFragment);
        } else if ("HOTEL".equals(category.code)) {
            hotelFragment = new HotelListFragment();
            fragmentMap.put("HOTEL", hotelFragment);
        } else if ("SHIP".equals(category.code)) {
            shipFragment = new ShipListFragment();
            fragmentMap.put("SHIP", shipFragment);
        } else if ("VISA".equals(category.code)) {
            visaFragment = new VisaListFragment();
            fragmentMap.put("VISA", visaFragment);
        } else if ("PLAY".equals(category.code)) {
            play = new RouteListFragment();
            fragmentMap.put("PLAY", play);
        } else if ("FREEOTHERTOUR".equals(category.code)) {//自由行other
            freeOtherFragment = new HotelSceneListFragment();
            fragmentMap.put("FREEOTHERTOUR", freeOtherFragment);
        } else if ("LOCALPLAY".equals(category.code)) {
            localPlayFragment = new LocalPlayListFragment();
            fragmentMap.put("LOCALPLAY", localPlayFragment);
        } else if ("LIFESERVICE".equals(category.code)) {
            lifeServiceFragment = new LifeServiceListFragment();
            fragmentMap.put("LIFESERVICE", lifeServiceFragment);
        } else if ("GLOBAL_SPECIALTY".equals(category.code)) {
            globalSpecialFragment = new GlobalSpecialListFragment();
            fragmentMap.put("GLOBAL_SPECIALTY", globalSpecialFragment);
        }
    }

    /**
     * Rebuilds the link lists on each response; an empty or missing list leaves both empty, which
     * hides the second grid in the popup.
     */
    private void loadSubTabs(SearchAllCategoryModel searchAllCategoryModel) {
        subTabUrls = new ArrayList<>();
        subTabNames = new ArrayList<>();
        List<SearchAllCategoryModel.Category> urlDataList = searchAllCategoryModel.getData().getUrlDataList();
        if (urlDataList != null && urlDataList.size() > 0) {
            for (SearchAllCategoryModel.Category category : urlDataList) {
                subTabUrls.add(category.h5url);
                subTabNames.add(category.name);
            }
        }
    }

    /**
     * Result counts as strings, parallel to tabCodes and tabNames; sent as PS_T and as
     * search_result.
     */
    private List<String> tabCounts;

    /**
     * Builds the popup as an anonymous subclass; its content view switches the arrow to "up" and
     * holds a grid of tab names plus an optional grid of web links.
     */
    private void createExpandPopup() {
        expandPopup = new SearchFilterPopupBase(this) {
            private GridView mainTitleGrid = null, subTitleGrid = null;
            private View complementLine, complementView;

            @Override public View createContentView() {
                expandImage.setBackgroundResource(R.drawable.comm_top_arrow);
                View contentView = layoutInflater.inflate(R.layout.holiday_list_expand_tab, null);
                mainTitleGrid = contentView.findViewById(R.id.main_title_grid);
                // The adapter receives selectedTabIndex as it is when the content view is built.
                mainTitleGrid.setAdapter(new TagTextAdapter(HolidayAbroadListActivity.this, tabNames, selectedTabIndex));
                mainTitleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SensorsDataInstrumented @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The selection goes through tabView rather than calling selectTab
                        // directly, then the popup closes.
                        tabView.selectTab(position);
                        expandPopup.dismiss();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });

                subTitleGrid = contentView.findViewById(R.id.sub_title_grid);
                complementLine = contentView.findViewById(R.id.complement_line);
                complementView = contentView.findViewById(R.id.complement_view);
                if (subTabNames != null && subTabNames.size() > 0) {
                    subTitleGrid.setVisibility(View.VISIBLE);
                    complementLine.setVisibility(View.VISIBLE);
                    subTitleGrid.setAdapter(new TagTextAdapter(HolidayAbroadListActivity.this, subTabNames));
                    subTitleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @SensorsDataInstrumented @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the URL at the same position as the tapped name in a hybrid
                            // web view.
                            if (subTabUrls != null && subTabUrls.size() > 0) {
                                expandPopup.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("url", subTabUrls.get(position));
                                SchemaRouter.openSchemaWithIntent(HolidayAbroadListActivity.this, "hybrid/WebViewActivity", intent);
                            }
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        }
                    });
                } else {
                    subTitleGrid.setVisibility(View.GONE);
                    complementLine.setVisibility(View.GONE);
                }
                // Tapping the area outside the grids only closes the popup.
                complementView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented @Override public void onClick(View v) {
                        expandPopup.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return contentView;
            }
        };
    }

    /**
     * A home search simply finishes, returning to the screen that opened it; otherwise a search
     * page is chosen by fromSource, with HolidaySearchActivity as the default, and opened for
     * request code 1.
     */
    private void openSearchPage(boolean isFromYuYin) {
        DisplayUtils.hideSoftInput(HolidayAbroadListActivity.this);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (homeSearch) {
            finish();
        } else {
            String router = "search/HolidaySearchActivity";
            if ("from_ticket".equals(fromSource))
                router = "search/TicketSearchActivity";
            else if ("from_abroad".equals(fromSource))
                router = "search/HolidayAbroadSearchActivity";
            else if ("from_visa".equals(fromSource))
                router = "search/VisaSearchActivity";
            bundle.putString("comefrom", comeFrom);
            if (!TextUtils.isEmpty(subChannel)){
                bundle.putString("subChannel", subChannel);
            }
            bundle.putBoolean("isSearch", true);
            bundle.putBoolean("from_yuyin", isFromYuYin);
            bundle.putString("from", fromSource);
            // searchEdit exists only in tab mode, the only mode whose listeners call this method;
            // an empty box sends no keyword.
            if (!StringUtils.isEmpty(searchEdit.getText().toString())){
                bundle.putString("keyword", searchEdit.getText().toString());
            }
            intent.putExtra("bundle", bundle);
            // Request code 1 is the one onActivityResult handles.
            SchemaRouter.openActivityForResult(HolidayAbroadListActivity.this, router, intent, 1);
        }

    }
    /**
     * Always adds the given fragment as new and makes it current; unlike selectTab it never reuses
     * one already added.
     */
    private void addTabFragment(String type, BaseSearchListFragment fragment, String tabName) {
        // Example: a search started as "TICKET" with show_search_toast whose first shown tab is
        // "GROUP" shows the toast; the same type or an empty type shows nothing.
        if (StringUtils.isNotEmpty(autoSearchType) && StringUtils.isNotEmpty(type) && !autoSearchType.equals(type)
                && autoSearchType.equals("TICKET") && showSearchToast) {
            Toast toast = Toast.makeText(this, "门票无结果,为您推荐相关产品", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, DisplayUtils.dpToPx(48));
            toast.show();
        }

        // Checked after the toast, so after destroy the toast can still appear but no fragment is
        // added.
        if (activityDestroyed)
            return;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            tx.hide(currentFragment);
        }

        Bundle bundle = new Bundle();
        bundle.putString("from", fromSource);
        bundle.putString("word_belong", wordBelong);
        bundle.putString("keyword", keyword);
        // As in selectTab, dest_id carries districtId.
        bundle.putString("dest_id", districtId);
        bundle.putBoolean("homeSearch", homeSearch);
        bundle.putString("sort", sort);
        bundle.putString("filter", filter);
        bundle.putString("brandId", brandId);
        bundle.putString("routeType", type);
        bundle.putString("TABNAMES",tabName);
        bundle.putString("suggestDestId", suggestDestId);
        bundle.putBoolean("hasSameNameDistrict",hasSameNameDistrict);
        fragment.setArguments(bundle);
        tx.add(R.id.fragment_container, fragment);
        tx.commitAllowingStateLoss();
        // currentFragment changes only after the commit has been requested, so the hide above
        // targets the old fragment.
        currentFragment = fragment;
    }

    //展开tab panel  选择
    public void selectTabByCode(String code) {
        // Goes through every code, so with repeated codes each match is selected in turn and the
        // last one stays. tabCodes must already be set by a category response.
        for (int i = 0; i < tabCodes.size(); i++) {
            if (code.equals(tabCodes.get(i)))
                tabView.selectTab(i);
        }
    }

    /**
     * Handles only request code 1 from openSearchPage; a null result does nothing.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data == null)
                return;
            // Re-reads the returned bundle (a missing one updates only currentCity) and reloads
            // the tabs without the loading layout, so destination fields are not resolved again
            // for the new keyword and no history is saved.
            parseIntent(data);
            searchEdit.setText(keyword);
            requestCategoryTabs(false);
        }
    }

    /**
     * 根据关键字刷新搜索
     */
    public void refreshSearch(final String keyword, final boolean showLoading) {
        this.keyword = keyword;
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", keyword);
        params.addParam("fromDest", currentCity.getName());
        params.addParam("fromDestId", currentCity.getFromDestId());
        ApiProvider.post(this, Urls.UrlEnum.HOME_DEFAULT_SEARCH, params, new ApiCallback() {
            @Override public void onSuccess(String s) {
                CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean> ropHomeSearchModel = (CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean>) JsonUtils.fromJsonType(s, new TypeToken<CommonModel<V7HomeAutoSearchModel.RopHomeSearchWordBean>>() {
                }.getType());
                // The destination fields are replaced only when the response has data; otherwise
                // the intent values are kept.
                if (ropHomeSearchModel != null && ropHomeSearchModel.data != null) {
                    V7HomeAutoSearchModel.RopHomeSearchWordBean ropHomeSearchWordBean = ropHomeSearchModel.data;
                    isCity = ropHomeSearchWordBean.city;
                    destId = ropHomeSearchWordBean.destId;
                    keyWordAttr = ropHomeSearchWordBean.keyWordAttr;
                    districtId = ropHomeSearchWordBean.districtId;
                }
                // The app bar is expanded so the tab strip is visible when the new tabs arrive.
                appBarLayout.setExpanded(true);
                requestCategoryTabs(showLoading);
            }

            @Override public void onFailure(int statusCode, Throwable error) {
                appBarLayout.setExpanded(true);
                requestCategoryTabs(showLoading);
            }
        });
        // These run right away, before the response, so the box and history update at once.
        searchEdit.setText(keyword);
        saveSearchHistory(keyword);
    }

    //统计代码
    //点击Tab页 
    private void reportTabSwitch(int index) {
        Map<String, String> map = new HashMap<>();
        // 搜索词
        map.put(SK_T, keyword);
        if (tabCounts != null && tabCounts.size() > index)
            map.put(PS_T, tabCounts.get(index));
        if (tabCodes != null && tabCodes.size() > index)
            map.put(LAB_T, tabCodes.get(index));
        StatisticFacade.logEventWithTag(map, "click", "3SouSmda", "switch");

    }

    /**
     * Sends a forward event with the current keyword on each resume.
     */
    @Override public void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        // 搜索词
        map.put(SK_T, keyword);
        StatisticFacade.logEvent(map, "forward", "3SouSmda");

    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy so callbacks that arrive later skip fragment
        // transactions.
        activityDestroyed = true;
        super.onDestroy();
        StatisticFacade.logPage("3SouSmda");
    }

    /**
     * An empty keyword is not saved; others are stored with an empty type.
     */
    public void saveSearchHistory( String keyword) {
        if(StringUtils.isEmpty(keyword)){
            return;
        }
        // 保存搜索历史
        AutoSearchBean model = new AutoSearchBean();
        model.setKeyword(keyword);
        model.setType("");

        SearchHistoryStore.saveAutoSearchHistory(this, model, keyword);
    }

    /**
     * Null until the first fragment has been added.
     */
    public BaseSearchListFragment getCurrentFragment(){
        return currentFragment;
    }

    /**
     * Changes the tab strip's scroll flags only when it sits directly in an AppBarLayout, the only
     * case where its params are AppBarLayout.LayoutParams.
     */
    public void setToolbarScrollFlags(int flag) {
        if (tabContainer != null && tabContainer.getLayoutParams() != null && tabContainer.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) tabContainer.getLayoutParams();
            layoutParams.setScrollFlags(flag);
        }
    }

}
