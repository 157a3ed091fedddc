/*
 * Drives the order payment screen. It reads order ids from the launch bundle, builds a
 * PaymentPresenter and asks it to load the order detail. When the detail arrives through
 * showOrderDetail, it picks which fragment fills the frame: payment, resource audit, success,
 * completion or a hybrid web page. The flags set during that choice later decide what back does
 * and whether activity results reach the payment fragment. paramsSubmitted lets the detail request
 * go out once per start, and onNewIntent clears it to rebuild the flow after a pay-password or H5
 * return.
 */
package com.alsaria.orderpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.OrderPayConfig;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PaymentDetailView;
import com.alsaria.orderpay.fragment.OrderPayVstCompleteFragment;
import com.alsaria.orderpay.fragment.OrderPayVstSuccessFragment;
import com.alsaria.orderpay.fragment.OrderPaymentFragment;
import com.alsaria.orderpay.fragment.OrderResourceAuditFragment;
import com.alsaria.orderpay.payment.PaymentPresenter;
import com.alsaria.orderpay.util.OrderPayQueryParams;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.alsaria.orderpay.util.PaymentTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

@Target(path="/orderpay/BookOrderPayVSTActivity")
public class BookOrderPayVSTActivity extends LvmmBaseActivity implements WebCallback, PaymentDetailView {

	/**
	 * Message id of the delayed fallback that startPay posts. On delivery MessageHandler calls
	 * showPayInfo with an empty pay type, and the paramsSubmitted guard drops it if showPayInfo
	 * has already run.
	 */
	private static final int MSG_SEPAY_RESULT = 305;

	private LoadingLayout1 loadingLayout;
	private ActionBarView actionBar;

	private String productId = "";// 商品id

	private String orderId = "";// 普通订单ID

	private String from = "";// 跳转来源

	private String orderMainId = "";// 打包，主订单id

	private String queryType = "";

	private String exchangeOrderId = "";// 换货订单id

	private boolean presaleFlag = false;// 是否预售标识

    /**
     * 是否已展示支付页面
     */
	private boolean orderPayShown = false;

	/**
	 * Null until showOrderDetail stores the loaded detail; both back handlers test it to skip the
	 * leave dialog before anything has loaded.
	 */
	private RopBaseOrderResponse orderResponse;// 订单详情

	/**
	 * Set only for hotel orders whose target equals PaymentTarget.PAY; if this or any of the next
	 * three flags is true, confirmBackPress goes to the order detail page.
	 */
	private boolean payTargetMatched = false;// 支付目标匹配

	private boolean payToAlsaria = true;// 是否付款给平台

	private boolean orderPaid = false;// 订单是否已支付

	/**
	 * Set whenever showPostPayPage shows the resource audit fragment instead of the payment
	 * fragment.
	 */
	private boolean resourceAuditPending = false;// 是否需要资源审核提示

	/**
	 * Rebuilt on every showOrderDetail and cleared by restartPayment, so a null here tells
	 * onNewIntent to call startPay rather than reload pay data.
	 */
	private OrderPaymentFragment paymentFragment = null;

	private OrderResourceAuditFragment resourceAuditFragment = null;
	private PaymentPresenter payPresenter;// 支付逻辑控制类

	private RopOrderItemBaseVo mainOrderItem;

	private String guaranteeCardPay = "";// 酒店担保卡支付标识

	private boolean usedCtsPay = true;

    private boolean skipPayCheck = false;

	/**
	 * Holds the activity weakly, so a pending delayed message does not keep a finished activity
	 * alive.
	 */
	private MessageHandler messageHandler = new MessageHandler(this);

    // 是否已请求过支付参数，防止重复请求
	private boolean paramsSubmitted = false;

	@Override
	public void onUrlChanged(String url) {

	}

	@Override
	public void showMessage(String payState, int payType) {

	}

	@Override
	public void onPayFailure(int code, String message) {//支付失败

	}

