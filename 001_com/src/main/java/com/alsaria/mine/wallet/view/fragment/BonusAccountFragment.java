/*
 * Shows the bonus account, deposit account and gift-card balance screen, and sends taps to the
 * record, help, recharge and pay-password screens. onCreateView finds the views and then calls
 * loadData, which sends two API requests; both responses pass through handleResponse, which tells
 * them apart by method name and fills the views. The two presenters get this fragment as their
 * MessageView and LoadingView, so their results come back through the callback methods below.
 * Shared preferences and the returnFromGiftCard flag decide in onResume whether to reload. The
 * mobile and frozen flags set by the deposit response then choose where the pay-password and
 * recharge actions go.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.wallet.bean.BonusAccountData;
import com.alsaria.mine.wallet.bean.BonusAccountModel;
import com.alsaria.mine.wallet.bean.BonusDepositModel;
import com.alsaria.mine.wallet.presenter.GiftCardAccountPresenter;
import com.alsaria.mine.wallet.presenter.PayPasswordPresenter;
import com.alsaria.mine.wallet.view.activity.BonusAccountShouruActivity;
import com.alsaria.mine.wallet.view.activity.BonusAccountTuikuanActivity;
import com.alsaria.mine.wallet.view.activity.BonusAccountZhichuActivity;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanBindingMobileActivity;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanChongzhiActivity;
import com.alsaria.mine.wallet.view.activity.MineGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordVerifyCodeActivity;
import com.alsaria.mine.wallet.view.iview.LoadingView;
import com.alsaria.mine.wallet.view.iview.MessageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

/**
 * 我的设置账户
 */
public class BonusAccountFragment extends LvmmBaseFragment implements OnClickListener, MessageView, LoadingView {

	/**
	 * Set from getActivity() in onCreate and used as the Context for requests, presenters, intents
	 * and toasts.
	 */
	private Context context;
	private LinearLayout rootView;


	private TextView titleMoneyText;

	private TextView incomeText;

	private TextView paymentText;

	private TextView refundText;
	
	/**
	 * Filled from the bonus account response. While it is empty, HelpClickListener shows a toast
	 * instead of opening the help page.
	 */
	private String bonusHelpUrl = "";
	/**
	 * Filled from the deposit response. While it is empty, the deposit help branch of
	 * clickListener shows a toast instead of opening the page.
	 */
	private String depositHelpUrl = "";

	private PayPasswordPresenter depositPresenter;

	private TextView depositText;

	private TextView withdrawText;

	private TextView frozenText;
	
	/**
	 * Set from the deposit response. onRetry does nothing while this is empty, and openVerifyCode
	 * sends it unless alterBindMobile is set.
	 */
	private String mobileNumber = "";
	/**
	 * mobileBindable makes showResult open the bind-mobile screen when true and the verify-code
	 * screen when false. accountFrozen is copied from the deposit data's valid field, and onRetry
	 * shows the frozen tip only when it is false.
	 */
	private boolean mobileBindable,accountFrozen;
	private TextView giftCardBalanceText;
	private GiftCardAccountPresenter giftCardPresenter;
	private TextView payStatusText;
	/**
	 * showLoading sets this to false; hideLoading and onRetry set it to true. The pay-setting row
	 * passes its negation to showResult, so an unset password leads to the add flow.
	 */
	private boolean payPasswordSet;
	/**
	 * Read from shared preferences on each onResume. When it is non-empty it replaces mobileNumber
	 * as the number sent to the verify-code screen.
	 */
	String alterBindMobile = "";
	/**
	 * Set by openGiftCard and cleared by onResume, so the gift-card account reloads once after the
	 * user comes back from that screen.
	 */
	private boolean returnFromGiftCard = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Both presenters take this fragment as their view, so the callbacks in this class must
		// not touch views before onCreateView has found them.
		depositPresenter = new PayPasswordPresenter(this);
		giftCardPresenter = new GiftCardAccountPresenter(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be found before loadData runs, because the request callbacks and presenter
		// callbacks write straight into these fields.
		rootView = (LinearLayout) inflater.inflate( R.layout.bonus_account, container, false );
		initViews();
		initToolBar( rootView );
		loadData();
		return rootView;
	}

