/*
 * Shows one product line's structured itinerary: traffic and boarding sections built from data
 * passed in through the chained setters, a summary-line block, a day-by-day list, and a day
 * navigation popup. onViewCreated wires the views, and prepareLoading resets the cache and summary
 * view. scheduleLoad then posts a delayed message whose handler calls loadData. loadData either
 * reuses cached data for the product and line ids or requests the line detail from the server;
 * both paths call resetContainers before renderData fills the summary, day list, reminder text and
 * navigation items. hasNoLine is shared by these steps and decides whether the "暂无行程" message
 * replaces the content, and popup day taps become a pixel offset reported through
 * OnNavigationClickListener.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientSumLineVo;
import com.alsaria.route.bean.ClientTrafficGroupVo;
import com.alsaria.route.bean.GroupDateVoInFive;
import com.alsaria.route.bean.HolidayTravelStructuredModel;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.bean.ProdRouteDetailGroupList;
import com.alsaria.route.bean.ProdRouteDetailScenicList;
import com.alsaria.route.detail.adapter.HolidayDetailStructuredAdapter;
import com.alsaria.route.detail.view.NavigationAdapter;
import com.alsaria.route.detail.view.RouteGroupView;
import com.alsaria.route.detail.view.TrafficBoardView;
import com.alsaria.route.detail.view.TrafficView;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结构化数据行程
 *
 */
public class HolidayDetailStructuredFragment extends LvmmBaseFragment implements View.OnClickListener {

    /**
     * Prefix of the cache key: loadData appends "-", then productId and lineId with no separator,
     * so product "12" and line "34" give "HOLIDAYSTRUCTURED-1234".
     */
    private static final String HOLIDAYSTRUCTURED = "HOLIDAYSTRUCTURED";
    private LoadingLayout1 loadingLayout;
    private TextView reminderText;
    private RecyclerView recyclerView;
    private LinearLayout trafficLayout;
    private LinearLayout routeLayout;
    protected HolidayDetailStructuredAdapter structuredAdapter;
    private LinearLayout boardLayout;
    private TrafficView trafficViewBuilder;
    private TrafficBoardView busStopViewBuilder;
    private String productId;
    private String lineId;
    private String startDate;
    private List<ClientTrafficGroupVo> trafficGroups;
    private ClientRouteProductVo.ClientProdTrafficVo trafficVo;
    /**
     * Defers loadData; the handler reaches the fragment through a weak reference, so a pending
     * message does not keep the fragment reachable on its own.
     */
    private final RefreshHandler handler = new RefreshHandler(this);
    private Context context;
    private TextView checkMoreView;
    private String lineDetailUrl;
    private List<GroupDateVoInFive> groupDates;
    private String reqPageId;
    private LinearLayout routeDetailLayout;
    private RouteGroupView routeDetailView;
    /**
     * Set to true by resetContainers, and set back to false once a traffic section, a boarding
     * section or non-null structured data is shown; while it stays true, renderData and onFailure
     * show "暂无行程".
     */
    private boolean hasNoLine;
    /**
     * One item per itinerary day, built in renderData; it stays null until data is rendered, so
     * onClick opens no popup before then.
     */
    private ArrayList<NavigationAdapter.DayItem2> navigationItems;
    private OnNavigationClickListener navigationListener;
    /**
     * Key of the load in progress, set in loadData and reused by renderData to store the parsed
     * result.
     */
    private String cacheKey;
    /**
     * Parsed itinerary data keyed by cacheKey; it is emptied by prepareLoading and onDestroy, so a
     * hit only happens when scheduleLoad runs again with the same ids on the same view.
     */
    private Map<String, HolidayTravelStructuredModel.StructuredData> dataCache;

