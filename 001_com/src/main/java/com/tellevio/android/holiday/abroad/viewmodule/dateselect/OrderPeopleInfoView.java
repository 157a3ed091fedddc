/*
 * Collects the booker's name, mobile number and mail, and runs code verification for users who are
 * not logged in. updateLoginState hides the code sections for a logged-in user; otherwise it shows
 * the SMS section and, when autoLoadSession is set, either requests a session id or checks the
 * auth-code state of the one it holds. requestSmsCode and validateContact check their inputs in a
 * fixed order and stop at the first failure with a toast. The network replies go to handler
 * objects that are given this view; sessionId, needPicCode and countDownTimer are left
 * package-private.
 */
package com.tellevio.android.holiday.abroad.viewmodule.dateselect;

import android.content.Intent;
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

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.ToastUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadDateSelectFragment;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.AppInfoUtils;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.user.util.UserUtil;
import com.alsaria.imageloader.ImageLoader2;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Date;

/**
 * Silences deprecation warnings for calls such as Resources.getDrawable(int) and getColor(int),
 * which the timer's onFinish uses.
 */
@SuppressWarnings("deprecation")
public class OrderPeopleInfoView implements IDateSelectView {

	HolidayAbroadDateSelectFragment fragment;
	private View rootView;
	/**
	 * 添加常用联系人
	 */
	private LinearLayout addContactLayout;
	/**
	 * 预订人姓名
	 */
	private EditText nameEdit;
	/**
	 * 预订人手机号码
	 */
	private EditText phoneEdit;

	/** 是否已经登录 */
	protected boolean isLoggedIn;
	/** 图片验证码框 */
	private LinearLayout picCodeLayout;
	private FrameLayout picCodeFrame;
	/** 图片验证码输入框 */
	private EditText picCodeEdit;
	/** 图形验证码 */
	ImageView picCodeImage;
	/** 图片验证码加载等待圈 */
	ProgressBar picCodeProgress;
	/** 短信验证码框 */
	private LinearLayout smsCodeLayout;
	/** 短信验证码输入框 */
	private EditText smsCodeEdit;
	/** 获取短信验证码按钮 */
	TextView getSmsCodeButton;
	/**
	 * 预订人邮箱
	 */
	private EditText mailEdit;
	/** 会话id */
	String sessionId;
	/** 是否需要图形验证码 */
	boolean needPicCode;
	String savedCode;
	boolean sessionReady;
	/** 计时器 */
	ResendTimer countDownTimer;
	/** 计时 */
	private final int timeoutMillis = 60000;
	/** 自动加载session */
	boolean autoLoadSession = true;

	public OrderPeopleInfoView(BaseFragment fragment, ViewGroup container) {
		initView(fragment, container);
	}