	@Override
	public void onResume() {
		try {
			// A non-empty value forces mobileBindable to false, so showResult goes to verify code
			// with this number instead of the bind-mobile screen.
			alterBindMobile = SharedPrefsUtil.getStringValue(getActivity(), "alterbindmobile");
			AppLogger.logInfo("是更换手机："+alterBindMobile);
			if (!StringUtils.isEmpty(alterBindMobile)) {
				mobileBindable = false;
			}
			
			// onStop clears this key, so a non-empty value here means some other screen stored it
			// while this fragment was stopped; that triggers a full reload.
			String payMoney = SharedPrefsUtil.getStringValue(getActivity(), "paymoney");
			AppLogger.logInfo(""+payMoney);
			
			if (!StringUtils.isEmpty(payMoney)) {
				AppLogger.logInfo(""+payMoney);
				loadData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set by openGiftCard; it is reset before the reload so that later resumes do not reload
		// again.
		if (returnFromGiftCard) {
			returnFromGiftCard = false;
			giftCardPresenter.loadAccount(context);
		}
		super.onResume();
	}

	@Override public void onStop() {
		Analytics.logEvent(getActivity(), "");
		// Clearing the key here means onResume reloads only when another screen has written a new
		// value in the meantime.
		SharedPrefsUtil.putStringValue(context, "paymoney", "");
		super.onStop();
	}

	public void handleIntent(Intent intent) {
		// Runs the pay-password check again only when the incoming intent's "from" extra is
		// exactly "from_set_pay_password"; a null intent or any other value does nothing.
		if (intent != null && "from_set_pay_password".equals(intent.getStringExtra("from"))) {
			depositPresenter.checkPasswordSet(context);
		}
	}

	private void initToolBar(View view) {
		LvmmToolBarView toolBarView = (LvmmToolBarView) view.findViewById(R.id.toolBar);
		toolBarView.setTitle( "" );
	}

	private void initViews() {
		titleMoneyText = (TextView) rootView.findViewById(R.id.bonus_account_title_money);

		RelativeLayout incomeButton = (RelativeLayout) rootView.findViewById(R.id.bonus_account_shouru);//收入

		incomeText = (TextView) rootView.findViewById(R.id.bonus_account_shouru_jibiTV);//收入总次数

		RelativeLayout paymentButton = (RelativeLayout) rootView.findViewById(R.id.paymoneyView);//支出

		paymentText = (TextView) rootView.findViewById(R.id.paymoneyTv_jibiTV);//支出总次数

		RelativeLayout refundButton = (RelativeLayout) rootView.findViewById(R.id.refundmoney_View);//退款入账

		refundText = (TextView) rootView.findViewById(R.id.refundmoney_Tv_jibiTV);//退款入账总次数

		RelativeLayout helpButtonBonus = (RelativeLayout) rootView.findViewById(R.id.bonus_account_helplayout);//帮助中心


		// The income, expense and refund rows each open their own record activity. The help row
		// and the bonus help icon share one HelpClickListener.
		incomeButton.setOnClickListener(new IncomeClickListener());
		paymentButton.setOnClickListener(new ExpenseClickListener());
		refundButton.setOnClickListener(new RefundClickListener());
		HelpClickListener mListener = new HelpClickListener();
		helpButtonBonus.setOnClickListener(mListener);
		// The deposit help icon goes to clickListener, whose deposit-help branch matches both this
		// id and the deposit help row.
		rootView.findViewById(R.id.iv_deposit_help).setOnClickListener(clickListener);
		rootView.findViewById(R.id.iv_bonus_help).setOnClickListener(mListener);

		RelativeLayout payLayout = (RelativeLayout) rootView.findViewById(R.id.pay_setting_layout);//设置快捷支付密码

		RelativeLayout helpButton1 = (RelativeLayout) rootView.findViewById(R.id.bonus_account_helplayout_cunkuan);//帮助中心
		depositText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_moneytext);

		withdrawText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_tixian);
		frozenText = (TextView) rootView.findViewById(R.id.bonus_account_cunkuan_dongjie);
		payStatusText = (TextView) rootView.findViewById(R.id.pay_setting_status_tv);
		// Go by the ids: this variable holds the button whose id ends in tixian, and the next one
		// holds the chongzhi button. clickListener branches on these ids, not on the variable
		// names.
		Button btnRechargeDeposit = (Button) rootView.findViewById(R.id.bonus_account_cunkuan_btnlayout_tixian);//账户提现
		Button btnDrawDeposit = (Button) rootView.findViewById(R.id.bonus_account_cunkuan_btnlayout_chongzhi);//账户充值
		btnRechargeDeposit.setOnClickListener(clickListener);
		btnDrawDeposit.setOnClickListener(clickListener);
		payLayout.setOnClickListener(clickListener);
		helpButton1.setOnClickListener(clickListener);
		giftCardBalanceText = (TextView) rootView.findViewById(R.id.tv_gift_card_account);
		// The gift-card title, balance, help icon and help text go to this fragment's own onClick.
		giftCardBalanceText.setOnClickListener(this);
		rootView.findViewById(R.id.gift_card_account_title).setOnClickListener(this);
		rootView.findViewById(R.id.iv_gift_card_help).setOnClickListener(this);
		rootView.findViewById(R.id.tv_gift_card_help).setOnClickListener(this);
		
		

	}
	
