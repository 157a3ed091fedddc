/*
 * Shows a paged group-buy product list with four filter tabs (destination, category, sort, month)
 * and a per-second countdown on the loaded items. onCreate reads the stored city and the
 * "productMark" extra, then requests the filter options, which limitCallback stores in listData,
 * and the first page, which grouponCallback handles. Tapping a tab builds popItems from listData
 * and shows a drop-down popup. Choosing an entry writes the matching request field and reloads
 * from page 1. Pull-down clears every filter and reloads page 1; pull-up requests pageIndex, which
 * grouponCallback advances only after a non-empty page. Each loaded page restarts a Timer whose
 * ticks reach updateCountdown through a Handler.
 */
package com.alsaria.special.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.popup.PopupWindowHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialEntranceAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.main.adapter.SpecialPopAdapter;
import com.alsaria.special.model.GrouponProductListModel;
import com.tellevio.android.groupon.model.SpecialLimitListModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.vo.CategoryConverterVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDateVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDestVo;
import com.tellevio.android.groupon.model.vo.GroupbuySortParamVo;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;
import com.alsaria.special.view.SpecialMainChildTab;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 超值特卖/限时抢购 团购列表页
 */
@Target(path = "/special/SpecialLimitBuyActivity")
@Deprecated
public class SpecialLimitBuyActivity extends LvmmBaseActivity implements PullToRefreshBase.OnPullRefreshListener<ListView> {
    private LoadingLayout1 loadingLayout;//加载状态
    private SpecialMainChildTab channelTab;//切换
    private PullToRefreshListView pullRefreshList;
    private SpecialEntranceAdapter adapter;
    private ListView listView;//团购列表

    private PopupWindow popupWindow = null;
    private String title;
    private CitySelectedModel city;
    private String groupSiteId;
    /**
     * Number of the next page to request; grouponCallback adds one only after a non-empty page, so
     * a failed or empty load leaves it unchanged and the same page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * These four labels are shown on the tabs and passed to the popup adapter as the current
     * selection; "全部" is the value pull-down puts back.
     */
    private String destFilter = "全部";
    private String categoryFilter = "全部";
    private String sortFilter = "全部";
    private String dateFilter = "全部";
    /**
     * Filter options from limitCallback; while null, every popup opens with an empty list.
     */
    private SpecialLimitListModel.SpecialLimitListData listData;
    /**
     * These request fields are sent with every list request, set by popup choices and cleared to
     * "" or false by pull-down.
     */
    private String productType;
    private String toPlaceId;
    private String sortType;
    private boolean ascending;
    private String visitTime;//月份
    private String productMark;