    public void setNavigationListener(OnNavigationClickListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is the LoadingLayout1 itself, which lets the fragment switch between its
        // loading or empty message and the content.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_detail_structured_fragment, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        structuredAdapter = new HolidayDetailStructuredAdapter(context);
        recyclerView.setAdapter(structuredAdapter);
        trafficViewBuilder = new TrafficView();
        busStopViewBuilder = new TrafficBoardView();
        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
        routeLayout = (LinearLayout) view.findViewById(R.id.route_layout);
        boardLayout = (LinearLayout) view.findViewById(R.id.board_layout);
        routeDetailLayout = (LinearLayout) view.findViewById(R.id.route_detail_item);
        reminderText = (TextView) view.findViewById(R.id.remind_documents);
        checkMoreView = (TextView) view.findViewById(R.id.check_more);
        // Does nothing until renderData has stored a lineDetailUrl from a response with at least
        // one day.
        checkMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openLineDetailPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The reset has to come first, because the delayed load reads dataCache and renderData
        // writes into the routeDetailView that is created here.
        prepareLoading();
        scheduleLoad();
    }

    /**
     * Shows the loading message, empties or creates the cache, and swaps in a fresh
     * RouteGroupView, so no summary from an earlier load stays on screen.
     */
    private void prepareLoading() {
        loadingLayout.showMessage("正在加载行程");
        if (null == dataCache) {
            dataCache = new HashMap<>();
        } else {
            dataCache.clear();
        }
        routeDetailLayout.removeAllViews();
        routeDetailView = new RouteGroupView();
        View view = routeDetailView.createView(getActivity());
        routeDetailLayout.addView(view);
    }

    /**
     * The chained setters only store values; loadData and resetContainers read them when the
     * scheduled load runs, so they must be called before that message is handled.
     */
    public HolidayDetailStructuredFragment setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public HolidayDetailStructuredFragment setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    public HolidayDetailStructuredFragment setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public HolidayDetailStructuredFragment setTrafficGroups(List<ClientTrafficGroupVo> trafficGroups) {
        this.trafficGroups = trafficGroups;
        return this;
    }

    public HolidayDetailStructuredFragment setTrafficVo(ClientRouteProductVo.ClientProdTrafficVo trafficVo) {
        this.trafficVo = trafficVo;
        return this;
    }

    public HolidayDetailStructuredFragment setReqPageId(String reqPageId) {
        this.reqPageId = reqPageId;
        return this;
    }

    public HolidayDetailStructuredFragment setGroupDates(List<GroupDateVoInFive> groupDates) {
        this.groupDates = groupDates;
        return this;
    }


    /**
     * Any message it gets triggers loadData, as long as the fragment has not been collected.
     */
    private static class RefreshHandler extends Handler {

        private final WeakReference<HolidayDetailStructuredFragment> activityRef;

