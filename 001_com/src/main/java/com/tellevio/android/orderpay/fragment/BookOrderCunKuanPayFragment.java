/*
 * Pays an order from the deposit balance after confirming the user's bound mobile with an SMS
 * code. onCreate reads the order arguments and chooses the pay request from
 * pageDataCache.isVstOrder. onActivityCreated then either requests the user's info or shows the
 * masked mobile and attaches the button listeners. The methods that send the code, validate it and
 * submit the payment each post one request with a callback built from this fragment.
 * ResendCodeTimer keeps the code button disabled while it counts down, and onDestroy stores a
 * timestamp under "cunkuanpay_countdownTimer" in shared preferences.
 */
package com.tellevio.android.orderpay.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.network.UserInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.security.NoSuchAlgorithmException;

public class BookOrderCunKuanPayFragment extends LvmmBaseFragment {
	String orderId;
	private String objectType;
	private String amount;
	private String payType;
	private String bizType;
	/**
	 * Appended last to the string that submitPayment hashes into the signature.
	 */
	private String sigKey;
	private TextView cunkuanPayNotice;
	private TextView mobileText; //绑定后的手机号码
	private Button getCodeButton;
	private EditText messageEdit;
	private Button nextButton;
	private RelativeLayout layoutThree;
	/**
	 * Chosen once in initArguments: MINE_CASH_PAY for VST orders, otherwise MINE_CASH_PAY_SUPER.
	 */
	private ApiPaths.RequestType payRequest;
	/**
	 * Defaults to true when the argument is absent.
	 */
	boolean isBackPay;
	private PageDataCache pageDataCache;
	String orderMainId = "";
	String queryType = "";

	public BookOrderCunKuanPayFragment() {
		//引用AntilazyLoad，避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before initArguments, because the pay request is chosen from its isVstOrder
		// value.
		pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
		initArguments();
	}