	@Override
	public void onPaySuccess(int code, String message) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookorder_pay_layout);
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		// OrderPayFinishActivity copies this switch into payCompleteFlag, which there forces its
		// order detail request.
		OrderPayConfig.enabled = true;
		initParams();
		initActionBar();
		startPay();
		// Must follow startPay, because it uses the payPresenter that startPay creates.
		queryOrderStatus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String from = intent.getStringExtra("from");
			// Return from the pay-password setup screen; the bonus flag chooses between a full
			// restart and a reload of the existing payment fragment.
			if ("from_set_pay_password".equals(from)) {
				boolean bonusPaidSuccess = intent.getBooleanExtra("PAY_PASSWORD_BONUS_PAID", false);
				// 如果支付成功，则重新拉起支付界面；否则，刷新支付界面（如果支付界面未初始化）
				if (bonusPaidSuccess) {
					restartPayment();
				} else {
					if (paymentFragment == null) {
						startPay();
					} else {
						paymentFragment.loadPayData();
					}
				}
			} else if ("from_h5_pay_again".equals(from)){
                // 从H5支付返回原生后重新支付
				orderId = intent.getStringExtra("orderId");
				queryType = intent.getStringExtra("queryType");
                usedCtsPay = intent.getBooleanExtra("usedCtsPay", false);
                // Written under the same key initParams uses, so the stored preference matches
                // this retry's choice.
                SharedPrefsUtil.putBoolean(this, "useCtsPay", usedCtsPay);
				restartPayment();
			}
		}
	}

	/**
	 * 重启支付，清理paymentFragment，重新显示支付界面
	 */
	private void restartPayment() {
		// Clearing paramsSubmitted is what lets the showPayInfo reached from startPay send a new
		// detail request; without it the guard would return at once.
		paymentFragment = null;
		paramsSubmitted = false;
		startPay();
	}

	/**
	 * Without the "bundle" extra, or when both orderId and orderMainId are empty, the activity
	 * finishes.
	 */
	private void initParams() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();// bundle为空，返回
			return;
		}

		orderId = bundle.getString("orderId");
		orderMainId = bundle.getString("orderMainId");
		AppLogger.logInfo("OrderPay..initParams()..orderId:"+orderId+",orderMainId:"+orderMainId);
		if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(orderMainId)) {
			finish();// 普通订单ID及打包自由行订单主id均为空，返回
			return;
		}

		productId = bundle.getString("productId");
		exchangeOrderId = bundle.getString("exchangeOrderId");
		presaleFlag = bundle.getBoolean("presaleFlag");
		from = bundle.getString("from");
		queryType = bundle.getString("queryType");
		guaranteeCardPay = bundle.getString("GuaranteeCardPay");
		// Defaults to true when the key is absent.
		usedCtsPay = bundle.getBoolean("usedCtsPay", true);
        skipPayCheck = bundle.getBoolean("", false);

        String h5NewRetailCode = bundle.getString("h5NewRetailCode");
        String h5NewRetailType = bundle.getString("h5NewRetailType");
		AppLogger.logInfo("OrderPay..initParams()..fromWhere:"+from+",queryTypes:"+queryType);


        // The pay choice is stored on every launch. The new-retail code and type are stored only
        // when the code is non-empty, so an earlier pair otherwise stays in place.
        SharedPrefsUtil.putBoolean(this, "useCtsPay", usedCtsPay);
        if (!TextUtils.isEmpty(h5NewRetailCode)) {
            // 保存新零售信息
            SharedPrefsUtil.putStringValue(this, "new_retail_code", h5NewRetailCode);
            SharedPrefsUtil.putStringValue(this, "new_retail_type", h5NewRetailType);
        }
	}

	private void initActionBar() {
		actionBar = new ActionBarView(this, true);
		actionBar.showBackIcon().setOnClickListener(backClickListener);
		actionBar.showMenuOne().setVisibility(View.INVISIBLE);
		setActionBarTitle("");
	}

	private void setActionBarTitle(String title) {
		actionBar.showBoldTitle().setText(title);
	}

	/**
	 * Each call builds a new presenter. When OrderPayUtils' device check passes and skipPayCheck
	 * is false, device pay info is queried first and a fallback message is posted 100 ms later.
	 * Otherwise the detail is requested at once with an empty pay type.
	 */
	private void startPay() {
		payPresenter = new PaymentPresenter(this);

		if (OrderPayUtils.isSamsungPhone() && !skipPayCheck) {
			payPresenter.querySePayInfo(this);
			messageHandler.sendEmptyMessageDelayed(MSG_SEPAY_RESULT, 100);
		} else {
			showPayInfo("");
		}
	}

	@Override
	public void showPayInfo(String payType) {
		// Only the first caller after a start or restart gets through, whether that is the delayed
		// message or a direct call.
		if (paramsSubmitted) {
			return;
		}
		paramsSubmitted = true;

        // skipPayCheck is sent as the only-Ali option, and exchangeOrderId as the presale order
        // id.
        OrderPayQueryParams queryParams = new OrderPayQueryParams.OrderPayQueryParamsBuilder()
                .setOrderId(orderId)
                .setOrderMainId(orderMainId)
                .setQueryType(queryType)
                .setAndroidPayType(payType)
                .setUseCtsPay(usedCtsPay)
                .setOnlyAli(skipPayCheck)
                .setPresaleOrderId(exchangeOrderId)
                .setPresaleFlag(presaleFlag)
                .build();
		payPresenter.loadOrderDetail(loadingLayout, queryParams.getRequestParams(), 0);
	}

	/**
	 * Reports with orderId only; for a packaged order launched with just orderMainId this value is
	 * empty.
	 */
	private void queryOrderStatus() {
		payPresenter.reportPackageList(this, orderId);
	}

	/**
	 * Same decision as the back key in onKeyDown: track the event, then choose between the order
	 * detail page and confirmBackPress.
	 */
	private final View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
            OrderPayUtils.trackPaymentEvent("", "", 1);
			if (orderResponse == null) {
				showCancelConfirm();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			confirmBackPress();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	// 根据订单状态展示支付页面或资源审核页面
	private void showPostPayPage() {
		// Checks run in order. Prepend-pay orders always get the payment page. Otherwise an order
		// without ample resources goes to audit even if it can be paid, then payable orders get
		// payment, confirming orders get audit, and everything else gets payment. Each audit path
		// marks resourceAuditPending.
		if (OrderPayUtils.isPrependPayOrder(orderResponse)) {
			showPaymentFragment();
		} else if (!orderResponse.isHasResourceAmple()) {
			resourceAuditPending = true;
			showFragment(resourceAuditFragment);
		} else if (orderResponse.orderCanToPay()) {
			showPaymentFragment();
		} else if (orderResponse.orderConfirming()) {
			resourceAuditPending = true;
			showFragment(resourceAuditFragment);
		} else {
			showPaymentFragment();
		}
        // Statistics are sent whichever page was chosen; the reset of statistic codes is posted
        // 500 ms later through the loading view.
        OrderPayUtils.sendPayStatistics(orderResponse, mainOrderItem, productId, 0);
		loadingLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				StatisticFacade.resetCodes(BookOrderPayVSTActivity.this);
			}
		}, 500);
	}

	/**
	 * orderPayShown gates onActivityResult forwarding, since paymentFragment exists even when
	 * another fragment is on screen.
	 */
	private void showPaymentFragment() {
		orderPayShown = true;
		showFragment(paymentFragment);
	}

	/**
	 * isStop comes from LvmmBaseActivity. While stopped, or when the fragment is null, a loading
	 * message is shown instead. commitAllowingStateLoss lets the replace run even after state has
	 * been saved.
	 */
	private void showFragment(Fragment fragment) {
		if (!isStop && fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss();
		} else {
            OrderPayUtils.showLoadingMessage(loadingLayout, "");
		}
	}

	private void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.hideLoading();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when the payment fragment was actually put on screen, not
		// merely created.
		if (paymentFragment != null && orderPayShown) {
				paymentFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the key in both branches, so the default finish never runs from back here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            OrderPayUtils.trackPaymentEvent("", "", 1);
			if (orderResponse == null) {
				showCancelConfirm();
				return true;
			}
			confirmBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (paymentFragment != null) {
			paymentFragment = null;
		}
		if (resourceAuditFragment != null) {
			resourceAuditFragment = null;
		}
	}

	private void confirmBackPress() {
		// The leave dialog appears only when none of the four flags is set and orderCanToPay is
		// true. Example: a hotel order with a PREPAID target sets no flag, so orderCanToPay alone
		// decides. Every other case opens the order detail page.
		if (payTargetMatched || !payToAlsaria || orderPaid || resourceAuditPending) {
			showCancelConfirm();
		} else if (orderResponse.orderCanToPay()) {
            OrderPayUtils.showLeaveConfirmDialog(this, orderResponse, from);
		} else {
			showCancelConfirm();
		}
	}

	/**
	 * 跳转到订单详情
	 */
	private void showCancelConfirm() {
        // orderResponse can still be null here when back is pressed before the detail loads.
        OrderPayUtils.openOrderDetail(this, orderResponse, from);
	}

	/**
	 * Builds the arguments for all four fragments from the same detail, then shows at most one of
	 * them, according to the order type, payment target and payment state.
	 */
	@Override
	public void showOrderDetail(RopBaseOrderResponse orderDetail) {
		orderResponse = orderDetail;
		mainOrderItem = orderResponse.getMainClientOrderItemBaseVo();

		// A cancelled order shows only a loading message and builds no fragments.
		if (orderResponse.orderCancel()) {
			OrderPayUtils.showLoadingMessage(loadingLayout, "");
			return;
		}

		paymentFragment = new OrderPaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("productId", productId);
		bundle.putString("exchangeOrderId", exchangeOrderId);
		bundle.putBoolean("presaleFlag", presaleFlag);
		bundle.putSerializable("bookOrderDetailItem", orderResponse);
		bundle.putString("orderId", orderId);
		bundle.putString("orderMainId", orderMainId);
		bundle.putString("queryType", queryType);
		bundle.putBoolean("", skipPayCheck);
		paymentFragment.setArguments(bundle);

		OrderPayVstCompleteFragment completeFragment = new OrderPayVstCompleteFragment();
		bundle = new Bundle();
		bundle.putSerializable("bookOrderDetailItem", orderResponse);
		completeFragment.setArguments(bundle);

		resourceAuditFragment = new OrderResourceAuditFragment();
		resourceAuditFragment.setActionBar(actionBar);
		bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putSerializable("bookOrderDetailItem", orderResponse);
		resourceAuditFragment.setArguments(bundle);

		OrderPayVstSuccessFragment successFragment = new OrderPayVstSuccessFragment();
		bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putSerializable("bookOrderDetailItem", orderResponse);
		bundle.putString("GUARANTEEHOTEL", guaranteeCardPay);
		String payTarget = orderResponse.getPaymentTarget();
		String fatherCategoryCode = orderResponse.getFatherCategoryCode();
		// Only hotel orders with a PAY target get the extra notice argument on the success page.
		if (OrderTypeChecks.isHotel(fatherCategoryCode) && PaymentTarget.PAY.getCode().equals(payTarget)) {
			bundle.putString("notice", "PAY");
		}
		successFragment.setArguments(bundle);

		// Loading is hidden before the branch choice, so a branch that shows nothing leaves an
		// empty frame.
		hideLoading();
		// 酒店订单，要排除当前支付给谁这个条件
		if (OrderTypeChecks.isHotel(fatherCategoryCode)) {
			// PAY shows success under a submitted-order title. A completed payment shows success.
			// PREPAID goes through showPostPayPage. Any other target shows no fragment.
			if (PaymentTarget.PAY.getCode().equals(payTarget)) {
				payTargetMatched = true;
				setActionBarTitle("订单提交成功");
				showFragment(successFragment);
			} else if (orderResponse.orderPayCompleted()) {// 订单已支付完成
				orderPaid = true;
				setActionBarTitle("");
				showFragment(successFragment);
			} else if (PaymentTarget.PREPAID.getCode().equals(payTarget)) {
				showPostPayPage();
			}
		} else if (!orderResponse.isPayToAlsaria()) {
			// Non-platform orders open payFinishUrl in a web fragment when possible, else the
			// completion fragment.
			payToAlsaria = false;
			if (!tryOpenWebPayFragment()) {// 不是平台支付
				setActionBarTitle("");
				showFragment(completeFragment);
			}
		} else if (orderResponse.orderPayCompleted()) {// 订单是否已支付完成
			// Already-paid orders prefer the payFinishUrl web page over the native success
			// fragment.
			orderPaid = true;
			if (!tryOpenWebPayFragment()) {
				setActionBarTitle("");
				showFragment(successFragment);
			}
		} else if (orderResponse.isPayToAlsaria()) {
			// Reached only after the earlier negated test on the same method fell through, so this
			// is the unpaid platform-order case, given the method returns the same value again.
			showPostPayPage();
		}

	}

	/**
	 * Status 0 with a non-empty message shows a toast and puts the message in the loading view. A
	 * non-zero status whose message is "onError" shows an empty loading message. Anything else
	 * only hides loading.
	 */
	@Override
	public void showStatus(int status, String message) {
		hideLoading();
		if (status == 0) {
			if (!TextUtils.isEmpty(message)) {
                PayNavigationHelper.showToast(this, message);
				OrderPayUtils.showLoadingMessage(loadingLayout, message);
			}
		} else if ("onError".equals(message)) {
			OrderPayUtils.showLoadingMessage(loadingLayout, "");
		}
	}

	/**
	 * Returns true only when the router supplies the web fragment and payFinishUrl is non-empty.
	 * Any exception is swallowed and yields false, so the caller falls back to a native fragment.
	 */
	private boolean tryOpenWebPayFragment() {
		try {
			Fragment fragment = SchemaRouter.getSchemaFragment("hybrid/LvmmWebFragment");
			if (fragment != null && !TextUtils.isEmpty(orderResponse.payFinishUrl)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", orderResponse.payFinishUrl);
				bundle.putString("isBundleValue", "YES");
				fragment.setArguments(bundle);
				showFragment(fragment);
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Static, so it holds no implicit outer reference. Messages arriving after the activity is
	 * gone or finishing are ignored.
	 */
	private static class MessageHandler extends Handler {
		private final WeakReference<BookOrderPayVSTActivity> mActivity;

		private MessageHandler(BookOrderPayVSTActivity activity) {
			mActivity = new WeakReference<BookOrderPayVSTActivity>(activity);
		}

		public void handleMessage(Message msg) {
			BookOrderPayVSTActivity ac = mActivity.get();
			if (ac == null || ac.isFinishing()) {
				return;
			}
			switch (msg.what) {
				case MSG_SEPAY_RESULT:
					ac.showPayInfo("");
					break;
				default:
					break;
			}
		}
	}
}
