/*
 * Provides shared paging, refresh and filter handling for search result lists hosted by
 * HolidayAbroadListActivity. Subclasses supply the request parameters and parse the responses.
 * loadData adds the suggestion destination fields, sends the request either through the loading
 * layout or directly, and hands a successful body to onDataLoaded. Pull-to-refresh, popup
 * dismissal and promote-tag taps all go through refresh, which resets paging state before loading.
 * The list's load-more hook calls loadData without resetting anything, and appendFilterParams
 * turns filterMap into summary parameters.
 */
package com.alsaria.search.fragment.holiday;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.view.PromoteTagView;
import com.alsaria.search.view.SearchListDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索列表基类
 */
public abstract class BaseSearchListFragment extends LvmmBaseFragment implements PopupWindow.OnDismissListener, SpringView.OnRefreshListener {
    //页码默认为1
    public int pageNo = 1;
    public View rootView;
    /**
     * Starts as "0" and is set to "1" by every refresh.
     */
    public String sortType = "0";
    public String sortOrder = "";
    public String sortField = "";
    public LoadingLayout1 loadingLayout;
    public Context hostContext;
    public SpringView springView;
    public LoadMoreRecyclerView recyclerView;
    public String tabNames;
    public String    keyword;
    public String    from;
    public boolean isHomeSearch;
    public boolean isHiddenTop;
    public boolean hasMore;
    public String destId;
    public boolean hasSameNameDistrict;
    public String suggestDestId;
    /**
     * Reset to 0 by refresh.
     */
    protected int pageOffset;
    /**
     * Takes refresh's isToast argument: true for pull-to-refresh, false for popup dismissal and
     * promote-tag reloads.
     */
    public boolean isRefresh = true;
    public SearchListDecoration listDecoration;
    /**
     * 是否显示“返回顶部”按钮
     */
    public boolean showBackToTop;
    /**
     * Endpoint used by loadData; it has to be assigned before the first load.
     */
    public ApiEndpoint request;
    /**
     * 促销标签
     */
    public PromoteTagBean promoteTag;
    public List<RopGroupbuyQueryConditionsProd> promoteConditions;