	private void initArguments() {
		Bundle arguments = getArguments();
		// A missing bundle, or both ids empty, finishes the host activity. The fields stay null,
		// and the later lifecycle callbacks still run until the activity closes.
		if (arguments == null) {
			getActivity().finish();
		} else {
			orderId = arguments.getString("orderId");
			orderMainId = arguments.getString("orderMainId");
			if ((StringUtils.isEmpty(orderId)) && (StringUtils.isEmpty(orderMainId))) {
				getActivity().finish();
			} else {
				objectType = arguments.getString("objectType");
				amount = arguments.getString("amount");
				payType = arguments.getString("payMentType");

				bizType = arguments.getString("bizType");
				sigKey = arguments.getString("sigKey");
				isBackPay = arguments.getBoolean("cunkuan_pay_isback_pay", true);

				if (pageDataCache.isVstOrder()) {
					payRequest = ApiPaths.RequestType.MINE_CASH_PAY;
				} else {
					payRequest = ApiPaths.RequestType.MINE_CASH_PAY_SUPER;
				}
				
				queryType = arguments.getString("queryType");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout_* attributes are not
		// applied.
		View cunkuanPayView = inflater.inflate(R.layout.bonus_cunkuan_check_mobile, null);
		cunkuanPayNotice = ((TextView) cunkuanPayView.findViewById(R.id.cunkuan_pay_notice));
		mobileText = ((TextView) cunkuanPayView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_mobileTV));
		getCodeButton = ((Button) cunkuanPayView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_getcodeBtn));
		messageEdit = ((EditText) cunkuanPayView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_two_message));
		nextButton = ((Button) cunkuanPayView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_nextBtn));
		layoutThree = ((RelativeLayout) cunkuanPayView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_three));
		return cunkuanPayView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The notice is shown and layoutThree is hidden, so only the mobile-check step is visible
		// at first.
		cunkuanPayNotice.setVisibility(View.VISIBLE);
		layoutThree.setVisibility(View.GONE);
		cunkuanPayNotice.setText("为了你的存款安全,请点击“免费获校验码”,我们将验证码发到你绑定的手机上");
		nextButton.setText("存款支付");
		
		String mobile = UserInfoUtil.getMobile(getActivity());
		//如果手机号为空或者手机号格式不正确，则去获取手机号码
		if ((StringUtils.isEmpty(mobile))
				|| (!StringUtils.isMobile(mobile))
				//userNo为空时也请求一次getUser接口
				|| (StringUtils.isEmpty(UserInfoUtil.getUserNo(getActivity())))) { 
			// The buttons receive listeners only in showMaskedMobile. Until a valid mobile is
			// shown, tapping get-code or next does nothing in this code.
			RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_GET_USER, null, new UserInfoCallback(this, false));
		} else {
			showMaskedMobile(mobile);
		}
	}
	
	/**
	 *显示通过掩码后的手机号码
	 */
	final void showMaskedMobile(String mobile) {
		// Keeps the first three and last four characters. For example, "12345678901" becomes
		// "123****8901". The input needs at least four characters or substring throws;
		// onActivityCreated checks isMobile before calling this.
		StringBuffer maskedMobile = new StringBuffer();
		int mobileLength = mobile.length();
		maskedMobile = maskedMobile.append(mobile.substring(0, 3)).append("****").append(mobile.substring(mobileLength - 4));
		mobileText.setText(new StringBuilder().append("您的手机号:").append(maskedMobile).toString());
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	final void sendMobileAuthCode() {
		RequestParams params = new RequestParams();
		try {
			String sign = "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
			// The sign is the user's sign key prefixed to the constant, then passed through
			// Md5Utils.encrypt. If that throws NoSuchAlgorithmException, no request is sent.
			sign = Md5Utils.encrypt(new StringBuilder().append(UserInfoUtil.getSignKey(getActivity())).append(sign).toString());

			params.put("sign", sign);
			// userNo and mobile are read from UserInfoUtil when the request is sent, so values
			// refreshed by the user-info request are used.
			params.put("userNo", UserInfoUtil.getUserNo(getActivity()));
			params.put("mobile", UserInfoUtil.getMobile(getActivity()));
			RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_SEND_MOBILE_AUTH_MESSAGE, params, new SendAuthCodeCallback(this, false));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	final void validateAuthCode() {
		// The code is trimmed, so whitespace-only input counts as empty: it shows a toast and
		// sends nothing. Otherwise the loading dialog is shown before the request goes out.
		String authCode = messageEdit.getText().toString().trim();
		if (StringUtils.isEmpty(authCode)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "校验码不能为空", 0);
		} else {
			showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("authenticationCode", messageEdit.getText().toString().trim());
			params.put("mobile", UserInfoUtil.getMobile(getActivity()));
			RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_VALIDATE_MOBILE_AUTH_MESSAGE, params, new ValidateAuthCodeCallback(this, false));
		}
	}

	final void submitPayment() {
		RequestParams params = new RequestParams();
		try {
			// The signed string is orderId, objectType, formatted amount, payType, bizType, userNo
			// and sigKey, joined in that order with no separators. A null field appends "null".
			// The same formatted amount is sent as "amount", so the server receives the value that
			// was signed.
			String amountStr = StringUtils.formatAmount(amount);
			StringBuffer sigStr = new StringBuffer().append(orderId).append(objectType).append(amountStr).append(payType).append(bizType).append(UserInfoUtil.getUserNo(getActivity())).append(sigKey);

			params.put("signature", Md5Utils.encrypt(sigStr.toString()));
			params.put("orderId", orderId);
			params.put("amount", amountStr);
			params.put("version", "1.0.0");
			LogUtil.debug("...params:" + params);
			RequestManager.request(getActivity(), payRequest, params, new SubmitPayCallback(this, false));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// leftPeriod is the milliseconds since the stored timestamp. A new timestamp is written
		// only while the code button is disabled by a countdown and more than 60000 ms have
		// passed. For example, stored 100000 and now 170000 gives 70000, so 170000 is stored.
		long leftPeriod = System.currentTimeMillis() - SharedPrefsUtil.getLong(getActivity(), "cunkuanpay_countdownTimer");
		LogUtil.debug("BookOrderCunKuanPayFragment onClick  time:" + leftPeriod + ",1:" + System.currentTimeMillis() + ",2:" + SharedPrefsUtil.getLong(getActivity(), "cunkuanpay_countdownTimer"));
		if ((!getCodeButton.isClickable()) && (leftPeriod > 60000)) {
			SharedPrefsUtil.putLong(getActivity(), "cunkuanpay_countdownTimer", System.currentTimeMillis());
		}
		super.onDestroy();
	}

	/**
	 * Each tick shows the whole seconds left and keeps the button disabled and pressed. onFinish
	 * re-enables it with resend text.
	 */
	class ResendCodeTimer extends CountDownTimer {
		ResendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setClickable(true);
			getCodeButton.setPressed(false);
			getCodeButton.setText("重新获校验码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 59500 ms left shows as 59 seconds.
			getCodeButton.setText(new StringBuilder().append(millisUntilFinished / 1000L).append("秒后再获取").toString());
			getCodeButton.setClickable(false);
			getCodeButton.setPressed(true);
		}
	}
}
