/*
 * Drives a screen that binds a new mobile number to the user's account during a deposit flow,
 * routing afterwards by the "CunKuan_Btn" argument. On view creation it asks the server for
 * binding info, and the reply picks one of two panels: a first-order check, where the user must
 * type a mobile matching the one the server returned, or the binding form itself. The form
 * requests an SMS code, which on success starts a 60-second countdown, and then submits the number
 * with that code. All three replies go through handleResponse, keyed by request method, which also
 * dismisses the loading dialog; the back key and the action bar back icon share handleBack.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.PhoneFormatWatcher;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.RegisterBackInfo;
import com.alsaria.mine.wallet.WalletUtils;
import com.alsaria.mine.wallet.bean.BonusDepositBindInfoModel;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanChongzhiActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordVerifyCodeActivity;

import org.json.JSONException;

/**
 * 存款绑定手机fragment
 */
public class BonusCunkuanBindingMobileFragment extends LvmmBaseFragment {

	/**
	 * basicLayout holds the binding form and firstOrderLayout the first-order check; exactly one
	 * of them is made visible once binding info arrives, and tipLayout is shown only alongside the
	 * form for some entry routes.
	 */
	private LinearLayout basicLayout, tipLayout, firstOrderLayout, firstOrderLayoutTwo, idLayout, contactLayout;

	private EditText mobileEditText, messageEditText, firstOrderMobileEditText;
	private ImageView clearImage;

	private TextView mobileErrorHint, getCodeText, orderNameText, orderPeopleText;

	private Button saveButton;

	/**
	 * Set from the server's binding info; when true, back from the form returns to the check panel
	 * and the submit request carries firstOrderCtMobile.
	 */
	private boolean needOrderValidate = false;

	/**
	 * cunKuanBtn chooses the post-success route ("Next", "payOrder", "set_pay_password" or
	 * anything else); firstOrderMobile is the server's number, and when it is empty the check
	 * panel accepts any valid mobile.
	 */
	private String cunKuanBtn, firstOrderMobile;

	/**
	 * Kept so the "set_pay_password" route can add mobile_no and forward the whole bundle.
	 */
	private Bundle arguments;

	/**
	 * Bolds the SMS code field and shows its clear icon while it holds text; whitespace-only input
	 * counts as empty because the text is trimmed first.
	 */
	private class ClearButtonWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads messageEditText rather than s, which is correct only because this watcher is
			// attached to that field alone.
			if (messageEditText.getText().toString().trim().length() > 0) {
				WalletUtils.setBoldTypeface(messageEditText);
				clearImage.setVisibility(View.VISIBLE);
			} else {
				WalletUtils.setNormalTypeface(messageEditText);
				clearImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be read before any reply is handled, because showBindingForm and
		// handleResponse branch on cunKuanBtn.
		View view = inflater.inflate(R.layout.mine_alter_mobile, container, false);

		readArguments();
		setupActionBar();
		// The binding-info reply writes to views assigned in bindViews, so those fields must be
		// bound by the time the reply is handled.
		requestBindingInfo();
		bindViews(view);
		return view;
	}

