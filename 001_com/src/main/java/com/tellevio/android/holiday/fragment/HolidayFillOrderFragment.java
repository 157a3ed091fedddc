/*
 * Runs the holiday order-filling page: it loads order info for the product, date and head counts
 * passed in the arguments, turns the returned package groups, loose branches and relation sales
 * into order item views stacked into the page's section layouts, and submits the order. Item
 * objects keep their own inputs, while buildOrderParams walks orderItems and the fixed sections to
 * flatten every selection into parallel lists for the price, contract, check and create requests.
 * Logged-out users go through ensureSession and checkAuthCode so a session id can go with those
 * requests. Changing the date or head counts goes through resetAndReload, which forgets every item
 * and loads the page again.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.tellevio.android.holiday.activity.HolidayDateSelectAroundActivity;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.tellevio.android.holiday.bus.EventBusSavePlayPeople;
import com.tellevio.android.holiday.business.HolidayOrderItemAddition;
import com.tellevio.android.holiday.business.HolidayOrderItemAddress;
import com.tellevio.android.holiday.business.HolidayOrderItemBusAddress;
import com.tellevio.android.holiday.business.HolidayOrderItemCancelInsurance;
import com.tellevio.android.holiday.business.HolidayOrderItemCancelInsuranceNew;
import com.tellevio.android.holiday.business.HolidayOrderItemContact;
import com.tellevio.android.holiday.business.HolidayOrderItemCoupon;
import com.tellevio.android.holiday.business.HolidayOrderItemDesc;
import com.tellevio.android.holiday.business.HolidayOrderItemEmergencyContact;
import com.tellevio.android.holiday.business.HolidayOrderItemFangcha;
import com.tellevio.android.holiday.business.HolidayOrderItemFlight;
import com.tellevio.android.holiday.business.HolidayOrderItemFlightNew;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelComb;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemInsurance;
import com.tellevio.android.holiday.business.HolidayOrderItemInsuranceNew;
import com.tellevio.android.holiday.business.HolidayOrderItemLocalNew;
import com.tellevio.android.holiday.business.HolidayOrderItemPlayContact;
import com.tellevio.android.holiday.business.HolidayOrderItemProductInfoDomestic;
import com.tellevio.android.holiday.business.HolidayOrderItemProductInfoWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemRelation;
import com.tellevio.android.holiday.business.HolidayOrderItemRelationNew;
import com.tellevio.android.holiday.business.HolidayOrderItemRelationTicketNew;
import com.tellevio.android.holiday.business.HolidayOrderItemRelationWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemTicket;
import com.tellevio.android.holiday.business.HolidayOrderItemTicketNew;
import com.tellevio.android.holiday.business.HolidayOrderItemTicketWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemTravellerConfirm;
import com.tellevio.android.holiday.business.HolidayOrderItemXieyi;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.base.HolidayOrderItemBusiness;
import com.tellevio.android.holiday.dialog.HolidayOrderChangePricePopWindow;
import com.tellevio.android.holiday.model.HolidayNewTrafficOrderModel;
import com.tellevio.android.holiday.model.HolidayOrderContractModel;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.ProdTrafficModel;
import com.tellevio.android.holiday.model.ProductInfoModel;
import com.tellevio.android.holiday.model.RouteTravellerConfirmModel;
import com.tellevio.android.holiday.model.ViewGroupNeedOption;
import com.tellevio.android.holiday.model.v6.HolidayFillOrderModel;
import com.tellevio.android.holiday.model.v6.LineRouteVo;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.model.v6.RoutePresentVo;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.ExpenseStatementWindow;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.account.login.LoginUtil;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.GoodsRelationVo;
import com.alsaria.base.bean.HoildayPageDataCache;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.holiday.CashBackItemModel;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.CmParamUtil;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.util.StorageUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.tellevio.android.model.Contacer;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most order item classes are built with this fragment as their first argument and can use the
 * public getters near the end of the class for route flags, counts and the visit date. Many fields
 * are package-visible or public rather than private, so other code in this package can read or set
 * them.
 */
public class HolidayFillOrderFragment extends LvmmBaseFragment {

	/**
	 * Section containers: each addX or updateX method fills one of them, and resetAndReload
	 * empties all of them except the bus address and cash-back layouts.
	 */
	private LinearLayout productLayout;
	private LinearLayout fangchaLayout;
	private LinearLayout entityLayout;
	LinearLayout emergencyContactLayout;
	private LinearLayout contactLayout;
	LinearLayout playContactLayout;
	private LinearLayout couponLayout;
	private LinearLayout descLayout;
	private LinearLayout xieyiLayout;
	TextView prePayDescription;// 预付金说明
	private LinearLayout moduleLayout;

	Button submitButton;
	TextView productInfoText;
	private TextView travelTimeText;
	private TextView personCountText;
	private TextView priceText;
	private TextView weekDayText;
	private LinearLayout loginLayout;
	private LoadingLayout1 loadingLayout;

	/**
	 * Every item built from package groups and relation sales, in page order. buildOrderParams,
	 * validateOrderItems, updateInsuranceCount and the default branch of onActivityResult all walk
	 * this list, and items whose view is null are still kept here.
	 */
	List<HolidayOrderItem> orderItems = new ArrayList<HolidayOrderItem>();
	HolidayOrderItemContact contactItem;
	HolidayOrderItemAddress addressItem;
	private HolidayOrderItemCoupon couponItem;
	private HolidayOrderItemFangcha fangchaItem;
	private HolidayOrderItemXieyi xieyiItem;
	/**
	 * Created by addPlayContact and set back to null on a late login in onResume and in
	 * resetAndReload, so the next addPlayContact call builds a fresh one.
	 */
	private HolidayOrderItemPlayContact playContactItem = null;
	private HolidayOrderItemEmergencyContact emergencyContactItem = null;
	// 上车地点item
	private HolidayOrderItemBusAddress busAddressItem;
	// 上车地点布局
	private LinearLayout busAddressLayout;
	private LinearLayout cashBackLayout;
	// 出行人信息确认item
	private HolidayOrderItemTravellerConfirm travellerConfirmItem;
	// 出行人信息确认布局
	private LinearLayout travellerConfirmLayout;

	private HolidayOrderItemProductInfoWineScene productInfoItem;
	private View bottomLayout;

	ImageView expandIcon;
	View expandLayout;
	public ScrollView scrollRoot;
	ExpenseStatementWindow expenseStatementWindow;
	View rootView;
	/**
	 * allowUnLogin comes from the arguments; loggedIn caches the login state so onResume can spot
	 * a login that happened while the page was hidden.
	 */
	private boolean allowUnLogin;
	private boolean loggedIn = false;

	/**
	 * Session id for logged-out requests: ensureSession fetches it when empty, and
	 * buildOrderParams and loadAnonymousOrderInfo send it as lvsessionid.
	 */
	public String sessionId;
	public String authToken;
	// 登录校验码是否已通过
	boolean authCodeChecked;

	boolean combHotelFlag;// 是否是组合套餐
	boolean travellerDelayFlag;// 是否启用游玩人搁置
	/**
	 * Input to updateTravellerDelayState, which turns travellerDelayFlag on only when this is true
	 * and apiFlightFlag is false.
	 */
	boolean travellerDelayEnabled;
	boolean showPriceFlag;

	String routeType = null;
	String realRouteType;
	public long routeCategoryId;
	public long routeSubCategoryId;
	String productId;
	private String productDestId;
	String productName;
	String productTag;
	String productType;
	/**
	 * Head counts for the order; they come from the arguments, can be replaced by onActivityResult
	 * or updateVisitInfo, and productNum is filled by applyHotelCombQuantity while it is still
	 * zero.
	 */
	int adultNum;
	int childNum;
	int productNum;
	String visitDate;
	private String tntSellPackageId;
	private String supplierGoodsId;
	public ClientQuantity clientQuantity;
	public boolean autoPackTransport;// 是不是自动规划的交通

	/**
	 * Per-person prices scaled by 100 from the argument strings; buildOrderParams multiplies them
	 * by the head counts to build groupPrice.
	 */
	private Long sellPrice;
	private Long childSellPrice;

	private String lineRouteId;
	int sellType;
	private String packageTypeFlag;
	public String totalPrice;
	private String travelWarning;
	private String changeAndCancellationInstructions;
	private String costExplanation;
	String from;
	int baseAdultQuantity;
	int baseChildQuantity;

	Contacer contacer = null;
	Bundle arguments;
	boolean needEmergencyContact = false;// 是否需要填写紧急联系人
	boolean needPlayContact = false;// 是否需要填写游玩人信息
	private ProdPackageGroupVo hotelCombGroup;
	/**
	 * Lets showPriceChangeDialog show its popup at most once per fragment instance.
	 */
	private boolean firstPriceChange = true;

	public boolean needLogin;

	/**
	 * Subsets of orderItems kept by addOrderItems so updateInsuranceCount can read ticket and
	 * hotel-combination counts directly; resetAndReload clears them together with orderItems.
	 */
	private List<HolidayOrderItemTicket> ticketItems = new ArrayList<HolidayOrderItemTicket>();
	private List<HolidayOrderItemHotelComb> hotelCombItems = new ArrayList<HolidayOrderItemHotelComb>();

	public boolean apiFlightFlag;

	RopTicketCountPriceResponse priceResponse;

	public boolean couponEnabled = true;
	public boolean pageVisible = true;
	ConfirmDialog dialog;
	/**
	 * A value of -1 means no cap: buildOrderParams limits the hotel-combination quantity only when
	 * this is above zero.
	 */
	public int stockLimit = -1;

	private boolean firstResume = true;

	public boolean needRefresh;
	public String shoppingUuid;
	public boolean lineStructure;
	public String totalStockDesc;
	public long orderId;

	List<RouteTravellerConfirmModel> routeTravellerConfirmModelList;
	List<PersonItem> playPeople;// 游玩人的集合
	boolean playPeopleFlag;
	String playContactTip;

	/**
	 * When set, processOrderFlow shows pendingAlertMessage in the reusable dialog instead of going
	 * on with the submit.
	 */
	boolean hasPendingAlert;
	String pendingAlertMessage;
	// 正在进行的算价请求数
	int pendingPriceRequests;
	/**
	 * Chooses the loading style in computePrice: a blocking dialog when true, the bottom-bar
	 * loading state when false. processOrderFlow sets it before recomputing the price of API
	 * flights.
	 */
	boolean priceReloading;

	/**
	 * Spread-price state rebuilt on each buildOrderParams pass: hasSpreadPrice and spreadPriceSum
	 * are reset at its start and filled from the branches' gap price maps, then updateFangcha
	 * shows or removes the fangcha section from them.
	 */
	private boolean hasSpreadPrice;
	private double spreadPriceSum;// 差价总和
	/**
	 * Largest minimum and largest maximum gap quantity seen across branches; they only grow inside
	 * buildOrderParams and are reset to zero in openDateSelectActivity before a new date is
	 * picked.
	 */
	private int fangchaMin;
	private int fangchaMax;
	String spreadPriceDesc;

	/**
	 * Source of getRouteNum and getStayNum, which both fall back to 1 while this is null.
	 */
	LineRouteVo lineRouteVo;

	// 供同包回调类调用私有方法的入口
	static void callTrackPageView(HolidayFillOrderFragment fragment, long firstId, long secondId) {
		fragment.trackPageView(firstId, secondId);
	}

	static void callUpdateContract(HolidayFillOrderFragment fragment, HolidayOrderContractModel model) {
		fragment.updateContract(model);
	}

	static void callAddTrafficView(HolidayFillOrderFragment fragment, ProdTrafficModel model) {
		fragment.addTrafficView(model);
	}

	static void callAddProductInfoView(HolidayFillOrderFragment fragment, ProductInfoModel model) {
		fragment.addProductInfoView(model);
	}

	static void callApplyPackageFlags(HolidayFillOrderFragment fragment, HolidayFillOrderModel model) {
		fragment.applyPackageFlags(model);
	}

	static void callUpdateCoupon(HolidayFillOrderFragment fragment, RopTicketCountPriceResponse.ClientPriceInfoVo info) {
		fragment.updateCoupon(info);
	}

	static void callShowPriceChangeDialog(HolidayFillOrderFragment fragment, boolean changed, String message) {
		fragment.showPriceChangeDialog(changed, message);
	}

	static void callApplyHotelCombQuantity(HolidayFillOrderFragment fragment, HolidayFillOrderModel model) {
		fragment.applyHotelCombQuantity(model);
	}

	static void callAddTravellerConfirm(HolidayFillOrderFragment fragment, List list) {
		fragment.addTravellerConfirm(list);
	}

	static void callAddOrderItems(HolidayFillOrderFragment fragment, HolidayFillOrderModel model) {
		fragment.addOrderItems(model);
	}

	static void callAddPlayContact(HolidayFillOrderFragment fragment, List list) {
		fragment.addPlayContact(list);
	}

	static void callAddRelationItems(HolidayFillOrderFragment fragment, HolidayFillOrderModel model) {
		fragment.addRelationItems(model);
	}

	static void callAddCashBackView(HolidayFillOrderFragment fragment, List list) {
		fragment.addCashBackView(list);
	}

	static void callFillContactInfo(HolidayFillOrderFragment fragment, HolidayFillOrderModel model) {
		fragment.fillContactInfo(model);
	}

	static void callAddDescView(HolidayFillOrderFragment fragment, HolidayFillOrderModel model) {
		fragment.addDescView(model);
	}

	static void callCheckPriceChange(HolidayFillOrderFragment fragment, String message) {
		fragment.checkPriceChange(message);
	}

	/**
	 * checkOrder's showLoading only affects the check-request path; the direct create path always
	 * shows the loading dialog.
	 */
	static void callCheckOrder(HolidayFillOrderFragment fragment, boolean showLoading) {
		fragment.checkOrder(showLoading);
	}

	static void callLoadAnonymousOrderInfo(HolidayFillOrderFragment fragment, boolean showLoading) {
		fragment.loadAnonymousOrderInfo(showLoading);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
		// Paired with the unregister in onDestroy; until then onEventMainThread receives the saved
		// play-people events.
		EventBus.getDefault().register(this);
	}

