/*
 * Shows a paged list of comments for one product or destination, under a header of dimension
 * scores and related-comment counts, with pull gestures to refresh or load more. Fragment
 * arguments are read once in onCreate. Views are wired in onActivityCreated, which then starts the
 * first requests through RecommentRequestUtil. Results come back to this same instance through
 * onRequestSuccess and onRequestFailed. List results are merged into whichever RecommentStateModel
 * currentState points at, so each filter or related category keeps its own cached rows, page
 * number and last-page flag, and switching back to a filled state refills the adapter without a
 * request.
 */
package com.tellevio.android.recomment.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.recomment.RecommentAdapter;
import com.tellevio.android.recomment.model.RecommentStateModel;
import com.tellevio.android.recomment.model.RelatedCommentCountModel;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.tellevio.android.recomment.view.CommentLatitudeView;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.ClientLatitudeStatisticVO;
import com.alsaria.base.bean.CmViews;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

public class CommonRecommentFragment extends BaseFragment implements RequestCallback,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    RadioGroup filterGroup;
    CommentLatitudeView latitudeView;
    private PullToRefreshListView listView;
    private RecommentAdapter adapter;
    private RecommentRequestUtil requestUtil;

    /**
     * One state per list mode; currentState aliases one of them, and every page counter and
     * cached-list update goes through that alias. The package-private fields here are reachable
     * from other classes in this package.
     */
    RecommentStateModel scenicState;
    RecommentStateModel productState;
    private RecommentStateModel routeState;
    private RecommentStateModel ticketState;
    private RecommentStateModel hotelState;
    private RecommentStateModel shipState;
    RecommentStateModel defaultState;
    RecommentStateModel currentState;

    /**
     * Filled in onCreate from the default display and handed to RecommentAdapter.
     */
    private DisplayMetrics displayMetrics;
    private View footerView;
    private LoadingLayout1 rootLayout;
    private LoadingLayout1 footerLoadingLayout;
    /**
     * Comes either from the fragment arguments or from the COMMENT_GET_LATITUDE_SCORES response; a
     * non-null value at start skips that request.
     */
    private ClientLatitudeStatisticVO latitudeStatistic;
    RelatedCommentCountModel relatedCommentCount;
    /**
     * PRODUCT for the ship comment types, PLACE for everything else; set once in initParams3.
     */
    private String placeIdType;
    private String productId;
    private String destId;
    private String categoryId;
    private String subCategoryId;
    private String bu;
    private String buName;
    String relatedCategory;
    /**
     * Overwritten in initParams3 by the argument value, which is null when the key is absent, so
     * later checks use null-safe equals or StringUtils.isEmpty.
     */
    String commentType = "";
    /**
     * null selects the default list request, "related" selects the related-comment request in both
     * pull handlers.
     */
    String listType;
    
    /* 点评标签的点击事件 */
    private View.OnClickListener latitudeClickListener = new LatitudeClickListener(this);

    /**
     * For "related", currentState is switched by relatedCategory; an unmatched category leaves it
     * as the caller set it. An empty cached list triggers a request for the state's current page.
     * Otherwise the cached rows are shown at once and no request is sent. When
     * isPullToRefreshRefresh is true, the loading dialog is shown and null is passed instead of
     * rootLayout as the request's loading view.
     */
    final void loadCommentList(final String listType, final boolean isRelatedList, boolean isPullToRefreshRefresh) {
        if ("related".equals(listType)) {
            if ("ROUTE".equals(relatedCategory)) {
                currentState = routeState;
            } else if ("TICKET".equals(relatedCategory)) {
                currentState = ticketState;
            } else if ("HOTEL".equals(relatedCategory)) {
                currentState = hotelState;
            } else if ("SHIP".equals(relatedCategory)) {
                currentState = shipState;
            }
        }

        if (currentState.getRecommentList().size() == 0) {
            adapter.getData().clear();
            if (isPullToRefreshRefresh) {
                showLoadingDialog();
            }
            if (!isRelatedList) {
                requestUtil.loadCommentList(productId, destId, commentType, placeIdType,
                        currentState.getPage(), listType, isPullToRefreshRefresh ? null : rootLayout);
            } else {
                // The related request takes the page as a String, hence the concatenation with "".
                requestUtil.loadRelatedCommentList(isPullToRefreshRefresh ? null : rootLayout, productId, categoryId, subCategoryId,
                        currentState.getPage() + "", bu, relatedCategory, commentType);
            }
        } else {
            adapter.getData().clear();
            adapter.getData().addAll(currentState.getRecommentList());
            adapter.setExpanded(isRelatedList);
            listView.setNoMoreData(currentState.isLastPage());
        }
    }

    /* 重置列表底部状态 */
    final void resetFooterState() {
        // Undoes the empty-first-page state from handleListResult by hiding the footer message and
        // re-enabling loading more from the list end.
        footerLoadingLayout.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        // Measured before onActivityCreated builds the adapter, which needs these metrics.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initParams3();
    }

    /**
     * 基本参数
     */
    private void initParams3() {
        Bundle bundle = getArguments();
        productId = bundle.getString("productId");
        categoryId = bundle.getString("categoryId");
        subCategoryId = bundle.getString("subCategoryId");
        bu = bundle.getString("bu");
        buName = bundle.getString("buName");
        destId = bundle.getString("dest_id");
        commentType = bundle.getString("commentType");
        latitudeStatistic = (ClientLatitudeStatisticVO) bundle.getSerializable("commentLatitude");
        relatedCommentCount = (RelatedCommentCountModel) bundle.getSerializable("relatedCommentCount");
        // Example: commentType "COMBSHIP" gives "PRODUCT"; "HOTEL" or null gives "PLACE".
        placeIdType = "SPECIALCOM_SHIP".equals(commentType) || "COMBSHIP".equals(commentType) || "SHIP".equals(commentType) ? "PRODUCT" : "PLACE";
        AppLogger.log("...点评列表...initParams()...productId:" + productId + ",,categoryId:" + categoryId + ",subCategoryId:" + subCategoryId);
        AppLogger.log("...点评列表...initParams()...bu:" + bu + ",,buName:" + buName + ",destId:" + destId);
        AppLogger.log("...点评列表...initParams()...cmtType:" + commentType + ",,placeIdType:" + placeIdType);

        if ("SPECIALROUTE".equals(commentType)) {
        	EventTracker.trackPageView(getActivity(), CmViews.SPECIALDETAIL_RECOMMENT);
        }
        // currentState gets a placeholder model here; loadInitialData later points it at
        // defaultState before the first load.
        currentState = new RecommentStateModel();
        defaultState = new RecommentStateModel();
        scenicState = new RecommentStateModel();
        productState = new RecommentStateModel();
        // 相关点评按分类保存的状态
        routeState = new RecommentStateModel();
        ticketState = new RecommentStateModel();
        hotelState = new RecommentStateModel();
        shipState = new RecommentStateModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LoadingLayout1) inflater.inflate(R.layout.common_recomment_layout, container, false);
        listView = (PullToRefreshListView) rootLayout.findViewById(R.id.lv_recomment_list);
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnRefreshListener(this);
        latitudeView = new CommentLatitudeView(getActivity());
        final ListView actualListView = listView.getRefreshableView();

        // The footer and header are added before setAdapter below, which older ListView versions
        // require.
        actualListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        actualListView.setDividerHeight(1);
        // The header layout differs when the comment type is HOTEL.
        actualListView.addHeaderView(latitudeView.createView("HOTEL".equals(commentType)));

        footerView = View.inflate(getActivity(), R.layout.base_loadinglayout, null);
        footerLoadingLayout = (LoadingLayout1) footerView.findViewById(R.id.loadingLayout);
        actualListView.addFooterView(footerView);
        // Suppresses the divider line above the footer.
        actualListView.setFooterDividersEnabled(false);

        filterGroup = latitudeView.getRelatedGroup();
        filterGroup.setOnCheckedChangeListener(new FilterCheckedListener(this));

        latitudeView.setFilterListener(latitudeClickListener);

        adapter = new RecommentAdapter(getActivity(), displayMetrics, false);
        actualListView.setAdapter(adapter);
        loadInitialData();
    }

    private void loadInitialData() {
        // Must be created before loadCommentList below, which sends its requests through this
        // helper.
        requestUtil = new RecommentRequestUtil(getActivity(), this);
        // 没有传入维度评分时才请求
        if (latitudeStatistic == null) {
            // Scores are requested only when none were passed in; the response calls
            // updateLatitudeView.
            requestUtil.loadLatitudeScores(productId, destId, commentType);
        } else {
            updateLatitudeView();
        }

        // 默认加载全部点评
        currentState = defaultState;
        // Clearing listType makes the pull handlers send the default list request, and
        // loadCommentList(null, ...) keeps defaultState as the current state.
        listType = null;
        loadCommentList(null, false, false);

        // Related counts are requested only when they were not passed in; the response feeds
        // latitudeView.showRelatedCounts.
        if (null == relatedCommentCount) {
            requestUtil.loadRelatedCommentCount(productId, categoryId, subCategoryId, bu, commentType);
        }
        // listType was just set to null, so this event is tracked on every initial load.
        if (TextUtils.isEmpty(listType)) {
            EventTracker.trackEvent(getActivity(), buName, "", 1);
        }
    }
    /**
     * 更新维度评分视图
     */
    private void updateLatitudeView() {
        // The score area is shown only when the statistic list exists and has at least one entry;
        // otherwise it is hidden.
        if (latitudeStatistic != null && null != latitudeStatistic.clientLatitudeStatistics
                && latitudeStatistic.clientLatitudeStatistics.size() != 0 ) {
        	latitudeView.updateForTab(View.VISIBLE,latitudeStatistic);
        	 latitudeView.showLatitudeStatistics(latitudeStatistic);
        } else {
        	 latitudeView.updateForTab(View.GONE,latitudeStatistic);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes handleListResult replace the cached rows and clear the
        // adapter instead of appending.
        currentState.setPage(1);
        currentState.setIsLastPage(false);
        if (!"related".equals(listType)) {
            requestUtil.loadCommentList(productId, destId, commentType, placeIdType,
                    currentState.getPage(), listType, null);
        } else {
            requestUtil.loadRelatedCommentList(null, productId, categoryId, subCategoryId,
                    currentState.getPage() + "", bu, relatedCategory, commentType);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page already names the next page to fetch, because handleListResult advances it
        // after each successful response.
        if (!currentState.isLastPage()) {
            if (!"related".equals(listType)) {
                requestUtil.loadCommentList(productId, destId, commentType, placeIdType,
                        currentState.getPage(), listType, null);
            } else {
                requestUtil.loadRelatedCommentList(null, productId, categoryId, subCategoryId,
                        currentState.getPage() + "", bu, relatedCategory, commentType);
            }
        } else {
            // Nothing more to load, so the pull animation is stopped straight away.
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onRequestSuccess(CmsConstants.ApiEndpointType endpointType, Object dataObj) {
        // The dialog is dismissed for every endpoint, including the score and count requests.
        dismissLoadingDialog();
        switch (endpointType) {
            case COMMENT_LIST:
                handleListResult(dataObj, false);
                break;
            case COMMENT_GET_LATITUDE_SCORES:
                latitudeStatistic = (ClientLatitudeStatisticVO) dataObj;
                updateLatitudeView();
                break;
            case RELATED_COMMENT_LIST:
                handleListResult(dataObj, true);
                break;
            case RELATED_COMMENT_COUNT: {
                relatedCommentCount = (RelatedCommentCountModel) dataObj;
                // Example: "SPECIALCOM_SHIP" contains "SHIP", giving true; null or "" gives false.
                boolean relatedGroupVisible = !StringUtils.isEmpty(commentType)
                        && commentType.contains("SHIP") ? true : false;
                latitudeView.showRelatedCounts(relatedCommentCount, relatedGroupVisible);
                break;
            }
            default:
                break;
        }
    }

    private void handleListResult(Object dataObj, boolean isRelatedList) {
        // The filter group is shown for related lists in every category except SHIP.
        if (isRelatedList && !"SHIP".equals(relatedCategory)) {
            filterGroup.setVisibility(View.VISIBLE);
        }
        RopResponseContent contentModel = (RopResponseContent) dataObj;
        if (contentModel != null) {
            if (contentModel.getList() != null) {
                // Page 1 replaces the cached list and later pages append to it. Example: page 1
                // returns 10 rows with hasNext true, so the adapter shows 10, the state is not
                // last, and page becomes 2. Page 2 returns 5 rows with hasNext false, so the cache
                // and adapter reach 15, the last-page flag is set, and page becomes 3.
                if (currentState.getPage() == 1) {
                    currentState.setRecommentList(contentModel.getList());
                } else {
                    currentState.getRecommentList().addAll(contentModel.getList());
                }
            }
            if (currentState.getPage() == 1) {
                adapter.getData().clear();
                if (contentModel.getList() != null && contentModel.getList().size() > 0) {
                    footerLoadingLayout.setVisibility(View.GONE);
                } else {
                    // An empty first page shows the no-comments footer and disables pulling. It
                    // returns before the page is advanced, so the page stays at 1 and the
                    // last-page flag is left unchanged.
                    adapter.setExpanded(isRelatedList);
                    listView.onRefreshComplete();
                    listView.setNoMoreData(true);
                    footerLoadingLayout.setVisibility(View.VISIBLE);
                    footerLoadingLayout.showEmptyMessage(getString(R.string.no_comments));
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
            }
            if (contentModel.getList() != null && contentModel.getList().size() > 0) {
                adapter.getData().addAll(contentModel.getList());
            }
            adapter.setExpanded(isRelatedList);
            // Stored inverted, so a missing next page marks the state as the last page, which
            // onPullUpToRefresh then checks.
            currentState.setIsLastPage(!contentModel.isHasNext());
            currentState.setPage(currentState.getPage() + 1);
            listView.onRefreshComplete();
            listView.setNoMoreData(currentState.isLastPage());
            if (isRelatedList) {
                showRelatedTip(relatedCategory);
            }
        } else {
            // A null response only shows a toast; the adapter, cache and page stay unchanged, and
            // the refresh animation is not stopped on this path.
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, getString(R.string.error_str_network_slow), 1);
        }
    }

    @Override
    public void onRequestFailed(final CmsConstants.ApiEndpointType endpointType) {
        dismissLoadingDialog();
        switch (endpointType) {
            // Only the list requests run under a pull gesture, so only they need the refresh
            // animation stopped.
            case COMMENT_LIST:
            case RELATED_COMMENT_LIST:
                listView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 相关点评分类的统计
     *
     * @param relatedCategory
     */
    private void showRelatedTip(final String relatedCategory) {
        // An empty category sends no event.
        if (StringUtils.isEmpty(relatedCategory)) {
            return;
        }
        String targetName;
        int actionCMCode;
        if ("ROUTE".equals(relatedCategory)) {
            targetName = "相关线路";
            actionCMCode = 3;
        } else if ("TICKET".equals(relatedCategory)) {
            targetName = "相关景点";
            actionCMCode = 3;
        } else if ("HOTEL".equals(relatedCategory)) {
            targetName = "相关酒店";
            actionCMCode = 3;
        } else {
            targetName = "相关其他";
            actionCMCode = 3;
        }
		// The action code is 3 for every category, so only the label differs.
		EventTracker.trackEvent(getActivity(), buName, targetName, actionCMCode);
    }
}
