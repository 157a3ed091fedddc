/*
 * Drives a ticket order-filling screen: it reads product and goods ids from the fragment
 * arguments, asks the server for the order's input options, and rebuilds the goods list and
 * contact fields from the response held in inputOrderData. onCreate prepares state and, for
 * guests, starts the session and auth-code requests; onCreateView binds the views; each onResume
 * syncs visitDate from the application's shared PageDataCache and, when it changed, reloads input
 * options and insurance. Price counting, order checking and submit parameters all read the same
 * form views, the goods views, the insurance selection and priceInfo, so visibility set by
 * refreshContactTypes decides which fields are validated and sent. Pickers opened from onClick
 * report back through onActivityResult by request code.
 */
package com.tellevio.android.ticket.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.CommonInfoActivity;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.model.AddressItem;
import com.tellevio.android.ticket.adapter.CardTypeAdapter;
import com.tellevio.android.ticket.dialog.OrderDescDialog;
import com.tellevio.android.ticket.model.RopTicketCountPriceResponse;
import com.tellevio.android.ticket.model.RopTicketCountPriceResponse.ClientBasePromPromotionVo;
import com.tellevio.android.ticket.model.RopTicketCountPriceResponse.ClientPriceInfoVo;
import com.tellevio.android.ticket.model.RopTicketCountPriceResponse.ExpressGoodsMap;
import com.tellevio.android.ticket.model.RopTicketCountPriceResponse.ExpressGoodsWithKey;
import com.tellevio.android.ticket.model.TicketInsuranceVo;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.ClientTicketCombProductDetailVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.bean.ProvinceCityModel.CityItem;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.bean.ticket.RopTicketInputOrderResponse;
import com.alsaria.base.constant.CommonConstants;
import com.alsaria.base.constant.IntentKeys;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiUrls.ApiEndpointType;
import com.alsaria.base.http.AppInfoUtils;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.user.utils.UserUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.GroupBuyParamsHelper;
import com.alsaria.base.util.TravellerDatabaseHelper;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.ProvinceCityPickerDialog;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handler serves every view registered with this, dispatching on the view id; other
 * listeners are separate classes that receive this fragment.
 */