	/**
	 * With a null fragment every view field stays null, and the other methods dereference those
	 * fields.
	 */
	public void initView(BaseFragment fragment, ViewGroup container) {
		this.fragment = (HolidayAbroadDateSelectFragment) fragment;
		if (this.fragment != null) {
			rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(
					R.layout.holiday_abroad_order_people_info_view_module, container, false);
			addContactLayout = (LinearLayout) rootView.findViewById(R.id.llAddContact);
			nameEdit = (EditText) rootView.findViewById(R.id.edtName);
			phoneEdit = (EditText) rootView.findViewById(R.id.edtPhone);
			picCodeLayout = (LinearLayout) rootView.findViewById(R.id.llPicVerificationCode);
			picCodeFrame = (FrameLayout) rootView.findViewById(R.id.flPicVerificationCode);
			picCodeEdit = (EditText) rootView.findViewById(R.id.edtPicVerificationCode);
			picCodeImage = (ImageView) rootView.findViewById(R.id.ivPicVerificationCode);
			picCodeProgress = (ProgressBar) rootView.findViewById(R.id.pgPicVerificationCode);
			smsCodeLayout = (LinearLayout) rootView.findViewById(R.id.llSmsVerificationCode);
			smsCodeEdit = (EditText) rootView.findViewById(R.id.edtSmsVerificationCode);
			getSmsCodeButton = (TextView) rootView.findViewById(R.id.tvGetSmsVerificationCode);
			mailEdit = (EditText) rootView.findViewById(R.id.edtMail);

			// 添加常用联系人按钮
			addContactLayout.setOnClickListener(new AddContactClickListener(this));
		}
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Reads the login state on every call, so the same view can switch forms. The SMS button gets
	 * a new listener only in the branch for users who are not logged in.
	 */
	public void updateLoginState() {
		// 是否已经登录
		isLoggedIn = UserUtil.isLoggedIn(fragment.getActivity());

		if (isLoggedIn) {
			// 隐藏图形验证码和短信验证码
			picCodeLayout.setVisibility(View.GONE);
			smsCodeLayout.setVisibility(View.GONE);
		} else {
			// 显示短信验证码
			smsCodeLayout.setVisibility(View.VISIBLE);
			getSmsCodeButton.setOnClickListener(new GetSmsCodeClickListener(this));
			// When autoLoadSession is cleared, no network request is made and sessionId is left
			// unchanged.
			if (autoLoadSession) {
				loadSession();
			}
		}
	}

	/**
	 * 请求短信验证码
	 */
	final void requestSmsCode() {
		// 手机号码
		String phone = getPhone();
		// The order is phone present, then phone format, then the picture code only when
		// needPicCode is set. The first failure shows a toast and sends nothing.
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(fragment.getActivity(), "请输入预订人的手机号码");
		} else if (!StringUtils.isMobile(phone)) {
			ToastUtils.show(fragment.getActivity(), "请输入正确的手机号码");
		}

		else {

			// 图形验证码
			String picCode = this.getPicCode();
			if (needPicCode && StringUtils.isEmpty(picCode)) {
				ToastUtil.show(fragment.getActivity(), R.drawable.face_fail, "请输入图片校验码", 0);
			}

			// 合法性校验通过，调用短信验证码接口
			else {
				// 参数 mobile\validateCode\lvsessionid
				RequestParams params = new RequestParams();
				// The picture code is sent even when it is not required, so it may be an empty
				// string.
				params.put("mobile", phone);
				params.put("validateCode", picCode);
				params.put("lvsessionid", sessionId);
				
				fragment.showLoadingDialog();
				RequestSender.send(fragment.getActivity(),
						CmsConstants.ApiEndpointType.HOLIDAY_ANONYMOUS_AUTHCODE, params,
						new SmsCodeResponseHandler(this));
			}
		}
	}

	/**
	 * 载入会话
	 */
	private void loadSession() {
		// Without a session id, a new one is requested. With one, its auth-code state is checked
		// instead.
		if (StringUtils.isEmpty(sessionId)) {
			// 请求session
			requestSession();
		} else {
			checkAuthCode();
		}
	}

	/**
	 * 获取会话ID
	 */
	public void requestSession() {
		RequestParams params = new RequestParams();
		RequestSender.send(fragment.getActivity(),
				CmsConstants.ApiEndpointType.MINE_LOGIN_GET_SESSION, params, new SessionResponseHandler(this));
	}

	/**
	 * 检查验证码状态
	 */
	final void checkAuthCode() {
		RequestParams params = new RequestParams();
		params.put("lvsessionid", sessionId);
		RequestSender.send(fragment.getActivity(),
				CmsConstants.ApiEndpointType.HOLIDAY_CHECK_AUTHCODE, params, new CheckAuthCodeResponseHandler(this));
	}

