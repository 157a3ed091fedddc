/*
 * Shows a paged list of flash-sale products of one seckill type, fetched for the user's selected
 * city and ticking down each item's countdown every second. onViewCreated loads page 1; pull-down
 * resets to page 1 and pull-up asks for the next page, and every reply goes through
 * requestCallback, handleResponse and renderModel. renderModel replaces or appends to the
 * adapter's list, advances page and restarts the one-second timer. Timer ticks cross to the
 * handler's thread through SecKillHandler, which calls tickCountdown. The share button and the
 * login-return reload both depend on the last parsed response, kept in secKillModel.
 */
package com.alsaria.special.notify.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.special.R;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSecKillModel;
import com.alsaria.special.notify.adapter.SpecialSecKillAdapter;
import com.alsaria.special.util.TaskCallback;
import com.alsaria.storage.CacheManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc：特卖秒杀列表<br/>
 */
public class SpecialSecKillFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView pullToRefreshList;
    private SpecialSecKillAdapter adapter;
    /**
     * Next page to request; starts at 1 and is advanced only by renderModel after a non-empty
     * reply, so a failed request retries the same page.
     */
    private int page = 1;
    private ShareProvider shareService = null;

    /**
     * Read from the fragment arguments in onCreate; sent with every request and decides whether
     * the action bar and its share button are built.
     */
    private String seckillType;
    /**
     * groupSiteId of the last non-empty reply, handed to the adapter and to the detail screen on
     * item click.
     */
    private String groupId;

    private Timer refreshTimer;
    private TimerTask refreshTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar setup reads seckillType, so it must be read first.
        readSeckillType();
        setupActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_sale_sec_kill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData(true);

    }

    private void readSeckillType() {
        // Needs arguments carrying "seckillType"; values other than "1" and "0" send no tracking
        // event.
        seckillType = getArguments().getString("seckillType");
        //埋点
        if ("1".equals(seckillType)) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.TMH512);
        } else if ("0".equals(seckillType)) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.TMH513);
        }
    }

    private void setupActionBar() {
        // Only type "1" gets a custom action bar with a share button; other types keep the default
        // bar.
        if ("1".equals(seckillType)) {
            ActionBarView actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
            actionBar.showTitle().setText("每日优选");
            actionBar.showIcon();
            actionBar.showMenuTwo().setBackgroundResource(R.drawable.comm_share_bar);
            actionBar.showMenuTwo().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Nothing has loaded yet, so there is nothing to share; the click is still
                    // reported before returning.
                    if (secKillModel == null || secKillModel.getData() == null || secKillModel.getData().getShareInfo() == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (shareService == null) {
                        try {
                            // Looked up lazily on the first share tap and reused on later taps.
                            shareService = ServiceLocator.get(ShareProvider.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //埋点：分享
                    EventTracker.trackEvent(getActivity(), EventIdsVo.TMH212);

                    SpecialSecKillModel.ShareInfo shareInfo = secKillModel.getData().getShareInfo();
                    String imgUrl = "";
                    List<SpecialSaleInfo> dataInfos = secKillModel.getData().getDataInfos();
                    if (dataInfos != null && dataInfos.size() > 0) {
                        // After the loop imgUrl is the first item's largeImage when that item is
                        // non-null, and stays empty otherwise.
                        for (int i=0;i<dataInfos.size();i++) {
                            SpecialSaleInfo item = dataInfos.get(0);
                            if (item != null) {
                                imgUrl = item.largeImage;
                            }
                        }
                    }

                    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(getActivity());
                    builder.setUrl(shareInfo.wapUrl)
                            .setTitle(shareInfo.title)
                            .setContent(shareInfo.content)
                            .setSmsContent(shareInfo.shortMessageShareContent)//用于短信分享的文字
                            .setImageUrl(imgUrl);

                    try {
                        shareService.shareWithParams(builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
        pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.special_sale_list);
        pullToRefreshList.setOnRefreshListener(this);
        ListView listView = pullToRefreshList.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
        listView.setDividerHeight(DisplayUtils.dpToPx(10));
        if (adapter == null) {
            adapter = new SpecialSecKillAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void loadData(boolean refresh) {
        // Station name and code come from the stored root city selection, so results follow the
        // user's chosen city.
        CitySelectedModel citySelectedModel = LocationStore.loadRootCitySelection(getActivity());
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("page", "" + page);
        // Pages are fixed at 7 items each.
        params.addParam("pageSize", "7");
        params.addParam("stationName", LocationStore.findProvinceName(citySelectedModel.getName()));
        params.addParam("stationCode", citySelectedModel.getStationCode());
        params.addParam("seckillType", seckillType);
        params.addParam("userId", UserManager.getUserId(getActivity()));
        params.addParam("lvsessionid", CommonRequestParams.getSessionId(getActivity()));
        // true routes the request through the loading layout (first load and login return); false
        // calls ApiProvider directly, as pull-to-refresh does, without the loading layout.
        if (refresh) {
            loadingLayout.fetchDataByUrl(SpecialUrls.SALE_GROUP_HOTCOLLECTIONS, params, requestCallback);
        } else {
            ApiProvider.requestUrl(getActivity(), SpecialUrls.SALE_GROUP_HOTCOLLECTIONS, params, requestCallback);//重新request
        }
    }

    private void renderModel(SpecialSecKillModel specialSecKillModel) {
        // An empty reply means different things by page: on page 1 there are no products, so the
        // list is cleared and a message shown; on a later page the end of the list is reached.
        if (specialSecKillModel.getData() == null || specialSecKillModel.getData().getDataInfos() == null || specialSecKillModel.getData().getDataInfos().size() <= 0) {

            if (page == 1) {
                adapter.getSaleInfoList().clear();
                loadingLayout.showMessage("没有合适的旅游产品");
            } else {
                pullToRefreshList.setNoMoreData(true);
                pullToRefreshList.onRefreshComplete();
            }

        } else {
            pullToRefreshList.setNoMoreData(false);
            groupId = specialSecKillModel.getData().groupSiteId;
            AppLogger.logError("specialSecKillModel.getData().getDataInfos().size() " + specialSecKillModel.getData().getDataInfos().size());
            AppLogger.logError("specialSecKillModel page " + page + " seckillType " + seckillType );
            // Example: page 1 returns 7 items, which replace the list and page becomes 2; a
            // pull-up then asks for page 2, appends its items and sets page to 3; an empty page 3
            // marks no more data.
            if (page == 1) {
                adapter.setData(specialSecKillModel.getData().getDataInfos(), groupId, loginCallback, "immediately");
                page += 1;
            } else {
                page += 1;
                adapter.getSaleInfoList().addAll(specialSecKillModel.getData().getDataInfos());
            }

            // Restarted on every non-empty reply; startTimer stops any running timer first, so
            // timers never pile up.
            startTimer();
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Last successfully parsed reply; the share button reads its shareInfo and the first item's
     * image.
     */
    private SpecialSecKillModel secKillModel;

    /**
     * 处理结果
     *
     */
    protected void handleResponse(String response) {

        // Empty or unparsable replies leave the list unchanged; the callback still ends the
        // refresh indicator.
        if (!StringUtils.isEmpty(response)) {
            secKillModel = JsonUtils.fromJson(response, SpecialSecKillModel.class);
            if (secKillModel != null) {
                // The raw reply is cached only after it parses.
                CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), response);
                renderModel(secKillModel);
            }
        }

    }

    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(String s) {
            handleResponse(s);
            pullToRefreshList.onRefreshComplete();
        }

        @Override
        public void onFailure(int i, Throwable throwable) {
            // page is untouched here, so the next pull retries the same page.
            pullToRefreshList.onRefreshComplete();
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
        }
    };


    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            //埋点：点击某项特卖产品
            EventTracker.trackEvent(getActivity(), EventIdsVo.TMH213);
            Intent intent = new Intent(getActivity(), SpecialDetailActivity.class);
            Bundle bundle = new Bundle();
            // The ListView position is one ahead of the adapter's list: tapping position 1 opens
            // element 0.
            bundle.putString("productId", adapter.getSaleInfoList().get(i - 1).productId);
            bundle.putString("suppGoodsId", adapter.getSaleInfoList().get(i - 1).suppGoodsId);
            bundle.putString("branchType", adapter.getSaleInfoList().get(i - 1).branchType);
            bundle.putString("groupId", groupId);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Back to page 1 so renderModel replaces the list instead of appending.
        page = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        loadData(false);
    }


    /**
     * Holds the fragment weakly so queued tick messages don't keep a destroyed fragment alive; a
     * collected fragment just drops the tick.
     */
    private static class SecKillHandler extends Handler {
        private final WeakReference<SpecialSecKillFragment> fragmentRef;

        private SecKillHandler(SpecialSecKillFragment fragment) {
            fragmentRef = new WeakReference<SpecialSecKillFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialSecKillFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.tickCountdown();
            }
        }
    }

    /**
     * Created during fragment construction, so it handles messages on the looper of that thread.
     */
    private Handler refreshHandler = new SecKillHandler(this);

    /**
     * Runs once per second on the handler's thread and lowers each item's counters by one.
     * reminSeconds is lowered only while it is a positive number, so it stops at 0; for example
     * "3" becomes "2", then "1", then "0" and stays there.
     */
    private void tickCountdown() {

        List<SpecialSaleInfo> specialSaleInfos = adapter.getSaleInfoList();
        for ( SpecialSaleInfo specialSaleInfo : specialSaleInfos) {

            specialSaleInfo.setSeckillEndSeconds( specialSaleInfo.getSecKillEndSeconds() - 1 );
            specialSaleInfo.setSeckillMillis( specialSaleInfo.getSeckillMillis() - 1 );
            if(!StringUtils.isEmpty(specialSaleInfo.reminSeconds) && Integer.parseInt(specialSaleInfo.reminSeconds) > 0){
                specialSaleInfo.setReminSeconds( String.valueOf( Integer.parseInt(specialSaleInfo.reminSeconds) - 1 ) );
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here cancels the background timer, so no ticks are queued once the fragment is
        // destroyed.
        stopTimer();
    }

    public void startTimer() {
        stopTimer();
        // A daemon timer, which does not keep the process alive on its own.
        refreshTimer = new Timer(true);
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's background thread, so it only posts a message and
                // leaves the list and adapter changes to the handler.
                refreshHandler.sendEmptyMessage(0);
            }
        };
        // First tick one second after start, then one every second.
        refreshTimer.scheduleAtFixedRate(refreshTask, 1000, 1000);
    }

    public void stopTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }


    /**
     * Given to the adapter; opens the login screen with request code 5566, whose return is handled
     * in onActivityResult.
     */
    TaskCallback loginCallback = new TaskCallback() {
        @Override
        public void onDone() {
            Intent intent = new Intent();
            SchemaRouter.openSchemaForResult(SpecialSecKillFragment.this, "account/LoginActivity", intent, 5566);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logInfo("SpecialMySecKillFragment onActivityResult " + resultCode);
        // Any returning result, whatever its code, reloads from page 1 through the loading layout.
        page = 1;
        loadData(true);
    }
}
