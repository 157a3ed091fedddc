/*
 * Runs a search screen: a search box in a custom bar, a list holding either the saved history or
 * the suggestions for the typed word, a flow of hot words, a banner and an optional shake prompt.
 * onCreate reads the arguments, where the from string chooses the request type, the history store
 * and the tracking labels; for from_v5_index it also builds the HomeSearchBiz that supplies the
 * adapter, the params and the voice dialog. onCreateView wires the views, fires two CMS requests
 * and shows the history; after that the text watcher drives the screen, with a non-empty word
 * switching to the result state and searching, and an empty one returning to the idle state.
 * currentKeyword is the state these paths share: search sets it, showHistoryState clears it, and
 * the asynchronous callbacks read it so late replies don't overwrite the wrong state. The nested
 * static listeners and callbacks each hold the fragment and reach its members directly.
 */
package com.tellevio.android.search.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.Editable;
import android.widget.AdapterView;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.imageloader.ImageLoader2;
import com.google.gson.reflect.TypeToken;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShakeListenerUtil;
import com.tellevio.android.model.V7HomeAutoSearchModel;
import com.alsaria.search.activity.holiday.HolidaySearchActivity;
import com.alsaria.search.activity.ShipSearchActivity;
import com.alsaria.search.activity.TicketSearchActivity;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.tellevio.android.search.adapter.V7HomeAutoSearchAdapter;
import com.tellevio.android.search.biz.HomeSearchBiz;
import com.tellevio.android.search.idal.ISearch;
import com.tellevio.android.search.view.ErrorSearchView;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchHistoryUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.search.view.ActionBarViewSearch;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * V7首页搜索、线路搜索、门票搜索、邮轮搜索
 */
public class V7BaseSearchFragment<T> extends LvmmBaseFragment {
    /**
     * Hot words from the last CMS reply; its size decides whether the hot section may show again,
     * in onHotSearchLoaded and showHistoryState.
     */
    List<CrumbInfoModel.Info> hotSearchInfos = new ArrayList();
    /**
     * 当前频道
     */
    int channelType = com.alsaria.search.DefaultBusinessHandler.holidaySearchType;
    /**
     * Set to the host activity in onCreateView, so it is null before the view exists.
     */
    Context context;
    /**
     * Supplies the adapter, the request params, the voice dialog and row handling; onCreate
     * creates it only when from is from_v5_index, and initViews, initActionBar, loadCmsInfo and
     * showVoiceDialog all call it.
     */
    ISearch searchBiz;
    /**
     * Argument that allows the shake prompt; read in initViews and showShakeLayout.
     */
    boolean shakeable;
    /**
     * Argument chosen by the caller; getSearchType, trackVoiceSearch and the holiday history key
     * all switch on it.
     */
    private String from;
    /**
     * Initial text; initActionBar puts it in the box, which starts a search through the text
     * watcher.
     */
    private String keyword;
    private TextView historyTitle;
    /**
     * sensor service
     */
    SensorManager sensorManager;
    /**
     * 头部hotbar
     */
    ActionBarViewSearch actionBar;
    /**
     * Issues the suggestion request in search with the request type from getSearchType.
     */
    LoadingLayout1 loadingLayout;
    /**
     * 摇一摇手机
     */
    View shakeLayout;
    /**
     * 搜索结果
     */
    public ListView listView;
    /**
     * Container of the hot words; hidden in the result state and shown again only when
     * hotSearchInfos is not empty.
     */
    LinearLayout hotSearchLayout;

    /**
     * showHotSearchItems inflates each hot word into it as a child TextView.
     */
    private FlowLayout hotSearchView;

    /**
     * banner占位
     */
    View bannerSpace;

    /**
     * Banner picture; it and bannerSpace are made visible only by BannerCallback and hidden by
     * showEmptyResult.
     */
    ImageView searchBanner;
    /**
     * 灰色背景
     */
    View grayView;

