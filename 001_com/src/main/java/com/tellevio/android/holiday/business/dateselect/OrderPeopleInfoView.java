/*
 * Collects the booker's name, phone and email for the date selection fragment and runs phone
 * verification when the user is not logged in. refreshLoginState shows or hides the verification
 * sections and, for guests, starts the session flow. fetchSession gets a session when none is
 * known, otherwise checkAuthCode checks the auth code requirement, and submitPhoneVerification
 * then requests an SMS code. sessionId, sessionLoaded, picVerificationRequired, captchaUrl and
 * countDownTimer are package-private and are not set in this class, so their values come from
 * other classes in the package. validateInput checks the form and getContacer packages its values.
 */
package com.tellevio.android.holiday.business.dateselect;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.tellevio.android.holiday.fragment.HolidayAbroadDateSelectFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.CommonParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.user.auth.LoginUtil;
import com.alsaria.base.util.ContactUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.MessageUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.Date;

public class OrderPeopleInfoView implements IDateSelectView {

	HolidayAbroadDateSelectFragment fragment;
	
	private View rootView;
	private LinearLayout addContactLayout;
	private EditText nameEdit;
	private EditText phoneEdit;
	
	private LinearLayout picVerificationLayout;
	private FrameLayout picVerificationFrame;
	private EditText picCodeEdit;
	ImageView picCodeImage;
	ProgressBar picCodeProgress;
	
	private LinearLayout smsVerificationLayout;
	private EditText smsCodeEdit;
	TextView getSmsCodeButton;
	
	private EditText mailEdit;
	
	/**
	 * Login state from the last refreshLoginState call; validateInput reads LoginUtil again
	 * instead of using it.
	 */
	protected boolean loggedIn;
	/**
	 * ensureSession fetches a session while this is empty and checks the auth code once it is set.
	 */
	String sessionId;
	/**
	 * When true, guests must enter the picture code both before requesting an SMS code and in
	 * validateInput.
	 */
	boolean picVerificationRequired;
	String captchaUrl;
	boolean sessionLoaded;
	/**
	 * Cancelled by cancelCountDown; while it is null, cancelling does nothing.
	 */
	SmsCountDownTimer countDownTimer;
	/**
	 * 60 × 1000 = 60,000 ms, one minute.
	 */
	private final int countdownMillis = 60 * 1000;
	
	/**
	 * When true, refreshLoginState starts the session and auth code flow for guests; this class
	 * never changes it.
	 */
	boolean autoFetchSession = true;
	
	public OrderPeopleInfoView(LvmmBaseFragment fragment, ViewGroup parent) {
		initView(fragment, parent);
	}

