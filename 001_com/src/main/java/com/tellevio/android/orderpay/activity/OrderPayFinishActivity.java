/*
 * Shows the screen that follows a completed order payment. onCreate reads the order ids and source
 * markers from the intent, initTitleBar turns the markers into one payment-mode flag, and
 * loadOrderDetail uses those flags to choose between the old and the new order-detail request. The
 * loading layout's result reaches requestFinished, which parses the response by request tag and
 * puts a completion fragment, chosen by the same flags, into R.id.framelayout. handleBack, called
 * on the back key, routes the user by the flags, including isTicketPay, which only a successful
 * new-detail response sets.
 */
package com.tellevio.android.orderpay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.fragment.BookOrderPayToTicketFragment;
import com.tellevio.android.orderpay.fragment.OrderPayCardFinishFragment;
import com.tellevio.android.orderpay.fragment.OrderPaySuccessFragment;
import com.tellevio.android.orderpay.model.BookOrderDetailResponse;
import com.tellevio.android.orderpay.model.BookOrderVSTDetailResponse;
import com.tellevio.android.webview.LvmmWebIndexFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;

/**
 * 订单[支付完成]页面
 */

public class OrderPayFinishActivity extends LvmmBaseActivity {
	/**
	 * Sends the detail request and is hidden again by hideLoading, which checks it for null before
	 * using it.
	 */
	private LoadingLayout1 loadingLayout;
	private String orderId = "";
	private boolean isVstOrder; //为false且无其它来源标记时调用旧的订单详情接口，否则调用新的订单详情接口
	private String from = ""; //来源，传给支付完成的Fragment
	private String fromCardPay = ""; //卡支付来源标记
	private String fromOnlinePay = "";//在线支付来源标记
	private String fromGradation = "";//GRADATIONPAY来源标记

	/**
	 * initTitleBar sets at most one of isCardPay, isOnlinePay, isGradationPay and isWebPay,
	 * because its checks form an else-if chain. If both the card and online markers are present,
	 * card pay wins. isTicketPay is set only in requestFinished.
	 */
	private boolean isCardPay = false; //卡支付完成
	private boolean isTicketPay = false; //普通支付完成，按返回键时跳转到对应页面
	private boolean isOnlinePay = false; //在线支付完成
	private boolean isGradationPay = false; //GRADATIONPAY支付完成
	private boolean isWebPay = false; //WEB来源的支付完成
	/**
	 * Assigned in requestFinished. handleBack reads its data only when isTicketPay is true, and
	 * that flag is set only after this response was non-null with code 1 and data present.
	 */
	private BookOrderVSTDetailResponse vstDetailResponse; //新订单详情接口的返回结果
	private RopOrderItemBaseVo mainOrderItem; //主订单项
	private String orderMainId = "";
	private String queryType = ""; //订单详情的查询类型

	public OrderPayFinishActivity() {
		//引用AntilazyLoad，避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookorder_pay_layout);
		// initParams must run before initTitleBar, which reads the source markers it stores.
		// initTitleBar must run before loadOrderDetail, which needs the flags it sets. If
		// initParams calls finish(), the activity is only scheduled to close, so the remaining
		// steps still run.
		initParams();
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		initTitleBar();
		loadOrderDetail(isVstOrder);
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		orderId = getIntent().getStringExtra("orderId");
		orderMainId = getIntent().getStringExtra("orderMainId");
		// Either id is enough, because the new detail request is built from both orderId and
		// orderMainId.
		if ((TextUtils.isEmpty(orderId)) && (TextUtils.isEmpty(orderMainId))) {
			finish();
		} else {
			// The VST flag comes from the application's shared page cache, not from the intent.
			isVstOrder = application.pageDataCache.isVstOrder();
			from = getIntent().getStringExtra("from");
			fromCardPay = getIntent().getStringExtra("from_cardpay");
			fromOnlinePay = getIntent().getStringExtra("from_onlinepreau");
			fromGradation = getIntent().getStringExtra("from_gradation");
			queryType = getIntent().getStringExtra("queryType");

			LogUtil.debug(new StringBuilder().append("OrderPayFinishActivity initParams() orderId:").append(orderId).append(",,isvstOrder:").append(isVstOrder).append(",,fromwhere:").append(from).append(",,fromcard:").append(fromCardPay).append(",,fromOnline:").append(fromOnlinePay).append(",,fromGradtion:").append(fromGradation).toString());
		}
	}