    /**
     * Created lazily by registerShake and reused on each resume; registered with the accelerometer
     * only while the shake prompt is visible.
     */
    ShakeListenerUtil shakeListener;

    /**
     * The dialog last taken from searchBiz in showVoiceDialog.
     */
    VoiceDialog voiceDialog;
    /**
     * banner广告信息
     */
    CrumbInfoModel.Datas crumbData;
    /**
     * 自动搜索
     */
    AutoAdapter<T> adapter;

    /**
     * Becomes the list's empty view in the result state, so it appears when a search yields no
     * rows.
     */
    private View errorView;
    /**
     * Wraps errorView; gets the box in initActionBar and each suggestion model in showAutoSearch.
     */
    private ErrorSearchView errorSearchView;

    /**
     * 自动搜索数据源
     */
    V7HomeAutoSearchModel autoSearchModel;

    /**
     * 当前关键字
     */
    String currentKeyword;

    /**
     * Kept so initActionBar can find the bar after onCreateView inflates the layout.
     */
    View rootView;


    /**
     * 顶部回退监听事件
     */
    View.OnClickListener backClickListener = new BackClickListener(this);

    /**
     * 清空事件
     */
    View.OnClickListener clearClickListener = new ClearClickListener(this);


    /**
     * 顶部文本监听
     */
    TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Reads the arguments; with no bundle every flag stays false and from stays null, so
     * getSearchType returns null and no history or search runs. The from_yuyin flag opens the
     * voice dialog at once, which relies on searchBiz from the branch above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            shakeable = bundle.getBoolean("shakeable");
            from = bundle.getString("from");
            boolean yuyin = bundle.getBoolean("from_yuyin", false);
            keyword = bundle.getString("keyword");
            LogUtil.debug("v7 BaseSearchFragment comFrom:" + from + ",,yuyin:" + yuyin +",,keyword:" + keyword);
            if ("from_v5_index".equals(from)) {
                searchBiz = new HomeSearchBiz(this);
                EventTracker.trackView(activity, CmViews.INDEXSEARCH_ACCESS_PAV750);
            }
            if (yuyin) {
                showVoiceDialog();
                trackVoiceSearch();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = activity;
        rootView = inflater.inflate(R.layout.v7_index_search, container, false);
        initViews(rootView);
        initActionBar();
        loadCmsInfo();
        loadBanner();
        initHistory();
        return rootView;
    }