	/**
	 * 请求数据
	 */
	private void loadData(){
		
		// The two requests below run at the same time. Only the deposit success path and either
		// failure path dismiss this dialog, so a bonus success by itself leaves it showing.
		dialogShow();
		//获取奖金账户数据
		ApiProvider.request(getActivity(), MineUrls.MINE_BONUS_ACCOUNTS_INFO, null, new ApiCallback(false) {

			@Override
			public void onSuccess(String response) {
				// The method name is passed so handleResponse can tell which endpoint answered.
				handleResponse(response, MineUrls.MINE_BONUS_ACCOUNTS_INFO.getMethod());
			}

			@Override
			public void onFailure(int rt, Throwable error) {
				dialogDismiss();
			}
		});
		
		//获取玩转存款数据
		ApiProvider.request(context, MineUrls.MINE_BONUSCUNKUAN, null, new ApiCallback(false) {

			@Override
			public void onSuccess(String response) {
				handleResponse(response, MineUrls.MINE_BONUSCUNKUAN.getMethod());
			}

			@Override
			public void onFailure(int rt, Throwable error) {
				dialogDismiss();
			}
		});
		// These presenter calls start right after the two requests are sent and do not wait for
		// them.
		giftCardPresenter.loadAccount(context);;
		depositPresenter.checkPasswordSet(context);
	}

	public void handleResponse(String result, String type) {

		// A null body only dismisses the dialog, and only while rootView exists. The views keep
		// their previous values.
		if (result != null) {

			// Any method name other than the two known ones is ignored and does not dismiss the
			// dialog.
			if (type.equals(MineUrls.MINE_BONUS_ACCOUNTS_INFO.getMethod())) {

				AppLogger.logInfo(""+result);

				BonusAccountModel cModel = JsonUtils.fromJson(result,BonusAccountModel.class);

				bindAccount(cModel);

			} else if (type.equals(MineUrls.MINE_BONUSCUNKUAN.getMethod())) {
				AppLogger.logInfo(""+result);
				BonusDepositModel cModel = JsonUtils.fromJson(result,BonusDepositModel.class);
				bindDeposit(cModel);
				// The dialog is dismissed here only after the deposit model is bound; the bonus
				// branch above never dismisses it.
				dialogDismiss();
			}
		} else {
			dismissIfAttached();
		}

	}

	private void bindAccount(BonusAccountModel cModel) {
		// A null model or null data leaves the views and bonusHelpUrl unchanged.
		if (cModel != null && cModel.getData() != null) {
			BonusAccountData  mData = cModel.getData();
			titleMoneyText.setText(PayNavigationHelper.formatPriceYuan(mData.bonusBalanceYuan));//总金额
			// Each count is shown after an opening parenthesis, for example 5 becomes "(5".
			incomeText.setText("(" + mData.incomeCount + "");

			paymentText.setText("(" + mData.paymentCount + "");
			refundText.setText("(" + mData.refundCount + "");
			bonusHelpUrl = mData.helpUrl;
		}
	}

