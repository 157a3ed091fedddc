/*
 * Shows the ticket channel page: a pull-to-refresh list fed by ChannelAdapter, a station name in
 * the activity toolbar, and a floating back-to-top button. initView builds the views, then
 * initData binds search suggestions, hands the loading layout to the model and either records a
 * first launch or asks the presenter to load the local city. onResume reloads tabs when the saved
 * station name differs from the toolbar text or the presenter's first-load flag is set. The
 * ChannelView2 callbacks fill the adapter and toolbar. The switch dialog writes the shared
 * preference keys that StationLocator.shouldPopCity later reads.
 */
package com.alsaria.ticket.ticketChannelMvp.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.runtime.ServiceRegistry;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.search.pbc.autocomplete.RouteAutoCompleteView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreFooter;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketChannelInfo;
import com.alsaria.ticket.ticketChannelMvp.contract.ChannelContract;
import com.alsaria.ticket.ticketChannelMvp.presenter.TicketChannelPresenter;
import com.alsaria.ticket.ticketChannelMvp.view.ChannelAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 门票频道页Fragment
 */
public class TicketChannelFragment extends BaseMvpFragment<TicketChannelPresenter> implements ChannelContract.ChannelView2 {

    private TextView searchView; // search bar
    private TextView rightBarButton; // toolbar上的展示站点名称
    /**
     * Passed to the model in initData; the model sends its channel, city and station requests
     * through it.
     */
    private LoadingLayout1 loadingLayout;
    private RecyclerView recyclerView;
    private View toTopView;


    /**
     * Pull-to-refresh wrapper; recyclerView is its refreshable inner view.
     */
    private PullToRefreshRecyclerView channelList;

    /**
     * Receives the channel info, the tab products and the station title shown in the list.
     */
    private ChannelAdapter adapter;

    @Override
    public TicketChannelPresenter createPresenter() {
        return buildPresenter();
    }

