/*
 * Runs a cash-deposit payment step that first verifies the user's bound phone by SMS code and then
 * posts a signed payment request. Arguments read in onCreate fix the order, the amount, the
 * signing inputs and which pay endpoint is used. onActivityCreated then either shows the cached
 * phone number masked and wires the two buttons, or asks the server for the user record. From
 * there the get-code button leads towards sendAuthCode, the next button towards validateAuthCode,
 * and submitPay builds its signature from the saved arguments. A countdown timer locks the
 * get-code button between sends, and onDestroy records in shared preferences when a running
 * countdown was left.
 */
package com.alsaria.orderpay.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.base.http.Urls;
import com.alsaria.orderpay.OrderPayConfig;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.security.NoSuchAlgorithmException;

public class CashPayFragment extends LvmmBaseFragment {
	/**
	 * Empty by default; submitPay uses it as the order ID only when orderId is empty.
	 */
	String orderMainId = "";
	String orderId;	
	private String objectType;
	private String amount;
	private String payType;
	private String bizType;
	private String sigKey;
	boolean payIsBack;
	private TextView payNotice;
	private RelativeLayout codeLayout;
	private OrderPayUrlEnum payUrl;	
	private TextView mobileText;
	private Button getCodeButton;
	private EditText codeEdit;
	private Button nextButton;
	String queryType="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseArguments();
	}

	private void parseArguments(){
		Bundle arguments = getArguments();
		// Without arguments there is no order to pay, so the host activity is finished and every
		// later field keeps its default.
		if (arguments==null) {
			getActivity().finish();
			return;
		}
		orderId = arguments.getString("orderId");
		orderMainId = arguments.getString("orderMainId");
		// Either ID is enough to continue; submitPay prefers orderId when both are present.
		if (StringUtils.isEmpty(orderId)&&StringUtils.isEmpty(orderMainId)) {
			getActivity().finish();
			return;
		}
		objectType = arguments.getString("objectType")	;
		amount = arguments.getString("amount");	
		payType = arguments.getString("payMentType");
		bizType = arguments.getString("bizType");
		sigKey = arguments.getString("sigKey")	;
		
		// Defaults to true when the key is absent from the arguments.
		payIsBack = arguments.getBoolean("cunkuan_pay_isback_pay",true);
		// The static config flag picks which cash-pay endpoint submitPay posts to.
		if (OrderPayConfig.useStandardCashPay) {
			payUrl = OrderPayUrlEnum.ORDER_CASH_PAY;
		}else {
			payUrl = OrderPayUrlEnum.ORDER_CASH_PAY_SUPER;			
		}
		queryType=arguments.getString("queryType");		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bonus_cunkuan_check_mobile, null);
		payNotice = (TextView) view.findViewById(R.id.cunkuan_pay_notice);
		mobileText = (TextView) view.findViewById(R.id.bonus_cunkuan_checkmobile_layout_mobileTV);
		getCodeButton = (Button) view.findViewById(R.id.bonus_cunkuan_checkmobile_layout_getcodeBtn);
		codeEdit = (EditText) view.findViewById(R.id.bonus_cunkuan_checkmobile_layout_two_message);
		nextButton = (Button) view.findViewById(R.id.bonus_cunkuan_checkmobile_layout_nextBtn);
		codeLayout = (RelativeLayout) view.findViewById(R.id.bonus_cunkuan_checkmobile_layout_three);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		payNotice.setVisibility(View.VISIBLE);
		codeLayout.setVisibility(View.GONE);
		payNotice.setText("为了你的存款安全,请点击“免费获校验码”,我们将验证码发到你绑定的手机上");
		nextButton.setText("存款支付");
		// The masked number is shown only when the cached mobile is non-empty, passes isMobile and
		// a user number is cached; otherwise the user record is requested with MINE_GET_USER.
		String mobile = DeviceInfo.getMobile(getActivity());
		if(!StringUtils.isEmpty(mobile)
				&& StringUtils.isMobile(mobile)// 判断手机是否有效
				&& !StringUtils.isEmpty(DeviceInfo.getUserNo(getActivity()))) {
			showMaskedMobile(mobile);
		} else {
			LvmmApi.request(getActivity(),Urls.UrlEnum.MINE_GET_USER,null,new GetUserCallback(this,false));
		}
	}
	
	/**
	 * 用来展示手机号是138****2344形式。
	 */
	final void showMaskedMobile(String mobile) {
		// Keeps the first three and last four characters, so 13812342344 becomes 138****2344; a
		// string shorter than four characters would make substring throw.
		StringBuilder sb = new StringBuilder();
		int mobileLength = mobile.length();
		mobile = sb.append(mobile.substring(0, 3))
				.append("****")
				.append(mobile.substring(mobileLength - 4)).toString();
		mobileText.setText("您的手机号:" + mobile);
		// In the shown code the get-code and next buttons receive their click listeners here, so
		// they have none from this class until a number has been displayed.
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
	}
	
	/**
	 * 发送获取手机校验码的请求
	 */
	final void sendAuthCode(){
		RequestParams params = new RequestParams();
		try {
			// The sign is the MD5 of the session token followed by a fixed string literal; if MD5
			// is unavailable the exception is printed and no code request is sent.
			params.put("sign", Md5Utils.sign(DeviceInfo.getToken(getActivity())
					+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0="));
			params.put("userNo", DeviceInfo.getUserNo(getActivity()));
			params.put("mobile", DeviceInfo.getMobile(getActivity()));
			LvmmApi.request(getActivity(), Urls.UrlEnum.MINE_SEND_MOBILE_AUTH_MESSAGE, params, new SendAuthCodeCallback(this, false));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 系统倒计时类
	 */
	class ResendCountDownTimer extends CountDownTimer{

		ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			getCodeButton.setClickable(true);
			getCodeButton.setPressed(false);
			DisplayUtils.setBackground(getCodeButton,R.drawable.mine_v7order_gopay);
			getCodeButton.setText("重新获校验码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows the whole seconds left by integer division (59400 ms gives 59秒后再获取)
			// and keeps the button unclickable; onFinish makes it clickable again, which is the
			// state onDestroy checks.
			DisplayUtils.setBackground(getCodeButton,
					R.drawable.v7_order_anoclick);
			getCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "秒后再获取");
			getCodeButton.setClickable(false);
			getCodeButton.setPressed(true);
		}
		
	}
	
	/**
	 * 验证校验码
	 */
	final void validateAuthCode(){
		// The input is trimmed before the empty check and again before sending, so whitespace-only
		// input counts as empty and no request is made.
		if(StringUtils.isEmpty(codeEdit.getText().toString().trim())){
			ToastUtil.showTip(getActivity(), R.drawable.face_fail, "校验码不能为空",0);
		}else{
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("authenticationCode", codeEdit.getText().toString().trim());
			params.put("mobile", DeviceInfo.getMobile(getActivity()));
			LvmmApi.request(getActivity(), Urls.UrlEnum.MINE_VALIDATE_MOBILE_AUTH_MESSAGE, params, new ValidateAuthCodeCallback(this, false));
		}
	}
	
	/**
	 * 提交支付的方法。
	 */
	final void submitPay() {
		RequestParams params = new RequestParams();
		try {
			// The amount is formatted once and that same string goes into both the signature and
			// the amount parameter, so the two always agree.
			String amountadd = StringUtils.formatAmount(amount);
			String payOrderId = StringUtils.isEmpty(orderId) ? orderMainId : orderId;
			// Signature input order is order ID, objectType, amount, payType, bizType, user
			// number, then sigKey; changing the order changes the hash, and a null argument
			// contributes the text null.
			String sign = Md5Utils.sign(payOrderId + objectType + amountadd + payType + bizType + DeviceInfo.getUserNo(getActivity()) + sigKey);
			params.put("signature", sign);
			params.put("orderId", payOrderId);
			params.put("amount", amountadd);
			LogUtil.d("...params:" + params);
			LvmmApi.requestPost(getActivity(), payUrl, params, new CashPayCallback(this, false));
		} catch (NoSuchAlgorithmException e) {
			// With no MD5 algorithm available nothing is posted.
			e.printStackTrace();
		}
	}
	
	
	/** 销毁时存入验证码时间  */
	@Override
	public void onDestroy() {
		// time is how many milliseconds have passed since the stored countdown timestamp.
		long time = System.currentTimeMillis() - SharedPrefsUtil.getLong(getActivity() ,"cunkuanpay_countdownTimer");
		LogUtil.d("CashPayFragment onClick  time:"+time+",1:"+System.currentTimeMillis()+",2:"+SharedPrefsUtil.getLong(getActivity() ,"cunkuanpay_countdownTimer"));
		// The timestamp is refreshed only while the countdown holds the button unclickable and
		// more than 60000 ms have passed: stored at T and destroyed at T+75000 gives time 75000,
		// so the current time is stored.
		if (!getCodeButton.isClickable() && time > 60000) {// 验证码倒计时1分钟
			SharedPrefsUtil.putLong(getActivity() , "cunkuanpay_countdownTimer" , System.currentTimeMillis());
		}
		super.onDestroy();
	}
}