	private void readArguments() {
		arguments = getArguments();
		if (arguments != null) {
			cunKuanBtn = arguments.getString("CunKuan_Btn");
		}
	}

	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBarView.showBackIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.hideSoftInput(getActivity());
				handleBack();
			}
		});
		actionBarView.showBoldTitle().setText("");
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
	}

	private void bindViews(View view) {
		basicLayout = (LinearLayout) view.findViewById(R.id.mine_alter_mobile_basic_layout);
		// Hidden until binding info decides which panel to show; if that request fails or returns
		// a code other than 1, the form stays hidden.
		basicLayout.setVisibility(View.GONE);
		mobileErrorHint = (TextView) view.findViewById(R.id.mobile_error_hint);
		mobileEditText = (EditText) view.findViewById(R.id.mine_alter_mobile_edit);
		messageEditText = (EditText) view.findViewById(R.id.mine_alter_mobile_edit_message);
		clearImage = (ImageView) view.findViewById(R.id.code_clear);
		getCodeText = (TextView) view.findViewById(R.id.mine_alter_mobile_getmess);
		saveButton = (Button) view.findViewById(R.id.mine_alter_mobile_edit_save);

		tipLayout = (LinearLayout) view.findViewById(R.id.mine_alter_mobile_tieshilayout);
		firstOrderLayout = (LinearLayout) view.findViewById(R.id.mine_alter_mobile_firstorder_layout);
		firstOrderLayoutTwo = (LinearLayout) view.findViewById(R.id.firstorder_layouttwo);
		idLayout = (LinearLayout) view.findViewById(R.id.firstorder_id_layout);
		contactLayout = (LinearLayout) view.findViewById(R.id.firstorder_contact_layout);
		orderNameText = (TextView) view.findViewById(R.id.mine_alter_mobile_firstorder_ordername);
		orderPeopleText = (TextView) view.findViewById(R.id.mine_alter_mobile_firstorder_orderpeople);
		firstOrderMobileEditText = (EditText) view.findViewById(R.id.mine_alter_mobile_firstorder_inputmobile);
		Button nextButton = (Button) view.findViewById(R.id.mine_alter_mobile_firstorder_nextbtn);

		nextButton.setOnClickListener(clickListener);
		getCodeText.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);

		// 设置手机号的格式化方式
		mobileEditText.addTextChangedListener(new PhoneFormatWatcher(mobileEditText));
		// Gaining focus hides the error hint; losing it shows the hint for empty text, or for text
		// that fails isMobileNumber once spaces are removed, e.g. "138 0000 0000" is checked as
		// "13800000000".
		mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mobileErrorHint.setVisibility(View.GONE);
					return;
				} else {
					Editable editText = mobileEditText.getText();
					if (editText == null) {
						mobileErrorHint.setVisibility(View.VISIBLE);
						return;
					}
					String mobile = editText.toString();
					if (TextUtils.isEmpty(mobile)) {
						mobileErrorHint.setVisibility(View.VISIBLE);
						return;
					}
					boolean isMobile = StringUtils.isMobileNumber(mobile.replaceAll(" ", ""));
					mobileErrorHint.setVisibility(isMobile ? View.GONE : View.VISIBLE);
				}
			}
		});

		messageEditText.addTextChangedListener(new ClearButtonWatcher());
		// Emptying the field also fires ClearButtonWatcher, which then hides this icon again.
		clearImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageEditText.setText("");
			}
		});
	}

	private void requestBindingInfo() {
		// Dismissed in handleResponse or handleError, whichever the request ends in.
		dialogShow(true);
		ApiProvider.request(getActivity(), MineUrls.MINE_BINDINGMOBILEINFO, null, new ApiCallback(false) {
			@Override
			public void onSuccess(String result) {
				handleResponse(result, MineUrls.MINE_BINDINGMOBILEINFO.getMethod());
			}

			@Override
			public void onFailure(int code, Throwable error) {
				handleError(error);
			}
		});
	}

	/**
	 * One listener serves the get-code, save and next buttons; SendCodeTimer.onFinish re-attaches
	 * it to the get-code view.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.mine_alter_mobile_getmess) {
				Analytics.logEvent(getActivity(), "");

				// Only empty input is rejected here; the mobile's format is checked only when the
				// field loses focus.
				if (mobileEditText.getText().toString().length() <= 0) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_one), 0);
				} else {
					sendAuthMessage();
				}
			} else if (id == R.id.mine_alter_mobile_edit_save) {
				Analytics.logEvent(getActivity(), "");
				// Checks run in order (mobile present, code present, code passes isSmsCode), and
				// the first failure shows its toast; the mobile is not trimmed, only stripped of
				// spaces before submitting.
				String newMB = mobileEditText.getText().toString();
				String smsCode = messageEditText.getText().toString().trim();
				if (newMB.length() <= 0) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_one), 0);
				} else if (smsCode.length() <= 0) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_three), 0);
				} else if (!StringUtils.isSmsCode(smsCode)) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_four), 0);
				} else {
					String mobileStr = newMB;
					if (mobileStr.contains(" ")) {
						mobileStr = mobileStr.replaceAll(" ", "");
					}
					changeBindMobile(mobileStr, smsCode);
				}
			} else if (id == R.id.mine_alter_mobile_firstorder_nextbtn) {
				Analytics.logEvent(getActivity(), "");
				// Trimmed entry must be a valid mobile and, if the server supplied one, equal to
				// it; e.g. server "13800000000" with entry "13900000000" shows bonus_tishi_five
				// and stays on the panel.
				String orderMoblie = firstOrderMobileEditText.getText().toString().trim();
				if (orderMoblie.length() <= 0) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_one), 0);
				} else if (!StringUtils.isMobileNumber(orderMoblie)) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_two), 0);
				} else if (!StringUtils.isEmpty(firstOrderMobile) && !firstOrderMobile.equals(orderMoblie)) {
					ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_five), 0);
				} else {
					showBindingForm();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled; repeats from a held key fall through to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			DisplayUtils.hideSoftInput(getActivity());
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBack() {
		// With the check required and its panel hidden, the user is on the form, so back returns
		// to the check panel instead of closing the screen.
		if (needOrderValidate && firstOrderLayout.getVisibility() == View.GONE) {
			firstOrderLayout.setVisibility(View.VISIBLE);
			basicLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.GONE);
		} else {
			if ("payOrder".equals(cunKuanBtn)) {
				// Clearing mobileBindResult leaves the payOrder caller with no success flag when
				// the user backs out.
				AppState.mobileBindResult = "";
				getActivity().finish();
			} else {
				getActivity().finish();
			}
		}
		// Cancelled on every back path so no further countdown ticks run against these views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void sendAuthMessage() {
		ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_SEND_MOBILE_AUTH_MESSAGE, buildAuthParams(), new ApiCallback() {
			@Override
			public void onSuccess(String responseString) {
				handleResponse(responseString, Urls.UrlEnum.MINE_SEND_MOBILE_AUTH_MESSAGE.getMethod());
			}

			@Override
			public void onFailure(int code, Throwable error) {
				handleError(error);
			}
		});
	}

	/**
	 * Builds the SMS request from the mobile with spaces removed, the user_id stored in shared
	 * preferences, and a sign that is the lowercase MD5 of the session id.
	 */
	private HttpRequestParams buildAuthParams() {
		HttpRequestParams params = new HttpRequestParams();
		String newMobileCodeString = mobileEditText.getText().toString();
		String mobileCodeString = newMobileCodeString;
		if (!TextUtils.isEmpty(mobileCodeString) && mobileCodeString.contains(" ")) {
			mobileCodeString = mobileCodeString.replaceAll(" ", "");
		}
		// Concatenating with "" turns a null session id into the string "null" before hashing.
		String sessionString = UserManager.getSessionId(getActivity()) + "";
		String userId = SharedPrefsUtil.getString2(getActivity(), "user_id");
		// Stays empty if hashing throws, and the request is sent anyway.
		String sign = "";
		try {
			sign = Md5Utils.md5Lower(sessionString);
		} catch (Exception e) {
		}
		params.addParam("mobile", mobileCodeString);
		params.addParam("sign", sign);
		params.addParam("userNo", userId);
		params.addParam("checkMobileExits", "true");
		return params;
	}

	/**
	 * Submits the new mobile and SMS code, signed the same way as the code request; the reply is
	 * handled under MINE_CHANGEBINDMOBILE.
	 */
	private void changeBindMobile(String mobileCodeString, String codeString) {
		dialogShow();
		String sessionString = UserManager.getSessionId(getActivity()) + "";
		String sign = "";
		try {
			sign = Md5Utils.md5Lower(sessionString);
		} catch (Exception e) {
		}
		AppLogger.logInfo("md5 value is:" + sign);
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("mobile", mobileCodeString);
		params.addParam("msgAuthCode", codeString);
		// The same code is sent under two parameter names.
		params.addParam("authenticationCode", codeString);
		params.addParam("sign", sign);
		// Sends the server's own first-order mobile, which the next button has already required
		// the user's entry to equal when it is non-empty.
		if (needOrderValidate) {
			params.addParam("firstOrderCtMobile", firstOrderMobile);
		}

		ApiProvider.request(getActivity(), MineUrls.MINE_CHANGEBINDMOBILE, params, new ApiCallback(false) {
			@Override
			public void onSuccess(String result) {
				handleResponse(result, MineUrls.MINE_CHANGEBINDMOBILE.getMethod());
			}

			@Override
			public void onFailure(int code, Throwable error) {
				handleError(error);
			}
		});
	}

	/**
	 * Dispatches on the method string each request passes in; the dialog is dismissed at the end
	 * for every branch, including unmatched methods and unparsed replies.
	 */
	public void handleResponse(String jsonString, String method) {
		if (method.equals(Urls.UrlEnum.MINE_SEND_MOBILE_AUTH_MESSAGE.getMethod())) {
			try {
				RegisterBackInfo info = RegisterBackInfo.parseFromJson(jsonString);
				if (info != null && info.success) {
					// 60000 ms counted in 1000 ms steps gives about 60 ticks before the get-code
					// view is enabled again.
					countDownTimer = new SendCodeTimer(60000, 1000);
					countDownTimer.start();
				} else {
					// A null parse result shows an empty toast rather than an error text.
					String text = (info != null ? info.errorText : "");
					ToastUtils.showToast(getActivity(), 0, text, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (method.equals(MineUrls.MINE_CHANGEBINDMOBILE.getMethod())) {
			BaseModel model = JsonUtils.fromJson(jsonString, BaseModel.class);
			if (model != null) {
				// Only code 1 counts as success; any other code toasts the server's message and
				// keeps the form open.
				if (model.getCode() == 1) {
					ToastUtils.showToast(getActivity(), 0, "已成功绑定新手机号 ", 0);
					String newBindmobile = mobileEditText.getText().toString().trim();
					// The trimmed field text is stored under both keys before leaving the screen.
					SharedPrefsUtil.putStringValue(getActivity(), "alterbindmobile", newBindmobile);
					SharedPrefsUtil.putStringValue(getActivity(), "bindmobile", newBindmobile);

					Intent intent = new Intent();
					if ("Next".equals(cunKuanBtn)) {
						intent.setClass(getActivity(), BonusCunkuanChongzhiActivity.class);
						startActivity(intent);
						getActivity().finish();
					} else if ("payOrder".equals(cunKuanBtn)) {
						// The payOrder caller learns of success only through this shared AppState
						// value, spelled as it stands.
						AppState.mobileBindResult = "sucess";
						getActivity().finish();
					} else if ("set_pay_password".equals(cunKuanBtn)) {
						intent.setClass(getActivity(), SetPayPasswordVerifyCodeActivity.class);
						// Without arguments the activity still starts, but with no "bundle" extra
						// and no mobile_no.
						if(arguments != null){
							arguments.putString("mobile_no", mobileEditText.getText().toString().trim());
						    intent.putExtra("bundle", arguments);
						}
						startActivity(intent);
						getActivity().finish();
					} else {
						getActivity().finish();
					}
				} else {
					ToastUtils.showToast(getActivity(), 0, model.getMessage(), 0);
				}
			}
		} else if (method.equals(MineUrls.MINE_BINDINGMOBILEINFO.getMethod())) {
			BonusDepositBindInfoModel model = JsonUtils.fromJson(jsonString, BonusDepositBindInfoModel.class);
			// A code other than 1 or missing data leaves both panels in their layout state and
			// needOrderValidate false.
			if (model != null && model.getCode() == 1 && model.getData() != null) {
				BonusDepositBindInfoModel.BindInfoData data = model.getData();
				needOrderValidate = data.needOrderValidate;
				if (!needOrderValidate) {
					showBindingForm();
				} else {
					firstOrderLayout.setVisibility(View.VISIBLE);
					basicLayout.setVisibility(View.GONE);
					tipLayout.setVisibility(View.GONE);

					// An empty product name hides the id row and an empty contact name hides the
					// contact row; when both are hidden their container is hidden too.
					if (!TextUtils.isEmpty(data.productName)) {
						orderNameText.setText(data.productName);
					} else {
						idLayout.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(data.contactName)) {
						orderPeopleText.setText(maskName(data.contactName));
					} else {
						contactLayout.setVisibility(View.GONE);
					}
					firstOrderMobile = data.mobile;
					if (idLayout.getVisibility() == View.GONE && contactLayout.getVisibility() == View.GONE) {
						firstOrderLayoutTwo.setVisibility(View.GONE);
					}
				}
			}
		}
		dialogDismiss();
	}

	/**
	 * Switches from the check panel to the form; the tip row shows only for the "Next" and
	 * "set_pay_password" routes.
	 */
	private void showBindingForm() {
		firstOrderLayout.setVisibility(View.GONE);
		basicLayout.setVisibility(View.VISIBLE);
		if ("Next".equals(cunKuanBtn) || "set_pay_password".equals(cunKuanBtn)) {
			tipLayout.setVisibility(View.VISIBLE);
			saveButton.setText("");
		} else {
			tipLayout.setVisibility(View.GONE);
			saveButton.setText("");
		}
	}

	/**
	 * Shared failure path for all three requests: the error is printed and the dialog closed, with
	 * no message to the user.
	 */
	public void handleError(Throwable error) {
		error.printStackTrace();
		dialogDismiss();
	}

	/**
	 * Held in a field so handleBack can cancel a running countdown.
	 */
	private SendCodeTimer countDownTimer = null;

	/**
	 * Each tick shows the whole seconds left, e.g. 59000 ms becomes "59", keeps the get-code view
	 * unclickable and moves focus to the code field.
	 */
	private class SendCodeTimer extends CountDownTimer {

		SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Skips view work once the fragment has no activity, since ticks can still arrive
			// after it is detached.
			if (null != getActivity()) {
				DisplayUtils.setBackground(getCodeText, R.drawable.binding_mobile_15_shape_cc);
				getCodeText.setText((millisUntilFinished / 1000) + "");
				setButtonState(getCodeText, false, true);
				mobileEditText.clearFocus();
				messageEditText.requestFocus();
			}
		}

		@Override
		public void onFinish() {
			if (null != getActivity()) {
				// Makes the get-code view clickable again and restores its normal background so a
				// new code can be requested.
				setButtonState(getCodeText, true, false);
				DisplayUtils.setBackground(getCodeText, R.drawable.binding_mobile_15_shape);
				getCodeText.setText("");
				getCodeText.setOnClickListener(clickListener);

			}
		}
	}

	private void setButtonState(View v, boolean enable, boolean pressed) {
		v.setClickable(enable);
		v.setPressed(pressed);
	}

	/**
	 * Keeps the first character and replaces the rest with "xx", e.g. "abc" becomes "axx"; empty
	 * or one-character names are returned unchanged.
	 */
	private static String maskName(String name) {
		return StringUtils.isEmpty(name) || name.length() <= 1 ? name : name.substring(0, 1) + "xx";
	}

}