	/**
	 * 更新图片验证码
	 */
	private void updatePicCode(boolean willNot, String picCodeUrl) {
		// 获取图形验证码
		if (!willNot || !StringUtils.isEmpty(picCodeUrl)) {
			// There are three cases. When willNot is false, the picture-code row is hidden
			// whatever the URL. When it is true and there is a URL, the row is shown, the image is
			// loaded and a PicCodeClickListener holding that URL is attached. When it is true and
			// the URL is empty, nothing changes.
			if (willNot) {
				picCodeLayout.setVisibility(View.VISIBLE);
				loadPicCode(picCodeUrl, picCodeImage, picCodeProgress);
				picCodeImage.setOnClickListener(new PicCodeClickListener(this, picCodeUrl));
			} else {
				picCodeLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载图片验证码
	 */
	private void loadPicCode(String picCodeUrl, final ImageView imageView,
			final ProgressBar progressBar) {
		String appInfo = AppInfoUtils.getAppInfo(fragment.getActivity(), null).toString();
		String time = new Date().getTime() + "";
		// Appends the app info and the current time in milliseconds, each after '&', so every load
		// hands the image loader a different URL. picCodeUrl must already contain a query string.
		String url = picCodeUrl + "&" + appInfo + "&" + time;
		try {
			ImageLoader2.displayImage(url, imageView, new PicCodeLoadListener(this, progressBar,
					imageView), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证联系人
	 */
	public boolean validateContact() {
		// Returns true only when every check passes, in this order: name, phone present, phone
		// format, picture code (when not logged in and needPicCode is set), SMS code (when not
		// logged in), mail present, mail format. Only the first failure shows a toast. The login
		// state is read fresh here, not taken from isLoggedIn.
		boolean isVaild = false;
		// 姓名
		String name = nameEdit.getText().toString();
		// 手机号码
		String phone = phoneEdit.getText().toString();
		// mail
		String mail = mailEdit.getText().toString();
		if (StringUtils.isEmpty(name)) {
			ToastUtils.show(fragment.getActivity(), "请输入联系人姓名");
		}

		else if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(fragment.getActivity(), "请输入联系人手机号码");
		} else if (!StringUtils.isMobile(phone)) {
			ToastUtils.show(fragment.getActivity(), "请输入正确的联系人手机号码");
		}

		// 图形验证码
		else {
			String picCode = picCodeEdit.getText().toString();
			if (!UserUtil.isLoggedIn(fragment.getActivity()) && needPicCode && StringUtils.isEmpty(picCode)) {
				ToastUtils.show(fragment.getActivity(), "请输入图片校验码");
			}

			// 手机验证码
			else {
				String smsCode = smsCodeEdit.getText().toString();
				if (!UserUtil.isLoggedIn(fragment.getActivity()) && StringUtils.isEmpty(smsCode)) {
					ToastUtils.show(fragment.getActivity(), "请输入短信验证码");
				}

				// 邮箱
				else if (StringUtils.isEmpty(mail)) {
					ToastUtils.show(fragment.getActivity(), "请输入电子邮箱地址");
				} else if (!StringUtils.isEmail(mail)) {
					ToastUtils.show(fragment.getActivity(), "请输入正确的电子邮箱地址");
				}

				else {
					isVaild = true;
				}
			}
		}
		return isVaild;
	}

	/**
	 * 用根据返回的结果获取联系人
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 1 when a result URI is present. The URI's last path segment is
		// used as the contact id, and all three fields are overwritten only when a contact is
		// found.
		if (requestCode == 1 && data != null && data.getData() != null) {
			String id = data.getData().getLastPathSegment();
			Contacer contacer = Utils.queryContact(fragment.getActivity(), id);
			if (contacer != null) {
				nameEdit.setText(contacer.name);
				phoneEdit.setText(contacer.number);
				mailEdit.setText(contacer.email);
			}
		}
	}

	/**
	 * 设置姓名
	 */
	public void setName(String name) {
		nameEdit.setText(name);
	}

	/**
	 * 获取手机号码
	 */
	public String getPhone() {
		return phoneEdit.getText().toString();
	}

	/**
	 * 设置手机号码
	 */
	public void setPhone(String phone) {
		phoneEdit.setText(phone);
	}

	/**
	 * 获取图形验证码
	 */
	public String getPicCode() {
		return picCodeEdit.getText().toString();
	}

	/**
	 * 获取短信验证码
	 */
	public String getSmsCode() {
		return smsCodeEdit.getText().toString();
	}

	/**
	 * 设置邮箱
	 */
	public void setMail(String mail) {
		mailEdit.setText(mail);
	}

	/**
	 * 获取联系人对象
	 */
	public Contacer getContact() {
		// Builds a new, unvalidated Contacer from the current text on each call; call
		// validateContact first if the values must be checked.
		Contacer contacer = new Contacer();
		contacer.name = nameEdit.getText().toString();
		contacer.number = phoneEdit.getText().toString();
		contacer.email = mailEdit.getText().toString();
		return contacer;
	}

	/**
	 * 取消计时器
	 */
	public void cancelTimer() {
		// Does nothing when no timer exists. Cancelling also stops onFinish, so the SMS button
		// keeps its countdown text and stays unclickable.
		if (countDownTimer != null) {
			LogUtil.debug("time count cancel");
			countDownTimer.cancel();
		}
	}

	/**
	 * 获取会话ID
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 倒计时类
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (getSmsCodeButton != null) {
				getSmsCodeButton.setText("免费获校验码");
				DisplayUtils.setBackground(getSmsCodeButton,
						fragment.getActivity().getResources().getDrawable(R.drawable.mine_cancel_order));
				getSmsCodeButton.setTextColor(fragment.getActivity().getResources()
						.getColor(R.color.color_666666));
				getSmsCodeButton.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left using integer division: 59,400 ms left shows 59, and
			// under 1,000 ms shows 0.
			if (getSmsCodeButton != null) {
				getSmsCodeButton.setClickable(false);
				getSmsCodeButton.setText(((millisUntilFinished / 1000) + "秒后重发"));
			}
		}

	}
}