    /**
     * 埋点
     */
    private void trackSearch(boolean isClick, String action) {
        // A click reports a fixed event id per channel; any other call passes the channel name and
        // action to track. Cases 2 and 4 report the same ids, and any other channelType reports
        // nothing.
        switch (channelType) {
            case 1:
                if (isClick) {
                    StatisticsUtil.onDomesticEvent(activity, "GN021");
                } else {
                    track("gny", action);
                }
                break;
            case 2:
                if (isClick) {
                    StatisticsUtil.onEvent(activity, "CJY021");
                } else {
                    track("cjy", action);
                }
                break;
            case 3:
                if (isClick) {
                    StatisticsUtil.onEvent(activity, "ZBY021");
                } else {
                    track("zby", action);
                }
                break;
            case 4:
                if (isClick) {
                    StatisticsUtil.onEvent(activity, "CJY021");
                } else {
                    track("cjy", action);
                }
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(View rootView) {
        // Binds the views and the adapter. Must run before initActionBar, which uses
        // hotSearchLayout and errorSearchView, and needs context, which onCreateView sets just
        // before.
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        // 摇一摇
        shakeLayout = rootView.findViewById(R.id.shake_layout);
        if (shakeable) {
            shakeLayout.setVisibility(View.VISIBLE);
        } else {
            shakeLayout.setVisibility(View.GONE);
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rootView.findViewById(R.id.shake_close_view).setOnClickListener(new ShakeCloseListener(this));
        // 热门搜索
        hotSearchLayout = (LinearLayout) rootView.findViewById(R.id.hotSearchLayout);
        hotSearchView = (FlowLayout) rootView.findViewById(R.id.hot_search_view);
        // banner
        bannerSpace = rootView.findViewById(R.id.banner_space);
        searchBanner = (ImageView) rootView.findViewById(R.id.search_banner);
        // listview
        grayView = rootView.findViewById(R.id.grayView);
        listView = (ListView) rootView.findViewById(R.id.search_list);
        // Empty footer appended below the rows; the list counts it as one more position after the
        // data.
        listView.addFooterView(new View(activity));

        errorView = rootView.findViewById(R.id.error_view);
        errorSearchView = new ErrorSearchView(context, errorView);
        historyTitle = (TextView) rootView.findViewById(R.id.search_history_title);

        adapter = searchBiz.getAdapter();
        listView.setAdapter(adapter);
        // Rows of the home adapter get no item listener here; only other adapters route row taps
        // to searchBiz.
        if (!(adapter instanceof V7HomeAutoSearchAdapter)) {
            listView.setOnItemClickListener(new HistoryItemClickListener(this));
        }
    }

    /**
     * Hides or shows the history title and the gray backdrop together; the suggestion callback
     * hides them, and updateHistoryVisibility shows them only when the adapter holds rows.
     */
    public void setHistoryVisibility(int visibility) {
        historyTitle.setVisibility(visibility);
        grayView.setVisibility(visibility);
    }

    /**
     * 初始化历史记录
     */
    private void initHistory() {
        loadHistory();
    }

    public AutoAdapter<T> getAdapter() {
        return adapter;
    }


    /**
     * 加载热门关键字
     */
    private void loadCmsInfo() {
        // Hot words use the params of searchBiz, so each channel can get its own set; the reply
        // goes to CmsInfoCallback.
        CmsInfoCallback callback = new CmsInfoCallback(this);
        RequestManager.request(context, ApiPaths.RequestType.CMS_INFO, searchBiz.getParams(), callback);
    }


    /**
     * 加载banner广告
     */
    private void loadBanner() {
        // Banner request with fixed channel and tag codes plus the station of the current city; it
        // uses the same CMS path as the hot words but its own callback.
        BannerCallback callback = new BannerCallback(this);
        RequestParams params = new RequestParams();
        params.put("channelCode", "SY");
        params.put("tagCodes", "NSY_SEARCHBANNER");
        params.put("stationCode", LocationUtils.getCityInfo((Context) activity, null).getStationCode());
        RequestManager.request(context, ApiPaths.RequestType.CMS_INFO, params, callback);
    }

    /**
     * Empty here, so the non-click paths of trackSearch and trackSearchSource report nothing
     * unless a subclass overrides it.
     */
    protected void track(String channel, String hotWord) {

    }

    /**
     * 按来源页面上报
     */
    private void trackSearchSource(String action) {
        // Called from onResume with a null action; the host activity type picks the channel label,
        // and the holiday screen goes through channelType. Other hosts report nothing.
        if (activity instanceof V7IndexSearchActivity) {
            track("home", action);
        } else if (activity instanceof HolidaySearchActivity) {
            trackSearch(false, action);
        } else if (activity instanceof ShipSearchActivity) {
            track("youlun", action);
        } else if (activity instanceof TicketSearchActivity) {
            track("ticket", action);
        }
    }

    /**
     * 热门搜索上报
     */
    private void trackHotClick(CrumbInfoModel.Info info) {
        // Only the holiday and ticket screens report a hot-word tap; the ticket event carries the
        // word's title.
        if (activity instanceof V7IndexSearchActivity) {
        } else if (activity instanceof HolidaySearchActivity) {
            trackSearch(true, null);
        } else if (activity instanceof ShipSearchActivity) {

        } else if (activity instanceof TicketSearchActivity) {
            EventTracker.trackEvent(activity, EventIdsVo.MP015, info.getTitle());
        }
    }

    /**
     * 通过布局添加
     */
    private void showHotSearchItems(List<CrumbInfoModel.Info> results) {
        // Appends one TextView per hot word; a null or empty list adds nothing.
        if (results != null && !results.isEmpty()) {
            for (CrumbInfoModel.Info info : results) {
                // With a root given, View.inflate attaches the item and returns the root, so the
                // new TextView is read back as the last child.
                View.inflate(activity, R.layout.hot_search_item, hotSearchView);
                TextView textView = (TextView) hotSearchView.getChildAt(hotSearchView.getChildCount() - 1);
                // A link item shows its title and a word item its keyword, matching how
                // HotWordClickListener acts on each.
                textView.setText("url".equals(info.getType()) ? info.getTitle() : info.getKeyword());
                // The back_word5 value prominent marks a highlighted word with the accent colour;
                // every other value gets the gray text colour.
                if ("prominent".equals(info.getBack_word5())) {
                    textView.setTextColor(getResources().getColor(R.color.color_d30775));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_666666));
                }
                textView.setOnClickListener(new HotWordClickListener(this, info));
            }
        }
    }

    /**
     * 热词完成
     */
    final void onHotSearchLoaded() {
        // While the results of a word show, the hot words wait for the box's idle state
        // (showHistoryState); otherwise the section shows and the history is reloaded.
        if (currentKeyword != null) {
            return;
        }
        if (hotSearchInfos.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
        }
        loadHistory();
    }

    /**
     * 初始化Bar
     */
    private void initActionBar() {
        // Hides the host's support action bar and wires the custom bar. The watcher is added
        // before the keyword is set, so a non-empty keyword runs showEmptyResult and a search from
        // inside this method.
        if (context instanceof LvmmBaseActivity) {
            if(((LvmmBaseActivity) context).getSupportActionBar()!=null){
                ((LvmmBaseActivity) context).getSupportActionBar().hide();
            }
        }
        showShakeLayout();
        actionBar = (ActionBarViewSearch) rootView.findViewById(R.id.v5_search_actionbar);
        actionBar.getBarIcon().setOnClickListener(new ActionBarClickListener(this));
        searchInput = actionBar.getSearchEdit();
        errorSearchView.setEditText(searchInput);
        searchInput.clearFocus();
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setFocusable(true);
        searchInput.setHint(activity.getString(R.string.common_search_hint));
        // Example: a keyword of hotel puts hotel in the box, puts the cursor at index 5 and hides
        // the hot words at once.
        if(!StringUtils.isEmpty(keyword)){
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            hotSearchLayout.setVisibility(View.GONE);
        }
        // searchBiz gets the same box, after the initial text is already set.
        searchBiz.setEditText(searchInput);
        // 语音
        ImageView voice = actionBar.getVoiceView();
        voice.setImageResource(R.drawable.v7_voice_searchbox_btn);
        actionBar.updateVisibility();
        voice.setOnClickListener(new VoiceSearchClickListener(this));
        // 清空
        actionBar.getDeleteView().setOnClickListener(clearClickListener);
        // 返回
        actionBar.getCancelView().setOnClickListener(backClickListener);
    }

    /**
     * 追踪语音搜索
     */
    final void trackVoiceSearch() {
        // Builds the click label from from: a known value replaces the default prefix with its
        // channel name, then the voice button suffix is appended; an unknown or null from keeps
        // the default prefix.
        String str = "搜索-";
        if ("from_v5_index".equals(from)) {//首页
            str = "首页";
        } else if ("from_ticket".equals(from)) {//景点门票
            str = "景点门票";
        } else if ("nearby".equals(from) || "nearby".equals(from)) {//周边游
            str = "周边游";
        } else if ("domestic".equals(from) || "domestic".equals(from)) {//国内游
            str = "国内游";
        } else if ("abroad".equals(from) || "abroad".equals(from)) {//出境游
            str = "出境游";
        } else if ("from_ship".equals(from)) {//邮轮
            str = "邮轮";
        }else if("holidayList".equals(from)){
        	str = "线路列表";
        }
        EventTracker.trackClick(activity, CmViews.SEARCH_RESULTLIST_BTN760, str + "语音搜索按钮");
    }

    /**
     * 是否应该显示摇一摇
     */
    private void showShakeLayout() {
        // Only the home search can show the prompt here, and only when shakeable; initViews has
        // already set its visibility from shakeable alone.
        if (getSearchType() != null && RequestType.V7SEARCH_INDEX == getSearchType() && shakeable) {
            shakeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示语音搜索对话框
     */
    public void showVoiceDialog() {
        // Takes the dialog from searchBiz on each call, shows it, then attaches the listener.
        voiceDialog = searchBiz.getSearchView();
        voiceDialog.show();
        voiceDialog.setListener(new VoiceDialogListener(this));
    }

    /**
     * 切换到搜索结果状态并搜索关键字
     */
    public void showEmptyResult(String keyword) {
        // Enters the result state and searches. On the home search the first call hides the shake
        // prompt and unregisters its listener; later calls find it already gone and skip that
        // step.
        if (RequestType.V7SEARCH_INDEX == getSearchType()) {
            if (shakeLayout.getVisibility() != View.GONE) {
                shakeLayout.setVisibility(View.GONE);
                sensorManager.unregisterListener(shakeListener);
            }
        }
        // From now on an empty adapter makes the list show errorView instead of rows.
        listView.setEmptyView(errorView);
        actionBar.getBarIcon().setVisibility(View.VISIBLE);
        actionBar.setDeleteVisible(true);
        actionBar.hideVoice(false);
        actionBar.updateVisibility();
        hotSearchLayout.setVisibility(View.GONE);
        bannerSpace.setVisibility(View.GONE);
        searchBanner.setVisibility(View.GONE);
        search(keyword);
    }

    /**
     * 返回搜索类型
     */
    final RequestType getSearchType() {
        // from_ship and ship differ here: ship is a holiday source, and from_ship is the ship
        // search. Any other from, including null, gives null, which makes search and loadHistory
        // do nothing.
        if ("from_v5_index".equals(from)) {
            return RequestType.V7SEARCH_INDEX;
        } else if ("from_ticket".equals(from)) {
            return RequestType.TICKET_SEACHER_AUTOCOMPLETE;
        } else if ("freedomWalk".equals(from) || "holidayList".equals(from) || "abroad".equals(from)
                || "domestic".equals(from) || "nearby".equals(from) || "ship".equals(from)) {
            return RequestType.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE;
        } else if ("from_ship".equals(from)) {
            return RequestType.SHIP_AUTO_COMPLETE;
        }
        return null;
    }

    /**
     * 搜索输入框
     */
    public EditText searchInput;

    /**
     * 从Intent中获取来源方式
     */
    private String getFromExtra() {
        // Reads from out of the activity intent's bundle extra, not the fragment arguments. A
        // missing bundle gives an empty string and a missing key gives null, and neither matches
        // any check in search.
        Bundle bundle = activity.getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return "";
        } else {
            return bundle.getString("from");
        }
    }

    /**
     * 搜索
     */
    final void search(final String keyword) {
        // Records the word first so SearchResultCallback can drop replies to older words, then
        // sends it with a departure city chosen by the host.
        currentKeyword = keyword;

        RequestParams params = new RequestParams();
        params.put("keyword", keyword);

        // The home host sends the outset city stored in shared preferences; other hosts pick a
        // city by the intent's from, and any other from sends no departure.
        if (context instanceof V7IndexSearchActivity) {
            String fromDest = SharedPrefsUtil.getString(context, "outsetCity");
            String fromDestId = SharedPrefsUtil.getString(context, "outsetCityDestId");
            params.put("fromDest", fromDest);
            params.put("fromDestId", fromDestId);
        } else if ("abroad".equals(getFromExtra())) {
            params.put("fromDest", LocationUtils.getCityInfo(activity, "CJY").getName());
            params.put("fromDestId", LocationUtils.getCityInfo(activity, "CJY").getFromDestId());
        } else if ("domestic".equals(getFromExtra())) {
            params.put("fromDest", LocationUtils.getCityInfo(activity, "GNY").getName());
            params.put("fromDestId", LocationUtils.getCityInfo(activity, "GNY").getFromDestId());
        } else if ("nearby".equals(getFromExtra())) {
            params.put("fromDest", LocationUtils.getCityInfo(activity, "ZBY").getName());
            params.put("fromDestId", LocationUtils.getCityInfo(activity, "ZBY").getFromDestId());
        }

        if (getSearchType() != null) {
            // Skipped when getSearchType is null, though currentKeyword is already set.
            loadingLayout.get(getSearchType(), params, new SearchResultCallback(this, keyword));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each resume reports the source view and registers again the shake listener that onStop
     * removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        trackSearchSource(null);
        registerShake();
    }

    /**
     * 注册摇一摇
     */
    final void registerShake() {
        // Registers on the default accelerometer at normal rate only while the prompt is visible,
        // so a closed prompt stays unregistered across resumes.
        if (shakeLayout.getVisibility() == View.VISIBLE) {
            if (shakeListener == null) {
                shakeListener = new ShakeListenerUtil(context, "app/MainActivity");
                shakeListener.setEnabled(true);
            }
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Stops the accelerometer updates while the fragment is stopped; onResume registers again.
     */
    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeListener);
    }


    /**
     * 加载历史
     */
    private void loadHistory() {
        // Loads the store matching the request type: the home store, a fixed ticket key, the from
        // string itself for holiday sources, or a fixed ship key. A null type leaves the list
        // unchanged.
        if (getSearchType() != null) {
            if (RequestType.V7SEARCH_INDEX == getSearchType()) {
                showHistory(SearchHistoryUtil.getIndexHistory(context));
            } else if (RequestType.TICKET_SEACHER_AUTOCOMPLETE == getSearchType()) {
                showHistory(SearchHistoryUtil.getHistory(activity, "v5_index_search_ticket_histroy", true));
            } else if (RequestType.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE == getSearchType()) {
                showHistory(SearchHistoryUtil.getHistory(activity, from, true));
            } else if (RequestType.SHIP_AUTO_COMPLETE == getSearchType()) {
                showHistory(SearchHistoryUtil.getShipHistory(context, "v5_index_search_ship_histroy", true));
            }
            // Runs after showHistory so the title follows the new row count.
            updateHistoryVisibility();
        }
    }

    /**
     * 更新历史
     */
    private void updateHistoryVisibility() {
        // Example: zero history rows hide the title and the gray view; one or more rows show them.
        if (adapter.getData().size() == 0) {
            setHistoryVisibility(View.GONE);
        } else {
            setHistoryVisibility(View.VISIBLE);
        }
    }


    /**
     * 展示历史
     */
    @SuppressWarnings("unchecked")
    private void showHistory(List historyList) {
        // Replaces the adapter's rows with the history; a null or empty list leaves the adapter
        // empty.
        if (adapter == null) {
            // Falls back to a new adapter from searchBiz when none is bound.
            adapter = searchBiz.getAdapter();
            listView.setAdapter(adapter);
        }

        adapter.getData().clear();
        if (historyList != null && historyList.size() > 0) {
            adapter.getData().addAll(historyList);
        }

        // The home adapter is switched with setDataMode(false) instead of being notified here;
        // other adapters are refreshed directly.
        if (adapter instanceof V7HomeAutoSearchAdapter) {
            ((V7HomeAutoSearchAdapter) adapter).setDataMode(false);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示自动搜索
     */
    private void showAutoSearch(V7HomeAutoSearchModel data) {
        // Only the home adapter shows suggestions: it gets the box and the model, and
        // errorSearchView gets the same model. For other adapters nothing changes.
        if (adapter instanceof V7HomeAutoSearchAdapter) {
            ((V7HomeAutoSearchAdapter) adapter).setEditText(searchInput);
            ((V7HomeAutoSearchAdapter) adapter).setModel(data);
            errorSearchView.showResults(data);
        }
    }



    /** The top bar's back: leaves the search. */
    static class BackClickListener implements View.OnClickListener {
        private final V7BaseSearchFragment<?> fragment;

        BackClickListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        /**
         * Hides the soft keyboard before finishing the host activity, which closes the whole
         * screen along with the fragment.
         */
        @Override
        public void onClick(View v) {
            DisplayUtils.hideSoftInput(fragment.activity);
            fragment.activity.finish();
        }
    }

    /** Empties the box; the text watcher then brings the history back. */
    static class ClearClickListener implements View.OnClickListener {
        private final V7BaseSearchFragment<?> fragment;

        ClearClickListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.searchInput.setText("");
        }
    }

    /** Suggestions as typed: each change of the text searches it; an empty box shows the history again. */
    static class SearchTextWatcher implements TextWatcher {
        private final V7BaseSearchFragment<?> fragment;

        SearchTextWatcher(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed first: a box holding only spaces counts as empty and returns to the idle
            // state, while " tea " searches tea.
            String keyword = s.toString().trim();
            if (keyword.isEmpty()) {
                fragment.showHistoryState();
            } else {
                fragment.showEmptyResult(keyword);
            }
        }
    }

    /** Closes the shake banner and stops listening to the shake. */
    static class ShakeCloseListener implements View.OnClickListener {
        private final V7BaseSearchFragment<?> fragment;

        ShakeCloseListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // registerShake checks this visibility, so later resumes don't register the listener
            // again.
            fragment.shakeLayout.setVisibility(View.GONE);
            fragment.sensorManager.unregisterListener(fragment.shakeListener);
        }
    }

    /** A history row of a channel's search: its data source handles the row. */
    static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        private final V7BaseSearchFragment<?> fragment;

        HistoryItemClickListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Hands the adapter, the tapped position and the box to searchBiz, which decides what
            // the row does.
            fragment.searchBiz.bindAdapter(fragment.adapter, position, fragment.searchInput);
        }
    }

    /** The hot words: shown as a flow of buttons under the box. */
    static class CmsInfoCallback extends HttpCallback {
        private final V7BaseSearchFragment<?> fragment;

        CmsInfoCallback(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            // Drops the reply when it has no infos or the view is gone. The list is replaced
            // before the items are drawn and before onHotSearchLoaded runs, because that method
            // reads its size.
            List<CrumbInfoModel.Info> infos = firstInfos(response);
            if (infos == null || fragment.getView() == null) return;
            fragment.hotSearchInfos.clear();
            fragment.hotSearchInfos.addAll(infos);
            fragment.showHotSearchItems(infos);
            fragment.onHotSearchLoaded();
        }
    }

    /** The search banner: its picture under the box, opening its page when tapped. */
    static class BannerCallback extends HttpCallback {
        private final V7BaseSearchFragment<?> fragment;

        BannerCallback(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            final List<CrumbInfoModel.Info> infos = firstInfos(response);
            // Also dropped while a word is being searched, so the banner does not appear over
            // suggestions.
            if (infos == null || infos.isEmpty() || fragment.getView() == null || fragment.currentKeyword != null) return;
            fragment.bannerSpace.setVisibility(View.VISIBLE);
            fragment.searchBanner.setVisibility(View.VISIBLE);
            // Only the first info is used; the default cover drawable shows until its large image
            // loads.
            ImageLoader2.display(infos.get(0).getLarge_image(), fragment.searchBanner, R.drawable.comm_coverdefault_170);
            fragment.searchBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps the captured infos, so a tap opens the page of that same
                    // first info.
                    HybridNavigator.startActivityWithInfoSimple(fragment.activity, infos.get(0), null);
                }
            });
        }
    }

    /** The infos of a CMS reply's first block, or null. */
    static List<CrumbInfoModel.Info> firstInfos(String response) {
        // A null model or a missing or empty datas list gives null. The first block's infos are
        // returned as they are and may themselves be null.
        CrumbInfoModel model = JsonUtils.fromJson(response, CrumbInfoModel.class);
        if (model == null || model.getDatas() == null || model.getDatas().isEmpty() || model.getDatas().get(0) == null) {
            return null;
        }
        return model.getDatas().get(0).getInfos();
    }

    /** A hot word: a link opens its page, a word is searched. */
    static class HotWordClickListener implements View.OnClickListener {
        private final V7BaseSearchFragment<?> fragment;
        private final CrumbInfoModel.Info info;

        HotWordClickListener(V7BaseSearchFragment<?> fragment, CrumbInfoModel.Info info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Tracks before acting. A url item opens its page with its title; any other item
            // writes its keyword into the box, which the text watcher then searches, and moves the
            // cursor to the end.
            fragment.trackHotClick(info);
            if ("url".equals(info.getType())) {
                HybridNavigator.startActivityWithUrl(fragment.activity, info.getUrl(), info.getTitle(), false);
            } else {
                fragment.searchInput.setText(info.getKeyword());
                fragment.searchInput.setSelection(fragment.searchInput.getText().length());
            }
        }
    }

    /** The bar's icon: leaves the search, as the back does. */
    static class ActionBarClickListener implements View.OnClickListener {
        private final V7BaseSearchFragment<?> fragment;

        ActionBarClickListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.backClickListener.onClick(v);
        }
    }

    /** The microphone: the voice dialog. */
    static class VoiceSearchClickListener implements View.OnClickListener {
        private final V7BaseSearchFragment<?> fragment;

        VoiceSearchClickListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Opens the dialog first, then tracks with a label that depends on from.
            fragment.showVoiceDialog();
            fragment.trackVoiceSearch();
        }
    }

    /** The voice dialog's listener; the dialog hands its recognized words to the screen's box. */
    static class VoiceDialogListener implements VoiceDialog.VoiceDialogListener {
        private final V7BaseSearchFragment<?> fragment;

        VoiceDialogListener(V7BaseSearchFragment<?> fragment) {
            this.fragment = fragment;
        }
    }

    /** The suggestions for a typed word; a reply for a word no longer in the box is dropped. */
    static class SearchResultCallback extends HttpCallback {
        private final V7BaseSearchFragment<?> fragment;
        private final String keyword;

        SearchResultCallback(V7BaseSearchFragment<?> fragment, String keyword) {
            this.fragment = fragment;
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(String response) {
            // Example: typing t and then te sends two requests; if the reply for t arrives after
            // currentKeyword became te, the keywords differ and it is dropped. A reply that
            // arrives after the view is destroyed is dropped too.
            if (!keyword.equals(fragment.currentKeyword) || fragment.getView() == null) return;
            CommonModel<V7HomeAutoSearchModel> model = JsonUtils.fromJsonType(response,
                    new TypeToken<CommonModel<V7HomeAutoSearchModel>>() {
                    }.getType());
            // A null model leaves autoSearchModel null, and that null is still passed on to
            // showAutoSearch.
            fragment.autoSearchModel = model == null ? null : model.data;
            // Suggestions hide the history title and the gray view.
            fragment.setHistoryVisibility(View.GONE);
            fragment.showAutoSearch(fragment.autoSearchModel);
        }
    }

    /** Back to the box's idle state: hot words and history instead of suggestions. */
    final void showHistoryState() {
        // Clearing currentKeyword first marks the idle state that the banner and hot-word paths
        // check.
        currentKeyword = null;
        // Removing the empty view leaves errorView as it was, so the next line hides it
        // explicitly.
        listView.setEmptyView(null);
        errorView.setVisibility(View.GONE);
        actionBar.setDeleteVisible(false);
        actionBar.updateVisibility();
        // Hot words come back only if some were loaded; the shake prompt and the banner are not
        // restored here.
        if (hotSearchInfos.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
        }
        loadHistory();
    }
}