    /**
     * Rebuilt on each popup opening; row positions match the indexes of the listData list they
     * came from, and the item click depends on that to look up the request value.
     */
    private List<SpecialMainPopVo> popItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_limit_buy);
        initViews();
        // Must run before setupActionBar, which reads productMark, and before both loads, which
        // read city.
        initLocation();
        setupActionBar();
        loadFilterParams();
        loadGroupbuyList();
    }

    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        // "MIAOSHA" and "WEIPIN" pick their own titles; any other value, including a missing extra
        // (null), gets the default title, because equals is called on the literal.
        if ("MIAOSHA".equals(productMark)) {
            title = "限时抢购";
            actionBarView.showTitle().setText(title);
        } else if ("WEIPIN".equals(productMark)) {
            title = "尾单狂甩";
            actionBarView.showTitle().setText(title);
        } else {
            title = "当季畅销";
            actionBarView.showTitle().setText(title);
        }
        actionBarView.showIcon();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.special_limit_buy_layout);
        channelTab = (SpecialMainChildTab) findViewById(R.id.special_limit_buy_tab);
        channelTab.setOnTabSelectedListener(new SpecialMainChildTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final int tabIndex) {
                // The tab is marked selected before its popup is built from the current listData.
                channelTab.selectTab(tabIndex);
                showFilterPopup(tabIndex);
            }
        });
        // Only the sort tab has a label at first; after a pull-down all four show "全部".
        channelTab.setFilterTexts("", "", "排序", "");
        pullRefreshList= (PullToRefreshListView) findViewById(R.id.special_limit_buy_list);
        pullRefreshList.setOnRefreshListener(this);
        listView= (ListView) pullRefreshList.getRefreshableView();
        // Rows are separated by a 10dp gap drawn in the page background colour.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.default_page_bg)));
        listView.setDividerHeight(DisplayUtils.dp2px(10));
        if (adapter == null) {
            adapter=new SpecialEntranceAdapter(this);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void initLocation() {
        city = LocationStore.loadRootCitySelection(this);
        productMark = getIntent().getStringExtra("productMark");
    }

    /**
     * Builds the query from the city and the current filter fields, seven items per page. Page 1
     * goes through loadingLayout so the whole page shows its loading state; later pages call
     * ApiProvider directly so the list stays visible. Both paths report to grouponCallback.
     */
    private void loadGroupbuyList() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("stationName", LocationStore.findProvinceName(city.getName()));
        params.addParam("stationCode", city.getStationCode());
        params.addIntParam("page", pageIndex);
        params.addIntParam("pageSize", 7);
        params.addParam("productType", productType);
        params.addParam("toPlaceId", toPlaceId);
        params.addParam("sortType", sortType);
        params.addBooleanParam("ascOrDesc", ascending);
        params.addParam("visitTime", visitTime);
        params.addParam("productMark", productMark);
        if (pageIndex == 1) {
            loadingLayout.fetchDataByUrl(SpecialUrls.SALE_QUERY_TYPE_GROUP_BUY_LIST, params, grouponCallback);
        } else {
            ApiProvider.requestUrl(this, SpecialUrls.SALE_QUERY_TYPE_GROUP_BUY_LIST, params, grouponCallback);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears every filter field and label so the reload returns the unfiltered first page and
        // the tabs read "全部".
        pageIndex = 1;
        productType = "";
        toPlaceId = "";
        sortType = "";
        ascending = false;
        visitTime = "";
        destFilter = "全部";
        categoryFilter = "全部";
        sortFilter = "全部";
        dateFilter = "全部";
        channelTab.setFilterTexts(destFilter, categoryFilter, sortFilter, dateFilter);
        loadGroupbuyList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last loaded one: after pages 1 and 2 succeed, pageIndex is
        // 3.
        loadGroupbuyList();
    }

    /**
     * 获取筛选参数
     */
    private void loadFilterParams() {
        // Sends productType fixed to "ALL" and only the province name, so the options do not
        // depend on the filters currently chosen.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productType", "ALL");
        params.addParam("stationName", LocationStore.findProvinceName(city.getName()));
        ApiProvider.requestUrl(this, SpecialUrls.SALE_QUERY_PARAMS_PLACE_INFO, params, limitCallback);
    }


    /**
     * Tabs 0 to 3 map to destinations, categories, sort options and months. Each entry's display
     * text and id are copied into popItems, and selectText is that tab's current label. Any other
     * index, or a null listData, opens an empty popup with "" selected.
     */
    public void showFilterPopup(final int tabIndex) {
        popItems.clear();
        String selectText = "";
        if (listData != null) {
            switch (tabIndex) {
                case 0: {
                    if (listData.destList != null && listData.destList.size() > 0) {
                        for (GroupbuyDestVo destVo : listData.destList) {
                            SpecialMainPopVo popVo = new SpecialMainPopVo();
                            popVo.display = destVo.destName;
                            popVo.param1 = destVo.destId;
                            popItems.add(popVo);
                        }
                    }
                    selectText = destFilter;
                    break;
                }
                case 1: {
                    if (listData.categoryConverterVo != null && listData.categoryConverterVo.size() > 0) {
                        for (CategoryConverterVo categoryVo : listData.categoryConverterVo) {
                            SpecialMainPopVo popVo = new SpecialMainPopVo();
                            popVo.display = categoryVo.product_name;
                            popVo.param1 = categoryVo.product_value;
                            popItems.add(popVo);
                        }
                    }
                    selectText = categoryFilter;
                    break;
                }
                case 2: {
                    if (listData.groupbuySortParam != null && listData.groupbuySortParam.size() > 0) {
                        for (GroupbuySortParamVo sortParamVo : listData.groupbuySortParam) {
                            SpecialMainPopVo popVo = new SpecialMainPopVo();
                            popVo.display = sortParamVo.sortConte;
                            popVo.param1 = sortParamVo.sortType;
                            popItems.add(popVo);
                        }
                    }
                    selectText = sortFilter;
                    break;
                }
                case 3: {
                    if (listData.groupbuyDate != null && listData.groupbuyDate.size() > 0) {
                        for (GroupbuyDateVo groupbuyDateVo : listData.groupbuyDate) {
                            SpecialMainPopVo popVo = new SpecialMainPopVo();
                            popVo.display = groupbuyDateVo.monthContent;
                            popVo.param1 = groupbuyDateVo.monthNum;
                            popItems.add(popVo);
                        }
                    }
                    selectText = dateFilter;
                    break;
                }
                default:
                    break;
            }
        }
        // The popup is built and shown even when popItems is empty.
        initPopupWindow(tabIndex, selectText);
    }

    private void initPopupWindow(final int tabIndex, String selectText) {
        // A new view and a new PopupWindow are created on every call; popupWindow always refers to
        // the latest one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.special_main_popwindow, null);
        // A tap on the popup's content area outside the list closes it; every dismissal path calls
        // selectTab(5).
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                channelTab.selectTab(5);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ListView csList = (ListView) contentView.findViewById(R.id.cs_list);
        SpecialPopAdapter adapter = new SpecialPopAdapter(this, popItems, selectText);
        csList.setAdapter(adapter);
        csList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                channelTab.selectTab(5);
                // Looks up the request value by the same position in listData. This relies on
                // listData being the object popItems was built from.
                switch (tabIndex) {
                    case 0: {//目的地
                        destFilter = popItems.get(position).display;
                        toPlaceId = listData.destList.get(position).destId;
                        break;
                    }
                    case 1: {//品类
                        categoryFilter = popItems.get(position).display;
                        productType = listData.categoryConverterVo.get(position).product_value;
                        break;
                    }
                    case 2: {//排序
                        sortFilter = popItems.get(position).display;
                        // A sort choice sets both the direction and the sort key from the same
                        // entry.
                        ascending = listData.groupbuySortParam.get(position).ascOrDesc;
                        sortType = listData.groupbuySortParam.get(position).sortType;
                        break;
                    }
                    case 3: {//出游日期
                        dateFilter = popItems.get(position).display;
                        visitTime = listData.groupbuyDate.get(position).monthNum;
                        break;
                    }
                }
                channelTab.setFilterTexts(destFilter, categoryFilter, sortFilter, dateFilter);
                // Resetting to page 1 makes grouponCallback replace the adapter's items instead of
                // appending to them.
                pageIndex = 1;
                loadGroupbuyList();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Full-screen and focusable, so the popup takes input until it is dismissed.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown as a drop-down anchored to the tab bar.
        PopupWindowHelper.showDropDownCompat(popupWindow, channelTab);
        // Registered after showing; runs on each dismissal, including the explicit dismiss calls
        // above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                channelTab.selectTab(5);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and drops queued tick messages so no countdown update runs after
        // destruction.
        stopCountdown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs once per tick on the handler's thread. Each item's seckill end seconds and millis go
     * down by 1. A non-empty reminSeconds string that parses above zero goes down by 1 ("5"
     * becomes "4"), while "0" stays. The list is then redrawn.
     */
    private void updateCountdown() {
        for (SpecialSaleInfo info : adapter.getItems()) {
            info.setSeckillEndSeconds(info.getSecKillEndSeconds() - 1);
            info.setSeckillMillis(info.getSeckillMillis() - 1);
            if (!StringUtils.isEmpty(info.reminSeconds) && Integer.parseInt(info.reminSeconds) > 0) {
                info.setReminSeconds(String.valueOf(Integer.parseInt(info.reminSeconds) - 1));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a destroyed activity
     * alive; if it has been collected, the tick is ignored.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<SpecialLimitBuyActivity> activityRef;

        ActivityHandler(SpecialLimitBuyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public synchronized void handleMessage(Message msg) {
            SpecialLimitBuyActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateCountdown();
            }
        }
    }

    /**
     * Created while the activity is constructed, so it uses the constructing thread's looper and
     * updateCountdown runs there rather than on the timer thread.
     */
    private Handler handler = new ActivityHandler(this);
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Stops any earlier timer first, so repeated page loads never run two timers. The daemon
     * timer's first tick comes after one second, then one every second; each tick only posts
     * message 0.
     */
    public void startCountdown() {
        stopCountdown();
        countdownTimer = new Timer(true);
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);
    }

    /**
     * Clears both references, so it does nothing when no timer exists and can be called
     * repeatedly, as onDestroy and startCountdown do.
     */
    public void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }


    /**
     * 跳转到特卖打团详情页
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Subtracting the header count turns the ListView position into an adapter index; with
            // no headers the two are equal.
            bundle.putString("productId", adapter.getItems().get(position - listView.getHeaderViewsCount()).productId);
            bundle.putString("suppGoodsId", adapter.getItems().get(position - listView.getHeaderViewsCount()).suppGoodsId);
            bundle.putString("branchType", adapter.getItems().get(position - listView.getHeaderViewsCount()).branchType);
            // Comes from the most recent non-empty page response; it is null if none has arrived.
            bundle.putString("groupId", groupSiteId);
            intent.putExtra("bundle", bundle);
            // The three item ids and the group id reach the detail screen inside a nested Bundle
            // under the key "bundle".
            SchemaRouter.openSchemaWithIntent(SpecialLimitBuyActivity.this, "special/SpecialDetailActivity", intent);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    private ApiCallback grouponCallback = new ApiCallback() {

        @Override
        public void onSuccess(String content) {
            // The refresh indicator is stopped first, whatever the response holds.
            pullRefreshList.onRefreshComplete();
            if (!StringUtils.isEmpty(content)) {
                GrouponProductListModel listModel = JsonUtils.fromJson(content, GrouponProductListModel.class);
                // Only a page with at least one item counts. An empty page 1 shows the no-products
                // message, while an empty later page changes nothing.
                if (listModel != null && listModel.getData() != null && listModel.getData().getGroupbuyList() != null && listModel.getData().getGroupbuyList().size() > 0) {
                    // The server's hasNext flag decides whether pull-up can load more.
                    pullRefreshList.setNoMoreData(!listModel.getData().isHasNext());
                    groupSiteId = listModel.getData().getGroupSiteId();
                    // Page 1 replaces the items; later pages are appended to the adapter's own
                    // list.
                    if (pageIndex == 1) {
                        adapter.setItems(listModel.getData().getGroupbuyList());
                    } else {
                        adapter.getItems().addAll(listModel.getData().getGroupbuyList());
                    }
                    adapter.notifyDataSetChanged();
                    // Restarted on every loaded page, so newly added items count down too.
                    startCountdown();
                    // A successful page 1 moves pageIndex to 2, ready for the next pull-up.
                    pageIndex += 1;
                    loadingLayout.hideLoading();
                } else if (pageIndex == 1) {
                    //没有团购 无数据
                    loadingLayout.showMessage("亲，小编还木有准备好产品\n看看其他的吧");
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            pullRefreshList.onRefreshComplete();
            // pageIndex is left unchanged, so the next pull-up retries the same page.
            ToastUtils.showToast(SpecialLimitBuyActivity.this, R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
        }
    };

    private ApiCallback limitCallback = new ApiCallback() {

        @Override
        public void onSuccess(String content) {
            // The dialog is dismissed on both success and failure.
            dialogDismiss();
            if (!StringUtils.isEmpty(content)) {

                SpecialLimitListModel listModel = JsonUtils.fromJson(content, SpecialLimitListModel.class);
                // listData is replaced only when data is present; otherwise the previous options
                // stay in use.
                if (listModel != null && listModel.getData() != null) {
                    listData = listModel.getData();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            dialogDismiss();
        }
    };

}
