/*
 * Implements the first screen of password recovery: it takes an 11-character phone number, makes
 * sure a session id is stored in shared preferences, then posts a signed request for an SMS
 * verification code. The text watcher enables the next-step button only at exactly 11 characters.
 * The click listener checks the number format, then either fetches a session first or sends the
 * code request right away. Both network replies go to requestFinished, keyed by a tag string. A
 * successful code request replaces the container with GetBackSecondStepFragment and passes along
 * the mobile and a freshly built set of request params.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.model.RegisterBackInfo;
import com.alsaria.account.register.model.RegisterGetSessionInfo;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.ApiUrls.ApiEndpointType;
import com.alsaria.base.http.LvmmHttpResponseHandler;
import com.alsaria.base.http.RequestSender;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.security.NoSuchAlgorithmException;

/**
 * 找回密码Fragment
 */
public class GetBackPasswordFragment extends BaseFragment {

	private LinearLayout layout;
	private EditText mobileInput;
	private Button nextStepButton;

	/**
	 * Set from the trimmed input on each click and overwritten again in buildParams;
	 * requestFinished passes it to the next screen.
	 */
	private String mobile;
	/**
	 * Filled from the session reply and only used to store the id in shared preferences under
	 * session_id.
	 */
	private String sessionId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(
				R.layout.getback_password_index, container, false);

		mobileInput = (EditText) layout.findViewById(R.id.mobileEt);
		nextStepButton = (Button) layout.findViewById(R.id.nextstepBtn);

		// The button starts disabled and drawn pressed until the watcher sees exactly 11
		// characters.
		nextStepButton.setClickable(false);
		nextStepButton.setPressed(true);
		nextStepButton.setOnClickListener(new NextStepListener());
		mobileInput.addTextChangedListener(new EditTextWatcher());
		// The phone input type picks the keypad but does not limit length, so the watcher does the
		// length check.
		mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
		
