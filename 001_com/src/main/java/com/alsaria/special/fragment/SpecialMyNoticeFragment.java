/*
 * Shows a paged list of sale items in one of two modes, held in noticeType: the logged-in user's
 * reminder list ("remind"), or the hot seckill list ("grab") for guests and for users with no
 * reminders. refreshData picks the mode from login state and sends the first request. Each reply
 * passes through callbackFor, which drops it if the mode has changed since. parseResponse then
 * routes it to handleRemindingData or handleGrabData, which fill or extend the adapter and advance
 * page. A one-second Timer posts ticks to handler, which recomputes every listed item's countdown
 * and redraws the list.
 */
package com.alsaria.special.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.account.login.LoginActivity;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.account.register.UserAddActivity;
import com.alsaria.android.networksdk.HttpError;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.manager.login.LoginUserStore;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.util.Utils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialSecKillAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSecKillModel;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SpecialMyNoticeFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView saleListView;

    SpecialSecKillAdapter adapter;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Opens the product page for the tapped item. The adapter index is position minus one, so
     * position 1 maps to the first entry. An item missing a product id or a category id is ignored
     * and fires no tracking event.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter.getSaleInfoList() != null && adapter.getSaleInfoList().size() > 0) {
                if (adapter.getSaleInfoList().size() > position - 1) {
                    SpecialSaleInfo saleInfo = (SpecialSaleInfo) adapter.getSaleInfoList().get(position - 1);
                    if (saleInfo != null && !StringUtils.isEmpty(saleInfo.getProductId()) && !StringUtils.isEmpty(saleInfo.categoryId)) {
                        CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH522, saleInfo.getProductId());
                        startActivity(Utils.getHoliday(getActivity(), saleInfo.getProductId(), saleInfo.categoryId, Utils.MODULE_TYPE.REMINDING, 0));
                    }

                }
            }
        }

    };
    private TextView loginButton;
    private TextView registerButton;
    private TextView tipText;
    private RelativeLayout tipLayout;
    /**
     * Current mode, "remind" or "grab". refreshData sets it, and handleRemindingData switches it
     * to "grab" when the reminder list is empty. Replies are checked against it through
     * callbackFor, and pull-up and parseResponse branch on it.
     */
    private String noticeType;
    String groupSiteId;
    /**
     * Next page to request, with a page size of 7. It starts at 1 and goes up by one after each
     * non-empty reply. Pull-down and onActivityResult reset it to 1.
     */
    private int page = 1;
    private LoadingLayout1 loadingLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_my_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CmViewTracker.trackEvent(getActivity(), EventIdsVo.TMH516);
        // initViews must run before refreshData, which writes to the tip and button views that
        // initViews looks up.
        initViews(view);
        refreshData();
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
        saleListView = (PullToRefreshListView) view.findViewById(R.id.special_sale_list);
        saleListView.setOnRefreshListener(this);
        ListView listView = (ListView) saleListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
        listView.setDividerHeight(DisplayUtils.dpToPx(getActivity(), 10));
        // An existing adapter is kept, so a recreated view reattaches the same item list instead
        // of a new empty one.
        if (adapter == null) {
            adapter = new SpecialSecKillAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        tipLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);
        tipText = (TextView) view.findViewById(R.id.tip);
        loginButton = (TextView) view.findViewById(R.id.login_btn);
        registerButton = (TextView) view.findViewById(R.id.register_btn);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("SpecialMyNoticeFragment onActivityResult");
        // requestCode and resultCode are not checked. Any returning activity reloads from page 1,
        // including the login screen started with code 5566, so the mode follows the new login
        // state.
        page = 1;
        refreshData();
    }


    private void refreshData() {
        LogUtil.i("Notice````````2``````` " + noticeType + " " + Boolean.toString(LoginUserStore.isLogin(getActivity())));
        // Guest mode shows the tip with login and register links and loads the grab list.
        if (!LoginUserStore.isLogin(getActivity())) {
            noticeType = "grab";
            tipLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            tipText.setText("先登录才可以收藏秒杀哦!");
            loginButton.setText(Html.fromHtml("<u>登录</u>"));
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The login screen is started for a result so onActivityResult reloads
                    // afterwards. The register screen below is started without one.
                    startActivityForResult(intent, 5566);
                }
            });
            registerButton.setText(Html.fromHtml("<u>注册</u>"));
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAddActivity.startUserAdd(getActivity());
                }
            });

            // noticeType is already "grab" at this point, so callbackFor("grab") accepts the
            // reply.
            loadHotCollections(true);
        } else {
            noticeType = "remind";
            tipLayout.setVisibility(View.GONE);
            loadRemindingList(true);
            // Alongside the reminder list, a second request is sent with the user id. On success
            // it posts WHAT_SYNCHRONOUS_FREE so the holder views change on the handler's thread.
            // Its failures are ignored and leave the loading layout alone.
            RequestParams params = new RequestParams();
            params.put("userId", LoginUtils.getUserId(getActivity()));
            HttpClient.get(getActivity(), SpecialUrls.SALE_SYNCHRONOUS_PRODUCT_LIST, params, new HttpCallback() {

                @Override
                protected void parseDataValue(String dataVal) {
                    handler.sendEmptyMessage(WHAT_SYNCHRONOUS_FREE);
                }

                @Override
                public void onFailure(HttpError error) {

                }
            });
        }


    }

    /**
     * 加载提醒列表
     */
    private void loadRemindingList(boolean isInit) {
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("pageSize", "7");
        params.put("userId", LoginUtils.getUserId(getActivity()));
        // Only the first load of a refresh goes through the loading layout. Later pages and the
        // grab fallback use HttpClient directly and bypass it.
        if (isInit) {
            loadingLayout.getByUrl(SpecialUrls.SALE_MY_REMINDING_LIST, params, callbackFor("remind"));
        }else {
            HttpClient.get(getActivity(), SpecialUrls.SALE_MY_REMINDING_LIST,params,callbackFor("remind"));
        }

    }

    /**
     * 限时抢购
     */
    private void loadHotCollections(boolean isInit) {
        CitySelectedModel citySelectedModel = LocationHelper.getCitySelected(getActivity());
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("pageSize", "7");
        // Station name and code come from the selected city. seckillType is fixed to "0" here,
        // while SpecialSecKillFragment sends its own argument to the same endpoint.
        params.put("stationName", LocationHelper.encodeStationName(citySelectedModel.getName()));
        params.put("stationCode", citySelectedModel.getStationCode());
        params.put("seckillType", "0");
        params.put("userId", LoginUtils.getUserId(getActivity()));
        if (isInit) {
            loadingLayout.getByUrl(SpecialUrls.SALE_GROUP_HOTCOLLECTIONS, params, callbackFor("grab"));
        }else {
            HttpClient.get(getActivity(), SpecialUrls.SALE_GROUP_HOTCOLLECTIONS,params,callbackFor("grab"));
        }

    }

    /**
     * Binds a request to the mode it was sent for. A response whose mode no longer matches
     * noticeType is dropped; failures go to httpCallback.
     */
    private HttpCallback callbackFor(final String type) {
        // Example: a guest logs in and the reload sets noticeType to "remind". A late reply to the
        // earlier grab request still carries type "grab" and is dropped, so it cannot overwrite
        // the reminder list.
        return new HttpCallback() {
            @Override
            protected void parseDataValue(String dataVal) {
                if (type.equals(noticeType)) {
                    super.parseDataValue(dataVal);
                    parseResponse(dataVal);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                httpCallback.onFailure(error);
            }
        };
    }

    /**
     * Failure handling shared by both modes; responses go through callbackFor.
     */
    private HttpCallback httpCallback = new HttpCallback() {

        @Override
        public void onFailure(HttpError error) {
            // On page 1, or with no adapter, the error is shown in the loading layout. On later
            // pages the loaded items stay and only the pull indicator is closed. Pending countdown
            // ticks are cleared in both cases.
            if (page == 1 || adapter == null) {
                loadingLayout.showError(error,"");
            }
            saleListView.onRefreshComplete();
            handler.removeMessages(WHAT_TIME_PICK);
        }
    };


    /**
     * Page 1 replaces the adapter's data through updateData, passing loginCallback and the
     * "notice" style. Later pages append to the existing list. Either way page moves on, for
     * example from 1 to 2, and the countdown timer restarts.
     */
    private void handleRemindingData(SpecialSecKillModel specialSecKillModel) {
        if (specialSecKillModel.getData() != null && specialSecKillModel.getData().getMyRemindingList() != null && specialSecKillModel.getData().getMyRemindingList().size() > 0) {
            saleListView.setNoMoreData(false);
            groupSiteId = specialSecKillModel.getData().groupSiteId;
            if (page == 1) {
                adapter.updateData(specialSecKillModel.getData().getMyRemindingList(), groupSiteId, loginCallback, "notice");
                page++;
            } else {
                page++;
                adapter.getSaleInfoList().addAll(specialSecKillModel.getData().getMyRemindingList());
            }
            startTimer();
        } else {
            // An empty first page means the user has no reminders. The mode switches to "grab"
            // before loadHotCollections runs so its callback is accepted. The tip is then shown
            // without login links, and hot items load in place of the list.
            if (page == 1) {
                adapter.getSaleInfoList().clear();
                noticeType = "grab";
                LogUtil.i("Notice````````2``````` " + noticeType + " " + "您还没有关注任何产品，先看看这里有没有您喜欢的吧！ ");
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText("您还没有关注任何产品，先看看这里吧！");
                loginButton.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);
                loadHotCollections(false);
            } else {
                saleListView.setNoMoreData(true);
                saleListView.onRefreshComplete();
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Pages the grab list the same way handleRemindingData pages reminders. The difference is that
     * an empty first page shows the empty state instead of falling back to another list.
     */
    private void handleGrabData(SpecialSecKillModel specialSecKillModel) {
        if (specialSecKillModel.getData() != null && specialSecKillModel.getData().getDataInfos() != null && specialSecKillModel.getData().getDataInfos().size() > 0) {
            LogUtil.i("Notice````````2``````` " + noticeType + " " + page);
            saleListView.setNoMoreData(false);
            groupSiteId = specialSecKillModel.getData().groupSiteId;
            if (page == 1) {
                adapter.updateData(specialSecKillModel.getData().getDataInfos(), groupSiteId, loginCallback, "notice");
                page++;
            } else {
                page++;
                adapter.getSaleInfoList().addAll(specialSecKillModel.getData().getDataInfos());
            }
            startTimer();
        } else {
            if (page == 1) {
                adapter.getSaleInfoList().clear();
                loadingLayout.showEmpty("没有合适的旅游产品");
            } else {
                saleListView.setNoMoreData(true);
                saleListView.onRefreshComplete();
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The raw JSON is stored under the GROUPON_FILTER offline key before it is handled, a key
     * SpecialSecKillFragment also writes. Blank input or a null parse result does nothing.
     */
    protected void parseResponse(String dataVal) {
        if (!StringUtils.isEmpty(dataVal)) {
            SpecialSecKillModel specialSecKillModel = JsonUtils.parseObject(dataVal, SpecialSecKillModel.class);
            if (specialSecKillModel != null) {
                StorageManager.getInstance().put(Enums.CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), dataVal);
                LogUtil.i("Notice``````````````` " + noticeType);
                // Any mode other than "remind" is handled as the grab list.
                if ("remind".equals(noticeType)) {
                    handleRemindingData(specialSecKillModel);
                } else {
                    handleGrabData(specialSecKillModel);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already points past the last successful page, so this fetches the next one for the
        // current mode.
        if ("remind".equals(noticeType)) {
            loadRemindingList(false);
        } else if ("grab".equals(noticeType)) {
            loadHotCollections(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so handler no longer updates the adapter once the fragment is destroyed.
        stopTimer();
    }

    /**
     * Stopping first keeps at most one timer running. The Timer is a daemon, and its task only
     * posts WHAT_TIME_PICK, so the adapter is changed on the handler's thread rather than the
     * timer thread. The first tick comes after one second.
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
     * Cancels the task and the timer and purges cancelled tasks. The fields are set to null, so a
     * second call, for example from onDestroy after startTimer, does nothing.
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
                        // With a full start time, seconds left are recomputed from the clock on
                        // each tick and then moved one step toward zero. For example, 10,500 ms
                        // ahead gives 10500/1000 = 10, stored as 9. 2,500 ms past gives -2, since
                        // division truncates toward zero, stored as -1.
                        if (saleInfo.getFullStartTimeMillion() != 0) {
                            // SALE and RANDOM_PROHIBITION items use leftSecondForStart. All other
                            // product types use leftSecond.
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
                            // Without a full start time, the stored value drops by one on each
                            // tick.
                            if ("SALE".equals(saleInfo.productType) || "RANDOM_PROHIBITION".equals(saleInfo.productType)) {
                                saleInfo.leftSecondForStart--;
                            } else {
                                saleInfo.leftSecond--;
                            }
                        }

                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == WHAT_SYNCHRONOUS_FREE) {
                // Only the single holder the adapter returns is changed: alertArrivedView is
                // hidden and serviceArrived is shown.
                if (adapter != null && adapter.getHolder() != null) {
                    adapter.getHolder().alertArrivedView.setVisibility(View.GONE);
                    adapter.getHolder().serviceArrived.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Message codes for handler: the countdown tick, and the sync request finishing.
     */
    private static final int WHAT_TIME_PICK = 0, WHAT_SYNCHRONOUS_FREE = 1;

    /**
     * Handed to the adapter through updateData. It starts login for a result so onActivityResult
     * reloads the list.
     */
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void callback() {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 5566);
        }
    };
}
