/*
 * Collects a mobile number, an image code and an SMS code to bind a third-party login. On login it
 * hands them to the presenter together with the channel and tokens from its arguments. Clicks go
 * to the presenter, and getters read and trim each input. The presenter calls back into the view:
 * showMessage loads the image-code picture from a URL, refreshImageCode starts a 60-second
 * countdown on the send button, and other callbacks toggle views. setPresenter must be called
 * before onCreateView, which requests an image code at once.
 */
package com.tellevio.android.login.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.login.ThirdAccountBoundContract;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.AppInfoUtils;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;

import java.util.Date;

/**
 * 第三方账号绑定-绑定手机号Fragment
 */

public class AccountBoundMobileLoginFragment extends BaseFragment implements ThirdAccountBoundContract.IAccountBoundMobileLoginView{
	ThirdAccountBoundContract.IAccountBoundMobileLoginPresenter presenter;

	private ImageView mobileIcon;
	private EditText mobileEditText;
	private ImageView mobileCodeIcon;
	ImageView imageCodeImage;
	ProgressBar imageCodeProgressBar;
	private FrameLayout imageCodeLoadingLayout;
	private EditText imageCodeEditText;

	private ImageView msgCodeIcon;
	private TextView sendMsgButton;
	private EditText msgCodeEditText;
	private Button loginButton;
	private CheckBox agreementCheck;

	private RelativeLayout mobileCheckLayout;
	private String channel;
	private String accessToken;
	private String refreshToken;
	/**
	 * Holds at most one running countdown: refreshImageCode replaces it and onDestroyView cancels
	 * it.
	 */
	private ResendCountDownTimer resendTimer;


	/**
	 * 绑定手机号登录
	
	 * @return A new instance of fragment AccountBoundMobileLoginFragment.
	 */