	/**
	 * 初始化入参字段
	 */
	private void initArguments() {
		// Requires the fragment to have been created with an arguments Bundle; the same Bundle
		// object is later written to by openDateSelectActivity and replaced in onActivityResult.
		arguments = getArguments();
		routeType = arguments.getString("routeType");
		contacer = (Contacer) arguments.getSerializable("contacer");
		productId = arguments.getString("productId");
		productDestId = arguments.getString("productDestId");
		lineRouteId = arguments.getString("lineRouteId");
		visitDate = arguments.getString("date");
		tntSellPackageId = arguments.getString("tntSellPackageId");
		showPriceFlag = arguments.getBoolean(BundleKeys.SHOW_PRICE_FLAG);
		from = arguments.getString("from");
		allowUnLogin = arguments.getBoolean("allowUnLogin");

		// Head counts arrive as strings and go through StringUtils.toInt.
		String adultStr = arguments.getString("adultNum");
		String childStr = arguments.getString("childNum");
		String productStr = arguments.getString("productNum");
		adultNum = StringUtils.toInt(adultStr);
		childNum = StringUtils.toInt(childStr);
		productNum = StringUtils.toInt(productStr);
		realRouteType = arguments.getString("realRouteType");
		supplierGoodsId = arguments.getString("supperGoodsId");
		clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
		autoPackTransport = arguments.getBoolean("autoPackTransport");
		lineStructure = arguments.getBoolean("lineStructure");
		shoppingUuid = arguments.getString("shoppingUuid");

		// Both prices start at 0 and stay 0 when the argument is missing or not numeric, because
		// each parse failure is swallowed; otherwise the string is scaled by 100, so an argument
		// of 88 yields 8800.0.
		Double childp, adultp;
		childp = adultp = 0d;
		try {
			childp = Double.valueOf(arguments.getString("childSellPrice")) * 100;
		} catch (Exception e) {
		}
		try {
			adultp = Double.valueOf(arguments.getString("sellPrice")) * 100;
		} catch (Exception e) {
		}
		// The scaled doubles are turned into text and passed through StringUtils.formatPrice
		// before Long.valueOf, so the stored Longs carry the scaled values used for groupPrice.
		childSellPrice = Long.valueOf(StringUtils.formatPrice(childp + ""));
		sellPrice = Long.valueOf(StringUtils.formatPrice(adultp + ""));
	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name. A null
	 * event is ignored; otherwise the saved people list and saved flag replace the previous ones.
	 */
	public void onEventMainThread(EventBusSavePlayPeople event) {
		if (event != null) {
			LogUtil.log("play people event");
			playPeople = event.getPersons();
			playPeopleFlag = event.isSaved();
		}
	}

	/**
	 * Picks the page-view name from routeType, reporting an around line whose realRouteType is
	 * outbound under the outbound name; any other route type records nothing. firstId and secondId
	 * become the tracking parameter.
	 */
	private void trackPageView(long firstId, long secondId) {
		String cmParam = CmParamUtil.buildParam(firstId, secondId);
		if (RouteTypeChecker.isAroundLine(routeType)) {
			if (RouteTypeChecker.isOutboundLine(realRouteType)) {
				CmViewTracker.track(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_OUTBOUNDLINE, cmParam);
			} else {
				CmViewTracker.track(getActivity(), CmViews.ORDERFILLHOLIDAY_AROUND, cmParam);
			}
		} else if (RouteTypeChecker.isInboundLine(routeType)) {
			CmViewTracker.track(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_INBOUNDLINE, cmParam);
		} else if (RouteTypeChecker.isOutboundLine(routeType)) {
			CmViewTracker.track(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_OUTBOUNDLINE, cmParam);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent. Order matters: initViews calls updateLoginView,
		// which reads rootView, and loadOrderInfo uses the loading layout found just above.
		rootView = inflater.inflate(R.layout.holiday_fill_order, null);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
		initToolBar(rootView);
		StorageUtil.initTable(getActivity(), OrderContactModel.class);
		loggedIn = LoginUtil.isLogin(getActivity());
		initViews(rootView);
		loadOrderInfo(false);
		return rootView;
	}

	/**
	 * Around lines get one toolbar title and every other route type the other; the back arrow goes
	 * to FillOrderBackListener.
	 */
	private void initToolBar(View rootView) {
		LvmmToolBarView toolbar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
		if (RouteTypeChecker.isAroundLine(routeType)) {
			toolbar.setTitle("订单填写");
		} else {
			toolbar.setTitle("选择产品");
		}
		toolbar.setOnBackClickListener(new FillOrderBackListener(this));
	}

	private void initViews(View rootView) {
		updateLoginView();

		scrollRoot = (ScrollView) rootView.findViewById(R.id.scrlRoot);
		// FOCUS_BEFORE_DESCENDANTS with focusable-in-touch-mode lets the scroll view itself take
		// focus ahead of the inputs it contains; the touch listener receives touches on the scroll
		// area.
		scrollRoot.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollRoot.setFocusable(true);
		scrollRoot.setFocusableInTouchMode(true);
		scrollRoot.setOnTouchListener(new FillOrderScrollTouchListener(this));
		moduleLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_moudle);
		fangchaLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_fangcha);
		entityLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_entity);
		playContactLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_play_contact);
		contactLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_contact);

		emergencyContactLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_emergency_contact);
		expandLayout = rootView.findViewById(R.id.expand_layout);
		bottomLayout = rootView.findViewById(R.id.orderbook_bottom_layout);
		expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
		couponLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_coupon);
		descLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_desc);
		prePayDescription = (TextView) rootView.findViewById(R.id.tvPrePayDescription);
		xieyiLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_xieyi);
		submitButton = (Button) rootView.findViewById(R.id.submit_or_next_order);
		priceText = (TextView) rootView.findViewById(R.id.holiday_order_price);
		busAddressLayout = (LinearLayout) rootView.findViewById(R.id.llChooseBusAddress);
		cashBackLayout = (LinearLayout) rootView.findViewById(R.id.llCashBack);
		travellerConfirmLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_traveller_confirm);
		productLayout = (LinearLayout) rootView.findViewById(R.id.llProductLayout);

		submitButton.setOnClickListener(new FillOrderSubmitClickListener(this));
		productInfoText = (TextView) rootView.findViewById(R.id.product_info);
		travelTimeText = (TextView) rootView.findViewById(R.id.product_travel_time);
		personCountText = (TextView) rootView.findViewById(R.id.product_person_count);
		weekDayText = (TextView) rootView.findViewById(R.id.visit_week_day);
		// Hidden until updatePersonCountText or resetAndReload fills it.
		personCountText.setVisibility(View.GONE);

		travelTimeText.setText(visitDate);
		// Turning visitDate into a weekday can throw; any Throwable is only printed, so the page
		// still opens with the date text alone.
		try {
			weekDayText.setText(DateUtils.getWeekDay(visitDate));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		rootView.findViewById(R.id.date_selector).setOnClickListener(new FillOrderDateClickListener(this));

		// Only around lines show the product header and relabel the bottom button; for outbound
		// lines updateTravellerDelayState sets the button text instead.
		if (RouteTypeChecker.isAroundLine(routeType)) {
			rootView.findViewById(R.id.product_info_layout).setVisibility(View.VISIBLE);
			submitButton.setText("提交订单");
		} else {
			rootView.findViewById(R.id.product_info_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the header from adultNum and childNum, appending the child part only when childNum is
	 * above zero; for a hotel combination the whole text is replaced by productNum. resetAndReload
	 * repeats this logic.
	 */
	final void updatePersonCountText() {
		// 人数
		String personCountStr = "成人 " + adultNum;
		if (childNum > 0) {
			personCountStr += "　　儿童 " + childNum;
		}

		if (combHotelFlag) {
			personCountStr = "份数　" + productNum;
		}
		personCountText.setText(personCountStr);
		personCountText.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-reads the login state on each call. The banner is hidden once logged in; for logged-out
	 * users it is shown on every route type except inbound lines, and its text and listener are
	 * set only when it is not already visible.
	 */
	private void updateLoginView() {
		loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
		loggedIn = LoginUtil.isLogin(getActivity());
		if (loggedIn) {
			loginLayout.setVisibility(View.GONE);
		} else if (!isInboundLine() && loginLayout.getVisibility() != View.VISIBLE) {
			loginLayout.setVisibility(View.VISIBLE);
			TextView loginBtn = (TextView) rootView.findViewById(R.id.login_btn);
			SpannableStringBuilder builder = new SpannableStringBuilder("有账号可先登录,享受更多优惠");
			// Colours the characters at indexes 5 and 6 of the banner text; these indexes are tied
			// to this exact string and must move with it.
			builder.setSpan(new ForegroundColorSpan(0xffd30775), 5, 7, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
			loginBtn.setText(builder);
			loginBtn.setOnClickListener(new FillOrderLoginClickListener(this));
		}
	}

	/**
	 * go2OrderCheck is carried into FillOrderInfoCallback; resetAndReload passes true and
	 * onCreateView passes false.
	 */
	private void loadOrderInfo(boolean go2OrderCheck) {
		// Starts the logged-out session steps before the load request; the load is sent at once
		// and does not wait for them.
		ensureSession();
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("productDestId", productDestId);
		params.put("adultQuantity", adultNum + "");
		params.put("childQuantity", childNum + "");

		params.put("visitDate", visitDate);
		params.put("routeBizType", routeType);
		params.put("lineRouteId", lineRouteId);

		// packageId and goodsId are sent only when the arguments supplied them.
		if (StringUtils.isNotEmpty(tntSellPackageId)) {
			params.put("packageId", tntSellPackageId);
		}

		if (StringUtils.isNotEmpty(supplierGoodsId)) {
			params.put("goodsId", supplierGoodsId);
		}

		// Group-holiday loads are signed with RequestSignUtil after the earlier parameters are in
		// place.
		if (!StringUtils.isEmpty(from) && from.equals("from_group_holiday")) {
			params = RequestSignUtil.sign(getActivity(), params);
		}

		// 获取接口类型
		RequestType requestType = RequestType.HOLIDAY_ORDER_INFO;
		// Endpoint precedence: group holiday uses the special-sell input, otherwise auto-planned
		// transport uses its own input with shoppingUuid, otherwise the plain order info endpoint.
		if (isFromGroupHoliday()) {
			requestType = RequestType.HOLIDAY_SPECIAL_SELL_INPUT_ORDER;
		}

		if (!isFromGroupHoliday() && autoPackTransport) {
			// 自动规划交通走这个接口
			requestType = RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_INPUT_ORDER;
			params.put("shoppingUuid", shoppingUuid);
		}

		// loadingLayout sends the request; FillOrderInfoCallback receives the model and
		// go2OrderCheck.
		loadingLayout.load(requestType, params, new FillOrderInfoCallback(this, go2OrderCheck));
	}

	/**
	 * Gives productNum a starting value from the first hotel-combination group: the first branch
	 * of its first detail supplies selectQuantityRange, which goes through StringUtils.toInt. A
	 * productNum already set from the arguments is kept.
	 */
	private void applyHotelCombQuantity(HolidayFillOrderModel model) {
		if (model == null || model.data == null) {
			return;
		}

		List<ProdPackageGroupVo> groups = model.data.prodPackageGroupVoList;

		if (!CollectionUtils.isNotEmpty(groups)) {
			return;
		}

		for (ProdPackageGroupVo group : groups) {
			if (group == null || !EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(group.categoryId)) {
				continue;
			}

			// 只处理第一个酒店套餐组
			if (productNum == 0) {
				List<ProdPackageDetailVo> details = group.prodPackageDetails;
				if (CollectionUtils.isNotEmpty(details)) {
					ProdPackageDetailVo detail = details.get(0);
					if (detail != null) {
						List<ProductBranchBaseVo> branchs = detail.productBranchList;
						if (CollectionUtils.isNotEmpty(branchs)) {
							ProductBranchBaseVo branch = branchs.get(0);
							if (branch != null) {
								productNum = StringUtils.toInt(branch.selectQuantityRange);
							}
						}
					}
				}
			}
			// Returning after the first hotel-combination group means later groups are never read,
			// whether or not productNum was filled.
			return;
		}
	}

	/**
	 * Wine-scene routes outside group holiday get the wine-scene info item, kept in
	 * productInfoItem; inbound lines get the domestic one, not kept; other routes add nothing to
	 * productLayout.
	 */
	private void addProductInfoView(ProductInfoModel productInfo) {
		View view = null;
		if (isWineSceneRoute() && !isFromGroupHoliday()) {
			productInfoItem = new HolidayOrderItemProductInfoWineScene(this);
			productInfoItem.setProductInfo(productInfo);
			view = productInfoItem.getView();
		} else if (isInboundLine()) {
			HolidayOrderItemProductInfoDomestic item = new HolidayOrderItemProductInfoDomestic(this);
			item.setProductInfo(productInfo);
			view = item.getView();
		}

		if (view != null) {
			productLayout.addView(view);
		}
	}

	/**
	 * 未登录时确认session
	 */
	public void ensureSession() {
		// Only logged-out users need this. Without a session id the session request goes out and
		// FillOrderSessionCallback takes over; with one, the auth code check runs instead.
		if (!LoginUtil.isLogin(getActivity())) {
			if (StringUtils.isEmpty(sessionId)) {
				RequestParams params = new RequestParams();
				RequestManager.get(getActivity(), RequestType.MINE_LOGIN_GET_SESSION, params,
						new FillOrderSessionCallback(this));
			} else {
				checkAuthCode();
			}
		}
	}

	/**
	 * Sends the current sessionId as lvsessionid; FillOrderAuthCodeCallback handles the reply.
	 * checkSessionReady calls this while authCodeChecked is false.
	 */
	final void checkAuthCode() {
		RequestParams params = new RequestParams();
		params.put("lvsessionid", sessionId);
		RequestManager.get(getActivity(), RequestType.HOLIDAY_CHECK_AUTHCODE, params, new FillOrderAuthCodeCallback(this));
	}

	/**
	 * Fills the gift section from rp, looking the views up inside loadingLayout. When rp is null
	 * or empty nothing is changed, so the section keeps whatever visibility it had.
	 */
	public void showPresent(RoutePresentVo rp) {
		View presentLayout = loadingLayout.findViewById(R.id.holiday_fill_present_layout);
		TextView tvPresesntName = (TextView) loadingLayout.findViewById(R.id.holiday_fill_present_name);

		View ruleLayout = loadingLayout.findViewById(R.id.holiday_fill_present_rule_layout);
		TextView tvPresesntRule = (TextView) loadingLayout.findViewById(R.id.holiday_fill_present_rule_text);

		View limitLayout = loadingLayout.findViewById(R.id.holiday_fill_present_limit_layout);
		TextView tvPresentLimit = (TextView) loadingLayout.findViewById(R.id.holiday_fill_present_limit_text);

		View infoLayout = loadingLayout.findViewById(R.id.holiday_fill_present_info_layout);
		LinearLayout infoListLayout = (LinearLayout) loadingLayout.findViewById(R.id.holiday_fill_present_info);

		if (rp != null && !rp.isEmpty()) {

			presentLayout.setVisibility(View.VISIBLE);
			tvPresesntName.setText(rp.presentName);

			String ruleText = rp.typeDesc;
			// An empty rule text hides its row; otherwise the row's visibility is left as it is.
			if (StringUtils.isEmpty(ruleText)) {
				ruleLayout.setVisibility(View.GONE);
			} else {
				tvPresesntRule.setText(ruleText);
			}

			String limitText = rp.limiteDesc;
			if (StringUtils.isEmpty(limitText)) {
				limitLayout.setVisibility(View.GONE);
			} else {
				SpannableStringBuilder builder1 = new SpannableStringBuilder(limitText);
				String keyword = StringUtils.nullToEmpty(rp.limiteCount);
				// Highlights the first occurrence of limiteCount inside limiteDesc: for "limit 2
				// each" and "2" the span covers index 6 to 7. A null count becomes an empty
				// string, which indexOf finds at 0, giving an empty span.
				int start = limitText.indexOf(keyword);
				int end = start + keyword.length();
				if (start >= 0) {
					builder1.setSpan(new ForegroundColorSpan(0xffd30775), start, end,
							SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				limitLayout.setVisibility(View.VISIBLE);
				tvPresentLimit.setText(builder1);
			}

			List<RoutePresentVo.LoadRoutePresentBaseVo> infoList = rp.presents;
			// Each present becomes a new TextView whose ticketCount inside ticketdesc is
			// highlighted the same way; the list layout is cleared first so repeated calls do not
			// stack rows. An empty list hides the info section.
			if (infoList != null && infoList.size() >= 1) {
				if (infoListLayout != null) {
					infoListLayout.removeAllViews();
				}
				for (int i = 0; i < infoList.size(); i++) {
					RoutePresentVo.LoadRoutePresentBaseVo p = infoList.get(i);

					String keyword = StringUtils.nullToEmpty(p.ticketdesc);
					String numberText = StringUtils.nullToEmpty(p.ticketCount);

					TextView tvInfo = new TextView(getActivity());
					tvInfo.setTextSize(15);
					tvInfo.setTextColor(0xff666666);
					SpannableStringBuilder builder2 = new SpannableStringBuilder(keyword);
					String keyword2 = rp.limiteCount;
					int start = keyword.indexOf(numberText);
					int end = start + numberText.length();
					if (start >= 0) {
						builder2.setSpan(new ForegroundColorSpan(0xffd30775), start, end,
								SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					tvInfo.setText(builder2);

					infoListLayout.addView(tvInfo);
				}
			} else {
				infoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces the bus boarding section: the layout is emptied first and a new item is built only
	 * for a non-null model, so a null model leaves it empty. buildOrderParams later uses
	 * busAddressItem when an order is requested.
	 */
	private void addTrafficView(ProdTrafficModel model) {
		if (busAddressLayout != null) {
			busAddressLayout.removeAllViews();
		}
		if (model != null) {
			busAddressItem = new HolidayOrderItemBusAddress(this, model);
			View busAddressView = busAddressItem.getView();
			if (busAddressView != null) {
				busAddressLayout.addView(busAddressView);
			}
		}
	}

	/**
	 * 出行人信息确认
	 */
	private void addTravellerConfirm(List<RouteTravellerConfirmModel> m) {
		// The old view is removed and a new confirmation item is built from the list and
		// routeType; validateOrderItems and buildOrderParams use it only while travellerDelayFlag
		// is set.
		if (travellerConfirmLayout != null) {
			travellerConfirmLayout.removeAllViews();
		}
		travellerConfirmItem = new HolidayOrderItemTravellerConfirm(this, m, routeType);
		View playerView = travellerConfirmItem.getView();
		if (playerView != null) {
			travellerConfirmLayout.addView(playerView);
		}
	}

	/**
	 * The cash-back layout is always emptied first, so a null or empty list clears the section.
	 */
	private void addCashBackView(List<CashBackItemModel> m) {
		if (cashBackLayout != null) {
			cashBackLayout.removeAllViews();
		}
		if (m == null || m.size() <= 0) {
			return;
		}
		// 只显示第一条推荐项
		View cashBackView = null;
		// Only the first entry tagged RECOMMONDCASHBACK is shown; the loop breaks after inflating
		// it, and a list without that tag leaves the section empty.
		for (int i = 0, s = m.size(); i < s; i++) {
			CashBackItemModel model = m.get(i);
			if ("RECOMMONDCASHBACK".equals(model.tagType)) {
				cashBackView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_order_cash_back_item, null);
				TextView tvName = (TextView) cashBackView.findViewById(R.id.tvName);
				TextView tvDesc = (TextView) cashBackView.findViewById(R.id.tvDesc);
				tvName.setText(model.name);
				tvDesc.setText(model.desc);
				break;
			}
		}
		if (cashBackView != null) {
			cashBackLayout.addView(cashBackView);
		}
	}

	/**
	 * Turns the response's package groups into order item views in moduleLayout. fillBranchGroups
	 * first folds loose branches into groups, then groups are merged into tabs and each tab
	 * becomes one item from HolidayOrderItemBusiness.create.
	 */
	private void addOrderItems(HolidayFillOrderModel model) {
		fillBranchGroups(model);
		List<PackageData> packages;
		List<ProdPackageGroupVo> prodPackageGroupVoList = model.data.prodPackageGroupVoList;
		// Wine-scene routes outside group holiday merge hotel and hotel-combination groups into
		// one tab; other routes group only by identical category and group type.
		if (isWineSceneRoute() && !isFromGroupHoliday()) {
			packages = groupPackageDataForHotel(prodPackageGroupVoList);
		} else {
			packages = groupPackageData(prodPackageGroupVoList);
		}

		// Both grouping methods return null for a null or empty group list, so this guard covers
		// that case too.
		if (packages == null || packages.size() <= 0) {
			return;
		}

		for (int i = 0; i < packages.size(); i++) {
			HolidayOrderItem item = HolidayOrderItemBusiness.create(this, packages.get(i));

			if (item == null) {
				continue;
			}

			if (item instanceof HolidayOrderItemTicket) {
				ticketItems.add((HolidayOrderItemTicket) item);
			}

			if (item instanceof HolidayOrderItemHotelComb) {
				hotelCombItems.add((HolidayOrderItemHotelComb) item);
			}

			// Items are registered before their view is checked, so an item with a null view still
			// contributes parameters and validation.
			orderItems.add(item);

			View view = item.getView();

			if (view == null) {
				continue;
			}

			moduleLayout.addView(view);

			if (item instanceof HolidayOrderItemTicketWineScene) {
				// The module top is boxed in a one-element array and handed to
				// FillOrderTicketLayoutListener along with the view and item.
				int[] moduleTop = {moduleLayout.getTop()};
				view.getViewTreeObserver().addOnGlobalLayoutListener(
						new FillOrderTicketLayoutListener(this, moduleTop, view, item));
			}
		}
	}

	/**
	 * Reorders relation sales so the two insurance kinds sit next to each other; null entries are
	 * dropped, and an empty or null source gives an empty list.
	 */
	private List<RelationSaleVo> sortRelationSales(List<RelationSaleVo> source) {
		List<RelationSaleVo> sorted = new ArrayList<RelationSaleVo>();

		if (source == null || source.size() <= 0) {
			return sorted;
		}

		int insuranceIndex = -1;// 投保
		int cancelIndex = -1;// 取消

		// Precedence makes this (wine-scene route and not group holiday) or outbound or inbound.
		// In that mode plain insurance is moved to right after cancel insurance; otherwise cancel
		// insurance is moved to right after plain insurance.
		boolean isWineScene = isWineSceneRoute() && !isFromGroupHoliday() || isOutboundLine() || isInboundLine();
		for (int i = 0; i < source.size(); i++) {
			RelationSaleVo vo = source.get(i);

			if (vo == null) {
				continue;
			}

			// Wine-scene example: [A, insurance, cancel, B] gives sorted [A, cancel, B] with
			// cancelIndex 1 and insuranceIndex 1, and the insurance is then inserted at 2, giving
			// [A, cancel, insurance, B].
			if (isWineScene) {
				if (!EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
					sorted.add(vo);

					if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(vo.name)) {
						cancelIndex = sorted.size() - 1;
					}
				} else {
					insuranceIndex = i;
				}
			} else {
				if (!EnumCategoryCodeType.category_cancel_insurance.getCode().equals(vo.name)) {
					sorted.add(vo);
					if (EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
						insuranceIndex = sorted.size() - 1;
					}
				} else {
					cancelIndex = i;
				}
			}

		}
		// With insurance but no cancel insurance the source list is returned as given, nulls
		// included; with no insurance at all the filtered list is returned. With several insurance
		// entries only the last one seen is put back.
		if (isWineScene) {
			if (insuranceIndex != -1) {
				if (cancelIndex != -1) {
					sorted.add(cancelIndex + 1, source.get(insuranceIndex));
					return sorted;
				}
				return source;
			}
		} else {
			// Other-route example: [A, cancel, insurance, B] gives sorted [A, insurance, B] with
			// insuranceIndex 1, and cancel is inserted at 2, giving [A, insurance, cancel, B].
			if (cancelIndex != -1) {
				if (insuranceIndex != -1) {
					RelationSaleVo cancel = source.get(cancelIndex);
					if (insuranceIndex == source.size() - 1) {
						sorted.add(cancel);
					} else {
						sorted.add(insuranceIndex + 1, cancel);
					}
					return sorted;
				}
				return source;
			}
		}
		return sorted;
	}

	/**
	 * Builds one item per sorted relation sale and appends its view to moduleLayout after the
	 * package items. Which class is used depends on the category, the insurance name and the route
	 * type.
	 */
	private void addRelationItems(HolidayFillOrderModel model) {
		if (model == null) {
			return;
		}

		// 是否同时存在保险和取消保险
		boolean hasCancelInsurance = false;
		boolean hasInsurance = false;
		// The first pass records whether both insurance kinds are present among entries whose
		// categoryId is the insurance key; each insurance item is then told through its last
		// argument whether the other kind is missing.
		List<RelationSaleVo> relationSaleVos = sortRelationSales(model.data.clientRelationSales);
		for (RelationSaleVo vo : relationSaleVos) {
			if (vo != null) {
				if (EnumCategoryCodeType.category_insurance.getKey().equals(vo.categoryId)) {
					if (EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
						hasInsurance = true;
					} else if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(vo.name)) {
						hasCancelInsurance = true;
					}
				}
			}
		}

		for (int i = 0; i < relationSaleVos.size(); i++) {
			RelationSaleVo vo = relationSaleVos.get(i);
			HolidayOrderItem item = null;
			// Insurance-category entries whose name matches neither insurance code leave item null
			// and are skipped below.
			if (EnumCategoryCodeType.category_insurance.getKey().equals(vo.categoryId)) {
				if (EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
					boolean isWineScene = isWineSceneRoute() && !isFromGroupHoliday() || isOutboundLine()
							|| isInboundLine();
					if (isWineScene) {
						item = new HolidayOrderItemInsuranceNew(this, vo, !hasCancelInsurance);
					} else {
						item = new HolidayOrderItemInsurance(this, vo);
					}
				} else if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(vo.name)) {
					// 只有跟团游添加取消险
					if (isAroundLine()) {
						// Only around lines add cancel insurance: wine-scene routes outside group
						// holiday get the newer item, other around lines the older one.
						if (isWineSceneRoute() && !isFromGroupHoliday()) {
							item = new HolidayOrderItemCancelInsuranceNew(this, vo, !hasInsurance);
						} else {
							item = new HolidayOrderItemCancelInsurance(this, vo, !hasInsurance);
						}
					} else {
						continue;
					}
				}
			} else if (EnumCategoryCodeType.category_route_local.getKey().equals(vo.categoryId)) {
				// Local-play entries are shown only on outbound and inbound lines and dropped
				// elsewhere.
				if (RouteTypeChecker.isOutboundLine(routeType) || RouteTypeChecker.isInboundLine(routeType)) {
					item = new HolidayOrderItemLocalNew(this, vo);
				} else {
					continue;
				}
			} else {
				// Other relation sales: wine-scene routes give merged tickets their own item;
				// outbound and inbound lines use the ticket item for single and other tickets and
				// the new relation item for the rest; all remaining routes use the plain relation
				// item.
				if (isWineSceneRoute() && !isFromGroupHoliday()) {
					long categoryId = vo.categoryId;
					if (EnumCategoryCodeType.merge_relation_tickets.getKey().equals(categoryId)) {
						item = new HolidayOrderItemRelationWineScene(this, vo);
					} else {
						item = new HolidayOrderItemRelation(this, vo, routeType);
					}
				} else if (isOutboundLine() || isInboundLine()) {
					long categoryId = vo.categoryId;
					if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
							|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
						item = new HolidayOrderItemRelationTicketNew(this, vo);
					} else {
						item = new HolidayOrderItemRelationNew(this, vo, routeType);
					}
				} else {
					item = new HolidayOrderItemRelation(this, vo, routeType);
				}
			}

			if (item == null) {
				continue;
			}

			orderItems.add(item);

			View view = item.getView();

			if (view == null) {
				continue;
			}

			moduleLayout.addView(view);

			// Same layout-listener setup as for wine-scene ticket items, for the wine-scene
			// relation item.
			if (item instanceof HolidayOrderItemRelationWineScene) {
				int[] moduleTop = {moduleLayout.getTop()};
				view.getViewTreeObserver().addOnGlobalLayoutListener(
						new FillOrderRelationLayoutListener(this, moduleTop, view, item));
			}
		}
	}

	/**
	 * 把分支商品列表转成商品组
	 * 
	 * @param model
	 */
	private void fillBranchGroups(HolidayFillOrderModel model) {
		// Turns each entry of productBranchVoList into a one-branch detail inside
		// prodPackageGroupVoList, creating that list on the model when null, so later grouping
		// sees branches and package groups alike. Reads combHotelFlag, which applyPackageFlags
		// sets from the same model.
		if (model == null || model.data == null) {
			return;
		}

		// 分支商品列表
		List<ProductBranchBaseVo> productBranchVoList = model.data.productBranchVoList;

		if (productBranchVoList == null || productBranchVoList.size() < 1) {
			return;
		}

		// 商品组列表
		List<ProdPackageGroupVo> prodPackageGroupVoList = model.data.prodPackageGroupVoList;

		if (prodPackageGroupVoList == null) {
			prodPackageGroupVoList = new ArrayList<ProdPackageGroupVo>();
			model.data.prodPackageGroupVoList = prodPackageGroupVoList;
		}

		List<ProdPackageDetailVo> newPackageDetailVoList = new ArrayList<ProdPackageDetailVo>();

		for (int i = 0; i < productBranchVoList.size(); i++) {
			ProductBranchBaseVo branchVo = productBranchVoList.get(i);
			ProdPackageDetailVo detailVo = new ProdPackageDetailVo();
			List<ProductBranchBaseVo> packageBranchVoList = new ArrayList<ProductBranchBaseVo>();
			packageBranchVoList.add(branchVo);
			detailVo.productBranchList = packageBranchVoList;
			newPackageDetailVoList.add(detailVo);

			List<ProdPackageDetailVo> packageDetailVoList = new ArrayList<ProdPackageDetailVo>();
			packageDetailVoList.add(detailVo);

			// On hotel combinations, attached branches all go into one shared hotelCombGroup
			// field: the first creates and registers it, later ones only add their detail.
			// resetAndReload sets the field back to null so a reload starts a new group.
			if (combHotelFlag && branchVo.branchVo.attachBranchFlag) {
				if (hotelCombGroup == null) {
					hotelCombGroup = new ProdPackageGroupVo();
					hotelCombGroup.prodPackageDetails = packageDetailVoList;
					hotelCombGroup.categoryId = EnumCategoryCodeType.category_route_hotelcomb_app.getKey();
					// 原分类id存到categoryIdApp
					hotelCombGroup.categoryIdApp = branchVo.categoryId;
					hotelCombGroup.groupName = EnumCategoryCodeType.category_route_hotelcomb_app.getValue();
					hotelCombGroup.groupType = EnumCategoryCodeType.category_route_hotelcomb_app.getCode();
					prodPackageGroupVoList.add(hotelCombGroup);
				} else {
					hotelCombGroup.prodPackageDetails.add(detailVo);
				}
			} else {
				// Every other branch becomes its own addition group; categoryIdApp keeps the
				// branch's real category, which buildOrderParams sends instead of the addition
				// key.
				ProdPackageGroupVo packageGroupVo = new ProdPackageGroupVo();
				packageGroupVo.prodPackageDetails = packageDetailVoList;
				packageGroupVo.categoryId = EnumCategoryCodeType.ADDITION.getKey();
				packageGroupVo.categoryIdApp = branchVo.categoryId;
				packageGroupVo.groupName = "附加";
				packageGroupVo.groupType = "附加";
				// The branch's selectDate comes from getStartDay of the group whose goods relate
				// to its first goods id, falling back to the page visit date when no such group
				// exists.
				if (branchVo.goodsBaseVoList != null && branchVo.goodsBaseVoList.size() > 0) {
					ProdPackageGroupVo groupVo = findGroupBySuppGoodsId(branchVo.goodsBaseVoList.get(0).suppGoodsId, model);
					if (groupVo == null) {
						branchVo.selectDate = getVisitDate();
					} else {
						branchVo.selectDate = groupVo.getStartDay(getVisitDate());
					}
				}

				prodPackageGroupVoList.add(packageGroupVo);
			}
		}

		// 关联商品
		for (int i = 0; i < newPackageDetailVoList.size(); i++) {
			// Second pass, run after all groups are added: each new detail gets the
			// GoodsRelationVo linking it to its first goods id, or null when none matches.
			// Branches with no goods get an empty id and are skipped.
			ProdPackageDetailVo prodPackageDetailVo = newPackageDetailVoList.get(i);
			if (prodPackageDetailVo != null) {
				if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
					ProductBranchBaseVo branch = prodPackageDetailVo.productBranchList.get(0);
					String suppGoodId = null;
					if (branch.goodsBaseVoList != null && branch.goodsBaseVoList.size() > 0) {
						suppGoodId = branch.goodsBaseVoList.get(0).suppGoodsId;
					} else {
						suppGoodId = "";
					}
					if (!StringUtils.isEmpty(suppGoodId)) {
						prodPackageDetailVo.goodsRelationVo = findRelationBySuppGoodsId(suppGoodId, model);
					}
				}
			}
		}
	}

	/**
	 * Returns the first group holding a detail whose first branch's first goods lists a relation
	 * with secGoodsId equal to the id. An empty id or missing data gives null.
	 */
	private ProdPackageGroupVo findGroupBySuppGoodsId(String supportGoodsId, HolidayFillOrderModel originalModal) {
		if (TextUtils.isEmpty(supportGoodsId) || originalModal == null || originalModal.data == null) {
			return null;
		}
		List<ProdPackageGroupVo> prodPackageGroups = originalModal.data.prodPackageGroupVoList;
		if (prodPackageGroups != null && prodPackageGroups.size() > 0) {
			for (int j = 0; j < prodPackageGroups.size(); j++) {
				ProdPackageGroupVo group = prodPackageGroups.get(j);
				if (group == null || group.prodPackageDetails == null) {
					continue;
				}
				for (int i = 0; i < group.prodPackageDetails.size(); i++) {
					ProdPackageDetailVo detailVo = group.prodPackageDetails.get(i);
					if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
						ProductBranchBaseVo branchVo = detailVo.productBranchList.get(0);
						List<GoodsBaseVo> goodsList;
						// In addition and hotel-comb-app groups only attached branches count and
						// goodsBaseVoList is read; in other groups recommendBaseVoList is read.
						// Only the first goods of each list is examined.
						if (EnumCategoryCodeType.ADDITION.getKey().equals(group.categoryId)
								|| EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(group.categoryId)) {
							if (!branchVo.branchVo.attachBranchFlag) {
								continue;
							}

							goodsList = branchVo.goodsBaseVoList;
						} else {
							goodsList = branchVo.recommendBaseVoList;
						}
						if (goodsList == null || goodsList.size() <= 0) {
							continue;
						}
						GoodsBaseVo relation = goodsList.get(0);
						List<GoodsRelationVo> suppGoodsRelationVoList = relation.suppGoodsRelationVoList;
						if (suppGoodsRelationVoList != null) {
							for (int k = 0; k < suppGoodsRelationVoList.size(); k++) {
								GoodsRelationVo relationVo = suppGoodsRelationVoList.get(k);
								if (relationVo != null && supportGoodsId.equals(relationVo.secGoodsId)) {
									return group;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Finds the group with the same search, then walks that group again under the same rules to
	 * return the matching relation object instead of the group.
	 */
	private GoodsRelationVo findRelationBySuppGoodsId(String supportGoodsId, HolidayFillOrderModel originalModal) {
		if (originalModal == null || originalModal.data == null) {
			return null;
		}
		ProdPackageGroupVo group = findGroupBySuppGoodsId(supportGoodsId, originalModal);
		if (group == null || group.prodPackageDetails == null) {
			return null;
		}
		for (int i = 0; i < group.prodPackageDetails.size(); i++) {
			ProdPackageDetailVo detailVo = group.prodPackageDetails.get(i);
			if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
				ProductBranchBaseVo branchVo = detailVo.productBranchList.get(0);
				List<GoodsBaseVo> goodsList;
				if (EnumCategoryCodeType.ADDITION.getKey().equals(group.categoryId)
						|| EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(group.categoryId)) {
					if (!branchVo.branchVo.attachBranchFlag) {
						continue;
					}
					goodsList = branchVo.goodsBaseVoList;
				} else {
					goodsList = branchVo.recommendBaseVoList;
				}
				if (goodsList == null || goodsList.size() <= 0) {
					continue;
				}
				GoodsBaseVo relation = goodsList.get(0);
				List<GoodsRelationVo> suppGoodsRelationVoList = relation.suppGoodsRelationVoList;
				if (suppGoodsRelationVoList != null) {
					for (int k = 0; k < suppGoodsRelationVoList.size(); k++) {
						GoodsRelationVo relationVo = suppGoodsRelationVoList.get(k);
						if (relationVo != null && supportGoodsId.equals(relationVo.secGoodsId)) {
							return relationVo;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 将相同项分到一组
	 * 
	 * @param packageGroups
	 */
	private List<PackageData> groupPackageData(List<ProdPackageGroupVo> packageGroups) {
		// Merges groups sharing both categoryId and groupType into one PackageData tab, in
		// first-seen order; a tab takes the name, type and categoryIdApp of its first group.
		// Example: [hotel/A, ticket/B, hotel/A] gives two tabs, the first holding two groups. Null
		// or empty input returns null.
		List<PackageData> packageDataList = new ArrayList<PackageData>();
		if (packageGroups == null || packageGroups.size() < 1) {
			return null;
		}

		// 先转换新交通的分类
		for (ProdPackageGroupVo groupVo : packageGroups) {
			// Mutates the input: new-traffic transport groups switch categoryId to the app traffic
			// key and keep the original in categoryIdApp. The check needs the original traffic
			// key, so running it again on the same groups changes nothing.
			if ("TRANSPORT".equals(groupVo.groupType)
					&& groupVo.hasNewTraffic
					&& EnumCategoryCodeType.category_traffic.getKey().equals(
							groupVo.categoryId)) {
				groupVo.categoryIdApp = groupVo.categoryId;
				groupVo.categoryId = EnumCategoryCodeType.category_traffic_app
						.getKey();
			}
		}

		for (int i = 0; i < packageGroups.size(); i++) {
			ProdPackageGroupVo groupVo = packageGroups.get(i);
			Long categoryId = groupVo.categoryId;
			Long categoryIdApp = groupVo.categoryIdApp;
			String groupType = groupVo.groupType;

			// 是否是新的选项卡
			boolean isNew = true;

			for (int j = 0; j < packageDataList.size(); j++) {
				PackageData data = packageDataList.get(j);

				Long categoryId2 = data.categoryId;
				String groupType2 = data.groupType;

				if ((categoryId2 != null && categoryId2.equals(categoryId))
						&& (groupType2 != null && groupType2.equals(groupType))) {
					data.packageDataList.add(groupVo);
					isNew = false;
				}
			}

			if (isNew) {
				PackageData data = new PackageData();
				data.categoryId = categoryId;
				data.categoryIdApp = categoryIdApp;
				data.groupName = groupVo.groupName;
				data.groupType = groupVo.groupType;
				data.productId = productId;
				data.packageDataList.add(groupVo);
				packageDataList.add(data);
			}
		}
		return packageDataList;
	}

	/**
	 * 分组，酒店与酒店套餐合并为一个选项卡
	 * 
	 * @param packageGroups
	 * @return
	 */
	private List<PackageData> groupPackageDataForHotel(List<ProdPackageGroupVo> packageGroups) {
		// Same as groupPackageData, except that a hotel group and a hotel-combination group also
		// share a tab in either order, whatever their group types.
		List<PackageData> packageDataList = new ArrayList<PackageData>();
		if (packageGroups == null || packageGroups.size() < 1) {
			return null;
		}

		// 先转换新交通的分类
		for (ProdPackageGroupVo groupVo : packageGroups) {
			if ("TRANSPORT".equals(groupVo.groupType)
					&& groupVo.hasNewTraffic
					&& EnumCategoryCodeType.category_traffic.getKey().equals(
							groupVo.categoryId)) {
				groupVo.categoryIdApp = groupVo.categoryId;
				groupVo.categoryId = EnumCategoryCodeType.category_traffic_app
						.getKey();
			}
		}

		for (int i = 0; i < packageGroups.size(); i++) {
			ProdPackageGroupVo groupVo = packageGroups.get(i);
			Long categoryId = groupVo.categoryId;
			Long categoryIdApp = groupVo.categoryIdApp;
			String groupType = groupVo.groupType;

			// 是否是新的选项卡
			boolean isNew = true;

			for (int j = 0; j < packageDataList.size(); j++) {
				PackageData data = packageDataList.get(j);

				Long categoryId2 = data.categoryId;
				String groupType2 = data.groupType;

				if (((categoryId2 != null && categoryId2.equals(categoryId)) && (groupType2 != null && groupType2
						.equals(groupType)))
						|| ((EnumCategoryCodeType.category_hotel.getKey().equals(categoryId) && EnumCategoryCodeType.category_route_hotelcomb
								.getKey().equals(categoryId2)))
						|| (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId2) && EnumCategoryCodeType.category_route_hotelcomb
								.getKey().equals(categoryId))) {
					data.packageDataList.add(groupVo);
					isNew = false;
				}
			}

			if (isNew) {
				PackageData data = new PackageData();
				data.categoryId = categoryId;
				data.categoryIdApp = categoryIdApp;
				data.groupName = groupVo.groupName;
				data.groupType = groupVo.groupType;
				data.productId = productId;
				data.packageDataList.add(groupVo);
				packageDataList.add(data);
			}
		}
		return packageDataList;
	}

	/**
	 * Creates the fangcha item once and pushes the spread state from buildOrderParams into it.
	 * spreadPriceSum is divided by 100 for display, so 15000 becomes 150.0 before formatPrice. The
	 * section is emptied and the view re-added only while hasSpreadPrice is true.
	 */
	private void updateFangcha() {
		if (fangchaItem == null) {
			fangchaItem = new HolidayOrderItemFangcha(this);
		}
		fangchaItem.setHasSpread(hasSpreadPrice);
		double spreadPrice = spreadPriceSum / 100.0;
		fangchaItem.setSpreadPrice(StringUtils.formatPrice("" + spreadPrice));
		fangchaItem.setMaxQuantity(fangchaMax);
		fangchaItem.setMinQuantity(fangchaMin);
		fangchaItem.setSpreadDesc(spreadPriceDesc);
		LogUtil.debug("fangcha min is:" + fangchaMin);
		fangchaLayout.removeAllViews();
		if (hasSpreadPrice) {
			View view = fangchaItem.getView();
			fangchaLayout.addView(view);
		}
	}

	/**
	 * Creates the address item and adds it to entityLayout on first use, then enables and shows it
	 * only while Utils.needExpressAddress finds an order item that needs one. appendAddressParams
	 * sends its fields only while its view is visible.
	 */
	public void refreshAddress() {
		boolean enabled = isAddressNeeded();
		if (addressItem == null) {
			addressItem = new HolidayOrderItemAddress(this);
			View view = addressItem.getView();
			entityLayout.addView(view);
		}
		addressItem.setEnabled(enabled);

		if (enabled) {
			addressItem.getView().setVisibility(View.VISIBLE);
		} else {
			addressItem.getView().setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before fillBranchGroups, which reads combHotelFlag; packageTypeFlag is sent as text
	 * by buildOrderParams.
	 */
	private void applyPackageFlags(HolidayFillOrderModel model) {
		if (model != null && model.data != null) {
			packageTypeFlag = model.data.packageTypeFlag;
			combHotelFlag = model.data.combHotelFlag;
		}
	}

	/**
	 * Builds a new contact item preset with the server's name, mobile and email, hides email when
	 * needMailFlag is false and uses only the first needOptions entry. The view is appended, so
	 * contactLayout must be empty first, as resetAndReload ensures.
	 */
	private void fillContactInfo(HolidayFillOrderModel model) {
		if (model == null || model.data == null) {
			return;
		}

		List<ViewGroupNeedOption> needOptions = model.data.needOptions;
		String contactName = model.data.contactName;
		String contactMobile = model.data.contactMobile;
		String contactEmail = model.data.contactEmail;
		contactItem = new HolidayOrderItemContact(this);
		contactItem.setPresetEmail(contactEmail);
		contactItem.setPresetMobile(contactMobile);
		contactItem.setPresetName(contactName);
		if (!model.data.needMailFlag) {
			contactItem.setShowEmail(false);
		}
		if (needOptions != null && needOptions.size() > 0) {
			ViewGroupNeedOption needOption = needOptions.get(0);
			contactItem.setNeedOption(needOption);
		}
		contactItem.tips = model.data.travellerIDCardHint;
		View view = contactItem.getView();
		contactLayout.addView(view);
	}

	private void addPlayContact(List<RopTicketCheckOrderResponse.ClientCheckPerson> persons) {
		// The section is rebuilt only when there is no item yet or the person list differs from
		// the one it holds, so input in an unchanged list survives repeated calls.
		if (playContactItem == null || !Utils.isSameList(persons, playContactItem.getCheckPersons())) {
			playContactLayout.removeAllViews();
			playContactItem = new HolidayOrderItemPlayContact(this, persons, travellerDelayFlag, playContactTip);
			playContactLayout.addView(playContactItem.getContactView());
		}
	}

	/**
	 * Built only once per load; resetAndReload sets the item back to null so the next call creates
	 * it again.
	 */
	final void addEmergencyContact() {
		if (emergencyContactItem == null) {
			emergencyContactLayout.removeAllViews();
			emergencyContactItem = new HolidayOrderItemEmergencyContact(getActivity());
			emergencyContactLayout.addView(emergencyContactItem.getView());
		}
	}

	/**
	 * The first call creates the coupon item and its view; later calls update the existing item
	 * and rebind it. In both cases the coupon code and its discount are then set from the same
	 * info.
	 */
	private void updateCoupon(RopTicketCountPriceResponse.ClientPriceInfoVo info) {
		if (info == null) {
			return;
		}

		if (couponItem == null) {
			couponItem = new HolidayOrderItemCoupon(this);
			couponItem.setPriceInfo(info);
			View view = couponItem.getView();
			couponLayout.addView(view);
		} else {
			couponItem.setPriceInfo(info);
			couponItem.bindPriceInfo(info);
		}

		String couponCode = info.getCouponCode();
		String couponDiscount = info.getCouponToYuan();
		couponItem.setCouponCode(couponCode, couponDiscount);
	}

	/**
	 * Keeps the three texts in fields and appends a new description view; a null model reuses the
	 * texts kept from the previous call.
	 */
	private void addDescView(HolidayFillOrderModel model) {
		if (model != null && model.data != null) {
			travelWarning = model.data.travelWarning;
			changeAndCancellationInstructions = model.data.changeAndCancellationInstructions;
			costExplanation = model.data.costExplanation;
		}

		View view = new HolidayOrderItemDesc(this, changeAndCancellationInstructions, travelWarning,
				costExplanation).getView();
		descLayout.setVisibility(View.VISIBLE);
		descLayout.addView(view);
	}

	/**
	 * Created once; later contract replies only refresh the existing item.
	 */
	private void updateContract(HolidayOrderContractModel contractModel) {
		if (xieyiItem == null) {
			xieyiItem = new HolidayOrderItemXieyi(this);
			xieyiItem.setContractModel(contractModel);
			View view = xieyiItem.getView();
			xieyiLayout.addView(view);
		} else {
			xieyiItem.refreshData(contractModel);
		}
	}

	/**
	 * 计算价格
	 */
	public void computePrice() {
		// Starts a price request built by buildOrderParams(false) and, with the same params
		// object, the contract request. pendingPriceRequests is raised so processOrderFlow refuses
		// to submit meanwhile.
		if (priceReloading) {
			showLoadingDialog(false);
		} else {
			showLoadingState();
		}

		pendingPriceRequests++;

		RequestParams params = buildOrderParams(false);

		requestOrderContract(params);
		// couponFlag is put after requestOrderContract has been handed the same params object. The
		// endpoint choice follows the same precedence as loadOrderInfo.
		params.put("couponFlag", couponEnabled);
		RequestType type = RequestType.HOLIDAY_ORDER_COMPUTE_PRICE;
		if (isFromGroupHoliday()) {
			type = RequestType.HOLIDAY_SPECIAL_SELL_COUNT_ROUTE_PRICE;
		}

		if (!isFromGroupHoliday() && autoPackTransport) {
			type = RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_COUNT_ROUTE_PRICE;
		}

		RequestManager.post(getActivity(), type, params, new FillOrderComputePriceCallback(this));
	}

	/**
	 * Looks up the bottom-bar views by the same ids as priceText and submitButton. The button is
	 * greyed and made unclickable until setTotalPrice turns it back on.
	 */
	private void showLoadingState() {
		TextView anotherText = (TextView) loadingLayout.findViewById(R.id.textView1);
		anotherText.setText("加载中...");
		TextView anotherPrice = (TextView) loadingLayout.findViewById(R.id.holiday_order_price);
		anotherPrice.setVisibility(View.GONE);
		Button anotherSubmit = (Button) loadingLayout.findViewById(R.id.submit_or_next_order);
		anotherSubmit.setBackgroundResource(R.color.color_aaaaaa);
		anotherSubmit.setClickable(false);
		if (expandIcon != null) {
			expandIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the price text into a refresh link wired to FillOrderRefreshPriceClickListener and
	 * disables the submit button.
	 */
	final void showNetworkError() {
		TextView anotherText = (TextView) loadingLayout.findViewById(R.id.textView1);
		anotherText.setText("网络异常,  ");
		TextView anotherPrice = (TextView) loadingLayout.findViewById(R.id.holiday_order_price);
		anotherPrice.setText("刷新");
		anotherPrice.setClickable(true);
		anotherPrice.setVisibility(View.VISIBLE);
		LogUtil.debug("paint flag is:" + anotherPrice.getPaint().getFlags());
		// setFlags replaces all paint flags with the underline flag; setTotalPrice later replaces
		// them with the anti-alias flag, which drops the underline.
		anotherPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		anotherPrice.setOnClickListener(new FillOrderRefreshPriceClickListener(this));
		Button anotherSubmit = (Button) loadingLayout.findViewById(R.id.submit_or_next_order);
		anotherSubmit.setBackgroundResource(R.color.color_aaaaaa);
		anotherSubmit.setClickable(false);
		if (expandIcon != null) {
			expandIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the price, re-enables the submit button and shows the total. A numeric price is
	 * parsed and reformatted through formatPrice; text that is not a number is shown as given
	 * after the currency sign.
	 */
	public void setTotalPrice(String price) {
		this.totalPrice = price;
		TextView anotherText = (TextView) loadingLayout.findViewById(R.id.textView1);
		anotherText.setText("总额：");
		submitButton.setBackgroundResource(R.color.color_d30775);
		submitButton.setClickable(true);
		priceText.setVisibility(View.VISIBLE);
		priceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		priceText.setClickable(false);

		try {
			double temp = Double.parseDouble(price);
			priceText.setText("￥" + StringUtils.formatPrice(temp + ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			priceText.setText("￥" + price);
		}
	}

	/**
	 * Adds travellerDelayFlag to the shared params and picks the auto-planned contract endpoint
	 * for auto-planned transport outside group holiday; FillOrderContractCallback handles the
	 * reply.
	 */
	private void requestOrderContract(RequestParams params) {
		if (params != null) {
			params.put("travellerDelayFlag", travellerDelayFlag);
		}
		RequestType type = RequestType.HOLIDAY_ORDER_CONTRACT;
		if (!isFromGroupHoliday() && autoPackTransport) {
			type = RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_GET_CONTACT;
		}

		RequestManager.get(getActivity(), type, params, new FillOrderContractCallback(this));
	}

	/**
	 * 提交订单，算价请求未完成时不处理
	 */
	final void processOrderFlow() {
		// Submission order: wait for price requests, record the exit statistic for the route type,
		// validate every section, then branch. Taps while pendingPriceRequests is above zero are
		// ignored.
		if (pendingPriceRequests > 0) {
			return;
		}

		// Around lines report the outbound code when realRouteType is outbound; an unknown route
		// type records no event.
		if (!TextUtils.isEmpty(routeType)) {
			String exitCode = "";
			if (routeType.equals("INBOUNDLINE")) {
				exitCode = "GN277";
			} else if (routeType.equals("OUTBOUNDLINE")) {
				exitCode = "CJY377";
			} else if (routeType.equals("AROUNDLINE")) {
				if ("OUTBOUNDLINE".equals(realRouteType)) {
					exitCode = "CJY377";
				} else {
					exitCode = "ZBY171";
				}
			}
			if (!TextUtils.isEmpty(exitCode)) {
				StatisticsUtil.onEvent(getActivity(), exitCode);
			}
		}

		if (!validateOrderItems()) {
			return;
		}

		// A pending alert blocks the submit. Inbound API flights outside group holiday and
		// auto-planned transport recompute the price with priceReloading set. Otherwise checkOrder
		// runs when the route is neither inbound nor outbound or the user is logged in; only
		// logged-out inbound and outbound users fetch anonymous order info first.
		if (hasPendingAlert) {
			showDialogMessage(pendingAlertMessage);
		} else if (isInboundLine() && apiFlightFlag && !isFromGroupHoliday() && !autoPackTransport) {
			priceReloading = true;
			computePrice();
		} else if (!isInboundLine() && !isOutboundLine() || LoginUtil.isLogin(getActivity())) {
			checkOrder(true);
		} else {
			loadAnonymousOrderInfo(true);
		}
	}

	/**
	 * 打开日期选择页
	 */
	public void openDateSelectActivity() {
		// The fangcha bounds are cleared because they only grow inside buildOrderParams and must
		// be recomputed for the new date. The flag is written into the shared arguments Bundle,
		// which is sent whole as the bundle extra.
		StatisticsUtil.onEvent(getActivity(), "ZBY161");
		fangchaMax = 0;
		fangchaMin = 0;
		Intent intent = new Intent(getActivity(), HolidayDateSelectAroundActivity.class);
		arguments.putInt("flag", HolidayDetailActivity.DETAIL_REQUEST_CODE);
		intent.putExtra("bundle", arguments);
		getActivity().startActivityForResult(intent, HolidayDetailActivity.DETAIL_REQUEST_CODE);
	}

	/**
	 * 校验填写项
	 * 
	 * @return
	 */
	private boolean validateOrderItems() {
		// Checks sections top to bottom and stops at the first failure: order items, address,
		// route-specific contacts, traveller confirmation, then the agreement. On wine-scene
		// routes outside group holiday some failures scroll the page to the failing section.
		boolean pass = true;

		// Only four item types are validated here; the wine-scene ticket and relation items are
		// also told to show their error, while the new ticket items only fail.
		if (CollectionUtils.isNotEmpty(orderItems)) {
			for (HolidayOrderItem item : orderItems) {
				if (item instanceof HolidayOrderItemTicketWineScene) {
					pass = ((HolidayOrderItemTicketWineScene) item).validate();

					if (!pass) {
						((HolidayOrderItemTicketWineScene) item).showValidateError();
						return false;
					}
				}
				if (item instanceof HolidayOrderItemRelationWineScene) {
					pass = ((HolidayOrderItemRelationWineScene) item).validate();
					if (!pass) {
						((HolidayOrderItemRelationWineScene) item).showValidateError();
						return false;
					}
				}

				if (item instanceof HolidayOrderItemTicketNew) {
					pass = ((HolidayOrderItemTicketNew) item).validate();
					if (!pass) {
						return false;
					}
				}

				if (item instanceof HolidayOrderItemRelationTicketNew) {
					pass = ((HolidayOrderItemRelationTicketNew) item).validate();
					if (!pass) {
						return false;
					}
				}
			}
		}

		if (addressItem != null) {
			pass = addressItem.validate();
		}

		if (!pass) {

			// Scrolls so entityLayout sits near the middle of the screen less 96dp: with a 1920px
			// screen, 96dp as 288px, top 2000 and width 1080, the target is 2000 - ((1920 - 288) /
			// 2 - 540) = 1724.
			if (isWineSceneRoute() && !isFromGroupHoliday()) {
				int scrollHeight = entityLayout.getTop()
						- ((DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(96)) / 2 - entityLayout.getWidth() / 2);
				Utils.scrollWhenReady(this, scrollRoot, 0, scrollHeight);
			}

			return false;
		}

		// Around lines check play contacts only when needed, then the contact form, then the
		// emergency contact only when needed; inbound and outbound lines check just the contact
		// form.
		if (RouteTypeChecker.isAroundLine(routeType)) {
			if (needPlayContact && playContactItem != null && !playContactItem.isValid()) {
				if (isWineSceneRoute() && !isFromGroupHoliday()) {
					int scrollHeight = playContactLayout.getTop()
							- (DisplayUtils.getScreenHeight(getActivity()) / 2 - playContactLayout.getWidth() / 2);
					Utils.scrollWhenReady(this, scrollRoot, 0, scrollHeight);
				}
				return false;
			}

			if (contactItem != null && !contactItem.checkInput()) {
				if (isWineSceneRoute() && !isFromGroupHoliday()) {
					int scrollHeight = contactLayout.getTop()
							- (DisplayUtils.getScreenHeight(getActivity()) / 2 - contactLayout.getWidth() / 2);
					Utils.scrollWhenReady(this, scrollRoot, 0, scrollHeight);
				}
				return false;
			}

			if (needEmergencyContact && emergencyContactItem != null && !emergencyContactItem.validateInput()) {
				return false;
			}

		} else if (RouteTypeChecker.isInboundLine(routeType)) {
			if (contactItem != null && !contactItem.checkInput()) {
				return false;
			}
		} else if (RouteTypeChecker.isOutboundLine(routeType)) {
			if (contactItem != null && !contactItem.checkInput()) {
				return false;
			}
		}

		// 开启出游人信息确认时校验
		if (travellerDelayFlag && travellerConfirmItem != null) {
			// Runs only while traveller entry is deferred, matching buildOrderParams, which sends
			// the confirmation only then.
			pass = travellerConfirmItem.validate();
			if (!pass) {
				return false;
			}
		}

		// The agreement check is last and its result is returned; without an agreement item pass
		// stays true. An unchecked agreement scrolls to the contact section's top on wine-scene
		// routes.
		if (xieyiItem != null) {
			pass = xieyiItem.isAgreed();

			if (!pass && isWineSceneRoute() && !isFromGroupHoliday()) {
				int scrollHeight = contactLayout.getTop();
				Utils.scrollWhenReady(this, scrollRoot, 0, scrollHeight);
			}
		}

		return pass;
	}

	/**
	 * Without a session id this only starts the session steps and returns. With one, it sends the
	 * session, route type, destination and, when the contact form yields them, the mobile and SMS
	 * auth code.
	 */
	private void loadAnonymousOrderInfo(boolean showLoading) {
		if (StringUtils.isEmpty(sessionId)) {
			ensureSession();
		} else {
			if (showLoading) {
				showLoadingDialog(false);
			}
			RequestParams params = new RequestParams();
			params.put("lvsessionid", sessionId);
			if (contactItem != null) {
				Map<String, String> contactParams = contactItem.getContactParams();
				if (contactParams != null && contactParams.size() > 0) {
					params.put("contactMobile", contactParams.get("contactMobile"));
					params.put("msgAuthCode", contactParams.get("msgAuthCode"));
				}
			}
			params.put("routeBizType", routeType);
			params.put("productDestId", productDestId);
			RequestManager.get(getActivity(), RequestType.HOLIDAY_ORDER_INFO_ANONYMOUS, params,
					new FillOrderAnonymousCallback(this));
		}
	}

	private void checkOrder(boolean showLoading) {
		// Around lines, and outbound lines with deferred traveller entry, skip the check and
		// create the order directly with a loading dialog; every other case sends
		// HOLIDAY_ORDER_CHECK first.
		if (!RouteTypeChecker.isAroundLine(routeType)
				&& (!travellerDelayFlag || !RouteTypeChecker.isOutboundLine(routeType))) {
			RequestParams params = buildOrderParams(true);
			if (showLoading) {
				showLoadingDialog(false);
			}
			RequestManager.get(getActivity(), RequestType.HOLIDAY_ORDER_CHECK, params, new FillOrderCheckCallback(this));
		} else {
			showLoadingDialog(false);
			createOrder();
		}
	}

	/**
	 * Logged-out users use the anonymous create endpoint, but group-holiday orders use the
	 * special-sell one, which is checked last and so wins.
	 */
	final void createOrder() {
		RequestParams params = buildOrderParams(true);
		RequestType type = RequestType.HOLIDAY_ORDER_CREATE;

		if (!LoginUtil.isLogin(getActivity())) {
			type = RequestType.HOLIDAY_ORDER_CREATE_ANONYMOUS;
		}

		if (isFromGroupHoliday()) {
			type = RequestType.HOLIDAY_SPECIAL_SELL_CREATE_ORDER;
		}
		RequestManager.get(getActivity(), type, params, new FillOrderCreateCallback(this));
	}

	/**
	 * Flattens the page into one RequestParams. requestOrder is true for check and create and
	 * false for pricing; only then are actionName, bus address, traveller confirmation and express
	 * goods added. It also resets and recomputes the spread state, may raise fangchaMin and
	 * fangchaMax, and rebuilds the fangcha section.
	 */
	public RequestParams buildOrderParams(boolean requestOrder) {
		hasSpreadPrice = false;
		spreadPriceSum = 0;
		RequestParams params = new RequestParams();
		params.put("routeBizType", routeType);
		params.put("lineRouteId", lineRouteId);
		if (!LoginUtil.isLogin(getActivity())) {
			params.put("lvsessionid", sessionId);
			if (requestOrder) {
				params.put("actionName", "5");
			}
		}

		// Fangcha and address fields are appended early from the state left by the previous pass;
		// fangcha fields are appended again near the end once updateFangcha has refreshed them.
		params = appendAddressParams(appendFangchaParams(params));
		if (RouteTypeChecker.isAroundLine(routeType)) {
			params = appendContactParams(params);
			if (needEmergencyContact && emergencyContactItem != null) {
				emergencyContactItem.fillParams(params);
			}
			if (needPlayContact && playContactItem != null) {
				if (travellerDelayFlag) {
					playContactItem.fillDelayedTravellerParams(params);
				} else {
					playContactItem.fillTravellerParams(params);
				}
			}
		} else if (RouteTypeChecker.isInboundLine(routeType)) {
			params = appendContactParams(params);
		} else if (RouteTypeChecker.isOutboundLine(routeType)) {
			params = appendContactParams(params);
		} else if (contacer != null) {
			params.put("contactName", contacer.name);
			params.put("contactMobile", contacer.number);
			params.put("contactEmail", contacer.email);
		}
		params = appendPriceParams(params, requestOrder);

		// Group-holiday requests are signed at this point, and packageId is added after signing
		// when present.
		if (!StringUtils.isEmpty(from) && from.equals("from_group_holiday")) {
			params = RequestSignUtil.sign(getActivity(), params);
			if (!StringUtils.isEmpty(tntSellPackageId)) {
				params.put("packageId", tntSellPackageId);
			}
		}

		params.put("productId", productId);
		params.put("productDestId", productDestId);
		params.put("version", "1.0.0");
		params.put("packageTypeFlag", String.valueOf(packageTypeFlag));

		// 上车地点
		if (requestOrder && busAddressItem != null) {
			busAddressItem.fillParams(params);
		}

		// Only the first flight item in orderItems adds apiFlightFlag and its flight fields; the
		// loop stops there.
		if (orderItems != null && orderItems.size() > 0) {
			int olen = orderItems.size();
			for (int i = 0; i < olen; i++) {
				HolidayOrderItem item = orderItems.get(i);
				if (item instanceof HolidayOrderItemFlight) { // 机票
					params.put("apiFlightFlag", apiFlightFlag);
					((HolidayOrderItemFlight) item).fillParams(params);
					break;
				}
				if (item instanceof HolidayOrderItemFlightNew) {
					params.put("apiFlightFlag", apiFlightFlag);
					((HolidayOrderItemFlightNew) item).fillParams(params);
					break;
				}
			}
		}

		if (requestOrder) {
			params.put("travellerDelayFlag", travellerDelayFlag);
		}

		if (requestOrder && travellerDelayFlag && travellerConfirmItem != null) {
			travellerConfirmItem.fillParams(params);
		}

		if (autoPackTransport && !isFromGroupHoliday()) {
			params.put("shoppingUuid", shoppingUuid);
		}

		// groupPrice参数给抵用券使用
		long tempGroupPrice = 0L;
		// Uses the scaled per-person prices and charges children the adult price when
		// childSellPrice is 0: sellPrice 8800, 2 adults and 1 child give 26400 with childSellPrice
		// 0, and 22600 with childSellPrice 5000.
		if (childSellPrice == 0) {
			tempGroupPrice = sellPrice * adultNum + sellPrice * childNum;
		} else {
			tempGroupPrice = sellPrice * adultNum + childSellPrice * childNum;
		}
		params.put("groupPrice", tempGroupPrice);

		// These fourteen lists are parallel: every Params entry and every express goods item adds
		// exactly one value to each, so index i describes one goods line across all of them. Any
		// new list or branch must keep them the same length.
		ArrayList<String> goodsIds = new ArrayList<String>();
		ArrayList<String> detailIds = new ArrayList<String>();
		ArrayList<String> itemRelationVos = new ArrayList<String>();
		ArrayList quantities = new ArrayList();
		ArrayList adultQuantities = new ArrayList();
		ArrayList childQuantities = new ArrayList();
		ArrayList<String> visitDates = new ArrayList<String>(); // 出发日期
		ArrayList<String> departureDates = new ArrayList<String>();// 返回日期
		ArrayList categoryIds = new ArrayList();
		ArrayList<String> combTickets = new ArrayList<String>();

		ArrayList adultAmts = new ArrayList();// 成人的单价
		ArrayList childAmts = new ArrayList();// 儿童的单价

		ArrayList gapQuantities = new ArrayList();
		ArrayList<String> goodsTypes = new ArrayList<String>();// 商品类型

		// Each item may supply several Params entries through its params map; null items, null
		// maps and empty maps are skipped.
		for (int i = 0; i < orderItems.size(); i++) {
			HolidayOrderItem it = orderItems.get(i);

			if (it == null || it.getParamsMap() == null) {
				continue;
			}

			Map<String, Params> paramsMap = it.getParamsMap();
			Set<String> paramKeys = paramsMap.keySet();

			if (paramKeys == null || paramKeys.size() <= 0) {
				continue;
			}

			for (String key : paramKeys) {
				Params p = paramsMap.get(key);
				if (p == null) {
					continue;
				}

				// This local visitDate shadows the field; getVisitDate() still returns the page's
				// date.
				String visitDate = p.getVisitDate();
				String endDate = p.getEndDate();
				int quantit = p.getCount();
				int adultQuantitie = p.getAdultQuantitie();
				int childQuantitie = p.getChildQuantitie();
				ProdPackageDetailVo detailVo = p.getDetailVo();
				SuppGoodsSaleReVo goodsSaleVo = p.getGoodsSaleVo();
				int gapQuantitie = p.getGapQuantitie();
				String goodsType = StringUtils.toSafeString(p.getGoodsType());
				String goodsId = "";
				Long categaryID = 0L;
				String itemRelationVo = "";
				String flightDetailId = "";
				String comTicket = p.getComTicket(); // Y组合门票 N单票

				long adultAmt = 0L;
				long childAmt = 0L;
				// Unit amounts come from Params only on inbound lines for non-flight items;
				// otherwise they stay 0 unless the flight branch fills them.
				if (isInboundLine() && !(it instanceof HolidayOrderItemFlight) && !(it instanceof HolidayOrderItemFlightNew)) {
					adultAmt = p.adultAmt;
					childAmt = p.childAmt;
				}

				// Flight items take goods id, detail id, category, relation tag and unit amounts
				// from the traffic order model; a missing model leaves empty ids, category 0 and
				// an empty relation tag.
				if (it instanceof HolidayOrderItemFlight || it instanceof HolidayOrderItemFlightNew) {
					// 交通的参数从HolidayNewTrafficOrderModel中取
					HolidayNewTrafficOrderModel newTrafficOrderModel = p
							.getHolidayNewTrafficOrderModel();
					if (newTrafficOrderModel != null
							&& newTrafficOrderModel.getHolidayFlightModel() != null) {
						goodsId = newTrafficOrderModel.getHolidayFlightModel()
								.getGoodsId();
						flightDetailId = newTrafficOrderModel.getHolidayFlightModel()
								.getDetailId();
					}

					String trafficItemRelationVo;
					if (newTrafficOrderModel != null) {
						categaryID = newTrafficOrderModel.getCategoryId();
						trafficItemRelationVo = newTrafficOrderModel.getItemRelationvo();

						// Amounts pass through formatPrice and are parsed as longs; a failure is
						// printed and leaves 0 for any amount not yet parsed.
						try {
							adultAmt = Long.parseLong(StringUtils
									.formatPrice(newTrafficOrderModel.getAdultAmt() + ""));
							childAmt = Long.parseLong(StringUtils
									.formatPrice(newTrafficOrderModel.getChildAmt() + ""));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						trafficItemRelationVo = "";
					}

					goodsIds.add(goodsId);
					detailIds.add(flightDetailId);
					itemRelationVos.add(trafficItemRelationVo);
					quantities.add(quantit + "");
					adultQuantities.add(adultQuantitie + "");
					childQuantities.add(childQuantitie + "");
					// An empty per-line date falls back to the page visit date.
					visitDates.add(StringUtils.isEmpty(visitDate) ? getVisitDate()
							: visitDate);
					departureDates.add(endDate);
					categoryIds.add(categaryID + "");
					combTickets.add(comTicket);

					adultAmts.add(Long.valueOf(adultAmt));
					childAmts.add(Long.valueOf(childAmt));
					gapQuantities.add(gapQuantitie + "");
					goodsTypes.add(goodsType);
				} else {
					// Non-flight lines get their ids from the package detail when there is one,
					// from the relation-sale goods otherwise, and empty ids with category 0 when
					// neither exists.
					String detailId;
					if (detailVo != null) {
						if (detailVo.productBranchList != null
								&& detailVo.productBranchList.size() > 0) {
							categaryID = detailVo.categoryId;
							// Groups other than addition and hotel-comb-app take the first
							// recommended goods' id; those two converted groups take the first
							// entry of goodsBaseVoList. A missing list yields an empty id.
							if (categaryID != EnumCategoryCodeType.ADDITION.getKey()
									&& categaryID != EnumCategoryCodeType.category_route_hotelcomb_app.getKey()) {
								if (detailVo.productBranchList.get(0).recommendBaseVoList != null
										&& detailVo.productBranchList.get(0).recommendBaseVoList
												.size() > 0) {
									goodsId = detailVo.productBranchList
											.get(0).recommendBaseVoList.get(0).suppGoodsId;
								} else {
									goodsId = "";
								}
							} else if (detailVo.productBranchList.get(0).goodsBaseVoList != null
									&& detailVo.productBranchList.get(0).goodsBaseVoList
											.size() > 0) {
								goodsId = detailVo.productBranchList
										.get(0).goodsBaseVoList.get(0).suppGoodsId;
							} else {
								goodsId = "";
							}

							// 单票或其他票只选了一张儿童票时，取儿童票的商品id
							if ((categaryID == EnumCategoryCodeType.category_single_ticket.getKey()
									|| categaryID == EnumCategoryCodeType.category_other_ticket.getKey())
									&& p.getGoodsBaseVo() != null
									&& p.getGoodsBaseVo().child > 0
									&& (p.getGoodsBaseVo().adult + p
											.getGoodsBaseVo().child) <= 1) {
								// A single or other ticket line holding one child ticket and no
								// adult ticket, such as adult 0 and child 1, is sent with that
								// child goods' own id.
								goodsId = p.getGoodsBaseVo().suppGoodsId;
							}

							Map<String, String> selectGapPriceMap = detailVo.productBranchList
									.get(0).selectGapPriceMap;
							if (selectGapPriceMap != null
									&& selectGapPriceMap.size() > 0) {
								// The gap price is looked up by the line's own date, but by the
								// page visit date when the line's group type is the change code;
								// every price found is added to spreadPriceSum and sets
								// hasSpreadPrice.
								String date_price = selectGapPriceMap
										.get(visitDate);
								if ((EnumCategoryCodeType.CHANGE.getCode())
										.equals(p.getGroupType())) {
									date_price = selectGapPriceMap
											.get(getVisitDate());
								}
								if (StringUtils.isNotEmpty(date_price)) {
									hasSpreadPrice = true;
									spreadPriceSum += Double
											.parseDouble(date_price);
								}
								String selectGapQuantityRange = detailVo.productBranchList
										.get(0).selectGapQuantityRange;

								// The range is a comma list whose first value is the minimum and
								// last the maximum: "1,2,3" gives 1 and 3, "2" gives 2 and 2. The
								// bounds only grow across lines, and a non-numeric range is
								// printed and ignored.
								if (!StringUtils.isEmpty(selectGapQuantityRange)) {
									String[] array = selectGapQuantityRange
											.split(",");
									if (array.length > 0) {
										try {
											int min = Integer
													.parseInt(array[0]);
											int max;

											if (array.length >= 2) {
												max = Integer
														.parseInt(array[array.length - 1]);
											} else {
												max = min;
											}
											if (min > fangchaMin) {
												fangchaMin = min;
											}
											if (max > fangchaMax) {
												fangchaMax = max;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}

						detailId = detailVo.detailId != null ? detailVo.detailId
								.toString() : "";
						itemRelationVo = detailVo.itemRelationvo;
					} else if (goodsSaleVo != null) {
						categaryID = goodsSaleVo.categoryId;

						goodsId = goodsSaleVo.goodsVOList.get(0).suppGoodsId;
						detailId = "0";
						itemRelationVo = "RELATION";
					} else {
						detailId = "";
					}

					if (StringUtils.isEmpty(visitDate)) {
						visitDate = getVisitDate();
					}
					visitDates.add(visitDate);
					departureDates.add(endDate);

					goodsIds.add(goodsId);
					detailIds.add(detailId);
					itemRelationVos.add(itemRelationVo);

					// Converted groups send the original category kept in categoryIdApp rather
					// than the app-only key.
					if (!EnumCategoryCodeType.ADDITION.getKey().equals(categaryID)
							&& !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categaryID)) {
						categoryIds.add("" + categaryID);
					} else {
						// 转换过的分组传原分类
						categoryIds.add("" + detailVo.categoryIdApp);
						// On wine-scene routes with a positive stockLimit, hotel-combination lines
						// send the stock from the arguments capped at stockLimit: stock 5 with
						// limit 3 sends 3. A missing stock key reads as 0.
						if (isWineSceneRoute()
								&& EnumCategoryCodeType.category_route_hotelcomb_app
										.getKey().equals(categaryID)
								&& stockLimit > 0) {
							quantit = arguments.getInt("stock");
							if (quantit >= stockLimit) {
								quantit = stockLimit;
							}
						}
					}
					combTickets.add(comTicket);

					quantities.add(quantit + "");
					adultQuantities.add(adultQuantitie + "");
					childQuantities.add(childQuantitie + "");

					adultAmts.add(Long.valueOf(adultAmt));
					childAmts.add(Long.valueOf(childAmt));
					gapQuantities.add(gapQuantitie + "");
					goodsTypes.add(goodsType);
				}

			}
		}

		// 自动规划交通
		if (autoPackTransport
				&& !isFromGroupHoliday()) {
			// Auto-planned transport outside group holiday also sends the summed spread price
			// through formatPrice as a long, or 0 when that fails.
			long tempSpreadPrice = 0;
			try {
				tempSpreadPrice = Long.valueOf(StringUtils
						.formatPrice(spreadPriceSum + ""));
			} catch (Exception e) {
			}
			params.put("spreadPrice", tempSpreadPrice);
		}

		// updateFangcha runs after the loop so the section matches this pass's totals, and the
		// fangcha fields are appended again to carry its current quantities.
		updateFangcha();
		params = appendFangchaParams(params);

		// 快递商品
		if (addressItem != null && requestOrder) {
			// Express goods from the address item are added only for check and create, each as one
			// adult unit on the page date with detail id 0, the ADDITION tag, combTickets N and
			// zero amounts, keeping the parallel lists aligned.
			List<RopTicketCountPriceResponse.ExpressGoodsWithKey> expressGoodsList = addressItem
					.getExpressGoods();
			if (expressGoodsList != null && expressGoodsList.size() > 0) {
				for (int i = 0; i < expressGoodsList.size(); i++) {
					RopTicketCountPriceResponse.ExpressGoodsWithKey g = expressGoodsList.get(i);
					if (g != null && g.getGoods() != null) {
						quantities.add("1");
						adultQuantities.add("1");
						childQuantities.add("0");
						goodsIds.add(g.getGoods().getSuppGoodsId());
						detailIds.add("0");
						itemRelationVos.add("ADDITION");
						visitDates.add(getVisitDate());
						departureDates.add("");
						categoryIds.add(g.getGoods().getCategoryId());
						combTickets.add("N");
						adultAmts.add(0l);
						childAmts.add(0l);
						gapQuantities.add("0");
						goodsTypes.add("");
					}
				}
			}
		}

		// String lists go through nullToEmpty so null entries are sent as empty strings; the
		// amount lists hold Longs and are sent as they are.
		params.put("goodsIds", nullToEmpty(goodsIds));
		params.put("detailIds", nullToEmpty(detailIds));
		params.put("itemRelationVos", nullToEmpty(itemRelationVos));
		params.put("quantities", nullToEmpty(quantities));
		params.put("combTickets", nullToEmpty(combTickets));

		params.put("adultQuantities", nullToEmpty(adultQuantities));
		params.put("childQuantities", nullToEmpty(childQuantities));

		// The head counts the page was loaded with are sent alongside the per-line quantities.
		params.put("loadAdultQuantity", adultNum + "");
		params.put("loadChildQuantity", childNum + "");

		params.put("baseAdultQuantity", baseAdultQuantity + "");
		params.put("baseChildQuantity", baseChildQuantity);

		params.put("visitDates", nullToEmpty(visitDates));
		params.put("departureDates", nullToEmpty(departureDates));
		params.put("categoryIds", nullToEmpty(categoryIds));

		params.put("adultAmts", adultAmts);
		params.put("childAmts", childAmts);
		params.put("gapQuantities", nullToEmpty(gapQuantities));
		params.put("goodsTypes", nullToEmpty(goodsTypes));
		return params;
	}

	/**
	 * Replaces null entries in place and returns the same list; a null or empty list is returned
	 * unchanged.
	 */
	private List<String> nullToEmpty(List<String> list) {
		if (CollectionUtils.isNotEmpty(list)) {
			for (int i = 0, size = list.size(); i < size; i++) {
				String o = list.get(i);
				if (o == null) {
					list.set(i, "");
				}
			}
		}
		return list;
	}

	/**
	 * Fangcha quantities are sent only while the fangcha view is visible.
	 */
	private RequestParams appendFangchaParams(RequestParams params) {
		if (fangchaItem != null && fangchaItem.getView().getVisibility() == View.VISIBLE) {
			appendMapParams(fangchaItem.getSpreadQuantityParams(), params);
		}
		return params;
	}

	private RequestParams appendAddressParams(RequestParams params) {
		if (addressItem != null && addressItem.getView().getVisibility() == View.VISIBLE) {
			appendMapParams(addressItem.getAddressParams(), params);
		}
		return params;
	}

	private RequestParams appendContactParams(RequestParams params) {
		if (contactItem != null) {
			appendMapParams(contactItem.getContactParams(), params);
		}
		return params;
	}

	/**
	 * Adds the coupon item's fields and its promotion arrays, each array sent as a list under its
	 * key; saveService is buildOrderParams' requestOrder flag.
	 */
	private RequestParams appendPriceParams(RequestParams params, boolean saveService) {
		if (couponItem != null) {
			appendMapParams(couponItem.getCouponParams(), params);
			Map<String, String[]> promotionMap = couponItem.getPromotionParams(saveService, isFromGroupHoliday(),
					autoPackTransport);
			if (promotionMap != null) {
				Set<String> keys = promotionMap.keySet();
				for (String key : keys) {
					params.put(key, Arrays.asList(promotionMap.get(key)));
				}
			}
		}
		return params;
	}

	/**
	 * Copies every key and value into dist; nothing happens when either argument is null.
	 */
	private void appendMapParams(Map<String, String> source, RequestParams dist) {
		if (source != null && dist != null) {
			Set<String> keys = source.keySet();
			if (source != null) {
				for (String key : keys) {
					dist.put(key, source.get(key));
				}
			}
		}
	}

	/**
	 * Routes results by request code: 1047 to the contact item, 274 to the emergency contact, 1046
	 * to the address, 104 to the coupon, DETAIL_REQUEST_CODE to the date and count reload, 273 to
	 * the play contacts, and any other code to every order item. A null intent is ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
		boolean isChildOnSale = false;
		LogUtil.debug("fill order requestCode is:" + requestCode + "   resultCode is:" + resultCode + "   size is:"
				+ orderItems.size());
		if (intent != null) {
			if (requestCode == 1047) {
				if (contactItem != null) {
					contactItem.onActivityResult(requestCode, resultCode, intent);
				}
			} else if (requestCode == 274) {
				if (emergencyContactItem != null) {
					emergencyContactItem.onActivityResult(requestCode, resultCode, intent);
				}
			} else if (requestCode == 1046) {
				if (addressItem != null) {
					addressItem.onActivityResult(requestCode, resultCode, intent);
				}
			} else if (requestCode == 104) {
				// Returning from coupon selection turns couponEnabled off, which computePrice then
				// sends as couponFlag.
				if (couponItem != null) {
					couponEnabled = false;
					couponItem.onActivityResult(requestCode, resultCode, intent);
				}
			} else if (requestCode == HolidayDetailActivity.DETAIL_REQUEST_CODE) {
				// Only RESULT_OK reloads; the returned bundle replaces arguments, so later reads
				// such as realRouteType in onResume see the new one.
				if (resultCode == Activity.RESULT_OK) {
					arguments = intent.getBundleExtra("bundle");
					visitDate = arguments.getString("date");

					if (isWineSceneRoute() && !isFromGroupHoliday()) {
						try {
							int stock = arguments.getInt("stock");
							int baseAdult = arguments.getInt("baseAdultQuantity");
							int baseChild = arguments.getInt("baseChildQuantity");
							// For hotel combinations the product count is capped by a non-negative
							// stock and head counts follow from it: productNum 3, stock 2, base
							// adults 2 and base children 1 give productNum 2, adultNum 4 and
							// childNum 2.
							if (combHotelFlag) {
								if (stock < productNum && stock >= 0) {
									productNum = stock;
								}
								adultNum = productNum * baseAdult;
								childNum = productNum * baseChild;
							} else {
								boolean suppChildOnSale = arguments.getBoolean("suppChildOnSaleFlag");

								try {
									isChildOnSale = Boolean.valueOf(arguments.getString("isChildOnSaleFlag"));
								} catch (Exception e) {
								}

								// With children selected the counts come straight from the bundle,
								// with a toast when either child-on-sale flag is set; without
								// children the adult count is capped by a non-negative stock, with
								// a toast.
								if (childNum > 0) {
									adultNum = Integer.parseInt(arguments.getString("adultNum"));
									childNum = Integer.parseInt(arguments.getString("childNum"));
									productNum = Integer.parseInt(arguments.getString("productNum"));
									if (suppChildOnSale || isChildOnSale) {
										ToastUtil.showToast(getActivity(), "该团期产品无儿童票");
									}
								} else if (stock < adultNum && stock >= 0) {
									adultNum = stock;
									ToastUtil.showToast(getActivity(), "库存不足，已显示上限");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Other routes take all three counts from the bundle; a parse failure is
						// printed and keeps the counts parsed before it.
						try {
							adultNum = Integer.parseInt(arguments.getString("adultNum"));
							childNum = Integer.parseInt(arguments.getString("childNum"));
							productNum = Integer.parseInt(arguments.getString("productNum"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Every accepted date result reloads the whole page with the new date and
					// counts.
					resetAndReload();
				}
			} else if (requestCode == 273) {
				// Expects the play-contact item to exist when this request code comes back.
				playContactItem.onActivityResult(requestCode, resultCode, intent);
			} else {
				// Unmatched codes are offered to each order item, which decides itself whether the
				// code is its own.
				for (int i = 0; i < orderItems.size(); i++) {
					HolidayOrderItem item = orderItems.get(i);
					if (item != null) {
						item.onActivityResult(requestCode, resultCode, intent);
					}

				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Handles a login that happened while the page was hidden, only when logged-out ordering
		// was allowed: play contacts are dropped for rebuilding, the banner hides, the contact
		// form reloads and the price is recomputed.
		if (allowUnLogin && !loggedIn && LoginUtil.isLogin(getActivity())) {
			loggedIn = true;
			playContactItem = null;

			if (playContactLayout != null) {
				playContactLayout.removeAllViews();
			}

			updateLoginView();

			if (contactItem != null) {
				contactItem.reloadContact();
			}
			computePrice();
		}

		// Every resume after the first reports a forward event, using the realRouteType in the
		// current arguments when present and routeType otherwise; the local realRouteType shadows
		// the field.
		if (!firstResume) {
			String action = routeType;
			String realRouteType = arguments.getString("realRouteType");
			if (StringUtils.isNotEmpty(realRouteType)) {
				action = realRouteType;
			}
			Utils.trackForwardEvent(getActivity(), action, routeCategoryId, routeSubCategoryId, productId, "");
		}

		firstResume = false;
	}

	/**
	 * Refreshes the header for the current date and counts, forgets every item and empties the
	 * section layouts, then reloads order info with go2OrderCheck true. Bus address, cash-back and
	 * traveller confirmation items are not reset here; their add methods empty their layouts
	 * before adding.
	 */
	public void resetAndReload() {
		String personCountStr = "成人 " + adultNum;
		if (childNum > 0) {
			personCountStr += "　　儿童 " + childNum;
		}

		if (combHotelFlag) {
			personCountStr = "份数　" + productNum;
		}

		personCountText.setText(personCountStr);// 人数
		travelTimeText.setText(visitDate);
		productInfoText.setText(productName);
		try {
			weekDayText.setText(DateUtils.getWeekDay(visitDate));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		orderItems.clear();
		ticketItems.clear();
		hotelCombItems.clear();
		hotelCombGroup = null;
		contactItem = null;
		addressItem = null;
		couponItem = null;
		fangchaItem = null;
		xieyiItem = null;
		playContactItem = null;
		emergencyContactItem = null;

		productLayout.removeAllViews();
		moduleLayout.removeAllViews();
		fangchaLayout.removeAllViews();
		entityLayout.removeAllViews();
		contactLayout.removeAllViews();
		couponLayout.removeAllViews();
		descLayout.removeAllViews();
		xieyiLayout.removeAllViews();
		playContactLayout.removeAllViews();
		emergencyContactLayout.removeAllViews();
		travellerConfirmLayout.removeAllViews();

		loadOrderInfo(true);
	}

	public void updateContactInfo(String name, String mobile, String email) {
		if (contactItem != null) {
			contactItem.setContactInfo(name, mobile, email);
		}
	}

	/**
	 * On around lines returns the largest maximum across ticket and wine-scene ticket items; when
	 * none is above zero, or on other route types, the given count comes back unchanged.
	 */
	public int getMaxTicketCount(int count) {
		if (orderItems != null && RouteTypeChecker.isAroundLine(routeType)) {
			int max = 0;
			for (int i = 0; i < orderItems.size(); i++) {
				HolidayOrderItem item = orderItems.get(i);

				if (item instanceof HolidayOrderItemTicket) {
					int c = ((HolidayOrderItemTicket) item).getMaxTicketCount();
					if (c > max) {
						max = c;
					}
				}
				if (item instanceof HolidayOrderItemTicketWineScene) {
					int c = ((HolidayOrderItemTicketWineScene) item).getMaxCount();
					if (c > max) {
						max = c;
					}
				}
			}
			if (max > 0)
				count = max;
		}
		return count;
	}

	/**
	 * 按门票和酒店数量更新保险和附加项的份数
	 */
	public void updateInsuranceCount() {
		// Insurance quantity is the largest count among ticket items, hotel-combination items, the
		// first wine-scene ticket item and the first wine-scene hotel item; addition quantity is
		// the largest of the hotel ones only. Example: ticket maxima 2 and 3 with a hotel
		// combination of 2 give 3 insurance and 2 additions.
		if (RouteTypeChecker.isAroundLine(routeType)) {
			int insuranceCount = 0;
			if (ticketItems != null && ticketItems.size() > 0) {
				for (int i = 0; i < ticketItems.size(); i++) {
					int c = ticketItems.get(i).getMaxTicketCount();
					if (c > insuranceCount) {
						insuranceCount = c;
					}
				}
			}
			int additionCount = 0;
			if (hotelCombItems != null && hotelCombItems.size() > 0) {
				for (int i = 0; i < hotelCombItems.size(); i++) {
					int c = hotelCombItems.get(i).getMaxCount();
					if (c > insuranceCount) {
						insuranceCount = c;
					}
					if (c > additionCount) {
						additionCount = c;
					}
				}
			}
			if (orderItems != null && orderItems.size() > 0) {
				for (int i = 0; i < orderItems.size(); i++) {
					HolidayOrderItem item = orderItems.get(i);
					if (item instanceof HolidayOrderItemTicketWineScene) {
						int c = ((HolidayOrderItemTicketWineScene) item).getMaxCount();
						if (c > insuranceCount) {
							insuranceCount = c;
						}
						break;
					}
				}
			}
			if (orderItems != null && orderItems.size() > 0) {
				for (int i = 0; i < orderItems.size(); i++) {
					HolidayOrderItem item = orderItems.get(i);
					if (item instanceof HolidayOrderItemHotelWineScene) {
						int c = ((HolidayOrderItemHotelWineScene) item).getMaxCount();
						if (c > insuranceCount) {
							insuranceCount = c;
						}
						if (c > additionCount) {
							additionCount = c;
						}
						break;
					}
				}
			}
			LogUtil.debug("insurance productType is:" + productType + "  count is:" + insuranceCount);
			// The counts are pushed into insurance, cancel insurance, new insurance and addition
			// items; other items are left alone.
			for (int i = 0; i < orderItems.size(); i++) {
				HolidayOrderItem item = orderItems.get(i);
				if (item instanceof HolidayOrderItemInsurance) {
					((HolidayOrderItemInsurance) item).setQuantity(insuranceCount);
				}
				if (item instanceof HolidayOrderItemCancelInsurance) {
					((HolidayOrderItemCancelInsurance) item).setQuantity(insuranceCount);
				}
				if (item instanceof HolidayOrderItemInsuranceNew) {
					((HolidayOrderItemInsuranceNew) item).setQuantity(insuranceCount);
				}
				if (item instanceof HolidayOrderItemAddition) {
					((HolidayOrderItemAddition) item).setQuantity(additionCount);
				}
			}
		}
	}

	public void updateTravellerDelayState() {
		// Deferred traveller entry is on only when enabled and there is no API flight. On outbound
		// lines this also sets the submit text; then the confirmation section's visibility follows
		// the flag and any play-contact item is told about it.
		if (travellerDelayEnabled) {
			if (apiFlightFlag) {
				travellerDelayFlag = false;
			} else {
				travellerDelayFlag = true;
			}
		} else {
			travellerDelayFlag = false;
		}
		if (RouteTypeChecker.isOutboundLine(routeType)) {
			if (travellerDelayFlag) {
				submitButton.setText("提交订单");
			} else {
				submitButton.setText("下一步");
			}
		}
		if (travellerDelayFlag) {
			travellerConfirmLayout.setVisibility(View.VISIBLE);
		} else {
			travellerConfirmLayout.setVisibility(View.GONE);
		}
		if (playContactItem != null) {
			playContactItem.setDelayFlag(travellerDelayFlag);
			playContactItem.updateDelayView(travellerDelayFlag);
		}
	}

	public boolean checkSessionReady() {
		// Returns true for logged-in users. For logged-out ones it returns false while the session
		// id is missing or the auth code is unchecked, starting the missing step, session first.
		if (!LoginUtil.isLogin(getActivity())) {
			if (StringUtils.isEmpty(sessionId)) {
				ensureSession();
				return false;
			}
			if (!authCodeChecked) {
				checkAuthCode();
				return false;
			}
		}
		return true;
	}

	public void updateExpandIcon() {
		// The expense detail icon shows only when the last price response asks for price details.
		if (priceResponse != null && priceResponse.getData() != null && priceResponse.getData().showPriceDetail) {
			if (expandIcon != null) {
				expandIcon.setVisibility(View.VISIBLE);
			}
			expandIcon.setOnClickListener(new FillOrderExpenseDetailClickListener(this));
		} else if (expandIcon != null) {
			expandIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the new date and counts, then reloads the whole page through resetAndReload.
	 */
	public void updateVisitInfo(String visitDate, int adultNum, int childNum, int productNum) {
		this.visitDate = visitDate;
		this.adultNum = adultNum;
		this.childNum = childNum;
		this.productNum = productNum;
		resetAndReload();
	}

	private void showPriceChangeDialog(boolean changed, String toastMsg) {
		// 只在第一次价格变化时提示
		if (changed && firstPriceChange) {
			new HolidayOrderChangePricePopWindow(getActivity(), toastMsg).showNearView(priceText);
		}
		// Cleared on the first call whether or not the price changed, so only a change reported by
		// that first call shows the popup.
		firstPriceChange = false;
	}

	/**
	 * An empty message continues the submit: logged-out inbound users fetch anonymous order info,
	 * others go to checkOrder without a loading dialog. A message instead opens a dialog that
	 * outside touches cannot dismiss, offering reselect or continue.
	 */
	private void checkPriceChange(String toastMsg) {
		if (StringUtils.isEmpty(toastMsg)) {
			if (RouteTypeChecker.isInboundLine(routeType) && !LoginUtil.isLogin(getActivity())) {
				loadAnonymousOrderInfo(false);
			} else {
				checkOrder(false);
			}
		} else {
			DialogUtil.showDialog(getActivity(), "", toastMsg, "重新选择", new FillOrderReselectClickListener(this),
					"继续预定", new FillOrderContinueClickListener(this)).setCanceledOnTouchOutside(false);
		}
	}

	public boolean isAroundLine() {
		return RouteTypeChecker.isAroundLine(routeType);
	}

	public boolean isInboundLine() {
		return RouteTypeChecker.isInboundLine(routeType);
	}

	public boolean isOutboundLine() {
		return RouteTypeChecker.isOutboundLine(routeType);
	}

	public boolean isFromGroupHoliday() {
		return "from_group_holiday".equals(from);
	}

	/**
	 * True for around lines whose route category is the hotel-combination key or whose subcategory
	 * is the wine-scenery key.
	 */
	public boolean isWineSceneRoute() {
		boolean hotelComb = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(routeCategoryId);

		boolean wineScenery = EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(routeSubCategoryId);

		return (hotelComb || wineScenery) && isAroundLine();
	}

	public boolean isAroundLineNotFromGroup() {
		return isAroundLine() && !isFromGroupHoliday();
	}

	public String getProductTag() {
		return productTag;
	}

	public String getRouteType() {
		return routeType;
	}

	public String getRealRouteType() {
		return realRouteType;
	}

	public int getSellType() {
		return sellType;
	}

	public boolean isCombHotel() {
		return combHotelFlag;
	}

	public int getChildCount() {
		return childNum;
	}

	public int getAdultCount() {
		return adultNum;
	}

	public int getProductNum() {
		return productNum;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public int getRouteNum() {
		return (lineRouteVo != null) ? lineRouteVo.routeNum : 1;
	}

	public int getStayNum() {
		return (lineRouteVo != null) ? lineRouteVo.stayNum : 1;
	}

	public String getFrom() {
		return from;
	}

	/**
	 * True when Utils.needExpressAddress finds an order item that needs an express address;
	 * refreshAddress uses it to enable the address section.
	 */
	public boolean isAddressNeeded() {
		return Utils.needExpressAddress(orderItems);
	}

	public RopTicketCountPriceResponse getPriceResponse() {
		return priceResponse;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductDestId() {
		return productDestId;
	}

	/**
	 * Builds the confirm dialog once and reuses it, setting title, message and button text on
	 * every call so a new message replaces the old one.
	 */
	public void showDialogMessage(String message) {
		if (dialog == null) {
			dialog = new ConfirmDialog(getActivity(), message, new FillOrderDialogClickListener(this));
		}

		dialog.getContentView().setText(message);
		dialog.getTitleView().setText("提示");
		dialog.getButtonView().setText("我知道了");
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the contact item's timer, unregisters from EventBus to match onCreate, and clears
		// the static cached person list so the next page starts without it.
		if (contactItem != null) {
			contactItem.cancelTimer();
		}
		EventBus.getDefault().unregister(this);
		// 清除本地缓存的乘机人数据
		HoildayPageDataCache.personItemList.clear();
	}

}
