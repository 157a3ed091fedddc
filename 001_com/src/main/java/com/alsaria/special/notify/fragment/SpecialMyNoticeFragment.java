/*
 * Shows a pull-to-refresh list of seckill items in one of two modes held in noticeType: "remind"
 * loads the signed-in user's reminders, while "grab" loads a city-based collection list.
 * refreshNotices picks the mode from the login state and sends the first page. Each response goes
 * through callbackFor and then requestCallback to handleResponse, which hands it to the handler
 * for the current mode and advances the shared page counter. An empty first page of reminders
 * switches the fragment to grab mode and loads that list instead. When a sync request succeeds,
 * local MyNotice rows are cleared and future reminders are scheduled again. Every non-empty page
 * restarts a one-second Timer, and its ticks reach refreshCountdown through a Handler.
 */
package com.alsaria.special.notify.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.special.R;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSecKillModel;
import com.tellevio.android.groupon.model.SynchronizeProductModel;
import com.alsaria.special.notify.adapter.SpecialSecKillAdapter;
import com.alsaria.special.util.ReminderScheduler;
import com.alsaria.special.util.TaskCallback;
import com.alsaria.storage.CacheManager;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.storage.model.MyNotice;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists the signed-in user's seckill reminders, or a grab list when the user is logged out or has
 * no reminders. A one-second countdown ticks the loaded items. A list response is read only while
 * noticeType is still the mode that its request was sent for.
 */
