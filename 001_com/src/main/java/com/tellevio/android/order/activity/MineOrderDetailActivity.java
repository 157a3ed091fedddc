/*
 * Shows the details of one order. The intent extras are read into fields and a title bar is set
 * up. OrderGradationPayUtils is then asked to load the order, with this activity passed to it
 * along with the loading layout. When a response reaches onSuccess2, its category codes pick one
 * detail fragment. That fragment gets the intent values plus the response in a Bundle and replaces
 * the content of R.id.framelayout. An empty response shows an empty message in the loading layout,
 * and a failure hides the loading view and shows a toast.
 */
package com.tellevio.android.order.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tellevio.android.R;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.tellevio.android.order.fragment.MineHotelOrderDetailFragment;
import com.tellevio.android.order.fragment.MineOrderDetailFragment;
import com.tellevio.android.order.fragment.MineOrderDetailInsuranceFragment;
import com.tellevio.android.order.fragment.MineOrderDetailPreSellFragment;
import com.tellevio.android.order.fragment.MineOrderDetailShowTicketFragment;
import com.tellevio.android.order.fragment.MineOrderDetailV7TicketFragment;
import com.tellevio.android.order.fragment.MineOrderDetailWifiPhoneFragment;
import com.tellevio.android.order.util.MapViewBase;
import com.tellevio.android.orderpay.util.OrderGradationPayUtils;
import com.tellevio.android.webview.LvmmWebIndexFragment;
import com.alsaria.base.api.ApiPaths.RequestType;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 订单详情页面，根据订单品类加载对应的详情 Fragment
 */
public class MineOrderDetailActivity extends MineOrderDetailBaseActivity implements RequestCallback {
    /**
     * Values read from the launching intent in parseIntent and copied into every fragment's
     * arguments; orderId must be non-empty or the activity finishes.
     */
    private String orderId;
    private String bizType;
    private String orderQueryType;
    private String guarantee;
    private String url;//h5订单详情地址
	private String orderCategoryCode;

    private String tailCode;

	private LoadingLayout1 loadingLayout;


	private TopBarHelper titleBar;


    /**
     * Derived in parseIntent from bizType and guarantee through AppUtil and passed to
     * loadOrderDetail; they stay false if parseIntent returns early.
     */
    private boolean isSupplier = false;
    private boolean isGuarantee = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window pixel format is set before super.onCreate and setContentView, so it is in
		// place before any view is created.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_order_detail_activitylayout);