		return layout;
	}

	public class EditTextWatcher implements TextWatcher {

		int textLength = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the whole field rather than s, and untrimmed: for example, 10 characters keeps
			// the button disabled, 11 enables it, and 12 falls to the else branch and disables it
			// again.
			textLength = mobileInput.getText().toString().length();
			// 长度小于11，不可点击
			if (textLength > 0 && textLength < 11) {
				nextStepButton.setClickable(false);
				nextStepButton.setSelected(true);
				nextStepButton.setPressed(true);
			}
			// 长度为11
			else if (textLength == 11) {
				nextStepButton.setClickable(true);
				nextStepButton.setSelected(false);
				nextStepButton.setPressed(false);
			} else { // 其他情况一律包含长度为0的情况，禁止点击
				nextStepButton.setClickable(false);
				nextStepButton.setPressed(true);
				nextStepButton.setSelected(true);
			}
		}

	}

	/**
	 * 下一步处理函数
	 */
	public class NextStepListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			mobile = mobileInput.getText().toString().trim();
			// StringUtils.isMobileNumber decides validity; a rejected number re-disables the
			// button and stops the click here.
			if (!StringUtils.isMobileNumber(mobile)) {
				nextStepButton.setClickable(false);
				nextStepButton.setSelected(true);
				nextStepButton.setPressed(true);
				Toast.makeText(getActivity(), "请输入正确的手机号码格式！",
						Toast.LENGTH_SHORT).show();
				// The exit call is needed on this early return too, so each trace enter call is
				// matched by an exit.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// If a session_id is already stored, the code request goes out directly; otherwise a
			// session is fetched first and the code request follows from requestFinished.
			String tempId = SharedPrefsUtil.getString(getActivity(),
					"session_id");

			AppLogger.log("GetBackPassword tempid empty:" + StringUtils.isEmpty(tempId));
			if (StringUtils.isEmpty(tempId)) {
				// The loading indicator is hidden later, by requestFinished or requestFailure.
				showLoading();
				// sessionID为空，先获取session
				RequestSender.get(
						getActivity(), ApiEndpointType.MINE_LOGIN_GET_SESSION,
						null, new LvmmHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								GetBackPasswordFragment.this.requestFinished(content, "GET_SESSION_ID");
							}

							@Override
							public void onFailure(Throwable error) {
								GetBackPasswordFragment.this.requestFailure(error);
							}

						});

			} else {

				showLoading();
				sendVerifyCode();
			}
			NBSEventTraceEngine.onClickEventExit();

		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {

		// Used both by the click path and after a session reply; its response comes back tagged
		// GETBACKPASSWORD_GET_VERIFY_CODE.
		RequestSender.post(getActivity(), ApiEndpointType.MINE_GET_BACKPASSWORD_VERIFY_CODE, buildParams(), new LvmmHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				GetBackPasswordFragment.this.requestFinished(content, "GETBACKPASSWORD_GET_VERIFY_CODE");
			}

			@Override
			public void onFailure(Throwable error) {
				GetBackPasswordFragment.this.requestFailure(error);
			}

		});

	}

	/**
	 * 生成参数
	 */
	private RequestParams buildParams() {
		RequestParams params = new RequestParams();

		// Reads the raw field text and overwrites mobile, so the mobile parameter and the sign
		// input always come from the same string.
		mobile = mobileInput.getText().toString();

		// The sign input is the mobile text with a fixed constant appended; Md5Utils.digest turns
		// it into the sign parameter.
		String signString = mobile
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String encodeString = "";
		try {
			// If the digest algorithm is unavailable, the exception is only printed and
			// encodeString keeps its initial value.
			encodeString = Md5Utils.digest(signString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		params.put("mobile", mobile);
		params.put("sign", encodeString);

		return params;

	}

	/**
	 * Dispatches on the tag given by each response handler; an unknown tag does nothing, including
	 * leaving the loading indicator shown.
	 */
	public void requestFinished(String result, String method) {
		if (method.equals("GET_SESSION_ID")) {
			// 获取session id
			try {
				RegisterGetSessionInfo getSessionInfo = RegisterGetSessionInfo
						.parseFromJson(result);
				// Only code "1" together with a data block counts as success; a null lvsessionid
				// is skipped, so no code request follows.
				if (getSessionInfo != null && getSessionInfo.code.equals("1")
						&& getSessionInfo.registerSessionData != null) {

					sessionId = getSessionInfo.registerSessionData.lvsessionid;
					if (sessionId != null) {
						/* 返回的sessionid写入保存文件中 */
						SharedPrefsUtil.putString(getActivity(),
								"session_id", sessionId);
						// The id is saved before the code request, so a later click finds it and
						// skips the session request.
						sendVerifyCode();
					}

				} else {
					// 出错
					ToastUtil.show(getActivity(), R.drawable.face_fail,
							getSessionInfo.message, 1);
				}

			} catch (Exception e) {
				// Parse or field errors are only printed; the loading indicator is still dismissed
				// below.
				e.printStackTrace();
			}

			dismissLoading();
		} else if (method.equals("GETBACKPASSWORD_GET_VERIFY_CODE")) {
			// 发送验证码请求
			try {
				RegisterBackInfo backInfo = RegisterBackInfo
						.parseFromJson(result);
				if (backInfo.success == true) {
					/** 调转到验证短信页面 */
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					GetBackSecondStepFragment fragment = new GetBackSecondStepFragment();
					ft.replace(R.id.fragment_container, fragment);

					Bundle bundle = new Bundle();
					bundle.putString("mobile", mobile);
					// buildParams runs again here, producing a new params object with the same
					// mobile and sign, which the second screen reuses for its resend link.
					bundle.putSerializable("params", buildParams());
					fragment.setArguments(bundle);
					// The back stack entry lets Back return to this phone-number screen.
					ft.addToBackStack("0");
					ft.commit();

				} else {
					// 验证码发送失败，弹出错误提示
					ToastUtil.show(getActivity(), R.drawable.face_fail,
							backInfo.errorText, 1);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			dismissLoading();
		}
	}

	/**
	 * Network failures from either request end here: the indicator is hidden and a generic toast
	 * is shown.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		dismissLoading();
		ToastUtil.show(getActivity(), R.drawable.face_fail,
				"哎呀，网络不给力\n请稍后再试试吧", 0);
	}
}