@SuppressWarnings("deprecation")
public class SpecialMyNoticeFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView saleList;

    private SpecialSecKillAdapter adapter;
    private RelativeLayout tipLayout;
    private TextView tipView;
    private TextView loginButton;
    private TextView registerButton;
    /**
     * Taken from groupSiteId of the last non-empty list response, and passed to the detail screen
     * on item click.
     */
    private String groupId;

    /**
     * Null until refreshNotices first runs, then "remind" or "grab"; it decides both which handler
     * reads a response and which list a pull-up loads.
     */
    private String noticeType;
    /**
     * Next page to request; it is reset to 1 on full refresh and raised by one after each
     * non-empty page.
     */
    private int page = 1;

    /**
     * At most one timer and task exist at a time, because startTimer stops the previous pair
     * first.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_my_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventTracker.trackEvent(getActivity(), EventIdsVo.TMH516);
        bindViews(view);
        refreshNotices();
    }

    /**
     * The adapter is only created when it is null, so its loaded items outlive a recreated view
     * and are attached to the new ListView.
     */
    private void bindViews(View v) {
        loadingLayout = (LoadingLayout1) v.findViewById(R.id.loadingLayout);
        saleList = (PullToRefreshListView) v.findViewById(R.id.special_sale_list);
        saleList.setOnRefreshListener(this);
        ListView actualList = saleList.getRefreshableView();
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.color_f1f1f1));
        actualList.setDivider(divider);
        // Rows are separated by a 10dp gap drawn in the background colour.
        actualList.setDividerHeight(DisplayUtils.dpToPx(10));

        if(adapter == null){
            adapter = new SpecialSecKillAdapter(getActivity());
        }
        actualList.setAdapter(adapter);
        actualList.setOnItemClickListener(itemClickListener);

        tipLayout = (RelativeLayout) v.findViewById(R.id.tip_layout);
        tipView = (TextView) v.findViewById(R.id.tip);
        loginButton = (TextView) v.findViewById(R.id.login_btn);
        registerButton = (TextView) v.findViewById(R.id.register_btn);
    }

    /**
     * Opens the detail screen for the tapped row, passing its productId, suppGoodsId and
     * branchType together with the shared groupId.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
            EventTracker.trackEvent(getActivity(), EventIdsVo.TMH213);
            Intent intent = new Intent(getActivity(), SpecialDetailActivity.class);
            Bundle data = new Bundle();
            List<SpecialSaleInfo> saleInfoList = adapter.getSaleInfoList();
            // The click position runs one ahead of the adapter's list, so position 1 reads item 0.
            int tp = position - 1;
            data.putString("productId", saleInfoList.get(tp).productId);
            data.putString("suppGoodsId", adapter.getSaleInfoList().get(tp).suppGoodsId);
            data.putString("branchType", adapter.getSaleInfoList().get(tp).branchType);
            data.putString("groupId", groupId);
            intent.putExtra("bundle", data);
            startActivity(intent);
        }
    };

    /**
     * Any returning screen, whatever its request or result code, restarts loading from page 1, so
     * a successful login here switches the list to remind mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logInfo("SpecialMyNoticeFragment onActivityResult");
        page = 1;
        refreshNotices();
    }

    /**
     * noticeType is set before each request is sent, because each list request is bound to the
     * mode of its time.
     */
    private void refreshNotices() {
        AppLogger.logInfo("Notice````````2``````` " + noticeType);
        // Logged out: the tip explains that login is needed, and the grab list is shown with a
        // loading view.
        if(!UserManager.isLoggedIn(getActivity())) {
            noticeType = "grab";
            tipLayout.setVisibility(View.VISIBLE);
            tipView.setText("先登录才可以关注秒杀哦!");
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            loginButton.setText(Html.fromHtml("<u>登录</u>"));
            // The login and register screens are opened for a result so that onActivityResult
            // reloads the list when the user comes back.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    SchemaRouter.openFragmentForResult(SpecialMyNoticeFragment.this, "account/LoginActivity", intent, 5566);
                }
            });
            registerButton.setText(Html.fromHtml("<u>注册</u>"));
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    SchemaRouter.openFragmentForResult(SpecialMyNoticeFragment.this, "account/RegisterActivity", intent, 5567);
                }
            });
            requestGrabList(true);
        } else {
            // Logged in: the tip is hidden, and reminders are loaded with the loading view while
            // the sync request runs.
            noticeType = "remind";
            tipLayout.setVisibility(View.GONE);
            requestRemindList(true);

            // Runs beside the remind list request; the order of the two responses is not fixed. The
            // application context lets the sync finish after the user has left the screen.
            final Context appContext = getActivity().getApplicationContext();
            HttpRequestParams p = new HttpRequestParams();
            p.addParam("userId", UserManager.getUserId(getActivity()));
            ApiProvider.requestUrl(getActivity(), SpecialUrls.SALE_SYNCHRONOUS_PRODUCT_LIST, p, new ApiCallback() {
                @Override
                public void onSuccess(String rs) {
                    // Every stored MyNotice row is deleted before the response is parsed, so the
                    // table is empty even when the body yields no model.
                    DatabaseHelperOrmlite mdb = new DatabaseHelperOrmlite(appContext);
                    try {
                        List<MyNotice> mlist = mdb.getIntegerIdDao(MyNotice.class).queryForAll();
                        for (MyNotice m : mlist) {
                            mdb.getIntegerIdDao(MyNotice.class).delete(m);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        mdb.close();
                    }

                    SynchronizeProductModel model = JsonUtils.fromJson(rs, SynchronizeProductModel.class);

                    if (model != null && model.getData() != null) {

                        List<SynchronizeProductModel.SynchronProductList> synList = model.getData().getSynchronProductList();

                        if (CollectionUtils.isNotEmpty(synList)) {

                            for (SynchronizeProductModel.SynchronProductList prod : synList) {
                                // Only products with a positive remaining seconds count get a
                                // reminder, so "0" or a negative value schedules nothing.
                                if (Integer.parseInt(prod.reminSeconds) > 0) {
                                    ReminderScheduler.scheduleRemind(appContext, prod.productId, prod.remindTime, prod.remindNote, prod.reminSeconds, prod.suppGoodsId, prod.branchType, model.getData().groupSiteId,prod.seckillPk);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {

                }
            });
        }
    }

    /**
     * Requests one page of seven reminders for the current user; showLoading chooses between the
     * loading layout and a silent request.
     */
    private void requestRemindList(boolean showLoading) {
        HttpRequestParams p = new HttpRequestParams();
        p.addParam("page", page+"");
        p.addParam("pageSize", "7");
        p.addParam("userId", UserManager.getUserId(getActivity()));
        if(showLoading) {
            loadingLayout.requestWithLoading(SpecialUrls.SALE_MY_REMINDING_LIST, p, callbackFor("remind"));
        } else {
            ApiProvider.requestUrl(getActivity(), SpecialUrls.SALE_MY_REMINDING_LIST, p, callbackFor("remind"));
        }
    }

    /**
     * Requests one page of seven items for the selected root city, sent with the province name and
     * the station code of that city and a seckillType of "0".
     */
    private void requestGrabList(boolean showLoading) {
        CitySelectedModel city = LocationStore.loadRootCitySelection(getActivity());
        HttpRequestParams p = new HttpRequestParams();
        p.addParam("page", page+"");
        p.addParam("pageSize", "7");
        p.addParam("stationName", LocationStore.findProvinceName(city.getName()));
        p.addParam("stationCode", city.getStationCode());
        p.addParam("seckillType", "0");
        p.addParam("userId", UserManager.getUserId(getActivity()));
        if(showLoading) {
            loadingLayout.requestWithLoading(SpecialUrls.SALE_GROUP_HOTCOLLECTIONS, p, callbackFor("grab"));
        } else {
            ApiProvider.requestUrl(getActivity(), SpecialUrls.SALE_GROUP_HOTCOLLECTIONS, p, callbackFor("grab"));
        }
    }

    /**
     * Binds a request to the mode it was sent for. A response whose mode no longer matches
     * noticeType is dropped; failures go to requestCallback.
     */
    private ApiCallback callbackFor(final String type) {
        return new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                // A response that arrives after the mode has changed is dropped, so a reminder
                // page that lands after the switch to grab never reaches handleGrabResult.
                if (type.equals(noticeType)) {
                    requestCallback.onSuccess(content);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Failures are passed on whatever the mode, so the refresh indicator still closes.
                requestCallback.onFailure(statusCode, error);
            }
        };
    }

    /**
     * Reads the responses of both list requests. The pull-to-refresh indicator is closed on
     * success and on failure.
     */
    private ApiCallback requestCallback = new ApiCallback(false) {
        @Override
        public void onSuccess(String content) {
            // onRefreshComplete comes after handleResponse so the indicator stays open while the
            // new data is bound.
            handleResponse(content);
            saleList.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            saleList.onRefreshComplete();
        }
    };

    /**
     * A non-empty page replaces the adapter data on page 1 and is appended otherwise, then
     * restarts the countdown. For example, page 1 is loaded and page becomes 2, then a pull-up
     * sends page=2, appends, and page becomes 3.
     */
    private void handleRemindResult(SpecialSecKillModel model) {
        if(model.getData() != null && model.getData().getMyRemindingList() != null && model.getData().getMyRemindingList().size() > 0) {
            saleList.setNoMoreData(false);
            groupId = model.getData().groupSiteId;

            if(page == 1) {
                adapter.setData(model.getData().getMyRemindingList(), groupId, loginCallback, "notice");
                page++;
            } else {
                page++;
                adapter.getSaleInfoList().addAll(model.getData().getMyRemindingList());
            }
            startTimer();
        } else {
            // An empty first page means the user follows nothing. noticeType is set to "grab"
            // before the grab request is sent, because callbackFor("grab") only accepts the
            // response while noticeType is "grab". page is still 1, so that request loads the
            // first grab page.
            if(page == 1) {
                adapter.getSaleInfoList().clear();
                noticeType = "grab";
                tipLayout.setVisibility(View.VISIBLE);
                tipView.setText("您还没有关注任何产品，先看看这里吧！");
                loginButton.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);
                requestGrabList(false);
            } else {
                // An empty later page marks the end of the list and keeps the items already shown.
                saleList.setNoMoreData(true);
                saleList.onRefreshComplete();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Pages are handled as in handleRemindResult, but the items come from getDataInfos, and an
     * empty first page shows an empty view instead of switching modes.
     */
    private void handleGrabResult(SpecialSecKillModel model) {
        if(model.getData() != null && model.getData().getDataInfos() != null && model.getData().getDataInfos().size() > 0) {
        AppLogger.logInfo("Notice````````2``````` " +  noticeType + " " + page);
            saleList.setNoMoreData(false);
            groupId = model.getData().groupSiteId;
            if(page == 1) {
                adapter.setData(model.getData().getDataInfos(), groupId, loginCallback, "notice");
                page++;
            } else {
                page++;
                adapter.getSaleInfoList().addAll(model.getData().getDataInfos());
            }
            startTimer();
        } else {
            if(page == 1) {
                adapter.getSaleInfoList().clear();
                loadingLayout.showEmpty("没有合适的旅游产品");
            } else {
                saleList.setNoMoreData(true);
                saleList.onRefreshComplete();
            }
        }
        adapter.notifyDataSetChanged();
    }

    // 处理返回结果
    protected void handleResponse(String str) {
        // An empty or unparseable body is ignored here, and requestCallback still closes the
        // refresh indicator.
        if(!StringUtils.isEmpty(str)) {
            SpecialSecKillModel model = JsonUtils.fromJson(str, SpecialSecKillModel.class);
            if (null != model) {
                // The raw body of every parsed response is cached under the same key, whichever
                // mode produced it.
                CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), str);
                AppLogger.logInfo("Notice``````````````` " +  noticeType);
                // The handler is chosen by the current mode, so any mode other than "remind" goes
                // to grab handling.
                if("remind".equals(noticeType)) {
                    handleRemindResult(model);
                } else {
                    handleGrabResult(model);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down repeats the whole first load, including the login check and, when logged in,
        // the sync request.
        page = 1;
        refreshNotices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up loads the next page of the current mode, and it does nothing while noticeType
        // is still null.
        if("remind".equals(noticeType)) {
            requestRemindList(false);
        } else if("grab".equals(noticeType)){
            requestGrabList(false);
        }
    }

    /**
     * Given to the adapter through setData; it opens login with the same request code as the login
     * button, so the result leads to the same reload.
     */
    TaskCallback loginCallback = new TaskCallback() {
        @Override
        public void onDone() {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(SpecialMyNoticeFragment.this, "account/LoginActivity", intent, 5566);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps countdown ticks from running after the fragment is
        // destroyed.
        stopTimer();
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, so refreshCountdown runs on that thread and not on the Timer thread.
     */
    private Handler handler = new FragmentHandler(this);

    /**
     * Holds the fragment only weakly, so pending tick messages do not keep it in memory, and a
     * tick that arrives after it is collected is skipped.
     */
    private static class FragmentHandler extends Handler {

        private final WeakReference<SpecialMyNoticeFragment> fragmentRef;


        private FragmentHandler(SpecialMyNoticeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialMyNoticeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.refreshCountdown();
            }
        }
    }

    /**
     * Called after every non-empty page, so the countdown restarts and its first tick comes one
     * second after the latest load.
     */
    public void startTimer() {
        stopTimer();

        // A daemon Timer thread does not keep the process alive on its own.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        // Each tick only posts message 0, and all changes to the list happen on the Handler's
        // thread.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    /**
     * Safe to call when nothing is running, and each field is set to null after it is cancelled so
     * that a second call does nothing.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            // 将原任务从队列中移除
            timer.purge();
            timer = null;
        }
    }

    /**
     * 刷新倒计时
     */
    private void refreshCountdown() {
        // Each tick lowers seckillEndSeconds and seckillMillis by one for every loaded item.
        // reminSeconds goes down only while it is a non-empty positive number, so "30" becomes
        // "29" while "0" stays "0".
        for(SpecialSaleInfo data: adapter.getSaleInfoList()) {
            data.setSeckillEndSeconds(data.getSecKillEndSeconds() - 1);
            data.setSeckillMillis(data.getSeckillMillis() - 1);
            if(!StringUtils.isEmpty(data.reminSeconds) && Integer.parseInt(data.reminSeconds) > 0) {
                data.setReminSeconds(String.valueOf(Integer.parseInt(data.reminSeconds) - 1));
            }
        }

        adapter.notifyDataSetChanged();
    }
}