		// loadingLayout is looked up before the load starts because initPayUtils hands it to
		// loadOrderDetail.
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		// parseIntent has to run before initPayUtils, because the load request uses the orderId,
		// bizType, category code and flags it fills in.
		parseIntent();
		initTitleBar();
		initPayUtils();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is intercepted: the statistics event is recorded, the activity finishes,
		// and returning true stops the base class from also handling the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			StatisticsUtil.trackEvent(this, "WD066");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private void initTitleBar() {
        titleBar = new TopBarHelper(this, true);
        titleBar.getBackView().setOnClickListener(new BackClickListener(this));
        titleBar.getTitleView().setText("订单详情");
        // INVISIBLE rather than GONE keeps the right-hand view's space in the bar while hiding it.
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        orderId = intent.getStringExtra("orderId");
        // A missing or empty orderId ends the activity without reading the other extras, so those
        // fields stay null.
        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            bizType = intent.getStringExtra("bizType");
            orderQueryType = intent.getStringExtra("orderQueryType");
            orderCategoryCode = getIntent().getStringExtra("order_catecode");
            url = intent.getStringExtra("url");//h5订单详情地址
            guarantee = intent.getStringExtra("guarantee");
            tailCode = intent.getStringExtra("tailCode");
            //非空验证
            if (TextUtils.isEmpty(guarantee)) {
                // A null guarantee becomes an empty string, so AppUtil.isGuarantee and the
                // fragment arguments never get null for it.
                guarantee = "";
            }
            isGuarantee = AppUtil.isGuarantee(guarantee);
            isSupplier = AppUtil.isSupplierOrder(bizType);
            LogUtil.debug("..MineOrderDetailActivity ,,orderid:" + orderId + ",,bizType:" + bizType + ",,quertType:" + orderQueryType + "," +
                    ",trainurl:" + url + ",,guarantee:" + guarantee +
                    ",,isGuar:" + isGuarantee + ",,isSupp:" + isSupplier + ",,fathcode:" + orderCategoryCode + ",tailCode:" + tailCode);
        }
    }

    private void initPayUtils() {
        // The activity implements RequestCallback, and onSuccess2 and onFailure below are the
        // RequestCallback methods where a result is received.
        OrderGradationPayUtils orderGradationPayUtils = new OrderGradationPayUtils(this, this);
		orderGradationPayUtils.loadOrderDetail(orderId, bizType, orderCategoryCode, loadingLayout, isSupplier, isGuarantee);
    }

    /**
     * 订单详情加载成功
     */
    @Override
    public void onSuccess2(RequestType requestType, Object result) {
		LogUtil.debug("MineOrderDetailActivity...onSuccess():" + requestType);
        // The shared arguments go into one Bundle before branching. Each fragment chosen below
        // gets the same order identifiers, and each branch then adds its own response object or
        // web settings.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("bizType", bizType);
        bundle.putString("orderQueryType", orderQueryType);
        bundle.putString("guarantee", guarantee);
        bundle.putString("tailCode", tailCode);
        // Both the order detail and the intention-order request are cast to RopBaseOrderResponse;
        // any other request type is cast to MineOrderListData further down.
        if (RequestType.MINE_ORDER_DETAIL == requestType || RequestType.MINE_INTENTION_ORDER == requestType) {
            RopBaseOrderResponse info = (RopBaseOrderResponse) result;
            hideLoading();
            // A null response, or one with an empty orderId, counts as no data.
            if (null != info && !StringUtils.isEmpty(info.getOrderId())) {
                String fatherCode = info.getFatherCategoryCode();
                String childCode = info.getCategoryCode();
                // The checks run in this order and the first match wins. Show tickets are tested
                // on both father and child code, and most others on the father code alone. For
                // example, a father code that passes both isPreSell and isHotel opens the pre-sell
                // fragment.
                if (AppUtil.isShowTicket(fatherCode, childCode)) {
                    MineOrderDetailShowTicketFragment fragment = new MineOrderDetailShowTicketFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    fragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the replacement run instead of throwing if the
                    // response arrives after the activity has saved its state; the cost is that
                    // the transaction may be missing after a state restore.
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss();
                } else if (AppUtil.isPreSell(fatherCode)) {//预售品
                    MineOrderDetailPreSellFragment preSellFragment = new MineOrderDetailPreSellFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    preSellFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, preSellFragment).commitAllowingStateLoss();
		        } else if (AppUtil.isV7Ticket(fatherCode)) {//标准票V7
                    MineOrderDetailV7TicketFragment v7TicketFragment = new MineOrderDetailV7TicketFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    v7TicketFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, v7TicketFragment).commitAllowingStateLoss();
                } else if (AppUtil.isTrain(fatherCode) || AppUtil.isBus(fatherCode)) {//h5订单详情
                    // Train and bus orders load the url extra as a web page, and the response
                    // object is not put in the bundle; the title bar is switched to its web-page
                    // mode before the fragment is added.
                    if (null != titleBar) {
                        titleBar.prepareForWebPage();
                    }

                    LvmmWebIndexFragment lvmmWebIndexFragment = new LvmmWebIndexFragment();
                    bundle.putString("title", "订单详情");
                    bundle.putString("url", url); //h5的详情地址
                    bundle.putBoolean("isShowActionBar", false);        //是否显示头部
                    bundle.putBoolean("isOrderDetail", true);           //是否需要处理订单详情
                    bundle.putString("isBundleValue", "YES");
                    lvmmWebIndexFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, lvmmWebIndexFragment).commitAllowingStateLoss();
                } else if (AppUtil.isWifiPhone(fatherCode)) {//WiFi电话卡
                    MineOrderDetailWifiPhoneFragment wifiPhoneFragment = new MineOrderDetailWifiPhoneFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    wifiPhoneFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, wifiPhoneFragment).commitAllowingStateLoss();
                } else if (AppUtil.isHotel(fatherCode)) {//酒店订单详情
                    // Only the hotel branch initialises the map SDK, and it does so before its
                    // fragment is created and committed.
                    MapViewBase.getInstance().initSdk(this);
                    MineHotelOrderDetailFragment hotelOrderDetailFragment = new MineHotelOrderDetailFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    hotelOrderDetailFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, hotelOrderDetailFragment).commitAllowingStateLoss();
                } else if (AppUtil.isInsurance(fatherCode, childCode)) {
                    MineOrderDetailInsuranceFragment insuranceFragment = new MineOrderDetailInsuranceFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    insuranceFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, insuranceFragment).commitAllowingStateLoss();
                } else {
                    // Any category that matches none of the checks above falls back to the generic
                    // detail fragment.
                    MineOrderDetailFragment fragment = new MineOrderDetailFragment();
                    bundle.putSerializable("orderdetailbean", info);
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss();
                }
            } else {
                loadingLayout.showEmptyMessage("暂无订单数据！");
            }
        } else {
            // Other request types carry a list item. It is stored with putParcelable under the
            // same key the other branches fill with putSerializable, and it always opens the
            // generic detail fragment.
            MineOrderPageInfo.MineOrderListData orderInfo = (MineOrderPageInfo.MineOrderListData) result;
            hideLoading();
            if (null != orderInfo && !StringUtils.isEmpty(orderInfo.orderId)) {
                MineOrderDetailFragment fragment = new MineOrderDetailFragment();
                bundle.putParcelable("orderdetailbean", orderInfo);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss();
            } else {
                loadingLayout.showEmptyMessage("暂无订单数据！");
            }
        }
    }

    /**
     * 订单详情加载失败
     */
    @Override
    public void onFailure(RequestType requestType) {
        // On failure no fragment is added and the activity stays open behind the toast.
        hideLoading();
        ToastUtil.showRequestFailed(this);
    }

    private void hideLoading() {
        // Shared by both callbacks; the null check skips finishLoading when the view was not
        // found.
        if (loadingLayout != null) {
            loadingLayout.finishLoading();
        }
    }
}
