/*
 * Lets the user change their nickname: onCreateView inflates the layout, sets up the title bar and
 * wires the input and the save button. A text watcher turns saving on only while the trimmed input
 * length lies within 4 to 16, and a click listener built with this fragment handles the save. When
 * the rename response arrives, requestFinished stores the new nickname in shared preferences and
 * closes the activity on success, or shows the server's message. requestFailure shows a network
 * error, and both methods dismiss the loading dialog.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.http.ApiEndpoint;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TitleBar;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

public class MineUserAlterNameFragment extends LvmmBaseFragment {

	EditText nameInput;
	private Button saveButton;

	String name;

	public MineUserAlterNameFragment() {
		super();
		// Load-time hook: reference AntilazyLoad when the class verifier hack is on
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_alter_name, container, false);
		initTitleBar();
		bindViews(view);
		return view;
	}

	private void initTitleBar() {
		// The host activity must be an LvmmBaseActivity, or this cast throws ClassCastException.
		TitleBar titleBar = new TitleBar((LvmmBaseActivity) getActivity(), true);
		titleBar.init();
		titleBar.getTitleView().setText("修改用户昵称");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	private void bindViews(final View parent) {
		nameInput = (EditText) parent.findViewById(R.id.login_names);
		saveButton = (Button) parent.findViewById(R.id.login_names_saveBtn);

		nameInput.addTextChangedListener(new EditTextWatcher());

		saveButton.setClickable(false);
		// The button starts unclickable and pressed, the same pair that setSaveButtonState applies
		// for invalid input.
		saveButton.setPressed(true);
		saveButton.setOnClickListener(new SaveNicknameClickListener(this));
	}

	public void requestFinished(String content, String url) {
		LogUtil.log("修改昵称：" + content);
		// Responses for any other URL skip parsing but still reach dismissLoadingDialog, and a
		// null parse result shows no toast.
		if (url.equals(ApiEndpoint.MINE_USER_ALTER_USERNAME.getUrl())) {
			BaseModel model = JsonUtil.fromJson(content, BaseModel.class);
			if (model != null) {
				if (model.getCode() == 1) {
					// Stores the field's trimmed text under the nickname key, read at the moment
					// the response arrives.
					SharedPrefsUtil.putString(getActivity(), "nickname", nameInput.getText().toString().trim());
					ToastUtil.showToast(getActivity(), R.drawable.face_success, "已成功设置新用户名昵称", 0);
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
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), 0);
		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), 0);
		}
	}

	public class EditTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String name = nameInput.getText().toString().trim();
			// Length is whatever StringUtils.getLength returns for the trimmed text: a result of 3
			// or 17 leaves saving off, while 4 through 16 turns it on.
			if (StringUtils.getLength(name) < 4) {
				setSaveButtonState(false, true);
			} else if (StringUtils.getLength(name) > 16) {
				setSaveButtonState(false, true);
			} else {
				setSaveButtonState(true, false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/**
	 * Clickable and pressed are set independently, and the watcher always passes opposite values.
	 */
	private void setSaveButtonState(boolean clickable, boolean pressed) {
		saveButton.setClickable(clickable);
		saveButton.setPressed(pressed);
	}
}
