/*
 * Shows a wallet screen with the bonus balance and the income, payment and refund counts, plus a
 * deposit section with amounts and a bound-mobile row. onCreateView wires the views and then
 * starts two requests. requestFinished routes each body by API method name to showBonusAccount or
 * showDeposit, which fill the views and store help paths and mobile state in fields. onResume
 * applies a changed mobile saved in shared preferences and reloads the bonus data while the
 * "paymoney" flag is set; onStop and requestFailure clear those flags. Row taps open detail
 * activities, and help taps open a web page built from the stored path.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.activity.BonusAccountShouru;
import com.tellevio.android.activity.BonusAccountTuikuan;
import com.tellevio.android.activity.BonusAccountZhichu;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.model.BonusAccountData;
import com.tellevio.android.model.BonusAccountModel;
import com.tellevio.android.model.BonusCunkuanModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LvmmToolBarView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

public class BonusAccountFragment extends LvmmBaseFragment {
	private LinearLayout rootView;
	Context context;
	private TextView balanceText;
	private RelativeLayout incomeLayout;
	private TextView incomeCountText;
	private RelativeLayout paymentLayout;
	private TextView paymentCountText;
	private RelativeLayout refundLayout;
	private TextView refundCountText;
	private RelativeLayout helpLayout;
	/**
	 * This is a relative path and stays empty until the bonus response sets it. HelpClickListener
	 * appends it to BASE_URL + "clutter/".
	 */
	private String helpUrl = "";
	private RelativeLayout depositMobilesLayout;
	private RelativeLayout depositHelpLayout;
	/**
	 * Filled from the deposit response in showDeposit.
	 */
	String depositHelpUrl = "";
	private TextView withdrawText;
	private TextView frozenText;
	private TextView depositMoneyText;
	/**
	 * mobileNumber holds the number from the deposit response, and mobile holds the changed number
	 * read from preferences in onResume.
	 */
	String mobileNumber = "";
	String mobile = "";
	TextView mobileText;
	private TextView mobileStatusText;
	private Button withdrawButton;
	private Button rechargeButton;
	/**
	 * showDeposit treats true as "no mobile bound yet". onResume sets it to false when a changed
	 * mobile is stored.
	 */
	boolean mobileCanBind;
	boolean accountFrozen;
	private TextView mobileTitleText;
	/**
	 * One instance is shared by the five deposit-section views wired in initViews.
	 */
	private View.OnClickListener depositClickListener = new DepositClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so context is set before loadDeposit and the click
		// listeners use it.
		context = this.getActivity();
		EventTracker.trackPageView(getActivity(), CmViews.MINEBONUSACCOUNT);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.bonus_account, container, false);
		// Views must be found before the requests start, because the response handlers write into
		// them.
		initViews();
		initToolBar(rootView);
		// The two requests run independently. Only the bonus request shows the loading dialog. It
		// is dismissed when either response arrives, on a null body, or on failure.
		loadBonusAccount();
		loadDeposit();
		return rootView;
	}
	
	@Override
	public void onResume() {
		// The body is wrapped so that a failure is only printed and super.onResume still runs.
		try {
			// A non-empty saved mobile replaces the server value on screen and marks it bound. A
			// deposit response that arrives after this point writes the server values again.
			mobile = SharedPrefsUtil.getString(getActivity(), "alterbindmobile");//获取到更改过手机号的手机号码
			LogUtil.debug("是更换手机："+mobile);
			if(!StringUtils.isEmpty(mobile)){
				mobileText.setText(StringUtils.formatMobile(mobile));
				mobileStatusText.setText("变更");
				mobileCanBind = false;
			}
			
			//有支出、入账成功的标记时，重新加载数据
			String paymoney = SharedPrefsUtil.getString(getActivity(), "paymoney");
			LogUtil.debug("重新刷新数据000："+paymoney);
			if(!StringUtils.isEmpty(paymoney)){
				LogUtil.debug("重新刷新数据111："+paymoney);
				// Only the bonus section is reloaded; the deposit request is not repeated here.
				loadBonusAccount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}
	
	@Override
	public void onStop() {
		LogUtil.debug("....onStop....");
		StatisticsUtil.onEvent(getActivity(), "WD107");
		// With the flag cleared on stop, a flag set while away causes a single reload on the next
		// resume.
		SharedPrefsUtil.putString(context, "paymoney", "");
		super.onStop();
	}
	
	private void initToolBar(View rootView){
		LvmmToolBarView toolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
		toolBarView.setTitleText("钱包");
	}
	
	private void initViews(){
		balanceText = (TextView) rootView.findViewById(R.id.bonus_account_title_money);
		incomeLayout = (RelativeLayout) rootView.findViewById(R.id.bonus_account_shouru);
		incomeCountText = (TextView) rootView.findViewById(R.id.bonus_account_shouru_jibiTV);
		paymentLayout = (RelativeLayout) rootView.findViewById(R.id.paymoneyView);
		paymentCountText = (TextView) rootView.findViewById(R.id.paymoneyTv_jibiTV);
		refundLayout = (RelativeLayout) rootView.findViewById(R.id.refundmoney_View);
		refundCountText = (TextView) rootView.findViewById(R.id.refundmoney_Tv_jibiTV);
		helpLayout = (RelativeLayout) rootView.findViewById(R.id.bonus_account_helplayout);

		incomeLayout.setOnClickListener(new IncomeClickListener());
		paymentLayout.setOnClickListener(new ExpenseClickListener());
		refundLayout.setOnClickListener(new RefundClickListener());
		HelpClickListener helpClickListener = new HelpClickListener();
		helpLayout.setOnClickListener(helpClickListener);
		
		rootView.findViewById(R.id.iv_deposit_help).setOnClickListener(depositClickListener);
		rootView.findViewById(R.id.iv_bonus_help).setOnClickListener(helpClickListener);
		depositMobilesLayout = (RelativeLayout) rootView.findViewById(R.id.bonus_account_cunkuan_mobiles_layout);
		depositHelpLayout = (RelativeLayout) rootView.findViewById(R.id.bonus_account_helplayout_cunkuan);
		depositMoneyText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_moneytext);
		withdrawText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_tixian);
		frozenText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_dongjie);
		mobileText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_mobilesTV_texts);
		mobileStatusText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_mobilesTV_status);
		withdrawButton = (Button) rootView.findViewById(R.id.bonus_account_cunkuan_btnlayout_tixian);
		rechargeButton = (Button) rootView.findViewById(R.id.bonus_account_cunkuan_btnlayout_chongzhi);
		
		withdrawButton.setOnClickListener(depositClickListener);
		rechargeButton.setOnClickListener(depositClickListener);
		depositMobilesLayout.setOnClickListener(depositClickListener);
		depositHelpLayout.setOnClickListener(depositClickListener);
		
		mobileTitleText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_mobilesTV_textstitle);
	}
	
	private void loadBonusAccount(){
		//显示loading
		showLoadingDialog();
		RequestManager.request(getActivity(), ApiPaths.ApiMethod.MINE_BONUS_ACCOUNTS_INFO, null, new BonusAccountInfoCallback(this, false));
	}
	
	private void loadDeposit(){
		RequestManager.request(context, ApiPaths.ApiMethod.MINE_BONUSCUNKUAN, null, new BonusCunkuanCallback(this,false));
	}
	


	/**
	 * Responses are dispatched by API method name, and a response for any other method is ignored.
	 * Both branches dismiss the loading dialog.
	 */
	public void requestFinished(String content, String method) {
		// A null body only closes the loading dialog. A non-null body for the bonus method is
		// parsed and shown, and then the dialog is dismissed.
		if(null != content){
			if(method.equals(ApiPaths.ApiMethod.MINE_BONUS_ACCOUNTS_INFO.getMethod())){
				//奖金
				LogUtil.debug("奖金："+content);
				BonusAccountModel bonusAccountModel = null;
				// showBonusAccount accepts a null model or null data and then leaves the earlier
				// values on screen.
				bonusAccountModel = JsonUtil.fromJson(content, BonusAccountModel.class);
				showBonusAccount(bonusAccountModel);
				dismissLoadingDialog();
			}else if (method.equals(ApiPaths.ApiMethod.MINE_BONUSCUNKUAN.getMethod())) {
				//存款
				LogUtil.debug("存款："+content);
				BonusCunkuanModel bonusCunkuanModel = null;
				bonusCunkuanModel = JsonUtil.fromJson(content, BonusCunkuanModel.class);
				showDeposit(bonusCunkuanModel);
				dismissLoadingDialog();
			}
		}else {
			hideLoading();
		}
	}
	
	private void showBonusAccount(BonusAccountModel bonusAccountModel) {
		if (null != bonusAccountModel) {
			BonusAccountData bonusAccountData = bonusAccountModel.getData();
			if (null != bonusAccountData) {
				balanceText.setText("¥ " + StringUtils.formatPrice(bonusAccountData.getBonusBalanceYuan()));
				// Counts are wrapped for display, for example an income count of 3 shows as
				// "(3笔)".
				incomeCountText.setText("(" + bonusAccountData.getIncomeCount() + "笔)");
				paymentCountText.setText("(" + bonusAccountData.getPaymentCount() + "笔)");
				refundCountText.setText("(" + bonusAccountData.getRefundCount() + "笔)");
				helpUrl = bonusAccountData.getHelpUrl();
			}
		}
	}
	private void showDeposit(BonusCunkuanModel bonusCunkuanModel){
		if (null != bonusCunkuanModel) {
			BonusCunkuanModel.CunKuanData cunKuanData = bonusCunkuanModel.getData();			
			if (null != cunKuanData) {
				LogUtil.debug(cunKuanData.getHelpUrl());
				depositMoneyText.setText("¥ "+StringUtils.formatPrice(cunKuanData.getMaxPayMoney()));
				withdrawText.setText("¥ " + StringUtils.formatDecimal(cunKuanData.getMaxDrawMoney(), 2));
				frozenText.setText("¥ " + StringUtils.formatDecimal(cunKuanData.getDongjieMoney(), 2));
				// These fields are kept for later use outside this method, such as the mobile row
				// and its click handling.
				mobileCanBind = cunKuanData.isMobileCanChecked();
				mobileNumber = cunKuanData.getMobileNumber();
				accountFrozen = cunKuanData.isValid();
				LogUtil.debug("手机号是否可绑定: "+mobileCanBind);
				LogUtil.debug("账户是否被冻结: "+accountFrozen);
				// When binding is not possible, the formatted server number is shown with a change
				// action and a bound title. Otherwise the row shows the unbound text and a bind
				// action, and the title is left as it is.
				if(mobileCanBind == false){
					mobileText.setText(StringUtils.formatMobile(mobileNumber));
					mobileStatusText.setText("变更");
					mobileTitleText.setText("已绑定手机");
				}else {
					mobileText.setText("未绑定");
					mobileStatusText.setText("立即绑定");
				}
				depositHelpUrl = cunKuanData.getHelpUrl();
			}		
		}	
	}

	public void hideLoading(){
		// rootView is null until onCreateView runs, so a null-body response that arrives earlier
		// does not touch the dialog.
		if(rootView != null){
			dismissLoadingDialog();
		}
	}
	
	public void requestFailure(Throwable throwable, String method) {
		throwable.printStackTrace();
		hideLoading();
		
		// Both branches show the same toast and differ only in the log message.
		if (NetworkUtils.isConnected(context)) {
			ToastUtil.showToast(context, R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
			LogUtil.debug("服务器异常。。。"+NetworkUtils.isConnected(context));
		}else{
			ToastUtil.showToast(context, R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
			LogUtil.debug("无网络。。。"+NetworkUtils.isConnected(context));
		}
		
		//加载不成功时，将保存的标记清空。
		SharedPrefsUtil.putString(context, "alterbindmobile", "");
		SharedPrefsUtil.putString(context, "paymoney", "");
	}
	
	
	private class IncomeClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			StatisticsUtil.onEvent(getActivity(), "WD100");
			Intent i = new Intent(context, BonusAccountShouru.class);
			startActivity(i);
		}
	}
	private class ExpenseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			StatisticsUtil.onEvent(getActivity(), "WD101");
			Intent i = new Intent(context, BonusAccountZhichu.class);
			startActivity(i);
		}
	}

	private class RefundClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			StatisticsUtil.onEvent(getActivity(), "WD102");
			Intent i = new Intent(context, BonusAccountTuikuan.class);
			startActivity(i);
		}
	}
	private class HelpClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			StatisticsUtil.onEvent(getActivity(),"J009");
			Intent i = new Intent(context, WebViewActivity.class);
			// If helpUrl is "guide.html", the page is BASE_URL + "clutter/guide.html". Before the
			// bonus response arrives, the URL ends at "clutter/".
			String url = ApiPaths.BASE_URL+"clutter/"+helpUrl;
			LogUtil.debug("奖金URL: "+url);
			i.putExtra("url",url);
			i.putExtra("title", "如何玩转奖金");
			startActivity(i);
		}
	}
}
