/*
 * Shows the page that follows a payment. It reads ids and source markers from the launch intent,
 * and initActionBar turns the markers into source flags. The page then either opens a given
 * traffic H5 URL at once, or fetches the order detail and picks a web page or the native success
 * fragment from it. The fetch runs only when payCompleteFlag or a source flag is true.
 * isDirectSuccess, set when the plain success fragment appears, makes back open the order detail
 * instead of a main tab.
 */
package com.alsaria.orderpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.OrderPayConfig;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.fragment.OrderPayVstSuccessFragment;
import com.alsaria.orderpay.model.BookOrderVSTDetailResponse;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Target(path="/orderpay/OrderPayFinishActivity")
public class OrderPayFinishActivity extends LvmmBaseActivity implements WebCallback {

	private String orderId = "";
	private String from = "";

	private String onlinePayFrom = "";
	private String gradationFrom = "";

	private LoadingLayout1 loadingLayout;

	private boolean payCompleteFlag;

	/**
	 * 是否直接成功页面标识
	 */
	private boolean isDirectSuccess = false;

	/**
	 * 是否在线支付
	 */
	private boolean isOnlinePay = false;
	/**
	 * 是否渐进式支付
	 */
	private boolean isGradationPay = false;
	/**
	 * 是否特殊跳转（H5交通详情或填写页）
	 */
	private boolean isSpecialFrom = false;

	private String orderMainId = "";// 打包订单ID

	private String queryType = "";

	private String fatherCategoryCode = "";

