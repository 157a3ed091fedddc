/*
 * Runs the step that checks the deposit card's current mobile number by SMS before the number is
 * changed. Arguments are read first, then views are bound and the action bar is set up, all
 * branching on the same check flag. Tapping get-code sends a request signed with an MD5 of the
 * session id, and on success a 60-second countdown locks the button. Tapping next checks the typed
 * code locally and then on the server; a response code of 1 opens the second-step activity with
 * the mobile and back flag. Response and failure handling both dismiss the dialog, and the
 * countdown is cancelled in onDestroy or once the fragment is detached.
 */
package com.alsaria.mine.wallet.view.fragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.RegisterBackInfo;
import com.alsaria.mine.wallet.WalletUtils;
import com.tellevio.android.activity.BonusCunkuanLostMobileActivity;
import com.tellevio.android.activity.BonusCunkuanUpdateSecondActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

// 存款卡修改手机号 发送短信
public class BonusCunkuanUpdateMobileFragment extends LvmmBaseFragment {

	/**
	 * Read from the arguments only when checkFlag is false, then sent in both requests and passed
	 * to the next step.
	 */
	private String mobile;

	/**
	 * False means the original number is being verified, which sets the title, shows the
	 * lost-mobile link and displays the formatted number.
	 */
	private boolean checkFlag;

	private EditText messageEdit;

	private TextView getCodeButton;

	private LinearLayout lostMobileLayout;

	/**
	 * Passed on unchanged under "BACK" to the next activity.
	 */
	private String backFlag;

