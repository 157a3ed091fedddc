/*
 * Runs a search screen whose behaviour depends on the launch argument "from". onCreate reads the
 * arguments and picks a handler (ticket, ship or holiday presenter). That handler supplies the
 * suggestion adapter, the hot-search request parameters, the voice dialog and the key used to load
 * the stored city. onCreateView binds the views, sets up the custom action bar, requests hot
 * keywords and shows stored history. After that, each change to the search text either starts an
 * autocomplete request to the endpoint chosen by getSearchUrl or restores the idle layout. Shake
 * detection is registered on resume while the shake layout is visible and unregistered on stop.
 */
package com.alsaria.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.android.search.pbc.bean.RopShipAutoCompleteResponse;
import com.alsaria.android.ui.adapterview.SimpleListView;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.DefaultBusinessHandler;
import com.alsaria.search.R;
import com.alsaria.search.SearchServiceImpl;
import com.alsaria.search.activity.ShipSearchActivity;
import com.alsaria.search.activity.TicketSearchActivity;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.alsaria.search.activity.holiday.HolidaySearchActivity;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.adapter.holiday.HolidayNearbyCityAdapter;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.bean.AutoSearchListModel;
import com.tellevio.android.event.HomeSearchEventType;
import com.alsaria.search.helper.HolidaySearchPresenter;
import com.alsaria.search.helper.ShipSearchHandler;
import com.alsaria.search.helper.TicketSearchHandler;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchHistoryStore;
import com.tellevio.android.Utils.ShakeListenerUtil;
import com.alsaria.search.view.ActionBarViewSearch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the element type of the handler's suggestion adapter. showAutoCompleteList casts every
 * incoming list to List<T> without checking, so the handler's adapter must accept the item types
 * produced by history loading and by each autocomplete endpoint. The class is also the scroll
 * view's touch listener.
 */
public class BaseSearchFragment<T> extends LvmmBaseFragment implements View.OnTouchListener {
    private Context context;
    private View rootView;
    private SimpleListView searchList;
    private HolidayNearbyCityAdapter nearbyCityAdapter;
    /**
     * Hot-search entries shown by the grid adapter or the flow layout. loadHotSearchInfo clears
     * and refills this same list object instead of replacing it, and the grid click handler
     * indexes into it by position.
     */
    private List<CrumbInfoModel.Info> infoList = new ArrayList<CrumbInfoModel.Info>();
    private View noDataView;

    private VoiceDialog dialog;
    private ScrollView scrollView;
    private LoadingLayout1 loadingLayout;
    private View shakeLayout;
    /**
     * Both from and fromSource are read from the same "from" argument; from also selects the
     * handler, the endpoint, the hot-search display and the history key.
     */
    private String from;
    private String fromSource;
    private String lego;
    private String keyword;
    private String comeFromArg;
    private IndexSearchRequestUtil indexSearchRequestUtil;
    private AutoSearchListModel searchListModel;
    private CrumbInfoModel.Datas crumbDatas;
    /**
     * The keyword of the most recent autocomplete request; the success callback drops any response
     * whose keyword no longer matches it.
     */
    private String lastSearchKeyword;
    private AutoAdapter<T> autoAdapter;
    /**
     * Argument flag; together with the home-search endpoint, it decides whether the shake layout
     * is shown and the accelerometer listener registered.
     */
    private boolean shakeable;
    private SensorManager sensorManager;
    private ShakeListenerUtil shakeListener;
    private View hotSearchLayout;
    private FlowLayout newHotSearchView;
    private TextView historyTitle;
    private EditText searchEditText;
    private String subChannel;
    private AutoSearchCallback searchProvider;
    private ActionBarViewSearch actionBar;
    /**
     * Copied from the static DefaultBusinessHandler.searchType when the fragment is constructed;
     * sendTrackByType maps 1 to 4 to analytics codes and ignores any other value.
     */
    int searchType = DefaultBusinessHandler.searchType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity;
        // The handler, IndexSearchRequestUtil and the other argument fields are only set here.
        // onCreateView and the listeners call searchProvider directly, so the fragment is expected
        // to be created with arguments.
        if (getArguments() != null) {
            from = getArguments().getString("from");
            fromSource = getArguments().getString("from");
            lego = getArguments().getString("lego");
            comeFromArg = getArguments().getString("comefrom");
            if (null == fromSource) {
                SearchEventTracker.trackEntrySource(activity, from);
            } else {
                SearchEventTracker.trackEntrySource(activity, fromSource);
            }
            subChannel = getArguments().getString("subChannel");
            shakeable = getArguments().getBoolean("shakeable");
            boolean fromYuyin = getArguments().getBoolean("from_yuyin");

            keyword = getArguments().getString("keyword");
            indexSearchRequestUtil = new IndexSearchRequestUtil(activity);
            indexSearchRequestUtil.setSearch(getArguments().getBoolean("isSearch"));
            AppLogger.logInfo("BaseSearchFragment comFrom:" + from + ",,yuyin:" + fromYuyin + ",,keyword:" + keyword);
            // "from_ticket" selects the ticket handler and "from_ship" the ship handler; any other
            // value, including null, selects the holiday presenter.
            if ("from_ticket".equals(from)) {
                searchProvider = new TicketSearchHandler(this);
            } else if ("from_ship".equals(from)) {
                searchProvider = new ShipSearchHandler(this);
            } else {
                searchProvider = new HolidaySearchPresenter(this);
            }

            // With from_yuyin set, the handler's voice dialog opens already in onCreate, before
            // any view has been inflated.
            if (fromYuyin) {
                showVoiceDialog();
                checkFromSource();
            }
        }
        // Paired with unregister in onDestroy, so both calls span the fragment's life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews sets hotSearchLayout, shakeLayout and autoAdapter.
        // initActionBar then uses them when a keyword was passed, the hot-search callbacks hide or
        // show hotSearchLayout, and initData fills autoAdapter with history.
        rootView = inflater.inflate(R.layout.v5_index_search, container, false);
        bindViews(rootView);