    public TicketChannelPresenter buildPresenter() {
        return new TicketChannelPresenter(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_channel_layout;
    }

    @Override
    public void initView(@NonNull View rootView) {
        // Looked up on the activity, not on rootView, so these toolbar views belong to the
        // activity's layout and the fragment must already be attached.
        searchView = (TextView) activity.findViewById(R.id.seacher_edit);
        rightBarButton = (TextView) activity.findViewById(R.id.bar_btn_right);
        // getRootView searches from the top of the view hierarchy, so the loading layout can sit
        // outside the fragment's own layout.
        loadingLayout = findView(rootView.getRootView(), R.id.loadingLayout);

        channelList = findView(rootView, R.id.channel_layout);
        // Both pull directions are enabled, but pull-up does nothing and the no-more flag is set,
        // so only pull-down refresh has an effect.
        channelList.setMode(PullToRefreshBase.Mode.BOTH);
        channelList.setNoMoreData(true);
        recyclerView = (RecyclerView) channelList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ChannelAdapter(activity);
        recyclerView.setAdapter(adapter);
        setupItemDecoration();

        toTopView = findView(rootView.getRootView(), R.id.to_top_view);
        toTopView.bringToFront(); // 必须放在前面，不然其他的view会盖住悬浮按钮
        // Runs last because it uses searchView, loadingLayout and the presenter's model, all of
        // which must exist by now.
        initData();
    }

    private void setupItemDecoration() {
        // 消除LoadMore部分的高度
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // First, 设置LoadMoreFooter高度为0
                // Second, 给每个item之间增加space
                // Third, BannerView不增加space
                if (view instanceof LoadMoreFooter) {
                    // The footer's height is zeroed through its layout params on each offset pass,
                    // so the load-more row takes no space.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    layoutParams.height = 0;
                } else if (view instanceof BannerView) {
                    // The base implementation gives empty offsets, so banners get no gap.
                    super.getItemOffsets(outRect, view, parent, state);
                } else {
                    // Every other item gets a 10dp gap below it.
                    outRect.set(0, 0, 0, DisplayUtils.dp2px(10));
                }
            }
        });
    }

    private void initData() {

        // Looks up the autocomplete service from the registry and binds its suggestions to the
        // toolbar search TextView with the given codes.
        RouteAutoCompleteView pbc = ServiceRegistry.get(RouteAutoCompleteView.class);
        pbc.bindSuggestionView(activity, "NSY", "TICKET", searchView);

        ((TicketChannelPresenter) presenter).getModel().attachLayout(loadingLayout);

        // The model must already hold the loading layout by now, since every presenter load goes
        // through it. The "ticketFirst" key defaults to true when absent.
        boolean ticketFirst = SharedPrefsUtil.getBooleanOr(activity, "ticketFirst", true);
        // On the first launch the flag is cleared and pop_city is reset to false, and no local
        // city load runs; each later launch calls loadLocalCity.
        if(ticketFirst) {
            SharedPrefsUtil.putBoolean(activity, "ticketFirst", false);
            SharedPrefsUtil.putBoolean(activity, "pop_city", false);
        } else {
            ((TicketChannelPresenter) presenter).loadLocalCity();
        }

        // Posts the page's refer code each time the view is initialised.
        ReferHandler.postRefer(activity, "02000", null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, not only the first.
        StatisticFacade.logEvent(null, "forward", "3PinDdv7");

        String spStationName = SharedPrefsUtil.getStringValue(activity, "ticketStationName");
        String oldStationName = rightBarButton.getText().toString();
        // First-load flag kept on the presenter's channelView; showSwitchDialog sets it back to
        // true.
        boolean isFrist = ((TicketChannelPresenter) presenter).channelView.firstLoad;

        // Reloads when a saved station exists and differs from the toolbar text, or on first load.
        // For example, if the toolbar shows "A" and prefs hold "B", the list scrolls to the top
        // and loadTabs("B") runs. The non-short-circuit | evaluates both sides.
        if ((!TextUtils.isEmpty(spStationName) && !spStationName.equals(oldStationName)) | isFrist) {
            recyclerView.scrollToPosition(0);
            ((TicketChannelPresenter) presenter).loadTabs(spStationName);
        } else {
            // Nothing changed: the toolbar and adapter title are refreshed from the saved city
            // selection.
            CitySelectedModel csm = LocationStore.loadCitySelection(activity, "TICKET");
            showStationName(csm.getStationName());
        }
    }

    @Override
    public void initListeners() {
        setupRefreshListener();
        setupScrollListener();
        setupToTopClick();
    }

    private void setupRefreshListener() {
        channelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<LoadMoreRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                ((TicketChannelPresenter) presenter).channelView.resolveStation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
                // 频道页不提供加载更多
            }
        });
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Summed dy is a relative scroll total, reset whenever the list is at its top, so it
            // depends on every scroll event being seen.
            private int scrolledY;

            private int offset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 记录滚动的高度
                scrolledY += dy;
                // At the top of the list the running total is reset to zero.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrolledY = 0;
                }

                // Computed lazily on the first scroll and then kept: 48dp plus the status bar
                // height.
                if (offset == 0) {
                    offset = DisplayUtils.dp2px(48) + DisplayUtils.getStatusBarHeight(activity);
                }

                // Example: screen 1920px, visible rect top 72, 48dp = 144px, status bar 72 gives
                // offset 216 and cutoff 1920 - 72 - 216 = 1632. The button appears once scrolledY
                // passes 1632px.
                int cutoff = DisplayUtils.getScreenHeight(activity) - DisplayUtils.getVisibleRect(activity).top - offset;
                if (scrolledY > cutoff) {
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    toTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupToTopClick() {
        toTopView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Once the list reaches the top, the scroll listener resets scrolledY and hides
                // the button.
                recyclerView.smoothScrollToPosition(0);

                // 神策统计
                Map<String, Object> pairs = new HashMap<>();
                // Sensors event properties for the back-to-top click.
                pairs.put("current_page", "门票频道页");
                pairs.put("module_name", "悬浮工具栏");
                pairs.put("button_name", "返回顶部");
                SensorsFacade.track("ModuleClick", pairs);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showChannelInfo(TicketChannelInfo channelInfo) {
        // Ends any running pull-down refresh and keeps the footer in the no-more state before the
        // data is shown.
        channelList.onRefreshComplete();
        channelList.setNoMoreData(true);
        adapter.setChannelInfo(channelInfo);
    }

    @Override
    public void showProducts(String keyword, TabWithProducts products) {
        channelList.onRefreshComplete();
        channelList.setNoMoreData(true);
        // The keyword is passed through unchanged with the products.
        adapter.setTabProducts(keyword, products);
    }

    /**
     * 弹出切换弹窗提示
     * @param currentStation 当前城市
     * @param targetStation 目标城市 StationName
     */
    @Override
    public void showSwitchDialog(StationModel stationModel, String currentStation, String targetStation, String stationCode) {
        // 更换站点
        String msg = "当前定位你在" + currentStation + "，是否需要切换到" + targetStation + "站";
        // On confirm: stores the located city, sets pop_city true, saves the located station data,
        // shows the target station, saves the outset city, then sets the first-load flag before
        // loadTabs(targetStation) so the reload runs in first-load mode.
        final CommonDialog dialog = new CommonDialog(activity,"提示", msg, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SharedPrefsUtil.putString(activity, "per_gpsCity", currentStation); // 当前定位的城市
                SharedPrefsUtil.putBoolean(activity, "pop_city", true);   // 是否弹窗
                LocationStore.saveStations(activity, stationModel, targetStation); // 保存站点相关信息
                showStationName(targetStation);
                LocationStore.saveOutsetCity(activity, currentStation, ""); // 保存当前的出发地

                // 切换站点
                ((TicketChannelPresenter) presenter).channelView.firstLoad = true;
                ((TicketChannelPresenter) presenter).loadTabs(targetStation);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 取消按钮事件
        dialog.setCancelListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // On cancel: stores the located city, sets pop_city false and records the time.
                // shouldPopCity then returns false for one hour while the located city still
                // matches per_gpsCity.
                AppLogger.logInfo("stationName is:" + targetStation);
                SharedPrefsUtil.putString(activity, "per_gpsCity", currentStation); // 当前定位的城市
                SharedPrefsUtil.putBoolean(activity, "pop_city", false);
                SharedPrefsUtil.putLong(activity, "line_time", System.currentTimeMillis());
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    /**
     * 显示选中的出发站点
     */
    @Override
    public void showStationName(String title) {
        // Toolbar and adapter header always show the same title.
        DisplayUtils.setText(rightBarButton, title);
        adapter.setTitle(title);
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    /**
     * 如果没有获取到站点信息，那么就要使用定位出来的信息
     */
    @Override
    public void showStationFailed() {
        // Saves the current city selection as the ticket station so later loads have a station.
        CitySelectedModel csm = LocationStore.loadCitySelection(activity, "TICKET");
        LocationStore.saveTicketStation(activity, csm.getStationName(), csm.getStationCode(), "ticket", csm.getPinyin());
        // Shows the city name, not the station name, in the toolbar and header.
        rightBarButton.setText(csm.getName());
        adapter.setTitle(csm.getName());
        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "获取站点失败", 0);
    }
}
