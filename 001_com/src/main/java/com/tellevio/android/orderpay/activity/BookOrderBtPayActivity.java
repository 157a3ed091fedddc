/*
 * Shows an instalment-credit payment page for one order. It reads the order ids and flags from the
 * intent's "bundle" extra and asks OrderGradationPayUtils to load the payment detail, with this
 * activity passed in as the RequestCallback. onSuccess fills in the total, the available credit,
 * any shortfall notice and the instalment options. Picking an option updates the payable total and
 * fee at the bottom, and it also sets choosePerdCnt, which submitPayment later posts along with
 * the verification code. onCreate reads the parameters before loadData because loading needs
 * orderId and gradationPayUtils.
 */
package com.tellevio.android.orderpay.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.RopBtPayDetailBean;
import com.tellevio.android.orderpay.model.RopInstalmentInfosBean;
import com.tellevio.android.orderpay.util.BtPayChannelView;
import com.tellevio.android.orderpay.util.OrderGradationPayUtils;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.base.RopBtPayResponseBean;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 订单支付选择的小驴白条支付
 *
 */
public class BookOrderBtPayActivity extends LvmmBaseActivity implements RequestCallback {
	/**
	 * Filled from the "bundle" extra by initParams9. orderId is what gets loaded and submitted.
	 */
	String orderId = "";
	private String userId = "";
	private LayoutInflater inflater;
	private LoadingLayout1 loadingLayout;
	String from = "";
	String orderMainId = "";
	String queryType = "";
	private TextView payAmountText; //正常支付，支付总金额(包括手续费)
	private TextView feeText; //正常支付，手续费
	private View middleLine;
	private LinearLayout middleAddLayout;
	private TextView titleMoneyText; //小驴白条总金额title
	private TextView usedMoneyText; //小驴白条可用金额title
	private TextView oughtAmountText; //正常支付金额title
	TextView tipsText;
	private ImageView channelCheckImage;
	private Button getCodeButton; //获取验证码按钮
	/**
	 * Starts null, so showInstalments knows it must mark a default option; after that it points at
	 * the selected row's check image.
	 */
	private ImageView currentImageView = null; //上一次选中的ImageView 控件
	private double firstPerdFeeTotal; //小驴白条期数对应的手续费，默认取第一期
	/**
	 * Sent as "periods" by submitPayment. It stays 0 until instalment options have been shown.
	 */
	private int choosePerdCnt = 0; //小驴白条已选择期数
	/**
	 * Chooses the back behaviour in handleBack: go back to the order list when true, or just close
	 * this page.
	 */
	private boolean isBtPay = false;
	private TextView phoneText;
	private RopBtPayDetailBean detailBean;
	String mobileNo = ""; //用户手机号
	String tip = "";
	/**
	 * Stays null unless the loaded detail carried one; while it is null or has no appPayUrl,
	 * submitPayment sends nothing.
	 */
	private RopBtPayResponseBean btPayResponse = null;
	private OrderGradationPayUtils gradationPayUtils;
	EditText verifyCodeEdit;