	public void initView(LvmmBaseFragment fragment, ViewGroup parent) {
		// Any other fragment type makes this cast throw; with a null fragment no views are bound.
		this.fragment = (HolidayAbroadDateSelectFragment) fragment;
		if(this.fragment != null){
			rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.holiday_abroad_order_people_info_view_module, parent, false);
			addContactLayout = (LinearLayout) rootView.findViewById(R.id.llAddContact);
			nameEdit = (EditText) rootView.findViewById(R.id.edtName);
			phoneEdit = (EditText) rootView.findViewById(R.id.edtPhone);
			picVerificationLayout = (LinearLayout) rootView.findViewById(R.id.llPicVerificationCode);
			picVerificationFrame = (FrameLayout) rootView.findViewById(R.id.flPicVerificationCode);
			picCodeEdit = (EditText) rootView.findViewById(R.id.edtPicVerificationCode);
			picCodeImage = (ImageView) rootView.findViewById(R.id.ivPicVerificationCode);
			picCodeProgress = (ProgressBar) rootView.findViewById(R.id.pgPicVerificationCode);
			smsVerificationLayout = (LinearLayout) rootView.findViewById(R.id.llSmsVerificationCode);
			smsCodeEdit = (EditText) rootView.findViewById(R.id.edtSmsVerificationCode);
			getSmsCodeButton = (TextView) rootView.findViewById(R.id.tvGetSmsVerificationCode);
			mailEdit = (EditText) rootView.findViewById(R.id.edtMail);
			
			addContactLayout.setOnClickListener(new AddContactClickListener(this));
		}
	}

	public View getView(){
		return rootView;
	}
	
	/**
	 * Logged-in users have both verification sections hidden. For guests only the SMS section is
	 * shown here, and the picture section keeps its current visibility until updatePicVerification
	 * changes it. A new SmsClickListener is attached on each guest refresh.
	 */
	public void refreshLoginState(){
		loggedIn = LoginUtil.isLoggedIn(fragment.getActivity());
		if(loggedIn){
			picVerificationLayout.setVisibility(View.GONE);
			smsVerificationLayout.setVisibility(View.GONE);
		} else {
			smsVerificationLayout.setVisibility(View.VISIBLE);
			getSmsCodeButton.setOnClickListener(new SmsClickListener(this));
			if(autoFetchSession){
				ensureSession();
			}
		}
	}

	//请求手机验证码
	private void submitPhoneVerification(boolean needToggle) {
		if (!sessionLoaded) {
			ensureSession();
		} else {
			// 判断手机号码
			String phoneStr = getPhone();
			if (StringUtils.isEmpty(phoneStr)) {
				MessageUtil.showMessage(fragment.getActivity(), "请输入预订人的手机号码");
			} else if (!StringUtils.isMobile(phoneStr)) {
				MessageUtil.showMessage(fragment.getActivity(), "请输入正确的手机号码");
			} else {
				String picCode = getPicCode();
				if(picVerificationRequired && StringUtils.isEmpty(picCode)){
					ToastUtil.showToast(fragment.getActivity(), R.drawable.face_fail, "请输入图片校验码", Toast.LENGTH_SHORT);
				} else {
					// 拼装
					RequestParams params = new RequestParams();
					params.put("mobile", phoneStr);
					// The picture code is sent even when it is empty, which is the case whenever
					// no picture captcha is required.
					params.put("validateCode", picCode);
					params.put("lvsessionid", sessionId);
					if(needToggle){
						fragment.showLoadingDialog(false);
					}
					HttpClient.request(fragment.getActivity(), ApiEndpoints.Endpoint.HOLIDAY_ANONYMOUS_AUTHCODE,
							params, new AuthCodeCallback(this));
				}
			}
		}
	}
	
	private void ensureSession() {
		if(StringUtils.isEmpty(sessionId)){
			fetchSession();
		} else {
			checkAuthCode();
		}
	}
	
	/**
	 * Sends an empty parameter set; the SessionCallback bound to this view receives the reply.
	 */
	public void fetchSession() {
		RequestParams params = new RequestParams();
		HttpClient.request(fragment.getActivity(), ApiEndpoints.Endpoint.MINE_LOGIN_GET_SESSION,
				params, new SessionCallback(this));
	}
	
	final void checkAuthCode(){
		RequestParams params = new RequestParams();
		// The current session id is the only parameter; CheckAuthCodeCallback receives the reply.
		params.put("lvsessionid", sessionId);
		HttpClient.request(fragment.getActivity(), ApiEndpoints.Endpoint.HOLIDAY_CHECK_AUTHCODE,
				params, new CheckAuthCodeCallback(this));
	}

	/**
	 * Showing the section requires a non-empty url, and a request to show it with an empty url
	 * changes nothing. When shown, the image is loaded and tapping it gets a PicCodeClickListener
	 * for the same url; hiding needs no url.
	 */
	private void updatePicVerification(boolean on, String url) {
		if(!on || !StringUtils.isEmpty(url)){
			if(on){
				picVerificationLayout.setVisibility(View.VISIBLE);
				loadPicCode(url, picCodeImage, picCodeProgress);
				picCodeImage.setOnClickListener(new PicCodeClickListener(this, url));
			} else {
				picVerificationLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The common request parameters and the current time in milliseconds are appended with '&'
	 * rather than '?'. The time value gives each load a different url.
	 */
	private void loadPicCode(String url, ImageView imageView, ProgressBar progressBar) {
		String UPDATEconsumersign = CommonParams
				.create(fragment.getActivity(), null)
				.toString();
		String time = new Date().getTime() + "";
		url = url + "&" + UPDATEconsumersign + "&" + time;
		
		// Exceptions from the image loader are printed and not rethrown.
		try {
			ImageLoader2.displayImage(url, imageView, new ImageLoadCallback(this, progressBar, imageView), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//验证输入的内容
	public boolean validateInput() {
		// Checks fields in a fixed order and shows a message only for the first failure: name,
		// phone, phone format, then for guests the picture code (if required), SMS code and email.
		// Logged-in users only need a valid email. It returns true only when every check for the
		// current login state passes.
		boolean pass = false;
		//姓名
		final String nameStr = nameEdit.getText().toString();
		//手机
		final String phoneStr = phoneEdit.getText().toString();
		//邮箱
		final String mailStr = mailEdit.getText().toString();
		if(StringUtils.isEmpty(nameStr)){
			MessageUtil.showMessage(fragment.getActivity(), "请输入联系人姓名");
		} else if(StringUtils.isEmpty(phoneStr)){
			MessageUtil.showMessage(fragment.getActivity(), "请输入联系人手机号码");
		} else if(!StringUtils.isMobile(phoneStr)){
			MessageUtil.showMessage(fragment.getActivity(), "请输入正确的联系人手机号码");
		} else {
			//图片校验码
			final String picCode = picCodeEdit.getText().toString();
			if(!LoginUtil.isLoggedIn(fragment.getActivity()) && picVerificationRequired){//当前未登录时1、需要图片验证码
				if(StringUtils.isEmpty(picCode)){
					MessageUtil.showMessage(fragment.getActivity(), "请输入图片校验码");
					// A missing picture code ends validation at once with false.
					return pass;
				}
			}
			//短信验证码
			final String smsCode = smsCodeEdit.getText().toString();
			if(!LoginUtil.isLoggedIn(fragment.getActivity())){//当前未登录时1、需要短信验证码
				if(StringUtils.isEmpty(smsCode)){
					MessageUtil.showMessage(fragment.getActivity(), "请输入短信验证码");
				} else if(StringUtils.isEmpty(mailStr)){
					MessageUtil.showMessage(fragment.getActivity(), "请输入电子邮箱地址");
				} else if(!StringUtils.isEmail(mailStr)){
					MessageUtil.showMessage(fragment.getActivity(), "请输入正确的电子邮箱地址");
				} else {
					pass = true;
				}
			} else {//当前处于登录状态，只需要电子邮箱地址
				if(StringUtils.isEmpty(mailStr)){
					MessageUtil.showMessage(fragment.getActivity(), "请输入电子邮箱地址");
				} else if(!StringUtils.isEmail(mailStr)){
					MessageUtil.showMessage(fragment.getActivity(), "请输入正确的电子邮箱地址");
				} else {
					pass = true;
				}
			}
		}
		return pass;
	}
	
	public void handleContactResult(int requestCode, int restultCode, Intent data) {
		// Only request code 1 with a returned URI is handled, and the URI's last path segment is
		// used as the contact id. A null contact leaves the fields unchanged.
		if(requestCode == 1 && data != null && data.getData() != null){
			Uri result = data.getData();
    		String uid = result.getLastPathSegment();
    		Contacer contacer = ContactUtils.getContact(fragment.getActivity(), uid);
    		if(contacer != null){
    			nameEdit.setText(contacer.name);
    			phoneEdit.setText(contacer.number);
    			mailEdit.setText(contacer.email);
    		}
		}
	}
	
	public void setName(String name){
		nameEdit.setText(name);
	}
	
	public String getPhone(){
		return phoneEdit.getText().toString();
	}
	
	public void setPhone(String phone){
		phoneEdit.setText(phone);
	}
	
	public String getPicCode(){
		return picCodeEdit.getText().toString();
	}
	
	public String getSmsCode(){
		return smsCodeEdit.getText().toString();
	}
	
	public void setMail(String mail){
		mailEdit.setText(mail);
	}
	
	public Contacer getContacer(){
		// Builds a new Contacer from the current field text on each call.
		Contacer contacer = new Contacer();
		contacer.name = nameEdit.getText().toString();
		contacer.number = phoneEdit.getText().toString();
		contacer.email = mailEdit.getText().toString();
		return contacer;
	}
	
	public void cancelCountDown() {
		if(countDownTimer != null){
			LogUtil.debug("time count cancel");
			countDownTimer.cancel();
		}
	}
	
	//倒计时器
	class SmsCountDownTimer extends CountDownTimer {

		/**
		 * Drives the SMS button countdown. onTick keeps the button unclickable and shows the whole
		 * seconds left; onFinish restores the text, background, colour and clickability.
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 停止
		@Override
		public void onFinish() {
			if(getSmsCodeButton != null){
				getSmsCodeButton.setText("免费获校验码");
				DisplayUtils.setBackground(getSmsCodeButton, fragment.getActivity().getResources()
						.getDrawable(R.drawable.mine_cancel_order));
				getSmsCodeButton.setTextColor(fragment.getActivity().getResources()
						.getColor(R.color.color_666666));
				getSmsCodeButton.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(getSmsCodeButton != null){
				getSmsCodeButton.setClickable(false);
				// Integer division truncates, so 59,400 ms left shows as 59.
				getSmsCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
			}
		}
	}

	/**
	 * Null until a session id has been set elsewhere.
	 */
	public String getSessionId() {
		return sessionId;
	}
	
}
