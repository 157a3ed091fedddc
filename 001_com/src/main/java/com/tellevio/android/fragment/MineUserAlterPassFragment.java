/*
 * Lets the user change their password through three fields: the current password, the new one and
 * the repeated new one. Each edit to any field reruns one validation that turns the save button on
 * or off through setSaveButtonEnabled, which also records the state in saveEnabled so that
 * onResume can reapply it. A click checks that the new entries match and that the current one is
 * not blank. updatePassword then shows a loading dialog and sends both passwords with an MD5 sign
 * derived from the stored session id. requestFinished and requestFailure report the outcome and
 * dismiss the dialog.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.ApiEndpoint;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.security.NoSuchAlgorithmException;

public class MineUserAlterPassFragment extends LvmmBaseFragment {
	private TitleBar titleBar;
	EditText currentPassEdit;
	EditText newPassEdit;
	EditText repeatPassEdit;

	/**
	 * Holds the last value passed to setSaveButtonEnabled; it starts false, so a fresh screen
	 * keeps saving off.
	 */
	private boolean saveEnabled = false;

	private Button saveButton;

	public MineUserAlterPassFragment() {
		super();
		// Load-time hook: reference AntilazyLoad when the class verifier hack is on
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records a page view each time the fragment is created.
		PageTracker.trackPageView(getActivity(), CmViews.MINEUSERALTERPASS);
	}

	@Override
	public void onResume() {
		// Uses saveButton, so it relies on onCreateView having run first, which the fragment
		// lifecycle guarantees before onResume.
		setSaveButtonEnabled(saveEnabled);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_alter_pass, container, false);
		initTitleBar();

		currentPassEdit = (EditText) view.findViewById(R.id.login_pass_current);
		newPassEdit = (EditText) view.findViewById(R.id.login_pass_newpass);
		repeatPassEdit = (EditText) view.findViewById(R.id.login_pass_repeatnewpass);
		saveButton = (Button) view.findViewById(R.id.login_pass_saveBtn);

		// Each field gets its own watcher, but every watcher reads all three fields, so an edit in
		// any field revalidates the whole form.
		currentPassEdit.addTextChangedListener(new EditTextWatcher());
		newPassEdit.addTextChangedListener(new EditTextWatcher());
		repeatPassEdit.addTextChangedListener(new EditTextWatcher());

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Compares trimmed text: a new value of "abc123 " and a repeat of "abc123" match,
				// while "abc123" and "abc124" show the mismatch toast and send no request.
				if (newPassEdit.getText().toString().trim().equals(repeatPassEdit.getText().toString().trim())) {
					// Runs only after the match test, so a mismatch is reported first even when
					// the current password is blank.
					if("".equals(currentPassEdit.getText().toString().trim()))
				    {
				    	ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入当前密码", 0);
				    	
				    }else{
				    	updatePassword(currentPassEdit.getText().toString().trim(),newPassEdit.getText().toString().trim());
				    } 
				}else {
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, getActivity().getResources().getString(R.string.not_equal_pwd), 0);
				}
			}
		});
		
		// Must come after setOnClickListener, which makes a view clickable; calling it here leaves
		// the button unclickable until the watcher approves the input.
		setSaveButtonEnabled(false);
		return view;
	}

	private void updatePassword(String orgPassword, String newPassword) {
		showLoadingDialog();
		// The sign is the MD5 of the stored session id with a fixed string appended, so it depends
		// on the session id.
		String keyString = SharedPrefsUtil.getString(getActivity(), "session_id");
		keyString+="Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String md5 ="";
		try {
			md5 = Md5Utils.md5(keyString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		LogUtil.log("md5 value computed");
		RequestParams params = new RequestParams();
		params.put("orgPassword", orgPassword);
		params.put("newPassword", newPassword);
		params.put("sign", md5);
		// The response goes to an UpdatePasswordCallback built with this fragment. The loading
		// dialog shown above is dismissed in requestFinished and in requestFailure.
		HttpClient.request(getActivity(), ApiEndpoint.MINE_USER_UPDATE_PASS, params, new UpdatePasswordCallback(this));
	}



	private void initTitleBar() {
		titleBar = new TitleBar((LvmmBaseActivity) getActivity(), true);
		titleBar.init();
		titleBar.getTitleView().setText("修改密码");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	public void requestFinished(String content, String url) {
		LogUtil.log(content);
		// Only the password-update URL is handled. Code 1 shows success and finishes the activity,
		// any other code shows the server message, and a null model shows nothing. The dialog is
		// dismissed in every case.
		if (url.equals(ApiEndpoint.MINE_USER_UPDATE_PASS.getUrl())) {
			BaseModel model = JsonUtil.fromJson(content, BaseModel.class);
			if (model != null) {
				if (model.getCode() == 1) {
					ToastUtil.showToast(getActivity(), R.drawable.face_success, "已成功设置新密码", 0);
					getActivity().finish();
				} else {
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, model.getMessage(), 0);
				}
			}
		}
		dismissLoadingDialog();
	}

	public void requestFailure(Throwable e) {
		e.printStackTrace();
		dismissLoadingDialog();
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), 0);
		}else{
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), 0);
		}
	}

	public class EditTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String current = currentPassEdit.getText().toString().trim();
			String newPass = newPassEdit.getText().toString().trim();
			String repeat = repeatPassEdit.getText().toString().trim();
			// Requires a non-blank current password, plus new and repeat lengths each within 6 to
			// 16 as StringUtils.getLength measures them. For example, current "x", new "abcdef"
			// and repeat "abc" fails on the repeat's length of 3. Whether new and repeat match is
			// left to the click handler.
			if (StringUtils.getLength(current) <= 0) {
				setSaveButtonEnabled(false);
			} else if (StringUtils.getLength(newPass) < 6) {
				setSaveButtonEnabled(false);
			} else if (StringUtils.getLength(newPass) > 16) {
				setSaveButtonEnabled(false);
			} else if (StringUtils.getLength(repeat) < 6) {
				setSaveButtonEnabled(false);
			} else if (StringUtils.getLength(repeat) > 16) {
				setSaveButtonEnabled(false);
			} else {
				setSaveButtonEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private void setSaveButtonEnabled(boolean enabled) {
		saveButton.setClickable(enabled);
		// Pressed is always the inverse of enabled, so an inactive button is set to pressed.
		saveButton.setPressed(!enabled);
		saveEnabled = enabled;
	}
}
