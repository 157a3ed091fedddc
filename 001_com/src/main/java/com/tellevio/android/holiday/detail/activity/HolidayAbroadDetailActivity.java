/*
 * Shows a travel product's detail page from a JSON string that is already held when the page is
 * created, so no request is made here. onCreate binds the views and tab radios, then playVideo
 * parses the JSON into productData. playVideo then runs the fill steps in a fixed order: tracking,
 * property parsing, fragment setup, header, badges, comments, tags, recommendation, announcement,
 * stamp, routes, guess-like and notes. The feature, itinerary and notice fragments are single
 * instances held in fields and reused whenever another route is chosen. Scroll callbacks read
 * on-screen positions to choose the checked tab pair and to switch between the two indicator bars.
 */
package com.tellevio.android.holiday.detail.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.view.HorizontalChoiceView;
import com.tellevio.android.holiday.detail.adapter.HolidayDomesticDatelayoutAdapter;
import com.tellevio.android.holiday.detail.fragment.HolidayCommentFragment;
import com.tellevio.android.holiday.detail.fragment.HolidayTravelStructuredFragment;
import com.tellevio.android.holiday.detail.fragment.RouteNoticeFragment;
import com.tellevio.android.holiday.detail.view.HolidayDetailTopView;
import com.tellevio.android.holiday.fragment.HolidayTravelFragment;
import com.tellevio.android.holiday.fragment.HolidayWebviewFragment;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.guesslike.GuessLikeFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.DetailDialog;
import com.alsaria.base.view.GradientTopBar;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.PromotionTagView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.ticket.bean.ServiceEnsureKey;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadDetailActivity extends HolidayBaseDetailActivity implements MyScrollView.OnScrollListener {
	
	/**
	 * Public, non-final request codes with the values 4099 and 4100.
	 */
	public static int REQUEST_CODE_FIRST = 0x1003;
	public static int REQUEST_CODE_SECOND = 0x1004;
	/**
	 * The three tab frames also act as scroll anchors: updateTabStates reads the position of the
	 * third frame to decide when the notice tab becomes checked.
	 */
	FrameLayout firstTabLayout;
	FrameLayout secondTabLayout;
	private TextView titleText;
	private TextView priceText;
	private TextView productCodeText;
	/**
	 * Each tab exists twice: one radio sits in activityIndicator and its twin sits in
	 * commMidIndicator. Every tab change checks both radios of a pair so the two bars stay in
	 * step.
	 */
	private RadioButton detailTopRadio;
	private RadioButton travelTopRadio;
	private RadioButton noticeTopRadio;
	private RadioButton recommendTopRadio;
	private RadioButton detailRadio;
	private RadioButton travelRadio;
	private RadioButton noticeRadio;
	private RadioButton recommendRadio;
	View activityIndicator;
	private View commMidIndicator;
	MyScrollView scrollView;
	GradientTopBar topBar;
	private HolidayDetailTopView topView;
	private TextView categoryNameText;

	private LinearLayout favourableContainer;

	HorizontalChoiceView multiRouteView;

	// H5
	private HolidayWebviewFragment webviewFragment = new HolidayWebviewFragment();
	// 行程
	HolidayTravelStructuredFragment travelStructuredFragment = new HolidayTravelStructuredFragment();
	// 须知
	private RouteNoticeFragment noticeFragment = new RouteNoticeFragment();
	// 出境行程
	private HolidayTravelFragment travelFragment = new HolidayTravelFragment();

	private FrameLayout thirdTabLayout;
	private LinearLayout customerServiceLayout;
	private LinearLayout favoritesLayout;
	ImageView favoritesImage;
	/**
	 * Holds a FavoriteClickListener. playVideo later gives it the product data and the initial
	 * collected state.
	 */
	FavoriteUtil favoriteHelper;
	/** 底部的立即预订 */
	private TextView bookNowText;

	private LinearLayout presellLayout;

	private Button scrollTopButton;
	private Button scrollDetailButton;
	LinearLayout firstFragmentContainer;
	private TextView cityStartFromText;
	private TextView addressFromText;
	View blankView;
	View firstFragmentLine;
	private View secondFragmentLine;
	private LinearLayout serviceEnsureLayout;
	private View announcementInclude;
	private View announcementView;
	private LinearLayout stagingLayout;
	private TextView stagingPriceText;

	LinearLayout aboveIndicatorLayout;
	/** 签证提示 */
	private RelativeLayout visaRelative;
	private View visaLayout;
	private View verticalLine;

	/**
	 * Filled in playVideo from getRouteBizType, or "INBOUNDLINE" when that value is null.
	 * getPriceUnit uses it to pick the price unit, and buildDetailBundle passes it on.
	 */
	private String routeType;

	/** 产品目的地Id */
	private String productDestId;

	private LoadingLayout1 loadingLayout;
	/**
	 * Reusable two-element buffers for getLocationOnScreen. Index 0 holds x and index 1 holds y.
	 * Only index 1 is compared in updateTabStates.
	 */
	private int[] firstLinePos = new int[2];
	private int[] secondLinePos = new int[2];
	private int[] thirdTabPos = new int[2];
	int[] scrollLocation = new int[2];
	/**
	 * Its index 1 is the y limit that the indicator and section lines are compared against in
	 * updateTabStates. Nothing in this class writes to it.
	 */
	int[] topOffset = new int[2];
	private int[] indicatorPos = new int[2];

	/**
	 * Starts as an empty string so that fillRecommend hides the recommendation block when no
	 * "recommend" property is parsed.
	 */
	private String recommendText = "";
	private String trafficReachValue;
	private String managerUrl;
	private String featureUrl;
	boolean isDataLoaded = false;
	boolean isFragmentReady = false;

	Handler pageHandler = new PageHandler(this);
	String[] tradeCodes;

	private List<ProdLineRouteVoList> routeList;

	/** 产品详情数据 */
	ClientRouteProductVo.ClientRouteProductVoData productData;

	ShareUtils shareUtils;

	public HolidayAbroadDetailActivity() {
		// References AntilazyLoad.class only when ClassVerifier.ENABLED is true; otherwise the
		// constructor does nothing.
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readBundle runs before any view work, so values read from the bundle are in place before
		// loadDetail uses them.
		readBundle();
		setContentView(R.layout.holiday_abroad_detail_activity);
		initTopBar();
		initViews();
		// tabClickListener is a field initializer, so it is set when the activity is constructed
		// and is non-null here, even though its declaration appears further down.
		initRadioButtons();
		loadDetail();

		// productDestId is still unset here unless readBundle set it, because playVideo has run
		// synchronously just before and may have filled it from the parsed data.
		jumpWithParams("05002", productDestId);
	}

	private void initTopBar() {
		new TopBarHelper(this, true).apply();
		topBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);
		topBar.getBackView().setOnClickListener(new TopBarBackClickListener(this));
		topBar.getShareView().setOnClickListener(new TopBarShareClickListener(this));
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.load_view);
		scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
		scrollView.setOnScrollListener(this);
		titleText = (TextView) findViewById(R.id.holiday_info_title);
		priceText = (TextView) findViewById(R.id.favour_price);
		productCodeText = (TextView) findViewById(R.id.tv_holiday_product);
		categoryNameText = (TextView) findViewById(R.id.tv_category_name);

		activityIndicator = (View) findViewById(R.id.activity_indicator);
		commMidIndicator = (View) findViewById(R.id.comm_mid_indicator);

		// The page opens with the in-content tab bar visible and the pinned top bar hidden.
		// updateTabStates swaps the two once the content has scrolled far enough.
		commMidIndicator.setVisibility(View.VISIBLE);
		activityIndicator.setVisibility(View.INVISIBLE);

		firstTabLayout = (FrameLayout) findViewById(R.id.fragment_tab_first);
		secondTabLayout = (FrameLayout) findViewById(R.id.fragment_tab_second);
		thirdTabLayout = (FrameLayout) findViewById(R.id.fragment_tab_third);
		favourableContainer = (LinearLayout) findViewById(R.id.favourable_container);
		presellLayout = (LinearLayout) findViewById(R.id.holiday_detail_presell_layout);
		firstFragmentContainer = (LinearLayout) findViewById(R.id.first_fragment_contains);
		serviceEnsureLayout = (LinearLayout) findViewById(R.id.service_ensure_layout);
		announcementInclude = (View) findViewById(R.id.holiday_detail_announcement_include);
		announcementView = (View) findViewById(R.id.announcement);

		topView = (HolidayDetailTopView) findViewById(R.id.route_detail_top);
		multiRouteView = (HorizontalChoiceView) findViewById(R.id.domestic_multi_route);
		multiRouteView.setOnChoiceListener(new RouteTabClickListener(this));

		customerServiceLayout = (LinearLayout) findViewById(R.id.customer_service);
		customerServiceLayout.setOnClickListener(new CustomerServiceClickListener(this));

		favoritesLayout = (LinearLayout) findViewById(R.id.favorites);
		favoritesImage = (ImageView) findViewById(R.id.favorites_img);
		favoriteHelper = new FavoriteClickListener(this, this, favoritesImage);
		favoritesLayout.setOnClickListener(favoriteHelper);

		bookNowText = (TextView) findViewById(R.id.book_now);
		bookNowText.setOnClickListener(new BookNowClickListener(this));

		scrollTopButton = (Button) findViewById(R.id.scroll_top);
		scrollTopButton.setOnClickListener(new ScrollTopClickListener(this));
		// Both scroll buttons start hidden. Only updateTabStates makes them visible, based on
		// scroll position.
		scrollTopButton.setVisibility(View.GONE);

		scrollDetailButton = (Button) findViewById(R.id.scroll_detail);
		scrollDetailButton.setVisibility(View.GONE);
		scrollDetailButton.setOnClickListener(new ScrollDetailClickListener(this));

		cityStartFromText = (TextView) findViewById(R.id.city_start_from);

		blankView = findViewById(R.id.blank_view);
		secondFragmentLine = findViewById(R.id.second_fragment_line);
		firstFragmentLine = findViewById(R.id.first_fragment_line);
		visaRelative = (RelativeLayout) findViewById(R.id.visa);
		visaRelative.setVisibility(View.GONE);
		visaLayout = findViewById(R.id.holiday_detail_visa_layout);
		visaLayout.setVisibility(View.GONE);
		addressFromText = (TextView) findViewById(R.id.tv_address_from);
		verticalLine = findViewById(R.id.vertical_line);
		stagingLayout = (LinearLayout) findViewById(R.id.staging_layout);
		stagingPriceText = (TextView) findViewById(R.id.staging_price);
		aboveIndicatorLayout = (LinearLayout) findViewById(R.id.above_indicator_layout);
	}

	private void initRadioButtons() {
		detailTopRadio = (RadioButton) findViewById(R.id.detail_top_btn);
		detailRadio = (RadioButton) findViewById(R.id.detail_btn);
		travelTopRadio = (RadioButton) findViewById(R.id.travel_top_btn);
		travelRadio = (RadioButton) findViewById(R.id.travel_btn);
		noticeTopRadio = (RadioButton) findViewById(R.id.notice_top_btn);
		noticeRadio = (RadioButton) findViewById(R.id.notice_btn);
		recommendTopRadio = (RadioButton) findViewById(R.id.recomment_top_btn);
		recommendRadio = (RadioButton) findViewById(R.id.recomment_btn);
		recommendRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.d20674_60dp_line_selector);
		recommendTopRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.d20674_60dp_line_selector);
		recommendRadio.setVisibility(View.GONE);
		recommendTopRadio.setVisibility(View.GONE);

		detailTopRadio.setOnClickListener(tabClickListener);
		detailRadio.setOnClickListener(tabClickListener);
		travelTopRadio.setOnClickListener(tabClickListener);
		travelRadio.setOnClickListener(tabClickListener);
		noticeTopRadio.setOnClickListener(tabClickListener);
		noticeRadio.setOnClickListener(tabClickListener);
		recommendTopRadio.setOnClickListener(tabClickListener);
		recommendRadio.setOnClickListener(tabClickListener);

		// Both radios of the detail pair start checked, so the detail tab is active before any
		// scrolling.
		detailRadio.setChecked(true);
		detailTopRadio.setChecked(true);
	}

	private void loadDetail() {
		loadingLayout.showLoading();

		// An empty model shows the error text. A non-empty model that fails to parse, or whose
		// code is not 1, also ends on the error text, which playVideo then shows.
		if (!StringUtils.isEmpty(hotelDetailModel)) {
			playVideo(hotelDetailModel);
		} else {
			loadingLayout.showError("亲,信息未加载成功");
		}
	}

	/**
	 * Parses str as ClientRouteProductVo and fills the whole page. It fills the page only when the
	 * result is non-null, getCode() is 1 and data is present; otherwise it shows the error text.
	 */
	public void playVideo(String str) {
		ClientRouteProductVo routeProdVo = JsonUtil.fromJson(str, ClientRouteProductVo.class);
		// All three conditions must hold before anything is filled. A null parse result, any code
		// other than 1, or missing data goes straight to the error text.
		if (routeProdVo != null && routeProdVo.getCode() == 1 && routeProdVo.getData() != null) {
			// Calls showLoading again after the check. The 500 ms loadHandler message sent at the
			// end is the only later step here.
			loadingLayout.showLoading();

			productData = routeProdVo.getData();
			productDestId = routeProdVo.getData().productDestId;
			// Stays empty if no image has a non-empty compressed URL, so the favorite entry gets
			// "" as its image.
			String imgUrl = "";

			// 取第一张有地址的图片
			if (productData.getClientImageBaseVos() != null && productData.getClientImageBaseVos().size() > 0) {
				for (ClientImageBaseVo img : productData.getClientImageBaseVos()) {
					if (!StringUtils.isEmpty(img.getCompressPicUrl())) {
						imgUrl = img.getCompressPicUrl();
						break;
					}
				}
			}

			// 收藏
			favoriteHelper.setFavoriteData(productData.getProductId(), productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(), productData.getProductName(), imgUrl, productData.getSellPrice(), productData.getMarketPrice(), "", "");
			favoriteHelper.setCollected(productData.isHasIn());

			if (productData.getRouteBizType() == null) {
				routeType = "INBOUNDLINE";
			} else {
				routeType = productData.getRouteBizType();
			}
			// 大数据统计
			trackPageView();
			// 解析产品属性
			parseProductProps();
			// The fragments are added before setupRoutes so the route data has somewhere to go.
			// Because the commit is scheduled rather than run at once, the first showRouteAt may
			// still see them as not added and take the set path.
			initNoticeFragments();
			fillHeader();
			initHappyLvxing();
			initServiceEnsures();
			initCommentFragment();
			initPromotionTags();
			initRecommend();
			initAnnouncement();
			initStamp();

			setupRoutes(productData);
			initGuessLike();
			initRelateNote();

			// Sends message 0 to LoadHandler 500 ms after all fill steps have been queued.
			loadHandler.sendEmptyMessageDelayed(0, 500);
		} else {
			loadingLayout.showError("亲,信息未加载成功");
		}
	}

	private void fillHeader() {
		// 2.头部控件数据设置
		populateGallery(productData);
		// populateGallery runs first because it builds the gallery data that pagerAdapter supplies
		// to topView.
		topView.setAdapter(pagerAdapter);
		topView.refresh();

		titleText.setText(productData.getProductName());
		String strPrice = getPriceUnit();
		String priceString = "¥" + productData.getSellPrice() + getResources().getString(R.string.qi) + strPrice;
		// Styles the last three characters of the price string. With the unit "/人", that is the
		// unit plus the one character before it. With an empty unit, it is the last three
		// characters of whatever precedes it.
		SpannableHelper.getInstance().setSpanText(this, priceText, priceString, priceString.length() - 3, priceString.length());
		// An empty sell price hides the price and turns the book button into a grey sold-out
		// button. The span above has already been set by then.
		if (StringUtils.isEmpty(productData.getSellPrice())) {
			priceText.setVisibility(View.GONE);
			bookNowText.setText("已售罄");
			bookNowText.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
		}

		productCodeText = (TextView) findViewById(R.id.tv_holiday_product);
		if (!StringUtils.isEmpty(productId)) {
			productCodeText.setText("产品编号:" + productId);
			productCodeText.setVisibility(View.VISIBLE);
		} else {
			productCodeText.setVisibility(View.GONE);
		}
		// payPlanPrice must parse as a float: a non-numeric string throws NumberFormatException
		// here. A value of "0" or a negative value hides the installment row.
		if (!StringUtils.isEmpty(productData.payPlanPrice) && Float.parseFloat(productData.payPlanPrice) > 0) {
			stagingLayout.setVisibility(View.VISIBLE);
			stagingPriceText.setText("￥" + productData.payPlanPrice + "起/期");
			stagingLayout.setOnClickListener(new StagingClickListener(this));
		} else {
			stagingLayout.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(productData.getFromDest())) {
			addressFromText.setVisibility(View.VISIBLE);
			addressFromText.setText(productData.getFromDest() + "出发");
		} else {
			addressFromText.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(productData.getCategoryName())) {
			categoryNameText.setVisibility(View.VISIBLE);
			categoryNameText.setText(productData.getCategoryName());
		} else {
			categoryNameText.setVisibility(View.GONE);
		}

		// The divider between the departure text and the category text is shown only when both are
		// present, matching the two visibility checks above.
		if (!StringUtils.isEmpty(productData.getCategoryName()) && !StringUtils.isEmpty(productData.getFromDest())) {
			verticalLine.setVisibility(View.VISIBLE);
		} else {
			verticalLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 计算价格后面单位
	 */
	private String getPriceUnit() {
		// Stays empty when the category code is empty or matches none of the four codes.
		String strPrice = "";
		// 国内的：自由行按 saleByCopiesFlag 以/份或/人为单位，酒店套餐以/份为单位，跟团游和当地游以/人为单位
		String categoryCode = productData.getCategoryCode();

		if (!StringUtils.isEmpty(categoryCode)) {
			// For a domestic routeType, CATEGORY_ROUTE_FREEDOM with saleByCopiesFlag true gives
			// "/份", and with the flag false gives "/人". For any other routeType, the same code
			// gives "/人". The comparisons ignore case.
			if (RouteTypeChecker.isDomestic(routeType)) {
				if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM")) {
					strPrice = productData.saleByCopiesFlag == true ? "/份" : "/人";
				} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
					strPrice = "/份";
				} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL")
						|| categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
					strPrice = "/人";
				}
			} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM")
					|| categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL")
					|| categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
				strPrice = "/人";
			} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
				strPrice = "/份";
			}
		}
		return strPrice;
	}

	private void initHappyLvxing() {
		// The badge row is filled with three fixed labels and becomes clickable only when the
		// product has the subject. Otherwise the row is hidden.
		if (productData.isHasHappyLvXingSubject()) {
			findViewById(R.id.happy_lvxing).setVisibility(View.VISIBLE);

			TextView lvxing1 = (TextView) findViewById(R.id.lvxing_1);
			TextView lvxing2 = (TextView) findViewById(R.id.lvxing_2);
			TextView lvxing3 = (TextView) findViewById(R.id.lvxing_3);
			lvxing1.setText("1人即成行");
			lvxing2.setText("不满意重玩");
			lvxing3.setText("突发情况退款");

			TextView[] lvxingViews = new TextView[] { lvxing1, lvxing2, lvxing3 };

			findViewById(R.id.happy_lvxing).setOnClickListener(new HappyLvxingClickListener(this));
		} else {
			findViewById(R.id.happy_lvxing).setVisibility(View.GONE);
		}
	}

	private void initServiceEnsures() {
		// The divider starts hidden and is shown only once at least one checked entry is inflated,
		// so a list with nothing checked leaves it hidden.
		findViewById(R.id.service_ensure_line).setVisibility(View.GONE);
		if (productData != null) {
			List<ClientServiceEnsure> serviceEnsures = productData.getClientServiceEnsures();
			// Clearing the container first prevents duplicate items when this method runs more
			// than once.
			serviceEnsureLayout.removeAllViews();
			if (serviceEnsures != null && serviceEnsures.size() > 0) {
				for (ClientServiceEnsure clientServiceEnsure : serviceEnsures) {
					if (clientServiceEnsure.isChecked()) {
						findViewById(R.id.service_ensure_line).setVisibility(View.VISIBLE);
						serviceEnsureLayout.setVisibility(View.VISIBLE);
						// Because View.inflate is given a root, it attaches the new item to
						// serviceEnsureLayout. The item is then read back as the last child.
						View.inflate(this, R.layout.guarantee_item, serviceEnsureLayout);
						TextView textView = (TextView) serviceEnsureLayout.getChildAt(serviceEnsureLayout.getChildCount() - 1);
						ServiceEnsureKey serviceEnsureKey = ServiceEnsureKey.getServiceEnsureKey(clientServiceEnsure.getItemKey());
						textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon, 0, 0, 0);
						textView.setText(serviceEnsureKey.getValue());
						// Each item's tag holds the whole ensure list, not just its own entry, so
						// the click listener receives every entry.
						textView.setTag(serviceEnsures);
						textView.setOnClickListener(new ServiceTagClickListener(this));
					}
				}
			}
		}
	}

	private void initCommentFragment() {

		// 点评
		Bundle bundle = new Bundle();
		bundle.putString("productId", productData.getProductId());
		bundle.putString("commentType", "ROUTE");
		bundle.putString("from", productData.getRouteBizType());
		// Turns the int category id into a string, e.g. 15 becomes "15".
		bundle.putString("categoryId", productData.bizCategoryId + "");
		bundle.putString("subCategoryId", productData.subCategoryId);
		bundle.putString("bu", productData.getBu());
		bundle.putString("buName", productData.getBuName());

		HolidayCommentFragment commentFragment = new HolidayCommentFragment();
		commentFragment.setArguments(bundle);
		// commitAllowingStateLoss lets the add go ahead even after the activity state has been
		// saved, and in that case the add may be lost on restore.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_comment, commentFragment).commitAllowingStateLoss();
	}

	private void initPromotionTags() {
		PromotionTagView promotionTagView = new PromotionTagView(HolidayAbroadDetailActivity.this,
				productData.getPromotionTags(), productData.getClientTagVos());
		// Clears earlier tag views so that repeated calls show one PromotionTagView, not several
		// stacked ones.
		favourableContainer.removeAllViews();
		favourableContainer.addView(promotionTagView);
	}

	private void setupRoutes(ClientRouteProductVo.ClientRouteProductVoData rspProductVo) {
		routeList = rspProductVo.getProdLineRouteVoList();
		if (routeList != null && routeList.size() > 0) {
			// findFirstGroupDateIndex chooses which route opens first. The rest of the page for
			// that route is filled by showRouteAt.
			int selectIndex = findFirstGroupDateIndex(routeList);
			showRouteAt(selectIndex);
			// The route switcher appears only when there are at least two routes. With one route
			// or none it is hidden, and with none showRouteAt is never called.
			if (routeList.size() > 1) {
				multiRouteView.setRouteTabs(routeList);
			} else {
				multiRouteView.setVisibility(View.GONE);
			}
		} else {
			multiRouteView.setVisibility(View.GONE);
		}
	}

	private void showRouteAt(int selectIndex) {
		// Must pick the same fragment branch as initNoticeFragments. Both test subCategoryId
		// against "181", so route data goes to the fragment that was actually added to the second
		// tab frame.
		if (!StringUtils.isEmpty(productData.subCategoryId)
				&& "181".equals(productData.subCategoryId)) {
			// If the fragment is already added, it gets an update call. Otherwise its data is
			// stored with a set call, so the same instance works on the first route and after a
			// route change.
			if (travelFragment != null && travelFragment.isAdded()) {
				travelFragment.updateTripData(
						routeList.get(selectIndex).getProdLineRouteDetailVoList(), trafficReachValue);
			} else {
				travelFragment.setTripData(
						routeList.get(selectIndex).getProdLineRouteDetailVoList(), trafficReachValue);
			}
		} else {
			if (travelStructuredFragment != null
					&& travelStructuredFragment.isAdded()) {
				travelStructuredFragment.reloadRouteData(productId, routeList.get(selectIndex).lineRouteId,
						productData.getTrafficGroups(), productData.trafficGroupsUrl);
			} else {
				travelStructuredFragment.setRouteData(productId, routeList.get(selectIndex).lineRouteId,
						productData.getTrafficGroups(), productData.trafficGroupsUrl);
			}
		}
		if (!noticeFragment.isAdded()) {
			noticeFragment.setNoticeData(routeList.get(selectIndex).getListNotice(),
					routeList.get(selectIndex).getClientProdProductPropBaseVos());
		} else {
			noticeFragment.showNotices(routeList.get(selectIndex).getListNotice(),
					routeList.get(selectIndex).getClientProdProductPropBaseVos());
		}

		// 详情数据
		if ("category_route_group".equals(productData.getCategoryCode()) || "category_route_local".equals(productData.getCategoryCode())) {
			travelRadio.setText(routeList.get(selectIndex).routeNum + "日行程");
			travelTopRadio.setText(routeList.get(selectIndex).routeNum + "日行程");
		} else {
			travelRadio.setText("行程");
			travelTopRadio.setText("行程");
		}

		detailRadio.setText("特色");
		detailTopRadio.setText("特色");
		noticeRadio.setText("须知&费用");
		noticeTopRadio.setText("须知&费用");
		firstFragmentContainer.setVisibility(View.VISIBLE);

		// 大日历
		List<GroupDateVoInFive> grouDate = routeList.get(selectIndex).getGroupDateVoInFive();
		// Refreshes the date grid from the selected route, so switching routes also switches the
		// dates shown.
		showDates(grouDate);

		// 签证提示
		setupVisa(routeList.get(selectIndex).visa, routeList.get(selectIndex).visaUrl);
	}

	private void setupVisa(boolean visa, final String visaUrl) {
		if (visa) {
			visaRelative.setVisibility(View.VISIBLE);
			visaLayout.setVisibility(View.VISIBLE);
		} else {
			visaRelative.setVisibility(View.GONE);
			visaLayout.setVisibility(View.GONE);
		}
		// The click listener is replaced on every call, even when the visa row is hidden, so it
		// always carries the current route's visa URL.
		visaRelative.setOnClickListener(new VisaClickListener(this, visaUrl));
	}

	private void initNoticeFragments() {

		// 特色
		Bundle bundle = new Bundle();
		// featureUrl comes from parseProductProps. It stays null when no "feature" property
		// exists.
		bundle.putString("url", featureUrl);
		bundle.putString("title", "产品详情");
		webviewFragment.setArguments(bundle);

		if (!StringUtils.isEmpty(productData.subCategoryId)
				&& "181".equals(productData.subCategoryId)) {
			// One transaction adds the feature, itinerary and notice fragments to the first,
			// second and third tab frames. The two branches differ only in which itinerary
			// fragment fills the second frame.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_first, webviewFragment)
					.add(R.id.fragment_tab_second, travelFragment).add(R.id.fragment_tab_third, noticeFragment)
					.commitAllowingStateLoss();
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_tab_first, webviewFragment)
					.add(R.id.fragment_tab_second, travelStructuredFragment)
					.add(R.id.fragment_tab_third, noticeFragment).commitAllowingStateLoss();
		}
	}

	private void initRecommend() {
		fillRecommend(firstFragmentContainer);
	}

	/**
	 * 填充经理推荐内容
	 */
	private void fillRecommend(LinearLayout container) {
		View recommendHead = container.findViewById(R.id.holiday_detail_recommend_layout);
		RelativeLayout recommendBody = (RelativeLayout) container.findViewById(R.id.introduce_recommen_layout);
		// Both parts start hidden and are shown only when recommendText is non-empty. Because of
		// this, a repeat call with empty text also hides them.
		recommendBody.setVisibility(View.GONE);
		recommendHead.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(recommendText)) {

			recommendHead.setVisibility(View.VISIBLE);
			recommendBody.setVisibility(View.VISIBLE);

			TextView recommendTitle = (TextView) recommendHead.findViewById(R.id.fragment_detail_recommed_tv);
			recommendTitle.setText("产品经理推荐");

			recommendTitle.setTextColor(getResources().getColor(R.color.color_333333));
			recommendTitle.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

			TextView recommDetailText = (TextView) recommendBody.findViewById(R.id.introduce_recomment_detail);

			recommDetailText.setText(recommendText.trim());
			ImageView recommImg = (ImageView) recommendBody.findViewById(R.id.pm_portrait);
			recommImg.setVisibility(View.GONE);
			findViewById(R.id.recommed_tv_line).setVisibility(View.GONE);

			ImageView arrowLeft = (ImageView) recommendBody.findViewById(R.id.arrow_left);
			// post runs the runnable later on the UI thread, after the text has been set and the
			// view has had a chance to lay out, so it can work with the measured text.
			recommDetailText.post(new RecommendLayoutRunnable(this, recommDetailText, arrowLeft));
			recommendBody.findViewById(R.id.introduce_recommen_layout)
					.setOnClickListener(new RecommendLayoutClickListener(this, recommDetailText, arrowLeft));
		}
	}

	private void initAnnouncement() {
		String announcement = productData.getAnnouncement();
		if (!StringUtils.isEmpty(announcement)) {
			announcementInclude.setVisibility(View.VISIBLE);
			announcementView.setVisibility(View.VISIBLE);
			// The detail text is looked up inside announcementView, and Html.fromHtml turns the
			// announcement's markup into styled text.
			TextView announcementDetailText = (TextView) announcementView
					.findViewById(R.id.introduce_announcement_detail);
			announcementDetailText.setText(Html.fromHtml(announcement));
			ImageView arrowLeft = (ImageView) announcementView.findViewById(R.id.arrow_left);
			announcementDetailText.post(new AnnouncementLayoutRunnable(this, announcementDetailText, arrowLeft));
			announcementView.findViewById(R.id.announcement)
					.setOnClickListener(new AnnouncementLayoutClickListener(this, announcementDetailText, arrowLeft));
		} else {
			announcementInclude.setVisibility(View.GONE);
		}
	}

	private void initStamp() {
		if (productData.hasStamp) {
			presellLayout.setVisibility(View.VISIBLE);
			presellLayout.setOnClickListener(new StampLayoutClickListener(this));
		} else {
			presellLayout.setVisibility(View.GONE);
		}
	}

	private void initGuessLike() {
		// 猜你喜欢
		if (!StringUtils.isEmpty(productData.guessToDest)) {
			findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
			loadGuessLike(productData);
		} else {
			findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
		}
	}

	/**
	 * 猜我喜欢有数据时，载入Fragment
	 */
	private void loadGuessLike(ClientRouteProductVo.ClientRouteProductVoData productData) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		GuessLikeFragment guessLikeFragment = new GuessLikeFragment();
		ft.add(R.id.fragment_guess_like, guessLikeFragment);
		Bundle arg = new Bundle();
		arg.putString("dest", productData.guessToDest);
		arg.putString("categoryName", productData.getCategoryName());
		arg.putString("lineRouteNumOfDays", productData.getLineRouteNumOfDays());
		arg.putString("routeBizType", productData.routeBizType);
		arg.putString("productId", productData.getProductId());
		arg.putString("productDestId", productDestId);
		// The arguments are attached before the commit, so the fragment already has them when it
		// is attached.
		guessLikeFragment.setArguments(arg);
		ft.commitAllowingStateLoss();

	}

	private void initRelateNote() {
		LinearLayout relateNoteLayout = (LinearLayout) findViewById(R.id.relate_note);
		TextView relateNoteText = (TextView) relateNoteLayout.findViewById(R.id.text);
		TextView relateRightText = (TextView) relateNoteLayout.findViewById(R.id.right);
		relateNoteText.setText("相关游记（123）");
		relateNoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relate_note_icon, 0, 0, 0);
		relateRightText.setText("写游记返现100元");    
	}

	// 大数据统计
	private void trackPageView() {
		// The eight codes are stored in the package-private tradeCodes field; they are not used
		// anywhere in this method.
		tradeCodes = new String[] { "CJY040", "CJY041", "CJY042", "CJY043", "CJY044", "CJY045", "CJY046", "CJY0341" };

		String paramId = "";
		// A tailCode of "A1" gives the page name "ProductPage_A1". An empty tailCode gives just
		// "ProductPage".
		if (!TextUtils.isEmpty(tailCode)) {
			paramId = "_" + tailCode;
		}
		EventTracker.trackPageView(HolidayAbroadDetailActivity.this,
				CmViews.HOLIDAYDETAILPAGEVIEW_OUTBOUNDLINE,
				"ProductPage" + paramId,
				"AD_出境游_" + productData.getCategoryName() + "_产品详情页_",
				productId);
		EventTracker.trackProductView(HolidayAbroadDetailActivity.this, CmViews.HOLIDAYDETAIL_OUTBOUNDLINE_PRODUCT,
				productData.getProductName(), productData.getSellPrice(), productData.getFromDest(),
				productData.getToDest(),
				!TextUtils.isEmpty(productData.getBuName()) ? productData.getBuName() : productData.getBu(), productId);

	}

	/**
	 * Gathers what the booking flow needs. It reads productData straight away, so it must be
	 * called only after playVideo has parsed a product successfully.
	 */
	public Bundle buildDetailBundle() {

		Bundle b = new Bundle();
		b.putString("from", "from_holiday");
		b.putBoolean(BundleKeys.EXTRA_FLAG, extraFlag);
		b.putString("productId", productId);
		b.putString("productDestId", productDestId);
		b.putBoolean("from_holiday_detail", true);
		b.putLong("from_holiday_default_adult", productData.defaultAdultBook);
		b.putLong("from_holiday_default_child", productData.defaultChildBook);

		b.putBoolean("hasApiFlight", productData.hasApiFlight);
		b.putBoolean("category_route_hotelcomb", productData.isCombHotelFlag());

		b.putBoolean("packageTypeFlag", productData.isPackageTypeFlag());

		if (productData != null) {
			b.putString("productName", productData.getProductName());
			b.putString("productName", productData.getProductName());
		}
		// Combined-hotel products also carry their base adult and child quantities; clientQuantity
		// is added in both branches.
		if (productData.isCombHotelFlag()) {
			b.putInt("baseAdultQuantity", productData.getBaseAdultQuantity());
			b.putInt("baseChildQuantity", productData.getBaseChildQuantity());
			b.putSerializable("clientQuantity", productData.getClientQuantity());

		} else {
			b.putSerializable("clientQuantity", productData.getClientQuantity());
		}
		b.putString("routeType", routeType);
		b.putBoolean("lineFlag", productData.lineFlag);
		b.putInt("bizCategoryId", productData.bizCategoryId);
		// The cast requires the route list's runtime class to implement Serializable, as ArrayList
		// does. Otherwise it throws ClassCastException.
		b.putSerializable("routeDetail", (Serializable) productData.getProdLineRouteVoList());
		b.putString("subCategoryId", productData.subCategoryId);
		return b;
	}

	/**
	 * 解析产品属性中的特色、推荐和交通信息
	 */
	private void parseProductProps() {
		if (productData != null 
				&& productData.getClientProdProductPropBaseVos() != null 
				&& productData.getClientProdProductPropBaseVos().size() > 0) {
			// When several properties share a code, the last one in the list wins, because each
			// match overwrites the field.
			for (ClientRouteProductVo.ClientProdProductPropBaseVos p : productData
					.getClientProdProductPropBaseVos()) {
				if (p != null && !StringUtils.isEmpty(p.getCode())) {
					if (p.getCode().equals("feature")) { // 特色
						featureUrl = p.getUrl();
					} else if (p.getCode().equals("recommend")) { // 推荐
						recommendText = p.getValue();
						managerUrl = p.getManagerUrl();
					} else if (p.getCode().equals("traffic_reach")) {
						trafficReachValue = p.getValue();
					}
				}
			}
		}
	}

	DetailDialog detailDialog = null;

	/**
	 * 大日历，最多显示8个班期
	 */
	private void showDates(List<GroupDateVoInFive> groupDateVoInFive) {

		LinearLayout domestic_difficult_public_layout = (LinearLayout) findViewById(R.id.date_layout);
		WrapHeightGridView domestic_gridview = (WrapHeightGridView) findViewById(R.id.domestic_date_gridview);
		if (groupDateVoInFive != null && groupDateVoInFive.size() > 0) {

			domestic_difficult_public_layout.setVisibility(View.VISIBLE);
			cityStartFromText.setVisibility(View.VISIBLE);
			cityStartFromText.setText("该行程适用班期");
			cityStartFromText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abroad_date_icon, 0, 0, 0);
			domestic_gridview.setVisibility(View.VISIBLE);
			
			List<GroupDateVoInFive> dates;
			// Only the first eight dates go into the grid. With four columns that makes at most
			// two rows. For example, 11 dates show indexes 0 to 7.
			int maxDatesCount = 8;
			dates = new ArrayList<GroupDateVoInFive>();
			for (int i = 0; i < groupDateVoInFive.size(); i++) {
				if (i < maxDatesCount) {
					dates.add(groupDateVoInFive.get(i));
				}
			}
			domestic_gridview.setNumColumns(4);
			HolidayDomesticDatelayoutAdapter domesticDatelayoutAdapter = new HolidayDomesticDatelayoutAdapter(this,
					dates);
			domestic_gridview.setAdapter(domesticDatelayoutAdapter);
			// The click listener gets the full, untrimmed list, while the adapter gets only the
			// trimmed copy.
			domestic_gridview.setOnItemClickListener(new DateGridItemClickListener(this, groupDateVoInFive));
		} else {
			domestic_difficult_public_layout.setVisibility(View.GONE);
			domestic_gridview.setVisibility(View.GONE);
			cityStartFromText.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示详情弹窗
	 */
	public void showDialog(String type) {
		// The dialog is created on the first call and reused on later ones, and it is shown
		// anchored to loadingLayout.
		if (detailDialog == null) {
			detailDialog = new PresellDialog(this, this);
		}
		detailDialog.showAt(loadingLayout);
	}

	/**
	 * 选项卡点击事件
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Runs on every scroll step, so the tab state tracks the live position. The new vertical
		// offset t then drives the top bar gradient.
		updateTabStates();
		topBar.updateGradient(t);
		LogUtil.d("onScrollChanged "+scrollView.getHeight()+" fragment_tab_third "+thirdTabLayout.getMeasuredHeight()
				+" fragment_tab_second "+secondTabLayout.getMeasuredHeight());
	}

	public void updateTabStates() {
		firstFragmentLine.getLocationOnScreen(firstLinePos);
		secondFragmentLine.getLocationOnScreen(secondLinePos);
		thirdTabLayout.getLocationOnScreen(thirdTabPos);
		
		
		commMidIndicator.getLocationOnScreen(indicatorPos);
		// Once the in-content bar's screen y reaches topOffset[1], the pinned bar and the
		// scroll-to-top button are shown in its place. Scrolling back above that point reverses
		// this.
		if (indicatorPos[1] <= topOffset[1]) {
			activityIndicator.setVisibility(View.VISIBLE);
			commMidIndicator.setVisibility(View.INVISIBLE);
			scrollTopButton.setVisibility(View.VISIBLE);
		} else {
			activityIndicator.setVisibility(View.INVISIBLE);	
			commMidIndicator.setVisibility(View.VISIBLE);
			scrollTopButton.setVisibility(View.GONE);
		}
		
		int halfIndictorHeight = activityIndicator.getMeasuredHeight();
		// The section lines count as reached once their y is at or above topOffset[1] plus the
		// full measured height of activityIndicator. For example, 100 + 48 gives 148.
		int thresHold = topOffset[1] + halfIndictorHeight;
		
		// The checks run in order, so a later section that has also passed the threshold overrides
		// an earlier one. With a threshold of 148, a first line at 120 and a second line at 140
		// both pass, and the travel pair ends up checked.
		if (firstLinePos[1] <= thresHold) {
			detailTopRadio.setChecked(true);
			detailRadio.setChecked(true);
			scrollDetailButton.setVisibility(View.VISIBLE);
		} else {
			scrollDetailButton.setVisibility(View.GONE);
		}

		if (secondLinePos[1] <= thresHold) {
			travelRadio.setChecked(true);
			travelTopRadio.setChecked(true);
			scrollDetailButton.setVisibility(View.VISIBLE);
		} else {
			scrollDetailButton.setVisibility(View.GONE);
		}

		// The third check has no else branch, so when the notice frame is below the threshold it
		// leaves the radios and the button as the earlier checks set them.
		if (thirdTabPos[1] <= thresHold) {
			noticeRadio.setChecked(true);
			noticeTopRadio.setChecked(true);
			scrollDetailButton.setVisibility(View.GONE);
		}
	}

	private Handler loadHandler = new LoadHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		if (productData != null) {
			// An empty subCategoryId is reported as 0, and "181" as 181. Any other non-numeric
			// value throws NumberFormatException.
			long subCategoryId = StringUtils.isEmpty(productData.subCategoryId) ? 0 : Long.parseLong(productData.subCategoryId);
			AnalyticsCollector.report(
					Utils.buildForwardId(productData.getRouteBizType(), productData.bizCategoryId,
							subCategoryId, productData.getProductId(), ""),
					"forward", "3XagQ");
		}
	}
}
