/*
 * Shows the detail page of one holiday product: a JSON detail string is parsed into a product
 * model, which then fills the header, price area, date strip, route-line switcher, fee and notice
 * blocks, three tab fragments, a comment fragment and a guess-like fragment. onCreate and
 * onNewIntent both run initIntentData, loadDetail and requestDetail in that order, and loadDetail
 * hands the cached JSON to parseDetail, which does nothing while the activity is stopped.
 * parseDetail runs fillDetail before initFragments and updateRouteLines, so property URLs and
 * texts exist before the fragments and route lines read them. While the page scrolls,
 * updateIndicator keeps a floating tab bar and the in-page tab bar checked on the same section.
 */
package com.tellevio.android.holiday.detail.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayDateSelectAroundActivity;
import com.tellevio.android.holiday.detail.fragment.HolidayCommentFragment;
import com.tellevio.android.holiday.detail.view.RouteDetailTopView;
import com.tellevio.android.holiday.fragment.HolidayNoticeFragment;
import com.tellevio.android.holiday.fragment.HolidayTravelFragment;
import com.tellevio.android.holiday.fragment.HolidayWebviewFragment;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.HolidayDistanceView;
import com.tellevio.android.holiday.view.HolidayIncludeView;
import com.tellevio.android.view.guesslike.GuessLikeFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.base.bean.ListNotice;
import com.alsaria.base.bean.ProdGroupVo;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.DetailDialog;
import com.alsaria.base.view.GradientTopBar;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.PromotionTagView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.ticket.bean.ServiceEnsureKey;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 度假周边游产品详情
 */