public class DsnTicketOrderFillFragment extends BaseFragment implements
		OnClickListener {

	// ===== Intent & Arguments =====
	private String productId;
	private String combProductId;
	/**
	 * Read from the "goodsId" argument; readArguments closes the activity when this is null and
	 * combProductId is empty. buildBaseParams sends it, while buildOrderParams builds its own
	 * goods-id list from the goods views.
	 */
	private ArrayList<String> goodsIds;
	private boolean isFromCart;
	/**
	 * loadInsurance only requests insurance when this is true.
	 */
	private boolean isPayTarget;
	/**
	 * Taken from the goods or combination detail in fillContactFromOrder; when true, price
	 * counting runs without a visit date and loadInsurance skips its request.
	 */
	private boolean isAperiodic;

	/**
	 * The value "from_group_ticket" switches the input, price and input-option flows to group-buy
	 * endpoints and skips insurance; with "from_ticket" plus a TUANGOU goods type it only adds
	 * group parameters.
	 */
	private String fromSource;
	private String clientGoodsType;
	private String bizCategoryId;
	/**
	 * Read from "supplier_type" with default false and handed to OrderDescDialog.
	 */
	private boolean supplierType;
	/**
	 * Cleared whenever the visit date changes and set from the coupon result; buildPriceParams
	 * sends it only while useCoupon is true, buildSubmitParams whenever it is non-empty.
	 */
	private String couponCode;

	// ===== UI - Top Bar & Layout =====
	private LinearLayout contentLayout;
	/**
	 * Its tag holds the agreement state as a Boolean; setAgreementChecked(true) in initViews sets
	 * it before onClick or validateForm cast it.
	 */
	private FrameLayout agreementLayout;
	private TextView submitText;

	// ===== UI - Contact Section =====
	private ImageView imgAddressBook;
	private EditText contactNameEdit;
	private EditText firstNameEdit;
	private EditText lastNameEdit;
	EditText phoneEdit;
	private EditText emailEdit;
	EditText idCardEdit;
	TextView genderText;
	TextView birthdayText;

	// ===== UI - Contact Dividers & Layout Groups =====
	private LinearLayout firstNameLayout;
	private LinearLayout lastNameLayout;
	private LinearLayout idCardLayout;
	private LinearLayout emailLayout;
	private LinearLayout genderLayout;
	private LinearLayout birthdayLayout;

	private View firstNameLine;
	private View lastNameLine;
	private View idCardLine;
	private View phoneVerifyLine;
	private View codeVerifyLine;
	private View emailLine;
	private View genderLine;
	private View birthLine;

	// ===== UI - Delivery / Entity Ticket =====
	LinearLayout expressLayout;
	private LinearLayout entityLayout;
	private LinearLayout entityCityLayout;
	private EditText entityNameEdit;
	private EditText entityPhoneEdit;
	private EditText entityAddressEdit;
	private EditText zipCodeEdit;
	TextView entityCityText;

	// ===== UI - Verification & Login =====
	private View loginLayout;
	private View phoneVerificationLayout;
	private View picVerificationLayout;
	EditText picCodeEdit;
	private EditText smsCodeEdit;

	// ===== UI - Coupon & Insurance =====
	LinearLayout couponLayout;
	private LinearLayout couponActionLayout;
	LinearLayout insuranceLayout;
	LinearLayout chooseInsuranceLayout;
	View chooseInsuranceLine;
	CheckBox insuranceCheckBox;
	private TextView insuranceNameText;
	private TextView insurancePriceText;
	TextView changeInsuranceText;

	// ===== UI - Other =====
	TextView idCardTypeText;
	private TextView agreementText;
	private TextView couponText;
	private TextView amountText;
	private ImageView agreementCheckImage;
	private View submitBottomLine;
	private LoadingLayout1 loadingLayout;
	/**
	 * Created lazily on the first type switch and reused afterwards.
	 */
	CommonListViewPopupWindow contactTypePopup;
	private CardTypeAdapter cardTypeAdapter;

	// ===== Data State =====
	RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData;
	RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
	/**
	 * Supplies express goods ids, the promotion list and the insurance quantity used when order
	 * parameters are built.
	 */
	RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
	/**
	 * Travellers returned by the traveller picker; their receiver ids are sent back as
	 * "selectedList" so the picker can mark them on the next visit.
	 */
	private List<PersonItem> travelers;
	private AddressItem selectedAddress;
	/**
	 * Together with selectedCity, its key is sent as provinceId and cityId only while the
	 * entity-ticket section is visible and both are set.
	 */
	ProvinceCityModel.CityItem selectedProvince;
	ProvinceCityModel.CityItem selectedCity;
	/**
	 * Reset to null by loadInsurance; selectedInsuranceIndex points into this list, with -1
	 * meaning nothing chosen.
	 */
	List<TicketInsuranceVo> insurances;
	/**
	 * Last value parsed by showPrice, 0 when the text was not a number.
	 */
	private double amount;
	/**
	 * Visit date in yyyy-MM-dd form, copied from the shared page cache by refreshVisitDate.
	 */
	private String visitDate;
	/**
	 * Written by buildOrderParams as the number of goods ids it sent, so the visitDates list built
	 * afterwards has one date per goods id.
	 */
	private int visitDateCount;

	// ===== Login & Session =====
	private boolean isLoggedIn;
	/**
	 * Session id sent as "lvsessionid" for guest auth-code, price and order requests.
	 */
	String sessionId;
	/**
	 * When true, updateCaptchaVisible shows the image captcha and validateForm requires
	 * picCodeEdit.
	 */
	boolean needPicCode;
	/**
	 * Base URL of the captcha image; loadCaptchaImage appends client info and a timestamp to it.
	 */
	String captchaSeed;
	/**
	 * Province and city names taken from a picked address and sent with the submit parameters
	 * while the entity section is visible.
	 */
	String addressProvince;
	String addressCity;

	// ===== Form / Verification State =====
	private boolean useCoupon;
	/**
	 * submitOrder only takes the session path for guests while this is false and the image captcha
	 * is hidden.
	 */
	boolean hasSubmitted;
	List<String> contactTypes;
	/**
	 * Maps an id-type label to the number last typed for it, so switching types in the picker
	 * restores the matching number.
	 */
	HashMap<String, String> cardNoByType;
	/**
	 * Index 0 maps to "MAN" in buildSubmitParams and every other text to "FEMAN"; the gender
	 * dialog uses the same order.
	 */
	String[] genderOptions;
	/**
	 * Not read inside this class except through the public getter and setter.
	 */
	int selectedIndex = -1;
	int selectedInsuranceIndex = -1;
	private boolean isFirstVisitDate = true;

	// ===== Resend Code Timer =====
	ResendCodeTimer resendTimer;
	/**
	 * Remaining seconds of the resend countdown, updated on each tick and reset to 60 when it
	 * ends.
	 */
	int countdownSeconds = 60;

	// ===== Goods Views =====
	private List<View> goodsViews = new ArrayList<View>();
	private List<View> extraGoodsViews = new ArrayList<View>();

	/**
	 * Saved in onCreateView; createGoodsItemView inflates with it, so goods views can only be
	 * built after the view exists.
	 */
	private LayoutInflater inflater;


	/** 短信验证码重发倒计时 */
	class ResendCodeTimer extends CountDownTimer {

		/**
		 * The button whose text shows the countdown and is restored when it ends.
		 */
		Button countDownButton;

		public ResendCodeTimer(long millisInFuture, long countDownInterval,

		Button countDownButton) {
			super(millisInFuture, countDownInterval);
			this.countDownButton = countDownButton;
		}

		@Override
		public void onFinish() {
			// CountDownTimer calls back on the looper of the thread that created it; the log
			// records which thread that is.
			AppLogger.log("thread name finish is:" + Thread.currentThread().getName());
			// Resets the shared counter so the next countdown starts from the full 60 seconds.
			countdownSeconds = 60;
			countDownButton.setTextColor(0xff666666);
			countDownButton.setText("免费获校验码");
			DisplayUtils.setBackground(countDownButton, getResources().getDrawable(R.drawable.mine_cancel_order));
		}

		@Override
		public void onTick(long leftTimes) {
			AppLogger.log("thread name tick is:" + Thread.currentThread().getName());
			// Converts milliseconds to whole seconds by truncation, so 59500 ms left shows and
			// stores 59.
			countdownSeconds = (int) (leftTimes / 1000);
			countDownButton.setText(leftTimes / 1000 + "秒后重发");
		}

	}

	@Override

	public void onCreate(Bundle savedInstanceState) {
		// The database table for saved order contacts is prepared first so fillFromSavedContact
		// can query it in onResume.
		super.onCreate(savedInstanceState);
		// 初始化地址薄
		TravellerDatabaseHelper.initTable(getActivity(), OrderContactModel.class);

		// initData runs before readArguments, so the guest session request starts even if the
		// arguments turn out to be invalid.
		initData();
		readArguments();
		initTitleBar();
	}

	/**
	 * Creates the collections used by the id-type logic, records the page view, and snapshots the
	 * login state before asking for a guest session.
	 */
	private void initData() {
		contactTypes = new ArrayList<String>();
		cardNoByType = new HashMap<String, String>();
		genderOptions = new String[] { "男", "女" };
		// 统计代码
		EventTracker.trackPage(this.getActivity(), CmViews.ORDERFILLTICKET);

		isLoggedIn = UserUtil.isLogin(getActivity());
		// For guests this starts either the session request or, with a session already held, the
		// auth-code request.
		checkLoginState();
	}

	/**
	 * 读取传参
	 */
	private void readArguments() {
		// Missing arguments leave every id null, which the check below then treats as invalid.
		Bundle args = this.getArguments();
		if (args != null) {
			isFromCart = args.getBoolean(IntentKeys.FROM_CART);
			isPayTarget = args.getBoolean("payTarget");
			productId = args.getString("productId");
			goodsIds = (ArrayList) args.getSerializable("goodsId");
			combProductId = args.getString("combProductId");
			bizCategoryId = args.getString("bizCategoryId");

			fromSource = args.getString("from");
			clientGoodsType = args.getString("clientGoodsType");
			supplierType = args.getBoolean("supplier_type", false);
		}
		// The fragment needs a product id plus either a goods-id list or a combination product id;
		// finish() only schedules closing, so the remaining onCreate steps still run.
		if (StringUtils.isEmpty(productId) || ( goodsIds == null && StringUtils.isEmpty(combProductId))) {
			this.getActivity().finish();
		}
	}

	private void initTitleBar() {
		// The left button asks for confirmation instead of leaving directly; the right button is
		// hidden but keeps its space.
		TitleBar ticketTitleBar =  new TitleBar((BaseActivity) getActivity(), true);
		ticketTitleBar.getLeftButton().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showLeaveDialog();
			}
		});

		ticketTitleBar.getTitleView().setText(getActivity().getResources().getString(R.string.order_select_ticket));

		ticketTitleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	public void showLeaveDialog() {
		// Confirming goes to LeaveDialogListener, which receives this fragment.
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您的订单尚未完成，是否确定要离开当前页面？",
				new LeaveDialogListener(this));
		dialog.getTitleView().setText("提示");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().setText("离开");
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for createGoodsItemView, which inflates goods rows later when the input options
		// arrive.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.ticket_order_fill_fragment, container, false);
		
		//事件埋点
		EventTracker.trackEvent(getActivity(),EventIdsVo.MP046);
		
		initViews(view);
		return view;
	}

	/**
	 * Binds every form view and sets their starting visibility; the login and verification views
	 * are found inside loadingLayout, not the root view.
	 */
	private void initViews(View view) {
		// Loading & Layout
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
		loadingLayout.findViewById(R.id.choose_data_top_space).setVisibility(View.GONE);

		agreementLayout = (FrameLayout) view.findViewById(R.id.isAgreement_layout);
		agreementLayout.setOnClickListener(this);
		contentLayout = (LinearLayout) view.findViewById(R.id.order_content_layout);

		view.findViewById(R.id.coupon_juan_layout).setVisibility(View.GONE);

		// Contact Section Layout
		firstNameLayout = (LinearLayout) view.findViewById(R.id.first_name_layout);
		lastNameLayout = (LinearLayout) view.findViewById(R.id.last_name_layout);
		idCardLayout = (LinearLayout) view.findViewById(R.id.idCard_layout);
		genderLayout = (LinearLayout) view.findViewById(R.id.gender_layout);
		birthdayLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);

		// Dividers
		firstNameLine = view.findViewById(R.id.line_first_name);
		lastNameLine = view.findViewById(R.id.line_last_name);
		emailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
		idCardLine = view.findViewById(R.id.line_idCard);
		phoneVerifyLine = view.findViewById(R.id.line_phone_verification);
		codeVerifyLine = view.findViewById(R.id.line_code_verification);
		codeVerifyLine.setVisibility(View.GONE);
		emailLine = view.findViewById(R.id.line_email);
		genderLine = view.findViewById(R.id.line_gender);
		birthLine = view.findViewById(R.id.line_birth);

		// 选择数据层和添加数据层默认不显示
		view.findViewById(R.id.choose_data_layout).setVisibility(View.GONE);
		view.findViewById(R.id.add_more_ticket_layout).setVisibility(View.GONE);

		imgAddressBook = (ImageView) view.findViewById(R.id.img_address_book);
		if (!UserUtil.isLogin(getActivity())) {
			imgAddressBook.setImageResource(R.drawable.v7_contacts);//游客联系人
		} else {
			imgAddressBook.setImageResource(R.drawable.v7_add_contact_man);
		}
		imgAddressBook.setOnClickListener(this);

		// 协议勾选
		agreementCheckImage = (ImageView) view.findViewById(R.id.img_agreement);
		// Starts checked, which also puts the Boolean tag on agreementLayout that later clicks and
		// validation cast.
		setAgreementChecked(true);

		submitText = (TextView) view.findViewById(R.id.tv_summit);
		submitText.setText("下一步:选择演出场次");
		submitText.setOnClickListener(this);

		amountText = (TextView) view.findViewById(R.id.tv_amount);
		submitBottomLine = view.findViewById(R.id.submit_bottom_line);

		agreementText = (TextView) view.findViewById(R.id.tv_agreement_3);
		agreementText.setOnClickListener(this);

		// 登录 & 验证码相关
		loginLayout = loadingLayout.findViewById(R.id.login_layout);
		loginLayout.setVisibility(View.GONE);
		phoneVerificationLayout = loadingLayout.findViewById(R.id.phone_verification_layout);
		picCodeEdit = (EditText) loadingLayout.findViewById(R.id.edit_verification_code_pic);
		smsCodeEdit = (EditText) loadingLayout.findViewById(R.id.edit_verification_code);

		// 优惠券
		couponText = (TextView) view.findViewById(R.id.edit_coupon);

		// 联系人基本信息
		contactNameEdit = (EditText) view.findViewById(R.id.edit_link_man);
		firstNameEdit = (EditText) view.findViewById(R.id.edit_first_name);
		lastNameEdit = (EditText) view.findViewById(R.id.edit_last_name);
		phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
		emailEdit = (EditText) view.findViewById(R.id.edit_email);
		emailEdit.setHint(R.string.order_fill_email_for_ticket_hint);
		idCardTypeText = (TextView) view.findViewById(R.id.tv_idCard);
		idCardEdit = (EditText) view.findViewById(R.id.edit_idCard);

		picVerificationLayout = loadingLayout.findViewById(R.id.pic_verification_layout);
		genderText = (TextView) view.findViewById(R.id.edit_gender);
		birthdayText = (TextView) view.findViewById(R.id.edit_birthday);

		genderText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);

		// Only these four fields get the shared text watcher from Utils.createTextWatcher.
		addTextWatcher(firstNameEdit);
		addTextWatcher(lastNameEdit);
		addTextWatcher(idCardEdit);
		addTextWatcher(emailEdit);

		// 票信息 & 快递/实体票
		entityLayout = (LinearLayout) view.findViewById(R.id.entity_layout);
		entityLayout.setVisibility(View.GONE);
		expressLayout = (LinearLayout) view.findViewById(R.id.express_layout);

		view.findViewById(R.id.img_entity_address_book).setOnClickListener(this);

		entityNameEdit = (EditText) view.findViewById(R.id.edit_entity);
		entityPhoneEdit = (EditText) view.findViewById(R.id.edit_entity_phone);
		entityAddressEdit = (EditText) view.findViewById(R.id.edit_entity_address);
		zipCodeEdit = (EditText) view.findViewById(R.id.edit_zip_code);
		entityCityText = (TextView) view.findViewById(R.id.edit_entity_city_content);
		entityCityLayout = (LinearLayout) view.findViewById(R.id.entity_city_layout);
		entityCityLayout.setOnClickListener(this);

		// 优惠券信息
		couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);
		couponActionLayout = (LinearLayout) view.findViewById(R.id.order_fill_coupon_action);

		// 意外险保险
		insuranceLayout = (LinearLayout) view.findViewById(R.id.insurance_layout);
		chooseInsuranceLayout = (LinearLayout) view.findViewById(R.id.choose_insurance);
		chooseInsuranceLine = view.findViewById(R.id.choose_insurance_line);

		insuranceCheckBox = (CheckBox) view.findViewById(R.id.check_insurance);
		// Checking or unchecking insurance is handled by a listener that receives this fragment.
		insuranceCheckBox.setOnCheckedChangeListener(new InsuranceCheckedChangeListener(this));

		insuranceNameText = (TextView) view.findViewById(R.id.name_view);
		insurancePriceText = (TextView) view.findViewById(R.id.price_view);
		insurancePriceText.setOnClickListener(new InsurancePriceClickListener(this));
		changeInsuranceText = (TextView) view.findViewById(R.id.change_insurance);
		changeInsuranceText.setOnClickListener(new ChangeInsuranceClickListener(this));

		view.findViewById(R.id.order_cost_layout).setVisibility(View.GONE);

		// 根据登录状态更新UI；给登录验证控件设置监听器
		setLoginVisible(UserUtil.isLogin(getActivity()));
	}


	private void addTextWatcher(EditText editText) {
		// Wraps the editor in the watcher built by Utils.createTextWatcher and attaches it.
		editText.addTextChangedListener(Utils.createTextWatcher(editText));
	}

	/**
	 * 检查登录状态，未登录时获取session和验证码
	 */
	public void checkLoginState() {
		// Logged-in users skip both requests.
		if (!UserUtil.isLogin(getActivity())) {
			// A session must exist before an auth code can be requested, so the session request
			// comes first and its handler receives this fragment.
			if (StringUtils.isEmpty(sessionId)) {
				RequestParams params = new RequestParams();
				RequestSender.sendRequest(getActivity(),
						ApiEndpointType.MINE_LOGIN_GET_SESSION, params,
						new SessionResponseHandler(this));
			} else {
				fetchAuthCode();
			}
		}
	}

	/** 获取动态码 */
	final void fetchAuthCode() {
		// Sends only the current session id; a null session id would be sent as such.
		RequestParams params = new RequestParams();
		params.put("lvsessionid", sessionId);

		RequestSender
				.sendRequest(getActivity(), ApiEndpointType.HOLIDAY_CHECK_AUTHCODE,
						params, new AuthCodeResponseHandler(this));
	}

	/** 设置登录部分 显示与否 */
	private void setLoginVisible(boolean visible) {
		// Logged in hides every login and verification control; as a guest the controls are shown,
		// click listeners are attached anew on each call, and the captcha part follows needPicCode
		// and captchaSeed.
		Button getCodeBtn = (Button) loadingLayout
				.findViewById(R.id.tv_get_verification_code);

		if (visible) {
			loginLayout.setVisibility(View.GONE);
			picVerificationLayout.setVisibility(View.GONE);
			phoneVerificationLayout.setVisibility(View.GONE);
			codeVerifyLine.setVisibility(View.GONE);
			phoneVerifyLine.setVisibility(View.GONE);
			getCodeBtn.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			phoneVerificationLayout.setVisibility(View.VISIBLE);
			phoneVerifyLine.setVisibility(View.VISIBLE);
			getCodeBtn.setVisibility(View.VISIBLE);
			loadingLayout.findViewById(R.id.login_btn)
					.setOnClickListener(new LoginClickListener(this));
			getCodeBtn.setOnClickListener(new GetVerificationCodeClickListener(this, getCodeBtn));

			updateCaptchaVisible(needPicCode, captchaSeed);
		}
	}

	/** 图形验证码更新 */
	private void updateCaptchaVisible(boolean visible, final String seedUrl) {
		// Uses the isLoggedIn snapshot, not a fresh login check, to decide whether the captcha
		// section is hidden.
		if (isLoggedIn) {
			picVerificationLayout.setVisibility(View.GONE);
			codeVerifyLine.setVisibility(View.GONE);
		} else {
			picVerificationLayout.setVisibility(View.VISIBLE);
			codeVerifyLine.setVisibility(View.VISIBLE);

			// When a captcha is needed but no seed URL is known yet, the section stays visible
			// without an image and without a reload listener.
			if (visible && StringUtils.isEmpty(seedUrl))
				return;

			final View layout = (View) loadingLayout
					.findViewById(R.id.login_img_layout);
			final ImageView image = (ImageView) loadingLayout
					.findViewById(R.id.login_check_code_img);
			final ProgressBar progress = (ProgressBar) loadingLayout
					.findViewById(R.id.login_img_progressBar);
			if (visible) {
				picVerificationLayout.setVisibility(View.VISIBLE);
				codeVerifyLine.setVisibility(View.VISIBLE);
				loadCaptchaImage(seedUrl, image, progress);
				// Tapping the image area reloads the captcha with the same seed URL.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCaptchaImage(seedUrl, image, progress);

					}
				});
			} else {
				picVerificationLayout.setVisibility(View.GONE);
				codeVerifyLine.setVisibility(View.GONE);
			}
		}
	}

	private void loadCaptchaImage(String wholeURL, final ImageView img,
			final ProgressBar progress) {
		// The URL is seed + "&" + client info + "&" + current milliseconds, so each load requests
		// a different URL.
		String cpsid = AppInfoUtils
				.getClientInfo(getActivity(), null).toString();

		String timestamp = "" + new Date().getTime();

		String url = wholeURL + "&" + cpsid + "&" + timestamp;

		// Any exception from the image loader is printed and the image stays as it was.
		try {
			ImageLoader2.displayImage(url, img,
					new CaptchaImageLoadingListener(this, progress, img), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the order's input options for the current product, goods and visit date.
	 */
	private void submitOrderInput(boolean showLoading) {
		OrderInputResponseHandler handler = new OrderInputResponseHandler(this);
		RequestParams params = buildBaseParams();

		ApiEndpointType endpointType = ApiEndpointType.TICKET_ORDER_INPUT;

		if (!StringUtils.isEmpty(this.fromSource) && this.fromSource.equals("from_group_ticket")) {
			endpointType = ApiEndpointType.TICKET_GROUPBUY_ORDER_INPUT;
		}

		// true shows the full-page loading state inside loadingLayout; false shows a loading
		// dialog and sends a plain POST, which refreshVisitDate uses after the first load.
		if (showLoading) {
			loadingLayout.requestData(endpointType, params, handler);
		} else {
			showLoadingDialog();
			RequestSender.sendPostRequest(getActivity(), endpointType, params, handler);
		}
	}

	/** 请求下单填写项 */
	private void requestInsuranceOptions() {
		// The second constructor argument is passed as false; the handler receives this fragment.
		InputOptionsResponseHandler handler = new InputOptionsResponseHandler(this, false);
		RequestParams params = buildBaseParams();
		params.put("goodsIds", goodsIds);

		// The chosen insurance id is added only when the insurance row is visible, checked, and
		// the list holds an entry at selectedInsuranceIndex with a non-empty goods id.
		if (insuranceLayout.getVisibility() == View.VISIBLE
				&& insuranceCheckBox.isChecked() && insurances != null && insurances.size()>selectedInsuranceIndex
					&& !StringUtils.isEmpty(insurances.get(selectedInsuranceIndex).suppGoodsId)) {
			params.put("insurId", insurances.get(selectedInsuranceIndex).suppGoodsId);
		}
		showLoadingDialog();
		RequestSender.sendPostRequest(getActivity(), ApiEndpointType.TICKET_INPUT_OPTIONS, params, handler);
	}
	/**
	 * Preselects the cheapest insurance and shows its name and price per person; with prices "5",
	 * "3", "3" the index becomes 1, since a tie keeps the earlier entry.
	 */
	private void showInsurance(boolean show) {
		// Any exception, such as a sell price that does not parse, ends the method quietly with
		// the views set as far as it got.
		try {
			double lowestPrice = Double.MAX_VALUE;
			for (int i = 0; i < insurances.size(); i++) {
				TicketInsuranceVo insurBean = insurances.get(i);
				if (lowestPrice > Double.valueOf(insurBean.sellPrice)) {
					lowestPrice = Double.valueOf(insurBean.sellPrice);
					selectedInsuranceIndex = i;
				}
			}
			insuranceLayout.setVisibility(View.VISIBLE);
			// show only controls the choose row and its divider; the insurance section itself is
			// always made visible here.
			chooseInsuranceLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			chooseInsuranceLine.setVisibility(show ? View.VISIBLE : View.GONE);

			TicketInsuranceVo insurBean = insurances.get(selectedInsuranceIndex);
			insuranceNameText.setText(insurBean.insuranceName);
			insurancePriceText.setText(insurBean.sellPrice + "/人");
		} catch (Exception e) {
		}
	}
	/**
	 * Hides insurance and clears the list and selection before anything else, so a date change
	 * never keeps an insurance from an earlier date.
	 */
	private void loadInsurance() {
		insuranceLayout.setVisibility(View.GONE);
		selectedInsuranceIndex = -1;
		insurances = null;
		// Insurance is fetched only for pay-target orders with a fixed visit date outside
		// group-ticket flows.
		if (!isPayTarget || isAperiodic || StringUtils.isEmpty(visitDate) || (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_ticket"))) {
			return;
		}

		InsuranceResponseHandler handler = new InsuranceResponseHandler(this);

		RequestParams params = new RequestParams();

		params.put("productId", productId);
		params.put("visitDate", visitDate);
		RequestSender.sendPostRequest(getActivity(), ApiEndpointType.TICKET_GET_INSURANCE, params,
				handler);
	}

	/** 拼团附加参数 **/
	private void addGroupParams(RequestParams params) {
		// && binds tighter than ||, so group params go on for any group ticket, or for
		// "from_ticket" when the goods type is TUANGOU.
		if (!StringUtils.isEmpty(this.fromSource)
				&& (this.fromSource.equals("from_group_ticket")
						|| this.fromSource.equals("from_ticket") && RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(this.clientGoodsType))) {
			GroupBuyParamsHelper.addParams(getActivity(), params);
		}
	}

	/** 基本params */
	private RequestParams buildBaseParams() {
		// Common parameters for the input-option and order-input requests; combProductId and
		// visitDate are left out when empty.
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("goodsIds", goodsIds);
		if (!StringUtils.isEmpty(combProductId)) {
			params.put("combProductId", combProductId);
		}
		if (!StringUtils.isEmpty(visitDate)) {
			params.put("visitDate", visitDate);
		}
		addGroupParams(params);
		return params;
	}

	final void updateAgreementText() {
		// Before the input options arrive the agreement text stays as laid out.
		if (inputOrderData != null) {
			agreementText.setText(inputOrderData.getXieyiName());
		}
	}

	/** 证件类型选择 */
	final void showContactTypePicker() {
		// With one id type or none there is nothing to choose, so the picker is not shown.
		if (contactTypes.size() > 1) {
			// The number typed so far is saved under the current type label, so it can be restored
			// when the user switches back.
			if (!StringUtils.isEmpty(idCardEdit.getText().toString())) {
				cardNoByType.put(idCardTypeText.getText().toString(), idCardEdit.getText().toString());
			}

			if (contactTypePopup == null) {
				contactTypePopup = new CardTypePopupWindow(this, getActivity());
				// The adapter is kept in cardTypeAdapter so later calls can refresh its data and
				// selection.
				contactTypePopup.setAdapter(cardTypeAdapter = new CardTypeSelectAdapter(this, getActivity()));

				contactTypePopup.setOnDismissListener(new CardTypePopupDismissListener(this));
				contactTypePopup.setAnchorView(this.submitBottomLine);
			}

			idCardTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_away, 0);
			cardTypeAdapter.setData(contactTypes);
			// indexOf yields -1 when the displayed label is not among the allowed types.
			cardTypeAdapter.setSelectedPosition(contactTypes.indexOf(idCardTypeText.getText().toString()));
			contactTypePopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
		}
	}

	/**
	 * Builds the set of id types required by any goods on the page and shows or hides the contact
	 * sections to match.
	 */
	final void refreshContactTypes() {
		List<View> allGoodsViews = new ArrayList<View>();
		allGoodsViews.addAll(goodsViews);
		allGoodsViews.addAll(extraGoodsViews);

		// The list is rebuilt from scratch on each call, so types no longer needed disappear.
		contactTypes.clear();

		boolean hasEntityTicket = false;
		boolean hasEmailType = false;
		boolean hasFirstname = false;
		boolean hasLastname = false;

		for (View goodsView : allGoodsViews) {
			ClientTicketGoodsVo goods = (ClientTicketGoodsVo) goodsView.getTag();

			// Each type is added at most once, in the fixed order ID card, HUZHAO, GANGAO, TAIBAO,
			// TAIBAOZHENG, HUIXIANG, which becomes the picker's order.
			if (RopTicketInputOrderResponse.NeedOptionType.ID_CARD.isNeedTheOption(goods.getSuppGoodsId(), inputOrderData) && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue())) {
				contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue());
			}

			if (RopTicketInputOrderResponse.NeedOptionType.HUZHAO.isNeedTheOption(goods.getSuppGoodsId(), inputOrderData) && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.HUZHAO.getValue())) {
				contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.HUZHAO.getValue());
			}

			if (RopTicketInputOrderResponse.NeedOptionType.GANGAO.isNeedTheOption(goods.getSuppGoodsId(), inputOrderData) && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.GANGAO.getValue())) {
				contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.GANGAO.getValue());
			}

			if (RopTicketInputOrderResponse.NeedOptionType.TAIBAO.isNeedTheOption(goods.getSuppGoodsId(), inputOrderData) && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.TAIBAO.getValue())) {
				contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.TAIBAO.getValue());
			}

			if (RopTicketInputOrderResponse.NeedOptionType.TAIBAOZHENG.isNeedTheOption(goods.getSuppGoodsId(), inputOrderData) && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.TAIBAOZHENG.getValue())) {
				contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.TAIBAOZHENG.getValue());
			}

			if (RopTicketInputOrderResponse.NeedOptionType.HUIXIANG.isNeedTheOption(goods.getSuppGoodsId(), inputOrderData) && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.HUIXIANG.getValue())) {
				contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.HUIXIANG.getValue());
			}

			// Once a section is found visible for one goods, its helper is not called again for
			// later goods.
			if (!hasEntityTicket) {
				hasEntityTicket = getEntityVisibility(goods.getSuppGoodsId()) == View.VISIBLE;
			}

			if (!hasEmailType) {
				hasEmailType = getEmailVisibility(goods.getSuppGoodsId()) == View.VISIBLE;
			}
			if (!hasFirstname) {
				hasFirstname = getFirstNameVisibility(goods.getSuppGoodsId()) == View.VISIBLE;
			}
			if (!hasLastname) {
				hasLastname = getLastNameVisibility(goods.getSuppGoodsId()) == View.VISIBLE;
			}
		}

		// 投保人
		if (insuranceLayout.getVisibility() == View.VISIBLE && insuranceCheckBox.isChecked() && !contactTypes.contains(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue())) {
			contactTypes.add(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue());
		}

		if (contactTypes.size() > 0) {
			idCardLayout.setVisibility(View.VISIBLE);
			idCardLine.setVisibility(View.VISIBLE);
			String current = idCardTypeText.getText().toString();

			// When the shown type is no longer allowed, the first allowed type takes its place and
			// its saved number, or an empty field, is shown.
			if (!contactTypes.contains(current)) {
				current = contactTypes.get(0);
				idCardTypeText.setText(current);

				if (!StringUtils.isEmpty(cardNoByType.get(current))) {
					idCardEdit.setText(cardNoByType.get(current));
				} else {
					idCardEdit.setText("");
				}
			}
			// Gender and birthday follow the type finally shown.
			toggleIdCardVisible(current);
			// More than one type gets an expand icon and a click that opens the type picker; a
			// single type removes both.
			if (contactTypes.size() > 1) {
				idCardTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.details_of_expansion, 0);
				idCardTypeText
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showContactTypePicker();
							}
						});
			} else {
				idCardTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				idCardTypeText.setOnClickListener(null);
			}
		} else {
			setIdCardLayoutVisible(View.GONE);
		}

		// When no goods needs anything, every visibility helper is called again with an empty id.
		if (contactTypes.size() == 0 && !hasEntityTicket && !hasEmailType && !hasFirstname && !hasLastname) {
			setIdCardLayoutVisible(View.GONE);
			getEntityVisibility("");
			getEmailVisibility("");
			getFirstNameVisibility("");
			getLastNameVisibility("");
		}
	}

	/** 根据证件类型显示或隐藏部分项 */
	private void toggleIdCardVisible(String current) {
		// The ID-card type hides gender and birthday; any other type shows them, and validateForm
		// then requires both.
		if (RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue().equals(current)) {
			genderLine.setVisibility(View.GONE);
			genderLayout.setVisibility(View.GONE);
			birthLine.setVisibility(View.GONE);
			birthdayLayout.setVisibility(View.GONE);
		} else {
			genderLine.setVisibility(View.VISIBLE);
			genderLayout.setVisibility(View.VISIBLE);
			birthLine.setVisibility(View.VISIBLE);
			birthdayLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The parameter is a View visibility constant applied to both the id row and its divider.
	 */
	private void setIdCardLayoutVisible(int visibleIfTrue) {
		idCardLayout.setVisibility(visibleIfTrue);
		idCardLine.setVisibility(visibleIfTrue);
	}

	/**
	 * Each of these helpers hands its layouts to the NeedOptionType check and maps the result to
	 * VISIBLE or GONE.
	 */
	private int getEmailVisibility(String idStr) {
		return RopTicketInputOrderResponse.NeedOptionType.EmailType.getIsVisible(idStr, inputOrderData, emailLayout, emailLine) ? View.VISIBLE
						: View.GONE;
	}

	private int getEntityVisibility(String idStr) {
		return RopTicketInputOrderResponse.NeedOptionType.EntityTicketType.getIsVisible(idStr, inputOrderData, entityLayout) ? View.VISIBLE : View.GONE;
	}

	private int getFirstNameVisibility(String idStrs) {
		return RopTicketInputOrderResponse.NeedOptionType.FirstNameType.getIsVisible(idStrs, inputOrderData, firstNameLayout, firstNameLine) ? View.VISIBLE
						: View.GONE;
	}

	private int getLastNameVisibility(String idStrs) {
		return RopTicketInputOrderResponse.NeedOptionType.LastNameType.getIsVisible(idStrs, inputOrderData, lastNameLayout, lastNameLine) ? View.VISIBLE
						: View.GONE;
	}

	/** 填充联系人信息和商品列表 */
	final void fillContactFromOrder() {
		// Clears both goods lists and their views so a new input-option response rebuilds them.
		this.contentLayout.removeAllViews();
		goodsViews.clear();
		extraGoodsViews.clear();

		if (inputOrderData != null) {
			boolean isUserReEditContactName = false;

			// When the server gives a contact name and the user already typed one, the flag blocks
			// all server contact values; with no server name it stays false.
			if (!StringUtils.isEmpty(inputOrderData.getContactName())) {

				if (StringUtils.isEmpty(contactNameEdit.getText().toString())) {
					isUserReEditContactName = false;
				} else {
					isUserReEditContactName = true;
				}

				if (!isUserReEditContactName) {
					contactNameEdit.setText(inputOrderData.getContactName());

					if (!StringUtils.isEmpty(inputOrderData.getContactName())) {
						// Moves the cursor to the end of the filled name.
						contactNameEdit.setSelection(inputOrderData.getContactName().length());
					}

				}
			}

			if (!StringUtils.isEmpty(inputOrderData.getContactMobile())
					&& !isUserReEditContactName) {
				phoneEdit.setText(inputOrderData.getContactMobile());
			}

			// The id number is also stored under its type label in cardNoByType so type switching
			// can restore it.
			if (!StringUtils.isEmpty(inputOrderData.getContactIdType())
					&& !StringUtils.isEmpty(inputOrderData.getContactIdNo())
					&& !isUserReEditContactName) {
				idCardTypeText.setText(RopTicketInputOrderResponse.NeedOptionType
						.getOptionType(
								inputOrderData.getContactIdType())
						.getValue());

				idCardEdit.setText(inputOrderData.getContactIdNo());
				cardNoByType.put(idCardTypeText.getText().toString(), idCardEdit
						.getText().toString());
			}

			if (!StringUtils.isEmpty(inputOrderData.getContactEmail())
					&& !isUserReEditContactName) {
				emailEdit.setText(inputOrderData.getContactEmail());
			}

			ClientTicketGoodsDetailVo goods = inputOrderData.getClientTicketGoodsDetailVo();
			ClientTicketCombProductDetailVo combProduct = inputOrderData
					.getCombProductDetailVo();

			// && binds tighter than ||: the block runs for single goods, or for a combination
			// product with at least one sub-goods.
			if ((goods != null || combProduct != null
					&& combProduct.getClientTicketGoodsVos() != null
					&& combProduct.getClientTicketGoodsVos().size() > 0)) {
				View goodsItemView;

				// A single goods is used only when it carries a goods id; otherwise the
				// combination product is shown.
				if (goods != null && !StringUtils.isEmpty(goods.getSuppGoodsId())) {
					isAperiodic = goods.isAperiodic();
					goodsItemView = createGoodsItemView(goods, true);
					this.contentLayout.addView(goodsItemView);
					goodsViews.add(goodsItemView);
				} else if (combProduct != null) {
					isAperiodic = combProduct.isAperiodic();
					// Copies the combination product into a goods detail object, with the product
					// id as its goods id, so one row layout serves both cases.
					ClientTicketGoodsDetailVo goods2 = new ClientTicketGoodsDetailVo();
					goods2.setCombTicket(true);
					goods2.setSuppGoodsId(combProduct.getProductId());
					goods2.setBeforeTralNotice(combProduct.getBeforeTralNotice());

					goods2.setImportantTips(combProduct.getImportantTips());
					goods2.setPriceIncludes(combProduct.getPriceIncludes());
					goods2.setRefundNotice(combProduct.getRefundNotice());

					goods2.setGoodsName(combProduct.getProductName());
					goods2.setMinQuantity(combProduct.getMinQuantity());
					goods2.setMaxQuantity(combProduct.getMaxQuantity());
					goods2.setSellPrice(combProduct.getSellPrice());

					goods2.setHasFreeInsurance(combProduct.isHasFreeInsurance());

					goodsItemView = createGoodsItemView(goods2, true);
					this.contentLayout.addView(goodsItemView);
					goodsViews.add(goodsItemView);
				}

				// Input options are requested again after the goods rows exist, passing the
				// insurance choice if one is checked.
				requestInsuranceOptions();

				// Dated products need a visit date before a price can be counted.
				if (isAperiodic || !StringUtils.isEmpty(this.visitDate)) {
					requestPriceCount(false);
				}
			}
		}
	}

	/**
	 * Parses price into amount, shows it with a yuan sign, and adds a leading minus for coupon
	 * savings; text that is not a number shows as zero.
	 */
	private void showPrice(TextView view, String price, boolean isCoupon){
		if (view != null && !StringUtils.isEmpty(price)) {
			try {
				amount = Double.parseDouble(price);
			} catch (NumberFormatException e) {
				amount = 0;
				e.printStackTrace();
			}
			if (isCoupon) {
				// The value goes through StringUtils.multiply with factor 1 and argument 2, then
				// formatPrice, before display.
				view.setText("-￥"+ StringUtils.formatPrice(StringUtils.multiply(amount, 1, 2)+ ""));
			} else {
				view.setText("￥"+ StringUtils.formatPrice(StringUtils.multiply(amount, 1, 2)+ ""));
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	private void showTotalPrice(String price){
		showPrice(amountText, price, false);
	}

	/** 查看和设置退款规则 */
	private void showRefundTag(List<ClientTicketGoodsTagItems> tagItems, TextView fanxian) {

		// The first tag of type "refund" with a name is shown; otherwise the view keeps its layout
		// text.
		if (tagItems != null && tagItems.size() > 0) {
			for (ClientTicketGoodsTagItems item : tagItems) {
				if ("refund".equals(item.getTagType()) && !StringUtils.isEmpty(item.getName())) {
					fanxian.setText(item.getName());
					return;
				}
			}
		}
	}

	/** 加载goods列表信息 */
	private View createGoodsItemView(ClientTicketGoodsDetailVo goods, boolean is_close) {
		// The row and its notice link both carry the goods object as their tag; onClick reads it
		// from the link to open the notice dialog.
		View goodsItemView = inflater.inflate(R.layout.dsn_fill_order_goods_item_layout, null);
		TextView goodsNameText = (TextView) goodsItemView.findViewById(R.id.tv_goodsName);
		TextView bookNoticeText = (TextView) goodsItemView.findViewById(R.id.tv_bookNotice);
		TextView priceText = (TextView) goodsItemView.findViewById(R.id.price_view);
		TextView subCommentsText = (TextView) goodsItemView.findViewById(R.id.back_price_view);

		bookNoticeText.setOnClickListener(this);

		goodsItemView.setTag(goods);
		bookNoticeText.setTag(goods);
		goodsNameText.setText(goods.getGoodsName());

		// Free-insurance and no-change markers follow the goods flags.
		if (goods.isHasFreeInsurance()) goodsItemView.findViewById(R.id.free_insurance).setVisibility(View.VISIBLE);
		else goodsItemView.findViewById(R.id.free_insurance).setVisibility(View.GONE);

		if (goods.isNoChange()) goodsItemView.findViewById(R.id.no_change).setVisibility(View.VISIBLE);
		else goodsItemView.findViewById(R.id.no_change).setVisibility(View.GONE);

		priceText.setText("￥" + goods.getSellPrice());

		showRefundTag(goods.getSecondTagItems(),subCommentsText);
		return goodsItemView;
	}

	private void refreshVisitDate() {
		PageDataCache pageData = ((LvmmApplication) getActivity()
				.getApplication()).pageDataCache;

		// && binds tighter than ||. The branch runs on the first resume when no date is set yet,
		// or whenever the shared page cache holds a date other than visitDate. When the cache
		// holds no date, today's date in yyyy-MM-dd form is stored there first.
		if (isFirstVisitDate && StringUtils.isEmpty(visitDate)
				|| (!StringUtils.isEmpty(pageData.getCheckIndate()) && !pageData
						.getCheckIndate().equals(visitDate))) {

			// Formats today with the device's default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// 游玩日期设置为当天
			if (StringUtils.isEmpty(pageData.getCheckIndate())) {
				pageData.setCheckIndate(formatter.format(new Date()));
			}

			this.visitDate = pageData.getCheckIndate();

			// A coupon applies to a dated price, so it is dropped whenever the date changes.
			this.couponCode = "";
			couponText.setText("");

			// The first call shows full-page loading; later date changes use the loading dialog.
			submitOrderInput(this.isFirstVisitDate);
			loadInsurance();

			// From now on only a date differing from the cache triggers a reload.
			isFirstVisitDate = false;
		}
	}

	private void fillFromSavedContact(){
		// Only the first saved contact is used.
		List<OrderContactModel> list = TravellerDatabaseHelper.queryAll(getActivity(),OrderContactModel.class);
		if (list != null && list.size() > 0&&contactNameEdit!=null) {
			OrderContactModel model = list.get(0);

			contactNameEdit.setText(model.getFullName());
			firstNameEdit.setText(model.getFirstName());
			lastNameEdit.setText(model.getLastName());
			phoneEdit.setText(model.getMobile());
			emailEdit.setText(model.getEmail());
			birthdayText.setText(model.getBirth());
			genderText.setText(model.getGender());
			// The saved card is applied only while the id row is visible and its card tag maps to
			// a known type.
			if(idCardLayout.getVisibility()==View.VISIBLE){
				RopTicketInputOrderResponse.NeedOptionType needOption = RopTicketInputOrderResponse.NeedOptionType
						.getOptionTypeByCardType(model.getCardTag());
				if (RopTicketInputOrderResponse.NeedOptionType.UNKOWN != needOption) {
					idCardTypeText.setText(needOption.getValue());
					needOption.setValue2View(model, idCardEdit);
				}
			}

		}
	}

	/** 查看和填写联系人信息 */
	@Override
	public void onResume() {
		super.onResume();
		refreshVisitDate();

		// Catches a login finished on another screen while this page was in the background: the
		// address-book icon, the hidden verification UI and the price all switch to the logged-in
		// state.
		if (!isLoggedIn && UserUtil.isLogin(getActivity())) {
			this.isLoggedIn = true;
			imgAddressBook.setImageResource(R.drawable.v7_add_contact_man);

			// update verify UI
			setLoginVisible(true);
			requestPriceCount(false);
		}
		// The first saved contact is applied only while the contact name is still empty, so a
		// contact picked on another screen is kept.
		if (StringUtils.isEmpty(contactNameEdit.getText().toString())) {
			fillFromSavedContact();
		}
	}

	private void setAgreementChecked(boolean isChecked) {
		// The state lives in the tag because validateForm and the toggle below read it from there.
		this.agreementLayout.setTag(Boolean.valueOf(isChecked));
		this.agreementCheckImage.setBackgroundResource(isChecked ? R.drawable.v7_rectangle_checked
						: R.drawable.v7_rectangle_unchecked);
	}

	@Override
	public void onClick(View v) {
	    // Every click is wrapped in enter and exit calls to the NBS event trace engine.
	    NBSEventTraceEngine.onClickEventEnter(v,this);
		switch (v.getId()) {
		case R.id.tv_summit:
			submitOrder();
			break;
		case R.id.tv_bookNotice:

			EventTracker.trackEvent(getActivity(),EventIdsVo.MP050);
	
			showOrderDesc((ClientTicketGoodsDetailVo) v.getTag());
			break;
		case R.id.img_entity_address_book:

			if (isEntityAddressEnabled()) {

				EventTracker.trackEvent(getActivity(),EventIdsVo.MP055);
			
				Intent i = new Intent(this.getActivity(),
						CommonInfoActivity.class);
				// "sum" 1 and "getAddressInfo" ask CommonInfoActivity for one address; a previous
				// choice is passed so it can be marked.
				Bundle b = new Bundle();
				b.putInt("sum", 1);
				b.putBoolean("getAddressInfo", true);
				if(selectedAddress!=null){
					List<String> addressNo = new ArrayList<String>();
					addressNo.add(selectedAddress.getAddressNo());
					b.putSerializable("selectedList", (Serializable)addressNo);
					
				}
				i.putExtra("bundle", b);
				// The chosen address comes back under request code 4098.
				this.startActivityForResult(i, 4098);
			}

			break;
		case R.id.entity_city_layout:
			if (!isEntityAddressEnabled()) {
				break;
			}
			this.chooseCity();
			break;
		case R.id.isAgreement_layout:
			// Flips the Boolean stored in the tag.
			setAgreementChecked(!((Boolean) this.agreementLayout.getTag())
					.booleanValue());
			break;
		case R.id.tv_agreement_3:
			if (inputOrderData == null) {
				break;
			}

			EventTracker.trackEvent(getActivity(),EventIdsVo.MP057);

			Intent intentAgreement = new Intent(getActivity(), WebViewActivity.class);
			intentAgreement.putExtra("url", inputOrderData.getXieyiUrl());
			intentAgreement.putExtra("title", inputOrderData.getXieyiName());
			startActivity(intentAgreement);
			break;
		case R.id.img_address_book:

			EventTracker.trackEvent(getActivity(),EventIdsVo.MP054);

			Intent it = new Intent();
			// Guests pick from the system contacts (result 4099); logged-in users pick a saved
			// traveller (result 4097).
			if (!UserUtil.isLogin(getActivity())) {
				it.setAction(Intent.ACTION_PICK);
				it.setData(ContactsContract.Contacts.CONTENT_URI);
				this.startActivityForResult(it, 4099);
			}else{
				it.setClass(getActivity(), CommonInfoActivity.class);
				Bundle b = new Bundle();
				b.putInt("sum", 1);
				b.putBoolean("getTraverInfo", true);
				if(travelers!=null){
					ArrayList<String> ids = new ArrayList<String>();
					for (int i = 0; i < travelers.size(); i++) {
						ids.add(travelers.get(i).getReceiverId());
					}
					b.putSerializable("selectedList", (Serializable)ids);
				}
				b.putString("from", fromSource);
				it.putExtra("bundle", b);
				this.startActivityForResult(it, 4097);
			}
			break;
		case R.id.edit_gender:

			// An empty field opens the dialog with nothing checked; a value matching neither
			// option leaves the first one checked.
			int checkedItem = 0;

			String originValue = genderText.getText().toString();
			if (StringUtils.isEmpty(originValue)) {
				checkedItem = -1;
			} else if (originValue.equals("男")) {
				checkedItem = 0;
			} else if (originValue.equals("女")) {
				checkedItem = 1;
			}
			new AlertDialog.Builder(getActivity()).setTitle("性别")
					.setSingleChoiceItems(genderOptions, checkedItem, new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,int which) {
									if (which != -1) {
										genderText.setText(genderOptions[which]);
									}
									dialog.dismiss();
								}
					}).create().show();
			break;
		case R.id.edit_birthday:
			// The birthday picker opens on today's date.
			BirthdayDateSetListener listener = new BirthdayDateSetListener(this);
			new BirthdayPickerDialog(this, getActivity(), 0, listener,
					Calendar.getInstance().get(Calendar.YEAR), Calendar
							.getInstance().get(Calendar.MONTH), Calendar
							.getInstance().get(Calendar.DATE)).show();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void submitOrder() {

		EventTracker.trackEvent(getActivity(),EventIdsVo.MP058);

		// Validation failures highlight the field and show a toast, so nothing is sent.
		if (!validateForm()) {
			return;
		}

		// A guest who has not submitted yet and has no image captcha showing goes back through
		// checkLoginState; every other case checks the order.
		if (!UserUtil.isLogin(getActivity()) && !hasSubmitted && this.picVerificationLayout.getVisibility() == View.GONE) {
			checkLoginState();
		} else {
			checkOrder();
		}
	}

	private void chooseCity() {

		showLoadingDialog();
		// The city tree is fetched on each tap; CityResponseHandler receives this fragment.
		RequestSender.sendGetRequest(getActivity(), ApiEndpointType.HOLIDAY_ORDER_ADDRESS_CITY, new RequestParams(), new CityResponseHandler(this));
	}

	/**
	 * Turns the city-tree JSON into parallel province and city arrays for the picker.
	 */
	private void parseCityData(String content) {
		ProvinceCityModel res = (ProvinceCityModel) JsonUtil
				.fromJson(content, ProvinceCityModel.class);
		CityItem provinces[] = null;
		CityItem cities[][] = null;
		if (res != null && res.getData() != null) {

			List<CityItem> province = res.getData().getTree();
			if (province != null) {
				provinces = new CityItem[province.size()];
				cities = new CityItem[province.size()][];
				for (int i = 0; i < provinces.length; i++) {
					CityItem item = province.get(i);
					// A null province leaves a null slot, and a province without a city list
					// leaves its city row null.
					if (item != null) {
						provinces[i] = item;

						List<CityItem> city = item.getList();
						if (city != null) {
							CityItem items[] = new CityItem[city.size()];
							for (int j = 0; j < items.length; j++) {
								items[j] = city.get(j);
							}
							cities[i] = items;
						}
					}
				}
			}
		} else if (res != null && !StringUtils.isEmpty(res.getMessage()))
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, res.getMessage(), 1);

		// The picker opens only when the tree parsed; a failed response with a message shows that
		// message instead.
		if (provinces != null && cities != null) {
			ProvinceCityPickerDialog dialog = new ProvinceCityPickerDialog(
					getActivity(), entityCityLayout, provinces, cities);
			dialog.setOnSelectListener(new CitySelectListener(this, dialog, provinces, cities));
			dialog.showPicker();
		}
	}

	private void requestPriceCount(boolean showLoading) {
		// Dated products need a visit date before pricing.
		if (!isAperiodic && StringUtils.isEmpty(this.visitDate)) {
			return;
		}

		CountPriceResponseHandler handler = new CountPriceResponseHandler(this, false);
		RequestParams params = buildPriceParams(true);

		if (showLoading) {
			showLoadingDialog();
		}

		// Logged-in and guest users use different endpoints; group tickets override both.
		ApiEndpointType t = isLoggedIn ? ApiEndpointType.TICKET_ORDER_COUNT_PRICE
				: ApiEndpointType.TICKET_QUICK_ORDER_COUNT_PRICE;


		if (!StringUtils.isEmpty(this.fromSource)
				&& this.fromSource.equals("from_group_ticket")) {
			t = ApiEndpointType.TICKET_GROUPBUY_ORDER_COUNT_PRICE;
		}

		RequestSender.sendPostRequest(getActivity(), t, params, handler);
	}

	private RequestParams buildPriceParams(boolean needGroupParam) {
		ArrayList<String> goodsVisitDates = new ArrayList<String>();
		// buildOrderParams runs first because it sets visitDateCount, which sizes the visitDates
		// list below.
		RequestParams params = buildOrderParams(false);

		if (!StringUtils.isEmpty(visitDate)) {
			// One copy of visitDate per goods id, so three goods ids give three identical entries.
			for (int i = 0; i < visitDateCount; i++) {
				goodsVisitDates.add(visitDate);
			}
		}
		if (goodsVisitDates.size() > 0) {
			params.put("visitDates", goodsVisitDates);
		}
		if (this.entityLayout.getVisibility() == View.VISIBLE && selectedProvince != null && selectedCity != null) {
			params.put("provinceId", selectedProvince.getKey());
			params.put("cityId", selectedCity.getKey());
		}
		if (!StringUtils.isEmpty(couponCode) && useCoupon) {
			params.put("couponCode", couponCode);
		}

		// The flag sent is the negation of useCoupon.
		params.put("useCouponFlag", Boolean.valueOf(!useCoupon));
		params.put("bizCategoryId", bizCategoryId);
		if (needGroupParam) {
			addGroupParams(params);
		}
		return params;
	}

	/** 展示优惠信息 */
	private void showPromotions(ClientPriceInfoVo priceInfo) {
		// Shows the coupon section when the price has a promotion or a discount coupon, with one
		// non-selectable row per promotion.
		if (priceInfo == null) {
			return;
		}
		if (priceInfo.isHasPromotion() || priceInfo.isHasDiscountCoupon()) {

			couponLayout.setVisibility(View.VISIBLE);
			List<ClientBasePromPromotionVo> promotionList = priceInfo
					.getPromotionList();

			if (promotionList != null && promotionList.size() > 0) {
				couponActionLayout.setVisibility(View.VISIBLE);
				// Old promotion rows are removed so repeated price results do not pile up.
				couponActionLayout.removeAllViews();

				LayoutInflater inflater = (LayoutInflater) LayoutInflater
						.from(getActivity());

				for (ClientBasePromPromotionVo item : promotionList) {

					View view = inflater.inflate(
							R.layout.order_fill_coupon_item_layout, null);
					TextView actionText = (TextView) view
							.findViewById(R.id.tv_coupon_action);
					TextView actionContentText = (TextView) view
							.findViewById(R.id.tv_coupon_action_content);
					ImageView chooseImage = (ImageView) view
							.findViewById(R.id.img_coupon_choose);

					actionText.setText(item.getPromitionType());
					actionContentText.setText(item.getTitle());
					chooseImage.setVisibility(View.GONE);
					couponActionLayout.addView(view);
				}
			} else {
				couponActionLayout.setVisibility(View.GONE);
			}
		} else {
			couponLayout.setVisibility(View.GONE);
		}
	}

	private void showOrderDesc(ClientTicketGoodsDetailVo goods) {
		// No dialog opens before the input options have arrived.
		if (inputOrderData != null) {
			OrderDescDialog dialog = new OrderDescDialog(getActivity(), goods,
					inputOrderData.getOrderTips(), supplierType);
			dialog.show();
		}
	}

	/** 是否启用地址 */
	private boolean isEntityAddressEnabled() {
		// Returns true, so the checks on it in onClick and validateForm always pass.
		return true;
	}

	/** 高亮出错的输入项 */
	private void highlightError(TextView tv) {
		// Tints the field's parent and attaches one InputWatcher per field; the textwatcher_tag
		// marker keeps repeated errors from adding more watchers.
		if (tv.getParent() != null && tv.getParent() instanceof View) {
			((View) tv.getParent()).setBackgroundColor(0xfffffdf1);
			InputWatcher watcher = new InputWatcher(this, tv);
			if (tv.getTag(R.id.textwatcher_tag) == null) {
				tv.setTag(R.id.textwatcher_tag, watcher);
				tv.addTextChangedListener(watcher);
			}
		}
	}

	/** form validation 表单检证 */
	private boolean validateForm() {
		// Checks run in form order and stop at the first failure, each highlighting its field and
		// showing a toast.
		if (!isEntityAddressEnabled()) {
			return false;
		}

		// Recipient fields are required only when the entity-ticket section is visible; emptiness
		// is checked before the mobile format.
		if (entityLayout.getVisibility() == View.VISIBLE) {
			if (StringUtils.isEmpty(entityNameEdit.getText().toString())) {
				highlightError(entityNameEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入邮寄收件人姓名",
						Toast.LENGTH_SHORT);
				return false;
			}
			if (StringUtils.isEmpty(entityPhoneEdit.getText().toString())) {
				highlightError(entityPhoneEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入邮寄收件人手机号码",
						Toast.LENGTH_SHORT);

				return false;
			}
			if (StringUtils.isEmpty(entityCityText.getText().toString())) {
				highlightError(entityCityText);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"请选择邮寄收件人的省份/城市", Toast.LENGTH_SHORT);

				return false;
			}
			if (StringUtils.isEmpty(entityAddressEdit.getText().toString())) {
				highlightError(entityAddressEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"请选择邮寄收件人的详细地址", Toast.LENGTH_SHORT);
				return false;
			}
			if (!StringUtils.isMobile(entityPhoneEdit.getText()
					.toString())) {
				highlightError(entityPhoneEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"请输入正确的邮寄收件人手机号码", Toast.LENGTH_SHORT);

				return false;
			}
		}

		// 联系人
		if (StringUtils.isEmpty(contactNameEdit.getText().toString())) {
			highlightError(contactNameEdit);
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入预订人姓名",
					Toast.LENGTH_SHORT);

			return false;
		}

		if (lastNameLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(lastNameEdit.getText().toString())) {
			highlightError(lastNameEdit);
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入姓(拼音)",
					Toast.LENGTH_SHORT);
			return false;
		}

		if (firstNameLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(firstNameEdit.getText().toString())) {
			highlightError(firstNameEdit);
			ToastUtil
					.showToast(getActivity(), R.drawable.face_fail, "请输入名(拼音)", Toast.LENGTH_SHORT);

			return false;
		}

		if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
			highlightError(phoneEdit);
			ToastUtil.showToast(getActivity(), R.drawable.face_fail,
					"请输入预订人的手机号码", Toast.LENGTH_SHORT);
			return false;
		}
		if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
			highlightError(phoneEdit);
			ToastUtil.showToast(getActivity(), R.drawable.face_fail,
					"请输入正确的订单预订人手机号码", Toast.LENGTH_SHORT);
			return false;
		}

		// Guests must enter the SMS code, plus the image code when needPicCode is true.
		if (!UserUtil.isLogin(getActivity())) {
			String imgCode = picCodeEdit.getText().toString();
			// 判断是否需要图形验证
			if (needPicCode && StringUtils.isEmpty(imgCode)) {
				highlightError(picCodeEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入图片验证码",
						Toast.LENGTH_SHORT);
				return false;
			}
			if (StringUtils.isEmpty(smsCodeEdit.getText().toString())) {
				highlightError(smsCodeEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入短信验证码",
						Toast.LENGTH_SHORT);
				return false;
			}
		}

		if (idCardLayout.getVisibility() == View.VISIBLE) {
			if (StringUtils.isEmpty(idCardEdit.getText().toString())) {
				highlightError(idCardEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入预订人的证件号码",
						Toast.LENGTH_SHORT);
				return false;
			}

			// Only the ID-card type gets a format check; other id types just need a value.
			if (RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue().equals(idCardTypeText.getText().toString()) && !StringUtils.isIdCard(idCardEdit.getText().toString())) {
				highlightError(idCardEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "证件号码有误",
						Toast.LENGTH_SHORT);
				return false;
			}
		}
		// 显示Email，直接弹出错误提示
		if (emailLayout.getVisibility() == View.VISIBLE) {
			if (StringUtils.isEmpty(emailEdit.getText().toString())) {
				highlightError(emailEdit);

				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入电子邮箱地址",
						Toast.LENGTH_SHORT);
				return false;
			}
			if (!StringUtils.isEmail(emailEdit.getText()
					.toString())) {
				highlightError(emailEdit);
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"请输入正确的电子邮箱地址", Toast.LENGTH_SHORT);
				return false;
			}
		}

		if (genderLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(genderText.getText().toString())) {
			highlightError(genderText);
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择性别",
					Toast.LENGTH_SHORT);

			return false;
		}

		if (birthdayLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(birthdayText.getText().toString())) {
			highlightError(birthdayText);
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择出生日期",
					Toast.LENGTH_SHORT);

			return false;
		}


		// Uses the agreement name from the input options in the message when it has one.
		if (!(Boolean) this.agreementLayout.getTag()) {
			if (inputOrderData != null&& !StringUtils.isEmpty(inputOrderData.getXieyiName())) {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"你需要同意" + inputOrderData.getXieyiName() + "才能预订哦",
						Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"你需要同意驴妈妈预订协议才能预订哦", Toast.LENGTH_SHORT);
			}

			return false;
		}
		return true;
	}

	/**
	 * Builds the goods, quantity and contact parameters shared by price and order-check requests;
	 * checkLoginParams true also adds express goods ids.
	 */
	private RequestParams buildOrderParams(boolean checkLoginParams) {
		// This local list, not the goodsIds field, is what gets sent.
		ArrayList<String> goodsIds = new ArrayList<String>();
		ArrayList<String> quantities = new ArrayList<String>();
		List<View> allGoodsViews = new ArrayList<View>();

		// For a combination product the row's own id is the product id, so the sub-goods ids are
		// sent instead, each with quantity "1"; three sub-goods give three ids and ["1","1","1"].
		if (!StringUtils.isEmpty(combProductId) && goodsViews.size() >= 1) {
			for (ClientTicketGoodsVo item : inputOrderData.getCombProductDetailVo().getClientTicketGoodsVos()) {
				goodsIds.add(item.getSuppGoodsId());
				quantities.add(1 + "");
			}
		}else{
			allGoodsViews.addAll(goodsViews);
		}

		allGoodsViews.addAll(extraGoodsViews);

		for (View goodsView : allGoodsViews) {
			ClientTicketGoodsVo goods = (ClientTicketGoodsVo) goodsView.getTag();
			goodsIds.add(goods.getSuppGoodsId());
			quantities.add(1 + "");
		}
		RequestParams params = new RequestParams();

		// Express goods ids are sent only when a price result lists some and the entity section is
		// visible.
		if (checkLoginParams && priceInfo != null
				&& priceInfo.getExpressGoodsMaps() != null
				&& priceInfo.getExpressGoodsMaps().size() > 0
				&& entityLayout.getVisibility() == View.VISIBLE) {
			ArrayList<String> expressGoodsIds = new ArrayList<String>();

			for (ExpressGoodsWithKey wrapper : priceInfo
					.getExpressGoodsMaps()) {
				ExpressGoodsMap express = wrapper.getGoods();

				if (express != null) {
					expressGoodsIds.add(express.getSuppGoodsId());
				}
			}
			if (expressGoodsIds.size() > 0) {
				params.put("expressGoodsIds", expressGoodsIds);
			}
		}

		if (!StringUtils.isEmpty(productId)) {
			params.put("productId", productId);
		}
		if (!StringUtils.isEmpty(combProductId)) {
			params.put("combProductId", combProductId);
		}
		if (goodsIds != null && goodsIds.size() > 0) {
			params.put("goodsIds", goodsIds);
		}

		if (quantities != null && quantities.size() > 0) {
			params.put("quantities", quantities);
		}
		
		// Guests authenticate each request with the session id and the trimmed SMS code.
		if (!UserUtil.isLogin(getActivity())) {
			params.put("lvsessionid", sessionId);
			params.put("msgAuthCode", smsCodeEdit.getText().toString().trim());
		} 
	
		// Spaces are removed so a number typed as "138 0000 0000" is sent without them.
		params.put("contactMobile", phoneEdit.getText().toString().trim()
				.replaceAll(" ", ""));

		// Side effect read by buildPriceParams and buildSubmitParams after this call returns.
		visitDateCount = goodsIds.size();

		// Same insurance conditions as requestInsuranceOptions, but under the key "insurIds".
		if (insuranceLayout.getVisibility() == View.VISIBLE
				&& insuranceCheckBox.isChecked() && insurances != null && insurances.size()>selectedInsuranceIndex
					&& !StringUtils.isEmpty(insurances.get(selectedInsuranceIndex).suppGoodsId)) {
			params.put("insurIds", insurances.get(selectedInsuranceIndex).suppGoodsId);
		}

		return params;
	}

	/**
	 * Full order parameters: those of buildOrderParams(true) plus visit dates, recipient address,
	 * contact fields of visible rows, coupon, promotions and insurance quantity.
	 */
	final RequestParams buildSubmitParams() {
		ArrayList<String> goodsVisitDates = new ArrayList<String>();
		RequestParams params = buildOrderParams(true);

		if (!StringUtils.isEmpty(visitDate)) {
			for (int i = 0; i < visitDateCount; i++) {
				goodsVisitDates.add(visitDate);
			}
		}
		if (goodsVisitDates.size() > 0) {
			params.put("visitDates", goodsVisitDates);
		}

		if (entityLayout.getVisibility() == View.VISIBLE) {
			params.put("addressName", entityNameEdit.getText().toString().trim());
			params.put("addressMobile", entityPhoneEdit.getText().toString()
					.trim().replaceAll(" ", ""));
			params.put("addressProvince", addressProvince);
			params.put("addressCity", addressCity);
			params.put("addressAddress", entityAddressEdit.getText().toString()
					.trim());
			if (!StringUtils.isEmpty(zipCodeEdit.getText().toString())) {
				params.put("zipCode", zipCodeEdit.getText().toString().trim());
			}
		}

		params.put("contactName", contactNameEdit.getText().toString().trim());
		params.put("contactMobile", phoneEdit.getText().toString().trim().replaceAll(" ", ""));

		if (lastNameLayout.getVisibility() == View.VISIBLE)
			params.put("contactLastName", lastNameEdit.getText().toString().trim());

		if (firstNameLayout.getVisibility() == View.VISIBLE)
			params.put("contactFirstName", firstNameEdit.getText().toString().trim());

		if (idCardLayout.getVisibility() == View.VISIBLE) {
			// The displayed label is turned back into its NeedOptionType before sending.
			params.put("contactIdType",RopTicketInputOrderResponse.NeedOptionType.getOptionType(idCardTypeText.getText().toString()));
			params.put("contactIdNo", idCardEdit.getText().toString().trim());
		}

		if (emailLayout.getVisibility() == View.VISIBLE) {
			params.put("contactEmail", emailEdit.getText().toString().trim());
		}

		if (genderLayout.getVisibility() == View.VISIBLE) {
			if (genderOptions.length > 0) {
				// Any gender text other than the first option, including empty text when not
				// required, is sent as "FEMAN".
				String gender = genderOptions[0].equals(genderText.getText().toString()) ? "MAN"
						: "FEMAN";
				params.put("contactGender", gender);
			}
		}

		if (birthdayLayout.getVisibility() == View.VISIBLE) {
			params.put("contactBirth", birthdayText.getText().toString());
		}


		if (!StringUtils.isEmpty(couponCode)) {
			params.put("couponCode", couponCode);
		}
		if (priceInfo != null && priceInfo.getPromotionList() != null && priceInfo.getPromotionList().size() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			for (ClientBasePromPromotionVo promotion : priceInfo.getPromotionList()) {
				if (!StringUtils.isEmpty(promotion.getKey()) && !StringUtils.isEmpty(promotion.getPromPromotionId())) {
					// Each promotion with both values is sent as "key,promotionId".
					list.add(promotion.getKey() + "," + promotion.getPromPromotionId());
				}
			}
			if (list.size() > 0) {
				params.put("promotionIdsAndKeys", list);
			}
		}
		if (insuranceCheckBox.isChecked() && priceInfo != null) {
			params.put("insurQuantity", priceInfo.getIsurQuantity());
		}

		addGroupParams(params);
		return params;
	}

	private void checkOrder() {
		// The check request reuses the shared order parameters and adds the insurance quantity
		// when insurance is checked.
		OrderCheckResponseHandler handler = new OrderCheckResponseHandler(this);
		RequestParams params = buildOrderParams(true);
		if (insuranceCheckBox.isChecked() && priceInfo != null) {
			params.put("insurQuantity", priceInfo.getIsurQuantity());
		}
		showLoadingDialog();
		ApiEndpointType t = isLoggedIn ? ApiEndpointType.TICKET_ORDER_CHECK
				: ApiEndpointType.TICKET_ORDER_QUICK_CHECK;
		RequestSender.sendPostRequest(getActivity(), t, params, handler);
	}

	/**
	 * Copies the address into the recipient fields and clears the express section's child views.
	 */
	private void fillAddress(AddressItem selected) {
		this.entityNameEdit.setText(selected.getRecipientName());
		this.entityPhoneEdit.setText(selected.getMobileNumber());
		this.entityAddressEdit.setText(selected.getAddress());
		this.entityCityText.setText(selected.getProvince() + selected.getCity());
		this.zipCodeEdit.setText(selected.getPostCode());
		this.expressLayout.removeAllViews();

		// Province and city keys are only replaced when both names are present, and the price is
		// then recounted with them.
		if (!StringUtils.isEmpty(selected.getProvince()) && !StringUtils.isEmpty(selected.getCity())) {

			this.selectedProvince = new CityItem();
			this.selectedProvince.setKey(selected.getProvinceId());
			this.selectedProvince.setValue(this.addressProvince = selected.getProvince());

			this.selectedCity = new CityItem();
			this.selectedCity.setKey(selected.getCityId());
			this.selectedCity.setValue(this.addressCity = selected.getCity());
			requestPriceCount(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results without data, such as a cancelled picker, change nothing.
		if (data != null) {
			if (requestCode == 104) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					couponCode = bundle.getString("sendCouponCode");

					String savedMoney = bundle.getString("saveMoney");
					String totalMoney = bundle.getString("totalMoney");
					useCoupon = bundle.getBoolean("operateCoupon");

					// An empty coupon code clears the coupon text and recounts; otherwise the
					// saved and total amounts from the result are shown without a request.
					if (StringUtils.isEmpty(couponCode)) {
						this.couponText.setText("");
						requestPriceCount(false);
					} else {
						showPrice(couponText, savedMoney, true);
						showTotalPrice(totalMoney);
					}
				}

			} else if (requestCode == 4097) {

				Bundle b = data.getBundleExtra("bundle");
				if (b != null) {

					travelers = (List<PersonItem>) b.getSerializable("list");
					if (travelers != null && travelers.size() > 0) {
						
						// Only the first returned traveller fills the contact fields; empty values
						// clear them.
						PersonItem p = travelers.get(0);
						contactNameEdit.setText(StringUtils.isEmpty(p.getReceiverName())?"" :p.getReceiverName());
						firstNameEdit.setText(StringUtils.isEmpty(p.getFirstName())?"" :p.getFirstName());
						lastNameEdit.setText(StringUtils.isEmpty(p.getLastName())?"":p.getLastName());
						phoneEdit.setText(StringUtils.isEmpty(p.getMobileNumber())?"": p.getMobileNumber());
						emailEdit.setText(StringUtils.isEmpty(p.getEmail())?"" : p.getEmail());
						idCardEdit.setText("");
						
						if (p.getCertType() != null) {
							RopTicketInputOrderResponse.NeedOptionType type=RopTicketInputOrderResponse.NeedOptionType.getOptionType(p.getCertType());
							if(!StringUtils.isEmpty(p.getCertNo())){
								// The certificate number is stored under its type label; it is
								// shown now only when that type matches the type already
								// displayed.
								cardNoByType.put(type.getValue(), p.getCertNo());
							}
							if(RopTicketInputOrderResponse.NeedOptionType.getOptionType(idCardTypeText.getText().toString()).name().equals(p.getCertType())){
								idCardEdit.setText(StringUtils.isEmpty(p.getCertNo())?"":p.getCertNo());
							}
						}

						birthdayText.setText(StringUtils.isEmpty(p.getBirthday())?"": p.getBirthday());
						genderText.setText(StringUtils.isEmpty(p.getReceiverGender())?"" : CommonConstants.Gender
								.getDisplayName(p.getReceiverGender()));
					}
				}

			} else if (requestCode == 4098) {

				Bundle b = data.getBundleExtra("bundle");
				if (b != null) {
					selectedAddress = (AddressItem) b.getSerializable("addressItem");
					// A null address is replaced by a blank one so fillAddress clears the
					// recipient fields.
					if (selectedAddress == null) {
						selectedAddress = new AddressItem();
						selectedAddress.setRecipientName("");
						selectedAddress.setMobileNumber("");
						selectedAddress.setProvince("");
						selectedAddress.setCity("");
						selectedAddress.setAddress("");
						selectedAddress.setPostCode("");
					}
					
					fillAddress(selectedAddress);
				}
				
			} else if (requestCode == 4099) {
				// The picked contact's id is the last segment of the returned URI; email and id
				// number are cleared since the contact only supplies name and phone.
				String id = data.getData().getLastPathSegment();
				String name = Utils.getContactName(getActivity(), id);
				String telPhone = Utils.getPhoneByContactId(getActivity(), id);

				contactNameEdit.setText(name);
				phoneEdit.setText(telPhone);
				emailEdit.setText("");
				idCardEdit.setText("");
		    }else if (requestCode == 107) {
				Bundle b = data.getBundleExtra("bundle");
				if (b != null && b.getSerializable("select_list") != null) {
					TicketInsuranceVo ti = (TicketInsuranceVo) b.getSerializable("select_list");
					// A missing index falls back to -1, which skips the price recount below.
					selectedInsuranceIndex = b.getInt("selected_index", -1);

					insuranceNameText.setText(ti.insuranceName);

					if (!StringUtils.isEmpty(ti.sellPrice)) {
						insurancePriceText.setVisibility(View.VISIBLE);
						insurancePriceText.setText(ti.sellPrice + "/人");
					} else {
						insurancePriceText.setVisibility(View.GONE);
					}
					// The price is recounted only while insurance is checked and the chosen entry
					// has a goods id.
					if (insuranceCheckBox.isChecked() && -1 != selectedInsuranceIndex && insurances != null
							&& !StringUtils.isEmpty(insurances.get(selectedInsuranceIndex).suppGoodsId)) {
						requestPriceCount(false);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown is stopped so it does not tick after the fragment is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		((LvmmApplication) getActivity().getApplication()).pageDataCache.setCheckIndate(null);
	}

	/**
	 * Plain accessor for selectedIndex, which nothing else in this class reads.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
