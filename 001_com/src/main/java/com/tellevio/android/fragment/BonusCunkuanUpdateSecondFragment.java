/*
 * Drives a screen for binding a new payment mobile number: the user enters a number, asks for an
 * SMS code, then submits the number with the code. Both requests go through RequestManager with a
 * "sign" parameter, which is the MD5 of the stored session id joined to a fixed string. Both
 * responses come back into requestFinished, which picks its branch by a tag string. A successful
 * code request starts a 60-second ResendTimer that disables and relabels the code button. A
 * successful bind stores the number and navigates according to the "BACK" argument.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tellevio.android.R;
import com.tellevio.android.activity.BonusAccountActivity;
import com.alsaria.account.retrieve.model.RegisterBackInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.RequestParamsCallBack;
import com.alsaria.base.http.url.UrlEnum;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.mine.userset.ui.activity.MineUserSetActivity;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.util.ToastUtil;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 红包存卡，绑定新的手机号码
 * 
 */
public class BonusCunkuanUpdateSecondFragment extends LvmmBaseFragment{

	private Button getCodeButton, saveButton;
	EditText mobileEditText, messageEditText;

	private String mobile;
	/**
	 * Chooses where to go after a successful bind: "BackUser", "BackCunKuan", or any other value,
	 * including null, which returns to the home screen.
	 */
	private String backFrom;
	/**
	 * Countdown started after a code is sent; it is cancelled and nulled in onDestroyView.
	 */
	private ResendTimer resendTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read before the views are bound, so backFrom is set before any request can
		// finish.
		View v = inflater.inflate(R.layout.mine_alter_mobile, container, false);
		loadArguments();
		showTitle();
		bindViews(v);
		return v;
	}

	@Override
	public void onDestroyView() {
		// Cancelling here keeps onTick and onFinish from touching the button and fields after the
		// view hierarchy is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		super.onDestroyView();
	}

	private void loadArguments() {
		Bundle args = getArguments();
		// With no arguments, mobile and backFrom stay null, so a successful bind falls into the
		// home-screen branch.
		if(args != null){
			mobile = args.getString("CunKuan_Mobile");
			backFrom = args.getString("BACK");
			LogUtil.log("原手机号： " + mobile + ",,back: " + backFrom);
		}
	}

	private void showTitle(){
		// The cast assumes the host activity is an LvmmBaseActivity; any other host throws
		// ClassCastException here.
		TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity)getActivity(), true);
		topBarHelper.setup();
		topBarHelper.getTitleView().setText("绑定新支付手机号码");
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}

	private void bindViews(View v) {
		mobileEditText = (EditText)v.findViewById(R.id.mine_alter_mobile_edit);
		messageEditText = (EditText)v.findViewById(R.id.mine_alter_mobile_edit_message);
		getCodeButton = (Button)v.findViewById(R.id.mine_alter_mobile_getmess);
		saveButton = (Button)v.findViewById(R.id.mine_alter_mobile_edit_save);

		getCodeButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);

		mobileEditText.addTextChangedListener(new EditTextWatcher());
		messageEditText.addTextChangedListener(new EditTextWatcher());

		//默认输入栏为空时点击时，无响应
		saveButton.setClickable(false);
		// Not clickable plus pressed is the disabled look, the same pair setButtonState(btn,
		// false, true) applies later.
		saveButton.setPressed(true);
	}

	/**
	 * Attached to both fields; on any change it re-reads both fields, whichever one was edited.
	 */
	public class EditTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String mobile = mobileEditText.getText().toString().trim();
			String message = messageEditText.getText().toString().trim();
			int len_mobile = mobile.length();
			int len_message = message.length();

			// Save is enabled only for a number of 1 to 11 trimmed characters and a non-empty
			// code; for example "13800001111" (11 chars) with "1234" enables it, and a
			// 12-character number disables it.
			if(len_mobile <= 0){
				setButtonState(saveButton, false, true);
			}
			else if(len_mobile > 11){
				setButtonState(saveButton, false, true);
			}
			else if(len_message <= 0){
				setButtonState(saveButton, false, true);
			}
			else{
				setButtonState(saveButton, true, false);
			}
		}
	}

	/**
	 * Shared by both buttons; ResendTimer.onFinish attaches it again to the code button.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mine_alter_mobile_getmess:// 获取短信验证码
				
				// Without a network the request is not sent at all and only the toast appears.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					sendAuthCode();
				} else {
					ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
				}

				break;

			case R.id.mine_alter_mobile_edit_save:// 保存

				String mobile = mobileEditText.getText().toString().trim();
				String message = messageEditText.getText().toString().trim();

				// Only the code is checked here; an empty number is already blocked because the
				// watcher keeps save unclickable then.
				if (TextUtils.isEmpty(message) ) {
					ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入您收到的验证码", 0);

				} else {

					submitMobileChange(mobile, message);

				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 发送验证码
	 */
	final void sendAuthCode () {

		// The response is routed with the tag "GETMESSAGECHECKCODE", which selects the timer
		// branch in requestFinished.
		Map<String, String> params = buildParams();
		RequestParams entity = new RequestParams(params);
		RequestManager.request(getActivity(), UrlEnum.MINE_SEND_MOBILE_AUTH_MESSAGE, entity,
				new RequestParamsCallBack() {
					@Override
					public void onSuccess(int statusCode, String content) {
						requestFinished(content, "GETMESSAGECHECKCODE");
					}

					@Override
					public void onFailure(Throwable error) {
						requestFailure(error);
					}
				});
	}

	/**
	 * Builds the code-request parameters from the number field and the "session_id" and "user_id"
	 * preferences.
	 */
	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		String mobile = mobileEditText.getText().toString().trim();
		String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
		String userNo = SharedPrefsUtil.getString(getActivity(), "user_id");

		String string = sessionId
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		// If MD5 is unavailable the exception is only printed, and the request still goes out with
		// an empty sign.
		String md5Value = "";
		try {
			md5Value = Md5Utils.getMd5(string);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		params.put("mobile", mobile);
		params.put("sign", md5Value);
		params.put("userNo", userNo);
		// Sent as the string "true", not as a boolean.
		params.put("checkMobileExits", "true");
		return params;
	}

	/**
	 * 提交绑定
	 */
	private void submitMobileChange(String mobile, String secure) {

		// The dialog shown here is dismissed at the end of requestFinished or in requestFailure.
		showLoadingDialog();
		// The sign is computed the same way as in buildParams; this request carries mobile,
		// authenticationCode and sign but no userNo.
		String secretKey = SharedPrefsUtil.getString(getActivity(), "session_id");
		String sign = secretKey
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String md5Value = "";
		try {
			md5Value = Md5Utils.getMd5(sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		RequestParams entity = new RequestParams ();
		entity.put("mobile", mobile);
		entity.put("authenticationCode", secure);
		entity.put("sign", md5Value);
		RequestManager.request(getActivity(), UrlEnum.MINE_CHANGEBINDMOBILE, entity,
				new RequestParamsCallBack() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// The endpoint URL itself serves as the tag, so requestFinished compares against
				// MINE_CHANGEBINDMOBILE.getUrl().
				requestFinished(content,UrlEnum.MINE_CHANGEBINDMOBILE.getUrl() );
			}
			@Override
			public void onFailure(Throwable error) {
				requestFailure(error);
			}
		});
	}

	/**
	 * Dispatches on the tag; whichever branch runs, or none, control reaches dismissLoadingDialog
	 * at the end.
	 */
	public void requestFinished(String result, String url) {

		if(url.equals("GETMESSAGECHECKCODE")){//手机短信验证码的请求
			LogUtil.log("更换手机号码：请求验证码短信: " + result);
			try {
				RegisterBackInfo info = RegisterBackInfo.parseFromJson(result);
				// Any earlier timer is cancelled before the new one starts, so two countdowns
				// never write the button label at once.
				if(info.success){
					if (resendTimer != null) {
						resendTimer.cancel();
					}
					// 60 * 1000L = 60000 ms total with a tick every 1000 ms gives roughly one
					// label update per second for a minute.
					resendTimer = new ResendTimer(60 * 1000L, 1000L);
					resendTimer.start();
				}
				else{
					ToastUtil.show(getActivity(), R.drawable.face_fail, info.errorText, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
			}

		}
		else if(url.equals(UrlEnum.MINE_CHANGEBINDMOBILE.getUrl())){
			LogUtil.log("更换手机号码：更换和绑定: " + result);
			try {
				// A code of 1 means success; a null model or any exception during parsing or
				// navigation shows the generic network toast.
				BaseModel m = JsonUtil.fromJson(result, BaseModel.class);
				if(m != null){
					if (m.getCode() == 1) {
						ToastUtil.show(getActivity(), R.drawable.face_success, "已成功更换新手机号 ", 0);
						// Stores the number field's text as it is when the response arrives, under
						// the key "alterbindmobile".
						SharedPrefsUtil.putString(getActivity(), "alterbindmobile", mobileEditText.getText().toString().trim());

						if("BackUser".equals(backFrom)){
							Intent intent = new Intent();
							intent.setClass(getActivity(), MineUserSetActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target
							// forward and clears activities above it; the host activity is then
							// finished.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							this.startActivity(intent);
							getActivity().finish();
						}else if ("BackCunKuan".equals(backFrom)) {
							// 返回存卡设置
							Intent intent = new Intent();
							intent.setClass(getActivity(), BonusAccountActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							this.startActivity(intent);
							getActivity().finish();
						}else {
							// Any other backFrom, including null, returns home with the value 4.
							AppInfoUtil.backToHome(getActivity(), 4);
						}

					}
					else{
						ToastUtil.show(getActivity(), R.drawable.face_fail, m.getMessage(), 0);
					}
				} else {
					ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
			}
		}

		dismissLoadingDialog();
	}
	/**
	 * The loading dialog is dismissed first, and both network branches show the same toast.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();		dismissLoadingDialog();
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
		}else{
			ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
		}

	}

	/**
	 * c sets clickability and p the pressed look; the code uses (true, false) for enabled and
	 * (false, true) for disabled.
	 */
	private void setButtonState(Button btn, boolean c, boolean p){
		btn.setClickable(c);
		btn.setPressed(p);
	}

	/**
	 * Timer
	 * */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends the button is enabled again with a resend label, and the
			// shared listener is set on it once more.
			setButtonState(getCodeButton, true, false);
			getCodeButton.setText("重新获校验码");
			getCodeButton.setOnClickListener(clickListener);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; for example 42900 ms left gives 42900 / 1000 = 42 and
			// the label "42秒后再获取".
			getCodeButton.setText(Long.toString(millisUntilFinished/1000) + "秒后再获取");
			setButtonState(getCodeButton, false, true);

			// Each tick moves focus from the number field to the code field, so it stays there for
			// the whole countdown.
			mobileEditText.clearFocus();
			messageEditText.requestFocus();
		}
	}
}