	//创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.bookorder_payto_btpay);
		this.initParams9();
		this.initTitleBar();
		this.initViews();
		this.loadData();
	}

	private void initParams9() {
		// A missing bundle closes the page straight away; no other parameters are read.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			this.finish();
			return;
		} else {
			orderId = bundle.getString("orderId");
			orderMainId = bundle.getString("orderMainId");
			// The page stays open when either orderId or orderMainId is non-empty; it closes only
			// when both are empty.
			if (StringUtils.isEmpty(orderId)
					&& StringUtils.isEmpty(orderMainId)) {
				this.finish();
			} else {
				userId = bundle.getString("userId");
				from = bundle.getString("from");
				isBtPay = bundle.getBoolean("isBtPay", false);
				queryType = bundle.getString("queryType");
				LogUtil.d("BtPayActivity..initParams()..orderId:" + orderId + ",,from:" + from + ",,fromLvmm:" + isBtPay + ",,type:" + queryType + ",,mainId:" + orderMainId);
				mobileNo = "";
				// The activity is passed as both arguments; because it implements RequestCallback,
				// it can receive the loader's results.
				gradationPayUtils = new OrderGradationPayUtils(this, this);
			}
		}
	}
	
	private void initTitleBar() {
		TopBarHelper topBar = new TopBarHelper(this, true);
		topBar.getBackView().setOnClickListener(new BtPayBackClickListener(this));
		topBar.getTitleView().setText("小驴白条支付");
		topBar.getRightButton().setVisibility(View.INVISIBLE);
		topBar.getRightTextView().setText("说明");
		topBar.getRightTextView().setOnClickListener(new BtPayExplainClickListener(this));
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1) this.findViewById(R.id.loadingLayout);
		payAmountText = (TextView) this.findViewById(R.id.btpay_bottom_one);
		feeText = (TextView) this.findViewById(R.id.btpay_bottom_two);
		// Only the submit button's listener matters, so the view is not kept in a field.
		TextView btpay_bottom_summit = (TextView) this.findViewById(R.id.btpay_bottom_summit);
		this.titleMoneyText = (TextView) this.findViewById(R.id.btpay_title_two_money);
		this.usedMoneyText = (TextView) this.findViewById(R.id.btpay_title_usedmoney);
		this.oughtAmountText = (TextView) this.findViewById(R.id.btpay_middle_one);
		this.phoneText = (TextView) this.findViewById(R.id.btpay_show_phone);
		this.tipsText = (TextView) this.findViewById(R.id.btpay_tips_tv);
		this.middleLine = this.findViewById(R.id.btpay_middle_line);
		this.middleAddLayout = (LinearLayout) this.findViewById(R.id.btpay_middle_add);
		this.getCodeButton = (Button) this.findViewById(R.id.btpay_tv_getcode);
		this.verifyCodeEdit = (EditText)this.findViewById(R.id.btpay_edit_vercode);
		getCodeButton.setOnClickListener(new BtPayGetCodeClickListener(this));
		btpay_bottom_summit.setOnClickListener(new BtPaySubmitClickListener(this));
	}

	private void loadData() {
		this.gradationPayUtils.loadBtPayStageDetail(orderId, loadingLayout);
	}

	@Override
	public void onSuccess(ApiPaths.RequestType requestType, Object response) {
		// The cast ignores requestType, so every request reporting to this callback must deliver a
		// RopBtPayDetailBean or null.
		detailBean = (RopBtPayDetailBean) response;
		if(detailBean != null){
			hideLoading();
			fillOrderData();
		}else{
			tip = "";
			// A null detail clears tip and shows the empty message instead of the form.
			this.loadingLayout.showEmpty("暂无白条数据！");
		}
		// The progress dialog is dismissed in both branches.
		this.dismissProgressDialog();
	}

	@Override
	public void onFailure(ApiPaths.RequestType requestType) {
		// On failure only the loading layer is removed; the text views keep their layout defaults.
		hideLoading();
		this.dismissProgressDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and sent to handleBack; other keys go to the default
		// handling.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	final void handleBack() {
		if (isBtPay) {
			DialogUtil.backToOrderList(this);
		} else {
			BookOrderBtPayActivity.this.finish();
		}
	}


	public void hideLoading() {
		if (this.loadingLayout != null) {
			this.loadingLayout.dismiss();
		}
	}

	/**
	 * 处理订单数据
	 */
	private void fillOrderData() {
		tip = detailBean.tip;
		//总金额
		double totalAmount = detailBean.waitPayAmount / 100.0;
		this.titleMoneyText.setText(DialogUtil.formatAmount(totalAmount));
		
		btPayResponse = detailBean.btPayResponse;
		double acctCurBal;
		// With btPayResponse present, the credit is scaled from cents and the phone number is
		// shown. Otherwise detailBean.acctCurBal is used without the /100 scaling and the phone
		// text is left alone.
		if(btPayResponse != null){
			acctCurBal =  btPayResponse.acctCurBal / 100.0; //可用额度
			mobileNo =  btPayResponse.mobileNo; //用户手机号
			phoneText.setText(StringUtils.formatPhone(mobileNo));
		}else{
			acctCurBal = detailBean.acctCurBal;
		}
		String acctCurBal2 = "白条可用额度：¥" + DialogUtil.formatAmount(acctCurBal);
		usedMoneyText.setText(acctCurBal2);
		
		//判断白条可用额度是否够支付
		if (totalAmount > acctCurBal) {
			this.tipsText.setVisibility(View.VISIBLE);
			String tipText = "您还差" + StringUtils.subtract(totalAmount, acctCurBal) + "元，请您使用白条支付完成后，再选择其他方式支付差额。";
			this.tipsText.setText(tipText);
		} else {
			this.tipsText.setVisibility(View.GONE);
		}
		
		// oughtAmount, converted from cents, is the base that every instalment option adds its fee
		// to.
		double totalAmount2 = detailBean.oughtAmount / 100.0;
		String oughtAmount = "¥" + DialogUtil.formatAmount(totalAmount2);
		oughtAmountText.setText(oughtAmount);
		
		List<RopInstalmentInfosBean> instalments = detailBean.instalmentInfos;
		showInstalments(instalments, totalAmount2);
	}

	private void showInstalments(List<RopInstalmentInfosBean> instalments, double totalAmount2) {
        // A null or empty list hides the divider and the option area, and leaves the bottom total
        // and fee untouched.
        if (instalments != null && instalments.size() > 0) { //白条分期列表
        	this.middleLine.setVisibility(View.VISIBLE);
        	this.middleAddLayout.setVisibility(View.VISIBLE);
        	
        	int count = instalments.size();	
        	BtPayChannelView btPayChannelView = new BtPayChannelView(this, count, middleAddLayout);
        	// Old option rows are cleared, so a second load does not add duplicates.
        	middleAddLayout.removeAllViews();
        	for (int i = 0; i < count; ++i) {
        		RopInstalmentInfosBean stage = instalments.get(i);
        		// Each row gets its own listener holding the base amount plus that stage's period
        		// count and per-period fee.
        		btPayChannelView.addInstalmentOption(inflater, stage, i, new ChannelClickListener(totalAmount2, stage.perdCnt, stage.perdFeeAmt));
        		// This is overwritten on every pass, so after the loop it holds whatever
        		// getCheckImage returns after the last option has been added.
        		channelCheckImage = btPayChannelView.getCheckImage();
        		if (i == 0) {
					// The fee and count from the first option become the defaults shown and
					// submitted until the user picks another option.
					firstPerdFeeTotal = btPayChannelView.getTotalFee(); 
					choosePerdCnt = btPayChannelView.getInstalmentCount();
					LogUtil.d("BtPayActivity i == 0 ,,,onePerdFeeAmtTot:" + firstPerdFeeTotal + ",,choosePerdCnt:" + choosePerdCnt);
				}
        	}
    		
        	// The default selection is applied only when nothing has been selected yet.
        	if (currentImageView == null) {
    			LogUtil.d("BtPayActivity currentImageView == null ,, defaultCheck:" + channelCheckImage);
    			currentImageView = channelCheckImage; 
    			DisplayUtils.setImageResource(currentImageView, this, R.drawable.pay_choose_ischeck);
				// Example: a base of 1000.00 and a first-option fee of 30.00 show 1030.00 as the
				// total, with 30.00 as the fee.
				String oughtAmount = "¥" + DialogUtil.formatAmount(firstPerdFeeTotal + totalAmount2);
				String actualFee = "(含手续费：¥" + DialogUtil.formatAmount(firstPerdFeeTotal) + ")";
				payAmountText.setText(oughtAmount);
				feeText.setText(actualFee);
    		}
			
		}else { 
			this.middleLine.setVisibility(View.GONE);
			this.middleAddLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Captures one option's values, so a click can recompute the totals without looking up the
	 * bean again.
	 */
	private class ChannelClickListener implements View.OnClickListener
	{
		double baseAmount;
		int perdCnt;
		double perdFeeAmt;

		ChannelClickListener(double baseAmount, int perdCnt, double perdFeeAmt)
		{
			this.baseAmount = baseAmount;
			this.perdCnt = perdCnt;
			this.perdFeeAmt = perdFeeAmt;
		}

		public void onClick(View view)
		{
			// The trace engine's enter and exit calls bracket the real click handling.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			selectChannel(view, this.baseAmount, this.perdCnt, this.perdFeeAmt);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 选择白条支付分期
	 */
	private void selectChannel(View view, double baseAmount, int perdCnt, double perdFeeAmt) {
		// The check image is looked up inside the clicked row by id. Clicking the row that is
		// already selected changes nothing.
		ImageView btPayCheckImage = (ImageView) view.findViewById(R.id.donkeyCheckIv);
		if (currentImageView != btPayCheckImage) {
			if (currentImageView != null) {
				DisplayUtils.setBackgroundResource(currentImageView, R.drawable.pay_choose_nocheck);
			}
			DisplayUtils.setBackgroundResource(btPayCheckImage, R.drawable.pay_choose_ischeck);
			currentImageView = btPayCheckImage;
			// Storing the count here is what makes submitPayment send the chosen option rather
			// than the default.
			choosePerdCnt = perdCnt;
			// Example: 6 periods × a fee of 500 per period ÷ 100 gives 30.00, which is added to
			// the base for the total.
			double chanelTotalFee = (perdCnt * perdFeeAmt) / 100;
			String otherAmount = "¥" + DialogUtil.formatAmount(baseAmount + chanelTotalFee);
			String fee = "(手续费：¥" + DialogUtil.formatAmount(chanelTotalFee) + ")";
			payAmountText.setText(otherAmount);
			feeText.setText(fee);
		}
	}

	/**
	 * Countdown for the get-code button: each tick disables it and shows the seconds left, and
	 * finishing restores the original label and style.
	 */
	class SendCodeTimer extends CountDownTimer {
		SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			BookOrderBtPayActivity.this.getCodeButton.setClickable(true);
			BookOrderBtPayActivity.this.getCodeButton.setPressed(false);
			BookOrderBtPayActivity.this.getCodeButton.setText("获取验证码");
			BookOrderBtPayActivity.this.getCodeButton.setTextColor(0xFF666666);
			DisplayUtils.setBackgroundResource(getCodeButton, R.drawable.mine_cancel_order);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			BookOrderBtPayActivity.this.getCodeButton.setClickable(false);
			BookOrderBtPayActivity.this.getCodeButton.setPressed(true);
			// Integer division drops the fraction, so 59800 ms remaining shows as 59 seconds.
			String timeStr = Long.toString(millisUntilFinished/1000) + "秒后重发";
			BookOrderBtPayActivity.this.getCodeButton.setText(timeStr);
			BookOrderBtPayActivity.this.getCodeButton.setTextColor(0xFFFFFFFF);
			getCodeButton.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
		}
	}

	/**
	 * Posts the verification code and the chosen period count with fixed bank and business codes.
	 * The request, and its progress dialog, happen only when the loaded response supplied a
	 * non-empty appPayUrl.
	 */
	private void submitPayment(String verCode) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("jrBankCode", "BOC_CREDIT_APP");
		params.put("dynamicPwd", verCode);
		params.put("userId", userId);
		params.put("periods", choosePerdCnt);
		params.put("jrBizType", "LV_BAITIAO");
        if(btPayResponse != null && !TextUtils.isEmpty(btPayResponse.appPayUrl)) {
            showProgressDialog(true);
            RequestManager.requestUrl(this,btPayResponse.appPayUrl, params, new BtPaySubmitResponseHandler(this, false));
        }
	}

	/**
	 * Asks the auth-code endpoint to send a code to the given mobile number; the reply goes to
	 * BtPayAuthCodeResponseHandler, not to onSuccess.
	 */
	final void requestAuthCode(String mobile) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		RequestManager.request(this, ApiPaths.RequestType.MINE_ORDER_BTPAYMSGAUTHCODE, params, new BtPayAuthCodeResponseHandler(this, false));
	}

}
