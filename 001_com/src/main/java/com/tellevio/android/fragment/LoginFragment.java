/*
 * Runs the member login screen, which offers account/password login and mobile SMS-code login, and
 * in binding mode links an existing account to a partner channel. On creation it asks for a
 * session id; that reply stores the id in shared preferences under "session_id" and then requests
 * the image-code flag, which decides whether captcha rows appear. In binding mode it requests the
 * image-code flag directly. Each request carries a string tag, and requestFinished and
 * requestFailure branch on that tag to update views, chain the next request or complete login. The
 * pendingLogin flag lets a login click made before a session id existed be sent again by
 * updateLoginView once the flag reply arrives, and finishLogin hands control to the injected
 * LoginCallback or closes the host activity.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.ConstantsTwo;
import com.tellevio.android.LoginCallback;
import com.tellevio.android.R;
import com.tellevio.android.Utils.LoginProcessor;
import com.tellevio.android.activity.AgreementWebViewActivity;
import com.tellevio.android.activity.GetBackPasswordActivity;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.activity.MineLoginRegisterActivity;
import com.tellevio.android.activity.RegisterActivity;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.comm.bfdagent.BfdAgentUtils;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.tellevio.android.model.RegisterVerificationModel;
import com.tellevio.android.order.util.OrderUtils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseApplication;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.dialog.OnOkClickListener;
import com.alsaria.base.http.AppInfoUtils;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.Urls.ApiEndpointType;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.statistics.StatEventUtils;
import com.alsaria.base.user.bean.UserInfo;
import com.alsaria.base.user.storage.UserInfoSaver;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.FailReason;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.imageloader.ImageLoadingListener;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.util.HttpsUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint check that objects to the constructors below that take arguments.
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment {

	private EditText usernameEditText;
	private EditText passwordEditText;
	private EditText imageCodeEditText;
	private RelativeLayout imageCodeLayout;
	ProgressBar imageCodeProgressBar;
	private EditText mobileCodeEditText;
	private View agreeView;
	private EditText mobileEditText;
	RelativeLayout mobileCodeLayout;
	private EditText mobileCheckCodeEditText;
	private RelativeLayout mobileCheckLayout;
	private ImageView mobileCheckCodeImage;
	private ImageView checkCodeImage;
	ProgressBar mobileCheckProgressBar;
	/**
	 * Phone number captured when an SMS code is requested; requestMobileLogin sends this stored
	 * value, not the field's current text.
	 */
	private String mobile;
	private TextView sendCertButton;
	/**
	 * Read from the "login_third" argument; when true the third-party login buttons are hidden.
	 */
	private boolean loginThird = false;
	/**
	 * Binding mode changes the title, the back button, the first request made, hides the
	 * forget-password line and third-party buttons, and adds the partner channel and tokens to
	 * both login requests.
	 */
	boolean isBinding = false;
	private String cooperationChannel; // 第三方合作渠道名称,用于绑定已有帐号
	private String accessToken;        // 第三方合作渠道token,用于绑定已有帐号
	private String refreshToken;       // 第三方合作渠道refreshToken,用于绑定已有帐号
	/**
	 * Its visibility is checked after a successful login to decide between the rebind dialog and
	 * finishing at once.
	 */
	private TextView toastTextView;
	/**
	 * Copied from the image-code flag reply; it is otherwise only written to the log.
	 */
	private boolean needImageAuthCode = false;
	/**
	 * Set when a login click found no stored session id; updateLoginView clears it and sends the
	 * postponed request, so a request is never sent twice for one click.
	 */
	private boolean pendingLogin = false;
	/**
	 * True after a successful image-code flag reply; a login reply with an unexpected code
	 * re-requests the flag only while this is false.
	 */
	private boolean imageCodeFlag = false;
	private LinearLayout otherMethodsLayout;
	private LinearLayout otherTvLayout;
	private CheckBox agreementCheckBox;

	private LinearLayout commonLoginLayout;
	private LinearLayout mobileLoginLayout;
	/**
	 * Index 0 is the account/password tab, index 1 the mobile SMS tab; the two isXxxChecked
	 * helpers rely on this order.
	 */
	private RadioButton[] loginTabs = new RadioButton[2];
	/**
	 * Set by the failure hook of requestImageCode; requestFailure toasts for the image-code tag
	 * only when this is set.
	 */
	boolean fetchFailed = false;

	LoginCallback loginCallback;

	/**
	 * Read from the "callBackFlagFail" argument in initParams2.
	 */
	int callBackFlag;

	public LoginFragment() {

	}

	/**
	 * Partner token, sent only when isBinding is true; the other two setters feed the same binding
	 * fields.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setCooperationChannel(String cooperationChannel) {
		this.cooperationChannel = cooperationChannel;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * Successful logins then call this callback instead of closing the host activity.
	 */
	public LoginFragment(LoginCallback callback) {
		loginCallback = callback;
	}

	public LoginFragment(boolean isBinding) {
		this.isBinding = isBinding;
	}

	/**
	 * Drops the cached terminal info in AppInfoUtils, which the login reply handler also does
	 * inline.
	 */
	final void clearTerminalInfo() {
		AppInfoUtils.terminalInfo = null;
	}

	/**
	 * Missing keys fall back to Bundle defaults, so loginThird becomes false and callBackFlag
	 * becomes 0.
	 */
	private void initParams2() {
		Bundle data = getArguments();
		if (data != null) {
			loginThird = data.getBoolean("login_third");
			callBackFlag = data.getInt("callBackFlagFail");
		}
		AppLogger.log("LoginFragment initParams() isLogin_third:" + loginThird);
	}
	/**
	 * Sets up the title bar, then starts the request chain. The chain's replies touch views
	 * created in onCreateView, so they rely on that having run first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams2();
		TitleBar t = new TitleBar((BaseActivity) getActivity(), true);
		t.getLeftButton();
		t.getLeftButton().setOnClickListener(new OnClickListener() {
			public  void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				try {
					// In binding mode the back button reopens the login/register screen on its
					// login tab with bindTip 3 before closing this activity; otherwise it only
					// closes the activity.
					if (isBinding) {
						Intent i = new Intent(getActivity(), MineLoginRegisterActivity.class);
						i.putExtra("show_tab", "login");
						i.putExtra("first_show", true);
						i.putExtra("bindTip", 3);
						startActivity(i);
						getActivity().finish();
					} else {
						((BaseActivity) getActivity()).finish();
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		if (isBinding) {
			t.getTitleView().setText("绑定已有账号");
		} else {
			t.getTitleView().setText("会员登录");
		}
		t.getRightButton().setVisibility(View.INVISIBLE);
		// Binding mode goes straight to the image-code flag. Otherwise the session-id reply stores
		// the id and chains the same flag request itself.
		if (isBinding) {
			requestImageCode("LOGIN_GET_IMAGECODE_FLAG");
		} else {
			requestSessionId("LOGIN_GET_SESSION_ID");
		}
	}

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wires listeners and caches every view that the reply handlers and click listeners later
		// read or toggle.
		ScrollView loginLayout = (ScrollView) inflater.inflate(R.layout.login_layout_710, container, false);
		Button loginBtn = (Button) loginLayout.findViewById(R.id.loginBtn);

		loginBtn.setOnClickListener(new LoginListener());
		TextView registerTxt = (TextView) loginLayout.findViewById(R.id.register_area);
		registerTxt.setOnClickListener(new OpenRegisterFragmentClickListener());

		loginLayout.findViewById(R.id.forget_pwd).setOnClickListener(new ForgetPasswordClickListener());
		View forgetLine = loginLayout.findViewById(R.id.forget);

		usernameEditText = (EditText) loginLayout.findViewById(R.id.usernameEt);
		passwordEditText = (EditText) loginLayout.findViewById(R.id.passwordEt);

		ImageView loginSina = (ImageView) loginLayout.findViewById(R.id.sina);
		loginSina.setOnClickListener(new OtherLoginClickListener("SINA"));

		ImageView loginQQ = (ImageView) loginLayout.findViewById(R.id.qq);
		loginQQ.setOnClickListener(new OtherLoginClickListener("QQ"));

		ImageView loginZhiFuBao = (ImageView) loginLayout.findViewById(R.id.zhifubao);
		loginZhiFuBao.setOnClickListener(new OtherLoginClickListener("ZHIFUBAO"));

		ImageView loginWeixin = (ImageView) loginLayout.findViewById(R.id.weixin);
		loginWeixin.setOnClickListener(new OtherLoginClickListener("WEIXIN"));

		// Records a different page view for binding mode than for plain login.
		if(isBinding){
			EventTracker.onPageView(getActivity(), CmViews.MINELOGIN_BINDING_ACCOUNT_PAV);
		} else {
			EventTracker.onPageView(getActivity(), CmViews.MINELOGINACTIVITY);
		}
		loginTabs[0] = (RadioButton) loginLayout.findViewById(R.id.login_onetv);
		loginTabs[1] = (RadioButton) loginLayout.findViewById(R.id.login_twotv);
		// Each tab listener keeps its own index plus the tab count, which selectLoginTab uses to
		// uncheck the others.
		for (int i = 0, count = loginTabs.length; i < count; i++) {
			loginTabs[i].setOnClickListener(new LoginTabClickListener(i, count));
		}
		// The password tab starts checked, so isNormalLoginChecked is true until the mobile tab is
		// chosen.
		loginTabs[0].setChecked(true);

		commonLoginLayout = (LinearLayout) loginLayout.findViewById(R.id.login_common_layout);
		mobileLoginLayout = (LinearLayout) loginLayout.findViewById(R.id.login_mobile_layout);

		mobileCodeLayout = (RelativeLayout) loginLayout.findViewById(R.id.mobilecode_layout);
		mobileCodeEditText = (EditText) loginLayout.findViewById(R.id.mobilecodeEt);

		sendCertButton = (TextView) loginLayout.findViewById(R.id.can_send_certBtn);
		sendCertButton.setOnClickListener(new SendCodeClickListener());

		RelativeLayout mobileLayout = (RelativeLayout) loginLayout.findViewById(R.id.mobile_layout);
		mobileEditText = (EditText) loginLayout.findViewById(R.id.mobileEt);

		mobileCheckLayout = (RelativeLayout) loginLayout.findViewById(R.id.login_mobile_check_layout);
		mobileCheckCodeEditText = (EditText) loginLayout.findViewById(R.id.login_mobile_edittext_check_code);
		mobileCheckCodeImage = (ImageView) loginLayout.findViewById(R.id.login_mobile_check_code_img);
		// Tapping the captcha image asks for the flag again; a positive reply reloads the image
		// under a new timestamped URL and clears both code fields.
		mobileCheckCodeImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				try {
					requestImageCode("LOGIN_GET_IMAGECODE_FLAG");
				}catch(Throwable e){
					e.printStackTrace();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mobileCheckProgressBar = (ProgressBar) loginLayout.findViewById(R.id.login_mobile_img_progressBar);

		imageCodeLayout = (RelativeLayout) loginLayout.findViewById(R.id.login_check_layout);
		imageCodeEditText = (EditText) loginLayout.findViewById(R.id.login_edittext_check_code);
		checkCodeImage = (ImageView) loginLayout.findViewById(R.id.login_check_code_img);
		imageCodeProgressBar = (ProgressBar) loginLayout.findViewById(R.id.login_img_progressBar);

		checkCodeImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				try {
					requestImageCode("LOGIN_GET_IMAGECODE_FLAG");
				}catch(Throwable e){
					e.printStackTrace();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		toastTextView = (TextView) loginLayout.findViewById(R.id.login_v710_toasttv);

		otherMethodsLayout = (LinearLayout) loginLayout.findViewById(R.id.other_methods_layout);
		otherTvLayout = (LinearLayout) loginLayout.findViewById(R.id.other_tv_layout);

		agreementCheckBox = (CheckBox) loginLayout.findViewById(R.id.agreementCheck);
		// The listener does nothing; LoginListener reads the checkbox state only when submitting
		// the SMS login.
		agreementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			}
		});

		loginLayout.findViewById(R.id.clause).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				try {
					Intent toManage = new Intent(getActivity(), AgreementWebViewActivity.class);
					// The agreement page URL goes through HttpsUtils.httpsTransform before being
					// passed to the web view.
					toManage.putExtra("web_view_url", HttpsUtils.httpsTransform(ConstantsTwo.VACATIONMANAGEMENT_URL));
					startActivity(toManage);
				}catch(Throwable e){
					e.printStackTrace();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		agreeView = loginLayout.findViewById(R.id.agreeView);
		// The agreement row stays hidden until the mobile tab is selected.
		agreeView.setVisibility(View.GONE);

		updateOtherLoginVisibility();
		if (isBinding){
			forgetLine.setVisibility(View.GONE);
		}

		return loginLayout;
	}

	/**
	 * 是否隐藏第三方登录
	 */
	private void updateOtherLoginVisibility(){
		if(loginThird || isBinding){//如果带第三方登录信息跳转登录页面，则不显示第三方登录
			otherMethodsLayout.setVisibility(View.GONE);
			otherTvLayout.setVisibility(View.GONE);
		} else {
			otherMethodsLayout.setVisibility(View.VISIBLE);
			otherTvLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 选中登录模式
	 */
	private void selectLoginTab(int index, int count) {
		loginTabs[index].setChecked(true);
		for (int i = 0; i < count; i++) {
			if (loginTabs[index] != loginTabs[i] && loginTabs[i].isChecked()) {
				loginTabs[i].setChecked(false);
			}
		}
	}

	private boolean isNormalLoginChecked() {
		return loginTabs[0].isChecked();
	}

	private boolean isMobileLoginChecked() {
		return loginTabs[1].isChecked();
	}

	/**
	 * Builds the captcha URL as url + "&" + terminal info + "&version=1.0.0&" + current
	 * milliseconds, so every refresh uses a distinct URL. Only imageView receives the bitmap. The
	 * second view shows a network-error background on failure and is hidden on success. Any
	 * exception is printed and the views are left unchanged.
	 */
	private void loadCheckCodeImage(String url, final ImageView imageView, final ImageView imageViewRefresh) {
		try {
			String terminalInfoStr = AppInfoUtils.getTerminalInfo(this.getActivity(), null).toString();
			String time = new Date().getTime() + "";
			String paramsUrl = url + "&" + terminalInfoStr + "&version=1.0.0&" + time;
			ImageLoader2.displayImage(paramsUrl, imageView, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted() {
				}

				@Override
				public void onLoadingFailed(FailReason failReason) {
					imageViewRefresh.setVisibility(View.VISIBLE);
					imageViewRefresh.setBackgroundResource(R.drawable.void_network);
				}

				@Override
				public void onLoadingComplete(Bitmap bitmap) {
					imageViewRefresh.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingCancelled() {
				}
			}, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the phone number, and the image code only when one was typed. It also records the
	 * number in the mobile field that the later SMS login submits.
	 */
	private void requestMobileCode(String method) {
		String mobileNumber = mobileEditText.getText().toString().trim();
		String checkCode = mobileCheckCodeEditText.getText().toString().trim();
		mobile = mobileNumber;
		RequestParams rp = new RequestParams();
		rp.put("mobile", mobileNumber);
		if(!StringUtils.isEmpty(checkCode)){
			rp.put("validateCode", checkCode);
		}

		RequestSender.sendRequest(getActivity(), ApiEndpointType.MINE_LOGIN_NEWFASTAUTHCODE, rp, new onResponseResult(method){
			
		});
	}

	/**
	 * Sends the stored number with the typed SMS code; in binding mode it also adds the partner
	 * channel and both tokens.
	 */
	private void requestMobileLogin(String method){
		String mobileCode = mobileCodeEditText.getText().toString().trim();
		RequestParams rp = new RequestParams();
		rp.put("mobile", mobile);
		rp.put("msgAuthCode", mobileCode);
		if (isBinding) {
			rp.put("cooperationChannel", cooperationChannel);
			rp.put("accessToken", accessToken);
			rp.put("refreshToken", refreshToken);
		}

		RequestSender.sendRequest(getActivity(), ApiEndpointType.MINE_LOGIN_NEWFASTLOGIN, rp, new onResponseResult(method){			
			
		});
	}

	/**
	 * The countdown uses (false, true), meaning not clickable and shown pressed, so the resend
	 * button looks disabled; onFinish restores (true, false).
	 */
	private void setViewState(View view, boolean clickable, boolean pressed) {
		view.setClickable(clickable);
		view.setPressed(pressed);
	}

	/**
	 * Runs 60 seconds with one-second ticks, so the resend label counts down from about 59 to 0
	 * before onFinish re-enables the button.
	 */
	private void startCountDown(){
		CodeCountDownTimer timeCount = new CodeCountDownTimer(60000, 1000);
		timeCount.start();
	}

	/**
	 * Shows the account's masked bound number and asks whether to rebind it. "Yes" completes login
	 * through finishLogin. "No" only closes the dialog, and the user data saved just before stays
	 * stored.
	 */
	private void showRebindDialog(final boolean mobileCanChecked, final String mobileNumber){
		String content = "该账号已绑定手机号" + StringUtils.maskMobile(mobileNumber) + "\n是否重新绑定新手机号？";
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), content, new OnOkClickListener() {
			@Override
			public void onClickListener() {
				finishLogin();
			}

			@Override
			public void onCancelButtonClickListener() {
			}
		});
		dialog.getTitleView().setText("重新绑定");
		dialog.getTitleView().setTextSize(18);
		dialog.getTitleView().setTextColor(getActivity().getResources().getColor(R.color.color_d30775));
		dialog.getTipView().setVisibility(View.GONE);
		dialog.getConfirmButton().setText("是");
		dialog.getConfirmButton().setTextColor(getActivity().getResources().getColor(R.color.color_ffffff));
		DisplayUtils.setBackground(dialog.getConfirmButton(), getActivity().getResources().getDrawable(R.drawable.pink_bottom));
		dialog.getCancelButton().setText("否");
		dialog.show();
	}
	/**
	 * Always set, so finishLogin and onActivityResult use it. It delegates to the injected
	 * callback when one was given through the constructor, otherwise it closes the host activity.
	 */
	private LoginCallback processCallback = new LoginCallback(){

		@Override
		public void onLogin() {
			if (loginCallback != null) {
				loginCallback.onLogin();
			} else {
				getActivity().finish();
			}
		}
	};

	/** 登录完成后回调，或回到之前的页面  */
	final void finishLogin(){
		// When processCallback is absent, the else branch returns to the activity recorded in the
		// application's page cache with CLEAR_TOP and then resets that record; it finishes instead
		// when none is recorded.
		if (processCallback != null) {
			AppLogger.log("requestFinished.....callback2:" + processCallback);
			processCallback.onLogin();
		} else {
			AppLogger.log("requestFinished.....callback3:");
			PageDataCache pageDataPool = ((BaseApplication) getActivity().getApplication()).pageDataCache;
			if (pageDataPool.getCurrentActivity() == null) {
				getActivity().finish();
			} else {
				Intent intent = new Intent(getActivity(), pageDataPool.getCurrentActivity());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				pageDataPool.setCurrentActivity(null);
			}
		}
	}

	/**
	 * Sends no parameters; the reply under tag "LOGIN_GET_SESSION_ID" stores the session id and
	 * chains the image-code flag request.
	 */
	private void requestSessionId(String method) {
		RequestSender.sendRequest(getActivity(), ApiEndpointType.MINE_LOGIN_GET_SESSION, null, new onResponseResult(method){
		});
	}

	/**
	 * Uses the plain request sender, unlike the other calls, and marks fetchFailed in its failure
	 * hook so requestFailure knows to show an error for this tag.
	 */
	final void requestImageCode(String method){

		RequestSender.sendPlainRequest(getActivity(), ApiEndpointType.MINE_LOGIN_IMAGEAUTHCODE, null, new onResponseResult(method){

			@Override
			void onRequestFailure(Throwable error) {
				fetchFailed = true;
			}
		});
	}

	/**
	 * The tag "LOGIN" routes the reply to the shared login-result branch of requestFinished, which
	 * it shares with the SMS login.
	 */
	private void requestLogin(String method){
		Map<String, String> params = buildLoginParams();

		RequestSender.sendRequest(getActivity(), ApiEndpointType.MINE_LOGIN_NEWLOGIN, new RequestParams(params), new onResponseResult(method){
		});
	}

	/**
	 * Signs the request with the MD5 hex of username + password + stored session id + a fixed
	 * suffix, all trimmed values concatenated without separators. If the digest algorithm is
	 * unavailable, sign stays an empty string. The image code and the binding fields are added
	 * only when present or in binding mode.
	 */
	private Map<String, String> buildLoginParams() {
		Map<String, String> params = new HashMap<String, String>();
		String username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		String checkCode = imageCodeEditText.getText().toString().trim();

		String savesessionid = SharedPrefsUtil.getString(getActivity(), "session_id");
		AppLogger.log("getCommonLoginParam() has savesessionid:" + !StringUtils.isEmpty(savesessionid));
		// The fixed suffix is part of the signed text, so any change to it changes every sign
		// value.
		String encodeStr = username + password + savesessionid
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";

		String sign = "";
		try {
			sign = Md5Utils.digest(encodeStr);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		params.put("username", username);
		params.put("password", password);
		params.put("sign", sign);
		if(!StringUtils.isEmpty(checkCode))
			params.put("validateCode", checkCode);

		if (isBinding) {
			params.put("cooperationChannel", cooperationChannel);
			params.put("accessToken", accessToken);
			params.put("refreshToken", refreshToken);
		}
		return params;
	}

	/**
	 * Dispatches on the request tag; tags not listed here are ignored.
	 */
	public void requestFinished(String data, String method) {
		AppLogger.log("method is:" + method);
		// First SMS code sent. Showing the resend button switches the next login click into the
		// SMS submit branch, and the countdown starts with it disabled.
		if (method.equals("GETMSGAUTHCODE")) {
			dismissLoadingDialog();
			try {
				LoginGetSessionInfo sessionInfo = LoginGetSessionInfo.parseFromJson(data);
				if (sessionInfo != null && sessionInfo.code.equals("1")) {
					sendCertButton.setVisibility(View.VISIBLE);
					setViewState(sendCertButton, false, true);
					startCountDown();
					EventTracker.onPageView(this.getActivity(), CmViews.MINELOGINFRAGMENT_CHECK);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (method.equals("REGETMSGAUTHCODE")) {
			dismissLoadingDialog();
			try {
				LoginGetSessionInfo sessionInfo = LoginGetSessionInfo.parseFromJson(data);
				if (sessionInfo != null && sessionInfo.code.equals("1")) {
					startCountDown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (method.equals("LOGIN_GET_SESSION_ID")) {
			try {
				LoginGetSessionInfo sessionInfo = LoginGetSessionInfo.parseFromJson(data);
				if (sessionInfo != null && sessionInfo.code.equals("1") && sessionInfo.loginSessionData != null) {
					String saveSessionId = sessionInfo.loginSessionData.lvsessionid;
					if (!StringUtils.isEmpty(saveSessionId)) {
						SharedPrefsUtil.putString(getActivity(), "session_id", saveSessionId);
						requestImageCode("LOGIN_GET_IMAGECODE_FLAG");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (method.equals("LOGIN_GET_IMAGECODE_FLAG")) {
			dismissLoadingDialog();
			RegisterVerificationModel registerVerificationModel = JsonUtil.fromJson(data, RegisterVerificationModel.class);
			if (registerVerificationModel != null && registerVerificationModel.getCode() == 1 && registerVerificationModel.data != null) {
				imageCodeFlag = true;
				needImageAuthCode = registerVerificationModel.data.needImageAuthCode;
				String url = registerVerificationModel.data.url;
				if (needImageAuthCode && !StringUtils.isEmpty(url)) {
					imageCodeLayout.setVisibility(View.VISIBLE);
					imageCodeProgressBar.setVisibility(View.VISIBLE);
					imageCodeEditText.setText("");
					mobileCheckLayout.setVisibility(View.VISIBLE);
					mobileCheckProgressBar.setVisibility(View.VISIBLE);
					mobileCheckCodeEditText.setText("");
					loadCheckCodeImage(url, checkCodeImage, mobileCheckCodeImage);
				} else {
					updateLoginView();
				}
			} else {
				imageCodeFlag = false;
				updateLoginView();
			}
		} else if (method.equals("LOGIN") || method.equals("MSGFASTLOGIN")) {
			dismissLoadingDialog();
			// Clears the cached terminal info so the next request builds it again.
			AppInfoUtils.terminalInfo = null;
			try {
				UserInfo loginInfo = UserInfo.parseFromJson(data);
				AppLogger.log("requestFinished................loginPageInfo:" + loginInfo);
				if (loginInfo != null && loginInfo.loginData != null) {
					if (loginInfo.code.equals("1")) {
						// 保存数据到本地
						UserInfoSaver.save(getActivity(), loginInfo, data);
						UserInfo.LoginResultData lrd = loginInfo.loginData;

						AppLogger.log("requestFinished................callback1:" + processCallback);
						// The rebind question is asked only when the hint text view is visible and
						// the server reports the mobile number cannot be checked; otherwise login
						// ends at once.
						if (toastTextView.getVisibility() == View.VISIBLE&&!lrd.mobileCanChecked){
							showRebindDialog(lrd.mobileCanChecked, lrd.mobileNumber);
						} else {
							// Tracks the page view under the user id only when the reply carries
							// one.
							if(!TextUtils.isEmpty(lrd.userId)){
								BfdAgentUtils.trackPageView(getActivity(), lrd.userId);
							}
							finishLogin();
						}

					} else if (loginInfo.code.equals("2")) {

						// 需要输入验证码
						dismissLoadingDialog();
						// Without a captcha URL the code "2" reply falls back to updateLoginView,
						// which hides the active tab's captcha row.
						String uri = loginInfo.loginData.url;
						if (!StringUtils.isEmpty(uri)) {
							imageCodeLayout.setVisibility(View.VISIBLE);
							imageCodeProgressBar.setVisibility(View.VISIBLE);
							imageCodeEditText.setText("");

							mobileCheckLayout.setVisibility(View.VISIBLE);
							mobileCheckProgressBar.setVisibility(View.VISIBLE);
							mobileCheckCodeEditText.setText("");

							loadCheckCodeImage(uri, checkCodeImage, mobileCheckCodeImage);
						} else {
							updateLoginView();
						}
					} else {

						// If the flag was never fetched successfully, it is requested again so a
						// captcha can appear before the next attempt.
						if(!this.imageCodeFlag){
							requestImageCode("LOGIN_GET_IMAGECODE_FLAG");
						}

						if (!StringUtils.isEmpty(loginInfo.message)) {
							OrderUtils.showToast(getActivity(), loginInfo.message, false);
						} else {
							OrderUtils.showToast(getActivity(), "登录失败！", false);
						}
					}
				} else {
					OrderUtils.showToast(getActivity(), "登录失败！", false);
				}
			} catch (Exception e) {
				OrderUtils.showToast(getActivity(), "登录失败！", false);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Login and SMS-code failures always show the request-failed toast. An image-code failure
	 * shows it only once fetchFailed is set, and session-id failures are silent.
	 */
	public void requestFailure(Throwable error, String method) {
		AppLogger.log("requestFailure() method:" + method);
		error.printStackTrace();
		dismissLoadingDialog();
		if(method.equals("LOGIN") || method.equals("MSGFASTLOGIN")
				|| method.equals("REGETMSGAUTHCODE") || method.equals("GETMSGAUTHCODE")){
			OrderUtils.showRequestFailedToast(getActivity());
		} else if (method.equals("LOGIN_GET_IMAGECODE_FLAG") && fetchFailed ) {
		    OrderUtils.showRequestFailedToast(getActivity());
        }
	}

	/**
	 * Hides the captcha row of the active tab and sends any postponed request. For example, with
	 * the password tab checked and pendingLogin true, it clears the flag and sends "LOGIN". On the
	 * mobile tab it shows the loading dialog and requests the first SMS code instead.
	 */
	private void updateLoginView(){
		if (isNormalLoginChecked()) {
			AppLogger.log("普通登录...");
			imageCodeLayout.setVisibility(View.GONE);
			if(pendingLogin) {
				pendingLogin = false;
				requestLogin("LOGIN");
			}
		} else {
			AppLogger.log("手机动态密码登录...");
			mobileCheckLayout.setVisibility(View.GONE);
			if(pendingLogin) {
				pendingLogin = false;
				showLoadingDialog(true);
				requestMobileCode("GETMSGAUTHCODE");
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id rather than on tabIndex, so each case matches the tab
	 * whose index was passed in onCreateView.
	 */
	private class LoginTabClickListener implements OnClickListener{

		private int tabIndex;
		private int tabCount;

		public LoginTabClickListener(int tabIndex, int tabCount) {
			this.tabIndex = tabIndex;
			this.tabCount = tabCount;
		}
		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			switch (view.getId()) {
			case R.id.login_onetv:
				selectLoginTab(tabIndex, tabCount);
				commonLoginLayout.setVisibility(View.VISIBLE);
				mobileLoginLayout.setVisibility(View.GONE);
				agreeView.setVisibility(View.GONE);
				if (isBinding) {
					EventTracker.onButtonClick(getActivity(), CmViews.MINELOGIN_BINDING_BTNEID, "已有账号-普通登录");
				} else {
					EventTracker.onPageView(getActivity(), CmViews.MINELOGINACTIVITY);
				}
				break;
			case R.id.login_twotv:
				// This statistics event fires only when switching to the mobile tab.
				StatEventUtils.onEvent(getActivity(), "WD143");
				selectLoginTab(tabIndex, tabCount);
				commonLoginLayout.setVisibility(View.GONE);
				mobileLoginLayout.setVisibility(View.VISIBLE);
				agreeView.setVisibility(View.VISIBLE);
				if (isBinding) {
					EventTracker.onButtonClick(getActivity(), CmViews.MINELOGIN_BINDING_BTNEID, "已有账号-手机动态密码登录");
				} else {
					EventTracker.onPageView(getActivity(), CmViews.MINELOGINFRAGMENT_MOBILE);
				}
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Drives the resend button through setViewState. Each tick shows millisUntilFinished / 1000
	 * seconds, using integer division, so 59500 ms shows 59 followed by the resend suffix.
	 */
	class CodeCountDownTimer extends CountDownTimer{

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setViewState(sendCertButton, true, false);
			sendCertButton.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setViewState(sendCertButton, false, true);
			long codeTime = millisUntilFinished / 1000;
			String displayTxt = Long.toString(codeTime) + "秒后重发";
			sendCertButton.setText(displayTxt);
		}
	}

	/**
	 * Opens the password recovery screen after logging its statistics event.
	 */
	private class ForgetPasswordClickListener implements OnClickListener {
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			StatEventUtils.onEvent(getActivity(), "J029");
			Intent intent = new Intent();
			intent.setClass(getActivity(), GetBackPasswordActivity.class);
			startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Marks the intent with "registerFromLogin" so that onActivityResult can recognise the
	 * registration result and complete login; request code 105 is not checked there.
	 */
	private void goToRegister() {
		StatEventUtils.onEvent(getActivity(), "J031");
		Intent intent = new Intent();
		intent.setClass(getActivity(), RegisterActivity.class);
		intent.putExtra("registerFromLogin", "registerFromLogin");
		startActivityForResult(intent, 105);
	}

	/**
	 * Runs in a fixed order: validate input, then ensure a session id exists (queueing the login
	 * when it is missing), then send. The mobile tab works in two phases. While the resend button
	 * is hidden, a click requests the SMS code. Once it is visible, a click submits the SMS code,
	 * which requires the agreement checkbox.
	 */
	public class LoginListener implements OnClickListener {

		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			if (isNormalLoginChecked()) {
				StatEventUtils.onEvent(getActivity(), "J030");
				String username = usernameEditText.getText().toString().trim();
				String password = passwordEditText.getText().toString().trim();
				String checkCode = imageCodeEditText.getText().toString().trim();
				if (username.length() <= 0) {
					OrderUtils.showToast(getActivity(), "请输入用户名", false);
				} else if (password.length() <= 0) {
					OrderUtils.showToast(getActivity(), "请输入密码", false);
				} else if (imageCodeLayout.getVisibility() == View.VISIBLE && checkCode.length() <= 0) {
					OrderUtils.showToast(getActivity(), "请输入图形验证码", false);
				} else {

					((BaseActivity) getActivity()).hideSoftInput();
					String savesessionid = SharedPrefsUtil.getString(getActivity(), "session_id");
					AppLogger.log("Login needcode:" + needImageAuthCode);
					// Without a stored session id the login is queued and sent again by
					// updateLoginView after the session and flag replies.
					if (StringUtils.isEmpty(savesessionid)) {
						pendingLogin = true;// 标识，先验证，再登录
						requestSessionId("LOGIN_GET_SESSION_ID");
					} else {
						showProgressDialog();
						requestLogin("LOGIN");
						if (isBinding) {
							EventTracker.onButtonClick(getActivity(), CmViews.MINELOGIN_BINDING_BTNEID, "已有账号-普通登录-登录");
						} else {
							EventTracker.onButtonClick(getActivity(), CmViews.MINE_LOGIN_BTNEID, "登录");
						}
					}
				}
			} else if (isMobileLoginChecked()) {
				StatEventUtils.onEvent(getActivity(), "WD145");
				String mobile = mobileEditText.getText().toString().trim();
				String checkCode = mobileCheckCodeEditText.getText().toString().trim();
				if (mobile.length() <= 0) {
					OrderUtils.showToast(getActivity(), "请输入手机号", false);
				} else if (!StringUtils.isMobile(mobile)) {
					OrderUtils.showToast(getActivity(), "请输入正确的手机号码格式！", false);
				} else if (mobileCheckLayout.getVisibility() == View.VISIBLE && checkCode.length() <= 0) {
					OrderUtils.showToast(getActivity(), "请输入图形验证码", false);
				} else if (sendCertButton.getVisibility() == View.VISIBLE) {
					StatEventUtils.onEvent(getActivity(), "WD146");

					if (mobileCodeEditText.getText().toString().trim().length() <= 0) {
						OrderUtils.showToast(getActivity(), "请输入短信验证码", false);
						// The trace exit call has to run on every path, so each early return calls
						// it first to keep the enter and exit calls paired.
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					if (!agreementCheckBox.isChecked()) {
						Toast.makeText(getActivity(), "请同意《示例出行会员服务条款》！", Toast.LENGTH_SHORT).show();
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					showLoadingDialog(true);
					requestMobileLogin("MSGFASTLOGIN");
					if (isBinding) {
						EventTracker.onButtonClick(getActivity(), CmViews.MINELOGIN_BINDING_BTNEID, "已有账号-手机动态密码登录-登录");
					} else {
						EventTracker.onButtonClick(getActivity(), CmViews.MINE_LOGIN_BTNEID, "手机验证登录");
					}
				} else {
					((BaseActivity) getActivity()).hideSoftInput();
					// This path runs the same stored session-id check as the password path before
					// requesting the first SMS code.
					String mobilecode = SharedPrefsUtil.getString(getActivity(), "session_id");
					AppLogger.log(
							"Login mobile needcode:" + needImageAuthCode + ",,,mobilecode:" + mobile);
					if (StringUtils.isEmpty(mobilecode)) {
						pendingLogin = true;
						requestSessionId("LOGIN_GET_SESSION_ID");
					} else {
						showLoadingDialog(true);
						requestMobileCode("GETMSGAUTHCODE");
					}
				}
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	public class OpenRegisterFragmentClickListener implements OnClickListener {
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			goToRegister();
			NBSEventTraceEngine.onClickEventExit();
		}
	}


	/**
	 * Requests a new code using the same number checks as the login button but without the
	 * image-code check. During the countdown the button is not clickable, so this only runs once
	 * the countdown has finished.
	 */
	private class SendCodeClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			String mobile = mobileEditText.getText().toString().trim();
			if (mobile.length() <= 0) {
				OrderUtils.showToast(getActivity(), "请输入手机号", false);
			} else if (!StringUtils.isMobile(mobile)) {
				OrderUtils.showToast(getActivity(), "请输入正确的手机号码格式！", false);
			} else {
				showLoadingDialog(true);
				requestMobileCode("REGETMSGAUTHCODE");
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Creates a LoginProcessor tied to processCallback. It hands the processor to the host
	 * activity when that activity is LoginActivity or SsoActivity, then starts the chosen
	 * platform's login. Only the "ZHIFUBAO" branch shows a progress dialog first, and unknown
	 * platform strings do nothing.
	 */
	public class OtherLoginClickListener implements OnClickListener{
		public String platform;

		public OtherLoginClickListener(String platform){
			this.platform = platform;
		}
		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			BaseActivity activity = (BaseActivity) getActivity();
			if(platform.equals("SINA")){
				StatEventUtils.onEventWithLabel(getActivity(), "WD151", "SINA");
				final LoginProcessor processor = new LoginProcessor(activity, processCallback);
				if (activity instanceof LoginActivity) {
					((LoginActivity)activity).setLoginProcessor(processor);
				} else if (activity instanceof SsoActivity){
					((SsoActivity)activity).setLoginProcessor(processor);
				}
				processor.loginBySina();
			} else if(platform.equals("QQ")) {
				StatEventUtils.onEventWithLabel(getActivity(), "WD149", "QQ");
				final LoginProcessor processor = new LoginProcessor(activity, processCallback);
				if (activity instanceof LoginActivity) {
					((LoginActivity)activity).setLoginProcessor(processor);
				} else if (activity instanceof SsoActivity){
					((SsoActivity)activity).setLoginProcessor(processor);
				}
				processor.loginByQQ();
			} else if(platform.equals("ZHIFUBAO")){
				StatEventUtils.onEventWithLabel(getActivity(), "WD152", "ZHIFUBAO");
				showProgressDialog();
				final LoginProcessor processor = new LoginProcessor(activity, processCallback);
				if (activity instanceof LoginActivity) {
					AppLogger.log("ZHIFUBAO login instanceof LoginActivity");
					((LoginActivity)activity).setLoginProcessor(processor);
				} else if (activity instanceof SsoActivity){
					AppLogger.log("ZHIFUBAO login instanceof SsoActivity");
					((SsoActivity)activity).setLoginProcessor(processor);
				}
				processor.loginByZhifubao(activity);
			} else if(platform.equals("WEIXIN")){
				StatEventUtils.onEventWithLabel(getActivity(), "WD150", "WEIXIN");
				final LoginProcessor processor = new LoginProcessor(activity, processCallback);
				if (activity instanceof LoginActivity) {
					AppLogger.log("wechat login instanceof LoginActivity");
					((LoginActivity)activity).setLoginProcessor(processor);
				} else if (activity instanceof SsoActivity){
					AppLogger.log("wechat login instanceof SsoActivity");
					((SsoActivity)activity).setLoginProcessor(processor);
				}
				processor.loginByWeixin();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Outside binding mode, back and home keys close any loading dialog; the result always comes
	 * from the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isBinding) {//返回键的逻辑
			if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
				dismissLoadingDialog();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any result whose extras carry "registerFromLogin" counts as a completed login and runs
	 * processCallback, whatever the request code or result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.log("LoginFragment onActivityResult data:" + data);
		if(data != null){
			Bundle extra = data.getExtras();
			String st = extra.getString("registerFromLogin");
			AppLogger.log("LoginFragment onActivityResult st:" + st);
			if("registerFromLogin".equals(st)){
				if (processCallback != null) {
					processCallback.onLogin();
				} else {
					getActivity().finish();
				}
			}
		}
	}
}