	/**
	 * 交通H5地址
	 */
	private String trafficUrl = "";
	private String payChannelCode = "";
	private BookOrderVSTDetailResponse orderDetailResponse;
	private ActionBarView actionBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookorder_pay_layout);
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		// Flags are cleared before initParams and initActionBar set them for this launch.
		resetFlags();
		initParams();
		// Must run before showPayResult: besides the bar, it sets the source flags that
		// showPayResult and loadOrderDetail read. At most one flag is set, with online pay checked
		// first.
		initActionBar();
		showPayResult();
	}

	private void initParams() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		orderMainId = intent.getStringExtra("orderMainId");
		if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(orderMainId)) {
			finish();
			return;
		}
		// Copied from the switch that BookOrderPayVSTActivity turns on in onCreate.
		payCompleteFlag = OrderPayConfig.enabled;
		from = intent.getStringExtra("from");
		onlinePayFrom = intent.getStringExtra("from_onlinepreau");
		gradationFrom = intent.getStringExtra("from_gradation");
		queryType = intent.getStringExtra("queryType");

		fatherCategoryCode = intent.getStringExtra("FatherCategoryCode");
		trafficUrl = intent.getStringExtra("Traffic_H5Url");

		payChannelCode = intent.getStringExtra("paychannel_code");

		AppLogger.logInfo("OrderPayFinishActivity initParams() orderId:"+orderId+",,orderMainId:"+orderMainId+""+payCompleteFlag+",,fromWhere:"+from+",,fromOnline:"+onlinePayFrom+",,fromGradation:"+gradationFrom+",,types:"+queryType);
		AppLogger.logInfo("OrderPayFinishActivity initParams() fatherCode:"+fatherCategoryCode+""+trafficUrl+",,payChannelCode:"+payChannelCode);
	}

	private void resetFlags() {
		isDirectSuccess = false;
		isOnlinePay = false;
		isGradationPay = false;
		isSpecialFrom = false;
	}

	private void initActionBar() {
		actionBar = new ActionBarView(this, true);
		actionBar.showBoldTitle().setText("");
		if ("ONLINEPAY".equals(onlinePayFrom)) {
			isOnlinePay = true;
		} else if ("GRADATIONPAY".equals(gradationFrom)) {
			isGradationPay = true;
		} else if (OrderPayUtils.isH5TrafficDetail(from) || OrderPayUtils.isH5TrafficFill(from)) {
			isSpecialFrom = true;
		}
		actionBar.showBackIcon().setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				handleBack();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		actionBar.showMenuOne().setVisibility(View.INVISIBLE);
	}

	/**
	 * With forceLoad false and no source flag set, no request is sent and no fragment is shown.
	 */
	private void loadOrderDetail(boolean forceLoad) {
		if (forceLoad || isOnlinePay || isGradationPay || isSpecialFrom) {
			HttpRequestParams requestParams = OrderPayUtils.buildOrderQueryParams(orderId, orderMainId, queryType);
			// The category code read from the intent is sent with the standard order query
			// parameters.
			requestParams.addParam("fatherCategoryCode", fatherCategoryCode);
			loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, requestParams, new ApiCallback() {
				@Override
				public void onSuccess(String content) {
					onOrderDetailResult(content, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
				}

				@Override
				public void onFailure(int code, Throwable error) {
					onLoadFailed(error);
				}
			});
		}
	}

	/**
	 * For special sources and the listed categories, a supplied trafficUrl is shown directly
	 * without fetching the order. All other cases fetch the detail. isNs appears only in this
	 * list, so an Ns order fetched later reaches the direct success fragment unless another
	 * condition catches it.
	 */
	private void showPayResult() {
		if (isSpecialFrom || OrderTypeChecks.isTrainTraffic(fatherCategoryCode)
				|| OrderTypeChecks.isFlight(fatherCategoryCode)
				|| OrderTypeChecks.isIntlAeroplane(fatherCategoryCode)
				|| OrderTypeChecks.isBus(fatherCategoryCode)
				|| OrderTypeChecks.isNewRetail(queryType)
				|| OrderTypeChecks.isCar(fatherCategoryCode)
				|| OrderTypeChecks.isVip(fatherCategoryCode)
				|| OrderTypeChecks.isPintuan(fatherCategoryCode)
				|| OrderTypeChecks.isSupercustom(queryType)
				|| OrderTypeChecks.isDrive(fatherCategoryCode)
				|| OrderTypeChecks.isNs(fatherCategoryCode)) {
			if (!TextUtils.isEmpty(trafficUrl)) {
				showWebFragment(new Bundle(), trafficUrl);
			} else {
				loadOrderDetail(payCompleteFlag);
			}
		} else {
			loadOrderDetail(payCompleteFlag);
		}
	}

	/**
	 * The web fragment gets an empty title and the URL. If the router returns no fragment, nothing
	 * replaces the current content.
	 */
	private void showWebFragment(Bundle bundle, String url) {
		actionBar.showTitle().setText("");
		Fragment fragment = SchemaRouter.getSchemaFragment("hybrid/LvmmWebFragment");
		if (fragment != null) {
			bundle.putString("title", "");
			bundle.putString("url", url);
			bundle.putString("isBundleValue", "YES");
			fragment.setArguments(bundle);
			showFragment(fragment);
		}
	}

	/**
	 * Acts only on the order-detail method. A response counts as success only with code 1 and
	 * non-null data. A parsed failure shows its message as a toast, and a null parse only hides
	 * loading.
	 */
	public void onOrderDetailResult(String content, String methodName) {
		hideLoading();
		if (methodName.equals(Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod())) {
			orderDetailResponse = JsonUtils.fromJson(content, BookOrderVSTDetailResponse.class);
			if (orderDetailResponse != null && orderDetailResponse.getCode() == 1 && orderDetailResponse.getData() != null) {
				RopBaseOrderResponse bookOrderVSTDetaiData = orderDetailResponse.getData();
				RopOrderItemBaseVo orderItem = bookOrderVSTDetaiData.getMainClientOrderItemBaseVo();// 主订单
                String orderFatherCategoryCode = bookOrderVSTDetaiData.getFatherCategoryCode();
				Bundle bundle = new Bundle();
				// payFinishUrl takes priority over every flag. Example: an online-pay order with a
				// non-empty payFinishUrl gets the web page, not the success fragment.
				if (!TextUtils.isEmpty(bookOrderVSTDetaiData.payFinishUrl)) {
					showWebFragment(bundle, bookOrderVSTDetaiData.payFinishUrl);
				} else if (isOnlinePay || isGradationPay) {
					showSuccessFragment(bundle, bookOrderVSTDetaiData);
				} else if (isSpecialFrom || OrderTypeChecks.isTrainTraffic(orderFatherCategoryCode)
						|| OrderTypeChecks.isFlight(orderFatherCategoryCode)
						|| OrderTypeChecks.isIntlAeroplane(orderFatherCategoryCode)
						|| OrderTypeChecks.isBus(orderFatherCategoryCode)
						|| OrderTypeChecks.isNewRetail(queryType)
						|| OrderTypeChecks.isCar(orderFatherCategoryCode)
						|| OrderTypeChecks.isVip(orderFatherCategoryCode)
						|| OrderTypeChecks.isPintuan(orderFatherCategoryCode)
						|| OrderTypeChecks.isSupercustom(queryType)
						|| OrderTypeChecks.isDrive(orderFatherCategoryCode)) {
					// New-retail orders open newRetailPaySuccessUrl; the other listed types pass
					// getRouteBizType() as the URL.
					if (OrderTypeChecks.isNewRetail(queryType)) {
						showWebFragment(bundle, bookOrderVSTDetaiData.newRetailPaySuccessUrl);
					} else {
						showWebFragment(bundle, bookOrderVSTDetaiData.getRouteBizType());
					}
				} else {
					// The only place isDirectSuccess is set, which changes handleBack to open the
					// order detail.
					isDirectSuccess = true;
					showSuccessFragment(bundle, bookOrderVSTDetaiData);
				}
                // Statistics and the code reset run for every successful response, whichever page
                // was chosen.
                OrderPayUtils.sendPayStatistics(bookOrderVSTDetaiData, orderItem,null,1);
				StatisticFacade.resetCodes(this);
			} else if (orderDetailResponse != null) {
                PayNavigationHelper.showToast(this, orderDetailResponse.getMessage());
			}
		}
	}

	/**
	 * Unlike the payment activity's version, a stopped activity or null fragment shows nothing
	 * here.
	 */
	private void showFragment(Fragment fragment) {
		if (!isStop && fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Also passes the pay channel code read from the intent.
	 */
	private void showSuccessFragment(Bundle bundle, RopBaseOrderResponse orderDetail) {
		OrderPayVstSuccessFragment fragment = new OrderPayVstSuccessFragment();
		bundle.putSerializable("bookOrderDetailItem", orderDetail);
		bundle.putString("from", from);
		bundle.putString("paychannel_code", payChannelCode);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	private void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.hideLoading();
		}
	}

	/**
	 * Prints the error and hides loading; no message is shown to the user.
	 */
	public void onLoadFailed(Throwable error) {
		error.printStackTrace();
		hideLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * After a direct success, back opens the order detail from the stored response. Otherwise it
	 * opens main tab 0 for special sources and tab 4 for all others.
	 */
	private void handleBack() {
		if (isDirectSuccess) {
            OrderPayUtils.openOrderDetail(this, orderDetailResponse.getData(), from);
		} else {
            if (isSpecialFrom) {
                OrderTypeChecks.openMainTab(this, 0);
            } else {
                OrderTypeChecks.openMainTab(this, 4);
            }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags are cleared and the base class's dialogs dismissed after super.onDestroy().
		resetFlags();
		dialogDismiss();
	}

	@Override
	public void onUrlChanged(String url) {

	}
}