	/**
	 * 初始化标题栏，并根据来源设置支付方式标记
	 */
	private void initTitleBar() {
		TopBarHelper topBar = new TopBarHelper(this, true);
		topBar.getTitleView().setText("支付完成");

		// The title starts as "支付完成". Card pay replaces it with "提交成功" and web pay clears it.
		// Online and GRADATIONPAY keep the default.
		if ("CARDPAY".equals(fromCardPay)) {
			topBar.getTitleView().setText("提交成功");
			isCardPay = true;
		} else if ("ONLINEPAY".equals(fromOnlinePay)) {
			isOnlinePay = true;
		} else if ("GRADATIONPAY".equals(fromGradation)) {
			isGradationPay = true;
		} else if ((DialogUtil.isWebPayFrom(from)) || (DialogUtil.isWebOrderFrom(from))) {
			isWebPay = true;
			topBar.getTitleView().setText("");
		}
		topBar.getLeftButton().setOnClickListener(new BackClickListener(this));
		// The right button is hidden but still takes up its space in the
		// bar.
		topBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	/**
	 * 根据订单类型和来源调用对应的订单详情接口
	 */
	private void loadOrderDetail(boolean isVstOrder) {
		// The old interface is used only when all five flags are false. For example, with
		// isVstOrder false and no source markers, only orderId is sent to
		// MINE_BOOKORDER_ORDERDETAIL. Any set flag sends orderId, orderMainId and queryType to
		// MINE_ORDER_DETAIL.
		if ((!isVstOrder) && (!isOnlinePay) && (!isCardPay) && (!isGradationPay) && (!isWebPay)) {
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			loadingLayout.load(ApiPaths.RequestType.MINE_BOOKORDER_ORDERDETAIL, params, new BookOrderDetailCallback(this)); //旧的订单详情接口
		} else {
			RequestParams params = AppUtil.buildOrderDetailParams(orderId, orderMainId, queryType);
			loadingLayout.load(ApiPaths.RequestType.MINE_ORDER_DETAIL, params, new OrderDetailCallback(this)); //新的订单详情接口
		}
	}

	/**
	 * 接口请求成功
	 */
	public void requestFinished(String resultHttpStr, String tag) {
		hideLoading();
		// The tag tells which of the two requests answered. A response counts as successful only
		// with code 1 and non-null data. A parsed failure shows the server message, and an
		// unparseable body shows nothing and adds no fragment.
		if (tag.equals(ApiPaths.RequestType.MINE_BOOKORDER_ORDERDETAIL.getPath())) {
			LogUtil.debug(new StringBuilder().append("OrderPayFinishActivity super:").append(resultHttpStr).toString());
			BookOrderDetailResponse betaDetailResponse = JsonUtil.fromJson(resultHttpStr, BookOrderDetailResponse.class);
			if ((betaDetailResponse != null) && (betaDetailResponse.getCode() == 1) && (betaDetailResponse.getData() != null)) {
				BookOrderPayToTicketFragment bookOrderPayFinishFragment = new BookOrderPayToTicketFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookOrderDetailItem", betaDetailResponse.getData());
				bookOrderPayFinishFragment.setArguments(bundle);
				// commitAllowingStateLoss lets the fragment be committed even if the response
				// arrives after the activity has saved its state, instead of throwing
				// IllegalStateException.
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, bookOrderPayFinishFragment).commitAllowingStateLoss();
			} else if (betaDetailResponse != null) {
				DialogUtil.showMessage(this, betaDetailResponse.getMessage());
			}
		} else if (tag.equals(ApiPaths.RequestType.MINE_ORDER_DETAIL.getPath())) {
			LogUtil.debug(new StringBuilder().append("OrderPayFinishActivity vst:").append(resultHttpStr).toString());
			vstDetailResponse = JsonUtil.fromJson(resultHttpStr, BookOrderVSTDetailResponse.class);
			if ((vstDetailResponse != null) && (vstDetailResponse.getCode() == 1) && (vstDetailResponse.getData() != null)) {
				// Kept in a field because handleBack passes it, and its product id, when going
				// back to the product.
				mainOrderItem = vstDetailResponse.getData().getMainClientOrderItemBaseVo();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookOrderDetailItem", vstDetailResponse.getData());
				// The branches are checked in this order: card pay, then online or GRADATIONPAY,
				// then any non-web source, then web. The non-web case is also marked as ticket pay
				// so the back key returns to the product. The final isWebPay test is always true
				// when reached.
				if (isCardPay) { //卡支付完成
					OrderPayCardFinishFragment orderPayCardFinishFragment = new OrderPayCardFinishFragment();
					bundle.putString("from", from);
					orderPayCardFinishFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, orderPayCardFinishFragment).commitAllowingStateLoss();
				} else if ((isOnlinePay) || (isGradationPay)) { //在线支付、GRADATIONPAY支付完成
					showSuccessFragment(bundle);
				} else if (!isWebPay) {
					isTicketPay = true;
					showSuccessFragment(bundle);
				} else if (isWebPay) { //WEB来源显示网页完成页
					LvmmWebIndexFragment lvmmwebIndexFragment = new LvmmWebIndexFragment();
					bundle.putString("title", "预订完成");
					bundle.putString("url", vstDetailResponse.getData().getRouteBizType());
					bundle.putBoolean("isShowActionBar", false);
					bundle.putString("isBundleValue", "YES");
					lvmmwebIndexFragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, lvmmwebIndexFragment).commitAllowingStateLoss();
				}

				// The pay-finish tracking runs after every successful new-detail response,
				// whichever fragment was shown.
				DialogUtil.trackPayFinish(this, vstDetailResponse.getData(), mainOrderItem, null, 1);
			} else if (vstDetailResponse != null) {
				DialogUtil.showMessage(this, vstDetailResponse.getMessage());
			}
		}
	}

	/**
	 * 显示支付成功页面
	 * 
	 * @param bundle 含订单详情的参数
	 */
	private void showSuccessFragment(Bundle bundle) {
		OrderPaySuccessFragment orderPaySuccessFragment = new OrderPaySuccessFragment();
		bundle.putString("from", from);
		orderPaySuccessFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, orderPaySuccessFragment).commitAllowingStateLoss();
	}

	/**
	 * 隐藏加载Layout
	 */
	private void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.hide();
		}
	}

	/**
	 * 接口请求失败
	 */
	public void requestFailure(Throwable tr) {
		// No fragment is added on failure and no flag changes, so the back key uses the routing
		// picked from the source markers alone.
		tr.printStackTrace();
		hideLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returning true consumes the key, so the default back
		// handling never runs and handleBack decides the destination.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			handleBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 用户按返回按键时的响应
	 */
	final void handleBack() {
		// isTicketPay is true only after a successful new-detail response, which is what makes the
		// vstDetailResponse data reads here non-null. Web sources and all other cases return to
		// main with different index arguments.
		if (isTicketPay) {
			DialogUtil.backToProduct(vstDetailResponse.getData(), mainOrderItem, mainOrderItem.getProductId(), OrderPayFinishActivity.this, from, true);

			EventTracker.onEvent(this, EventIdsVo.GG601, AppUtil.buildEventParams(vstDetailResponse.getData().getFatherCategoryCode(), vstDetailResponse.getData().getRouteBizType(), vstDetailResponse.getData().getSaleChannel(), true));
		} else if (isWebPay) {
			AppInfoUtil.backToMain(this, 0);
		} else {
			AppInfoUtil.backToMain(this, 4);
		}
	}
}
