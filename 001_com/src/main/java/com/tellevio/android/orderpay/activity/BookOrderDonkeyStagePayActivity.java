/*
 * Shows instalment options for one order. It reads orderId and two loader flags from the intent's
 * "bundle" extra, and loads the instalment detail through OrderGradationPayUtils with this
 * activity as callback. onSuccess fills in the product name and total, then builds the option list
 * from any pay channel whose bankCode is "BOC_CREDIT_APP". Choosing an option rewrites two
 * matching pairs of total and fee text, in the middle and bottom sections. The selection only
 * changes what is displayed; no chosen period count is stored here.
 */
package com.tellevio.android.orderpay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.RopInstalmentInfosBean;
import com.tellevio.android.orderpay.model.RopInstalmentResponse;
import com.tellevio.android.orderpay.util.DonkeyStageChannelView;
import com.tellevio.android.orderpay.util.OrderGradationPayUtils;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BookOrderDonkeyStagePayActivity extends LvmmBaseActivity implements RequestCallback {
	private String orderId = "";
	private TextView productNameText;
	private TextView totalMoneyText;
	private TextView middleOneText;
	private TextView middleTwoText;
	private TextView bottomOneText;
	private TextView parentBottomOneText;
	private TextView parentBottomTwoText;
	private View middleLine;
	private LinearLayout channelLayout;	
	private ImageView checkedImage;
	private ImageView middleImage;
	private ImageView currentImageView = null; //上一次选中的ImageView 控件
	/**
	 * Both values come from the first option, and they are shown only when no option has been
	 * selected yet.
	 */
	private double perdTotAmount; //分期实际支付金额
	private double feeAmount; //分期实际支付期数手续费
	private LoadingLayout1 loadingLayout;
	private boolean isDonkeyStage = false;// 表示返回时是否跳回我的订单
	private LayoutInflater inflater;
	private OrderGradationPayUtils gradationPayUtils;
	/**
	 * Both flags are forwarded unchanged to loadDonkeyStageDetail.
	 */
	private boolean isOuterBoundBuOrder;
	private boolean isNeedPayMentType;
	private RopInstalmentResponse instalmentResponse;
	/**
	 * Copied from the response in fillOrderData; it stays empty until a load succeeds.
	 */
	String instalmentUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.bookorder_payto_donkeystage);
		initParams10();
		initTitleBar();
		initViews();
		loadData();
	}

	private void initParams10() {
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		// A missing bundle or an empty orderId closes the page.
		if (bundle == null) {
			finish();
		} else {
			orderId = bundle.getString("orderId");
			if (StringUtils.isEmpty(orderId)) {
				finish();
			} else {
				String from = bundle.getString("from");
				isOuterBoundBuOrder = bundle.getBoolean("isOuterBoundBuOrder",false);
				isNeedPayMentType = bundle.getBoolean("isNeedPayMentType",false);
				isDonkeyStage = bundle.getBoolean("isDonkeyStage", false);
				LogUtil.d("DonkeyStagePayActivity..initParams()..orderId:" + orderId + ",from:" + from
						+ ",fromLvmm:" + isDonkeyStage + ",BoundBu:" + isOuterBoundBuOrder + ",NeedPay:" + isNeedPayMentType);
				gradationPayUtils = new OrderGradationPayUtils(this, this);
			}
		}
	}

	private void initTitleBar() {
		TopBarHelper topBar = new TopBarHelper(this, true);
		topBar.getBackView().setOnClickListener(new DonkeyStageBackClickListener(this));
		topBar.getTitleView().setText("小驴分期");
		topBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1) this.findViewById(R.id.loadingLayout);
		this.productNameText = (TextView) this.findViewById(R.id.donkey_title_productName);
		this.totalMoneyText = (TextView) this.findViewById(R.id.donkey_title_two_money);
		this.middleOneText = (TextView) this.findViewById(R.id.donkey_middle_one);
		this.middleTwoText = (TextView) this.findViewById(R.id.donkey_middle_two);
		this.middleLine = this.findViewById(R.id.donkey_middle_line);
		this.channelLayout = (LinearLayout) this.findViewById(R.id.donkey_middle_add);
		this.middleImage = (ImageView) this.findViewById(R.id.donkey_middle_img);
		this.bottomOneText = (TextView) this.findViewById(R.id.donkey_bottom_one);
		TextView donkeyBottomTwo = (TextView) this.findViewById(R.id.donkey_bottom_two);
		donkeyBottomTwo.setOnClickListener(new DonkeyStageBottomClickListener(this));
		this.parentBottomOneText = (TextView) this.findViewById(R.id.donkey_parentbottom_one);
		this.parentBottomTwoText = (TextView) this.findViewById(R.id.donkey_parentbottom_two);
		TextView donkeyParentbottomSummit = (TextView) this.findViewById(R.id.donkey_parentbottom_summit);
		donkeyParentbottomSummit.setOnClickListener(new DonkeyStageSubmitClickListener(this));
	}

	private void loadData() {
		gradationPayUtils.loadDonkeyStageDetail(orderId, isOuterBoundBuOrder, isNeedPayMentType, loadingLayout);
	}

	@Override
	public void onSuccess(ApiPaths.RequestType requestType, Object response) {
		// The cast ignores requestType, so every request reporting here must deliver a
		// RopInstalmentResponse or null.
		instalmentResponse = (RopInstalmentResponse) response;
		if(instalmentResponse != null){
			hideLoading();
			fillOrderData();
		}else{
			// A null response shows the empty message; the form is never filled.
			this.loadingLayout.showEmpty("暂无订单数据！");
		}
		this.dismissProgressDialog();
	}

	@Override
	public void onFailure(ApiPaths.RequestType requestType) {
		hideLoading();
		this.dismissProgressDialog();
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
		this.productNameText.setText(instalmentResponse.objectName);
		// oughtAmount is in cents, so for example 259900 shows as 2599.00.
		this.totalMoneyText.setText(DialogUtil.formatAmount(instalmentResponse.oughtAmount / 100.0));
		instalmentUrl = instalmentResponse.instalmentUrl;

		RopInstalmentResponse.BooCreditInformation stageInfo = instalmentResponse.bocCreditInformation;
		// With no credit information or no channels, the option area keeps its layout state and no
		// prices are filled.
		if (stageInfo != null) {
			LogUtil.d("dealOrderData() firstStepUrl:" + stageInfo.firstStep);
			List<RopInstalmentResponse.PayChannels> payChannels = stageInfo.payChannel;
			if (payChannels != null && payChannels.size() > 0) {
				for (int i = 0; i < payChannels.size(); i++) {
					RopInstalmentResponse.PayChannels channel = payChannels.get(i);
					String branch = channel.bankCode; //小驴白条:BOC_CREDIT_APP
					LogUtil.d("dealOrderData() backCode:" + branch + ",,msg:" + channel.msg);
					// Only matching channels render. If several match, each one rebuilds the list
					// and overwrites the message, so the last match wins.
					if ("BOC_CREDIT_APP".equals(branch)) {
						DisplayUtils.setImageResource(middleImage, this, R.drawable.v771bocc_redit_logo);
						bottomOneText.setText(channel.msg);
						List<RopInstalmentInfosBean> instalments = channel.instalmentInfos;
						showInstalments(instalments);
					}
				}
			}
		}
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
		if (isDonkeyStage) {
			DialogUtil.backToOrderList(this);
		} else {
			finish();
		}
	}
	
	private void showInstalments(List<RopInstalmentInfosBean> instalments) {
		// 白条分期列表
		if (instalments != null && instalments.size() > 0) {
			this.middleLine.setVisibility(View.VISIBLE);
			this.channelLayout.setVisibility(View.VISIBLE);
			
			int count = instalments.size();
			DonkeyStageChannelView donkeyChannelView = new DonkeyStageChannelView(this, count, channelLayout);
			// Old rows are removed, so a rebuild does not stack duplicate options.
			channelLayout.removeAllViews();
			for (int i = 0; i < count; ++i) {
				RopInstalmentInfosBean stage = instalments.get(i);
				// The listener gets this option's own total amount, not a shared base, together
				// with its period count and per-period fee.
				donkeyChannelView.addInstalmentOption(inflater, stage, i, new ChannelClickListener(stage.perdTotAmt, stage.perdCnt, stage.perdFeeAmt));
				// This ends up holding what getCheckImage returns after the last option has been
				// added, and it becomes the default selection below.
				checkedImage = donkeyChannelView.getCheckImage();
				if (i == 0) {
					perdTotAmount = donkeyChannelView.getTotalPrice(); 
					feeAmount = donkeyChannelView.getTotalFee(); 
				}
			}
			
			// Defaults are applied only when no option has been selected yet, so later rebuilds
			// leave the displayed totals alone.
			if (currentImageView == null) {
				LogUtil.d("currentImageView == null ,, defaultCheck:" + checkedImage);
				currentImageView = checkedImage; 
				DisplayUtils.setImageResource(currentImageView, this, R.drawable.pay_choose_ischeck);
				String totalString = "¥" + DialogUtil.formatAmount(perdTotAmount);
				String feeString = "手续费：¥" + DialogUtil.formatAmount(feeAmount);
				middleOneText.setText(totalString);
				middleTwoText.setText(feeString);
				parentBottomOneText.setText(totalString);
				parentBottomTwoText.setText(feeString);
			}
		} else {
			this.middleLine.setVisibility(View.GONE);
			this.channelLayout.setVisibility(View.GONE);
		}
	}
	
	private class ChannelClickListener implements View.OnClickListener
	{
		double baseAmount;
		int perdCnt;
		double perdFeeAmt;
		public ChannelClickListener(double baseAmount, int perdCnt, double perdFeeAmt)
		{
			this.baseAmount = baseAmount;
			this.perdCnt = perdCnt;
			this.perdFeeAmt = perdFeeAmt;
		}

		public void onClick(View view)
		{
			NBSEventTraceEngine.onClickEventEnter(view, this);
			selectChannel(view, this.baseAmount, this.perdCnt, this.perdFeeAmt);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	/**
	 * 选择分期
	 */
	private void selectChannel(View view, double baseAmount, int perdCnt, double perdFeeAmt) {
		// Example: a total of 105000 shows 1050.00, and 12 periods at 250 per period give a fee of
		// 30.00. The total is shown as passed in, without adding the fee.
		ImageView donkeyCheckImage = (ImageView) view.findViewById(R.id.donkeyCheckIv);
		// Re-clicking the selected row does nothing.
		if (currentImageView != donkeyCheckImage) {
			if (currentImageView != null) {
				DisplayUtils.setImageResource(currentImageView, this, R.drawable.pay_choose_nocheck);
			}
			DisplayUtils.setImageResource(donkeyCheckImage, this, R.drawable.pay_choose_ischeck);
			currentImageView = donkeyCheckImage;

			String totalString = "¥" + DialogUtil.formatAmount(baseAmount / 100.0);
			String feeString = "手续费：¥" + DialogUtil.formatAmount(perdCnt * perdFeeAmt / 100.0);
			middleOneText.setText(totalString);
			middleTwoText.setText(feeString);
			parentBottomOneText.setText(totalString);
			parentBottomTwoText.setText(feeString);
		}
	}
	
}
