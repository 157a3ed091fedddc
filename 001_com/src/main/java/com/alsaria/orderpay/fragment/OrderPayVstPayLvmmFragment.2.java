package com.alsaria.orderpay.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.LoadingDialogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.PayToastUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.AliPayResultUtil;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.LittleDonkeyIouStageView;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 整合支付
 */
@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

	private ActionBarView mActionBarView = null;
	private TextView order_countdown;
	private RopBaseOrderResponse vstOrderDetailModel;
	/**
	 * Zero means no pay state has been loaded yet; see defaultValue.
	 */
	private int payStateFlag = 0;
	private boolean isChooseBonus = true;	//是否选择奖金
	private boolean isChooseDeposit = true;	//是否选择现金账户
	private String productId = "";// 产品ID
	private String fromWhere = "";// 从哪个页面跳转至支付页
	private String vstOrderId = "";// 整合后的订单号。
	private String vstOrderMainId = ""; // 主订单id
	private String queryTypes = ""; // 订单查询类型

	private View mLayoutView;
	private LayoutInflater mInflaterAll;
	private boolean windControlStopHandler = false;// 中断handler联动
	private OrderPayPresenter mOrderPayPresenter;
	private boolean iChooseAmusement = true;	// 是否选择权益
	private TextView amusementNotice;	// 权益说明
	private boolean useCtsPay= true;	// 是否使用CTS支付
	private boolean iChooseLvShells= true;	// 是否使用旅游代币

	private boolean iChooseLittleDonkeyIou = true;// 小驴白条

	private LittleDonkeyIouStageView stageView = null;//分期的view
	private double chooseLittleDonkeyIouShowMoney = 0.0D;
	private String chooseAccountType = null;//支付类型
	private boolean isLittleDonkeyIouMinPayAmount = false;

	/**
	 * 小驴白条支付的点击监听
	 */
	@NBSInstrumented
	private class LittleDonkeyIouPayClickListener implements View.OnClickListener {
		private String payInfo;

		LittleDonkeyIouPayClickListener(String payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			wapPayPackaging(payInfo, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * 对付款方式名称描述的点击监听，弹出对话框
	 */
	@NBSInstrumented
	private class PayDescClickListener implements View.OnClickListener {
		private String descText = null;

		/**
		 * 构造方法
		 *
		 * @param descText 对话框的描述文字信息
		 */
		PayDescClickListener(String descText) {
			this.descText = descText;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			}).show(mLayoutView, 1, descText);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * 奖金账户点击事件
	 */
	//	编号	 	名称			功能描述
	//	MP065 	点击奖金账户	选择/不选择奖金账户

	private View.OnClickListener bonusListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Every early return repeats the exit and tracking calls, so each enter call is always
			// paired with an exit on whichever path the click leaves by.
			if(orderCancelNoClick()){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			if(lvShellsPayed("奖金")){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// The loading dialog is dismissed only after the order-cancelled and token-paid checks
			// have passed. From here on, the bonus-paid tip and the toggle both run with it
			// closed.
			LoadingDialogUtil.dismissLoading(getActivity());
			if (vstOrderDetailModel.getBonusPaidAmount() > 0) {
				OrderPayUtil.showBonusPaidTip(getActivity());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			// Bonus and travel tokens are not kept selected together, so tokens are unselected
			// before the bonus flag flips.
			if(lvShellsChoose("奖金")){
				iChooseLvShells = false;
				initLvShells(false);
			}
			// Gift card selection is cleared before the toggle so the layouts rebuilt below start
			// from a state with no card chosen.
			clearCheckedGiftCardState(false);
			EventTracker.onEvent(getActivity(),"MP065");
			isChooseBonus = !isChooseBonus;
			initBonus(false);
			littleDonkeyRefresh("bonus");
			initGiftCardLayout();
			refreshPaymentMethodLayout();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};


	private View.OnClickListener amusementClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (orderCancelNoClick()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (lvShellsPayed("权益")) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// When the usable amount is zero or less, the click only updates the notice and
			// toasts. No state changes and the loading dialog is left as it is.
			if (vstOrderDetailModel.hyconBalanceYuan <= 0) {//最高可抵金额小于等于0时不执行点击，直接告诉用户情况
				String allAmount = "权益总余额¥" + ArithmeticUtils.formatPrice(vstOrderDetailModel.hyconBalanceAllYuan);//全部权益金额
				String userAmount = ArithmeticUtils.formatPrice(vstOrderDetailModel.hyconBalanceYuan);//当前订单最高可抵
				// Both "available" and "actually available" show the same per-order amount,
				// hyconBalanceYuan.
				String thisOrderAmount = ", 当前订单可用权益¥" + userAmount + ", 实际可用¥" + userAmount;//输出给用户看的权益信息

				amusementNotice.setText(allAmount + thisOrderAmount);
				PayToastUtil.showToast(getActivity(), "当前订单可用权益0元, 您无需选择权益支付");
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			LoadingDialogUtil.dismissLoading(getActivity());
			if (vstOrderDetailModel.hyconPayedMoneyYuan > 0) {//已用权益金额大于0时不执行点击
				OrderPayUtil.showAmusementPaidTip(getActivity());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if(lvShellsChoose("权益")){
				iChooseLvShells = false;
				initLvShells(false);
			}
			clearCheckedGiftCardState(false);
			iChooseAmusement = !iChooseAmusement;
			initAmusement(true);
			littleDonkeyRefresh("amusement");
			initGiftCardLayout();
			refreshPaymentMethodLayout();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	// 小驴白条点击事件
	private View.OnClickListener littleDonkeyClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (orderCancelNoClick()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			LoadingDialogUtil.dismissLoading(getActivity());
			// btPayVo can be null, so its paid amount is read only when it is present. Unlike
			// bonus and rights, this path does not check or unselect travel tokens.
			if (vstOrderDetailModel.btPayVo != null && vstOrderDetailModel.btPayVo.getBaiTiaoPaidAmount() > 0) {// 已用白条金额大于0时不执行点击
				OrderPayUtil.showLittleDonkeyIouPaidTip(getActivity());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			clearCheckedGiftCardState(false);
			iChooseLittleDonkeyIou = !iChooseLittleDonkeyIou;
			initLittleDonkeyIou(true);
			initGiftCardLayout();
			refreshPaymentMethodLayout();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	// 订单支付倒计时，结束后按超时处理
	private void handlerMsgOne(int remainTime) {
		order_countdown.setText(OrderPayUtil.formatCountdown(remainTime));
		// Zero still shows as a normal countdown value. Only a negative value greys the submit
		// button and hands off to timeout handling.
		if (remainTime < 0) {
			submitBtnGray();
			OrderPayUtil.handleOrderTimeout(vstOrderDetailModel, productId, getActivity(), fromWhere);
		}
	}

	// 支付宝支付结果
	private void handlerMsgAliPay(String result) {
		String resultStatus = AliPayResultUtil.getResultStatus(result);
		EventTracker.onEventWithValue(getActivity(), "ALIPAY000000000001", resultStatus);
		// Only this status counts as finished. Every other status shows its toast and then reloads
		// the order detail, so the page reflects whatever the server recorded.
		if (TextUtils.equals(resultStatus, "9000")) {
			orderPayFinished();
		} else {
			if (TextUtils.equals(resultStatus, "8000")) {
				PayToastUtil.showToast(getActivity(), "支付结果确认中");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				PayToastUtil.showToast(getActivity(), "您取消了本次交易");
			} else {
				PayToastUtil.showPayFailedToast(getActivity());
			}
			requestOrderDetail(0);
		}
	}

	// 银行卡支付结果
	private void handlerMsgBank(String result) {
		// Unlike the Alipay handler, no result code here triggers a detail reload.
		String retCode = OrderPayUtil.parseJson(result).optString("ret_code");
		if (TextUtils.equals(retCode, "0000")) {
			orderPayFinished();
		} else if (TextUtils.equals(retCode, "2008")) {
			PayToastUtil.showToast(getActivity(), "支付结果确认中");
		} else if (TextUtils.equals(retCode, "1006")) {
			PayToastUtil.showToast(getActivity(), "您取消了本次交易");
		} else if (TextUtils.equals(retCode, "0317")) {
			PayToastUtil.showToast(getActivity(), "该银行卡暂不支持, 请选择其他银行卡进行支付");
		} else {
			PayToastUtil.showPayFailedToast(getActivity());
		}
	}

	// 风控验证码重新获取的倒计时
	private void handlerWindControl(int seconds) {
		TextView windControlReacquireTv = getWindControlReacquireTv();
		// A negative value ends the countdown, re-enables reacquiring, and sets
		// windControlStopHandler so the linked handler stops.
		if (seconds < 0) {
			OrderPayUtil.setReacquireState(windControlReacquireTv, true, false);
			windControlReacquireTv.setText("获取验证码");
			windControlReacquireTv.setTextColor(Color.parseColor("#FF8800"));
			windControlStopHandler = true;
		} else {
			OrderPayUtil.setReacquireState(windControlReacquireTv, false, true);
			// The shown seconds wrap at 60; for example, 75 displays as "15s".
			windControlReacquireTv.setText("重新获取(" + seconds % 60 + "s)");
			windControlReacquireTv.setTextColor(Color.parseColor("#BBBBBB"));
		}
	}

	public RopBaseOrderResponse getVstOrderDetailModel() {
		return vstOrderDetailModel;
	}

	public ActionBarView getActionBarView() {
		return mActionBarView;
	}

	public void setActionBarView(ActionBarView mActionBarView) {
		this.mActionBarView = mActionBarView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Arguments must be read first: initPayAmount below uses vstOrderDetailModel, which
		// initParams loads.
		initParams();
		mOrderPayPresenter = new OrderPayPresenter(this);
		OrderPayUtil.initPayAmount(getActivity(), vstOrderDetailModel, true, false, false, false, false, "", false);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}

	private void defaultValue() {
		// A positive discount switches travel tokens off by default. Deposit, rights and the IOU
		// always start unselected.
		if (vstOrderDetailModel.discountsYuan > 0) iChooseLvShells = false;

		isChooseDeposit = false;
		iChooseAmusement = false;
		iChooseLittleDonkeyIou = false;//默认不选择小驴白条

		// Zero means no flag has been set, so only then is the stored "pay_state" value used.
		if (payStateFlag == 0) payStateFlag = SharedPrefsUtil.getInt(getActivity(), "pay_state");
	}

    private void initParams() {

        // getArguments() is dereferenced directly, so this fragment needs arguments set before
        // onCreate.
        Bundle data = getArguments();
        fromWhere = data.getString("from");
        // Only "from" is normalised to an empty string. The order ids, product id and query type
        // keep null if they are absent.
        if (StringUtils.isEmpty(fromWhere)) fromWhere = "";
        vstOrderId = data.getString("orderId");
        vstOrderMainId = data.getString("orderMainId");
        productId = data.getString("productId");
        queryTypes = data.getString("queryType");
        useCtsPay = SharedPrefsUtil.getBoolean(getActivity(),"useCtsPay");

        // The listeners read this model without null checks, so the "bookOrderDetailItem" extra is
        // expected to be present.
        vstOrderDetailModel = (RopBaseOrderResponse) data.getSerializable("bookOrderDetailItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
        mInflaterAll = inflater;
        // The root view is kept because PayDescClickListener anchors its dialog on mLayoutView.
        mLayoutView = inflater.inflate(R.layout.bookorder_payto_alsaria_vst, container, false);

        initViews(mLayoutView);

		View view = mLayoutView;
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container,
				"com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
		return view;
    }

	private class CodeCountDownTimer extends CountDownTimer {
		CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codedialog.getSendCodeView().setClickable(true);
			codedialog.getSendCodeView().setPressed(false);
			codedialog.getSendCodeView().setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division truncates, so 59500 ms left shows as 59.
			String address = "重新发送(" + Long.toString((millisUntilFinished / 1000)) + ")";
			codedialog.getSendCodeView().setText(address);
			// The send button stays pressed and unclickable while ticking, and onFinish restores
			// it.
			codedialog.getSendCodeView().setClickable(false);
			codedialog.getSendCodeView().setPressed(true);
		}
	}
}
