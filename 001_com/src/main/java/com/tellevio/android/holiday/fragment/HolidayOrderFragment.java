/*
 * Drives an order-entry screen for a holiday product: it shows the chosen date, traveller counts,
 * prices and total, collects contact details, and on submit either opens the fill-order activity,
 * sends an anonymous order request, or offers a resource-confirmation dialog. Booking fields are
 * strings copied from a Bundle by refreshOrderInfo, first from the fragment arguments and later
 * from the date-selection result. loadOrderInfo sends those same fields to the server. When the
 * user is logged out but temporary login is allowed, autoLogin, checkAuthCode and
 * showPicVerification run a session, picture-code and SMS-code step before submission. onCreate
 * must read the arguments before onCreateView binds the views, because binding depends on
 * isHotelCombo and bundleArgs.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.activity.DateSelectActivity;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.tellevio.android.holiday.activity.HolidayFillOrderActivity;
import com.alsaria.base.account.login.LoginStateChecker;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.HttpRequester;
import com.alsaria.base.http.RequestCallback;
import com.alsaria.base.http.RequestSigner;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ContactReader;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.PopupDialog;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Date;

@Deprecated
public class HolidayOrderFragment extends LvmmBaseFragment implements View.OnClickListener {

	/**
	 * Request code for the contact picker launched in pickContact; onActivityResult matches it to
	 * fill the contact inputs.
	 */
	public static int contactRequestCode = 0x1002;
	
	private TitleBar titleBar = null;// 头部
	
	TextView productNameView = null;// 产品名称

	private TextView visitDateView = null;// 游玩日期
	private TextView visitWeekDayView = null;// 游玩星期
	private TextView adultCountView = null;// 成人数
	private TextView childrenCountView = null;// 儿童数
	private TextView unitPriceView = null;// 单价
	private TextView totalPriceView = null;// 总价

	/**
	 * 联系人 联系电话 联系人邮箱
	 */
	EditText nameInput = null, phoneInput = null,
			emailInput = null;
	private View loginLayout;
	private EditText smsCodeInput;
	/**
	 * 提交按钮
	 */
	private View submitButton = null;
	
	/**
	 * Login state as seen at the last updateLoginLayout call; onResume compares it with the live
	 * state to detect a return from the login page.
	 */
	private boolean loggedIn;//已登录

	private LoadingLayout1 rootLayout = null;
	private CheckBox isSignCheckBox = null;

	/**
	 * Date, counts and prices are kept as the strings found in the bundle; calculateTotal parses
	 * them only when the total is computed.
	 */
	private String travelDate = null;// 游玩日期
	
	//酒景套餐
	private boolean isHotelCombo = false;
	
	private String adultNum = null;// 成人数
	private String childNum = null;// 儿童数
	private String productNum = null;// 酒景数
	private String adultPrice = null;// 成人价格
	private String childPrice = null;// 儿童价格
	private String childOnSaleFlag = null; //儿童价是否上架
	String productName = null;//产品名称
	private String productId = null;//产品ID
	/**
	 * Holds the last total that calculated without error, and starts at 0.
	 */
	double totalAmount = 0;//总价
	private Bundle bundleArgs = null;
	private Contacer contacer = null;

	/**
	 * onClick opens the resource dialog only when this equals "Y"; the default "N" sends the
	 * submit button straight to submitOrder.
	 */
	String intentionFlag = "N";// 当前产品是否为出境意向单产品
	private String routeType = null;// 类型
	private String packageId;//打包ID
	/**
	 * A value of "from_group_holiday" skips the resource dialog even for outbound intention
	 * products.
	 */
	private String fromSource = null;// 从品类团购过来的提交意向单没有资源确认单,其他情况还是要弹框

	private PopupDialog resourceDialog = null; // 确认资源小窗口
	
	private String productDestId;
	
	private String lineRouteId;
	//发送验证码后 60秒 后才可再次发送
	VerifyCodeTimer verifyTimer;
	//临时登录的会话ID
	String sessionId;
	//是否需要展示图片验证码
	boolean picVerificationShown;
	//图片验证码的token
	String picVerifyToken;
	//临时用户可以填写图片验证码
	EditText picVerifyInput;
	//是否需要请求短信验证码
	boolean needsSmsVerify;
	/*
	 * 是否允许临时登录
	 */
	private boolean allowUnLogin;
	//发送验证码后的倒计时
	int countdownSeconds = 60;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so that routeType is known to showRouteHint and the flags are ready before
		// onCreateView.
		readArguments();
		showRouteHint();
	}

	/**
	 * Sends a page-tracking event only for inbound or outbound line types; any other routeType
	 * sends nothing.
	 */
	private void showRouteHint() {
		if (RouteTypeChecker.isInboundLine(routeType)) {
			PageTracker.trackPage(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_INBOUNDLINE, "小品类如跟团游");
		} else if (RouteTypeChecker.isOutboundLine(routeType)) {
			PageTracker.trackPage(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_OUTBOUNDLINE, "小品类如跟团游");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is cast to LoadingLayout1 because the first loadOrderInfo call issues its
		// request through that layout's loading state.
		rootLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_order_fragment, container, false);
		initViews();
		return rootLayout;
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		setupTitleBar();
		// bindViews must run before loadOrderInfo, because its refreshOrderInfo call fills
		// travelDate, the counts and the prices that the request sends; without it those
		// parameters would be null.
		bindViews();
		loadOrderInfo(true);
		autoLogin();
	}

	/**
	 * 得到传递过来的参数
	 */
	private void readArguments() {
		bundleArgs = getArguments();
		// Bundle.getBoolean returns false for a missing key, so the plain per-person layout and no
		// temporary login are the defaults.
		isHotelCombo = bundleArgs.getBoolean("category_route_hotelcomb");//酒景套餐
		routeType = bundleArgs.getString("routeType");
		productId = bundleArgs.getString("productId");
		productDestId = bundleArgs.getString("productDestId");
		lineRouteId = bundleArgs.getString("lineRouteId");
		packageId = bundleArgs.getString("tntSellPackageId");
		allowUnLogin = bundleArgs.getBoolean("allowUnLogin");
		fromSource = bundleArgs.getString("from");
	}
	/**
	 * 设置头
	 */
	private void setupTitleBar() {
		// The host activity must be an LvmmBaseActivity, or this cast throws ClassCastException.
		titleBar = new TitleBar((LvmmBaseActivity)getActivity(), true);
		titleBar.getBackView().setOnClickListener(new BackClickListener(this));
		titleBar.getTitleView().setText("填写订单");
		titleBar.getRightView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		productNameView = (TextView) rootLayout.findViewById(R.id.product_name);
		visitDateView = (TextView) rootLayout.findViewById(R.id.visit_date);
		visitWeekDayView = (TextView) rootLayout.findViewById(R.id.visit_week_day);
		
		adultCountView = (TextView) rootLayout.findViewById(R.id.adult_count);
		childrenCountView = (TextView) rootLayout.findViewById(R.id.children_count);
		unitPriceView = (TextView) rootLayout.findViewById(R.id.unit_price);
		totalPriceView = (TextView) rootLayout.findViewById(R.id.total_price);

		nameInput = (EditText) rootLayout.findViewById(R.id.name);
		phoneInput = (EditText) rootLayout.findViewById(R.id.phone);
		emailInput = (EditText) rootLayout.findViewById(R.id.email);
		
		submitButton = rootLayout.findViewById(R.id.submint);
		submitButton.setOnClickListener(this);
		
		isSignCheckBox = (CheckBox) rootLayout.findViewById(R.id.is_sign);
		// Hotel combos are priced per unit, so the adult and child rows are hidden. Other products
		// are priced per person, so the unit-price row is hidden instead.
		if(isHotelCombo){
			adultCountView.setVisibility(View.GONE);
			childrenCountView.setVisibility(View.GONE);
			rootLayout.findViewById(R.id.adult_label).setVisibility(View.GONE);
			rootLayout.findViewById(R.id.child_label).setVisibility(View.GONE);
		}else{
			unitPriceView.setVisibility(View.GONE);
			rootLayout.findViewById(R.id.unit_label).setVisibility(View.GONE);
		}
		//登陆区域
		updateLoginLayout();
		
		// Fills the labels and the total from the launch arguments; the same method runs again
		// later with a date-selection result.
		refreshOrderInfo(bundleArgs);
		
	}
	/**
	 * 加载订单信息
	 * @param isInitLoad 是否首次加载
	 */
	private void loadOrderInfo(boolean isInitLoad) {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("routeBizType", routeType);
		params.put("quantity", productNum);
		params.put("adultQuantity", adultNum);
		params.put("childQuantity", childNum);
		params.put("visitDate", travelDate);
		params.put("adultPrice", adultPrice);
		params.put("childPrice", childPrice);
		params.put("productDestId", productDestId);
		
		// packageId is sent only when it is non-empty, so products with no package omit the key
		// entirely.
		if (!StringUtils.isEmpty(packageId)) {
			params.put("packageId", packageId);
		}

        if (isInitLoad) {
        	rootLayout.requestWithLoading(ApiEndpoints.ApiEndpoint.HOLIDAY_ORDER_INFO1, params, requestListener);
		} else {
			showLoading();
			HttpRequester.requestWithDialog(getActivity(), ApiEndpoints.ApiEndpoint.HOLIDAY_ORDER_INFO1, params, requestListener);
		}
	}

	/**
	 * Created when the fragment is constructed, so it already exists when initViews triggers the
	 * first load.
	 */
	private RequestCallback requestListener = new HolidayOrderRequestListener(this);
	
	/**
	 * 未登录且允许临时登录时，获取临时会话或查询是否需要图片验证码
	 */
	public void autoLogin() {
		// Does nothing for logged-in users or when temporary login is off. Without a session ID it
		// requests one first; with an ID it moves on to the picture-code check.
		if (!LoginStateChecker.isLoggedIn(getActivity()) && allowUnLogin) {
			if (StringUtils.isEmpty(sessionId)) {
				RequestParams params = new RequestParams();
				HttpRequester.request(getActivity(), ApiEndpoints.ApiEndpoint.MINE_LOGIN_GET_SESSION, params, new SessionRequestListener(this));
			} else {
				checkAuthCode();
			}
		}
	}
	
	/**
	 * 根据临时会话查询是否需要图片验证码
	 */
	final void checkAuthCode() {
		RequestParams params = new RequestParams();
		// The temporary session ID from the session request is the only parameter.
		params.put("lvsessionid", sessionId);
		HttpRequester.request(getActivity(), ApiEndpoints.ApiEndpoint.HOLIDAY_CHECK_AUTHCODE, params, new AuthCodeRequestListener(this));
	}
	
	public void showPicVerification(boolean display, String picVerifyToken) {
		// Hiding always takes effect, but showing needs a non-empty token. For example,
		// display=true with an empty token leaves the layout as it was.
		if (!display || !StringUtils.isEmpty(picVerifyToken)) {
			View picVerifyLayout = rootLayout.findViewById(R.id.pic_verification_layout);
			View loginImgLayout = rootLayout.findViewById(R.id.login_img_layout);
			final ImageView pictureImage = (ImageView)rootLayout.findViewById(R.id.login_check_code_img);
			final ProgressBar imgProgressBar = (ProgressBar)rootLayout.findViewById(R.id.login_img_progressBar);
			if (display) {
				picVerifyLayout.setVisibility(View.VISIBLE);
				loadCaptchaImage(picVerifyToken, pictureImage, imgProgressBar);
				// Tapping the image area reloads the picture with the same token.
				loginImgLayout.setOnClickListener(new PicVerifyRefreshListener(this, pictureImage, imgProgressBar, picVerifyToken));
			} else {
				picVerifyLayout.setVisibility(View.GONE);
			}
		} 
	}
	
	final void loadCaptchaImage(String token, final ImageView pictureImage,
			final ProgressBar imgProgressBar) {
		// Builds the image URL by joining the token, a request signature and the current
		// millisecond time with "&". The timestamp gives each load a distinct URL.
		String sign = RequestSigner.sign(getActivity(), null).toString();
		String time = "" + new Date().getTime();
		String url = token + "&" + sign + "&" + time;
		// Any exception from the image loader is only printed, which leaves the image area as it
		// was.
		try {
			ImageLoader2.load(url, pictureImage,
					new CaptchaLoadListener(this, imgProgressBar, pictureImage),
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateLoginLayout() {
		// Besides toggling the login area, this caches picVerifyInput and smsCodeInput, which
		// checkContactInput reads. It therefore has to run before any submission is validated.
		loginLayout = rootLayout.findViewById(R.id.login_layout);
		loggedIn = LoginStateChecker.isLoggedIn(getActivity());
		Button getCodeButton = (Button)rootLayout.findViewById(R.id.tv_get_verification_code);
		View phoneVerifyLayout = rootLayout.findViewById(R.id.phone_verification_layout);
		picVerifyInput = (EditText)rootLayout.findViewById(R.id.edit_verification_code_pic);
		smsCodeInput = (EditText)rootLayout.findViewById(R.id.edit_verification_code);
		View picVerifyLayout = rootLayout.findViewById(R.id.pic_verification_layout);
		// The login area, the SMS-code button and the phone-verification row appear only for a
		// logged-out user who may log in temporarily. In every other case all three verification
		// sections are hidden.
		if (!loggedIn && allowUnLogin) {
			loginLayout.setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.login_btn).setOnClickListener(new LoginClickListener(this));
			getCodeButton.setVisibility(View.VISIBLE);
			phoneVerifyLayout.setVisibility(View.VISIBLE);
			getCodeButton.setOnClickListener(new GetSmsCodeClickListener(this, getCodeButton));
			// Restores the picture-code row to its last known state after the layout is
			// re-evaluated.
			showPicVerification(picVerificationShown, picVerifyToken);
		} else {
			loginLayout.setVisibility(View.GONE);
			picVerifyLayout.setVisibility(View.GONE);
			phoneVerifyLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fires once, on the first resume after the user becomes logged in, and hides the
		// temporary-login inputs.
		if (allowUnLogin && !loggedIn && LoginStateChecker.isLoggedIn(getActivity())) {
			//从登陆页面回来
			loggedIn = true;
			updateLoginLayout();
		}
	}

	/**
	 * 接收时间选择框 和联系人选择回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that were cancelled or carry no data are ignored, apart from being passed to
		// super.
		if(resultCode == Activity.RESULT_OK && data != null){
			if(requestCode == HolidayDetailActivity.DETAIL_REQUEST_CODE){
				//日期 酒店
				bundleArgs = data.getBundleExtra("bundle");
				if(bundleArgs != null){
					refreshOrderInfo(bundleArgs);
					// Reloads with false so the request uses a dialog rather than the full-page
					// loading state.
					loadOrderInfo(false);
				}
			}else if(requestCode == contactRequestCode){
				//联系人
				
				String contactId = data.getData().getLastPathSegment();
				contacer = ContactReader.readContact(getActivity(),contactId);
				if(contacer != null){
					// Only the input fields are filled here; checkContactInput later overwrites
					// contacer with whatever text the fields hold at submit time.
					nameInput.setText(contacer.name);
					phoneInput.setText(contacer.number);
					emailInput.setText(contacer.email);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
    /**
     * 重新刷新页面数据
     * @param data
     */
	private void refreshOrderInfo(Bundle data){
		// Keys that are missing from the bundle yield null, which shows as "null" in the labels
		// and makes the total calculation fail.
		travelDate = data.getString("date");
		adultNum = data.getString("adultNum");
		childNum = data.getString("childNum");
		adultPrice = data.getString("sellPrice");
		productNum = data.getString("productNum");
		childPrice = data.getString("childSellPrice");
		childOnSaleFlag = data.getString("isChildOnSaleFlag");
		if(!StringUtils.isEmpty(travelDate)){
			try {
				visitDateView.setText(travelDate);
				// Any failure while formatting the weekday is caught and printed, so a bad date
				// string leaves only the weekday label empty.
				visitWeekDayView.setText(DateUtils.formatWeekDay(travelDate));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if(isHotelCombo){
			// For example, a price of "1999" and a productNum of "2" display as "¥1999/份 x 2".
			unitPriceView.setText("¥"+adultPrice+"/份"+" x "+productNum);
		}else{
			// The child row is shown only when childNum is non-empty and not "0".
			if (!TextUtils.isEmpty(childNum) && !childNum.equals("0")) {
				rootLayout.findViewById(R.id.child_label).setVisibility(View.VISIBLE);
				childrenCountView.setVisibility(View.VISIBLE);
			} else {
				rootLayout.findViewById(R.id.child_label).setVisibility(View.GONE);
				childrenCountView.setVisibility(View.GONE);
			}
			adultCountView.setText("¥"+adultPrice+"/人"+" x "+adultNum);
			childrenCountView.setText("¥"+childPrice+"/人"+" x "+childNum);
		}
		//总金额
		try {
			// If parsing fails, totalAmount keeps its previous value, which is 0 on the first
			// load.
			totalAmount = calculateTotal();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, an adult price of 100 × 2 plus a child price of 50 × 1 gives 250.0, which
		// formatMoney then formats.
		totalPriceView.setText("¥"+StringUtils.formatMoney(totalAmount+""));
	}

	/**
	 * 确认资源弹窗
	 */
	private void showResourceDialog(View v) {
		// A new dialog is built on every call. The choose_resourse and directly_submit cases in
		// onClick dismiss it through this field, so those clicks assume it has been shown.
		resourceDialog = new ResourcePopup(this, getActivity());
		resourceDialog.show(v);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);	//AUTO TRACE
		switch (v.getId()) {
		case R.id.date_selector:
			openDateSelect();
			break;
		case R.id.add_contact://选取联系人
			pickContact();
			break;
		case R.id.submint:
			// 产品非来自品类团购，出境线路且为意向单产品，才显示确认资源框
			if (!"from_group_holiday".equals(fromSource) && "OUTBOUNDLINE".equals(routeType)
					&& checkDateSelected() && !TextUtils.isEmpty(intentionFlag) && intentionFlag.equals("Y")) {
				showResourceDialog(rootLayout);
				EventTracker.trackEvent(getActivity(), "CJY351"); // 出境确认资源弹窗（不包含品类团购）
			} else {
				submitOrder();
			}
			break;
		case R.id.choose_resourse:
			// Choosing a resource follows the ordinary submission path before the dialog closes.
			submitOrder();
			resourceDialog.dismiss();
			break;
		case R.id.directly_submit:
			// The intention request uses the contacer that validation filled in when the submit
			// button was clicked.
			submitIntention();
			resourceDialog.dismiss();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();	//AUTO TRACE
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, whose onFinish would otherwise call getActivity() after
		// the fragment is gone.
		if (verifyTimer != null) {
			verifyTimer.cancel();
		}
	}
	/**
	 * A countdown that relabels the SMS-code button each tick and restores its text, colour and
	 * background when it finishes.
	 */
	class VerifyCodeTimer extends CountDownTimer {
		Button button;
		public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button) {
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		@Override
		public void onFinish() {
			LogUtil.d("thread name finish is:" + Thread.currentThread().getName());
			// Resetting the counter to 60 here keeps the next countdown in step with the button
			// label.
			countdownSeconds = 60;
			button.setTextColor(0xff666666);
			button.setText("免费获校验码");
			DisplayUtils.setBackground(button, getActivity().getResources().getDrawable(R.drawable.mine_cancel_order));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			LogUtil.d("thread name tick is:" + Thread.currentThread().getName());
			// Integer division truncates; for example, 59,500 ms left gives 59 seconds and the
			// label "59秒后重发".
			countdownSeconds = (int) (millisUntilFinished / 1000);
			button.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	/**
	 * 打开时间选择框
	 */
	private void openDateSelect() {
		Intent intent = new Intent(getActivity(), DateSelectActivity.class);
		// The flag is written into the shared bundleArgs, so it travels with every later use of
		// that bundle.
		bundleArgs.putInt("flag", HolidayDetailActivity.DETAIL_REQUEST_CODE);
		intent.putExtra("bundle", bundleArgs);
		// The request is issued through the host activity, not the fragment, with
		// DETAIL_REQUEST_CODE as its code.
		getActivity().startActivityForResult(intent, HolidayDetailActivity.DETAIL_REQUEST_CODE);
	}

	/**
	 * 添加联系人
	 */
	private void pickContact() {
		// 国内
		if (!TextUtils.isEmpty(routeType) && routeType.equals("INBOUNDLINE")) {
			// The tracking event is sent only for inbound lines; the picker opens for every route
			// type.
			EventTracker.trackEvent(getActivity(), "GN251"); // 点击联系人获取按钮（国内线路）
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		// Launched from the fragment, so the result reaches this fragment's onActivityResult with
		// contactRequestCode.
		startActivityForResult(intent, contactRequestCode);
	}

	/**
	 * 提交订单 根据是否登录进行下一步跳转
	 */
	private void submitOrder() {
		// Nothing happens until the date and contact checks pass; each failed check shows its own
		// toast.
		if (checkDateSelected()) {// 判断日期和联系人信息是否填写
			// 表明数据已经采集到了
			if ((!TextUtils.isEmpty(routeType) && routeType.equals("OUTBOUNDLINE"))) {
				// 出境意向单
				EventTracker.trackEvent(getActivity(), "CJY353");
			}
			// Logged-in users, and flows that do not allow temporary login, go straight to the
			// fill-order activity.
			if (LoginStateChecker.isLoggedIn(getActivity()) || !allowUnLogin) {
				//已经登录或不允许临时登录
				gotoFillOrder();
			} else{
				if (!needsSmsVerify) {
					// If SMS verification has not been flagged as needed, the session and
					// picture-code step runs again instead of submitting.
					autoLogin();//需要autoLogin方法判断是否可以继续
				} else{
					showLoading();
					RequestParams params = new RequestParams();
					params.put("lvsessionid", sessionId);
					String phone = phoneInput.getText().toString();
					String smsCode = smsCodeInput.getText().toString();
					params.put("contactMobile", phone);
					params.put("msgAuthCode", smsCode);
					params.put("routeBizType", routeType);
					params.put("productDestId", productDestId);
					// The anonymous request sends the temporary session ID together with the typed
					// phone number and SMS code.
					HttpRequester.request(getActivity(), ApiEndpoints.ApiEndpoint.HOLIDAY_ORDER_INFO_ANONYMOUS, params, new AnonymousOrderRequestListener(this));
				}
			}
		}
	}
	
	/**
	 * 前往填写订单
	 */
	final void gotoFillOrder() {
		Intent intent = new Intent(getActivity(),HolidayFillOrderActivity.class);
		// Writes the current selections back into bundleArgs, overwriting the launch values, so
		// the next activity receives the latest date, counts and contact.
		bundleArgs.putString("adultNum", adultNum);
		bundleArgs.putString("childNum", childNum);
		bundleArgs.putString("productNum", productNum);
		bundleArgs.putString("date", travelDate);
		bundleArgs.putSerializable("contacer", contacer);
		bundleArgs.putString("lineRouteId", lineRouteId);
		bundleArgs.putBoolean("allowUnLogin", allowUnLogin);
		intent.putExtra("bundle", bundleArgs);
		startActivity(intent);
		// Finishing the host activity removes this screen from the back stack once the fill-order
		// screen opens.
		getActivity().finish();
	}
		/**
	 * 提交订单 出境确认资源 提交意向单购买
	 */
	private void submitIntention() {
		EventTracker.trackEvent(getActivity(), "CJY352"); // 确认资源弹窗中直接提交意向单
		// Every contacer field is read directly, so this runs only after validation has created
		// and filled contacer.
		showLoading();
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("productDestId", productDestId);
		params.put("productName", productName);
		params.put("routeBizType", routeType);
		params.put("contactsName", contacer.name);
		params.put("tel", contacer.number);
		params.put("email", contacer.email);
		params.put("travelTime", travelDate);
		params.put("adultCounts", adultNum);
		params.put("childrenCounts", childNum);
		HttpRequester.requestWithDialog(getActivity(), ApiEndpoints.ApiEndpoint.COMMIT_INTENTION_ORDER, params, new IntentionRequestListener(this));
	}

	/**
	 * 检查选中的日期
	 */
	private boolean checkDateSelected() {
		// The date is checked first, then the contact fields; the first failure shows one toast
		// and returns false.
		if (StringUtils.isEmpty(travelDate)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请选择游玩日期", 0);
			return false;
		} else if (!checkContactInput()) {// 联系人信息
			return false;
		}
		return true;
	}

	/**
	 * 检查联系人的信息
	 */
	private boolean checkContactInput() {
		// The checks run in this order: name, phone present, phone format, the temporary-login
		// codes, email present, then email format. The first check that fails stops validation.
		String name = nameInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String email = emailInput.getText().toString();

		if (StringUtils.isEmpty(name)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入联系人姓名", 0);
			return false;
		}
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail,"请输入联系人手机号码", 0);
			return false;
		}
		if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail,"请输入正确的联系人手机号码", 0);
			return false;
		}
		// picVerifyInput is read even for logged-in users, so updateLoginLayout must already have
		// bound it.
		String picCode = picVerifyInput.getText().toString();
		if (allowUnLogin && !LoginStateChecker.isLoggedIn(getActivity())) {
			// The picture code is required only while the picture-code row is shown. The SMS code
			// is required for every temporary-login submission.
			if (picVerificationShown && StringUtils.isEmpty(picCode)) {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入图片校验码", 0);
				return false;
			} 
			String smsCode = smsCodeInput.getText().toString();
			if (StringUtils.isEmpty(smsCode)) {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入短信验证码", 0);
				return false;
			} 
		}
		if (StringUtils.isEmpty(email)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入电子邮箱地址", 0);
			return false;
		}
		if (!StringUtils.isEmail(email)) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入正确的电子邮箱地址", 0);
			return false;
		}
		
		// On success, the typed values replace any values that came from the contact picker.
		if (contacer == null) {
			contacer = new Contacer();
		}
		contacer.name = name;
		contacer.number = phone;
		contacer.email = email;
		return true;
	}
	
	/**
	 * 总金额
	 * 
	 * @return
	 */
	private double calculateTotal() throws Exception {
		// Parsing errors propagate to the caller, which catches them. A null or non-numeric
		// adultPrice throws here.
		double adultPriceValue = Double.parseDouble(adultPrice);
		double childPriceValue = 0;
		double total = 0;

		if(isHotelCombo){
			// For example, 1999.0 × 2 units gives 3998.0.
			total = adultPriceValue * Integer.parseInt(productNum);
		}else{
			// childPrice is parsed even when childNum is "0", so a null child price throws and the
			// caller keeps the old total.
			childPriceValue = Double.parseDouble(childPrice);
			total = adultPriceValue * Integer.parseInt(adultNum) + childPriceValue * Integer.parseInt(childNum);
		}
		return total;
	}
}
