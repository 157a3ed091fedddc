/*
 * Shows the detail of one order, as either a web page or a native fragment chosen by the order's
 * category. Intent extras are first read into fields. For the listed category codes that arrive
 * with a URL, the web fragment opens at once; otherwise OrderDetailLoader fetches the order and
 * calls back into onOrderLoaded or onOrderLoadFailed on this activity. onOrderLoaded picks one
 * fragment by the response's father and child category codes, swaps it into R.id.framelayout and
 * keeps a reference to it in the matching field. Back, whether from the key or the action bar
 * icon, goes through goBack, which logs the click and may open a main tab before finishing.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.archmage.runtime.TargetNotFoundException;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.MineHotelOrderDetailFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailEntertainmentFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailInsuranceFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailShowTicketFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailTrafficFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailV7TicketFragment;
import com.alsaria.mine.order.fragment.MineOrderDetailWifiPhoneFragment;
import com.alsaria.mine.order.util.OrderDetailLoader;
import com.alsaria.mine.order.util.OrderSensorsTracker;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Target(path = "/mine/MineOrderDetailActivity")
public class MineOrderDetailActivity extends MineOrderDetailBaseActivity
        implements WebCallback, OrderDetailLoader.OrderLoadCallback {
    /**
     * orderId, bizType, orderQueryType, guarantee and tailCode are copied into every fragment's
     * arguments in onOrderLoaded; orderCategoryCode and url only steer loadOrderDetail.
     */
    private String orderId;
    private String bizType;
    private String url;
    private String orderQueryType;
    private String orderCategoryCode;
    private ActionBarView actionBarView;
    private LoadingLayout1 loadingLayout;
    /**
     * Each successful load assigns at most one of these fragment fields; goBack reads
     * v7TicketFragment to fill its tracking event.
     */
    private MineOrderDetailFragment orderDetailFragment;
    private MineOrderDetailInsuranceFragment insuranceFragment;
    private MineOrderDetailTrafficFragment trafficFragment;// 交通，自助自由行景点
    private MineOrderDetailEntertainmentFragment entertainmentFragment;// 娱乐
    private MineHotelOrderDetailFragment hotelFragment;// 酒店
    private MineOrderDetailWifiPhoneFragment wifiPhoneFragment;// wifi
    private MineOrderDetailV7TicketFragment v7TicketFragment;// 门票
    private MineOrderDetailShowTicketFragment showTicketFragment;// 演出

    private boolean isGuarantee = false;
    private String guarantee;
    private String tailCode;
    /**
     * Compared with "PAYMENT" in goBack to decide whether to open a main tab on exit.
     */
    private String comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_order_detail_activitylayout);
        // Looked up before loading starts because hideLoading and showEmptyState use it; both skip
        // their call when it is null.
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        parseIntent();
        // The action bar must exist before loadOrderDetail, because openWebFragment hides it and
        // the ticket fragment is handed it.
        initActionBar();
        loadOrderDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the tracking and the payment redirect in goBack run
        // instead of the default finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initActionBar() {
        actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MineOrderDetailActivity.this.goBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionBarView.showTitle().setText("订单详情");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void goBack() {
        String productId = null;
        String productType = null;
        // The product id and name are reported only when the ticket fragment was shown; for any
        // other order both stay null.
        if(v7TicketFragment != null){
            productId = v7TicketFragment.getProductId2();
            productType = v7TicketFragment.getProductName();
        }
        SensorsEventHelper.trackOrderModuleClick(1, productId, productType, "返回", 1);
        // Needs an exact match; a null or any other comeFrom value just finishes the activity.
        if("PAYMENT".equals(comeFrom)){
            OrderTypeChecks.openMainTab(this, 4);
        }
        finish();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        orderId = intent.getStringExtra("orderId");
        bizType = intent.getStringExtra("bizType");
        orderQueryType = intent.getStringExtra("orderQueryType");
        orderCategoryCode = getIntent().getStringExtra("order_catecode");
        url = intent.getStringExtra("url");
        guarantee = intent.getStringExtra("guarantee");
        tailCode = intent.getStringExtra("tailCode");
        // A null or empty guarantee becomes "", so isBizIntention and the fragment bundles never
        // receive null.
        if (TextUtils.isEmpty(guarantee)) {
            guarantee = "";
        }
        isGuarantee = OrderTypeChecks.isBizIntention(guarantee);
        comeFrom = intent.getStringExtra("comefrom");
    }

    private void loadOrderDetail() {
        // Web shortcut: when the category code is one of these kinds and a URL was passed, the
        // page opens directly and no network load runs. With an empty url, these kinds fall
        // through to the loader like any other order.
        if ((OrderTypeChecks.isTrainTraffic(orderCategoryCode)
                || OrderTypeChecks.isFlight(orderCategoryCode)
                || OrderTypeChecks.isIntlAeroplane(orderCategoryCode)
                || OrderTypeChecks.isBus(orderCategoryCode)
                || OrderTypeChecks.isCar(orderCategoryCode)
                || OrderTypeChecks.isVip(orderCategoryCode)
                || OrderTypeChecks.isPintuan(orderCategoryCode)
                || OrderTypeChecks.isFinance(orderCategoryCode)
                || OrderTypeChecks.isDrive(orderCategoryCode)
                || OrderTypeChecks.isNs(orderCategoryCode)
                || OrderTypeChecks.isHotel(orderCategoryCode))
                && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            openWebFragment(bundle, url);
            return;
        }

        // Without an order id there is nothing to load, so the screen closes through goBack, which
        // also sends its tracking event.
        if (TextUtils.isEmpty(orderId)) {
            goBack();
            return;
        }

        // This activity is passed as the load callback, so results come back through onOrderLoaded
        // or onOrderLoadFailed.
        OrderDetailLoader loader = new OrderDetailLoader(this, this);
        loader.loadOrderDetail(orderId, bizType, orderCategoryCode, loadingLayout, isGuarantee);

    }

    private void openWebFragment(Bundle bundle, String url) {
        try {
            // The router may return null or throw TargetNotFoundException; in both cases the
            // loading layout shows the no-data message.
            Fragment fragment = SchemaRouter.getSchemaFragment("hybrid/LvmmWebFragment");
            if (null != fragment) {
                if (null != actionBarView) {
                    // The native bar is hidden whenever the web fragment is shown, and the bundle
                    // below also sets isShowActionBar to false.
                    actionBarView.hideActionBar();
                }

                // When this is called from onOrderLoaded, the bundle already carries orderId,
                // bizType and the other keys, and these web keys are added to it; when called from
                // loadOrderDetail, it starts empty.
                bundle.putString("title", "订单详情");
                bundle.putString("url", url);
                bundle.putBoolean("isShowActionBar", false);
                bundle.putBoolean("isOrderDetail", true);
                bundle.putString("isBundleValue", "YES");
                fragment.setArguments(bundle);
                showFragment(fragment);
            } else {
                showEmptyState();
            }
        } catch (TargetNotFoundException e) {
            showEmptyState();
        }
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onOrderLoaded(ApiEndpoint endpoint, Object data) {
        // The same bundle is reused for whichever fragment is chosen; each native branch adds the
        // response under "orderdetailbean".
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("bizType", bizType);
        bundle.putString("orderQueryType", orderQueryType);
        bundle.putString("guarantee", guarantee);
        bundle.putString("tailCode", tailCode);

        RopBaseOrderResponse orderDetailBean = (RopBaseOrderResponse) data;
        // Loading is hidden before any choice is made, so either the chosen fragment or the
        // no-data message takes the loading view's place.
        hideLoading();
        if (orderDetailBean != null) {
            String fatherCatecode = orderDetailBean.getFatherCategoryCode();
            String childCatecode = orderDetailBean.getCategoryCode();
            // The branches are tried in order and the first match wins. The two-code show-ticket
            // check therefore takes precedence over the father-code ticket check below, and so on
            // down to the generic fallback.
            if (OrderTypeChecks.isLocalPlayShowTicket(fatherCatecode, childCatecode)) {
                showTicketFragment = new MineOrderDetailShowTicketFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                showTicketFragment.setArguments(bundle);
                showFragment(showTicketFragment);
            } else if (OrderTypeChecks.isTicket(fatherCatecode)) {
                // 门票
                v7TicketFragment = new MineOrderDetailV7TicketFragment();
                // Only the ticket fragment is given the action bar, and it is the fragment that
                // goBack reads product details from.
                v7TicketFragment.setActionBar(actionBarView);
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                v7TicketFragment.setArguments(bundle);
                showFragment(v7TicketFragment);
            } else if (OrderTypeChecks.isWifi(fatherCatecode)) {
                // wifi
                wifiPhoneFragment = new MineOrderDetailWifiPhoneFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                wifiPhoneFragment.setArguments(bundle);
                showFragment(wifiPhoneFragment);
            } else if (OrderTypeChecks.isHotel(fatherCatecode)) {
                // 酒店
                hotelFragment = new MineHotelOrderDetailFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                hotelFragment.setArguments(bundle);
                showFragment(hotelFragment);
            } else if (OrderTypeChecks.isInsuranceOrder(fatherCatecode, childCatecode)) {
                // 保险
                insuranceFragment = new MineOrderDetailInsuranceFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                insuranceFragment.setArguments(bundle);
                showFragment(insuranceFragment);
            } else if (OrderTypeChecks.isLocalPlayConnects(fatherCatecode, childCatecode)) {
                // 交通，自助自由行景点
                trafficFragment = new MineOrderDetailTrafficFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                trafficFragment.setArguments(bundle);
                showFragment(trafficFragment);
            } else if (OrderTypeChecks.isLocalPlaySport(fatherCatecode, childCatecode)) {  // 本地玩乐娱乐订单
                entertainmentFragment = new MineOrderDetailEntertainmentFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                entertainmentFragment.setArguments(bundle);
                showFragment(entertainmentFragment);
            } else {
                // When the fallback order carries an h5Url, it opens as a web page, and the early
                // return also skips the detail-view tracking below.
                if (!TextUtils.isEmpty(orderDetailBean.h5Url)) { // H5 订单详情
                    openWebFragment(bundle, orderDetailBean.h5Url);
                    return;
                }
                // 其它订单详情
                orderDetailFragment = new MineOrderDetailFragment();
                bundle.putSerializable("orderdetailbean", orderDetailBean);
                orderDetailFragment.setArguments(bundle);
                showFragment(orderDetailFragment);
            }
            // Tracking runs for each native fragment shown and uses the id from the response, not
            // the intent's orderId.
            OrderSensorsTracker.Companion.getInstance().trackOrderDetailView(orderDetailBean.getOrderId());
        } else {
            // A null response is treated as missing data rather than a network failure, so no
            // toast is shown.
            showEmptyState();
        }
    }

    private void showFragment(Fragment fragment) {
        // When the inherited isStop flag is set, or no fragment is given, the no-data message is
        // shown instead of running a transaction.
        if (isStop || fragment == null) {
            showEmptyState();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, so
        // this change may be lost if the activity is restored.
        fragmentManager.beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss();
    }

    private void showEmptyState() {
        if (null != loadingLayout) {
            loadingLayout.showMessage("暂无该订单数据！");
        }
    }

    @Override
    public void onOrderLoadFailed(ApiEndpoint endpoint) {
        // Unlike a null response, a failure shows a network toast and does not set the no-data
        // message.
        hideLoading();
        ToastUtils.showNetworkError(this);
    }

    private void hideLoading() {
        if (null != loadingLayout) {
            loadingLayout.hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        if (orderDetailFragment != null) {
            orderDetailFragment = null;
        }
        if (insuranceFragment != null) {
            insuranceFragment = null;
        }
        if (hotelFragment != null) {
            hotelFragment = null;
        }
        if (wifiPhoneFragment != null) {
            wifiPhoneFragment = null;
        }
        if (v7TicketFragment != null) {
            v7TicketFragment = null;
        }
        if (trafficFragment != null) {
            trafficFragment = null;
        }
        if (entertainmentFragment != null) {
            entertainmentFragment = null;
        }
        if (null != showTicketFragment) {
            showTicketFragment = null;
        }
        super.onDestroy();
    }


}