	private void bindDeposit(BonusDepositModel cModel) {
		if (cModel != null && cModel.getData() != null) {
			BonusDepositModel.DepositData  mData = cModel.getData();
			// The maximum usable balance goes through StringUtils.formatPrice. The withdrawable
			// and frozen amounts go through formatMoney with two decimals.
			depositText.setText(""+StringUtils.formatPrice(mData.maxPayMoney));//最高可用余额
			withdrawText.setText(""+formatMoney(mData.maxDrawMoney,2));//最高可提现金额
			frozenText.setText(""+formatMoney(mData.dongjieMoney,2));//冻结金额
			// These flags decide later routing in showResult and onRetry, so tapping before this
			// response arrives uses their defaults.
			mobileBindable = mData.mobileCanChecked;
			mobileNumber = mData.mobileNumber;
			accountFrozen = mData.valid;
			AppLogger.logInfo("手机号是否可绑定: " + mobileBindable);
			AppLogger.logInfo("账户是否被冻结: " + accountFrozen);
			depositHelpUrl = mData.helpUrl;
		}
	}

	private void dismissIfAttached() {
		// rootView is set in onCreateView, so a null response before the view exists does not try
		// to dismiss the dialog.
		if (rootView != null) {
			dialogDismiss();
		}
	}

	@Override public void showInfo(String message) {
	}

	@Override public void showError(String message) {
		// The message text is rounded to two decimals by formatMoney and shown as the gift-card
		// balance.
		giftCardBalanceText.setText(String.valueOf("" + formatMoney(message,2)));
	}
	
	@Override
	public void showLoading() {
		// Also clears the pay-password status text.
		payPasswordSet = false;
		payStatusText.setText("");
	}

	@Override
	public void hideLoading() {
		payPasswordSet = true;
		payStatusText.setText("");
	}
	
	@Override
	public void showResult(String result, boolean showAdd) {
		// When the mobile cannot be bound (or onResume found a replacement number), the
		// verify-code screen opens with the add or update method. Otherwise the bind-mobile screen
		// opens first.
		if(!mobileBindable){
			if (showAdd) {
				openVerifyCode(result, "add_pay_password", "");
			} else {
				openVerifyCode(result, "update_pay_password", "");
			}
		} else{
			openBindMobile();
		}
		
	}
	
	@Override
	public void onRetry() {
		payPasswordSet = true;
		// With no mobile number nothing happens. With a number, a false accountFrozen shows a
		// non-cancellable frozen tip, and a true one opens the recharge activity.
		if(!StringUtils.isEmpty(mobileNumber)){
			if(!accountFrozen){
				showTipDialog(getActivity(), getActivity().getResources().getString(R.string.bonus_cunkuan_dongjietext),false);
			}else{
				Intent intent = new Intent();
				intent.setClass(getActivity(), BonusCunkuanChongzhiActivity.class);
			  	getActivity().startActivity(intent);
			  	Analytics.logEvent(getActivity(), "");
			}
		}
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// The two ifs are checked independently, and the click is tracked on every path.
		if (id == R.id.gift_card_account_title || id == R.id.tv_gift_card_account) {
			openGiftCard();
		}
		if (id == R.id.tv_gift_card_help || id == R.id.iv_gift_card_help) {
			openGiftCardHelp();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void openGiftCardHelp() {
		String url = giftCardPresenter.getCardUrl();
		// An empty URL from the presenter makes the tap do nothing, with no toast.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.putExtra( "url", url );
			intent.putExtra("title", "如何玩礼品卡");
			SchemaRouter.openSchemaWithIntent( getActivity(), "hybrid/WebViewActivity", intent );
		}
	}

	private void openGiftCard() {
		// Set before starting the activity so that the next onResume reloads the gift-card
		// account.
		returnFromGiftCard = true;
		startActivity(new Intent( getActivity(), MineGiftCardActivity.class ));
	}
	
	/**
	 * Both buttons' callbacks are empty, so the dialog only shows a message. isCancle controls
	 * both back-button cancelling and dismissing by touching outside.
	 */
	private static void showTipDialog(Activity activity,String msg,boolean isCancle){
		NewAlertDialog dialog = new NewAlertDialog(activity,msg, new NewAlertDialog.ButtonClickListener() {
			
			@Override
			public void onConfirm() {
			}
			@Override
			public void onCancel() {
			}
		});
		dialog.setCancelable(isCancle);
		dialog.setCanceledOnTouchOutside(isCancle);
		dialog.showTitle().setText("");
		dialog.showConfirmButton().setText("");
		dialog.show();
	}
	
	/**
	 * 收入
	 *
	 */
	private class IncomeClickListener implements OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Analytics.logEvent(getActivity(), "");
			//收入记录
			Intent incomeIntent = new Intent(context, BonusAccountShouruActivity.class);
			startActivity(incomeIntent);

			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	}
	
