package com.alsaria.orderpay.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrdBankCard;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.ToastUtil;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.util.OrderPayViewUtil;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.MessageDialog;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback{

	/** 本地保存的最新的支付状态 2支付宝网页支付 3财付通支付 9建行网页支付 10快钱wap支付 12工行网页支付 14交行信用卡支付 15中行信用卡支付 16快钱快捷-新接口 18光大信用卡支付 19 Z_BANK 23苏宁快捷 */
	private int payStateFlag = 0;
	private String fromWhere = "";
	private RopBaseOrderResponse vstOrderDetailModel;
	private String alipay_wap_url = "", tenpay_url = "", iccb_wap_url = "",
			bill99PayUrl = "";

	private String iicbc_wappay_Url = "";
	private String paymentNameIIcbc = "";// 工行网页支付
	private String bbc_upomp_Url = "";
	private String paymentNameBbc = "";// 交行信用卡支付

	private String paymentNameiccb = "";// 建行网页支付
	private String paymentNamebill = "";// 快钱网页支付
	private String boccredit_Url = "", paymentNameBocc = "";// 中行信用卡
	private String paymentNameDtPay = "";

	private String ceb_creditUrl = "", paymentNameCeb = "";// 光大信用卡支付

	private String paymentNameZBank = "";
	private String zBank_Url = "";

	private String btPayTwoUrl = "";

	private RelativeLayout countdownlayout;

	private String suningSpeedyName = "";
	private String suningSpeedyUrl = "";

	private String inputBankCard = "";


	private String vstOrderId = "",vstOrderMainId = "",queryTypes= "";

	private String cashPayType = "";

	private int seconds;
	
	private OrderPayPresenter mOrderPayPresenter;
	private boolean isCashPayed = false,bonusPayWindSms = false,cashPayWindSms = false,amusementPaySms = false,iAmusementPayed = false;
	/**
	 * 用户控制短信验证码发送
	 */
	private TextView windControlReacquireTv;
	private Thread windControlTimesThread = null;
	private int windControlSeconds = 0;
	private boolean windControlStopHandler = false;
	// 用户是否主动关闭
	private boolean closedWindControl = false;

	/**
	 * Holds the fragment weakly, so queued countdown messages do not keep it alive. Messages are
	 * dropped once the fragment is gone or isExit is set.
	 */
	private static class FragmentHandler extends Handler {
		private final WeakReference<OrderPayVstPayLvmmFragment> fragmentRef;
		private FragmentHandler(OrderPayVstPayLvmmFragment fragment) {
			fragmentRef = new WeakReference<OrderPayVstPayLvmmFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			OrderPayVstPayLvmmFragment fragment = fragmentRef.get();
			if (fragment == null || fragment.isExit) {
				return;
			}
			// The string tags compare with equals on the literal, so a null obj is fine. The
			// checks are separate ifs, not else-if: a message can match a tag and a what code and
			// run both.
			if("seconds".equals(msg.obj)){
				fragment.handlerMsgOne(msg.arg1);
			}
			if("windControlSecond".equals(msg.obj)){
				fragment.handlerWindControl(msg.arg1);
			}
			
			// Messages with what 10 or 1 must carry a String in obj, or the cast throws.
			if (msg.what == 10) {
				fragment.handlerMsgAliPay((String) msg.obj);
			}
			if (msg.what == 1) {
				fragment.handlerMsgBank((String) msg.obj);
			}
			if(msg.what == 305){
				fragment.upQuerySEPay("", 0);
			}
		}
	}
	
	/**
	 * 网页支付继续支付
	 */
	@Override
	public void wapPaymentGoOn() {
		// Only the listed flags start a payment; the initial value 0 and any other value do
		// nothing.
		dialogDismiss();
		/** 支付宝网页支付 */
		if (payStateFlag == 2) {
			wapPayPackaging(alipay_wap_url, "支付宝网页支付", "ALIPAY_WAP");
		} 
		/** 财付通支付 */
		else if (payStateFlag == 3) {
			wapPayPackaging(tenpay_url, "财付通支付","TENPAY");
		} 
		/** 建行网页支付 */
		else if (payStateFlag == 9) {
			wapPayPackaging(iccb_wap_url,paymentNameiccb,"CCB");
		}
		/** 快钱网页支付 */
		else if (payStateFlag == 10) {
			wapPayPackaging(bill99PayUrl,paymentNamebill,"KUAIQIAN");
		}
		/** 工行网页支付 */
		else if (payStateFlag == 12) {
			wapPayPackaging(iicbc_wappay_Url,paymentNameIIcbc,"ICBC");
		} 
		/** 中行信用卡支付  */
		else if (payStateFlag == 15) {
			wapPayPackaging(boccredit_Url,paymentNameBocc,"BOCCREDIT");
		}
		/** 光大信用卡支付  */
		else if(payStateFlag == 18){
			wapPayPackaging(ceb_creditUrl,paymentNameCeb,"CEB_CREDIT");
		}
		/** 交行信用卡支付 */
		else if (payStateFlag == 14) {
			// vstOrderDetailModel must be set by payChannelSuccess before flag 14 is handled; the
			// field is read without a null check.
			RopOrdBankCard data = vstOrderDetailModel.ropOrdBankCard;
            if(data != null){
            	String isReplace = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK");
            	// A saved card is used unless the user chose to replace it ("YES" under
            	// ISREPLACECLICK). Otherwise a typed card number is required and must pass
            	// validation.
            	if(data.hasCard && !"YES".equals(isReplace)){
            		getPayMessage(data.verifyCodeUrl, data.cardNo, data.name, data.expiryDate, data.telphoneNumber);
            		showBankDialog(data.verifyCodeUrl, data.payUrl, data.telphoneNumber, data.cardNo,data.name, data.expiryDate, data.telphoneNumber);
            	}else{
            		if(!TextUtils.isEmpty(inputBankCard)){
            			if(OrderPayUtil.isValidCreditCardNo(inputBankCard)){
            				// The card number is appended with "&", so noCardPayUrl must already
            				// carry a query string.
            				String noCardBbcUrl = data.noCardPayUrl+"&cardNo="+inputBankCard;
        					// The typed card is saved before the payment page opens, so it is kept
        					// even if that payment does not finish.
        					SharedPrefsUtil.putString(getActivity(), "SAVEBBCINPUTCARD", inputBankCard);
        					wapPayPackaging(noCardBbcUrl,paymentNameBbc,"BCM");
            			}else{
            				ToastUtil.showErrorToast(getActivity(), "信用卡卡号错误, 请核对后再试");
            			}
            		}else{
            			ToastUtil.showToast(getActivity(), "请输入交行信用卡卡号");
            		}
            	}
            }else {
            	wapPayPackaging(bbc_upomp_Url,paymentNameBbc,"BCM");
			}
		}
		else if (payStateFlag == 19) {
			wapPayPackaging(zBank_Url,paymentNameZBank,"Z_BANK");
		}
		/** 快钱快捷-新接口 */
		else if (payStateFlag == 16) {
			wapPayPackaging(btPayTwoUrl,paymentNameDtPay,"DTPAYEDIT");
		}
		/** 苏宁快捷 */
		else if(payStateFlag == 23){
			wapPayPackaging(suningSpeedyUrl, suningSpeedyName, "SUNINGQUICKPAY");
		}
	}
	
	/**
	 * 组装网页支付的数据 -- 支付接口使用
	 * @param url 支付宝/财付通等wap的url
	 * @param paymentName 支付名称
	 * @param channelCode 支付渠道编码
	 */
	private void wapPayPackaging(String url, String paymentName, String channelCode){
		OrderPayUtil.startWapPay(getActivity(), vstOrderDetailModel, url, vstOrderId, fromWhere, paymentName, true, vstOrderMainId, queryTypes, true);
		// An empty channel code leaves the saved channel code unchanged.
		if(!TextUtils.isEmpty(channelCode)){
			OrderPayUtil.saveChannelCode(getActivity(), channelCode);
		}
	}
	
	/**处理支付倒计时*/
	@Override
	public void payCountDownSuccess(int seconds, int type) {
		this.seconds = seconds;
		// Only type 0 with a negative value shows the countdown and ticks it with the "seconds"
		// tag. Every other case goes to dealWaitPayTime.
		if(type==0 && this.seconds < 0){
			countdownlayout.setVisibility(View.VISIBLE);
			paySecondsMessage(this.seconds, "seconds");
		}else {
			dealWaitPayTime(type, "");
		}
	}
	
	@Override
	public void payCountDownFail() {
		OrderPayViewUtil.hideCountDownLayout(countdownlayout);
	}
	
	/**各支付渠道请求  返回各自支付渠道的data和渠道类型*/
	@Override
	public void payChannelSuccess(RopBaseOrderResponse vstOrderDetailModel,int payChannel) {
		dialogDismiss();
		this.vstOrderDetailModel = vstOrderDetailModel;
		dealCountDown(1);
		showResponseOrderDetail();
		// Deposit setup runs only for categories that take a deposit and only before a cash
		// payment.
		if (!PayCategoryUtils.isNoDepositCategory(this.vstOrderDetailModel.getFatherCategoryCode()) && !isCashPayed) {
			initDeposit(false, false, false, true);
		}
	}

	@Override
	public void payChannelFail(int payChannel) {
		dialogDismiss();
	}
	
	/**风控拦截  type 5小毛驴 */
	@Override
	public void windControlBlockedDialog(String msg, int type) {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), msg);
		confirmDialog.show();
		
		// After a partial payment (stored value, cash or amusement), the order is reloaded so the
		// remaining amount is current.
		if(type == 2 && ("BonusPayed".equals(cashPayType) || isCashPayed || iAmusementPayed)){
			requestOrderDetail(0);
		}else if(type == 5 && chooseLittleDonkeyRefresh()){
			requestOrderDetail(1);
		}
	}
	
	@Override
	public void windControlMsgCodeCashPay() {
		mOrderPayPresenter.sendWindControlMsgCode(getActivity());
		windControlMsgCodeDialog(1, true);
	}

	/**验证码校验结果*/
	@Override
	public void windControlVerifyMsgCode(boolean isSuccess, int type) {
		// The verified-SMS flags are set before each retry call, so the retried payment can read
		// them. A failed check reopens the dialog in error mode with the countdown still running.
		if(isSuccess){
			closedWindControl();
			if(type == 0){//储值
				dialogShow();
				bonusPayWindSms = true;
				bonusPayPresenter();
			}else if(1 == type){//现金
				cashPayWindSms = true;
				cashPayPresenter();
			}else if(2 == type){//券码
				giftCardTrafficRiskPay();
			}else if(3 == type){
				amusementPaySms = true;
				amusementNormalPay();
			}else if(4 == type){
				basePayPresenter(1);
			}else if(5 == type){//小毛驴
				dialogShow();
				littleDonkeyPresenter();
			}
		}else {
			windControlMsgCodeDialog(type, false);
		}
	}
	
	/**风控拦截发送验证码弹框*/
	private void windControlMsgCodeDialog(final int type, boolean isVerify){
		final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.input_pay_password_dialog, null);
		final EditText passwordEt = (EditText) dialogView.findViewById(R.id.password_et);
		// Posting the focus request runs it after the dialog view is attached, so the keyboard can
		// open.
		passwordEt.post(new Runnable() {
			@Override
			public void run() {
				passwordEt.requestFocus();
				DisplayUtils.showSoftInput(getActivity());
			}
		});
		passwordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String msgCode = passwordEt.getText().toString().trim();
				// Submits on exactly 6 trimmed characters. Dismissing first stops further edits
				// from sending the code again.
				if(msgCode.length() == 6){
					dialog.dismiss();
					mOrderPayPresenter.verifyWindControlMsgCode(getActivity(), msgCode, type);
				}
			}
		});
		
		TextView inputDialogTitle = (TextView) dialogView.findViewById(R.id.input_dialog_title);//标题
		TextView titleTv = (TextView)dialogView.findViewById(R.id.amount_reacquire_title);//短信内容提示语
		dialogView.findViewById(R.id.amount_tv).setVisibility(View.GONE);
		((LinearLayout)dialogView.findViewById(R.id.reacquire_layout)).setVisibility(View.VISIBLE);
		inputDialogTitle.setText("输入验证码");
		windControlReacquireTv = (TextView)dialogView.findViewById(R.id.reacquire_tv);
		setWindControlReacquireTv(windControlReacquireTv);
		
		if(isVerify){
			titleTv.setText(OrderPayUtil.getVerifyCodeHint(CommonRequestParams.getBindMobile(getActivity())));
			// 未主动关闭或倒计时已结束时重新开始倒计时
			if(!closedWindControl || windControlSeconds < 0){
				windControlSeconds = 60;
				windControlStopHandler = false;
				windControlTimesThread = null;
			}
			windControlThreadTimes();
		}else{
			titleTv.setText("短信验证码有误，请重新获取");
			titleTv.setTextColor(Color.parseColor("#"+"FF5465"));
			// When the countdown has already ended, the expired value is applied to the label at
			// once instead of starting a thread.
			if(windControlSeconds < 0){
				handlerWindControl(windControlSeconds);
			}else{
				windControlThreadTimes();
			}
		}
		windControlReacquireTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				String verifyCodeText = windControlReacquireTv.getText().toString();
				// The label text gates resending: a tap sends a new code only when the label reads
				// 获取验证码, so taps during the countdown are ignored.
				if("获取验证码".equals(verifyCodeText)){
					mOrderPayPresenter.sendWindControlMsgCode(getActivity());
					windControlSeconds = 60;
					windControlStopHandler = false;
					windControlTimesThread = null;
					windControlThreadTimes();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialogView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				closedWindControl();
				dialog.dismiss();
				// Closing the dialog reloads the order only if part of it was already paid, or for
				// type 5 when chooseLittleDonkeyRefresh allows.
				if(type == 3 && ("BonusPayed".equals(cashPayType) || isCashPayed)){
					requestOrderDetail(1);
				}else if(type == 2 && ("BonusPayed".equals(cashPayType) || isCashPayed || iAmusementPayed)){//储值  券码  刷新订单获得券码相关数据
					requestOrderDetail(1);
				}else if(type == 5 && chooseLittleDonkeyRefresh()){//小毛驴点击取消  勾选
					requestOrderDetail(1);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setContentView(dialogView);
		// Only the close icon or a 6-digit entry can dismiss this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
    /**
     * Marking the dialog as closed makes the next open resume the countdown. If
     * windControlStopHandler is set, the countdown is forced to -1 and the thread field cleared,
     * so the next open restarts at 60.
     */
    private void closedWindControl(){
    	closedWindControl = true;
    	if(windControlStopHandler){
    		windControlSeconds = -1;
    		windControlTimesThread = null;
    	}
    }

	public TextView getWindControlReacquireTv() {
		return windControlReacquireTv;
	}

	public void setWindControlReacquireTv(TextView windControlReacquireTv) {
		this.windControlReacquireTv = windControlReacquireTv;
	}
	
	/**风控短信验证码 计时器*/
	private void windControlThreadTimes(){
		// Each pass decrements before sleeping and posts after it, so a start of 60 posts 59, 58 …
		// 0, then -1 about 61 seconds later, and the loop ends. A new thread starts only while
		// windControlTimesThread is null.
		Runnable runnable = new Runnable(){
            @Override
            public void run() { 
                while (windControlSeconds >= 0 && !windControlStopHandler) {
                	windControlSeconds--;
                    try {
						Thread.sleep(1000);
						paySecondsMessage(windControlSeconds, "windControlSecond");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            } 
        };
        if(windControlTimesThread == null){
        	windControlTimesThread = new Thread(runnable);
        	windControlTimesThread.start();
        }
	}
	
	@Override
	public void windControlMsgCodeSendToast(String message) {
		ToastUtil.showToast(getActivity(), message);
	}
	
	/**订单已取消或者已经支付 type：0 已取消 1 支付完成*/
	private void orderPaidCancelled(int type){
		// New-retail orders always end in a dialog that leaves this screen. Other cancelled orders
		// stay here, greyed out and reloaded.
		if(iNewRetail()){
			if(type == 0){
				newRetailDialog(0);
			}else {
				newRetailDialog(1);
			}
			submitBtnGray();
		}else {
			if (type == 0) {
				// 订单已取消 在顶部置位，刷新
				orderCancelTopNotice();
				submitBtnGray();
				requestOrderDetail(1);
			}else {
				orderPayFinished();
			}
		}
    }
	
	/**新零售订单 已支付/已取消 弹窗*/
	private void newRetailDialog(final int type){
		String positiveBtn = "";
		String dialogTitle = "报歉，订单已取消，您可以";
		if(type == 1){
			dialogTitle = "订单已支付成功，您可以";
        	positiveBtn = "查看订单";
		}else {
			positiveBtn = "再次购买";
		}
        // This listener always opens the new-retail home page, whatever the type. Both buttons
        // finish the activity, so vstOrderDetailModel must still be set when they are clicked.
        final MessageDialog dialog = new MessageDialog(getActivity(), "",dialogTitle,new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				OrderPayUtil.openUrl(getActivity(), vstOrderDetailModel.newRetailIndexUrl);
				getActivity().finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		}){
			@Override
			public int getLayoutId() {
				return R.layout.newretail_dialog;
			}
		};
		dialog.setActionListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				String orderDetailUrl = vstOrderDetailModel.orderDetailUrl;
                String newRetailIndexUrl = vstOrderDetailModel.newRetailIndexUrl;
				// Type 1 (paid) opens the order detail; anything else opens the new-retail home
				// page to buy again.
				OrderPayUtil.openUrl(getActivity(), type == 1 ? orderDetailUrl : newRetailIndexUrl);
				getActivity().finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setActionText(positiveBtn);
        dialog.show();
	}

	/**小驴白条点击，进入网页支付*/
	@NBSInstrumented
	private class LittleDonkeyPayClickListener implements View.OnClickListener {
		private String payUrl;

		LittleDonkeyPayClickListener(String payUrl) {
			this.payUrl = payUrl;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			wapPayPackaging(payUrl, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}

	private class SwipeVisibilityListener implements SwipeLinearLayout.OnSwipeListener {
		private TextView targetView;

		SwipeVisibilityListener(TextView targetView) {
			this.targetView = targetView;
		}

		@Override
		public void onSwipe(boolean opened) {
			if (opened) {
				targetView.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.gone_anim));
				// INVISIBLE keeps the view's space, so the row does not shift while it is swiped.
				targetView.setVisibility(View.INVISIBLE);
			} else {
				targetView.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.visi_anim));
				targetView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**支付方式说明弹框*/
	@NBSInstrumented
	private class PayDescClickListener implements View.OnClickListener {
		private String desc;

		PayDescClickListener(String desc) {
			this.desc = desc;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			// The dialog's button only reports the click to the instrumentation libraries.
			new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			}).showDesc(mLayoutView, 1, desc);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}
}
