/*
 * Shows an order's instalment payment options and lets the user pick one. onCreate reads the order
 * from the intent's bundle, builds the action bar, binds views and asks the presenter to load
 * instalment info. Results arrive through the HttpCallback methods onSuccess and onFailure. A
 * successful response fills in the product name and total. For the bank credit channel it also
 * builds a list of instalment rows and checks one by default. Tapping a row moves the check mark
 * and rewrites the amount and fee text in both the middle and bottom label pairs.
 */
package com.alsaria.orderpay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.tellevio.android.base.http.HttpCallback;
import com.alsaria.base.http.HttpResponse;
import com.alsaria.base.util.MoneyFormatter;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.presenter.DonkeyStagePresenter;
import com.alsaria.orderpay.navigation.DonkeyStageNavigator;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;
import com.alsaria.orderpay.model.RopInstalmentResponse;
import com.alsaria.orderpay.view.DonkeyStageChannelView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class BookOrderDonkeyStagePayActivity extends LvmmBaseActivity implements
		HttpCallback {

	private LoadingLayout1 loadingLayout;
	private TextView productNameText;
	private TextView totalMoneyText;
	private TextView middleOneText;
	private TextView middleTwoText;
	private TextView bottomOneText;
	private TextView parentBottomOneText;
	private TextView parentBottomTwoText;
	private View middleLine;
	private LinearLayout middleAddLayout;
	private ImageView middleImage;
	private ImageView channelImage;
	private LayoutInflater inflater;

	private DonkeyStagePresenter presenter;
	private String orderId = "";
	/**
	 * This is the check image of the selected row. It stays null until the first instalment list
	 * is shown, and that null is what triggers the default selection.
	 */
	private ImageView selectedImage = null;
	private boolean outerBoundBuOrder;
	private boolean needPayMentType;
	private RopInstalmentResponse response;
	/**
	 * These are read back from the channel view for its first row and used only for the default
	 * selection text.
	 */
	private double firstFee;
	private double firstAmount;
	/**isDonkeyStage 参数*/
	private boolean donkeyStage = false;
	String instalmentUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = getLayoutInflater();
		setContentView(R.layout.bookorder_payto_donkeystage);

		// initParams2 may call finish() and leave presenter null. The next steps still run,
		// because finish() does not stop onCreate, and loadData checks for that case.
		initParams2();
		setupActionBar();
		bindViews();
		loadData();

	}
	@NBSInstrumented
	private class ChannelClickListener implements View.OnClickListener {

		/**
		 * These are the raw values of one instalment bean, captured when its row is built.
		 * selectChannel scales them for display.
		 */
		double amount;
		double fee;
		int periods;

		public ChannelClickListener(double amount, int periods, double fee) {
			this.amount = amount;
			this.periods = periods;
			this.fee = fee;

		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			selectChannel(v, amount, periods, fee);
			NBSEventTraceEngine.onClickEventExit();

		}

	}

	/**
	 * 初始化数据
	 */
	private void initParams2() {

		// A missing bundle or an empty orderId ends the page without creating the presenter.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();
		} else {
			orderId = bundle.getString("orderId");
			if (StringUtils.isEmpty(orderId)) {
				finish();
			} else {
				String from = bundle.getString("from");
				this.outerBoundBuOrder = bundle.getBoolean(
						"isOuterBoundBuOrder", false);
				this.needPayMentType = bundle.getBoolean("isNeedPayMentType",
						false);
				// 是否来自小驴分期
				donkeyStage = bundle.getBoolean("isDonkeyStage", false);
				AppLogger
						.log("DonkeyStagePayActivity..initParams()..orderId:"
								+ orderId + ",from:" + from + ",fromLvmm:"
								+ donkeyStage + ",BoundBu:" + outerBoundBuOrder
								+ ",NeedPay:" + needPayMentType);
				presenter = new DonkeyStagePresenter(this, this);

			}

		}

	}

	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.getLeftView().setOnClickListener(new ActionBarLeftClickListener(this));
		actionBarView.getTitleView().setText("小驴分期");
		actionBarView.getRightView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定控件ID
	 */
	private void bindViews() {

		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		productNameText = (TextView) findViewById(R.id.donkey_title_productName);
		totalMoneyText = (TextView) findViewById(R.id.donkey_title_two_money);

		middleOneText = (TextView) findViewById(R.id.donkey_middle_one);
		middleTwoText = (TextView) findViewById(R.id.donkey_middle_two);
		middleLine = findViewById(R.id.donkey_middle_line);

		middleAddLayout = (LinearLayout) findViewById(R.id.donkey_middle_add);
		middleImage = (ImageView) findViewById(R.id.donkey_middle_img);

		bottomOneText = (TextView) findViewById(R.id.donkey_bottom_one);
		((TextView) findViewById(R.id.donkey_bottom_two))
				.setOnClickListener(new BottomTwoClickListener(this));

		parentBottomOneText = (TextView) findViewById(R.id.donkey_parentbottom_one);
		parentBottomTwoText = (TextView) findViewById(R.id.donkey_parentbottom_two);
		((TextView) findViewById(R.id.donkey_parentbottom_summit))
				.setOnClickListener(new SubmitClickListener(this));

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 参数无效时页面已结束，不再请求
		if (presenter == null) {
			return;
		}

		presenter.loadInstalmentInfo(orderId, outerBoundBuOrder, needPayMentType,
				loadingLayout);
	}

	@Override
	public void onSuccess(HttpResponse resp, Object bean) {
		// A null bean shows the empty state instead of filling views. In both cases the loading
		// dialog is dismissed afterwards.
		response = (RopInstalmentResponse) bean;
		if (response != null) {
			hideLoading();
			// 在此处获取数据并显示在指定的位置
			fillOrderData();
		} else {
			loadingLayout.showEmpty("暂无订单数据！");

		}

		dismissLoadingDialog();

	}

	@Override
	public void onFailure(HttpResponse resp) {
		// On failure only the loading state is cleared; no message is shown here.
		hideLoading();
		dismissLoadingDialog();
	}

	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.loadingFinished();
		}
	}

	/**
	 * 填充订单数据
	 */
	private void fillOrderData() {
		// 总数据
		productNameText.setText(response.objectName);
		// oughtAmount is divided by 100.0 before formatting, so a value of 12345 is formatted as
		// 123.45.
		totalMoneyText.setText(MoneyFormatter.format(response.oughtAmount
				/ 100.0));
		instalmentUrl = response.instalmentUrl;

		RopInstalmentResponse.BooCreditInformation booCreditInformation = response.bocCreditInformation;
		if (booCreditInformation != null) {

			String firstStepUrl = booCreditInformation.firstStep;
			AppLogger.log("dealOrderData() firstStepUrl:" + firstStepUrl);

			List<RopInstalmentResponse.PayChannels> payChannels = booCreditInformation.payChannel;
			// Every channel is scanned, but only BOC_CREDIT_APP fills the middle section. If
			// several match, each one rebuilds the rows and the last one wins.
			if (payChannels != null && payChannels.size() > 0) {

				for (int i = 0; i < payChannels.size(); i++) {
					RopInstalmentResponse.PayChannels payChannel = payChannels
							.get(i);
					String backCode = payChannel.bankCode;
					AppLogger.log("dealOrderData() backCode:" + backCode
							+ ",,msg:" + payChannel.msg);

					// 如果是中行的信用卡分期,分期渠道
					if ("BOC_CREDIT_APP".equals(backCode)) {

						DisplayUtils.loadImage(middleImage, this,
								R.drawable.v771bocc_redit_logo);
						bottomOneText.setText(payChannel.msg);

						showInstalments(payChannel.instalmentInfos);
					}

				}


			}


		}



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
	 * 处理返回按钮
	 */
	final void handleBack() {
		// When the isDonkeyStage flag was set, back is routed through the navigator instead of
		// simply finishing.
		if (donkeyStage) {
			DonkeyStageNavigator.navigateBack(this);
		} else {
			finish();
		}
	}

	/**
	 * 显示分期选项
	 */
	private void showInstalments(List<RopInstalmentInfosBean> instalmentInfos) {
		if (instalmentInfos != null && instalmentInfos.size() > 0) {
			middleLine.setVisibility(View.VISIBLE);
			middleAddLayout.setVisibility(View.VISIBLE);

			int size = instalmentInfos.size();
			// The channel view gets the row count and parent layout. Old rows are removed before
			// the loop adds one row per bean, each with its own click listener.
			final DonkeyStageChannelView channelView = new DonkeyStageChannelView(
					this, size, middleAddLayout);

			middleAddLayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				RopInstalmentInfosBean bean = instalmentInfos.get(i);
				// 添加子Item控件
				channelView.addItem(inflater, bean, i,
						new ChannelClickListener(bean.perdTotAmt,
								bean.perdCnt, bean.perdFeeAmt));
				// This is reassigned after every addItem call, and the value left after the loop
				// becomes the default checked image.
				channelImage = channelView.getCheckImage();

				// 获取第一分期的金额信息,默认首次选中的是第一个分期渠道
				if (i == 0) {
					// The first amount and fee come from the channel view just after row 0 is
					// added, not from the bean.
					firstAmount = channelView.getAmount();
					firstFee = channelView.getFee();
				}

			}

			// 首次默认选中
			if (selectedImage == null) {
				// This runs only while no row is selected, so a later rebuild keeps the existing
				// selection and labels.
				AppLogger.log("currentImageView == null ,, defaultCheck:"
						+ channelImage);
				selectedImage = channelImage;
				DisplayUtils.loadImage(selectedImage, this,
						R.drawable.pay_choose_ischeck);

				// The default labels use the channel view's amount and fee as returned, with no
				// further scaling here.
				String s1 = "¥" + MoneyFormatter.format(firstAmount);
				String s2 = "手续费：¥"
						+ MoneyFormatter.format(firstFee);
				middleOneText.setText(s1);
				middleTwoText.setText(s2);

				parentBottomOneText.setText(s1);
				parentBottomTwoText.setText(s2);
			}

		} else {
			// With no instalment rows, the divider and row container are hidden and the amount
			// labels are left as they were.
			middleLine.setVisibility(View.GONE);
			middleAddLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 点击选中分期渠道
	 */
	private void selectChannel(View v, double amount, int periods, double fee) {
		// The tapped row is expected to contain a view with id donkeyCheckIv. That is the image
		// compared with the current selection.
		ImageView iv = (ImageView) v.findViewById(R.id.donkeyCheckIv);
		// Tapping the already selected row does nothing. Otherwise the old check is cleared, the
		// new one is set and both label pairs are rewritten.
		if (selectedImage != iv) {
			if (selectedImage != null) {
				DisplayUtils.loadImage(selectedImage, this,
						R.drawable.pay_choose_nocheck);
			}
			DisplayUtils.loadImage(iv, this, R.drawable.pay_choose_ischeck);
			selectedImage = iv;

			// Both values are divided by 100, and the fee is first multiplied by the period count.
			// For example, 12 periods with a fee of 250 shows 12*250/100 = 30.0.
			String s1 = "¥" + MoneyFormatter.format(
					amount / 100.0);
			String s2 = "手续费：¥"
					+ MoneyFormatter.format(periods * fee
							/ 100.0);
			middleOneText.setText(s1);
			middleTwoText.setText(s2);
			parentBottomOneText.setText(s1);
			parentBottomTwoText.setText(s2);

		}

	}

}
