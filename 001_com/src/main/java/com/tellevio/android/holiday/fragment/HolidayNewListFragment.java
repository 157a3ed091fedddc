/*
 * Shows a paged list of holiday routes for a search keyword, with a search box in the title bar, a
 * sort tab bar, optional type filter tabs and a header holding up to two recommended products. On
 * creation it reads the keyword and flags from the fragment arguments, then picks the API endpoint
 * and the tab titles from searchCategory. Views are built in onCreateView, and the first page is
 * requested once the activity exists. Every request goes through loadData, which builds its
 * parameters from the shared paging, sort, keyword and city fields. Pull-down, closing the sort
 * popup and results from the search or filter screens each reset paging before calling it.
 */
package com.tellevio.android.holiday.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.view.HolidaySortView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.adapter.holiday.HolidayListAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.constant.HolidayConfig;
import com.alsaria.base.holiday.HolidayRecommendView2;
import com.alsaria.base.http.ApiEndpoints.ApiEndpoint;
import com.alsaria.base.http.HttpUtils;
import com.alsaria.base.statistic.ClickCountTracker;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for the sort popup closing (onDismiss) and for both pull directions of the refreshable
 * list, and turns each of them into a reload.
 */
public class HolidayNewListFragment extends LvmmBaseFragment implements PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 度假搜索类型
     * 1-国内 2-出境 3-周边
     */
    private int searchCategory;

    /**
     * Set from the "hiddenTop" argument. When true, the title is blank, and the search box, the
     * sort bar and the top filters are not shown. noDataNotify also uses a separate empty message
     * in this mode.
     */
    private boolean hiddenTop;

    /**
     * 度假搜索AJAX API入口
     */
    private ApiEndpoint holidaySearchType;

    /**
     * Added to the list as its header view, so it scrolls with the rows. fillRecommend shows or
     * hides it.
     */
    LinearLayout headerView;

    /**
     * Inner layout of headerView that fillRecommend clears and refills on each call.
     */
    private LinearLayout headerContainer;

    /**
     * Holds the type filter tabs built by fillTopFilters. It is hidden for hidden-top mode and for
     * categories other than 1 and 3.
     */
    private LinearLayout topFilterContainer;

    /**
     * 总控件
     */
    LoadingLayout1 loadingLayout;

    /**
     * 刷新控件
     */
    PullToRefreshListView pullListView;

    /**
     * 列表控件
     */
    private ListView listView;

    /**
     * 排序菜单控件
     */
    HolidaySortView sortView;

    /**
     * 列表数据适配器
     */
    HolidayListAdapter adapter;

    /**
     * 自定义头部栏
     */
    private TitleBar topBar;

    /**
     * 首次加载列表
     */
    boolean firstLoad = true;

    /**
     * Stays null in hidden-top mode, because only the other branch of initTopBar inflates it.
     */
    EditText searchEdit;

    ImageButton historyButton;

    /**
     * 搜索关键字
     */
    private String keyword;

    /**
     * 来源页
     */
    private String fromPage;

    /**
     * 默认出发地
     */
    private String fromName;

    /**
     * Destination id of the chosen departure city. It is sent both as a request parameter and in
     * the click tracking map.
     */
    private String fromDestId;

    /**
     * 当前页码
     */
    int pageNum = 1;

    /**
     * 是否最后一页
     */
    boolean isEnd;

    /**
     * 推荐的度假产品数据集
     */
    List<RopRouteSearchResponse.RopRouteSearchBean> recommendList;

    /**
     * 排序规则
     */
    String sortOrder;

    /**
     * 标签过滤条件
     */
    ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<RopGroupbuyQueryConditions>();

    /**
     * 用于无结果时的提示文案
     */
    boolean isFilter = true;

    /**
     * 搜索文案
     */
    String[] filterValues;

    /**
     * 品类ID
     */
    String categoryId;

    /**
     * Passed as is into the request parameters and the tracking map.
     */
    String routeNum;

    /**
     * Besides calling super(), it only prints the AntilazyLoad class when ClassVerifier.enabled is
     * set.
     */
    public HolidayNewListFragment() {
        super();
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Argument parsing must run before initSearchType, because the switch there reads the
        // searchCategory set in initParams3.
        super.onCreate(savedInstanceState);
        initParams3();
        initSearchType();
    }

    /**
     * 从Bundle中读取初始化参数
     */
    private void initParams3() {
        // Without arguments, or with an empty "toDest" keyword, the host activity is finished. In
        // those cases searchCategory stays 0, so initSearchType falls back to its default
        // endpoint.
        Bundle bundle = getArguments();
        if (null == bundle) {
            getActivity().finish();
            return;
        }
        keyword = bundle.getString("toDest");

        categoryId = bundle.getString("categoryId");
        if (StringUtils.isEmpty(keyword)) {
            getActivity().finish();
        } else {
            hiddenTop = bundle.getBoolean("hiddenTop");
            fromPage = bundle.getString("from");
            // The category comes from the global HolidayConfig.currentType, not from the
            // arguments. The city fields below can be overwritten again in initSearchType for
            // categories 1 to 3.
            searchCategory = HolidayConfig.currentType;
            CitySelectedModel location = CityUtil.getSelectedCity(getActivity());
            fromName = location.getName();
            fromDestId = location.getFromDestId();
            LogUtil.debug("HolidayNewListFragment...initParams()...keyword:" + keyword + ",,,startFrom:" + fromName + ",,,isHiddenTop: " + hiddenTop);
        }
    }

    private void initTopBar() {
        // Both branches install the custom TitleBar. Hidden-top mode puts it in the support action
        // bar with an empty title and an invisible right view. The other mode adds the search box
        // layout to its centre area.
        topBar = new TitleBar((LvmmBaseActivity) getActivity(), true);
        if (hiddenTop) {
            topBar.init();
            topBar.getTitleView().setText("");
            ActionBar.LayoutParams param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            ((LvmmBaseActivity) getActivity()).getSupportActionBar().setCustomView(topBar, param);
            topBar.getRightView().setVisibility(View.INVISIBLE);
        } else {
            topBar.init();
            View cv = LayoutInflater.from(getActivity()).inflate(R.layout.seacher_edit_new, null);
            searchEdit = (EditText) cv.findViewById(R.id.seacher_edit);
            searchEdit.setText(keyword);
            // TYPE_NULL keeps the field from being edited directly. A touch goes to
            // searchTouchListener, and the voice button has its own listener.
            searchEdit.setInputType(InputType.TYPE_NULL);
            searchEdit.setOnTouchListener(searchTouchListener);
            cv.findViewById(R.id.voice).setOnClickListener(voiceClickListener);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            topBar.getCenterLayout().addView(cv, param1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initTopBar may create searchEdit, and initViews finds sortView,
        // which initSortView then configures. filterValues must already be set by initSearchType
        // in onCreate.
        View v = inflater.inflate(R.layout.holiday_list, null);
        initTopBar();
        initViews(v);
        initSortView(v);
        return v;
    }

    /**
     * 加载列表数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached here rather than in onCreateView, after listView exists. The
        // first call to loadData(true) then shows progress through loadingLayout.
        adapter = new HolidayListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new ListScrollListener(this));
        loadData(true);
    }

    /**
     * 搜索关键字点击事件
     */
    private View.OnTouchListener searchTouchListener = new SearchTouchListener(this);
    private View.OnClickListener helpClickListener = new HelpClickListener(this);
    private View.OnClickListener voiceClickListener = new VoiceClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.holiday_pull_listview);
        pullListView.setOnRefreshListener(this);
        // Rows and the header are added to the inner ListView, not to the pull-to-refresh wrapper.
        listView = pullListView.getRefreshableView();
        sortView = (HolidaySortView) view.findViewById(R.id.expandtab_view);
        topFilterContainer = (LinearLayout) view.findViewById(R.id.top_container);
        historyButton = (ImageButton) view.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(historyClickListener);

        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_container, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.header_container);
        listView.addHeaderView(headerView);
    }

    /**
     * 初始化排序栏
     */
    @SuppressLint("NewApi")
    private void initSortView(View view) {
        // The filter arrays have seven entries, and indices 3 to 5 become the three sort tab
        // titles. For example, with inboundFilters the tabs get entries 3, 4 and 5.
        String[] newValues = Arrays.copyOfRange(filterValues, 3, 6);
        sortView.setTabTitles(newValues);
        if (hiddenTop) {
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            // The sort listeners are only attached when the bar is visible, so in hidden-top mode
            // no sort change or dismiss can trigger a reload.
            sortView.setOnSortChangeListener(sortTabListener);
            sortView.setOnDismissListener(this);
        }
    }

    /**
     * 加载数据
     *
     * @param isFirst 是否为初次加载
     */
    private void loadData(final boolean isFirst) {
        // isFirst only chooses how the request is shown. loadingLayout covers the whole page,
        // while HttpUtils.request leaves the list visible, as used by paging and pull refresh.
        // Both use the same callback and parameters.
        LoadDataCallback callback = new LoadDataCallback(this);
        RequestParams params = buildRequestParams();
        if (isFirst) {//第一次访问利用loadingLayout
            loadingLayout.request(holidaySearchType, params, callback);
        } else {
            HttpUtils.request(getActivity(), holidaySearchType, params, callback);
        }

        // The tracking map repeats the request fields except the departure name, sort and
        // homeSearch. pageSize is fixed at 30 to match buildRequestParams.
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", keyword);
        map.put("categoryId", categoryId);
        map.put("pageNum", "" + pageNum);
        map.put("routeNum", routeNum);
        map.put("fromDestId", fromDestId);
        map.put("pageSize", "30");
        ClickCountTracker.track(getActivity(), cmPageName, map);
    }

    /**
     * 将推荐的度假产品填充进去
     */
    private void fillRecommend(List<RopRouteSearchResponse.RopRouteSearchBean> recommend) {
        // Rebuilds the header from scratch, with the title text at index 0. Only the first two
        // entries of the list are checked, and only those marked isRecommend are shown.
        headerContainer.removeAllViews();
        headerContainer.addView(createHeaderTextView(), 0);
        int size = recommend.size();
        for (int i = 0; i < size && i < 2; i++) {
            if (recommend.get(i).isRecommend()) {
                HolidayRecommendView2 view = new HolidayRecommendView2();
                view.init(getActivity());
                view.setData(recommend.get(i));
                View v = view.getView();
                // The bean is stored as the view tag, so recommendClickListener can read which
                // product was tapped.
                v.setTag(recommend.get(i));
                v.setOnClickListener(recommendClickListener);
                // Trace for two recommended items: the title is at 0, item 0 at 1, a one-pixel
                // divider at 2 and item 1 at 3. With a single item the divider is skipped and only
                // indices 0 and 1 are used.
                if (i == 0 && size > 0) {
                    headerContainer.addView(v, i + 1);
                    if (size > 1) {
                        View diver = new View(getActivity());
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        param.leftMargin = 4;
                        param.rightMargin = 4;
                        diver.setBackgroundColor(Color.parseColor(""));

                        headerContainer.addView(diver, i + 2, param);
                    }
                }
                if (i == 1) {
                    headerContainer.addView(v, i + 2);
                }
            }
        }
        // Visibility depends on the list size, not on how many items were marked recommended.
        // Hiding also sets a negative top padding equal to the header's height.
        if (size > 0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setPadding(0, 0, 0, 0);
        } else {
            headerView.setVisibility(View.GONE);
            headerView.setPadding(0, -headerView.getHeight(), 0, 0); //隐藏headerView
        }
    }

    View.OnClickListener recommendClickListener = new RecommendClickListener(this);

    private TextView createHeaderTextView() {
        TextView tx = new TextView(getActivity());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are converted from 10dp and 8dp to pixels, so the spacing matches across
        // screen densities.
        param.leftMargin = DisplayUtils.dpToPx(getActivity(), 10);
        param.topMargin = DisplayUtils.dpToPx(getActivity(), 8);
        tx.setLayoutParams(param);
        tx.setText("");
        tx.setTextColor(Color.parseColor(""));
        tx.setTypeface(Typeface.create("", Typeface.NORMAL));
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tx;
    }

    /**
     * 没有数据时显示默认的提示信息
     */
    final void noDataNotify() {
        if (loadingLayout != null) {
            LogUtil.debug("noDataNotifiy()...isFillter..." + isFilter);
            if (hiddenTop) {
                loadingLayout.showEmpty("\u6ca1\u6709\u627e\u5230\u5408\u9002\u7684\u5ea6\u5047\u7ebf\u8def");
            } else {
                if (isFilter) {
                    loadingLayout.showEmpty("\u6ca1\u6709\u627e\u5230\u7b26\u5408\u6761\u4ef6\u7684\u7ebf\u8def\n\u8bf7\u5c1d\u8bd5\u6362\u4e2a\u5173\u952e\u8bcd\u8bd5\u8bd5");
                } else {
                    loadingLayout.showEmpty("\u6ca1\u6709\u627e\u5230\u7b26\u5408\u6761\u4ef6\u7684\u7ebf\u8def\n\u8bf7\u4fee\u6539\u7b5b\u9009\u6761\u4ef6\u518d\u91cd\u65b0\u67e5\u8be2");
                }
            }
        }
        // The isSearch flag is false and the isResult flag is true, so only the SEARCHRESULT
        // branch of reportPage can fire.
        reportPage(false, true, pageNum);
    }

    /**
     * 组装请求参数
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        // The sort bar adds its parameters for the current tab first. The fields below are put
        // afterwards, and sort is only added when sortOrder is non-empty.
        sortView.addRequestParams(params, sortView.getCurrentTab());
        // Only when the fragment was opened with from "from_v5_index" does the request carry
        // homeSearch=1.
        if ("from_v5_index".equals(fromPage)) {
            params.put("homeSearch", "1");
        }

        params.put("keyword", keyword);
        params.put("categoryId", categoryId);
        params.put("pageNum", "" + pageNum);
        params.put("routeNum", routeNum);
        params.put("fromDest", fromName);
        params.put("fromDestId", fromDestId);
        params.put("pageSize", "30");
        if (!StringUtils.isEmpty(sortOrder))
            params.put("sort", sortOrder);

        LogUtil.debug("...initRequestParams()...sort: " + sortOrder + ",,,params: " + params);
        return params;
    }

    /**
     * 下拉刷新列表数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passing true skips the loading dialog, because the pull header already shows progress.
        reloadData(true);
    }

    /**
     * 页脚自动加载更多数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Once isEnd is set, a pull-up only ends the refresh animation and sends no request.
        if (!isEnd) {
            loadData(false);
        } else {
            pullListView.onRefreshComplete();
        }
    }

    /**
     * 将分页重置为第一页
     */
    private void resetToFirstPage() {
        // Unlike resetPaging(false), this also clears sortOrder.
        resetPaging(true);
    }

    /**
     * 重置分页
     *
     * @param isAll 是否同时清空排序规则
     */
    private void resetPaging(boolean isAll) {
        // Page 1 and isEnd false let pull-up loading work again. Passing isAll as false keeps the
        // current sortOrder.
        pageNum = 1;
        isEnd = false;
        if (isAll)
            sortOrder = "";
    }

    /**
     * 重新加载数据
     *
     * @param isPull 是否下拉刷新方式刷新的
     */
    final void reloadData(final boolean isPull) {
        // Keeps the sort and filters and restarts from page 1. isFilter true selects the
        // keyword-style empty message.
        resetPaging(false);
        isFilter = true;
        if (!isPull)
            showLoadingDialog();
        loadData(false);
    }

    /**
     * 历史按钮点击事件
     */
    View.OnClickListener historyClickListener = new HistoryClickListener(this);

    /**
     * 搜索或筛选页面返回时刷新数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x0001 returns a new keyword in the "keyWord" extra. A non-empty value clears the
        // filters, the sort and paging, and reloads with the full-page loader. An empty value
        // leaves everything as it was.
        if (requestCode == 0x0001) {//关键词搜索返回
            if (data != null) {
                String new_keyword = data.getStringExtra("keyWord");
                LogUtil.debug("...onActivityResult()...0x0001...new_keyword: " + new_keyword);
                if (!StringUtils.isEmpty(new_keyword)) {
                    keyword = new_keyword;
                    searchEdit.setText(keyword);

                    conditionsList.clear();
                    firstLoad = true;
                    resetToFirstPage();
                    isFilter = true;
                    sortView.resetTabs();
                    loadData(true);
                }
            }
        } else if (requestCode == 0x0002) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                conditionsList.clear();
                // 0x0002 replaces the filter list with the serialized "ticket_search_conditions"
                // extra. It resets the sort tabs and paging, and sets isFilter false so an empty
                // result shows the filter-change message.
                conditionsList.addAll((ArrayList<RopGroupbuyQueryConditions>) bundle.getSerializable("ticket_search_conditions"));
                LogUtil.debug("...onActivityResult()...0x0002...conditionsList.size(): " + conditionsList.size());
                sortView.resetTabs();
                resetToFirstPage();
                isFilter = false;
                loadData(true);
            }
        }
    }

    /**
     * 左右控件消失时刷新数据事件
     */
    @Override
    public void onDismiss() {
        // Runs when the sort popup closes. Paging restarts but sortOrder is kept, and the
        // full-page loader is used.
        resetPaging(false);
        isFilter = false;
        loadData(true);
    }

    /**
     * 排序类型改变时刷新数据事件
     */
    private BaseTabSortView.OnSortChangeListener sortTabListener = new SortTabListener(this);

    View.OnClickListener topFilterClickListener = new TopFilterClickListener(this);

    private ArrayList<View> topFilterViews = new ArrayList<View>();

    private void selectTopFilter(View v) {
        // Clears the indicator and resets the text colour on every tab in topFilterViews, then
        // marks only v. This keeps exactly one tab highlighted.
        for (int i = 0; i < topFilterViews.size(); i++) {
            topFilterViews.get(i).findViewById(R.id.top_indicator).setVisibility(View.INVISIBLE);
            ((TextView) topFilterViews.get(i).findViewById(R.id.top_filter)).setTextColor(Color.parseColor(""));
        }
        v.findViewById(R.id.top_indicator).setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.top_filter)).setTextColor(Color.parseColor(""));
    }

    private void fillTopFilters(List<RopGroupbuyQueryConditionsProd> list) {
        // The tabs are only built for categories 1 and 3 outside hidden-top mode. An empty or null
        // list returns early and leaves the container as it was.
        if (hiddenTop || !(searchCategory == 1 || searchCategory == 3)) {
            topFilterContainer.setVisibility(View.GONE);
        } else {
            //支持 全部 自由行 跟团游 当地游
            HolidayConfig.HolidayType[] fills =
                    {HolidayConfig.HolidayType.全部, HolidayConfig.HolidayType.自由行, HolidayConfig.HolidayType.跟团游, HolidayConfig.HolidayType.当地游};
            if (list == null || list.size() <= 0)
                return;
            topFilterContainer.setBackgroundColor(Color.parseColor(""));
            topFilterContainer.removeAllViews();
            // Creates four equal-weight tabs, 40dp high, each tagged with its type value for
            // topFilterClickListener. Tab 0 starts selected.
            for (int i = 0; i < fills.length; i++) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.holiday_list_top_filter_v7, null);
                layout.setTag(fills[i].getValue());
                topFilterViews.add(layout);
                layout.setOnClickListener(topFilterClickListener);
                TextView tv = (TextView) layout.findViewById(R.id.top_filter);
                tv.setGravity(Gravity.CENTER);
                if (i == 0) {
                    tv.setTextColor(Color.parseColor(""));
                    layout.findViewById(R.id.top_indicator).setVisibility(View.VISIBLE);
                }
                tv.setText(fills[i].getLabel());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(getActivity(), 40));
                param.weight = 1;
                topFilterContainer.addView(layout, param);
            }
        }
    }

    /**
     * 根据searchCategory来重置holidaySearchType
     */
    private void initSearchType() {
        // Chooses the endpoint and the filter title array, and sends filterValues[0] as an event.
        // Categories 1 to 3 also reload the departure city and set cmPageName. Category 4 uses the
        // outbound endpoint with the inbound titles.
        switch (searchCategory) {
            case 1:
                holidaySearchType = ApiEndpoint.HOLIDAY_SEARCH_INLAND;
                filterValues = inboundFilters;
                EventTracker.onEvent(getActivity(), filterValues[0]);
                fromName = CityUtil.getSelectedCity(getActivity(), "").getName();
                fromDestId = CityUtil.getSelectedCity(getActivity(), "").getFromDestId();
                cmPageName = "";
                break;
            case 2:
                holidaySearchType = ApiEndpoint.HOLIDAY_SEARCH_OUTBOUND;
                filterValues = outboundFilters;
                EventTracker.onEvent(getActivity(), filterValues[0]);
                fromName = CityUtil.getSelectedCity(getActivity(), "").getName();
                fromDestId = CityUtil.getSelectedCity(getActivity(), "").getFromDestId();
                cmPageName = "";
                break;
            case 3:
                holidaySearchType = ApiEndpoint.HOLIDAY_SEARCH_AROUND;
                filterValues = aroundFilters;
                EventTracker.onEvent(getActivity(), filterValues[0]);
                fromName = CityUtil.getSelectedCity(getActivity(), "").getName();
                fromDestId = CityUtil.getSelectedCity(getActivity(), "").getFromDestId();
                cmPageName = "";
                break;
            case 4:
                holidaySearchType = ApiEndpoint.HOLIDAY_SEARCH_OUTBOUND;
                filterValues = inboundFilters;
                EventTracker.onEvent(getActivity(), filterValues[0]);
                break;
        }

        // Any other category, including 0 after early argument failure, leaves holidaySearchType
        // null. It then gets the outbound endpoint and defaultFilters.
        if (holidaySearchType == null) {
            holidaySearchType = ApiEndpoint.HOLIDAY_SEARCH_OUTBOUND;
            filterValues = defaultFilters;
            EventTracker.onEvent(getActivity(), filterValues[0]);
        }
    }

    boolean isSearchDone;
    /**
     * Each array has seven entries. Index 0 is the event id sent in initSearchType, and indices 3
     * to 5 are the sort tab titles.
     */
    private String[] outboundFilters = new String[]{"", "", "", "", "", "", ""};
    private String[] inboundFilters = new String[]{"", "", "", "", "", "", ""};
    private String[] aroundFilters = new String[]{"", "", "", "", "", "", ""};
    private String[] defaultFilters = new String[]{"IDS", "IDS", "IDS", "IDS", "IDS", "IDS", "IDS"};

    private String cmPageName;// 统计代码对应页面

    /**
     * Records a page view only for categories 1 to 3. isSearch selects the SEARCH view with
     * tempPage as its page. Otherwise, isResult selects the SEARCHRESULT view with the current
     * pageNum.
     */
    final void reportPage(boolean isSearch, boolean isResult, int tempPage) {
        LogUtil.debug("NewListFragment returnCMPage from:" + searchCategory + ",,isResutl:" + isSearch + "" + isResult);
        // The path always uses pageNum, even when tempPage differs. For example, keyword "abc" on
        // page 2 gives "abc_2".
        String pagePath = keyword + "_" + pageNum;
        switch (searchCategory) {
            case 1:
                if (isSearch)
                    PageTracker.trackPage(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCH_INBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(tempPage), pagePath);
                else {
                    if (isResult)
                        PageTracker.trackPage(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(pageNum), pagePath);
                }
                break;
            case 2:
                if (isSearch)
                    PageTracker.trackPage(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCH_OUTBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(tempPage), pagePath);
                else {
                    if (isResult)
                        PageTracker.trackPage(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(pageNum), pagePath);
                }
                break;
            case 3:
                if (isSearch)
                    PageTracker.trackPage(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCH_AROUNDLINE, null, null, "PagePath", keyword, String.valueOf(tempPage), pagePath);
                else {
                    if (isResult)
                        PageTracker.trackPage(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE, null, null, "PagePath", keyword, String.valueOf(pageNum), pagePath);
                }
                break;
            default:
                break;
        }
    }
}
