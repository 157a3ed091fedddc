/*
 * Runs the ticket search screen: while the search box is empty it shows chips for search history
 * and hot searches, and once text is typed it fetches suggestions for that text and shows them in
 * a list. The text watcher switches between the two states: empty text hides the list and restores
 * the chips, and non-empty text calls search, which sets errorView as the list's empty view and
 * requests suggestions. The list's empty view acts as a shared mode flag: non-null means the
 * screen is showing results, and several methods check it to choose what is visible. The handler
 * created in onCreateView supplies the adapter and the hot-search request params, and lastKeyword
 * lets late suggestion responses be dropped.
 */
package com.alsaria.search.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.AdMasterUtils;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.adapter.holiday.TicketExtentSearchAdapter;
import com.alsaria.search.autocomplete.AutoSearchCallback;
import com.alsaria.search.bean.HistorySearchBean;
import com.alsaria.search.bean.HomeSearchAutoBean;
import com.alsaria.search.bean.HomeSearchAutoListModel;
import com.alsaria.search.helper.TicketExtentSearchHandler;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchHistoryStore;
import com.alsaria.search.view.ActionBarViewSearch;
import com.alsaria.search.view.SearchErrorPanel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门票搜索的容器类，封装逻辑、数据等
 */
public class TicketSearchExtentFragment extends LvmmBaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Used to post suggestion requests, and hidden again when the input is cleared.
     */
    private LoadingLayout1 loadingLayout;

    private View rootView;
    private Context context;
    private ActionBarViewSearch actionBar;
    private String fromSource;
    /**
     * Created before initViews runs, because initViews reads the adapter from it.
     */
    private AutoSearchCallback presenter;
    public EditText searchInput;
    /**
     * Holds the most recently accepted suggestion result.
     */
    private HomeSearchAutoListModel autoListModel;
    private String searchKeyword;

    private LinearLayout historyLayout, hotSearchLayout;
    private FlowLayout historyFlowLayout, hotSearchFlowLayout;

    private List<CrumbInfoModel.Info> crumbInfos;
    /**
     * Replaced by the stored list on each loadHistory call; updateVisibility uses its size to show
     * or hide the history section.
     */
    private List<HistorySearchBean> historyList = new ArrayList<>();

    /**
     * Its empty view is non-null only while results are being shown.
     */
    public ListView searchList;
    private View errorView;
    private SearchErrorPanel emptyStateHelper;
    public AutoAdapter adapter;
    private ScrollView searchScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, fromSource and searchKeyword stay null.
        if (getArguments() == null) {
            return;
        }
        Bundle args = getArguments();
        fromSource = args.getString("from");
        searchKeyword = args.getString("keyword");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity serves as the context for resources, stores, tracking and requests.
        context = activity;
        rootView = inflater.inflate(R.layout.ticket_index_search, container, false);
        presenter = new TicketExtentSearchHandler(this);
        // initViews must come first: setupSearchBar uses emptyStateHelper and searchList, and
        // loadHistory and refreshHotSearch read searchList's empty view, which is still null here,
        // so the chip sections are shown.
        initViews(rootView);
        setupSearchBar();
        //历史搜索记录
        loadHistory();
        // 热词
        refreshHotSearch();
        return rootView;
    }

    private void initViews(View fragmentView) {
        SearchEventTracker.trackEntrySource(context, "from_ticket");
        loadingLayout = (LoadingLayout1) fragmentView.findViewById(R.id.load_view);
        searchScrollView = (ScrollView) fragmentView.findViewById(R.id.sv_search);
        // Hides the keyboard while the chip area is dragged; see onTouch.
        searchScrollView.setOnTouchListener(this);
        fragmentView.findViewById(R.id.tv_history_clear).setOnClickListener(this);
        historyLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_search_history);
        hotSearchLayout = (LinearLayout) fragmentView.findViewById(R.id.hotSearchLayout);
        historyFlowLayout = (FlowLayout) fragmentView.findViewById(R.id.fl_search_history);
        hotSearchFlowLayout = (FlowLayout) fragmentView.findViewById(R.id.hot_search_view);
        searchList = (ListView) fragmentView.findViewById(R.id.search_list);
        errorView = fragmentView.findViewById(R.id.error_view);
        emptyStateHelper = new SearchErrorPanel(context, errorView);
        View.inflate(activity, R.layout.hot_search_item, hotSearchFlowLayout);
        // Suggestion results are only written into this adapter when it is a
        // TicketExtentSearchAdapter.
        adapter = presenter.getAdapter();
        searchList.setAdapter(adapter);
    }

    private void setupSearchBar() {
        // The fragment's own ActionBarViewSearch replaces the activity's action bar.
        if (context instanceof LvmmBaseActivity && ((LvmmBaseActivity) context).getSupportActionBar() != null)
            ((LvmmBaseActivity) context).getSupportActionBar().hide();
        actionBar = (ActionBarViewSearch) rootView.findViewById(R.id.v5_search_actionbar);
        actionBar.getBarIcon().setOnClickListener(this);
        actionBar.getDeleteView().setOnClickListener(this);

        searchInput = actionBar.getSearchEdit();
        emptyStateHelper.setInputView(searchInput);
        searchInput.clearFocus();
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setFocusable(true);
        searchInput.setHint(context.getString(R.string.v5_index_search_hint));


        if (!StringUtils.isEmpty(searchKeyword)) {
        }

        // Closes the keyboard as soon as the user starts dragging the suggestion list.
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    DisplayUtils.hideSoftInput(searchInput, getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself and trims it, so a whitespace-only input such as "  " becomes
            // "" and takes the empty branch.
            String keyword = searchInput.getText().toString().trim();

            // Clears the mode flag on every change; for non-empty text search() sets it again, so
            // only the empty branch leaves it cleared.
            if (searchList.getEmptyView() != null) {
                searchList.getEmptyView().setVisibility(View.GONE);
                searchList.setEmptyView(null);
            }
            // With no text, returns to the chip state. Because the empty view is now null,
            // updateVisibility shows hot searches, and shows history when it has entries.
            if (StringUtils.isEmpty(keyword)) {
                SearchEventTracker.trackEntrySource(context, fromSource);
                actionBar.setDeleteVisible(false);
                actionBar.updateVisibility();

                errorView.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                updateVisibility();
                loadingLayout.hideLoading();
            } else {
                // Each non-empty change starts a new request; stale responses are filtered out in
                // loadSuggestions.
                search(keyword);
                SearchEventTracker.trackEntrySourceAlt(context, "from_ticket");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back icon closes the keyboard and finishes the hosting activity.
        if (v.getId() == R.id.bar_icon) {
            DisplayUtils.hideSoftInput(activity);
            activity.finish();
        } else if (v.getId() == R.id.tv_history_clear) {
            // Clears the stored history and hides the section; historyList keeps its old entries
            // until the next loadHistory.
            SearchHistoryStore.clearSearchHistory(context);
            historyLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.delete) {
            // Setting empty text fires the watcher's empty branch first; history and hot-search
            // chips are then rebuilt.
            searchInput.setText("");
            searchList.setVisibility(View.GONE);
            loadHistory();
            refreshHotSearch();
        }
        // Reported for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_MOVE closes the keyboard; returning false lets the scroll view still handle
        // the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 隐藏软盘
                DisplayUtils.hideSoftInput(activity);
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * 初始化搜索历史相关视图
     */
    private void showHistory(List<HistorySearchBean> history) {
        // A null or empty list returns before removeAllViews, so chips already shown stay in
        // place.
        if (history == null || history.isEmpty()) {
            return;
        }
        historyFlowLayout.removeAllViews();
        HistorySearchBean historySearchBean;
        for (int i = 0; i < history.size(); i++) {
            historySearchBean = history.get(i);
            View.inflate(activity, R.layout.hot_search_item, historyFlowLayout);
            // The item just inflated is the last child, and it is used as a TextView.
            final TextView ts = (TextView) historyFlowLayout.getChildAt(historyFlowLayout.getChildCount() - 1);
            ts.setText(historySearchBean.title);
            ts.setMaxLines(1);
            ts.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            ts.setTextColor(Color.parseColor("#333333"));
            // A final copy is needed so the click listener keeps the entry for this iteration.
            final HistorySearchBean finalHistorySearchBean = history.get(i);
            ts.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Records the history chip click, then opens the entry through
                    // HomeSearchAutoBean.
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("current_page", "门票搜索热词推荐页");
                    properties.put("module_name", "历史搜索");
                    properties.put("button_name", finalHistorySearchBean.title.trim());
                    SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);

                    HomeSearchAutoBean.historyAndAssociationClick(context, finalHistorySearchBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 根据输入的关键字开始搜索
     */
    public void search(String keyword) {
        // Sets the mode flag: from now on the list shows errorView whenever the adapter has no
        // items.
        searchList.setEmptyView(errorView);
        actionBar.setDeleteVisible(true);
        actionBar.hideVoice(false);
        actionBar.updateVisibility();

        searchList.setVisibility(View.VISIBLE);
        // Hot searches are hidden at once; history is hidden only when a response arrives.
        hotSearchLayout.setVisibility(View.GONE);

        loadSuggestions(keyword);
    }

    private void updateVisibility() {
        // For example, with no empty view and three history entries, both sections become visible.
        hotSearchLayout.setVisibility((searchList.getEmptyView() == null ? View.VISIBLE : View.GONE));
        historyLayout.setVisibility((historyList.size() == 0 ? View.GONE : View.VISIBLE));
    }

    private void refreshHotSearch() {
        // Removes existing hot-search chips; new chips are added only by showHotSearch, from
        // loadHotSearch's success path.
        hotSearchFlowLayout.removeAllViews();
        presenter.bindAdapter(null, searchInput);
        // Hot searches are visible only in the chip state.
        hotSearchLayout.setVisibility(searchList.getEmptyView() == null ? View.VISIBLE : View.GONE);
    }

    private void loadHistory() {
        historyList.clear();
        // The cleared list is replaced by the one read from SearchHistoryStore.
        historyList = SearchHistoryStore.getSearchHistory(context);
        showHistory(historyList);
        // In result mode, history stays hidden even when entries exist.
        if (searchList.getEmptyView() == null) {
            historyLayout.setVisibility((historyList.size() == 0 ? View.GONE : View.VISIBLE));
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one chip per item without clearing first; refreshHotSearch is where the chips are
     * removed.
     */
    private void showHotSearch(List<CrumbInfoModel.Info> crumbInfos) {
        for (final CrumbInfoModel.Info info : crumbInfos) {
            View.inflate(activity, R.layout.hot_search_item, hotSearchFlowLayout);
            final TextView ts = (TextView) hotSearchFlowLayout.getChildAt(hotSearchFlowLayout.getChildCount() - 1);
            ts.setText(info.getTitle());
            // Items whose back_word5 is "highlight" get orange text, a highlighted background and
            // an icon to the left of the text; all other items use plain dark text.
            if (StringUtils.isNotEmpty(info.getBack_word5()) && "highlight".equals(info.getBack_word5())) {
                ts.setTextColor(Color.parseColor("#FF8800"));
                ts.setBackgroundResource(R.drawable.solid_ffcf7d_conner);
                ts.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.search_hot_icon), null, null, null);
                ts.setCompoundDrawablePadding(10);
            } else
                ts.setTextColor(Color.parseColor("#333333"));
            ts.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    DisplayUtils.hideSoftInput(activity);
                    AdMasterUtils.sendClickMonitor(context, 27);
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("current_page", "门票搜索热词推荐页");
                    properties.put("module_name", "热搜");
                    properties.put("button_name", info.getTitle().trim());
                    SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
                    // Compares the type ignoring case. "url" items are saved to history with their
                    // H5 link, and all others with the search list schema, so a later history
                    // click can reopen them.
                    if (info.getType() != null && "url".equals(info.getType().toLowerCase())) {
                        HistorySearchBean searchBean = new HistorySearchBean();
                        searchBean.keyword = info.getTitle().trim();
                        searchBean.title = info.getTitle().trim();
                        searchBean.h5Url = info.getUrl();
                        SearchHistoryStore.saveSearchHistory(context, searchBean);
                    } else {
                        HistorySearchBean searchBean = new HistorySearchBean();
                        searchBean.keyword = info.getTitle().trim();
                        searchBean.title = info.getTitle().trim();
                        searchBean.schema = "search/HolidayAbroadListActivity";
                        SearchHistoryStore.saveSearchHistory(context, searchBean);
                    }
                    // Defaults back_word1 to "TICKET" on the shared info object before navigating,
                    // so later clicks on the same chip already see the value.
                    if (StringUtils.isEmpty(info.getBack_word1())) {
                        info.setBack_word1("TICKET");
                    }
                    HybridNavigator.startActivityWithInfoSimple(activity, info, "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void loadHotSearch() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String obj) {
                // The section is shown before parsing, so it stays visible even when the response
                // yields no items.
                hotSearchLayout.setVisibility(View.VISIBLE);
                Type type = new TypeToken<CommonModel<List<CrumbInfoModel.Datas>>>() {
                }.getType();
                CommonModel<List<CrumbInfoModel.Datas>> commonModel = JsonUtils.fromJsonType(obj, type);
                if (commonModel == null || commonModel.datas == null || commonModel.datas.isEmpty()) {
                    return;
                }
                List<CrumbInfoModel.Datas> list = commonModel.datas;
                // Only the first Datas entry's infos become chips.
                CrumbInfoModel.Datas datas = list.get(0);
                crumbInfos = datas.getInfos();
                if (crumbInfos == null || crumbInfos.isEmpty()) {
                    return;
                }
                showHotSearch(crumbInfos);
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                hotSearchLayout.setVisibility(View.GONE);
            }

        };

        // The request params come from the handler, not from the current input.
        ApiProvider.request(context, Urls.UrlEnum.CMS_INFO, presenter.getRequestParams(), callback);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sends view monitor events 27 and 28; 27 is also the id sent by hot-search chip clicks.
        AdMasterUtils.sendViewMonitor(context, 27);
        AdMasterUtils.sendViewMonitor(context, 28);
        // Reloads history on every resume, so entries saved by chip clicks show up after returning
        // to this screen.
        loadHistory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Overwritten by each loadSuggestions call, so only the newest keyword's response is applied.
     * For example, typing "sh" and then "sha": if the "sh" response arrives later, it finds
     * lastKeyword is "sha" and is dropped.
     */
    private String lastKeyword;

    private void loadSuggestions(final String keyword) {
        lastKeyword = keyword;

        HttpRequestParams httpRequestParams = new HttpRequestParams();

        // The city selection is read three times, and its name, pinyin and from-destination id are
        // sent as the base city.
        String keywordpinpai = LocationStore.loadRootCitySelection(context).getName();
        String pinyin = LocationStore.loadRootCitySelection(context).getPinyin();
        String cityID = LocationStore.loadRootCitySelection(context).getFromDestId();

        httpRequestParams.addParam("keyword", keyword);
        httpRequestParams.addParam("baseName", keywordpinpai);
        httpRequestParams.addParam("basePinyin", pinyin);
        httpRequestParams.addParam("baseId", cityID);

        // The request goes through loadingLayout rather than ApiProvider directly.
        loadingLayout.postData(Urls.UrlEnum.SEARCH_TICKET, httpRequestParams, new ApiCallback() {
                    @Override
                    public void onSuccess(String obj) {
                        // If the input was cleared while the request was running, the empty view
                        // is null and the response is ignored, so the chip state stays in place.
                        if (searchList.getEmptyView() == null)
                            return;
                        historyLayout.setVisibility(View.GONE);
                        // 只处理最近一次输入的关键字的结果
                        if (!keyword.equals(lastKeyword))
                            return;
                        // Parses the body as a CommonModel with a single HomeSearchAutoListModel;
                        // a failed parse or missing data ends here.
                        Type type = new TypeToken<CommonModel<HomeSearchAutoListModel>>() {
                        }.getType();
                        CommonModel<HomeSearchAutoListModel> commonModel = JsonUtils.fromJsonType(obj, type);
                        if (commonModel == null || commonModel.data == null) {
                            return;
                        }
                        autoListModel = commonModel.data;
                        String currentKeyWord = searchInput.getText().toString().trim();
                        // The completion list and the keyword are passed to the adapter before
                        // refreshing it, and emptyStateHelper receives the model so it can update
                        // its error panels.
                        if (adapter instanceof TicketExtentSearchAdapter) {
                            ((TicketExtentSearchAdapter) adapter).setItems2(autoListModel.completionList);
                            ((TicketExtentSearchAdapter) adapter).setKeyword(keyword);
                            adapter.notifyDataSetChanged();
                            emptyStateHelper.hideErrorLayouts(autoListModel);
                        }
                        // Forces the result state even if other changes altered visibility while
                        // the request ran.
                        searchList.setVisibility(View.VISIBLE);
                        hotSearchLayout.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable error) {

                    }
                }

        );

    }
}