public class HolidayNearbyDetailActivity extends HolidayBaseDetailActivity
        implements View.OnClickListener, MyScrollView.OnReadyListener {

	private static String tabNameDetail = "detail";
	private static String tabNameTravel = "travel";
	private static String tabNameNotice = "notice";
	private static String tabNameRecomment = "recomment";

	FavoriteUtil pageHelper;
	MyPageAdapter pageAdapter;
	/**
	 * Parsed product data, set only by parseDetail when the response code is 1; the fill and
	 * update methods below are reached only through parseDetail, after this is set.
	 */
	ClientRouteProductVo.ClientRouteProductVoData product;
	HolidayWebviewFragment webviewFragment;
	/**
	 * The travel and notice fragments are created once with the activity and reused for every
	 * product: initFragments adds them, onNewIntent removes them, and selectRouteLine checks
	 * isAdded to choose between setting and updating their data.
	 */
	HolidayTravelFragment travelFragment = new HolidayTravelFragment();
	HolidayNoticeFragment noticeFragment = new HolidayNoticeFragment();
	// 页面加载等待动画
	LoadingLayout1 loadingLayout;
	private ImageView holidayTypeImage;
	TopBarHelper viewHelper;
	View activityIndicator, midIndicator;
	MyScrollView detailScroll;
	Button scrollTopButton;
	ShareUtils shareUtils;
	private TextView titleText, favourPriceText, more_trip_tv, childCountText,
			adultCountText;
	private RelativeLayout visaLayout, recommendLayout,
			shoppingLayout, recommendedProjectLayout;
	private View visaSectionLayout, projectSectionLayout,
			shoppingSectionLayout;

	private View announcementInclude, announcementView, feeIntroView;

	TextView feeContainText, feeExclusiveText;
	TextView feeNoticeText;
	private List<ListNotice> notices;

	private TextView productCodeText;

	private TextView addressFromText, categoryNameText;

	View feeContainLayout, feeExclusiveLayout, feeNoticeLayout;
	ImageView feeArrowImage;
	private View recommendSectionLayout, lastLineView, feeIncludeLayout,
			feeTitleView, preferentialTitleView, recommendTitleView,
			includeTitleView, announcementTitleView;
	private ImageView arrowImage;
	private View addressCategoryLayout, verticalLineView;

	private LinearLayout favourableContainer, includeContainer, personCountLayout;
	private LinearLayout preferentialContainer;
	private DetailDialog loadingDialog = null;

	private String routeType;
	/**
	 * Tracking codes, filled only for AROUNDLINE products by trackAroundLine; bookWithDate reads
	 * index 1 and skips tracking while this is null.
	 */
	private String[] pointCodes;
	private int currentTabIndex = 0;
	private boolean isFirstLoad = true;
	/**
	 * Set by onNewIntent so the scroll event caused by its fullScroll does not move the tab
	 * selection or top bar; onScrollChanged clears it after exactly one event.
	 */
	boolean skipScrollEvent = false;
	/**
	 * True from onStop until onResume or onNewIntent; parseDetail ignores any detail JSON while it
	 * is true, so no views are filled for a stopped page.
	 */
	boolean stopped;

	/**
	 * Copied as strings into every booking bundle by buildBundle; a null field is put as a null
	 * value under its key.
	 */
	private String adultNum = null, childNum = null, productNum = null;
	String selectedDate = null;
	private String sellPrice = null, childSellPrice = null;
	private boolean dataLoaded = false;
	private boolean lineFlag = false;
	private LinearLayout serviceEnsureLayout;
	private String featureUrl, feeIncludesUrl, attentionUrl;
	String recommendedItemsUrl, shoppingHelpUrl;
	private String recommendText = "";
	private String recommendManagerUrl;

	private LinearLayout productIncludeLayout;
	private RelativeLayout turnRightLayout;
	private ImageView turnRightImage;
	List<ProdLineRouteVoList> routeLines;
	List<View> routeLineViews = new ArrayList<>();
	private HorizontalScrollView multiProductScroll;
	private LinearLayout multiView;

	/**
	 * Recomputed by updatePriceInfo: false when the sell price is empty or parses to zero or less;
	 * a non-numeric price throws inside the try block and leaves it true.
	 */
	boolean sellPriceValid = true;

	private HolidayDistanceView distanceView;

	String productDestId;

	private boolean hasApiFlight;

	private TextView bookNowText;

	/**
	 * requestCodeDate is sent as the "flag" extra by bookWithDate.
	 */
	public static int requestCodeFirst = 4099;
	public static int requestCodeDate = 4100;

	GradientTopBar topBar;

	private RouteDetailTopView routeDetailTopView;

	private View switchProductLine;
	private LinearLayout switchProductContainer;

	PopupWindow popupWindow;

	private String trafficReachValue;

	private LinearLayout stagingLayout;

	private LinearLayout presellLayout;
	private TextView stagingPriceText;
	FrameLayout firstTabFrame, secondTabFrame;
	private FrameLayout thirdTabFrame;
	LinearLayout aboveIndicatorLayout;
	TextView featureIconText, travelIconText;
	private TextView noticeIconText;

	RadioButton detailButton, detailTopButton;
	private RadioButton travelButton, travelTopButton, noticeButton, noticeTopButton,
			recommentButton, recommentTopButton;

	/**
	 * Copied from the product's default adult and child booking counts in fillDetail, then sent by
	 * buildBundle and, for non-combo products, by bookWithDate.
	 */
	private long defaultAdultCount;

	private long defaultChildCount;

	private View dateLayoutInclude;

	private TextView noDateText;

	private View dateSelectView;

	private LinearLayout dateLayout1, dateLayout2, dateLayout3, dateLayout4;
	private TextView datePrice1Text, datePrice2Text, datePrice3Text,
			datePrice4Text;
	private TextView day1Text, day2Text, day3Text, day4Text;

	boolean indicatorShown = false;
	boolean tabChanged = false;
	// 是否存在机票 酒店
	boolean hasIn = false;

	/**
	 * Each listener is built once at construction with this activity, so every view wired later
	 * shares the same instance.
	 */
	View.OnClickListener bookNowClickListener = new BookNowClickListener(this);
	View.OnClickListener routeLineClickListener = new RouteLineClickListener(this);
	/** 服务保障事件 */
	private View.OnClickListener guaranteeClickListener = new GuaranteeClickListener(this);
	private View.OnClickListener detailClickListener = new DetailClickListener(this);
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	Handler handler = new DetailHandler(this);

	/**
	 * Only touches the AntilazyLoad class when ClassVerifier.PREVENT_VERIFY is set; apart from
	 * that, construction just runs the field initialisers.
	 */
	public HolidayNearbyDetailActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Order matters: initView and initData must run after setContentView because they look views
	 * up, and loadDetail must come after both because parseDetail uses the loading layout, tab
	 * buttons and containers they find.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntentData();
		setContentView(R.layout.holiday_nearby_detail_activity);
		initTopBar();
		initView();
		initData();
		loadDetail();
		// productDestId here is whatever parseDetail took from the cached JSON in loadDetail; it
		// stays null when that JSON was empty or did not parse with code 1.
		requestDetail("03001", productDestId);
	}

	/** 获取detail 详情　页面 **/
	final void loadDetail(){
		// Loading is hidden before parsing; with no cached JSON the error text is shown instead,
		// and with JSON that fails to parse the layout simply stays in its hidden state.
		loadingLayout.hideLoading();
		if (!StringUtils.isEmpty(hotelDetailModel)) {
			parseDetail(hotelDetailModel);
		} else {
			loadingLayout.showError("亲,信息未加载成功");
		}
	}

	/**
	 * Looks up every view once and sets start states: in-page tabs visible, floating tabs and
	 * scroll-to-top hidden, and visa, project, shopping, exclusive-fee and fee-notice sections
	 * hidden until product or route data shows them. Ends by wiring the date strip.
	 */
	private void initView() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.load_view);
		holidayTypeImage = (ImageView) findViewById(R.id.img_holiday_type);
		activityIndicator = findViewById(R.id.activity_indicator);
		// Cast to RadioGroup to check the id's type, but stored as a plain View because only
		// visibility and screen position are used.
		midIndicator = (RadioGroup) findViewById(R.id.comm_mid_indicator);
		midIndicator.setVisibility(View.VISIBLE);
		activityIndicator.setVisibility(View.GONE);
		detailScroll = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
		scrollTopButton = (Button) findViewById(R.id.scroll_top);
		scrollTopButton.setVisibility(View.GONE);

		productCodeText = (TextView) findViewById(R.id.tv_holiday_product);
		detailScroll.setOnReadyListener(this);
		scrollTopButton.setOnClickListener(this);
		adultCountText = (TextView) findViewById(R.id.tv_adult_count);
		childCountText = (TextView) findViewById(R.id.tv_child_count);
		announcementInclude = findViewById(R.id.holiday_detail_announcement_include);
		announcementView = findViewById(R.id.announcement);
		visaLayout = (RelativeLayout) findViewById(R.id.visa);
		visaLayout.setVisibility(View.GONE);
		visaSectionLayout = findViewById(R.id.holiday_detail_visa_layout);
		visaSectionLayout.setVisibility(View.GONE);
		more_trip_tv = (TextView) findViewById(R.id.more_trip_tv);
		titleText = (TextView) findViewById(R.id.holiday_info_title);
		favourPriceText = (TextView) findViewById(R.id.favour_price);
		projectSectionLayout = findViewById(R.id.holiday_detail_project_layout);
		projectSectionLayout.setVisibility(View.GONE);
		recommendLayout = (RelativeLayout) findViewById(R.id.introduce_recommen_layout);
		shoppingSectionLayout = findViewById(R.id.holiday_detail_shopping_layout);
		shoppingSectionLayout.setVisibility(View.GONE);
		shoppingLayout = (RelativeLayout) findViewById(R.id.shopping_introdction_layout);
		recommendedProjectLayout = (RelativeLayout) findViewById(R.id.recommended_project_layout);
		announcementTitleView = findViewById(R.id.announcement_tv);
		addressFromText = (TextView) findViewById(R.id.tv_address_from);
		addressCategoryLayout = findViewById(R.id.layout_address_category);
		verticalLineView = findViewById(R.id.vertical_line);
		categoryNameText = (TextView) findViewById(R.id.tv_category_name);
		productIncludeLayout = (LinearLayout) findViewById(R.id.product_include_layout);
		includeContainer = (LinearLayout) findViewById(R.id.include_container);
		personCountLayout = (LinearLayout) findViewById(R.id.person_count_layout);

		recommendTitleView = findViewById(R.id.fragment_detail_recommed_tv);
		recommendSectionLayout = findViewById(R.id.holiday_detail_recommend_layout);
		lastLineView = findViewById(R.id.holiday_detail_last_line);

		includeTitleView = findViewById(R.id.fragment_detail_include_tv);

		feeIntroView = findViewById(R.id.rim_fee_introduct);

		feeIncludeLayout = findViewById(R.id.holiday_fee_include_layout);
		feeContainLayout = findViewById(R.id.fee_contain_layout);
		feeExclusiveLayout = findViewById(R.id.fee_exclusive_layout);
		// Looked up inside the fee block, so this is the fee section's own arrow, not the
		// window-wide arrow_left found for arrowImage.
		feeArrowImage = (ImageView) feeIntroView.findViewById(R.id.arrow_left);
		feeNoticeLayout = findViewById(R.id.fee_notice_layout);
		feeExclusiveLayout.setVisibility(View.GONE);
		feeNoticeLayout.setVisibility(View.GONE);

		feeContainText = (TextView) feeIntroView
				.findViewById(R.id.fee_contain_value);
		feeExclusiveText = (TextView) feeIntroView
				.findViewById(R.id.fee_exclusive_value);
		feeNoticeText = (TextView) feeIntroView
				.findViewById(R.id.fee_notice_value);

		feeTitleView = findViewById(R.id.fragment_detail_fee_tv);
		preferentialTitleView = findViewById(R.id.fragment_detail_preferential_tv);
		serviceEnsureLayout = (LinearLayout) findViewById(R.id.service_ensure_layout);

		favourableContainer = (LinearLayout) findViewById(R.id.favourable_container);
		preferentialContainer = (LinearLayout) findViewById(R.id.preferential_container_v7);

		// findViewById on the whole window returns the first view with this id, which the fee,
		// recommend and announcement blocks all use.
		arrowImage = (ImageView) findViewById(R.id.arrow_left);
		multiProductScroll = (HorizontalScrollView) findViewById(R.id.multi_product_layout);
		multiView = (LinearLayout) findViewById(R.id.multi_view);
		multiView.setVisibility(View.GONE);
		distanceView = (HolidayDistanceView) findViewById(R.id.distance_view);
		bookNowText = (TextView) findViewById(R.id.book_now);
		routeDetailTopView = (RouteDetailTopView) findViewById(R.id.route_detail_top);
		switchProductLine = findViewById(R.id.switch_product_line);
		switchProductContainer = (LinearLayout) findViewById(R.id.switch_product);
		presellLayout = (LinearLayout) findViewById(R.id.holiday_detail_presell_layout);

		bookNowText.setOnClickListener(bookNowClickListener);

		stagingLayout = (LinearLayout) findViewById(R.id.staging_layout);
		stagingPriceText = (TextView) findViewById(R.id.staging_price);

		firstTabFrame = (FrameLayout) findViewById(R.id.fragment_tab_first);
		secondTabFrame = (FrameLayout) findViewById(R.id.fragment_tab_second);
		thirdTabFrame = (FrameLayout) findViewById(R.id.fragment_tab_third);

		aboveIndicatorLayout = (LinearLayout) findViewById(R.id.above_indicator_layout);

		featureIconText = (TextView) findViewById(R.id.holiday_feature_icon);
		travelIconText = (TextView) findViewById(R.id.holiday_travel_icon);
		noticeIconText = (TextView) findViewById(R.id.holiday_notice_icon);
		initDateView();
	}

	/**
	 * Top and in-page copies of each tab share tabClickListener. The recomment pair gets no
	 * listener here, and parseDetail hides both.
	 */
	private void initData() {
		detailTopButton = (RadioButton) findViewById(R.id.detail_top_btn);
		detailButton = (RadioButton) findViewById(R.id.detail_btn);
		travelTopButton = (RadioButton) findViewById(R.id.travel_top_btn);
		travelButton = (RadioButton) findViewById(R.id.travel_btn);
		noticeTopButton = (RadioButton) findViewById(R.id.notice_top_btn);
		noticeButton = (RadioButton) findViewById(R.id.notice_btn);

		recommentTopButton = (RadioButton) findViewById(R.id.recomment_top_btn);
		recommentButton = (RadioButton) findViewById(R.id.recomment_btn);

		detailTopButton.setOnClickListener(tabClickListener);
		detailButton.setOnClickListener(tabClickListener);
		travelTopButton.setOnClickListener(tabClickListener);
		travelButton.setOnClickListener(tabClickListener);
		noticeTopButton.setOnClickListener(tabClickListener);
		noticeButton.setOnClickListener(tabClickListener);

	}

	/**
	 * Reused buffers for getLocationOnScreen so scrolling does not allocate; index 1 holds the
	 * on-screen y.
	 */
	int[] indicatorLocation = new int[2];

	int[] activityLocation = new int[2];

	int[] featureLocation = new int[2];

	int[] travelLocation = new int[2];

	int[] noticeLocation = new int[2];

	/**
	 * Called on each scroll event. Shows the floating tab bar once the in-page bar's top reaches
	 * or passes the floating bar's top, then checks the section whose anchor icon has reached the
	 * floating bar's bottom edge.
	 */
	public void updateIndicator() {
		midIndicator.getLocationOnScreen(indicatorLocation);
		activityIndicator.getLocationOnScreen(activityLocation);
		if (indicatorLocation[1] <= activityLocation[1]) {
			activityIndicator.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the in-page bar's space, so the content below does
			// not jump when the floating bar appears.
			midIndicator.setVisibility(View.INVISIBLE);
			scrollTopButton.setVisibility(View.VISIBLE);
		} else {
			activityIndicator.setVisibility(View.GONE);
			midIndicator.setVisibility(View.VISIBLE);
			scrollTopButton.setVisibility(View.GONE);
		}

		featureIconText.getLocationOnScreen(featureLocation);
		travelIconText.getLocationOnScreen(travelLocation);
		noticeIconText.getLocationOnScreen(noticeLocation);

		// Threshold is the floating bar's bottom edge: bar top 100 px with height 50 px gives 150
		// px.
		int activityHeight = activityIndicator.getMeasuredHeight()
				+ activityLocation[1];
		// The checks run detail, travel, notice, so the last one that passes wins: with threshold
		// 150, feature at -400 and travel at 120 both pass while notice at 900 fails, leaving
		// travel checked.
		if (featureLocation[1] <= activityHeight) {
			detailTopButton.setChecked(true);
			detailButton.setChecked(true);
		}
		if (travelLocation[1] <= activityHeight) {
			travelButton.setChecked(true);
			travelTopButton.setChecked(true);
		}
		if (noticeLocation[1] <= activityHeight) {
			noticeButton.setChecked(true);
			noticeTopButton.setChecked(true);
		}

	}

	// **************************************** 事件处理 ****************************************************

	@Override
	protected void onNewIntent(Intent intent) {
		// Reuses this activity for another product: scrolls to top, resets the top bar and tabs,
		// drops the three tab fragments so parseDetail's initFragments can add fresh ones, then
		// reloads from the new intent.
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the new product's extras.
		setIntent(intent);
		detailScroll.fullScroll(View.FOCUS_UP);
		topBar.updateScroll(0);
		scrollTopButton.setVisibility(View.GONE);
		LogUtil.debug("HolidayDetailActivity...onNewIntent()...");
		stopped = false;
		// The fullScroll above fires a scroll callback; this flag makes onScrollChanged skip that
		// one event.
		skipScrollEvent = true;
		FragmentManager frgManager = getSupportFragmentManager();
		pageAdapter = new MyPageAdapter();
		FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
		midIndicator.setVisibility(View.VISIBLE);
		activityIndicator.setVisibility(View.GONE);
		if (webviewFragment != null) {
			fragmentTransaction.remove(webviewFragment);
		}
		if (travelFragment != null) {
			fragmentTransaction.remove(travelFragment);
		}
		if (noticeFragment != null) {
			fragmentTransaction.remove(noticeFragment);
		}
		// Allows the commit after the activity state has been saved, where a plain commit throws
		// IllegalStateException.
		fragmentTransaction.commitAllowingStateLoss();
		detailButton.setChecked(true);
		detailTopButton.setChecked(true);
		// Must follow setIntent so the new extras are read before loadDetail and requestDetail
		// run.
		initIntentData();
		loadDetail();
		requestDetail("03001", productDestId);
	}

	@Override
	public void onResume() {
		stopped = false;
		super.onResume();
		// Sends a "forward" tracking event on every resume once a product is loaded; nothing is
		// sent before the first successful parse.
		if (product != null) {
			// An empty subCategoryId becomes 0; a non-numeric one makes Long.parseLong throw
			// NumberFormatException.
			long subCategoryId = !StringUtils.isEmpty(product.subCategoryId)
					? Long.parseLong(product.subCategoryId) : 0L;
			AnalyticsCollector.collect(Utils.buildTrackParams(product.getRouteBizType(),
					product.bizCategoryId, subCategoryId, product.getProductId(), ""),
					"forward", "3XagQ");
		}
	}

	@Override
	public void onStop() {
		// Set before super so a detail arriving during the stop is dropped by parseDetail.
		stopped = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Click handling is wrapped in enter and exit trace calls; cancel and confirm come from
		// the phone dialog built in showPhoneDialog with this activity as its listener.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.scroll_top:
			detailScroll.fullScroll(View.FOCUS_UP);
			break;
		case R.id.cancel:
			loadingDialog.close();
			break;
		case R.id.confirm:
			// ACTION_CALL dials directly rather than opening the dialer, then the dialog closes.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
			loadingDialog.close();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Skipped events also leave the top bar's gradient unchanged.
	 */
	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {
		// 切换产品后的第一次滚动不更新标签
		if (!skipScrollEvent) {
			updateIndicator();
			topBar.updateScroll(y);
		}
		// Cleared after every event, so a skip lasts for at most one callback.
		skipScrollEvent = false;
	}

	/**
	 * Only shows a toast and logs the stack trace; the loading layout and any filled views stay as
	 * they were.
	 */
	public void requestFailure(Throwable e) {
		// 无网络显示页面
		ToastUtil.showToast(this, R.drawable.face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
		e.printStackTrace();

	}

	/**
	 * The dialog is built on first use and reused for later calls; it is shown anchored to the
	 * loading layout.
	 */
	public void showPhoneDialog(String productId) {
		if (loadingDialog == null) {
			loadingDialog = new PhoneCallDialog(this, this);
		}
		loadingDialog.showAt(loadingLayout);
	}

	/**
	 * Must run after setContentView; onNewIntent and onScrollChanged use the topBar found here.
	 */
	private void initTopBar() {
		viewHelper = new TopBarHelper(this, true);
		viewHelper.setup();
		topBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);
		topBar.getLeftButton().setOnClickListener(new TopBarLeftClickListener(this));
		topBar.getRightButton().setOnClickListener(new TopBarRightClickListener(this));
	}

	/**
	 * Rebuilds the guarantee row from scratch on each call. Only entries flagged as checked become
	 * items, and the row's divider stays hidden unless at least one does.
	 */
	private void updateServiceEnsure(ClientRouteProductVo.ClientRouteProductVoData product) {
		// Hidden first, so a product with no checked guarantees shows no divider even if an
		// earlier product did.
		findViewById(R.id.service_ensure_line).setVisibility(View.GONE);
		if (product != null) {
			List<ClientServiceEnsure> ensureList = product
					.getClientServiceEnsures();
			serviceEnsureLayout.removeAllViews();
			if (ensureList != null && ensureList.size() > 0) {
				for (ClientServiceEnsure ensure : ensureList) {
					// 部分保险是否选中判断
					if (ensure.isChecked()) {
						findViewById(R.id.service_ensure_line).setVisibility(
								View.VISIBLE);
						serviceEnsureLayout.setVisibility(View.VISIBLE);
						View.inflate(this, R.layout.guarantee_item,
								serviceEnsureLayout);
						// View.inflate with a parent attaches the item and returns the parent, so
						// the new TextView is fetched as the last child.
						TextView ensureText = (TextView) serviceEnsureLayout
								.getChildAt(serviceEnsureLayout.getChildCount() - 1);
						ServiceEnsureKey key = ServiceEnsureKey
								.getServiceEnsureKey(ensure.getItemKey());
						ensureText.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.guarantee_icon, 0, 0, 0);
						ensureText.setText(key.getValue());
						// Each item's tag is the whole guarantee list, not the single entry, for
						// the shared click listener.
						ensureText.setTag(ensureList);
						ensureText.setOnClickListener(guaranteeClickListener);
					}

				}
			}
		}

	}

	/** 请用详情布局，填充数据 */
	public void parseDetail(String result) {
		// Fills the whole page from a detail JSON string, and does nothing while stopped or when
		// the response is not code 1 with data.
		if (!stopped) {
			ClientRouteProductVo vo = JsonUtil.fromJson(result, ClientRouteProductVo.class);
			// Any other response leaves every view and field untouched.
			if (vo != null && vo.getCode() == 1 && vo.getData() != null) {
				product = vo.getData();
				productDestId = vo.getData().productDestId;
				lineFlag = product.lineFlag;
				// A missing route business type falls back to INBOUNDLINE, which then drives
				// tracking, the price unit and the booking bundle.
				if(product.getRouteBizType()==null){
					routeType= "INBOUNDLINE";
				}else {
					routeType = product.getRouteBizType();
				}
				hasIn = product.isHasIn();
				// Runs before fillDetail; it depends only on product.
				updateGroupProducts();
				trackAroundLine(routeType,product);
				// fillDetail parses the product properties, so featureUrl and trafficReachValue
				// are set before initFragments and updateRouteLines read them.
				fillDetail();
				setCategoryCode(product.getCategoryCode());
				// 取第一张有效图片
				String imageUrl = "";
				// Picks the first image whose compressed URL is not empty; with none, imageUrl
				// stays empty, and it is only logged.
				if (product.getClientImageBaseVos() != null&& product.getClientImageBaseVos().size() > 0) {
					for (ClientImageBaseVo base : product.getClientImageBaseVos()) {
						if(!StringUtils.isEmpty(base.getCompressPicUrl())){
							imageUrl = base.getCompressPicUrl();
							break;
						}
					}
				}
				hasApiFlight = product.hasApiFlight;
				LogUtil.debug("...imageUrl..." + imageUrl);
				// Adds the tab fragments; on a second parse without onNewIntent they would be
				// added again.
				initFragments();
				updateRouteLines(product);
				if (!StringUtils.isEmpty(product.guessToDest)) {
					findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
					loadGuessLike(product);
				} else {
					findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
				}
				// Calls refreshProductInfo with true after the route line has been chosen.
				refreshProductInfo(product, true);
				// 标头更新
				routeDetailTopView.setImageData(pagerAdapter, true, null, imageUrls);
				routeDetailTopView.setupViews();
				detailButton.setChecked(true);
				detailTopButton.setChecked(true);
				// The recomment tab is always hidden on this page.
				recommentButton.setVisibility(View.GONE);
				recommentTopButton.setVisibility(View.GONE);
				loadingLayout.hideLoading();
				scrollTopButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When the product has several night-count variants, shows one chip per variant and highlights
	 * the current one; otherwise hides the switcher and its divider.
	 */
	private void updateGroupProducts() {
		if (product.hasManyNightGroupProds) {
			switchProductContainer.removeAllViews();
			switchProductContainer.setVisibility(View.VISIBLE);
			switchProductLine.setVisibility(View.VISIBLE);
			if (product.getProdGroupVos() != null && product.getProdGroupVos().size() > 0) {
				for (ProdGroupVo productGroup : product.getProdGroupVos()) {
					TextView textView = new TextView(this);
					textView.setGravity(Gravity.CENTER);
					textView.setText(productGroup.routeNum + "天" + productGroup.stayNum + "晚");
					// 15 dp horizontal and 6 dp vertical padding, converted to pixels for this
					// screen's density.
					textView.setPadding(DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 6), DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 6));
					// Example: a group with routeNum 3 and stayNum 2 reads 3天2晚, and is shown in
					// the highlight colour when it is the current product.
					if(productGroup.currentProd) {
						textView.setBackgroundResource(R.drawable.border_d30775_corner);
						textView.setTextColor(getResources().getColor(R.color.color_d30775));
					}else {
						textView.setBackgroundResource(R.drawable.border_aaaaaa_corner);
						textView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, DisplayUtils.dip2px(this, 10), 0);
					textView.setOnClickListener(new GroupProductClickListener(this, productGroup));
					switchProductContainer.addView(textView, params);
				}
			}
		} else {
			switchProductContainer.setVisibility(View.GONE);
			switchProductLine.setVisibility(View.GONE);
		}
	}

	/** 初始化还加载 */
	private void initFragments() {
		// featureUrl comes from parseProductProps, so this must run after fillDetail; a null URL
		// is passed as is.
		Bundle webviewBundle = new Bundle();
		webviewBundle.putString("url", featureUrl);
		webviewBundle.putString("title", "产品详情");
		webviewFragment = new HolidayWebviewFragment();
		webviewFragment.setArguments(webviewBundle);

		// The three fragments go into fixed frames; onNewIntent removes them first so the same
		// travel and notice instances can be added again.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_first, webviewFragment)
				.add(R.id.fragment_tab_second, travelFragment).add(R.id.fragment_tab_third, noticeFragment)
				.commitAllowingStateLoss();
		
		initCommentFragment();
	}
	/**
	 * Uses replace, so each call swaps out the previous comment fragment instead of stacking
	 * another one.
	 */
	private void initCommentFragment(){
		Bundle bundle = new Bundle();
		bundle.putString("productId", product.getProductId());
		bundle.putString("commentType", "ROUTE");
		bundle.putString("from", product.getRouteBizType());
		// Concatenation turns the numeric category id into a string; subCategoryId is already a
		// string and may be null.
		bundle.putString("categoryId", "" + product.bizCategoryId);
		bundle.putString("subCategoryId", product.subCategoryId);
		bundle.putString("bu",product.getBu());
		bundle.putString("buName",product.getBuName());
		
		HolidayCommentFragment  commentFragment = new HolidayCommentFragment();
		commentFragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_tab_comment, commentFragment)
				.commitAllowingStateLoss();
	}

	//周边游产品 新增埋点
	private void trackAroundLine(String bizType,ClientRouteProductVo.ClientRouteProductVoData product){
		// Only AROUNDLINE products are tracked here, and only they get pointCodes, whose last
		// entry is empty.
		if(TextUtils.equals(bizType, "AROUNDLINE")){//周边游
			pointCodes = new String[]{"ZBY040","ZBY041","ZBY042","ZBY043","ZBY044","ZBY045","ZBY046",""};
			// A non-empty tailCode adds a suffix, so tailCode "X" gives page name ProductPage_X;
			// an empty one gives ProductPage.
			String codeMapping = !TextUtils.isEmpty(tailCode)?"_"+tailCode:"";
			EventTracker.trackPageView(this, CmViews.HOLIDAYDETAILPAGEVIEW_AROUNDLINE, "ProductPage" + codeMapping, "AD_周边游"+"_"+ product.getCategoryName() + "_产品详情页"+"_", productId);
			EventTracker.trackProduct(this, CmViews.HOLIDAYDETAIL_AROUNDLINE_PRODUCT, product.getProductName(), product.getSellPrice(),
					product.getFromDest(),product.getToDest(),
					!TextUtils.isEmpty(product.getBuName())?product.getBuName():product.getBu(),productId);
		}
	}
	
	/** 主题－－本地 */
	private void setCategoryCode(String categoryCode) {
		// The parameter is only logged; every visibility decision below reads the product.
		LogUtil.debug("...setCategoryCode()...categoryCode:"+categoryCode);
				if(product.isHasHappyLvXingSubject()){
					findViewById(R.id.happy_lvxing_nearby).setVisibility(View.VISIBLE);
					findViewById(R.id.happy_lvxing_nearby).setOnClickListener(new HappyLvxingClickListener2(this));
				}else {
					findViewById(R.id.happy_lvxing_nearby).setVisibility(View.GONE);
					
				}
				
		// 设定主题分类文字
			if(!StringUtils.isEmpty(product.getCategoryName())){
				categoryNameText.setVisibility(View.VISIBLE);
		categoryNameText.setText(product.getCategoryName());
			}else {
				categoryNameText.setVisibility(View.GONE);
				
		}
		if(!StringUtils.isEmpty(product.getFromDest())){
			addressFromText.setVisibility(View.VISIBLE);
			addressFromText.setText(product.getFromDest()+"出发");
			
		}else {
			addressFromText.setVisibility(View.GONE);
			
		}
		// The separator line shows only when both the category name and the departure city are
		// present.
		if(StringUtils.isEmpty(product.getCategoryName())|| StringUtils.isEmpty(product.getFromDest())){
			verticalLineView.setVisibility(View.GONE);
			
		}else {
			verticalLineView.setVisibility(View.VISIBLE);
			
		}
	}

	/** 推荐与公告更新 */
	private void updateRecommend() {

		// 介绍更新
		if (StringUtils.isEmpty(recommendText)) {
			// recommendText is empty unless parseProductProps found a "recommend" property; the
			// announcement is updated either way.
			recommendSectionLayout.setVisibility(View.GONE);
		} else {
			recommendSectionLayout.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.VISIBLE);
			showRecommend(recommendText.trim());
		}

		// 公告更新
		updateAnnouncement();
	}

	/** 更新预订须知公告 */

	private void updateAnnouncement() {
		// The title view is set visible here and is not changed in the else branch.
		String announcementText = product.getAnnouncement();
		if (!StringUtils.isEmpty(announcementText)) {
			announcementInclude.setVisibility(View.VISIBLE);
			announcementView.setVisibility(View.VISIBLE);
			announcementTitleView.setVisibility(View.VISIBLE);
			showAnnouncement(announcementText.trim());
		} else {
			announcementInclude.setVisibility(View.GONE);
			announcementView.setVisibility(View.GONE);
		}
	}

	/** 签证详情初始化 */

	private void updateVisa(boolean flagVisa, String visaUrl) {

		// The visa flag and URL come from the selected route line, so switching lines updates
		// both.
		if (flagVisa) {
			visaLayout.setVisibility(View.VISIBLE);
			visaSectionLayout.setVisibility(View.VISIBLE);
		} else {
			visaLayout.setVisibility(View.GONE);
			visaSectionLayout.setVisibility(View.GONE);
		}
		// The listener is attached even when the visa rows are hidden; each call replaces it with
		// one holding the latest URL.
		visaLayout.setOnClickListener(new VisaClickListener(this, visaUrl));
	}

	private void showRecommend(String recomment) {
		// All lookups run inside recommendLayout, so the shared ids resolve to this block's own
		// views.
		TextView recommendDetailText = (TextView) recommendLayout
				.findViewById(R.id.introduce_recomment_detail);
		ImageView recommendHeadImage = (ImageView) recommendLayout
				.findViewById(R.id.pm_portrait);
		recommendDetailText.setText(recomment);

		ImageView arrowImageRecommend = (ImageView) recommendLayout
				.findViewById(R.id.arrow_left);

		// The cast needs the default avatar resource to decode as a bitmap drawable.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.mine_avatar_default);

		recommendHeadImage.setImageBitmap(bitmapDrawable.getBitmap());

		// The default avatar shows until ImageLoader delivers the manager's photo; with no manager
		// URL the head image is hidden.
		if (!StringUtils.isEmpty(recommendManagerUrl)) {
			ImageLoader.display(recommendManagerUrl, recommendHeadImage,
					new RecommendImageCallback(this),
					null);
		} else {
			recommendHeadImage.setVisibility(View.GONE);
		}

		// Posted so the line count is read after layout, when the text has been wrapped to its
		// real width.
		recommendDetailText.post(new RecommendTextRunnable(this,recommendDetailText,arrowImageRecommend));
		
		recommendLayout.findViewById(R.id.introduce_recommen_layout)
				.setOnClickListener(new RecommendClickListener2(this,recommendDetailText,arrowImageRecommend));
	}

	/** 更新预订须知公告内容 */

	private void showAnnouncement(String announcement) {
		// Lookups run inside announcementView so the shared arrow_left id finds this block's
		// arrow.
		TextView detailText = (TextView) announcementView
				.findViewById(R.id.introduce_announcement_detail);

		// The announcement is treated as HTML; the posted runnable then decides on the arrow,
		// starting from a two-line clamp.
		detailText.setText(Html.fromHtml(announcement));
		detailText.setMaxLines(2);
		ImageView announcementArrow = (ImageView) announcementView
				.findViewById(R.id.arrow_left);
		detailText.post(new AnnouncementTextRunnable(HolidayNearbyDetailActivity.this,detailText,announcementArrow));
		
		announcementView.findViewById(R.id.announcement).setOnClickListener(
				new AnnouncementClickListener2(this, detailText, announcementArrow));

	}

	private void parseProductProps() {
		// Every derived value is reset first so a product without a property does not keep the
		// previous product's URL or text.
		featureUrl = null;
		feeIncludesUrl = null;
		attentionUrl = null;
		recommendedItemsUrl = null;
		shoppingHelpUrl = null;
		recommendText = "";
		recommendManagerUrl = null;
		trafficReachValue = null;
		if (product != null && product.getClientProdProductPropBaseVos() != null
				&& product.getClientProdProductPropBaseVos().size() > 0) {
			for (ClientRouteProductVo.ClientProdProductPropBaseVos prodProductPropBase : product
					.getClientProdProductPropBaseVos()) {
				// Entries that are null or have an empty code are skipped; when one code repeats,
				// the later entry wins.
				if (prodProductPropBase != null
						&& !StringUtils.isEmpty(prodProductPropBase.getCode())) {
					// Codes match exactly and by case; unknown codes are ignored.
					if (prodProductPropBase.getCode().equals("feature")) {
						featureUrl = prodProductPropBase.getUrl();
					} else if (prodProductPropBase.getCode().equals(
							"the_fee_includes")) {
						feeIncludesUrl = prodProductPropBase.getUrl();
					} else if (prodProductPropBase.getCode().equals("attention")) {
						attentionUrl = prodProductPropBase.getUrl();
					} else if (prodProductPropBase.getCode().equals("recommended_items")) {
						recommendedItemsUrl = prodProductPropBase.getUrl();
					} else if (prodProductPropBase.getCode().equals("shopping_help")) {
						shoppingHelpUrl = prodProductPropBase.getUrl();
					} else if (prodProductPropBase.getCode().equals("recommend")) {
						recommendText = prodProductPropBase.getValue();
						recommendManagerUrl = prodProductPropBase.getManagerUrl();
					} else if (prodProductPropBase.getCode().equals("traffic_reach")) {
						trafficReachValue = prodProductPropBase.getValue();
					}
				}
			}
		}
	}

	private void initProjectListeners() {
		// The listeners are attached on every fill; whether these rows are visible is decided by
		// selectRouteLine.
		recommendedProjectLayout.setOnClickListener(new RecommendedProjectClickListener(this));
		shoppingLayout.setOnClickListener(new ShoppingClickListener(this));
	}

	private void initDateView() {
		// Wires the four fixed date slots, each with its own listener class, plus the arrow that
		// opens more dates.
		dateLayoutInclude = findViewById(R.id.holiday_date_layout_include);
		noDateText = (TextView) findViewById(R.id.no_date_text);
		dateSelectView = findViewById(R.id.detail_dateselect);
		dateLayout1 = (LinearLayout) findViewById(R.id.date_layout1);
		dateLayout1.setOnClickListener(new DateClickListener1(this));
		datePrice1Text = (TextView) findViewById(R.id.date_price1);
		
		
		dateLayout2 = (LinearLayout) findViewById(R.id.date_layout2);
		dateLayout2.setOnClickListener(new DateClickListener2(this));
		datePrice2Text = (TextView) findViewById(R.id.date_price2);
		
		
		dateLayout3 = (LinearLayout) findViewById(R.id.date_layout3);
		dateLayout3.setOnClickListener(new DateClickListener3(this));
		datePrice3Text = (TextView) findViewById(R.id.date_price3);
		
		
		dateLayout4 = (LinearLayout) findViewById(R.id.date_layout4);
		dateLayout4.setOnClickListener(new DateClickListener4(this));
		datePrice4Text = (TextView) findViewById(R.id.date_price4);
		
		

		turnRightLayout = (RelativeLayout) findViewById(R.id.turn_right_layout);
		turnRightImage = (ImageView) findViewById(R.id.date_turn_right);
		turnRightLayout.setOnClickListener(new TurnRightClickListener(this));
			day1Text = (TextView) findViewById(R.id.day1);
	day2Text = (TextView) findViewById(R.id.day2);
	day3Text = (TextView) findViewById(R.id.day3);
	day4Text = (TextView) findViewById(R.id.day4);
	}

	List<GroupDateVoInFive> groupDates;
	int selectedDateIndex;

	private void updateDates(List<GroupDateVoInFive> groupDates){
		// Hotel-combo products only relabel the book button; the date strip and the stored
		// groupDates are left untouched.
		if("category_route_hotelcomb".equalsIgnoreCase(product.getCategoryCode())){
			bookNowText.setText("查看套餐");
		}else {
		this.groupDates = groupDates;
		LinearLayout[] dateLayouts = new LinearLayout[] { dateLayout1,dateLayout2,dateLayout3,dateLayout4};
		TextView[] dayTexts = new TextView[] {day1Text,day2Text,day3Text,day4Text};
		TextView[] dateTexts = new TextView[] {datePrice1Text,datePrice2Text,datePrice3Text,datePrice4Text};
		// INVISIBLE keeps each slot's width, so one or two dates stay at their usual positions.
		for (LinearLayout ll : dateLayouts) {
			ll.setVisibility(View.INVISIBLE);
		}

		// An empty list with lineFlag shows the no-date text; an empty list without lineFlag
		// leaves the date section's visibility as it was.
		if (groupDates != null && groupDates.size() > 0) {
			dateLayoutInclude.setVisibility(View.VISIBLE);
			dateSelectView.setVisibility(View.VISIBLE);
			noDateText.setVisibility(View.GONE);
			int size = groupDates.size();
			int startIndex = 0;
			int j = 0;
			// startIndex is always 0, so the loop walks every date while j stops filling after the
			// fourth slot.
			for (int i = startIndex; i < size; i++) {
				String extractGroupDate = groupDates.get(i).departureDate
						.replaceAll("-", "/");

				// Only the first four dates get slots; later ones are skipped.
				if (j < 4) {
					// A yyyy-MM-dd departure date becomes yyyy/MM/dd, and its last five
					// characters, MM/dd, are shown; a date shorter than five characters makes
					// substring throw.
					dayTexts[j].setText(extractGroupDate.substring(
							extractGroupDate.length() - 5,
							extractGroupDate.length()));
					if(!StringUtils.isEmpty(groupDates.get(i).lowestSaledPrice)){
						// The price is divided by 100 with integer division, so "12999" shows as
						// ¥129起. An empty price empties that slot's price text.
						int price = Integer.parseInt(groupDates.get(i).lowestSaledPrice)/100;
						dateTexts[j].setText("¥" + price + "起");
					} else {
						dateTexts[j].setText("");
					}
					
				
					dateLayouts[j++].setVisibility(View.VISIBLE);
				}
			}

		} else if (lineFlag) {
			// Line products with no dates show the no-date text in place of the strip.
			dateLayoutInclude.setVisibility(View.VISIBLE);
			noDateText.setVisibility(View.VISIBLE);
			dateSelectView.setVisibility(View.GONE);
		}
		}
	}

	/**
	 * Starts booking for a chosen date: phone-only products open the call dialog, hotel-combo
	 * categories go to the combo page, and all others are tracked and go to the date-select page.
	 */
	final void bookWithDate(String date){
		//度假-其他-周边游
		if (pointCodes != null) {
			// Uses the second of the tracking codes set by trackAroundLine.
			StatisticsUtil.onEvent(this, pointCodes[1]);
		}
		if (product != null) {
			// Phone-only products never build a booking intent.
			if (product.isPhoneFlag()) {
				showPhoneDialog(productId);
			} else {
				Intent intent = new Intent();
				// buildBundle already put selectedDate under "date"; the argument overwrites it.
				Bundle bundle = buildBundle();
				bundle.putString("date", date);
				bundle.putInt("flag", requestCodeDate);
				// Counts scale with the minimum quantity: min 2, base adults 2 and base children 1
				// give productNum 2, adultNum 4 and childNum 2.
				if (product.isCombHotelFlag()) {
					int minQuantity = product.getClientQuantity().getMinQuantity();
					bundle.putString("productNum", minQuantity + "");
					bundle.putString("adultNum", product.getBaseAdultQuantity() * minQuantity + "");
					bundle.putString("childNum", minQuantity * product.getBaseChildQuantity() + "");
				} else {
					bundle.putString("adultNum", defaultAdultCount + "");
					bundle.putString("childNum", defaultChildCount + "");
				}
				intent.putExtra("bundle", bundle);
				// The category compare ignores case; combo bookings skip trackBooking.
				if("category_route_hotelcomb".equalsIgnoreCase(product.getCategoryCode())){
					//酒加券
					bundle.putBoolean("allowUnLogin", true);
					intent.setClass(this, HolidayNearbyComboActivity.class);
					startActivity(intent);
				}else {
					trackBooking();
					intent.setClass(this, HolidayDateSelectAroundActivity.class);
					startActivity(intent);
				}
			}
		}
	
	}
	/**
	 * Sends a booking event only for AROUNDLINE products.
	 */
	final void trackBooking(){
		if (TextUtils.equals(routeType, "AROUNDLINE")) {//周边游
			EventTracker.trackEvent(this, CmViews.HOLIDAYDETAIL_AROUNDLINE, "周边游");
		}
	}

	/**
	 * 底部两行报价数据指定
	 */
	private void updateBottomInfo() {

		// 按份售卖或酒店套餐时显示人数区域
		if (product.saleByCopiesFlag || product.isCombHotelFlag()) {
			personCountLayout.setVisibility(View.VISIBLE);
		} else {
			personCountLayout.setVisibility(View.GONE);
		}
		// The fee block is filled before the includes block.
		updateFeeInfo();
		updateIncludes();
	}
	/**
	 * Builds one HolidayIncludeView for the whole map; an empty or null map hides the section.
	 */
	private void updateIncludes() {
		Map<String, List<String>> includesListMap = product
				.getProductIncludes();
		// Cleared first so a repeated fill does not stack a second includes view.
		includeContainer.removeAllViews();
		if (includesListMap != null && includesListMap.size() > 0) {
			productIncludeLayout.setVisibility(View.VISIBLE);
			HolidayIncludeView includeView = new HolidayIncludeView(this,
					includesListMap);
			includeContainer.addView(includeView);
		} else {
			productIncludeLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the fee block from the first route line's notices: all fee-include texts are joined
	 * into one string and all cost-free texts into another, with no separator. Only one sub-row is
	 * shown and measured, chosen in the order includes, exclusions, fee tips.
	 */
	private void updateFeeInfo() {
		// A one-element array gives the click listener a flag it can flip; each fill starts with a
		// new, closed one.
		boolean[] isFeeDetailOpen = { false };
		feeIncludeLayout.setVisibility(View.GONE);
		if (product != null && product.getProdLineRouteVoList() != null && product.getProdLineRouteVoList().size() > 0) {
			StringBuilder preT = new StringBuilder();
			StringBuilder sufT = new StringBuilder();
			// Only the first route line is read here, and the notices field keeps that list.
			notices = product.getProdLineRouteVoList().get(0).getListNotice();
			if (notices != null && notices.size() > 0) {
				// Several entries with the same code are appended back to back: "A" then "B" gives
				// AB.
				for (ListNotice lNotice : notices) {
					if ("the_fee_includes".equals(lNotice.code)
							&& !StringUtils.isEmpty(lNotice.value)) {
						
						preT.append(lNotice.value);
					}
					if ("cost_free".equals(lNotice.code)
							&& !StringUtils.isEmpty(lNotice.value)) {
						sufT.append(lNotice.value);
					}
				}
			}
			// The block shows if any of the three texts exists; each sets its own TextView even
			// when its row stays hidden.
			if (!StringUtils.isEmpty(preT.toString())) {
				feeIncludeLayout.setVisibility(View.VISIBLE);
				feeContainText.setText(preT.toString().trim());
			}
			if (!StringUtils.isEmpty(sufT.toString())) {
				feeIncludeLayout.setVisibility(View.VISIBLE);
				feeExclusiveText.setText(sufT.toString().trim());
			}
			if (!StringUtils.isEmpty(product.feeTips)) {
				feeIncludeLayout.setVisibility(View.VISIBLE);
				feeNoticeText.setText(product.feeTips);
			}

			// Only the first non-empty part gets its row shown and its line count checked; for
			// example, with includes present, the exclusion and tip rows stay in their earlier
			// state.
			if (!StringUtils.isEmpty(preT.toString())) {
				feeContainLayout.setVisibility(View.VISIBLE);
				feeContainText.post(new FeeContainPostRunnable(this));
			} else {
				feeContainLayout.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(sufT.toString())) {
					feeExclusiveLayout.setVisibility(View.VISIBLE);

					feeExclusiveText.post(new FeeExclusivePostRunnable(this));
				} else {
					feeExclusiveLayout.setVisibility(View.GONE);
					if (!StringUtils.isEmpty(product.feeTips)) {
						feeNoticeLayout.setVisibility(View.VISIBLE);
						feeNoticeText.post(new FeeNoticePostRunnable(HolidayNearbyDetailActivity.this));
					}
				}
			}


			// The listener is replaced on each fill, and a product with no route lines gets no
			// listener and a hidden block.
			feeIntroView.setOnClickListener(new FeeClickListener(this,isFeeDetailOpen));
		}

	}

	/**
	 * Gathers what the booking screens need into one Bundle: ids, default and chosen counts, date,
	 * prices, quantity rules and category ids.
	 */
	public Bundle buildBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("from", "from_holiday");
		//开关
		bundle.putBoolean(BundleKeys.SWITCH_FLAG, extraFlag);
		bundle.putString("productId", productId);
		bundle.putString("productDestId",productDestId);
		bundle.putBoolean("from_holiday_detail", true);
		bundle.putLong("from_holiday_default_adult", defaultAdultCount);
		bundle.putLong("from_holiday_default_child", defaultChildCount);
		bundle.putBoolean("hasApiFlight", hasApiFlight);
		bundle.putBoolean("category_route_hotelcomb", product.isCombHotelFlag());
		bundle.putBoolean("packageTypeFlag", product.isPackageTypeFlag());
		if(product != null){
			bundle.putString("productName", product.getProductName());
			bundle.putString("productName", product.getProductName());
		}
		if(product.isCombHotelFlag()){
			bundle.putInt("baseAdultQuantity", product.getBaseAdultQuantity());
			bundle.putInt("baseChildQuantity", product.getBaseChildQuantity());
			bundle.putSerializable("clientQuantity", product.getClientQuantity());
		}else{
			bundle.putSerializable("clientQuantity", product.getClientQuantity());
		}
		bundle.putString("routeType", routeType);
		bundle.putString("adultNum", adultNum);
		bundle.putString("childNum", childNum);
		bundle.putString("productNum", productNum);
		bundle.putString("date", selectedDate);
		bundle.putString("childSellPrice", childSellPrice);
		bundle.putString("sellPrice", sellPrice);
		bundle.putBoolean("lineFlag", lineFlag);
		bundle.putInt("bizCategoryId", product.bizCategoryId);
		// StringUtils.toInt converts the string subCategoryId for the int extra.
		bundle.putInt("subCategoryId",StringUtils.toInt(product.subCategoryId));
		return bundle;
	}

	/**
	 * Fills the non-tab parts of the page in a fixed order: default counts, presell, price,
	 * guarantees, properties, listeners, distance, recommend and announcement, promotions, then
	 * bottom info.
	 */
	private void fillDetail(){
		if (product == null) {
			favourPriceText.setText("");
		} else {
			productCodeText.setText("产品编号:"+productId);
			productCodeText.setVisibility(View.VISIBLE);
			// Set before any bundle is built, since booking reads these as defaults.
			defaultAdultCount = product.defaultAdultBook;
			defaultChildCount = product.defaultChildBook;
			updatePresell();
			updatePriceInfo();
			updateServiceEnsure(product);
			// Must precede updateRecommend, which reads recommendText and the manager URL set
			// here.
			parseProductProps();// 底部中各项组合
			initProjectListeners();// 推荐项目和购物帮助
			updateDistance();
			updateRecommend();// 周边游下的页面详情的处理
			// The promotion container is cleared so only the current product's tags show.
			PromotionTagView promotionView = new PromotionTagView(this,
					product.getPromotionTags(), product.getClientTagVos());
			promotionView.setCategoryType(1);
			favourableContainer.removeAllViews();
			favourableContainer.addView(promotionView);
			updateBottomInfo();// 周边游下的底部处理
		}
	}
	/**
	 * Presell row and its listener appear only for products flagged with a stamp.
	 */
	private void updatePresell() {
		if (product.hasStamp) {
			presellLayout.setVisibility(View.VISIBLE);
			presellLayout.setOnClickListener(new PresellClickListener(this));
		} else {
			presellLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Fills titles, counts, styled price, sold-out state and instalment row. It first hides the
	 * recommend, announcement and visa rows, which updateRecommend and selectRouteLine show again
	 * later.
	 */
	private void updatePriceInfo(){
		String childPerson = "" + product.getBaseChildQuantity();
		String adultPerson = "" + product.getBaseAdultQuantity();
		// The counts are numbers turned into strings, so they are never empty; the child row hides
		// only for "0" and the adult row always shows.
		if (!StringUtils.isEmpty(childPerson)&&!childPerson.trim().equals("0")) {
			childCountText.setVisibility(View.VISIBLE);
			childCountText.setText("儿童：" + childPerson + " 人");
		} else {
			childCountText.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(adultPerson)) {
			adultCountText.setVisibility(View.VISIBLE);
			adultCountText.setText("成人：" + adultPerson + " 人");
		} else {
			adultCountText.setVisibility(View.GONE);
		}
		recommendLayout.setVisibility(View.GONE);
		announcementView.setVisibility(View.GONE);
		visaLayout.setVisibility(View.GONE);
		titleText.setText(product.getProductName());
		String unit = getPriceUnit();
		String marketPriceText = "¥" + product.getMarketPrice();
		// 这个价格是根据不同的产品类型拼接的
		String sellPriceText = "¥" + product.getSellPrice()+ getResources().getString(R.string.qi) + unit;
		// Styles the price text: the currency sign and the trailing suffix are drawn at 14 dip,
		// and the suffix is grey.
		SpannableString sellPriceText2 = new SpannableString(sellPriceText);
		// Span 0 to 1 covers the leading ¥ only.
		sellPriceText2.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Every non-empty unit from getPriceUnit is two characters, so the last three characters
		// are the unit plus the one before it: for ¥199起/人 the span covers 起/人.
		if (!StringUtils.isEmpty(unit)) {
			sellPriceText2.setSpan(
					new AbsoluteSizeSpan(14, true),
					sellPriceText.length() - 3, sellPriceText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sellPriceText2.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.color_666666)),
					sellPriceText.length() - 3, sellPriceText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// With no unit only the final character, the suffix string, gets the small grey style.
			sellPriceText2.setSpan(
					new AbsoluteSizeSpan(14, true),
					sellPriceText.length() - 1, sellPriceText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sellPriceText2.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.color_666666)),
					sellPriceText.length() - 1, sellPriceText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		favourPriceText.setText(sellPriceText2);

		/** 售价为空或不大于0时隐藏价格并显示已售罄 */
		try {
			// Reset on each fill so a priced product shows its price again after a sold-out one.
			sellPriceValid = true;
			favourPriceText.setVisibility(View.VISIBLE);
			String price = product.getSellPrice();
			if (StringUtils.isEmpty(price)) {

				sellPriceValid = false;
			} else if (Double.parseDouble(price) <= 0) {

				sellPriceValid = false;
			}

			if (!sellPriceValid) {
				favourPriceText.setVisibility(View.GONE);
				setSoldOut();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Link movement lets any clickable spans in the price text receive taps.
		favourPriceText.setMovementMethod(LinkMovementMethod.getInstance());
		// The instalment row shows only for a positive plan price; this parse is outside the try,
		// so a non-numeric value throws NumberFormatException.
		if (!StringUtils.isEmpty((product.payPlanPrice))
				&& Float.parseFloat(product.payPlanPrice) > 0) {
			stagingLayout.setVisibility(View.VISIBLE);
			stagingPriceText.setText("¥" + product.payPlanPrice + "起/期");
			stagingLayout.setOnClickListener(new StagingClickListener2(this));
		} else {
			stagingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据产品类型获取价格单位（/人 或 /份）
	 */
	private String getPriceUnit()
	{
		// Returns /份 for per-copy pricing, /人 for per-person pricing and "" when the category code
		// is empty or not listed; codes compare ignoring case.
		String s = "";
		String categoryCode = product.getCategoryCode();
		if (!StringUtils.isEmpty(categoryCode))
		{
			// With the checker true, FREEDOM follows saleByCopiesFlag; otherwise FREEDOM is always
			// /人. HOTELCOMB is /份 and LOCAL or GROUP are /人 in both branches.
			if (RouteTypeChecker.check(routeType))
			{
				if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM"))
				{
					s = product.saleByCopiesFlag ? "/份" :"/人";
				} else
				if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB"))
				{
					s = "/份";
				} else
				if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP"))
				{
					s = "/人";
				}
			} else
			if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP"))
			{
				s = "/人";
			} else
			if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB"))
			{
				s = "/份";
			}
		}
		return s;
	}

	/**
	 * Only the label and colour change; the book button keeps its click listener.
	 */
	private void setSoldOut() {
		bookNowText.setText("已售罄");
		bookNowText.setBackgroundColor(getResources().getColor(
				R.color.color_aaaaaa));

		
	}

	/**
	 * The distance view shows only when position data exists and its show flag is set.
	 */
	private void updateDistance() {
		if (product.getRoutePositionVo() != null
				&& product.getRoutePositionVo().showPositionFlag) {
			distanceView.setVisibility(View.VISIBLE);
			distanceView.setRoutePosition(product.getRoutePositionVo());
		} else {
			distanceView.setVisibility(View.GONE);
		}
	}

	/**
	 * Selects the starting route line and, when there is more than one, builds a horizontally
	 * scrolling row of line tabs with dividers; a single line or none hides the row.
	 */
	private void updateRouteLines(ClientRouteProductVo.ClientRouteProductVoData product) {
		routeLines = product.getProdLineRouteVoList();
		if (routeLines != null && routeLines.size() > 0) {
			int size = routeLines.size();
			// The line is selected first, so dates, fragments, notices and visa reflect it before
			// the tabs are drawn.
			int selectedIndex = getSelectedRouteIndex(routeLines);
			selectRouteLine(selectedIndex);
			if (size <= 1) {
				multiView.setVisibility(View.GONE);
			} else {
				multiView.setVisibility(View.VISIBLE);
				int screenWidth = DisplayUtils.getScreenWidth(this);
				// Up to three lines share the screen width; more get 2/7 of it each and scroll. On
				// a 1080 px screen, 2 lines are 540 px each and 5 lines are 308 px each.
				int itemWidth = size <= 3 ? screenWidth / size : screenWidth * 2 / 7;
				multiProductScroll.removeAllViews();
				LinearLayout container = new LinearLayout(this);
				container.setOrientation(LinearLayout.HORIZONTAL);
				container.setGravity(Gravity.CENTER);
				// The scroll view is emptied first because it can hold only one child.
				multiProductScroll.addView(container, LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				for (int index = 0; index < size; index++) {
					View itemView = LayoutInflater.from(this).inflate(R.layout.multi_product_item, null);
					TextView routeText = (TextView) itemView.findViewById(R.id.route);
					TextView dateText = (TextView) itemView.findViewById(R.id.date);
					LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.linear);
					routeText.setText(routeLines.get(index).routeName);
					dateText.setText(routeLines.get(index).routeNum + "天" + routeLines.get(index).stayNum + "晚");
					container.addView(itemView, itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The item layout is the default tag and the two texts use keyed tags so the
					// route click listener can restyle them.
					itemView.setTag(itemLayout);
					itemView.setTag(R.id.first_tag, routeText);
					itemView.setTag(R.id.second_tag, dateText);
					if (index == selectedIndex) {
						routeText.setTextColor(getResources().getColor(R.color.color_ffffff));
						dateText.setTextColor(getResources().getColor(R.color.color_ffffff));
						itemLayout.setBackgroundResource(R.drawable.login_btn_normal);
					}
					// 线路之间的分割线
					ImageView divider = new ImageView(this);
					// A 1 px divider follows every item, the last one included.
					divider.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
					container.addView(divider, 1, LinearLayout.LayoutParams.MATCH_PARENT);
					itemView.setOnClickListener(routeLineClickListener);
					routeLineViews.add(itemView);
				}
			}
		} else {
			multiView.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies one route line, whose index must be valid in routeLines, to the page: date strip,
	 * travel and notice fragments, visa row, and the project and shopping rows with their URLs.
	 */
	private void selectRouteLine(int index) {
		updateDates(routeLines.get(index).getGroupDateVoInFive());
		// Before the fragment is added its data is only set; afterwards the update call is used.
		if (!travelFragment.isAdded()) {
			travelFragment.setRouteDetails(routeLines.get(index).getProdLineRouteDetailVoList(), trafficReachValue);
		} else {
			travelFragment.updateRouteDetails(routeLines.get(index).getProdLineRouteDetailVoList(), trafficReachValue);
		}
		List<ListNotice> listNotice = routeLines.get(index).getListNotice();
		// 费用说明以外的须知交给须知页
		List<ListNotice> otherNotices = new ArrayList<>();
		if (listNotice != null && listNotice.size() > 0) {
			for (ListNotice notice : listNotice) {
				if (!"the_fee_includes".equals(notice.code) && !"cost_free".equals(notice.code)) {
					otherNotices.add(notice);
				}
			}
		}
		if (!noticeFragment.isAdded()) {
			noticeFragment.setNotices(otherNotices);
		} else {
			noticeFragment.updateNotices(otherNotices);
		}
		// Visa state follows the selected line, not the product.
		updateVisa(routeLines.get(index).visa, routeLines.get(index).visaUrl);
		// These URLs override the ones parseProductProps took from the product; a line without a
		// given code leaves that row and URL as they were.
		if (routeLines != null && routeLines.get(index).getClientProdProductPropBaseVos() != null
				&& routeLines.get(index).getClientProdProductPropBaseVos().size() > 0) {
			for (int i = 0; i < routeLines.get(index).getClientProdProductPropBaseVos().size(); i++) {
				ClientProdProductPropBaseVos propBase =
						(ClientProdProductPropBaseVos) routeLines.get(index).getClientProdProductPropBaseVos().get(i);
				if ("recommended_items".equals(propBase.code)) {
					if (StringUtils.isEmpty(propBase.value)) {
						projectSectionLayout.setVisibility(View.GONE);
						recommendedProjectLayout.setVisibility(View.GONE);
					} else {
						projectSectionLayout.setVisibility(View.VISIBLE);
						recommendedProjectLayout.setVisibility(View.VISIBLE);
					}
					// The URL is taken even when the value is empty and the row is hidden.
					recommendedItemsUrl = propBase.url;
				}
				if ("shopping_help".equals(propBase.code)) {
					if (StringUtils.isEmpty(propBase.value)) {
						shoppingSectionLayout.setVisibility(View.GONE);
						shoppingLayout.setVisibility(View.GONE);
					} else {
						shoppingSectionLayout.setVisibility(View.VISIBLE);
						shoppingLayout.setVisibility(View.VISIBLE);
					}
					shoppingHelpUrl = propBase.url;
				}
			}
		}
	}

	/** 猜你喜欢 1.转化数据，2.调用猜你喜欢 */

	private void loadGuessLike(ClientRouteProductVo.ClientRouteProductVoData product) {
		// Passes the destination, category, days, route type and ids to a new guess-like fragment.
		Bundle bundle = new Bundle();
		bundle.putString("dest", product.guessToDest);
		bundle.putString("categoryName", product.getCategoryName());
		bundle.putString("lineRouteNumOfDays",
				product.getLineRouteNumOfDays());
		bundle.putString("routeBizType", product.routeBizType);
		bundle.putString("productId", product.getProductId());
		bundle.putString("productDestId",productDestId);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		GuessLikeFragment guessLikeFragment = new GuessLikeFragment();
		// Replace swaps out any earlier guess-like fragment; arguments set before the commit are
		// in place when it attaches.
		ft.replace(R.id.fragment_guess_like, guessLikeFragment);
		guessLikeFragment.setArguments(bundle);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Posted after the fee text is set so getLineCount reflects wrapped lines; it reads the outer
	 * activity's fields directly.
	 */
	final class FeeContainPostRunnable implements Runnable{

		HolidayNearbyDetailActivity holidayNearbyDetailActivity;

		public FeeContainPostRunnable(HolidayNearbyDetailActivity holidayNearbyDetailActivity1) {
			holidayNearbyDetailActivity = holidayNearbyDetailActivity1;
		}
				@Override
				public void run() {
					// 如果在指定宽度范围内显示不下，则添加一个三角形标识可以显示更多文字
					if (feeContainText.getLineCount() > 2) {
						feeArrowImage.setVisibility(View.VISIBLE);
						feeContainText.setMaxLines(2);
					} else {
						feeArrowImage.setVisibility(View.GONE);
					}
				}
			}

	/**
	 * Same two-line check for the exclusion text, run only when there is no includes text.
	 */
	final class FeeExclusivePostRunnable implements Runnable{

		HolidayNearbyDetailActivity holidayNearbyDetailActivity;

		public FeeExclusivePostRunnable(HolidayNearbyDetailActivity holidayNearbyDetailActivity1) {

			this.holidayNearbyDetailActivity =holidayNearbyDetailActivity1;
		}

		@Override
		public void run() {
			// 如果在指定宽度范围内显示不下，则添加一个三角形标识可以显示更多文字
			if (feeExclusiveText.getLineCount() > 2) {
				feeArrowImage.setVisibility(View.VISIBLE);
				feeExclusiveText.setMaxLines(2);
			} else {
				feeArrowImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same check for the fee tips, run only when there is neither includes nor exclusion text, so
	 * one runnable sets the shared fee arrow.
	 */
	final class FeeNoticePostRunnable implements Runnable{

		HolidayNearbyDetailActivity holidayNearbyDetailActivity;

		public FeeNoticePostRunnable(HolidayNearbyDetailActivity holidayNearbyDetailActivity1) {

			this.holidayNearbyDetailActivity =holidayNearbyDetailActivity1;
		}

		@Override
		public void run() {
			// 如果在指定宽度范围内显示不下，则添加一个三角形标识可以显示更多文字
			if (feeNoticeText.getLineCount() > 2) {
				feeArrowImage.setVisibility(View.VISIBLE);
				feeNoticeText.setMaxLines(2);
			} else {
				feeArrowImage.setVisibility(View.GONE);
			}
		}
	}
}