	/**
	 * Holds the countdown started after each successful code request so onDestroy can cancel it.
	 */
	private CodeCountDownTimer countDownTimer = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.mine_wallet_bonus_cunkuan_check_mobile, container, false);
		// readArguments must run first because bindViews and setupActionBar both branch on
		// checkFlag, and setupActionBar uses lostMobileLayout, which bindViews assigns.
		readArguments();
		bindViews(contentView);
		setupActionBar();
		return contentView;
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getBoolean gives false for a missing key, so a bundle without it is handled
			// as the original-number case.
			checkFlag = bundle.getBoolean("CunKuan_Check");
			if (!checkFlag) {
				mobile = bundle.getString("CunKuan_Mobile");
			}
			backFlag = bundle.getString("BACK");
			AppLogger.logInfo("" + checkFlag + ",,mobile: " + mobile + ",,isbackstr: " + backFlag);
		}
	}

	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBarView.showBackIcon();
		if (!checkFlag) {
			actionBarView.showBoldTitle().setText("验证原手机号码");
			actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
			lostMobileLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews(View rootView) {
		TextView textView = (TextView) rootView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_mobileTV);
		getCodeButton = (TextView) rootView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_getcodeBtn);
		Button nextButton = (Button) rootView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_nextBtn);
		messageEdit = (EditText) rootView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_two_message);
		// Switches the code field between bold and normal typeface as its content changes.
		messageEdit.addTextChangedListener(new MobileTextWatcher());
		RelativeLayout threeLayout = (RelativeLayout) rootView.findViewById(R.id.bonus_cunkuan_checkmobile_layout_three);
		lostMobileLayout = (LinearLayout) rootView.findViewById(R.id.bonus_cunkuan_lostmobile_layout);
		if (!checkFlag) {
			textView.setText(StringUtils.formatMobile(mobile));
		}

		getCodeButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		threeLayout.setOnClickListener(clickListener);

		DisplayUtils.applyStyle((TextView) rootView.findViewById(R.id.lost_mobiletv), false);
	}

	/**
	 * One listener serves the get-code button, the next button and the lost-mobile row, and
	 * dispatches by view id; onFinish attaches it again to the code button.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.bonus_cunkuan_checkmobile_layout_getcodeBtn) { // 获取验证码
				com.alsaria.android.foundation.statistic.umeng.Analytics.logEvent(getActivity(), "");
				requestVerifyCode();
			} else if (viewId == R.id.bonus_cunkuan_checkmobile_layout_nextBtn) { // 验证验证码
				com.alsaria.android.foundation.statistic.umeng.Analytics.logEvent(getActivity(), "");
				String tempString = messageEdit.getText().toString().trim();

				// The text is trimmed first, so input made only of spaces also gets the
				// bonus_tishi_three prompt.
				if (tempString.length() <= 0) {
					com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(getActivity(), 0,
							getActivity().getResources().getString(R.string.bonus_tishi_three), 0);
				} else {

					// A code that fails StringUtils.isValidCode is rejected before any request is
					// sent.
					if (!StringUtils.isValidCode(tempString)) {
						com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(getActivity(), 0,
								getActivity().getResources().getString(R.string.bonus_tishi_four), 0);
					} else {
						HttpRequestParams params = new HttpRequestParams();
						params.addParam("mobile", mobile);
						// The same code is sent under two parameter names.
						params.addParam("authenticationCode", tempString);
						params.addParam("msgAuthCode", tempString);
						ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_VALIDATE_MESSAGE, params, new ApiCallback() {

							@Override
							public void onSuccess(String responseString) {
								// The tag passed here picks the branch of handleResponse that
								// parses this reply.
								handleResponse(responseString, "VALIDATECODE");
							}

							@Override
							public void onFailure(int statusCode, Throwable error) {
								handleError(error);
							}

						});
					}
				}
			} else if (viewId == R.id.bonus_cunkuan_checkmobile_layout_three) {
				com.alsaria.android.foundation.statistic.umeng.Analytics.logEvent(getActivity(), "");
				Intent intent = new Intent(getActivity(), BonusCunkuanLostMobileActivity.class);
				startActivity(intent);
			}
            // Runs after every branch, including clicks on ids that match none of them.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	// 发送验证码
	private void requestVerifyCode() {
		// The signed parameters are built anew on each tap, so the current session id is used.
		ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_VERIFY_MOBILE_MESSAGE, buildSignedParams(), new ApiCallback() {

			@Override
			public void onSuccess(String responseString) {
				handleResponse(responseString, "GETMESSAGECHECKCODE");
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				handleError(error);
			}
		});
	}

	// 请求短信参数
	private HttpRequestParams buildSignedParams() {
		HttpRequestParams params = new HttpRequestParams();

		// 鉴权码：登录 sessionId 的 MD5
		String accessToken = UserManager.getSessionId(getActivity());
		String userNo = SharedPrefsUtil.getString2(getActivity(), "user_id");

		// The sign is the lowercase MD5 of the session id alone; userNo is sent alongside but is
		// not hashed.
		String verifyString = accessToken + "";
		String apiVerifyCode = "";
		try {
			apiVerifyCode = Md5Utils.md5Lower(verifyString);
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
		}

		params.addParam("mobile", mobile);
		params.addParam("sign", apiVerifyCode);
		params.addParam("userNo", userNo);
		return params;
	}

	/**
	 * ways selects the parser: RegisterBackInfo for code sending and BaseModel for code checking;
	 * any other tag only dismisses the dialog.
	 */
	public void handleResponse(String responseString, String ways) {
		if (ways.equals("GETMESSAGECHECKCODE")) { // 短信验证码
			try {
				RegisterBackInfo backInfo = RegisterBackInfo.parseFromJson(responseString);
				if (backInfo.success) {
					// Sixty seconds with one-second ticks; for example, 45300 ms left shows 45 on
					// the button.
					countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
					countDownTimer.start();
				} else {
					com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, backInfo.errorText,
							0);
				}
			} catch (JSONException e) {
				// A reply that cannot be parsed starts no countdown and shows no toast, then falls
				// through to dismissal.
				e.printStackTrace();
			}

		} else if (ways.equals("VALIDATECODE")) { // 验证短信验证码

			BaseModel baseModel = JsonUtils.fromJson(responseString, BaseModel.class);
			// A null model is ignored apart from the dismissal below.
			if (baseModel != null) {
				if (baseModel.getCode() == 1) {
					Intent intent1 = new Intent(getActivity(), BonusCunkuanUpdateSecondActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("CunKuan_Mobile", mobile);
					bundle.putString("BACK", backFlag);
					// The bundle is nested under the "bundle" extra, not put directly into the
					// intent extras.
					intent1.putExtra("bundle", bundle);
					startActivity(intent1);
				} else {
					com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, baseModel.getMessage(),
							0);
				}

			}
		}
		// Reached after both branches, so the dialog is closed on success and on server-side
		// errors alike.
		dialogDismiss();
	}

	public void handleError(Throwable error) {
		error.printStackTrace();
		dialogDismiss();
	}

	private class MobileTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String contentmessage = messageEdit.getText().toString();
			if (!TextUtils.isEmpty(contentmessage) && !TextUtils.isEmpty(contentmessage.trim())) {
				WalletUtils.setBoldTypeface(messageEdit);
			} else {
				WalletUtils.setNormalTypeface(messageEdit);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
	// 修改短信倒计时类
	class CodeCountDownTimer extends CountDownTimer {

		CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Makes the button clickable and unpressed again; the background change is skipped
			// when the fragment has no activity.
			getCodeButton.setClickable(true);
			getCodeButton.setPressed(false);
			if (getActivity() != null) {
				DisplayUtils.setBackground(getCodeButton, R.drawable.binding_mobile_15_shape);
			}
			getCodeButton.setText("");
			getCodeButton.setOnClickListener(clickListener);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (getActivity() == null) {
				// Stops further ticks once the fragment is detached, so the button is no longer
				// updated.
				cancel();
			} else {
				DisplayUtils.setBackground(getCodeButton, R.drawable.binding_mobile_15_shape_cc);
				// Integer division drops the remaining milliseconds.
				getCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "");
				getCodeButton.setClickable(false);
				getCodeButton.setPressed(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			// Cancelling stops timer callbacks from touching the views after the fragment is
			// destroyed.
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