    public PromoteTagView promoteTagView;
    public boolean promoteTagSelected;
    /**
     * 筛选条件
     */
    public ArrayList<RopGroupbuyQueryConditions> filterConditions = new ArrayList<>();
    /**
     * Selected filters, keyed by first-level category with the second-level value; a value holding
     * a comma counts as multiple choice in appendFilterParams.
     */
    protected Map<String, String> filterMap = new HashMap<>();
    protected List<String> filterCategories = new ArrayList<>(); //筛选分类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate so the success callback can report exposure with this context.
        hostContext = getActivity();
        // A missing argument bundle or an empty keyword finishes the host activity.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView has to be assigned before this point, since initViews looks up every child view
        // through it.
        initViews(rootView);
        return rootView;
    }

    private void parseArguments() {
      Bundle arguments = getArguments();
        if (arguments == null) {
            // Without arguments the host is finished and no fields are read.
            getActivity().finish();
            return;
        }

        keyword = arguments.getString("keyword");
        destId = arguments.getString("dest_id");
        hasSameNameDistrict = arguments.getBoolean("hasSameNameDistrict");
        suggestDestId = arguments.getString("suggestDestId");
        // An empty keyword also finishes the host, after destId and the suggestion fields have
        // already been read.
        if (StringUtils.isEmpty(keyword)) {
            getActivity().finish();
            return;
        }

        tabNames = arguments.getString("TABNAMES");
        from = arguments.getString("from");
        isHomeSearch = arguments.getBoolean("homeSearch");
        isHiddenTop = arguments.getBoolean("hiddenTop");

        AppLogger.logInfo("BaseSearchListFragment...initParams()...keyword:" + keyword + ",,mTabName:" + tabNames
                + ",,from:" + from + ",,isHomeSearch:" + isHomeSearch + ",,isHiddenTop:" + isHiddenTop );

    }

    private void initViews(View rootView) {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loadingLayout);
        springView = (SpringView) rootView.findViewById(R.id.springView);
        // Pull-to-refresh events come back to this fragment through onRefresh.
        springView.setHeader(new AliHeader(getContext(), 0, true));
        springView.setListener(this);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    //控制移动的速度
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi each pixel takes about 0.021 ms,
                        // faster than the library default of 25 divided by densityDpi, so
                        // scrollToTop moves quickly.
                        return 10f / displayMetrics.densityDpi;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        listDecoration = new SearchListDecoration(1);
        listDecoration.setDividerColor(0xffdddddd);
        listDecoration.setDividerSize(1);
        listDecoration.setDividerMargin(DisplayUtils.dpToPx(10));
        recyclerView.addItemDecoration(listDecoration);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes null params, so createRequestParams(false) builds them, and no
                // loading overlay is shown.
                loadData(null, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int currentPos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The host must be a HolidayAbroadListActivity here; its topButton shows when the
                // first visible index is 5 or more, and an index of 4 hides it.
                if (currentPos >= 5) {
                    ((HolidayAbroadListActivity)getActivity()).topButton.setVisibility(View.VISIBLE);
                    showBackToTop = true;
                } else {
                    ((HolidayAbroadListActivity)getActivity()).topButton.setVisibility(View.GONE);
                    showBackToTop = false;
                }
            }
        });

        // The promote tag view is optional in the layout; when it is absent, promoteTagView stays
        // null and no click handler is set.
        if (rootView.findViewById(R.id.ptvPromoteTag) != null) {
            promoteTagView = (PromoteTagView) rootView.findViewById(R.id.ptvPromoteTag);
            promoteTagView.setOnClickListener(promoteTagClickListener);
        }

    }

    public abstract HttpRequestParams createRequestParams(boolean refresh);

    /**
     * 处理数据加载成功回调
     */
    public abstract void onDataLoaded(String response);

    /**
     * 刷新数据
     */
    public void refresh(boolean isToast, boolean progress) {
        // Returns paging to the first page and clears hasMore before loading; isToast only sets
        // isRefresh.
        pageNo = 1;
        sortType = "1";
        pageOffset = 0;
        hasMore = false;
        isRefresh = isToast;
        loadData(null, progress);
    }

  /**
   * 获取列表数据
   *
   * @param showLoading 是否显示loading进度
   */
    public void loadData(HttpRequestParams params, boolean showLoading) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // When isStop is set, the response is dropped before any view is touched.
                if (isStop) return;
                dialogDismiss();
                // Both the load-more footer and the pull header are finished on success and on
                // failure alike, so neither spinner keeps running.
                recyclerView.loadMoreComplete();
                springView.finishRefresh();
                onDataLoaded(response);
                SearchSensorTracker.reportSearchExposure(hostContext);
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                dialogDismiss();
                recyclerView.loadMoreComplete();
                springView.finishRefresh();
                ToastUtils.showNetworkError(getActivity());
                // On failure a page number above 1 is stepped back, so 3 becomes 2, while page 1
                // stays 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        };
        if (params == null) {
            // Within loadData, createRequestParams is only ever called with false, including when
            // the load comes from refresh.
            params = createRequestParams(false);
        }
        // The suggestion destination fields are appended to every request, whether params were
        // passed in or built here.
        params.addParam("suggestDestId", suggestDestId);
        params.addBooleanParam("hasSameNameDistrict", hasSameNameDistrict);
        if (showLoading) {
            // With showLoading the loading layout runs the request and shows its progress;
            // otherwise the request goes straight to ApiProvider.
            loadingLayout.fetchData(request, params, callback);
        } else {
            ApiProvider.request(getActivity(), request, params, callback);
        }
    }

    public Map<String, String> getExtraParams() {
        // Returns null unless a subclass overrides it, so callers have to handle null.
        return null;
    }

  public Map<String, String> appendFilterParams(Map<String, String> params) {
    // "filtered" is "true" when any selection exists. filter_type is multiple choice for two or
    // more categories, or for a single value containing a comma, and single choice otherwise. So
    // {a: "x,y"} gives multiple choice and {a: "x"} gives single choice.
    if (filterMap.size() > 0) {
      params.put("filtered", "true");
      if (filterMap.size() > 1) {
        params.put("filter_type", "多选");
      } else {
        if (filterMap.values() != null && filterMap.values().size() > 0 && filterMap.values().toArray()[0] != null) {
          String values = filterMap.values().toArray()[0].toString();
          if (!StringUtils.isBlank(values) && values.contains(",")) {
            params.put("filter_type", "多选");
          } else {
            params.put("filter_type", "单选");
          }
        }
      }
    } else {
      params.put("filtered", "false");
    }

    // Keys and values are each joined with "/" and added only when the result is not blank.
    String firstCategorisStr = joinFilterValues(filterMap.keySet());
    String secondCategorisStr = joinFilterValues(filterMap.values());
    if (!StringUtils.isBlank(firstCategorisStr)) {
      params.put("filter_first_category", firstCategorisStr);
    }
    if (!StringUtils.isBlank(secondCategorisStr)) {
      params.put("filter_second_category", secondCategorisStr);

    }
    return params;
  }

  @Override
  public void onDismiss() {
    // Closing a filter popup reloads from page 1 with the loading overlay and with isRefresh
    // false.
    refresh(false, true);
  }

  @Override
  public void onLoadMore() {

  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh first expands the host's app bar when the host is the abroad list activity,
    // then reloads without the overlay.
    if (getActivity() instanceof HolidayAbroadListActivity) {
      ((HolidayAbroadListActivity)getActivity()).appBarLayout.setExpanded(true);
    }
    refresh(true, false);
  }

    public void scrollToTop() {
        // Clears the flag before scrolling; the scroll listener sets it again from the first
        // visible position as the list moves.
        showBackToTop = false;
        recyclerView.smoothScrollToPosition(0);
  }

  public List<String> getFilterCategories() {
    return filterCategories;
  }

  View.OnClickListener promoteTagClickListener = new View.OnClickListener() {
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      //切换选中状态
      promoteTagSelected = !promoteTagSelected;
      promoteTagView.setChecked(promoteTagSelected);
      refresh(false, true);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
  };

  protected String joinFilterValues(Collection<String> objects) {
    // Null or empty input gives null; ["a", "b"] gives "a/b", and if every entry is skipped the
    // result is an empty string rather than null.
    if (objects == null || objects.size() < 1) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    int i = 0;
    for (String strValue : objects) {
      if (StringUtils.isBlank(strValue)) {
        continue;
      }
      // i counts only appended values; the separator goes before every value after the first.
      if (i++ > 0) {
        sb.append("/");
      }
      sb.append(strValue);
    }
    return sb.toString();
  }

    protected void showEmptyView() {
      // Replaces the list with a no-products message whose button opens a custom-tour page through
      // HybridNavigator as a url-type Info.
      loadingLayout.showMessageWithButton("没有想要的产品？戳下方试试定制游吧", R.drawable.bg_none_content, "定制游",
              new View.OnClickListener() {
                  @Override
                  @SensorsDataInstrumented
                  public void onClick(View v) {

                          CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                          info.setType("url");
                          info.setUrl("https://m.travel.example/company/mainPage/?hideAppHeader=1");
                          HybridNavigator.startActivityWithInfoSimple(getContext(), info, null);

                      SensorsDataAutoTrackHelper.trackViewOnClick(v);
                  }
              });
  }
}
