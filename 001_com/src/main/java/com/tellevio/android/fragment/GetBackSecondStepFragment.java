/*
 * Implements the second screen of password recovery. It reads the mobile number and the
 * code-request params from its arguments, shows the number masked, and checks the SMS code and new
 * password before posting them. A 60-second CountDownVerifyTimer starts when the view is built and
 * is cancelled when the view is destroyed. It keeps the resend link disabled until it finishes,
 * then attaches RegetVerifyCode, which reposts the stored params and starts a new timer. Replies
 * from both requests go through requestFinished by tag: a saved password replaces the container
 * with the success screen, and server errors appear in the inline error text.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.model.RegisterBackInfo;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.ApiUrls.ApiEndpointType;
import com.alsaria.base.http.LvmmHttpResponseHandler;
import com.alsaria.base.http.RequestSender;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONException;

/**
 * 找回密码二级页面Fragment
 */
public class GetBackSecondStepFragment extends BaseFragment {

	private LinearLayout layout;

	/**
	 * Stays empty when no arguments were given; the substring calls in onCreateView need at least
	 * 7 characters.
	 */
	private String mobile = "";
	private EditText codeInput;
	private EditText passwordInput;
	private EditText repeatPasswordInput;
	private TextView errorText;
	private TextView regetText;
	private Button setPasswordButton;

	/**
	 * Params built by the first screen, reused unchanged for every resend request.
	 */
	private RequestParams params;

	/**
	 * Created once per instance and shown only after a successful save.
	 */
	private GetBackSuccessFragment successFragment = new GetBackSuccessFragment();

	private CountDownVerifyTimer verifyTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getArguments();

		if (bundle != null) {
			mobile = bundle.getString("mobile");
			params = (RequestParams) bundle.getSerializable("params");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(
				R.layout.getback_password_second, container, false);

		setPasswordButton = (Button) layout.findViewById(R.id.setPasswordBtn);
		setPasswordButton.setOnClickListener(new SetPasswordListener());

		TextView hintText = (TextView) layout.findViewById(R.id.hint);
		// Masks the middle four digits: for example, 13812345678 is shown as 138****5678.
		hintText.setText("短信验证码已发送到手机"
				+ mobile.substring(0, 3) + "****"
				+ mobile.substring(7, mobile.length()));

		codeInput = (EditText) layout.findViewById(R.id.codeEt);
		passwordInput = (EditText) layout.findViewById(R.id.passwordEt);
		repeatPasswordInput = (EditText) layout.findViewById(R.id.repeatpasswordEt);
		errorText = (TextView) layout.findViewById(R.id.errorTv);
		errorText.setVisibility(View.GONE);
		
		regetText = (TextView) layout.findViewById(R.id.termUrl);
		// The resend link stays disabled while the timer runs; its listener is only attached in
		// onFinish.
		regetText.setClickable(false);
		
		// 60 000 ms total with 1 000 ms ticks, so the countdown text updates about once a second
		// for a minute.
		verifyTimer = new CountDownVerifyTimer(60 * 1000, 1000);
		verifyTimer.start();
		
		return layout;
	}

