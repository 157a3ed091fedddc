/*
 * Shows a paged seckill list whose kind comes from the "seckillType" argument. That value is sent
 * with every request and chooses the tracking events. onCreate reads the argument and, for type
 * "1", installs an action bar with a share button; onViewCreated builds the list and loads page 1.
 * Replies go through httpCallback to parseResponse, which keeps the parsed model for sharing and
 * passes it to handleSeckillData. A one-second Timer posts ticks to handler, which updates each
 * item's countdown and redraws the list.
 */
package com.alsaria.special.fragment;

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

import com.alsaria.account.login.LoginActivity;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.networksdk.HttpError;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.util.Utils;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialSecKillAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSecKillModel;
import com.alsaria.special.util.SpecialDetailUtils;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SpecialSecKillFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private LoadingLayout1 loadingLayout;
    PullToRefreshListView listView;
    SpecialSecKillAdapter adapter;

    SpecialSecKillModel model;
    private Timer timer;
    private TimerTask timerTask;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readSeckillType must run before setupActionBar, which branches on seckillType.
        readSeckillType();
        setupActionBar();
    }

    private void readSeckillType() {
        Bundle bundle = getArguments();
        // The arguments Bundle is read without a null check. "1" and "0" are the only values this
        // class tracks or branches on, and any other value is still sent with requests.
        seckillType = bundle.getString("seckillType");

        if ("1".equals(seckillType)) {
            CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH512);
        } else if ("0".equals(seckillType)) {
            CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH513);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_sale_sec_kill,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        loadSeckillList(true);
    }

    private void setupActionBar(){
        // Only type "1" gets a custom action bar. The share button uses the latest parsed model
        // and does nothing until a reply has arrived.
        if ("1".equals(seckillType)) {
            ActionBarView view = new ActionBarView((LvmmBaseActivity) getActivity(),true);
            view.getTitleView().setText("精品秒杀");
            view.setup();
            view.getRightView().setBackgroundResource(R.drawable.v7_share_bar);
            view.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        SpecialDetailUtils.shareSeckillLink(getActivity(), model.shareInfo);
                    }
                }
            });
        }
    }
    private void initViews(View view) {
        loadingLayout = (LoadingLayout1)view.findViewById(R.id.loadingLayout);
        listView = (PullToRefreshListView) view.findViewById(R.id.special_sale_list);
        listView.setOnRefreshListener(this);
        ListView list = (ListView) listView.getRefreshableView();
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
        list.setDividerHeight(DisplayUtils.dpToPx(getActivity(), 10));
        // An existing adapter is kept, so a recreated view reattaches the same items.
        if (adapter == null) {
            adapter = new SpecialSecKillAdapter(getActivity());
        }
        list.setAdapter(adapter);

        list.setOnItemClickListener(onItemClickListener);

    }
    private String seckillType;

    /**
     * Uses the same endpoint and paging as the grab list in SpecialMyNoticeFragment, but sends
     * this fragment's seckillType plus a session id. isInit routes the request through the loading
     * layout.
     */
    private void loadSeckillList(boolean isInit) {
        CitySelectedModel citySelectedModel = LocationHelper.getCitySelected(getActivity());
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("pageSize", "7");
        params.put("stationName", LocationHelper.encodeStationName(citySelectedModel.getName()));
        params.put("stationCode", citySelectedModel.getStationCode());
        params.put("seckillType", seckillType);
        params.put("userId", LoginUtils.getUserId(getActivity()));
        params.put("lvsessionid", DeviceInfo.getSessionId(getActivity()));
        if (isInit) {
            loadingLayout.getByUrl(SpecialUrls.SALE_GROUP_HOTCOLLECTIONS, params, httpCallback);
        }else {
            HttpClient.get(getActivity(), SpecialUrls.SALE_GROUP_HOTCOLLECTIONS,params,httpCallback);
        }

    }
    /**
     * This screen has only one mode, so replies are not filtered the way
     * SpecialMyNoticeFragment.callbackFor filters them.
     */
    private HttpCallback httpCallback = new HttpCallback() {

        @Override
        protected void parseDataValue(String dataVal) {
            super.parseDataValue(dataVal);
            parseResponse(dataVal);
        }

        @Override
        public void onFailure(HttpError error) {
            // Shows the error only on page 1 or with no adapter. Later pages keep their items, and
            // pending countdown ticks are cleared.
            if (page == 1 || adapter == null) {
                loadingLayout.showError(error,"");
            }
            listView.onRefreshComplete();
            handler.removeMessages(WHAT_TIME_PICK);
        }
    };


    /**
     * Page 1 replaces the data through updateData using loginCallback and the "immediately" style;
     * later pages append. Example: page 1 returns 7 items, page becomes 2, and the next pull-up
     * asks for page 2. A successful page also ends the pull indicator here.
     */
    private void handleSeckillData(SpecialSecKillModel specialSecKillModel) {
        if (specialSecKillModel.getData() != null && specialSecKillModel.getData().getDataInfos() != null && specialSecKillModel.getData().getDataInfos().size() > 0) {
            listView.setNoMoreData(false);
            groupSiteId = specialSecKillModel.getData().groupSiteId;
            LogUtil.d("specialSecKillModel.getData().getDataInfos().size() " + specialSecKillModel.getData().getDataInfos().size());
            LogUtil.d("specialSecKillModel page "+page+" seckillType "+seckillType);
            if (page == 1) {
                adapter.updateData(specialSecKillModel.getData().getDataInfos(), groupSiteId, loginCallback, "immediately");
                page++;
            } else {
                page++;
                adapter.getSaleInfoList().addAll(specialSecKillModel.getData().getDataInfos());
            }
            startTimer();
            listView.onRefreshComplete();
        } else {
            // An empty first page shows the empty state; an empty later page marks the end of the
            // list.
            if (page == 1) {
                adapter.getSaleInfoList().clear();
                loadingLayout.showEmpty("没有合适的旅游产品");
            } else {
                listView.setNoMoreData(true);
                listView.onRefreshComplete();
            }
        }
        adapter.notifyDataSetChanged();
    }
    String groupSiteId;

    protected void parseResponse(String dataVal) {
        if (!StringUtils.isEmpty(dataVal)) {
            // model is assigned before the null check, so a failed parse leaves it null and the
            // share button does nothing. Valid data is also cached under the same GROUPON_FILTER
            // key the notice screen writes.
            model = JsonUtils.parseObject(dataVal, SpecialSecKillModel.class);
            if (model != null) {
                StorageManager.getInstance().put(Enums.CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), dataVal);
                handleSeckillData(model);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 through HttpClient directly, bypassing the loading layout.
        page = 1;
        loadSeckillList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already points to the next page after the last success.
        loadSeckillList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks once the fragment is destroyed.
        stopTimer();
    }

    /**
     * Stopping first keeps a single daemon timer. Each tick only posts WHAT_TIME_PICK, so list
     * changes happen on the handler's thread.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_TIME_PICK);
            }
        };

        timer.scheduleAtFixedRate(timerTask, 1000L, 1000L); // 延时1000ms后执行，1000ms执行一次
    }

    /**
     * Cancels and purges, then sets the fields to null so repeated calls do nothing.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //刷新状态
            if (msg.what == WHAT_TIME_PICK) {
                if (adapter != null && adapter.getSaleInfoList() != null) {
                    for (SpecialSaleInfo saleInfo : adapter.getSaleInfoList()) {
                        // With a full start time, seconds left come from the clock and move one
                        // step toward zero: 10,500 ms ahead becomes 9, and 2,500 ms past becomes
                        // -1. Without one, the value drops by one each tick. SALE and
                        // RANDOM_PROHIBITION use leftSecondForStart; all other types use
                        // leftSecond.
                        if (saleInfo.getFullStartTimeMillion() != 0) {
                            if ("SALE".equals(saleInfo.productType) || "RANDOM_PROHIBITION".equals(saleInfo.productType)) {
                                saleInfo.leftSecondForStart = (saleInfo.getFullStartTimeMillion() - System.currentTimeMillis()) / 1000;
                                if (saleInfo.leftSecondForStart > 0) {
                                    saleInfo.leftSecondForStart--;
                                } else {
                                    saleInfo.leftSecondForStart++;
                                }
                            } else {
                                saleInfo.leftSecond = (saleInfo.getFullStartTimeMillion() - System.currentTimeMillis()) / 1000;
                                if (saleInfo.leftSecond > 0) {
                                    saleInfo.leftSecond--;
                                } else {
                                    saleInfo.leftSecond++;
                                }
                            }
                        } else {
                            if ("SALE".equals(saleInfo.productType) || "RANDOM_PROHIBITION".equals(saleInfo.productType)) {
                                saleInfo.leftSecondForStart--;
                            } else {
                                saleInfo.leftSecond--;
                            }
                        }

                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * The only message code this handler reacts to.
     */
    private static final int WHAT_TIME_PICK = 0;

    /**
     * Next page to request. It starts at 1, is incremented per non-empty reply, and is reset by
     * pull-down and onActivityResult.
     */
    private int page = 1;
    /**
     * Maps position minus one to the adapter index. The product id is tracked as TMH514 for type
     * "0" and TMH515 for any other type, and then the product page opens in the SECKILL module.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter != null && adapter.getSaleInfoList() != null && adapter.getSaleInfoList().size() > 0) {
                if (adapter.getSaleInfoList().size() > position - 1) {
                    SpecialSaleInfo saleInfo = (SpecialSaleInfo) adapter.getSaleInfoList().get(position - 1);
                    if (saleInfo != null && !StringUtils.isEmpty(saleInfo.getProductId()) && !StringUtils.isEmpty(saleInfo.categoryId)) {
                        String url = saleInfo.getProductId();
                        if ("0".equals(seckillType)) {
                            CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH514, url);
                        } else {
                            CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH515, url);
                        }
                        Intent intent = Utils.getHoliday(getActivity(), saleInfo.getProductId(), saleInfo.categoryId, Utils.MODULE_TYPE.SECKILL, 0);
                        startActivity(intent);
                    }

                }
            }
        }

    };

   /**
    * Given to the adapter through updateData. It starts login for a result so onActivityResult
    * reloads.
    */
   LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void callback() {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 5566);
        }
    };

    ShareUtils shareUtils;
    /**
     * The codes are ignored: any returning activity reloads page 1 through the loading layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("SpecialMySecKillFragment onActivityResult " + resultCode);
        page = 1;
        loadSeckillList(true);
    }

}