	/**
	 * 支出
	 *
	 */
	private class ExpenseClickListener implements OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Analytics.logEvent(getActivity(), "");
			Intent paymentIntent = new Intent(context, BonusAccountZhichuActivity.class);
			startActivity(paymentIntent);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	}
	
	/**
	 * 退款入账
	 *
	 */
	private class RefundClickListener implements OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Analytics.logEvent(getActivity(), "");
			Intent tuiKuanIntent = new Intent(context,BonusAccountTuikuanActivity.class);
			startActivity(tuiKuanIntent);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	}
	
	/**
	 * 点击帮助图标
	 *
	 */
	private class HelpClickListener implements OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Analytics.logEvent(getActivity(), "");
			if (TextUtils.isEmpty(bonusHelpUrl)) {
				ToastUtils.showToast(context,R.drawable.comm_face_fail, "暂不能查看玩转奖金", 0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("url", bonusHelpUrl);
			intent.putExtra("title",  "如何玩转奖金");
			SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity",intent);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	}
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			int id = v.getId();
            if (id == R.id.bonus_account_cunkuan_btnlayout_tixian) {// 账户提现
                Analytics.logEvent(getActivity(), "");
                // The withdraw tap only shows a cancellable tip dialog with the withdraw text.
                showTipDialog(getActivity(), getActivity().getResources().getString(R.string.bonus_cunkuan_tixiantext), true);
            } else if (id == R.id.bonus_account_cunkuan_btnlayout_chongzhi) { // 账户充值
				depositPresenter.promptSetPassword(context);
            } else if (id == R.id.pay_setting_layout) {
				// Passing !payPasswordSet means that after showLoading the add flow runs, and
				// after hideLoading the update flow runs.
				showResult(null, !payPasswordSet);
            } else if (id == R.id.bonus_account_helplayout_cunkuan || id == R.id.iv_deposit_help) {
                Analytics.logEvent(getActivity(), "");
                if (TextUtils.isEmpty(depositHelpUrl)) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "暂不能查看玩转存款", 0);
                    // Tracked before the early return, so each path tracks the click exactly once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("url", depositHelpUrl);
                intent.putExtra("title", "如何玩转存款");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
	
	private void openVerifyCode(String notice, String method, String title) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(getActivity(), SetPayPasswordVerifyCodeActivity.class);
		// A replacement number from shared preferences takes priority over the number from the
		// deposit response.
		if (!TextUtils.isEmpty(alterBindMobile)) {
			bundle.putString("mobile_no", alterBindMobile);
		}else{
			bundle.putString("mobile_no", mobileNumber);
		}
		// The notice is left out when empty. showResult from the pay-setting row passes null, so
		// no notice is sent on that path.
		if (!TextUtils.isEmpty(notice)) {
			bundle.putString("notice", notice);
		}
		bundle.putString("from", "from_account");
		bundle.putString("method", method);
		bundle.putString("title", title);
		// The receiving activity finds all extras inside the nested Bundle under "bundle", not on
		// the intent itself.
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	
	private void openBindMobile(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The method is always add_pay_password here, whatever the current password state.
		bundle.putString("CunKuan_Btn", "set_pay_password");
		bundle.putString("from", "from_account");
		bundle.putString("method", "add_pay_password");
		bundle.putString("title", "");
		intent.putExtra("bundle", bundle);
		intent.setClass(getActivity(), BonusCunkuanBindingMobileActivity.class);
	  	getActivity().startActivity(intent);
	  	Analytics.logEvent(getActivity(), "");
	}

	/**
	 * 将数据格式化为小数点后指定位数【四舍五入】
	 *
	 * @param num 需要格式化的源数据
	 * @param scale 小数点后保留几位
	 * @return 格式化后的数据，源数据为空时返回 null
	 */
	private static String formatMoney(String num,int scale) {
		// Empty input gives null. A negative scale throws. A value without a dot is returned as it
		// came.
		if(StringUtils.isEmpty(num)){
			return null;
		}
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");		}
		if (!num.contains(".")) {			// 数据源只有整数部分
			return num;
		}
		BigDecimal number;
		// Values with a dot are rounded half-up to scale digits, for example "12.345" becomes
		// "12.35" and "12.3" becomes "12.30", while "12" is returned unchanged.
		number = new BigDecimal(num).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return number.toString();
	}
	
}