        public RefreshHandler(HolidayDetailStructuredFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().loadData();
            }
        }

    }

    /**
     * A summary line shows the block filled with the dates given to setGroupDates; a response
     * without one hides the block.
     */
    private void updateSumLine(ClientSumLineVo sumLineVo) {
        if(sumLineVo != null) {
            routeDetailLayout.setVisibility(View.VISIBLE);
            routeDetailView.setData(groupDates, sumLineVo);
        } else {
            routeDetailLayout.setVisibility(View.GONE);
        }
    }

    public void scheduleLoad() {
        // Waits 100 ms; handleMessage does not read the what value 0.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    private void loadData() {
        cacheKey = HOLIDAYSTRUCTURED;
        cacheKey = cacheKey.concat("-");
        if (!TextUtils.isEmpty(productId)) {
            cacheKey = cacheKey.concat(productId);
        }
        if (!TextUtils.isEmpty(lineId)) {
            cacheKey = cacheKey.concat(lineId);
        }
        // On a cache hit the sections are rebuilt and the cached data rendered again without a
        // request.
        HolidayTravelStructuredModel.StructuredData cache = dataCache.get(cacheKey);
        if (null != cache) {
            resetContainers();
            renderData(cache);
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("lineId", lineId);
        params.addParam("req_page_id", reqPageId);
        ApiProvider.request(getActivity(), RouteUrls.HOLIDAY_GET_ONE_LINE_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // The traffic and boarding sections are rebuilt before rendering, so their state
                // does not depend on whether the response parses.
                resetContainers();
                HolidayTravelStructuredModel model = JsonUtils.fromJson(result, HolidayTravelStructuredModel.class);
                HolidayTravelStructuredModel.StructuredData structuredData = model.getStructuredData();
                renderData(structuredData);
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                resetContainers();
                // If resetContainers added no traffic or boarding section, the empty message
                // replaces the loading one; otherwise those sections stay visible.
                if (hasNoLine) {
                    loadingLayout.showMessage("暂无行程");
                }
            }
        });
    }

    /**
     * Clears and hides the traffic and boarding layouts and hides the route section, then adds the
     * traffic view for a non-empty trafficGroups list and the boarding view when either bus stop
     * list is non-empty. Each section that is added hides the loading state and clears hasNoLine.
     */
    private void resetContainers() {
        trafficLayout.setVisibility(View.GONE);
        trafficLayout.removeAllViews();
        boardLayout.setVisibility(View.GONE);
        boardLayout.removeAllViews();
        routeLayout.setVisibility(View.GONE);
        hasNoLine = true;
        if (trafficGroups != null && trafficGroups.size() > 0) {
            View trafficView = trafficViewBuilder.createView(getActivity(), trafficGroups, startDate);
            trafficLayout.addView(trafficView);
            trafficLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideLoading();
            hasNoLine = false;
        }
        // Either list is enough: with no front stops and two back stops, the boarding view is
        // still shown.
        if (trafficVo != null && (trafficVo.getFrontBusStops() != null && trafficVo.getFrontBusStops().size() > 0
                || trafficVo.getBackBusStops() != null && trafficVo.getBackBusStops().size() > 0)) {
            View boardView = busStopViewBuilder.createView(getActivity(), trafficVo);
            boardLayout.addView(boardView);
            boardLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideLoading();
            hasNoLine = false;
        }

    }

    /**
     * Stores non-null data in the cache, updates the summary block, fills the day list when there
     * is at least one day, and builds the navigation items. Null data only reaches the final
     * check, which shows the empty message if no traffic section was shown.
     */
    private void renderData(HolidayTravelStructuredModel.StructuredData data) {
        if(data != null) {
            dataCache.put(cacheKey, data);

            updateSumLine(data.getClientSumLineVo());

            List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList = data.getProdLineRouteDetailVoList();
            // With an empty or missing day list, the route section stays hidden as resetContainers
            // left it, and lineDetailUrl keeps its earlier value.
            if (prodLineRouteDetailVoList != null && prodLineRouteDetailVoList.size() > 0) {
                lineDetailUrl = data.lineDetailUrl;
                structuredAdapter.setItems(prodLineRouteDetailVoList);

                if (!StringUtils.isEmpty(data.lineDetailtext)) {
                    reminderText.setText(data.lineDetailtext);
                    reminderText.setVisibility(View.VISIBLE);
                } else {
                    reminderText.setVisibility(View.GONE);
                }
                routeLayout.setVisibility(View.VISIBLE);
            }

            // Any non-null data counts as content here, even with no days, so the empty message
            // below appears only for null data.
            hasNoLine = false;
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideLoading();

            navigationItems = new ArrayList<>();
            // length stays 0 when there is no day list, so navigationItems ends up empty instead
            // of null.
            int length = prodLineRouteDetailVoList != null ? prodLineRouteDetailVoList.size() : 0;
            for (int i = 0; i < length; i++) {
                ProdLineRouteDetailVoList prodLineRouteDetailVo = prodLineRouteDetailVoList.get(i);
                // The day index is the list position, which the popup later uses to add up child
                // heights.
                NavigationAdapter.DayItem2 dayItem2 = new NavigationAdapter.DayItem2(i, prodLineRouteDetailVo.title);
                List<ProdRouteDetailGroupList> prodRouteDetailGroupList = prodLineRouteDetailVo.getProdRouteDetailGroupList();
                ArrayList<String> sceneNames = new ArrayList<>();
                for (ProdRouteDetailGroupList groupList : prodRouteDetailGroupList) {
                    // Only SCENIC groups give names; a logicRelateionName "a" with scenicName "B"
                    // becomes "(a)B", while an empty one leaves just "B".
                    if (!"SCENIC".equals(groupList.moduleType)) continue;
                    List<ProdRouteDetailScenicList> prodRouteDetailScenicList = groupList.getProdRouteDetailScenicList();
                    for (ProdRouteDetailScenicList r : prodRouteDetailScenicList) {
                        String name = TextUtils.isEmpty(r.logicRelateionName)
                                ? r.scenicName
                                : "(" + r.logicRelateionName + ")" + r.scenicName;
                        sceneNames.add(name);
                    }
                }
                // Only the last day hides its connector line; with three days, that is index 2.
                dayItem2.setHideLine(i == length - 1);
                dayItem2.setSceneNames(sceneNames);
                navigationItems.add(dayItem2);
            }
        }
        if(hasNoLine) {
            loadingLayout.showMessage("暂无行程");
        }
    }

    /**
     * Returns quietly when no detail URL has been rendered; otherwise it tracks the event and
     * opens the hybrid web view without an action bar but with a close view.
     */
    public void openLineDetailPage() {
        if(StringUtils.isEmpty(lineDetailUrl)) {
            return;
        }
        EventTracker.trackEvent(getActivity(), EventIdsVo.GNY049);
        Intent intent = new Intent();
        intent.putExtra("url",lineDetailUrl);
        intent.putExtra("isShowActionBar",false);
        intent.putExtra("isShowCloseView",true);
        SchemaRouter.openSchemaWithIntent(getActivity(),"hybrid/WebViewActivity",intent);
        // Overrides the transition so the page slides in from the bottom while the current one
        // fades.
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks before the first successful render are tracked but open nothing.
        if (navigationItems != null) {
            showNavigationPopup(navigationItems);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a right-anchored popup 80% of the display width and full height, listing
     * navigationItems. Tapping a day dismisses it and reports an offset to navigationListener.
     */
    private void showNavigationPopup(ArrayList<NavigationAdapter.DayItem2> navigationItems) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = (int) (point.x);
        final PopupWindow pw = new PopupWindow(getActivity());
        // For example, a 1080-pixel-wide display gives an 864-pixel popup.
        pw.setWidth((int) (width * 0.8));
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_background)));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popwindow, loadingLayout, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.navigationRecyclerView);
        NavigationAdapter navigationAdapter = new NavigationAdapter(navigationItems, recyclerView);
        navigationAdapter.setListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NavigationAdapter.DayItem2 dayItem) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                int n = dayItem.getDayIndex();
                View routeLayout = HolidayDetailStructuredFragment.this.routeLayout;
                // The offset starts at the route section's top plus the list's top inside it, then
                // adds the measured heights of the first n children; day 2 adds the heights of
                // children 0 and 1.
                int y = routeLayout.getTop() + HolidayDetailStructuredFragment.this.recyclerView.getTop();
                for (int i = 0; i < n; i++) {
                    View child = HolidayDetailStructuredFragment.this.recyclerView.getChildAt(i);
                    y += child.getMeasuredHeight();
                }
                if (navigationListener != null) {
                    navigationListener.onClick(y);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(navigationAdapter);
        pw.setContentView(view);
        pw.setOutsideTouchable(false);
        // A focusable popup takes key input, so the back key goes to it first.
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.navigationPopWindowStyle);
        pw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataCache is only created in prepareLoading, hence the null check.
        if (dataCache != null) {
            dataCache.clear();
        }
    }

    /**
     * Gets the vertical pixel offset of the chosen day, which the host can use to scroll.
     */
    public interface OnNavigationClickListener {
        void onClick(int offset);
    }
}