        initActionBar();
        loadHotSearchInfo();
        initData();
        return rootView;

    }


    @Override
    public void onDestroy() {
        // returnCityResult reads actionBar, which exists only after onCreateView. A result set
        // here comes after finish, so the back icon sets it before finishing.
        EventBus.getDefault().unregister(this);
        returnCityResult();
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void returnCityResult() {
        // Nothing is returned when no station name is shown. Otherwise, for a station name such as
        // "X", the activity result becomes code 19 with extra "bundle" holding "chooseCityResult"
        // = "X".
        if (TextUtils.isEmpty(actionBar.getStationName())) return;

        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();

        String tmpCity = actionBar.getStationName();
        AppLogger.logInfo("setResult tmp city is:" + tmpCity);

        mBundle.putString("chooseCityResult", tmpCity);
        mIntent.putExtra("bundle", mBundle);
        this.getActivity().setResult(19, mIntent);

    }

    /**
     * A click sends the channel's event code through Analytics. A non-click calls onSearchPair
     * with the channel tag: gny for type 1, cjy for types 2 and 4, zby for type 3.
     */
    private void sendTrackByType(boolean click, String from) {
        switch (searchType) {
            case 1:
                if (click) Analytics.trackEvent(activity, "GN021");
                else onSearchPair("gny", from);
                break;
            case 2:
                if (click) Analytics.logEvent(activity, "CJY021");
                else onSearchPair("cjy", from);
                break;
            case 3:
                if (click) Analytics.logEvent(activity, "ZBY021");
                else onSearchPair("zby", from);
                break;
            case 4:
                if (click) Analytics.logEvent(activity, "CJY021");
                else onSearchPair("cjy", from);
                break;
        }
    }

    /**
     * The first matching host activity type picks the tag passed to onSearchPair; holiday hosts
     * defer to sendTrackByType, and hosts of any other type send nothing. onResume calls this with
     * a null source.
     */
    private void trackByActivity(String from) {
        if (activity instanceof V7IndexSearchActivity) {
            onSearchPair("home", from);
        } else if (activity instanceof HolidaySearchActivity) {
            sendTrackByType(false, from);
        } else if (activity instanceof ShipSearchActivity) {
            onSearchPair("youlun", from);
        } else if (activity instanceof TicketSearchActivity) {
            onSearchPair("ticket", from);
        }
    }

    private void bindViews(View rootView) {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        shakeLayout = rootView.findViewById(R.id.shake_layout);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_search);
        // Dragging inside the scroll view reaches onTouch, which hides the keyboard.
        scrollView.setOnTouchListener(this);
        // registerShake only registers while this layout is VISIBLE, so this choice decides
        // whether the accelerometer is used on the first resume.
        if (shakeable) {
            shakeLayout.setVisibility(View.VISIBLE);
        } else {
            shakeLayout.setVisibility(View.GONE);
        }
        //通过系统服务获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        rootView.findViewById(R.id.shake_close_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag records that the user dismissed the shake banner; onTextChanged only
                // re-shows it while the tag is null, so it stays hidden for the rest of this
                // view's life.
                shakeLayout.setTag("isClick");
                shakeLayout.setVisibility(View.GONE);
                sensorManager.unregisterListener(shakeListener);
            }
        });
        hotSearchLayout = rootView.findViewById(R.id.hotSearchLayout);
        GridView gridView = (GridView) rootView.findViewById(R.id.hot_search_view);
        newHotSearchView = (FlowLayout) rootView.findViewById(R.id.new_version_hot_search_view);
        searchList = (SimpleListView) rootView.findViewById(R.id.search_list);
        searchList.addHeaderView(new View(activity));
        noDataView = rootView.findViewById(R.id.nodata_hite);
        historyTitle = (TextView) rootView.findViewById(R.id.search_history_title);

        // For "nearby" the hot words go into the flow layout via showHotSearch and
        // nearbyCityAdapter stays null; updateCity passes it to bindAdapter as it is. The other
        // sources use the grid; for "grouptour" the adapter is built with the extra argument 12.
        if ("nearby".equals(from)) {
            gridView.setVisibility(View.GONE);
            newHotSearchView.setVisibility(View.VISIBLE);
        } else {
            if ("grouptour".equals(from)) {
                nearbyCityAdapter = new HolidayNearbyCityAdapter(context, 12);
            } else {
                nearbyCityAdapter = new HolidayNearbyCityAdapter(context);
            }
            nearbyCityAdapter.setCities(infoList);

            gridView.setAdapter(nearbyCityAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                private void trackItemClick(CrumbInfoModel.Info info) {
                    if (activity instanceof HolidaySearchActivity) {
                        sendTrackByType(true, null);
                    } else if (!(activity instanceof ShipSearchActivity) && activity instanceof TicketSearchActivity) {
                        EventTracker.trackFormattedEvent(activity, EventIdsVo.MP015, info.getTitle());
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores positions past the end of the hot list, e.g. with 3 entries a click
                    // reported at position 3 returns here.
                    if (position + 1 > infoList.size()) return;
                    CrumbInfoModel.Info infos = infoList.get(position);
                    trackItemClick(infos);
                    handleSearchItemClick(infos, position);
                }

            });
        }
        // The handler's adapter becomes both the list adapter and autoAdapter in one step; every
        // suggestion update goes through autoAdapter.
        searchList.setAdapter(autoAdapter = searchProvider.getAdapter());

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // applySuggestion is called only when the adapter holds a non-null item at this
                // position, so header or out-of-range clicks do nothing.
                if (autoAdapter != null && autoAdapter.getItems() != null && autoAdapter.getItems().size() > 0) {
                    if (autoAdapter.getItems().size() > position && autoAdapter.getItems().get(position) != null) {
                        searchProvider.applySuggestion(autoAdapter, position, searchEditText);
                    }
                }

            }
        });

    }

    /**
     * Shared by the hot grid and the flow layout. For the home source, a "url" entry opens a
     * hybrid page and any other entry is written into the search box. For other sources, entries
     * without a type are ignored; the rest are tagged with lego and channel data and then searched
     * or navigated to.
     */
    private void handleSearchItemClick(CrumbInfoModel.Info infos, int position) {
        Bundle bundle = getArguments();
        String fromComeFrom = bundle.getString("from");
        if ("from_v5_index".equals(fromComeFrom)) {
            if ("url".equals(infos.getType())) {
                HybridNavigator.startActivityWithInfoSimple(activity, infos, "");
            } else {
                // Setting the text fires searchTextWatcher, so a hot keyword on the home screen
                // immediately starts an autocomplete request.
                searchEditText.setText(infos.getKeyword());
                searchEditText.setSelection(infos.getKeyword().length());
            }
        } else if (null != infos && !StringUtils.isEmpty(infos.getType())) {
            // These fields are written on the entry object itself, so the entry held in infoList
            // keeps them after the click.
            infos.legoTitle = lego;
            infos.comeFrom = comeFromArg;
            // A non-empty subChannel overrides the comeFrom argument and is also stored as
            // subChannel.
            if (!TextUtils.isEmpty(subChannel)) {
                infos.comeFrom = subChannel;
                infos.subChannel = subChannel;
            }
            // Ticket and ship handlers search keyword entries themselves. The holiday presenter
            // sends only product keywords to indexSearchRequestUtil and hands every other entry to
            // hybrid navigation.
            if ("keyword".equals(infos.getType()) && !(searchProvider instanceof HolidaySearchPresenter)) {
                searchProvider.startSearch(infos.getKeyword(), 0, false);
            } else {
                String type = infos.getType();
                String searchType = infos.getSearch_type();
                if ("keyword".equals(type) && !TextUtils.isEmpty(infos.getKeyword())
                        && "product".equals(searchType)) {//产品搜索
                    indexSearchRequestUtil.requestSearch(infos.getKeyword(), from, lego,
                            infos.comeFrom, !TextUtils.isEmpty(subChannel));
                } else {
                    HybridNavigator.startActivityWithInfo(activity, infos, "", from);
                }
            }
        }
        String specialTrack = bundle.getString("from");
    }

    public void setHistoryTitleVisibility(int visibility) {
        historyTitle.setVisibility(visibility);
    }

    private void initData() {
        loadSearchHistory();
    }

    public AutoAdapter<T> getAutoAdapter() {
        return autoAdapter;
    }

    /**
     * An empty or null list hides the whole hot section. Otherwise the flow layout is rebuilt with
     * one inflated item per entry. View.inflate with a parent attaches the item and returns the
     * parent, which is why the new TextView is taken as the last child.
     */
    private void showHotSearch(List<CrumbInfoModel.Info> infos) {
        //check validity
        if (infos == null || infos.isEmpty()) {
            hotSearchLayout.setVisibility(View.GONE);
            return;
        }
        newHotSearchView.removeAllViews();
        //set data
        for (int i = 0, length = infos.size(); i < length; i++) {
            final CrumbInfoModel.Info item = infos.get(i);
            View.inflate(activity, R.layout.hot_search_item, newHotSearchView);
            final TextView tv = (TextView) newHotSearchView.getChildAt(newHotSearchView.getChildCount() - 1);
            String keyword = item.getKeyword();
            // Entries without a keyword show their title instead; a back_word5 of "highlight"
            // picks the highlight color.
            if (StringUtils.isEmpty(keyword)) {
                keyword = item.getTitle();
            }
            tv.setText(keyword);
            if ("highlight".equals(item.getBack_word5())) {
                tv.setTextColor(getResources().getColor(R.color.color_d30775));
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_666666));
            }
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DisplayUtils.hideKeyboard(activity);
                    handleSearchItemClick(item, index);
                }
            });
        }
    }

    /**
     * Requests the CMS hot-search data with the handler's parameters; only the first Datas entry
     * of the response is used, and any failure or empty result hides the hot section.
     */
    public void loadHotSearchInfo() {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String s) {
                CommonModel<List<CrumbInfoModel.Datas>> commonModel = JsonUtils.fromJsonType(s, new TypeToken<CommonModel<List<CrumbInfoModel.Datas>>>() {
                }.getType());
                if (commonModel == null || !commonModel.isDataExist(false)) {
                    hotSearchLayout.setVisibility(View.GONE);
                    return;
                }
                if (commonModel != null && commonModel.datas.get(0).getInfos() != null && !commonModel.datas.get(0).getInfos().isEmpty()) {
                    // An empty view is set only while a search is active (startSearch sets it,
                    // clearing removes it), so hot words that arrive during a search stay hidden.
                    if (searchList.getEmptyView() != null) {
                        hotSearchLayout.setVisibility(View.GONE);
                    } else {
                        hotSearchLayout.setVisibility(View.VISIBLE);
                    }
                    crumbDatas = commonModel.datas.get(0);
                    infoList.clear();
                    // 逗号分隔的关键字拆分为多个热词
                    if (commonModel.datas.get(0).getInfos().get(0).getKeyword().contains(",")) {
                        CrumbInfoModel.Info sourceInfo = commonModel.datas.get(0).getInfos().get(0);
                        String[] stringArray = sourceInfo.getKeyword().split(",");
                        for (String str : stringArray) {
                            if (!StringUtils.isEmpty(str)) {
                                CrumbInfoModel.Info newInfo;
                                try {
                                    newInfo = (CrumbInfoModel.Info) sourceInfo.clone();
                                    newInfo.setKeyword(str);
                                    newInfo.setTitle(str);
                                } catch (CloneNotSupportedException e) {
                                    newInfo = new CrumbInfoModel.Info();
                                    sourceInfo.copy(newInfo);
                                    newInfo.setKeyword(str);
                                }
                                infoList.add(newInfo);
                            }
                        }
                    } else {
                        infoList.addAll(commonModel.datas.get(0).getInfos());
                    }
                    // The flow layout is rebuilt from the list, while the grid adapter only needs
                    // a refresh because infoList was refilled in place.
                    if ("nearby".equals(from)) {
                        showHotSearch(infoList);
                    } else {
                        nearbyCityAdapter.notifyDataSetChanged();
                    }

                    return;
                }
                hotSearchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                hotSearchLayout.setVisibility(View.GONE);

            }
        };
        ApiProvider.request(context, Urls.UrlEnum.CMS_INFO, searchProvider.getRequestParams(), callback);
    }

    /**
     * Called when the search text becomes empty: shows the hot section again if entries were
     * loaded, then puts the stored history back into the suggestion list.
     */
    private void refreshSearchLayout() {
        if (infoList.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
        }
        initData();
    }

    private void initActionBar() {

        // The host's own action bar is hidden for LvmmBaseActivity hosts because the layout
        // carries its own search bar.
        if (context instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) context).getSupportActionBar().hide();
        }
        updateShakeVisibility();
        //补全自定义actionbar显示逻辑
        actionBar = (ActionBarViewSearch) rootView.findViewById(R.id.v5_search_actionbar);
        actionBar.getBarIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnCityResult();
                activity.finish();
                DisplayUtils.hideKeyboard(activity);
            }
        });
        searchEditText = actionBar.getSearchEdit();
        searchEditText.clearFocus();
        // The watcher is attached before a passed keyword is written, so that setText fires
        // onTextChanged and starts an autocomplete request for the keyword.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setFocusable(true);
        searchEditText.setHint(activity.getString(R.string.common_search_hint));
        // 加载传递过来的关键字
        if (!StringUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            // With a keyword present the hot section starts hidden; startSearch, reached through
            // the watcher, hides it as well.
            hotSearchLayout.setVisibility(View.GONE);
        }
        searchProvider.clearText(searchEditText);
        ImageView searchVoice = actionBar.getVoiceView();
        searchVoice.setImageResource(R.drawable.comm_voice_searchbox_btn);
        actionBar.hideVoice(false);
        searchVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showVoiceDialog();
                checkFromSource();
            }
        });
        actionBar.getCancelView().setVisibility(View.GONE);
        // Setting the stored city here makes the first onResume call to updateCity find no change
        // and return early.
        actionBar.setStationName(getCityName());

        actionBar.getDeleteView().setOnClickListener(clearClickListener);
    }

    /**
     * Runs on every resume, so a city picked on another screen is applied here; the early return
     * makes the city's list reload only when the name really changes.
     */
    private void updateCity() {
        String cityName = getCityName();
        if (actionBar.getStationName().equals(cityName))
            return;
        actionBar.setStationName(cityName);
        searchProvider.bindAdapter(nearbyCityAdapter, searchEditText);
    }

    /** The city chosen for the provider's channel (its key is the provider's input text). */
    private String getCityName() {
        // The handler's input text is the key for the stored selection; for "TICKET" the station
        // name is shown, otherwise the city name.
        CitySelectedModel cityInfo = LocationStore.loadCitySelection(activity, searchProvider.getInputText());
        if ("TICKET".equals(searchProvider.getInputText())) {
            return cityInfo.getStationName();
        }
        return cityInfo.getName();
    }

    private void checkFromSource() {
        if ("from_v5_index".equals(from)) {
        } else if ("from_ticket".equals(from)) {
        } else if ("nearby".equals(from)) {
        } else if ("nearby".equals(from)) {
        } else if ("domestic".equals(from)) {
        } else if ("abroad".equals(from)) {
        } else if ("abroad".equals(from)) {
        } else if ("from_ship".equals(from)) {
        } else if ("holidayList".equals(from)) {
        } else if ("grouptour".equals(from)) {
        }
    }

    /**
     * Can only make the shake layout visible, and only for the home endpoint with shakeable set;
     * sources without an endpoint return at once.
     */
    private void updateShakeVisibility() {
        if (null == getSearchUrl()) return;
        if (Urls.UrlEnum.SEARCH_INDEX.equals(getSearchUrl())) {
            if (shakeable) {
                shakeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showVoiceDialog() {
        // The dialog comes from the handler; the listener set after show overrides no callbacks.
        dialog = searchProvider.getDialog();
        dialog.show();
        dialog.setListener(new VoiceDialog.VoiceDialogListener() {
        });
    }

    /**
     * Reads "from" from the host activity's intent "bundle" extra, which is separate from the
     * fragment argument of the same name. It gives "" when the extra is absent and null when the
     * bundle lacks the key; callers compare with the literal first, so null is fine.
     */
    private String getIntentFrom() {
        Bundle bundle = activity.getIntent().getBundleExtra("bundle");
        if (null == bundle) {
            return "";
        } else {
            return bundle.getString("from");
        }
    }


    /**
     * 根据入口来源返回联想搜索接口，无对应接口时返回null
     */
    private ApiEndpoint getSearchUrl() {
        // 首页搜索
        if ("from_v5_index".equals(from)) {
            // Home search; startSearch, the shake checks and loadSearchHistory compare against
            // this endpoint.
            return Urls.UrlEnum.SEARCH_INDEX;
        } else if ("from_ticket".equals(from)) {
            //票务搜索
            return (ApiEndpoint) ArchmageRouter.resolve("ticket/url", "TICKET_SEACHER_AUTOCOMPLETE");
        } else if ("freedomWalk".equals(from) || "holidayList".equals(from) ||
                "abroad".equals(from) || "from_abroad".equals(from) ||
                "nearby".equals(from) || "from_nearby".equals(from) ||
                "domestic".equals(from) || "from_domestic".equals(from) ||
                "grouptour".equals(from) || "from_grouptour".equals(from)) {
            // Both the plain and "from_"-prefixed forms, e.g. "domestic" and "from_domestic",
            // share the holiday endpoint.
            return Urls.UrlEnum.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE;
        } else if ("from_ship".equals(from)) {
            // 邮轮搜索
            return Urls.UrlEnum.SHIP_AUTO_COMPLETE;
        } else {
            // Callers treat null as "no autocomplete": history, shake and requests are all
            // skipped.
            return null;
        }
    }

    /**
     * On home search the shake banner and its sensor listener go away once typing starts. Setting
     * the empty view marks the list as in an active search, which the response callback,
     * hot-search loading and clearing all check.
     */
    public void startSearch(String keyword) {
        if (Urls.UrlEnum.SEARCH_INDEX.equals(getSearchUrl())) {
            if (shakeLayout.getVisibility() != View.GONE) {
                shakeLayout.setVisibility(View.GONE);
                sensorManager.unregisterListener(shakeListener);
            }
        }
        searchList.setEmptyView(noDataView);
        actionBar.setDeleteVisible(true);
        actionBar.hideVoice(false);
        actionBar.updateVisibility();
        hotSearchLayout.setVisibility(View.GONE);

        requestAutoComplete(keyword);
    }

    /**
     * Removing the empty view ends the active-search state, so a late autocomplete response is
     * dropped. Clearing the text then fires the watcher's empty branch, which restores the hot
     * section and history.
     */
    View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (searchList.getEmptyView() != null) {
                searchList.getEmptyView().setVisibility(View.GONE);
                searchList.setEmptyView(null);
            }
            loadingLayout.hideLoading();
            searchEditText.clearFocus();
            searchEditText.setText("");
            actionBar.setDeleteVisible(false);
            actionBar.hideVoice(true);
            actionBar.updateVisibility();
        }
    };

    /**
     * lastSearchKeyword is updated before the endpoint check, so even a source with no endpoint
     * replaces the remembered keyword.
     */
    private void requestAutoComplete(final String keyword) {
        lastSearchKeyword = keyword;
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("keyword", keyword);

        // Holiday list hosts add the departure city, loaded under the key for their channel: CJY
        // for abroad, GNY for domestic, ZBY for nearby, GTY for grouptour.
        if ("abroad".equals(getIntentFrom())) {
            //country city
            requestParams.addParam("fromDest", LocationStore.loadCitySelection(activity, "CJY").getName());
            requestParams.addParam("fromDestId", LocationStore.loadCitySelection(activity, "CJY").getFromDestId());
        } else if ("domestic".equals(getIntentFrom())) {
            //domestic city
            requestParams.addParam("fromDest", LocationStore.loadCitySelection(activity, "GNY").getName());
            requestParams.addParam("fromDestId", LocationStore.loadCitySelection(activity, "GNY").getFromDestId());
        } else if ("nearby".equals(getIntentFrom())) {
            //自由行 周边游 city
            requestParams.addParam("fromDest", LocationStore.loadCitySelection(activity, "ZBY").getName());
            requestParams.addParam("fromDestId", LocationStore.loadCitySelection(activity, "ZBY").getFromDestId());
        } else if ("grouptour".equals(getIntentFrom())) {
            // 跟团游列表
            requestParams.addParam("fromDest", LocationStore.loadCitySelection(activity, "GTY").getName());
            requestParams.addParam("fromDestId", LocationStore.loadCitySelection(activity, "GTY").getFromDestId());
        }
        if (null == getSearchUrl()) return;
        loadingLayout.fetchData(getSearchUrl(),
                requestParams, new ApiCallback() {

                    @Override
                    public void onSuccess(String s) {
                        // Drops the response if the text was cleared meanwhile, or if it is stale.
                        // For example, typing "ab" then "abc" sends two requests, and the answer
                        // for "ab" is ignored because lastSearchKeyword is "abc".
                        if (searchList.getEmptyView() == null) return;
                        setHistoryTitleVisibility(View.GONE);
                        if (!keyword.equals(lastSearchKeyword)) {
                            return;
                        }
                        AppLogger.logInfo("BaseSearch keyword:" + keyword + ",,lastSearchKeyword:" + lastSearchKeyword);
                        // The parser is chosen by comparing the current endpoint's method with
                        // each known endpoint; the first match wins. The home response is also
                        // kept in searchListModel for onEventMainThread.
                        if (Urls.UrlEnum.SEARCH_INDEX.getMethod().equals(getSearchUrl().getMethod())) {
                            AppLogger.logInfo("HomeSearch requestFinished() response:" + s);
                            searchListModel = JsonUtils.fromJsonType(s, new TypeToken<AutoSearchListModel>() {
                            }.getType());
                            if (searchListModel != null && searchListModel.data != null
                                    && searchListModel.data.list != null && searchListModel.data.list.size() > 0) {
                                showAutoCompleteList(searchListModel.data.list);
                            } else {
                                showAutoCompleteList(null);
                            }
                        } else if (((ApiEndpoint) ArchmageRouter.resolve("ticket/url", "TICKET_SEACHER_AUTOCOMPLETE")).getMethod().
                                equals(getSearchUrl().getMethod())) {
                            //票务搜索
                            try {
                                AppLogger.logInfo("TicketSearch requestFinished() response:" + s);
                                RopRouteAutoCompleteResponse appResponse = JsonUtils.fromJson(s, RopRouteAutoCompleteResponse.class);
                                // The ticket parser needs code 1 and a non-empty list; the holiday
                                // parser below checks only the list. Otherwise, or when parsing
                                // throws, the list is cleared or left unchanged.
                                if (appResponse != null && appResponse.getCode() == 1 && appResponse.getData() != null
                                        && appResponse.getData().getAutoCompleteList() != null && appResponse.getData().getAutoCompleteList().size() > 0) {
                                    showAutoCompleteList(appResponse.getData().getAutoCompleteList());
                                } else {
                                    showAutoCompleteList(null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (Urls.UrlEnum.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE.getMethod().
                                equals(getSearchUrl().getMethod())) {
                            //地点+短线
                            try {
                                AppLogger.logInfo("HolidaySearchFragment requestFinished() response:" + s);
                                RopRouteAutoCompleteResponse appResponse = JsonUtils.fromJson(s, RopRouteAutoCompleteResponse.class);
                                if (appResponse != null && appResponse.getData() != null && appResponse.getData().getAutoCompleteList() != null
                                        && appResponse.getData().getAutoCompleteList().size() > 0) {
                                    showAutoCompleteList(appResponse.getData().getAutoCompleteList());
                                } else {
                                    showAutoCompleteList(null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (Urls.UrlEnum.SHIP_AUTO_COMPLETE.getMethod().
                                equals(getSearchUrl().getMethod())) {
                            //邮轮
                            try {
                                AppLogger.logInfo("ShipSearchFragment response : " + s);
                                CommonModel<RopShipAutoCompleteResponse> appResponse = JsonUtils.fromJsonType(s, new TypeToken<CommonModel<RopShipAutoCompleteResponse>>() {
                                }.getType());
                                if (appResponse != null && appResponse.data != null && appResponse.data.getNameList() != null
                                        && appResponse.data.getNameList().size() > 0) {
                                    showAutoCompleteList(appResponse.data.getNameList());
                                } else {
                                    showAutoCompleteList(null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                        // On failure the suggestion list and history title are cleared before the
                        // toast is shown.
                        setHistoryTitleVisibility(View.GONE);
                        showAutoCompleteList(null);
                        // 加载失败
                        if (NetworkUtils.isNetworkConnected(activity)) {
                            ToastUtils.showToast(activity, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
                        } else {
                            ToastUtils.showToast(activity, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
                        }
                    }
                });
    }

    /**
     * EventBus delivers this on the main thread; it adds keywordIsDest from the last parsed home
     * response to the event's bundle, and does nothing until such a response exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeSearchEventType event) {
        if (searchListModel != null && searchListModel.data != null) {
            event.getBundle().putBoolean("keywordIsDest", searchListModel.data.keywordIsDest);
        }
    }

    /**
     * 统计钩子，由子类实现
     */
    public void onSearchPair(String param1, String param2) {

    }

    //Watch what the user is typing
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed full text is used, so whitespace-only input counts as empty and restores
            // the idle layout. Every other change starts a new request.
            String searchWords = searchEditText.getText().toString().trim();
            if (StringUtils.isEmpty(searchWords)) {
                // The shake banner comes back only for home search with shakeable set and only if
                // the user has not closed it.
                if ((shakeable && Urls.UrlEnum.SEARCH_INDEX == getSearchUrl()) && null == shakeLayout.getTag()) {
                    shakeLayout.setVisibility(View.VISIBLE);
                    registerShake();
                }
                if (searchList.getEmptyView() != null) {
                    searchList.getEmptyView().setVisibility(View.GONE);
                    searchList.setEmptyView(null);
                }
                actionBar.setDeleteVisible(false);
                actionBar.hideVoice(true);
                actionBar.updateVisibility();
                refreshSearchLayout();
            } else {
                startSearch(searchWords);
                SearchEventTracker.trackSearchInput(activity, from);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onResume() {
        // Each resume sends the page tracking, re-registers the shake sensor if its layout is
        // visible, and applies a city picked elsewhere.
        super.onResume();
        trackByActivity(null);
        registerShake();
        updateCity();
    }

    private void registerShake() {
        if (shakeLayout.getVisibility() == View.VISIBLE) {
            // The listener is created once and reused, so onStop and the close button unregister
            // the same object that is registered here.
            if (null == shakeListener)
                shakeListener = new ShakeListenerUtil(context, "ticket/TicketNearByMapActivity");
            sensorManager.registerListener(shakeListener, sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with registerShake in onResume so the accelerometer is not read while the
        // fragment is stopped.
        sensorManager.unregisterListener(shakeListener);
    }

    /**
     * The history source is chosen by the endpoint: home history, ticket or ship histories under
     * their own keys, or holiday history keyed by from. Sources without an endpoint keep the list
     * as it is.
     */
    private void loadSearchHistory() {
        if (null == getSearchUrl()) return;
        //首页搜索历史
        if (Urls.UrlEnum.SEARCH_INDEX == getSearchUrl()) {
            showAutoCompleteList(SearchHistoryStore.getAutoSearchHistory(context));
        } else if (ArchmageRouter.resolve("ticket/url", "TICKET_SEACHER_AUTOCOMPLETE") == getSearchUrl()) {
            //票务搜索
            showAutoCompleteList(new SearchServiceImpl().getCityBeans(activity, "v5_index_search_ticket_histroy", true));
        } else if (Urls.UrlEnum.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE == getSearchUrl()) {
            //跟团列表周边游等列表搜索
            showAutoCompleteList(new SearchServiceImpl().getCityBeans(activity, from, true));
        } else if (Urls.UrlEnum.SHIP_AUTO_COMPLETE == getSearchUrl()) {
            //邮轮搜索
            showAutoCompleteList(new SearchServiceImpl().loadSuggestions(context, "v5_index_search_ship_histroy", true));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The history title is shown only when the adapter holds items after loading.
        if (autoAdapter.getItems().size() == 0) {
            setHistoryTitleVisibility(View.GONE);
        } else {
            setHistoryTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示搜索结果列表
     */
    private void showAutoCompleteList(List<? extends Object> list) {
        // The adapter is recreated from the handler if missing. Its items are cleared and refilled
        // in place, and a null or empty list leaves the suggestions empty.
        if (autoAdapter == null) {
            searchList.setAdapter(autoAdapter = searchProvider.getAdapter());
        }
        autoAdapter.getItems().clear();
        if (list != null && list.size() > 0)
            autoAdapter.getItems().addAll((List<T>) list);
        autoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                DisplayUtils.hideKeyboard(activity);
                break;
        }
        // Returning false leaves the touch to the scroll view, so scrolling still works while the
        // keyboard is hidden.
        return false;
    }
}