	public static AccountBoundMobileLoginFragment newInstance(String channel, String accessToken, String refreshToken) {
		AccountBoundMobileLoginFragment fragment = new AccountBoundMobileLoginFragment();
		Bundle args = new Bundle();
		args.putString("channel", channel);
		args.putString("accessToken", accessToken);
		args.putString("refreshToken", refreshToken);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the channel and both tokens stay null and are passed to the presenter
		// as null on login.
		if (getArguments() != null) {
			channel = getArguments().getString("channel");
			accessToken = getArguments().getString("accessToken");
			refreshToken = getArguments().getString("refreshToken");
		}

        /**
         *
         *绑定手机号页
         **/
        EventTracker.trackPageView(getContext(), CmViews.MINELOGIN_BINDING_MOBILE_PAV);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		initTitleBar();

		View view = inflater.inflate(R.layout.fragment_accountbound_mobile_login, container, false);
		agreementCheck = (CheckBox) view.findViewById(R.id.agreementCheck);
		loginButton = (Button) view.findViewById(R.id.loginButton);
		msgCodeEditText = (EditText) view.findViewById(R.id.msgCodeEditTextView);
		sendMsgButton = (TextView) view.findViewById(R.id.sendMsgButton);
		msgCodeIcon = (ImageView) view.findViewById(R.id.msgCodeIcon);

		imageCodeEditText = (EditText) view.findViewById(R.id.imageCodeEditText);

		imageCodeLoadingLayout = (FrameLayout) view.findViewById(R.id.loadingImageCodeLayout);
		imageCodeProgressBar = (ProgressBar) view.findViewById(R.id.imageCodeProgressBar);
		imageCodeImage = (ImageView) view.findViewById(R.id.imageCodeImageView);
		mobileCodeIcon = (ImageView) view.findViewById(R.id.mobileCodeIcon);
		mobileEditText = (EditText) view.findViewById(R.id.mobileEditText);
		mobileIcon = (ImageView) view.findViewById(R.id.mobileIcon);

		mobileCheckLayout = (RelativeLayout) view.findViewById(R.id.mobileCheckLayout);

		// Tapping the SMS-code icon asks the presenter for a new image code, not for an SMS.
		msgCodeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.requestImageCode();
			}
		});
		sendMsgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both values are trimmed the same way as in getMobile and getImageCode.
				presenter.requestSendAuthCode(mobileEditText.getText().toString().trim(), imageCodeEditText.getText().toString().trim());
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The image code is not part of this call, only the mobile number, SMS code,
				// channel and two tokens.
				presenter.onLoginButtonPressed(getMobile(), getAuthCode(), channel, accessToken, refreshToken);
			}
		});

		// This runs as soon as the views exist, so a presenter that has not been set yet causes a
		// NullPointerException here.
		presenter.requestImageCode();

		return view;
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.getLeftButton();
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					// Back only finishes the host activity; no other screen is started.
					getActivity().finish();
				}
			}
		});
		TextView titleTextView = titleBar.getTitleView();
		titleTextView.setText("绑定手机号");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	@Override
	public void setPresenter(ThirdAccountBoundContract.IAccountBoundMobileLoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void clearInputs() {
		// Only calls dismissDialog from the base fragment; no EditText is changed here.
		dismissDialog();
	}

	@Override
	public String getMobile() {
		return mobileEditText.getText().toString().trim();
	}

	@Override
	public String getAuthCode() {
		return msgCodeEditText.getText().toString().trim();
	}

	@Override
	public void setAgreementState(boolean clickable, boolean pressed) {
		// The countdown uses (false, true) on each tick to block clicks and keep a pressed look,
		// and (true, false) when it finishes.
		sendMsgButton.setClickable(clickable);
		sendMsgButton.setPressed(pressed);
	}

	@Override
	public void refreshImageCode() {
		// The old timer is cancelled first so two countdowns never write to the send button at the
		// same time.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		// Runs for 60000 ms with a tick every 1000 ms; onTick turns the remaining time into whole
		// seconds for the label.
		resendTimer = new ResendCountDownTimer(60000L, 1000L);
		resendTimer.start();
	}

	@Override
	public void onDestroyView() {
		// Cancelled and cleared so that no later tick or finish touches sendMsgButton after the
		// view is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		super.onDestroyView();
	}

	@Override
	public String getImageCode() {
		return imageCodeEditText.getText().toString().trim();
	}

	@Override
	public void showMessage(String message) {
		try {
			// The device-params call and the image load share one try block; any exception is only
			// printed, and no image is shown.
			String deviceInfo = AppInfoUtils.getDeviceParams(getActivity(), null).toString();
			// The message is used as the base URL, with device params, a fixed version and the
			// current millis added, e.g. "base&params&version=1.0.0&1234"; the millis make each
			// request URL different.
			String imageCodeUrl = message + "&" + deviceInfo + "&version=1.0.0&" + new Date().getTime();
			ImageLoader2.loadImage(imageCodeUrl, imageCodeImage, new ImageLoader2.LoadListener() {
				@Override
				public void onLoadComplete(String s) {
					// Only a successful load notifies the presenter; a failed load is ignored, so
					// nothing in this view changes.
					presenter.switchImageCode(true);
				}

				@Override
				public void onLoadFailed(String s) {

				}
			}, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLoginButtonVisibility(int visibility) {
		// This sets the visibility of the image-code progress bar; loginButton itself is not
		// touched.
		imageCodeProgressBar.setVisibility(visibility);
	}

	private class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setAgreementState(true, false);
			sendMsgButton.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setAgreementState(false, true);
			// Integer division drops the remainder, e.g. 45999 ms left gives 45, shown as
			// "45秒后重发".
			long second = millisUntilFinished / 1000;
			sendMsgButton.setText(Long.toString(second) + "秒后重发");
		}
	}

	@Override
	public void setImageCodeVisibility(int visibility) {
		// Shows or hides the whole mobileCheckLayout at once.
		mobileCheckLayout.setVisibility(visibility);
	}

	@Override
	public boolean isAgreementChecked() {
		return agreementCheck.isChecked();
	}
}