	@Override
	public void onDestroyView() {
		if (verifyTimer != null) {
			// Stops timer callbacks from touching regetText after the view is gone.
			verifyTimer.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * 设置新密码，密码修改完毕，调出成功提示页
	 */
	class SetPasswordListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);

			String verifyCode = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String repeatPassword = repeatPasswordInput.getText().toString().trim();
			
			// Checks run in order and only the first failing rule shows a toast; here the code
			// only has to be non-empty.
			if(verifyCode.trim().length()<=0){
				Toast.makeText(getActivity(), "短信验证码必须为6位数字！", Toast.LENGTH_SHORT).show();
				
			}else if(password.length() < 6){
				// Length is measured after trimming, so 6 to 16 characters pass: for example, 5
				// fails here and 17 fails at the next check.
				Toast.makeText(getActivity(), "密码长度最少为6位！", Toast.LENGTH_SHORT).show();
				
			}else if(password.length() > 16){
				Toast.makeText(getActivity(), "密码为6-16个字符！推荐使用英文字母加数字的组合密码！", Toast.LENGTH_SHORT).show();
			
			}else if(StringUtils.isInvalidPassword(password)){
			
				Toast.makeText(getActivity(), "密码为6-16个字符！推荐使用英文字母加数字的组合密码！", Toast.LENGTH_SHORT).show();
				
			}else if(repeatPassword.trim().length()<=0){
			
				Toast.makeText(getActivity(), "重复密码不能为空！", Toast.LENGTH_SHORT).show();
				
			}else if(!repeatPassword.equals(password)){
			
				// Compares the two trimmed fields exactly.
				Toast.makeText(getActivity(), "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
				
			}else{
				
				// A new params object holds mobile, code and password; the stored sign params are
				// not sent with this request.
				RequestParams params = new RequestParams();
				params.put("mobile", mobile);
				params.put("authenticationCode", verifyCode);
				params.put("password", password);
				
				RequestSender.post(getActivity(), ApiEndpointType.MINE_SAVE_NEW_PASSWORD, params, new LvmmHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						GetBackSecondStepFragment.this.requestFinished(content, "SAVE_NEW_PASSWORD");
					}

					@Override
					public void onFailure(Throwable error) {
						GetBackSecondStepFragment.this.requestFailure(error);
					}
					
				});
				
			}
			NBSEventTraceEngine.onClickEventExit();

		}
	}

	/**
	 * 请求返回，根据各请求接口执行不同操作
	 */
	public void requestFinished(String result, String method) {
		AppLogger.log("ccccccccccc: "+result);
		if (method.equals("GETBACKPASSWORD_GET_VERIFY_CODE")) {
			
			// 重新点击获取验证码请求
			try {
				RegisterBackInfo backInfo = RegisterBackInfo.parseFromJson(result);
				// On success, a confirmation is written into the inline error text rather than
				// shown as a toast.
				if(backInfo!=null && true == backInfo.success){
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("验证码发送成功！");
				}else{
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(backInfo.errorText);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			
		} else if (method.equals("SAVE_NEW_PASSWORD")) {
			// 保存新密码请求
			try {
				RegisterBackInfo backInfo = RegisterBackInfo.parseFromJson(result);
				if(backInfo!=null && true == backInfo.success){
					// The reply can arrive after the fragment has left its activity; returning
					// here skips the transaction.
					if (getActivity() == null) {
						return;
					}
					FragmentManager fm = getActivity().getSupportFragmentManager();		
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_container, successFragment);        	
					
					ft.addToBackStack("0");
					ft.commit();	
					
				}else{
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(backInfo.errorText);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}

	}

	/**
	 * Unlike the first screen, no loading indicator is shown, so there is nothing to dismiss.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		ToastUtil.show(getActivity(), R.drawable.face_fail,
				"哎呀，网络不给力\n请稍后再试试吧", 0);
	}
	
	/**
	 * 倒记时操作类
	 */
	class CountDownVerifyTimer extends CountDownTimer {

		public CountDownVerifyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the count reaches zero, the link gets a fresh RegetVerifyCode listener and
			// becomes clickable.
			regetText.setText("重新获取验证码");
			regetText.setOnClickListener(new RegetVerifyCode());
			regetText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: for example, 45 300 ms shows 45.
			regetText.setText("您可以在" +Long.toString(millisUntilFinished / 1000) + "秒后重新获取验证码！");
			regetText.setClickable(false);
		}

	}
	
	/**
	 * 重新获取验证码点击事件
	 */
	public class RegetVerifyCode implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Resends with the params from the first screen, so the mobile and sign match the
			// original request.
			RequestSender.post(getActivity(),ApiEndpointType.MINE_GET_BACKPASSWORD_VERIFY_CODE, params, new LvmmHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					GetBackSecondStepFragment.this.requestFinished(content, "GETBACKPASSWORD_GET_VERIFY_CODE");
				}

				@Override
				public void onFailure(Throwable error) {
					GetBackSecondStepFragment.this.requestFailure(error);
				}

			});
			// A new timer replaces the field, so onDestroyView cancels the latest one; its ticks
			// restore the countdown text and disable the link again.
			verifyTimer = new CountDownVerifyTimer(60 * 1000, 1000);
			verifyTimer.start();
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
