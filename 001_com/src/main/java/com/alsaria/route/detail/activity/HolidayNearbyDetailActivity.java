/*
 * Renders the detail page of a route product from a JSON string held in detailModel, a field
 * inherited from the base activity, and lets the user pick a route variant, a departure date and a
 * booking path. onCreate and onNewIntent both lead into loadDetail, which hands the JSON to
 * requestFinished. requestFinished then runs a fixed chain of bind methods that fill views, parse
 * property entries into URL fields, and attach three tab fragments plus comment and guess-like
 * fragments. Scrolling drives tab selection: setTabsVisible compares the on-screen positions of
 * section headers with a pinned tab bar, while tab taps scroll by summed measured heights after a
 * short delay. Booking starts in buyListener or openBookingPage, which both build their extras
 * with initBundle, and switching to a sibling product fetches new JSON and reloads this same page
 * in place.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientDestinationAnnouncementVo;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.GroupDateVoInFive;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.bean.ProdGroupVo;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.HolidayWebviewFragment;
import com.alsaria.route.common.ProductDetailTagsShowLayout;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.detail.adapter.RouteImageGalleryPageAdapter;
import com.alsaria.route.detail.ensure.ServiceEnsureDialog;
import com.alsaria.route.detail.fragment.HolidayCommentFragment;
import com.alsaria.route.detail.fragment.HolidayGuessLikeFragment;
import com.alsaria.route.detail.fragment.HolidayNoticeFragment;
import com.alsaria.route.detail.fragment.HolidayTravelFragment;
import com.alsaria.route.detail.product_feature.IProductFeatureContract;
import com.alsaria.route.detail.product_feature.ProductFeatureDetailFragment;
import com.alsaria.route.detail.view.DiamondTextView;
import com.alsaria.route.detail.view.HolidayDistanceView;
import com.alsaria.route.detail.view.HolidayIncludeView;
import com.alsaria.route.detail.view.RouteDetailTopView;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Page state lives in fields shared by all the bind methods. requestFinished must set
 * productVoData before any bind method runs, because they read it directly. The lifecycle flags
 * isStop and isOnNewIntent gate late payloads and the scroll callback that a programmatic jump to
 * the top triggers.
 */
public class HolidayNearbyDetailActivity extends HolidayBaseDetailActivity implements OnClickListener,
		MyScrollView.OnScrollChangedListener, IProductFeatureContract.IProductFeatureModel {

	private LoadingLayout1 load_view;

	private ImageView date_turn_right;

	private HorizontalScrollView multiProductLayout;
	private LinearLayout multiView;
	/**
	 * Item views of the route-variant strip, in screen order. Index i matches index i of
	 * prodLineRouteVoLists, which onClickListener relies on when it passes the loop index to
	 * selectRoute. bindMultiProducts clears and refills it.
	 */
	private List<View> multiItemList = new ArrayList<View>();
	private List<ProdLineRouteVoList> prodLineRouteVoLists;

	private RelativeLayout introduce_recommen_layout;
	private RelativeLayout shopping_introdction_layout;
	private RelativeLayout recommended_project_layout;

	private RelativeLayout visa;
	private View holiday_detail_project_layout;
	private View holiday_detail_recommend_layout;
	private View holiday_detail_shopping_layout;
	private View holiday_date_layout_include;
	private View holiday_fee_include_layout;
	private View rim_fee_introduct;
	// 费用包含
	private View fee_contain_layout;
	private TextView fee_contain_value;
	// 费用不含
	private View fee_exclusive_layout;
	private TextView fee_exclusive_value;
	private View fee_notice_layout;
	private TextView fee_notice_value;

	private RelativeLayout holiday_detail_presell_layout;
	private View holiday_detail_visa_layout;
	private LinearLayout product_include_layout;
	private LinearLayout include_container;
	private LinearLayout person_count_layout;
	/**
	 * Whether the product is in the user's favourites. It is seeded from the payload in
	 * requestFinished, updated by the FavoriteUtil refresh callback, and read by the popup adapter
	 * to pick the icon for row 2.
	 */
	private boolean isHasIn = false;
	private TextView tab_feature_icon;
	private TextView tab_travel_icon;
	private TextView tab_notice_icon;
	// 服务保障
	private LinearLayout service_ensure_layout;
	// 优惠信息
	private LinearLayout favourable_container;
	private TextView tv_address_from; // 出发城市
	private TextView tv_category_name; // 产品分类
	private LinearLayout staging_layout; // 分期layout
	private TextView staging_price; // 分期价格


	private TextView tv_adult_count; // 成人数量
	private TextView tv_child_count; // 儿童数量
	private TextView subtitleView; // 副标题栏
	private DiamondTextView titleView; // 主标题栏

	private boolean isExpand = false;
	/**
	 * Expansion state of the recommendation text. True means the next tap collapses it to four
	 * lines, and false means the next tap expands it. It is also set to true when the text already
	 * fits in four lines.
	 */
	private boolean isExpandOther = false;

	private String recommended_project_url;
	private String shopping_introdction_url;
	private String introduce_product_url;
	private String introduce_remind_url;
	private String introduce_cost_url;

	private RadioButton detailTopBtn;
	private RadioButton travelTopBtn;
	private RadioButton noticeTopBtn;
	private RadioButton recommentTopBtn;
	private RadioButton detailBtn;
	private RadioButton travelBtn;
	private RadioButton noticeBtn;
	private RadioButton recommentBtn;

	private TextView book_now;
	private View tabLayout;
	private View topTabLayout;
	private MyScrollView scrollView;
	private Button scroll_top;
	/**
	 * Set when the user taps a tab or the scroll-to-top button, so that setTabsVisible does not
	 * re-derive the checked tab from section positions during the jump that follows. The
	 * scroll-state listener clears it when a scroll starts or stops.
	 */
	private boolean isClick;
	private FrameLayout fragment_tab_first;
	private FrameLayout fragment_tab_second;
	private FrameLayout fragment_tab_third;
	private FrameLayout fragmentTabGuess;
	private LinearLayout above_indicator_layout;
	private HolidayDistanceView distanceView; // 几个地点
	private RouteDetailTopView routeDetailTopView;
	private View switchProductLine;
	// 是否集合产品
	private LinearLayout switchProductLayout;

	private LvmmBaseFragment holidayDetailFragment;
	/**
	 * The travel and notice fragments are created once per activity and reused across product
	 * reloads. They are removed in onNewIntent or a product switch and added again in
	 * setupFragments, and selectRoute picks setData or an update method depending on isAdded.
	 */
	private HolidayTravelFragment holidayTravelFragment = new HolidayTravelFragment();
	private HolidayNoticeFragment holidayNoticeFragment = new HolidayNoticeFragment();

	private RouteImageGalleryPageAdapter adapter;
	private TextView favorablePriceView; // 价格
	private TextView stayDay;
	private PopupWindow popupTitleWindow;
	private FavoriteUtil favoriteUtil;

	/**
	 * True between onStop and onResume. While it is set, requestFinished returns at once, so a
	 * payload handed over while the page is stopped is dropped.
	 */
	private boolean isStop;
	private String traffic_reach;
	private String adultNum = null;
	private String childNum = null;
	private String productNum = null;
	private String date = null;
	private String sellPrice = null;
	private String childSellPrice = null;
	private TextView noDateTextView; // 无可预订日期
	private View dateSelectLayout;
	private LinearLayout datelayout1;
	private LinearLayout datelayout2;
	private LinearLayout datelayout3;
	private LinearLayout datelayout4;
	private RelativeLayout turn_right_layout;
	private TextView datePrice1;
	private TextView datePrice2;
	private TextView datePrice3;
	private TextView datePrice4;
	private TextView day1;
	private TextView day2;
	private TextView day3;
	private TextView day4;

	/**
	 * Copied from the payload. When a route has no bookable dates it decides whether the date
	 * block still shows the no-date message, and initBundle forwards it to the next screen.
	 */
	private boolean lineFlag = false;

	private View vertical_line;
	/**
	 * Makes the next onScrollChanged call skip tab and top-bar updates once. The callback fired by
	 * the programmatic fullScroll during a reload therefore does not override the reset tab state.
	 */
	private boolean isOnNewIntent = false;
	private String routeBizType;
	private String productDestId;
	private TextView tv_holiday_product;
	private String recommendstr = "";
	private String pm_url;
	private List<ListNotice> rimNotice;
	/**
	 * Departure dates behind the four date slots; slot i opens booking for entry i. showDateList
	 * replaces it only when it gets past the hotel-combo early return.
	 */
	private List<GroupDateVoInFive> currentDateInFive;
	/**
	 * Value put under the "flag" key whenever a date-selection or order screen is opened from this
	 * page.
	 */
	private static int dateSelectFlag = 4100;
	/**
	 * Analytics event ids. playVideo fills the array for AROUNDLINE products and otherwise leaves
	 * it unchanged. openBookingPage logs element 1 when the array is set.
	 */
	private String[] UM_ID;

	private List<ClientRouteFeatureVo> clientRouteFeatureVos;//特色推荐

	/**
	 * Default traveller counts from the payload. initBundle forwards them, and openBookingPage
	 * uses them as adult and child counts for non-combo products.
	 */
	private long defaultAdultBook;
	private long defaultChildBook;
	private int announceCount;
	/**
	 * False when the sell price is empty or not positive. buyListener then ignores taps, and
	 * bindBaseInfo has already grayed the button through disableBooking.
	 */
	private boolean visPrice = true;

	/**
	 * Order matters here. initParams runs before the layout is set. Views and tabs must be looked
	 * up before loadDetail binds data into them. postRefer is sent with productDestId, which
	 * requestFinished has already set if the payload was valid.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		setContentView(R.layout.holiday_nearby_detail_activity);
		initTopBar();
		initViews();
		initTabs();
		loadDetail();
		this.postRefer("03001", productDestId);
	}

    /**
     * Binds the JSON already held in detailModel; no request is made here. The loading view is
     * hidden first. An empty payload shows the failure message, and a non-empty one is parsed and
     * checked in requestFinished.
     */
    private void loadDetail() {
		load_view.hideLoading();
		if (!StringUtils.isEmpty(detailModel)) {
			requestFinished(detailModel);
        } else {
			load_view.showMessage("亲,信息未加载成功");
        }
    }

	/**
	 * Looks up every view the bind methods write into and sets the starting visibility. The inline
	 * tab bar shows and its pinned copy stays hidden until setTabsVisible swaps them. This must
	 * run before loadDetail, because the bind methods use these fields without looking the views
	 * up again.
	 */
	private void initViews() {
		load_view = (LoadingLayout1) findViewById(R.id.load_view);
		topTabLayout = findViewById(R.id.activity_indicator);
		tabLayout = (RadioGroup) findViewById(R.id.comm_mid_indicator);
		tabLayout.setVisibility(View.VISIBLE);
		topTabLayout.setVisibility(View.GONE);

		scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
		scroll_top = (Button) findViewById(R.id.scroll_top);
		scroll_top.setVisibility(View.GONE);
		tv_holiday_product = (TextView) findViewById(R.id.tv_holiday_product);
		scrollView.setOnScrollChangedListener(this);
		// Any scroll start or stop, whether from the user or from code, releases the tab lock
		// taken through isClick, so section tracking in setTabsVisible resumes.
		scrollView.setOnScrollStateListener(new MyScrollView.OnScrollStateListener() {
			@Override
			public void onScrollStarted(int scrollY) {
				isClick = false;
			}

			@Override
			public void onScrollStopped() {
				isClick = false;
			}
		});

		scroll_top.setOnClickListener(this);

		tv_adult_count = (TextView) findViewById(R.id.tv_adult_count);
		tv_child_count = (TextView) findViewById(R.id.tv_child_count);

		visa = (RelativeLayout) findViewById(R.id.visa);
		visa.setVisibility(View.GONE);
		holiday_detail_visa_layout = (View) findViewById(R.id.holiday_detail_visa_layout);
		holiday_detail_visa_layout.setVisibility(View.GONE);
		titleView = (DiamondTextView) findViewById(R.id.holiday_info_title);
		subtitleView = (TextView) findViewById(R.id.holiday_info_subtitle);

		favorablePriceView = (TextView) findViewById(R.id.favour_price);
		holiday_detail_project_layout = (View) findViewById(R.id.holiday_detail_project_layout);
		holiday_detail_project_layout.setVisibility(View.GONE);

		// 推荐语layout
		introduce_recommen_layout = (RelativeLayout) findViewById(R.id.introduce_recommen_layout);

		holiday_detail_shopping_layout = (View) findViewById(R.id.holiday_detail_shopping_layout);
		holiday_detail_shopping_layout.setVisibility(View.GONE);
		shopping_introdction_layout = (RelativeLayout) findViewById(R.id.shopping_introdction_layout);
		recommended_project_layout = (RelativeLayout) findViewById(R.id.recommended_project_layout);
		tv_address_from = (TextView) findViewById(R.id.tv_address_from);
		vertical_line = (View) findViewById(R.id.vertical_line);

		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		product_include_layout = (LinearLayout) findViewById(R.id.product_include_layout);
		include_container = (LinearLayout) findViewById(R.id.include_container);
		person_count_layout = (LinearLayout) findViewById(R.id.person_count_layout);
		holiday_detail_recommend_layout = (View) findViewById(R.id.holiday_detail_recommend_layout);
		rim_fee_introduct = (View) findViewById(R.id.rim_fee_introduct);//费用说明
		holiday_fee_include_layout = (View) findViewById(R.id.holiday_fee_include_layout);
		fee_contain_layout = (View) findViewById(R.id.fee_contain_layout);
		fee_exclusive_layout = (View) findViewById(R.id.fee_exclusive_layout);
		// arr2 is the arrow inside the fee block. bindFeeIntroduction switches it between the down
		// and up images as the block collapses and expands.
		arr2 = (ImageView) rim_fee_introduct.findViewById(R.id.arrow_left);
		fee_notice_layout = (View) findViewById(R.id.fee_notice_layout);
		// The excludes and notice rows start hidden. In the collapsed state, bindFeeIntroduction
		// shows only the first non-empty row of the three.
		fee_exclusive_layout.setVisibility(View.GONE);
		fee_notice_layout.setVisibility(View.GONE);

		fee_contain_value = (TextView) rim_fee_introduct.findViewById(R.id.fee_contain_value);
		fee_exclusive_value = (TextView) rim_fee_introduct.findViewById(R.id.fee_exclusive_value);
		fee_notice_value = (TextView) rim_fee_introduct.findViewById(R.id.fee_notice_value);
		service_ensure_layout = (LinearLayout) findViewById(R.id.service_ensure_layout);

		favourable_container = (LinearLayout) findViewById(R.id.favourable_container);
		multiProductLayout = (HorizontalScrollView) findViewById(R.id.multi_product_layout);
		multiView = (LinearLayout) findViewById(R.id.multi_view);
		multiView.setVisibility(View.GONE);
		distanceView = (HolidayDistanceView) findViewById(R.id.distance_view);
		book_now = (TextView) findViewById(R.id.book_now);
		routeDetailTopView = (RouteDetailTopView) findViewById(R.id.route_detail_top);
		switchProductLine = (View) findViewById(R.id.switch_product_line);
		switchProductLayout = (LinearLayout) findViewById(R.id.switch_product);
		holiday_detail_presell_layout = (RelativeLayout) findViewById(R.id.holiday_detail_presell_layout);
		book_now.setOnClickListener(buyListener);
		staging_layout = (LinearLayout) findViewById(R.id.staging_layout);
		staging_price = (TextView) findViewById(R.id.staging_price);

		fragment_tab_first = (FrameLayout) findViewById(R.id.fragment_tab_first);
		fragment_tab_second = (FrameLayout) findViewById(R.id.fragment_tab_second);
		fragment_tab_third = (FrameLayout) findViewById(R.id.fragment_tab_third);
		fragmentTabGuess = (FrameLayout) findViewById(R.id.fragment_guess_like);
		above_indicator_layout = (LinearLayout) findViewById(R.id.above_indicator_layout);
		tab_feature_icon = (TextView) findViewById(R.id.holiday_feature_icon);
		tab_travel_icon = (TextView) findViewById(R.id.holiday_travel_icon);
		tab_notice_icon = (TextView) findViewById(R.id.holiday_notice_icon);

		usableCouponLayout = (TagLabelLayout) findViewById(R.id.usable_coupon_layout);
		stayDay = (TextView) findViewById(R.id.tv_stay_day);
		favourSpace = (Space) findViewById(R.id.favour_space);
		// The spacer under the promotion tags stays hidden until bindProductData adds a tag row.
		favourSpace.setVisibility(View.GONE);
		initDateViews();
	}

	/**
	 * Passes the product name and the selfSupport flag to DiamondTextView.setFeatureText for the
	 * main title.
	 */
	private void bindTitle() {
		String prodcutName = productVoData.getProductName();
		String productGrade = productVoData.getProductGrade();
		if (!TextUtils.isEmpty(productGrade)) {
			switch (productGrade) {
				default:
					break;
			}
		}
		titleView.setFeatureText(prodcutName, productVoData.selfSupport);
	}

	/**
	 * Fills the traveller counts, subtitle, price, and the instalment and price-drop entries. The
	 * counts are built from ints, so the child label hides only when the count is 0. The adult
	 * label is always shown, because concatenating an int never gives an empty string.
	 */
	private void bindBaseInfo() {
		String childNum = "" + productVoData.getBaseChildQuantity();
		String adultNum = "" + productVoData.getBaseAdultQuantity();
		//成人数量,儿童数量
		if (StringUtils.isEmpty(childNum) || childNum.trim().equals("0")) {
			tv_child_count.setVisibility(View.GONE);
		} else {
			tv_child_count.setVisibility(View.VISIBLE);
			tv_child_count.setText("" + childNum + "");
		}

		if (StringUtils.isEmpty(adultNum)) {
			tv_adult_count.setVisibility(View.GONE);
		} else {
			tv_adult_count.setVisibility(View.VISIBLE);
			tv_adult_count.setText("" + adultNum + "");
		}

		introduce_recommen_layout.setVisibility(View.GONE);
		visa.setVisibility(View.GONE);

		bindTitle();


		if (!StringUtils.isEmpty(productVoData.getSubTitle())) {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(productVoData.getSubTitle());
		} else {
			subtitleView.setVisibility(View.GONE);
		}
		// curPrice is the sell price, then the R.string.qi text, then the unit. The first
		// character gets a 14sp span. The tail gets a 14sp gray span that covers the last three
		// characters when a unit is present and only the last one otherwise. For a 5-character
		// string with no unit, the tail span covers index 4 to 5.
		String unit = getPriceUnit();
		String savePrice = "" + productVoData.getMarketPrice();
		String curPrice = "" + productVoData.getSellPrice() + getResources().getString(R.string.qi) + unit;

		SpannableString ss = new SpannableString(curPrice);
		ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!StringUtils.isEmpty(unit)) {
			ss.setSpan(new AbsoluteSizeSpan(14, true), curPrice.length() - 3, curPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
					curPrice.length() - 3, curPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ss.setSpan(new AbsoluteSizeSpan(14, true), curPrice.length() - 1, curPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
					curPrice.length() - 1, curPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		favorablePriceView.setText(ss);
		// visPrice is reset to true on every bind, then cleared for an empty or non-positive
		// price, which hides the price and grays the button. A price that fails to parse throws
		// inside the try before the check, so visPrice stays true and the price stays visible.
		try {
			visPrice = true;
			favorablePriceView.setVisibility(View.VISIBLE);
			String price = productVoData.getSellPrice();
			if (StringUtils.isEmpty(price)) {
				visPrice = false;
			} else {
				Double f = Double.parseDouble(price);
				if (f <= 0) {
					visPrice = false;
				}
			}
			if (!visPrice) {
				favorablePriceView.setVisibility(View.GONE);
				disableBooking();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		favorablePriceView.setMovementMethod(LinkMovementMethod.getInstance());
		// The instalment row shows when payPlanPrice is non-empty and above zero. Tapping it opens
		// payPlanUrl in the hybrid web view with no action bar but with a close button.
		if (!StringUtils.isEmpty(productVoData.payPlanPrice)
				&& Float.parseFloat(productVoData.payPlanPrice) > 0) {
			staging_layout.setVisibility(View.VISIBLE);
			staging_price.setText("" + productVoData.payPlanPrice + "");
			staging_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("url", productVoData.payPlanUrl);
					intent.putExtra("isShowActionBar", false);
					intent.putExtra("isShowCloseView", true);
					intent.putExtra("title", "");
					SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity",intent);
					HolidayNearbyDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			staging_layout.setVisibility(View.GONE);
		}

		//降价提醒按钮
		findViewById(R.id.price_reduce_btn).setVisibility(
				StringUtils.isNotEmpty(productVoData.remindShavePriceUrl) ? View.VISIBLE
						: View.GONE);
		// The price-drop button is visible only when remindShavePriceUrl is set. The listener is
		// attached either way and opens that URL in the hybrid web view with an action bar.
		findViewById(R.id.price_reduce_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("url", productVoData.remindShavePriceUrl);
				intent.putExtra("isShowActionBar", true);
				intent.putExtra("isShowCloseView", false);
				intent.putExtra("title", "");
				SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity",intent);
				HolidayNearbyDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});

	}

	/**
	 * Each tab exists twice, once in the inline bar and once in the pinned bar, and every pair is
	 * checked together so the two bars agree. The fourth pair starts hidden; setupGuessLike shows
	 * it once the guess-like fragment reports that it is showing. All eight buttons share
	 * onCheckedListener.
	 */
	private void initTabs() {
		detailTopBtn = (RadioButton) findViewById(R.id.first_top_btn);
		detailBtn = (RadioButton) findViewById(R.id.first_btn);
		travelTopBtn = (RadioButton) findViewById(R.id.second_top_btn);
		travelBtn = (RadioButton) findViewById(R.id.second_btn);
		noticeTopBtn = (RadioButton) findViewById(R.id.third_top_btn);
		noticeBtn = (RadioButton) findViewById(R.id.third_btn);
		recommentTopBtn = (RadioButton) findViewById(R.id.fourth_top_btn);
		recommentBtn = (RadioButton) findViewById(R.id.fourth_btn);

		detailTopBtn.setVisibility(View.VISIBLE);
		detailBtn.setVisibility(View.VISIBLE);
		travelTopBtn.setVisibility(View.VISIBLE);
		travelBtn.setVisibility(View.VISIBLE);
		noticeTopBtn.setVisibility(View.VISIBLE);
		noticeBtn.setVisibility(View.VISIBLE);
		recommentTopBtn.setVisibility(View.GONE);
		recommentBtn.setVisibility(View.GONE);


		detailTopBtn.setText("");
		detailBtn.setText("");
		travelTopBtn.setText("");
		travelBtn.setText("");
		noticeTopBtn.setText("");
		noticeBtn.setText("");
		recommentBtn.setText("");
		recommentTopBtn.setText("");

		detailTopBtn.setOnClickListener(onCheckedListener);
		detailBtn.setOnClickListener(onCheckedListener);
		travelTopBtn.setOnClickListener(onCheckedListener);
		travelBtn.setOnClickListener(onCheckedListener);
		noticeTopBtn.setOnClickListener(onCheckedListener);
		noticeBtn.setOnClickListener(onCheckedListener);
		recommentTopBtn.setOnClickListener(onCheckedListener);
		recommentBtn.setOnClickListener(onCheckedListener);
	}

	/**
	 * Reusable buffers for getLocationOnScreen, with index 1 holding the y coordinate. They are
	 * fields so that each scroll callback does not allocate new arrays.
	 */
	private int location[] = new int[2];
	private int location2[] = new int[2];
	private int location_first[] = new int[2];
	private int location_second[] = new int[2];
	private int location_third[] = new int[2];
	private int locationGuessTab[] = new int[2];

	/**
	 * Runs on every scroll. When the inline bar's top reaches or passes the pinned bar's top, the
	 * pinned bar and the scroll-to-top button appear. The inline bar then turns INVISIBLE, which
	 * keeps its space so the content does not shift. Unless a tap has set isClick, the checked tab
	 * is then derived from the section headers, with later sections winning.
	 */
	public void setTabsVisible() {
		tabLayout.getLocationOnScreen(location);
		topTabLayout.getLocationOnScreen(location2);
		if (location[1] <= location2[1]) {
			topTabLayout.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.INVISIBLE);
			scroll_top.setVisibility(View.VISIBLE);
		} else {
			topTabLayout.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
			scroll_top.setVisibility(View.GONE);
		}
		if (isClick) {
			return;
		}
		tab_feature_icon.getLocationOnScreen(location_first);
		tab_travel_icon.getLocationOnScreen(location_second);
		tab_notice_icon.getLocationOnScreen(location_third);
		fragmentTabGuess.getLocationOnScreen(locationGuessTab);
		// Start from the first tab and let each later section whose header has reached the bottom
		// edge of the pinned bar override it. Example: a pinned bar at top 100 with height 50
		// gives position 150. A travel header at y 120 and a notice header at y 400 then leave the
		// travel tab checked.
		detailTopBtn.setChecked(true);
		detailBtn.setChecked(true);

		int position = location2[1] + topTabLayout.getMeasuredHeight();
		if (location_second[1] <= position) {
			travelBtn.setChecked(true);
			travelTopBtn.setChecked(true);
		}
		if (location_third[1] <= position) {
			noticeBtn.setChecked(true);
			noticeTopBtn.setChecked(true);
		}

		if (locationGuessTab[1] <= position) {
			recommentBtn.setChecked(true);
			recommentTopBtn.setChecked(true);
		}
	}

	/**
	 * 获取人数后缀
	 *
	 * @return
	 */
	private String getPriceUnit() {
		// Picks the price suffix from the category code, with one branch for around-line products
		// and one for all others. A missing category code returns the initial value straight away.
		String unit = "";
		String categoryCode = productVoData.getCategoryCode();

		if (StringUtils.isEmpty(categoryCode)) {
			return unit;
		}

		if (HolidayUtils.isAroundLine(this.routeBizType)) {
			if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM")) {
				if (productVoData.saleByCopiesFlag) {
					unit = "";
				} else {
					unit = "";
				}
			} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
				unit = "";
			} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL")
					|| categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
				unit = "";
			}
		} else {
			if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
				unit = "";
			} else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
				unit = "";
			}
		}
		return unit;
	}

	/**
	 * Checks run in this order. A missing payload or an invalid price ignores the tap, and
	 * phone-only products open the customer dialog. Hotel combos go to the combo screen with
	 * allowUnLogin set. Other products open date selection when no date has been chosen. Every
	 * path reports the click to the tracking helper before it returns.
	 */
	OnClickListener buyListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			if(productVoData == null){
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if(!visPrice){
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return ;
			}
			if (productVoData.isPhoneFlag()) {
				initUpPopunWindow();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = initBundle();
			intent.putExtra("bundle", bundle);
			String categoryCode = productVoData.getCategoryCode();
			if("category_route_hotelcomb".equalsIgnoreCase(categoryCode)){
				bundle.putBoolean("allowUnLogin", true);
				intent.setClass(HolidayNearbyDetailActivity.this, HolidayNearbyComboActivity.class);
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (TextUtils.isEmpty(date)) {
				bundle.putInt("flag", dateSelectFlag);
				intent.setClass(HolidayNearbyDetailActivity.this, HolidayDateSelectAroundActivity.class);
				startActivity(intent);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private ImageView arr2;

	/**
	 * Click handler for route-variant items. It walks all items, styles the tapped one as
	 * selected, resets the rest, and calls selectRoute with the tapped index. The three views it
	 * styles come from the tags that bindMultiProducts stored on each item.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			for (int i = 0; i < multiItemList.size(); i++) {
				LinearLayout view = (LinearLayout) multiItemList.get(i).getTag();
				TextView route = (TextView) multiItemList.get(i).getTag(R.id.first_tag);
				TextView date = (TextView) multiItemList.get(i).getTag(R.id.second_tag);
				if (v.equals(multiItemList.get(i))) {
					route.setTextColor(getResources().getColor(R.color.color_ffffff));
					date.setTextColor(getResources().getColor(R.color.color_ffffff));
					view.setBackgroundResource(R.drawable.comm_login_btn_normal);
					selectRoute(i);
				} else {
					view.setBackgroundResource(0);
					route.setTextColor(getResources().getColor(R.color.color_333333));
					date.setTextColor(getResources().getColor(R.color.color_666666));
				}
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Every service-ensure label carries the whole ensure list as its tag. Tapping any label
	 * therefore opens the same dialog listing every entry, and a missing or empty list opens
	 * nothing.
	 */
	private View.OnClickListener guaranteeListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			List<ClientServiceEnsure> serviceEnsures = (List<ClientServiceEnsure>) v.getTag();
			if (serviceEnsures != null && serviceEnsures.size() != 0) {
				ServiceEnsureDialog dialog = new ServiceEnsureDialog(
						HolidayNearbyDetailActivity.this, serviceEnsures);
				dialog.show();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	/**
	 * Checks the tapped pair at once and posts message 1 to 4, for the matching section, to
	 * delayHandler with a 500 ms delay; the handler does the scrolling. isClick keeps
	 * setTabsVisible from overriding the chosen tab while the page moves.
	 */
	private View.OnClickListener onCheckedListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			isClick = true;
			if (v.getId() == R.id.first_btn || v.getId() == R.id.first_top_btn) {
				delayHandler.sendEmptyMessageDelayed(1, 500);
				detailTopBtn.setChecked(true);
				detailBtn.setChecked(true);
			} else if (v.getId() == R.id.second_btn || v.getId() == R.id.second_top_btn) {
				delayHandler.sendEmptyMessageDelayed(2, 500);
				travelBtn.setChecked(true);
				travelTopBtn.setChecked(true);
			} else if (v.getId() == R.id.third_btn || v.getId() == R.id.third_top_btn) {
				delayHandler.sendEmptyMessageDelayed(3, 500);
				noticeBtn.setChecked(true);
				noticeTopBtn.setChecked(true);
			} else if (v.getId() == R.id.fourth_btn || v.getId() == R.id.fourth_top_btn) {
				delayHandler.sendEmptyMessageDelayed(4, 500);
				recommentBtn.setChecked(true);
				recommentTopBtn.setChecked(true);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Scrolls so that the chosen section's header sits just below the gradient top bar. The base
	 * offset is the height of everything above the tab bar minus the top bar's height. Each later
	 * case adds the measured heights of the sections and headers that come before it.
	 */
	private Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int above_h = above_indicator_layout.getMeasuredHeight() - gradientTopBar.getMeasuredHeight();
			switch (msg.what) {
				case 1:
					scrollView.scrollTo(0, above_h);
					break;
				case 2:
					// Example: an above_indicator_layout of 800 px and a top bar of 100 px give a
					// base of 700. With a first fragment of 1200 px and a feature header of 40 px,
					// the travel section is reached at 1940.
					scrollView.scrollTo(0, above_h + fragment_tab_first.getMeasuredHeight() + tab_feature_icon.getMeasuredHeight());
					break;
				case 3:
					scrollView.scrollTo(
							0,
							above_h + fragment_tab_first.getMeasuredHeight() + fragment_tab_second.getMeasuredHeight()
									+ tab_feature_icon.getMeasuredHeight() + tab_travel_icon.getMeasuredHeight());
					break;
				case 4:
					// The guess-like target adds the same sections as case 3, plus the heights of
					// the visa, recommended-project and shopping blocks and a 10 dp gap.
					scrollView.scrollTo(
							0,
							above_h + fragment_tab_first.getMeasuredHeight()
									+ fragment_tab_second.getMeasuredHeight() + tab_feature_icon.getMeasuredHeight()
									+ tab_travel_icon.getMeasuredHeight() + fragment_tab_third.getMeasuredHeight()
									+ tab_notice_icon.getMeasuredHeight() + holiday_detail_visa_layout.getMeasuredHeight()
									+ holiday_detail_project_layout.getMeasuredHeight() + holiday_detail_shopping_layout.getMeasuredHeight() + DisplayUtils.dpToPixel(10));
					break;
			}
		}
	};

    /**
     * Opens the customer-service dialog. It is used for products flagged phone-only and by the
     * customer_service button.
     */
    @Override
	public void initUpPopunWindow() {
		showCustomerDialog("");
    }

	/**
	 * Hides the stock action bar in favour of the gradient top bar. Its share button calls share,
	 * and its more button shows a drop-down menu.
	 */
	private void initTopBar() {
		ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.hideActionBar();

		gradientTopBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);
		gradientTopBar.getShareButton().setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				share();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		gradientTopBar.getMoreButton().setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The menu is built on the first tap and reused after that. Its rows come from
				// getData, which the adapter calls again on every request.
				if (popupTitleWindow == null) {
					popupTitleWindow = new PopupWindow(HolidayNearbyDetailActivity.this);
					popupTitleWindow.setHeight(LayoutParams.WRAP_CONTENT);
					popupTitleWindow.setWidth(DisplayUtils.dpToPx(HolidayNearbyDetailActivity.this, 160));
					View playView = LayoutInflater.from(HolidayNearbyDetailActivity.this).inflate(R.layout.route_popup_window, null);
					ListView listView = (ListView) playView.findViewById(R.id.popup_list);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							topBarItemClick(position, view);
							popupTitleWindow.dismiss();
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);
						}
					});

					listView.setAdapter(new BaseAdapter() {
						@Override
						public int getCount() {
							return HolidayNearbyDetailActivity.this.getData().size();
						}

						@Override
						public Object getItem(int position) {
							return HolidayNearbyDetailActivity.this.getData().get(position);
						}

						@Override
						public long getItemId(int position) {
							return position;
						}

						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							if (convertView == null) {
								convertView = LayoutInflater.from(HolidayNearbyDetailActivity.this).inflate(R.layout.route_popup_item,
										null);
							}
							ImageView img = (ImageView) convertView.findViewById(R.id.popup_img);
							TextView txt = (TextView) convertView.findViewById(R.id.popup_txt);
							// Row 2 is the favourites entry, and its icon follows isHasIn. Every
							// other row takes its icon and title from the map that getData returns
							// for that position.
							if (position == 2) {
								if (isHasIn) {
									img.setBackgroundResource(R.drawable.pop_collect_select);
									txt.setText("");
								} else {
									img.setBackgroundResource(R.drawable.comm_pop_collect);
									txt.setText("");
								}
							} else {
								img.setBackgroundResource((Integer) (HolidayNearbyDetailActivity.this.getData().get(position).get("img")));
								txt.setText(HolidayNearbyDetailActivity.this.getData().get(position).get("title").toString());
							}
							return convertView;
						}
					});
					// A background drawable combined with outside-touchable and focusable lets a
					// tap outside the popup, or the Back key, dismiss it.
					popupTitleWindow.setBackgroundDrawable(new BitmapDrawable());
					popupTitleWindow.setOutsideTouchable(true);
					popupTitleWindow.setFocusable(true);
					popupTitleWindow.setContentView(playView);
				}

				popupTitleWindow.showAsDropDown(gradientTopBar.getMoreButton(),
						0, DisplayUtils.dpToPx(HolidayNearbyDetailActivity.this, 2));
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 收藏
	 */
	@Override
	public void aboutFavorite(View view) {
		// The first call builds a FavoriteUtil bound to the tapped row's icon and text, and fills
		// it with the product id, destination id, first usable image URL and prices. It then
		// installs it as the row's click listener and fires one click so the util handles this
		// first tap too. Later calls do nothing here, because the installed listener takes the
		// taps and closes the menu.
		if (favoriteUtil == null) {
			final ImageView img = (ImageView) view.findViewById(R.id.popup_img);
			final TextView txt = (TextView) view.findViewById(R.id.popup_txt);
			favoriteUtil = new FavoriteUtil(this, img) {
				@Override
				public void refreshIcon() {
					// Keeps isHasIn in step with the util, so the popup adapter draws the matching
					// icon the next time the menu opens.
					if (favoriteUtil != null) {
						if (favoriteUtil.isCollected()) {
							isHasIn = true;
							txt.setText("");
							DisplayUtils.setBackground(img, HolidayNearbyDetailActivity.this.getResources().getDrawable(R.drawable.pop_collect_select));
						} else {
							isHasIn = false;
							txt.setText("");
							DisplayUtils.setBackground(img, HolidayNearbyDetailActivity.this.getResources().getDrawable(R.drawable.comm_pop_collect));
						}
					}
				}

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					super.onClick(v);
					popupTitleWindow.dismiss();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			};
			// Uses the first image whose compressed URL is non-empty; if there is none, an empty
			// URL is passed.
			String img_url = "";
			if (productVoData.getClientImageBaseVos() != null
					&& productVoData.getClientImageBaseVos().size() > 0) {
				for (ClientImageBaseVo imageBaseVo : productVoData
						.getClientImageBaseVos()) {
					String url = imageBaseVo.getCompressPicUrl();
					if (!StringUtils.isEmpty(url)) {
						img_url = imageBaseVo.getCompressPicUrl();
						break;
					}
				}
			}
			Map<String, String> exMap = getCollecterMap(productVoData);
			favoriteUtil.setFavoriteData(productVoData.getProductId(),
					productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(),
					productVoData.getProductName(), img_url,
					productVoData.getSellPrice(), productVoData.getMarketPrice(), exMap.get(""), exMap.get(""));
			favoriteUtil.setCollected(isHasIn);
			view.setOnClickListener(favoriteUtil);
			view.performClick();
		}
	}

	/**
	 * Parses the detail JSON and runs the bind chain when code is 1 and data is present. The order
	 * is required. bindProductData fills the URL and feature fields through parsePropBaseVos
	 * before setupFragments reads them, and setupFragments creates the fragments that
	 * bindMultiProducts then feeds through selectRoute. Any other response leaves the page as it
	 * was.
	 */
	public void requestFinished(String detailModel) {
		if (isStop) {
			return;
		}

		ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(detailModel, ClientRouteProductVo.class);
		if (clientRouteProductVo != null && clientRouteProductVo.getCode() == 1
				&& clientRouteProductVo.getData() != null) {
			productVoData = clientRouteProductVo.getData();
			productDestId = clientRouteProductVo.getData().productDestId;
			lineFlag = productVoData.lineFlag;
			// A missing route business type defaults to INBOUNDLINE. The value then feeds
			// playVideo, getPriceUnit and the routeType extra in initBundle.
			if (productVoData.getRouteBizType() == null) {
				routeBizType = "INBOUNDLINE";
			} else {
				routeBizType = productVoData.getRouteBizType();
			}
			isHasIn = productVoData.isHasIn();
			bindSwitchProducts();
			playVideo(routeBizType);
			bindProductData();
			bindCategoryInfo(productVoData.getCategoryCode());
			setupFragments();
			bindMultiProducts();
			showGiftPromotions();
			setupGuessLike();
			// initPagerList comes from the base class; the pagerAdapter and imageList it prepares
			// feed the header gallery.
			initPagerList(productVoData,true);
			routeDetailTopView.setData(pagerAdapter, true, null, imageList);
			routeDetailTopView.setup();
			detailBtn.setChecked(true);
			detailTopBtn.setChecked(true);
			load_view.hideLoading();
			scroll_top.setVisibility(View.GONE);
		}
	}

	/**
	 * When the product has several night variants, this rebuilds one pill per ProdGroupVo and
	 * outlines the current one in the accent style. Tapping another pill requests that product's
	 * detail and reloads this page in place instead of opening a new screen.
	 */
	private void bindSwitchProducts() {
		if (productVoData.hasManyNightGroupProds) {
			switchProductLayout.removeAllViews();
			switchProductLayout.setVisibility(View.VISIBLE);
			switchProductLine.setVisibility(View.VISIBLE);
			if (productVoData.getProdGroupVos() != null && productVoData.getProdGroupVos().size() > 0) {
				for (final ProdGroupVo groupVo : productVoData.getProdGroupVos()) {
					TextView groupView = new TextView(this);
					groupView.setGravity(Gravity.CENTER);
					groupView.setText(groupVo.routeNum + "" + groupVo.stayNum + "");
					groupView.setPadding(DisplayUtils.dpToPx(this, 15), DisplayUtils.dpToPx(this, 6),
							DisplayUtils.dpToPx(this, 15), DisplayUtils.dpToPx(this, 6));
					if (groupVo.currentProd) {
						groupView.setBackgroundResource(R.drawable.route_border_d30775_corner);
						groupView.setTextColor(getResources().getColor(R.color.color_d30775));
					} else {
						groupView.setBackgroundResource(R.drawable.route_border_aaaaaa_corner);
						groupView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, DisplayUtils.dpToPx(this, 10), 0);
					groupView.setOnClickListener(new OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							// The current variant ignores taps, so no request is sent for the
							// product already on screen.
							if (groupVo.currentProd) {
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
								return;
							}
							EventTracker.trackEvent(HolidayNearbyDetailActivity.this, EventIdsVo.ZBY182);
							dialogShow(true);
							HttpRequestParams requestParams = new HttpRequestParams();
							requestParams.addParam("productId", groupVo.productId);
							if (!StringUtils.isEmpty(groupVo.productDestId)) {
								requestParams.addParam("productDestId", groupVo.productDestId);
							}
							ApiProvider.request(HolidayNearbyDetailActivity.this, RouteUrls.HOLIDAY_DETAIL_PRO,
									requestParams, new ApiCallback(false) {
								// A valid response resets the page the way onNewIntent does: it
								// scrolls to the top, resets the top bar and drops the three tab
								// fragments. It then stores the new id and JSON in productId and
								// detailModel and calls loadDetail to bind them. isOnNewIntent
								// makes the scroll callback from fullScroll skip tab updates once.
								@Override
								public void onSuccess(String response) {
									dialogDismiss();
									ClientRouteProductVo routeProductVo = JsonUtils.fromJson(response, ClientRouteProductVo.class);
									if (routeProductVo != null && routeProductVo.getCode() == 1
											&& routeProductVo.getData() != null) {
										scrollView.fullScroll(MyScrollView.FOCUS_UP);
										gradientTopBar.updateScroll(0);
										scroll_top.setVisibility(View.GONE);
										isStop = false;
										isOnNewIntent = true;
										FragmentManager fragmentManager = getSupportFragmentManager();
										adapter = new RouteImageGalleryPageAdapter();
										FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
										tabLayout.setVisibility(View.VISIBLE);
										topTabLayout.setVisibility(View.GONE);
										if (null != holidayDetailFragment) {
											fragmentTransaction.remove(holidayDetailFragment);
										}
										if (null != holidayTravelFragment) {
											fragmentTransaction.remove(holidayTravelFragment);
										}
										if (null != holidayNoticeFragment) {
											fragmentTransaction.remove(holidayNoticeFragment);
										}
										fragmentTransaction.commitAllowingStateLoss();
										detailBtn.setChecked(true);
										detailTopBtn.setChecked(true);
										HolidayNearbyDetailActivity.this.productId = groupVo.productId;
										HolidayNearbyDetailActivity.this.detailModel = response;
										loadDetail();
										postRefer("03001", groupVo.productDestId);
									} else {
										// Shows the server message when there is one, otherwise
										// the generic failure text; the current product stays on
										// screen.
										dialogDismiss();
										if (routeProductVo != null && !StringUtils.isEmpty(routeProductVo.getMessage())) {
											load_view.showMessage(routeProductVo.getMessage());
										} else {
											load_view.showMessage("亲,信息未加载成功");
										}
									}
								}

								@Override
								public void onFailure(int statusCode, Throwable e) {
									dialogDismiss();
									load_view.showMessage("亲,信息未加载成功");
								}
							});
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
					switchProductLayout.addView(groupView, params);
				}
			}
		} else {
			switchProductLayout.setVisibility(View.GONE);
			switchProductLine.setVisibility(View.GONE);
		}
	}

	/**
	 * With no data, only the price text is cleared. Otherwise the product id label is shown and
	 * the sub-binders run. parsePropBaseVos must come before bindIntroductionClicks and
	 * bindRecommend, which read the fields it resets and fills. bindPersonCount runs last and also
	 * fills the fee and includes blocks.
	 */
	private void bindProductData() {
		if (productVoData == null) {
			favorablePriceView.setText("");
			return;
		} else {
			tv_holiday_product.setText("" + productId);
			tv_holiday_product.setVisibility(View.VISIBLE);

		}

		defaultAdultBook = productVoData.defaultAdultBook;
		defaultChildBook = productVoData.defaultChildBook;
		bindPresell();
		bindBaseInfo();
		bindServiceEnsures(productVoData);
		parsePropBaseVos();
		bindIntroductionClicks();
		bindDistance();
		bindRecommend();
		bindAnnouncement();

		// Promotion tags and client tags share one row. The container is cleared first, so a
		// reload does not stack a second row.
		if ((productVoData.getPromotionTags() != null && productVoData.getPromotionTags().size() > 0) || (productVoData.getClientTagVos() != null && productVoData.getClientTagVos().size() > 0)) {
			ProductDetailTagsShowLayout tagsShow = new ProductDetailTagsShowLayout(HolidayNearbyDetailActivity.this, productVoData.getPromotionTags(), productVoData.getClientTagVos());
			tagsShow.setBorder(1);
			favourable_container.removeAllViews();
			favourable_container.addView(tagsShow);
			favourSpace.setVisibility(View.VISIBLE);
        }

		bindPersonCount();
	}

	/**
	 * The presale block shows when hasStamp is set. Tapping it opens stampGroupsUrl in the hybrid
	 * web view when that URL is non-empty.
	 */
	private void bindPresell() {
		if (productVoData.hasStamp) {
			holiday_detail_presell_layout.setVisibility(View.VISIBLE);
			holiday_detail_presell_layout.setOnClickListener(new OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!StringUtils.isEmpty(productVoData.stampGroupsUrl)) {
						String category = productVoData.getCategoryName();
						String productCategory = "";

						if (!TextUtils.isEmpty(productVoData.getBuName())) {
							productCategory = productVoData.getBuName();
						} else {
							productCategory = productVoData.getBu();
						}

						Intent it = new Intent();
						it.putExtra("url", productVoData.stampGroupsUrl);
						it.putExtra("isShowActionBar", true);
						it.putExtra("isShowCloseView", false);
						SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity",it);
						HolidayNearbyDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			holiday_detail_presell_layout.setVisibility(View.GONE);
		}
	}
    
	/**
	 * Builds the extras that every booking path sends under the "bundle" key: product identity,
	 * default and base traveller counts, route type, the held selection fields and the category
	 * ids. subCategoryId is a string in the payload and goes through HolidayUtils.parseIntOrZero
	 * before it is stored as an int.
	 */
	public Bundle initBundle(){
		Bundle bundle = new Bundle();
		bundle.putString("from", "from_holiday");
		bundle.putBoolean("is_losc", isLosc);
		bundle.putString("productId", productId);
		bundle.putString("productDestId", productDestId);
		bundle.putBoolean("from_holiday_detail", true);
		bundle.putLong("from_holiday_default_adult", defaultAdultBook);
		bundle.putLong("from_holiday_default_child", defaultChildBook);
		bundle.putBoolean("hasApiFlight", productVoData.hasApiFlight);
		bundle.putBoolean("category_route_hotelcomb", productVoData.isCombHotelFlag());
		bundle.putBoolean("packageTypeFlag", productVoData.isPackageTypeFlag());
		if (productVoData != null) {
			bundle.putString("productName", productVoData.getProductName());
			bundle.putString("productName", productVoData.getProductName());
		}

		// Hotel combos also send the base adult and child quantities; clientQuantity is sent in
		// both branches.
		if (productVoData.isCombHotelFlag()) {
			bundle.putInt("baseAdultQuantity",
					productVoData.getBaseAdultQuantity());
			bundle.putInt("baseChildQuantity",
					productVoData.getBaseChildQuantity());
			bundle.putSerializable("clientQuantity",
					productVoData.getClientQuantity());
		} else {
			bundle.putSerializable("clientQuantity",
					productVoData.getClientQuantity());
		}

		bundle.putString("routeType", routeBizType);

		bundle.putString("adultNum", adultNum);
		bundle.putString("childNum", childNum);
		bundle.putString("productNum", productNum);
		bundle.putString("date", date);
		bundle.putString("childSellPrice", childSellPrice);
		bundle.putString("sellPrice", sellPrice);
		bundle.putBoolean("lineFlag", lineFlag);
		bundle.putInt("bizCategoryId", productVoData.bizCategoryId);
		bundle.putInt("subCategoryId",
				HolidayUtils.parseIntOrZero(productVoData.subCategoryId));
		bundle.putString("stampGroupsUrl", productVoData.stampGroupsUrl);
		bundle.putString("cmProductRangeType", productVoData.cmProductRangeType);
		return bundle;
	}

	/**
	 * 服务保障
	 */
	private void bindServiceEnsures(
			ClientRouteProductVo.ClientRouteProductVoData clientProdProductVoWithRouteData) {
		// The divider starts hidden and turns visible with the first checked entry. A product with
		// no checked entries therefore shows neither the divider nor any labels, since the
		// container is emptied below.
		findViewById(R.id.service_ensure_line).setVisibility(View.GONE);
		if (clientProdProductVoWithRouteData == null)
			return;
		List<ClientServiceEnsure> serviceEnsures = clientProdProductVoWithRouteData
				.getClientServiceEnsures();
		service_ensure_layout.removeAllViews();
		if (serviceEnsures != null && serviceEnsures.size() > 0) {
			for (ClientServiceEnsure temp : serviceEnsures) {
				if (!temp.isChecked())
					continue;
				findViewById(R.id.service_ensure_line).setVisibility(
						View.VISIBLE);
				service_ensure_layout.setVisibility(View.VISIBLE);
				// View.inflate with a root attaches the item and returns the root, so the new
				// label is read back as the last child.
				View.inflate(this, R.layout.route_guarantee_item,
						service_ensure_layout);
				TextView textView = (TextView) service_ensure_layout
						.getChildAt(service_ensure_layout.getChildCount() - 1);
				ServiceEnsureKey serviceEnsureKey = ServiceEnsureKey
						.getServiceEnsureKey(temp.getItemKey());
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.comm_guarantee_icon, 0, 0, 0);
				textView.setText(serviceEnsureKey.getValue());
				textView.setTag(serviceEnsures);
				textView.setOnClickListener(guaranteeListener);
			}
		}
	}

	/**
	 * Results are passed on to the favourites helper whenever one has been created. Before the
	 * first favourites tap there is none, and only the base handling runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != favoriteUtil) {
			favoriteUtil.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 线路详情页：分片渲染
	 * 加载Fragment
	 */
	private void setupFragments() {
		// With no feature list in the payload, the first tab shows introduce_product_url in a web
		// view. Otherwise it uses the native feature fragment, which reads the list back through
		// getRawData. Both values come from parsePropBaseVos, so bindProductData must have run
		// first.
		if (clientRouteFeatureVos == null) {
			Bundle webBundle = new Bundle();
			webBundle.putString("url", introduce_product_url);
			webBundle.putString("title", "");
			holidayDetailFragment = new HolidayWebviewFragment();
			holidayDetailFragment.setArguments(webBundle);
		} else {
			//特色推荐Fragment
			ProductFeatureDetailFragment mProductDetailFragment = new ProductFeatureDetailFragment();
			mProductDetailFragment.setModel(this);
			holidayDetailFragment = mProductDetailFragment;
		}
		// The three tab fragments go into fixed containers in one transaction.
		// commitAllowingStateLoss tolerates committing after state was saved, and the commit runs
		// later. The fragments are therefore usually not yet added when selectRoute checks isAdded
		// right after this.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_tab_first, holidayDetailFragment)
				.add(R.id.fragment_tab_second, holidayTravelFragment)
				.add(R.id.fragment_tab_third, holidayNoticeFragment)
				.commitAllowingStateLoss();//提交但不立即执行
		setupCommentFragment();
	}

	/**
	 * Customized routes hide the comment block. Other routes get a new comment fragment through
	 * replace, so a reload swaps the fragment instead of stacking another.
	 */
	private void setupCommentFragment() {
		if ("category_route_customized".equals(productVoData.getCategoryCode())) {
			findViewById(R.id.fragment_tab_comment).setVisibility(View.GONE);
		} else {
			findViewById(R.id.fragment_tab_comment).setVisibility(View.VISIBLE);
			Bundle commentBundle = new Bundle();
			commentBundle.putString("productId", productVoData.getProductId());
			commentBundle.putString("commentType", "ROUTE");
			commentBundle.putString("from", productVoData.getRouteBizType());
			commentBundle.putString("categoryId", productVoData.bizCategoryId + "");
			commentBundle.putString("subCategoryId", productVoData.subCategoryId);
			commentBundle.putString("", productVoData.getBu());
			commentBundle.putString("buName", productVoData.getBuName());

			HolidayCommentFragment mHotelCommentFragment = new HolidayCommentFragment();
			mHotelCommentFragment.setArguments(commentBundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_tab_comment, mHotelCommentFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 周边线路时设置统计事件id
	 *
	 * @param routeBizType
	 */
	private void playVideo(String routeBizType) {
		// Only around-line products set the array. For other types UM_ID keeps its current value,
		// which stays null until an around-line product has been bound.
		if (TextUtils.equals(routeBizType, "AROUNDLINE")) {
			UM_ID = new String[]{"", "", "",
					"", "", "", "",
					""};

		}
	}

	/**
	 * Shows the free-travel banner when a travel tag with code freeTravel exists, linking it to
	 * the tag's URL when one is set; only the first such tag is used. Category name and departure
	 * city each show when present, and the divider between them shows only when both are present.
	 */
	private void bindCategoryInfo(String categoryCode) {
		LinearLayout happy_lvxing_nearby = (LinearLayout) findViewById(R.id.happy_lvxing_nearby);
		boolean freeTravel = false;
		if (CollectionUtils.isNotEmpty(productVoData.travelTags)) {
			for (final HolidayTravelTag tag : productVoData.travelTags) {
				if ("freeTravel".equalsIgnoreCase(tag.code)) {
					freeTravel = true;
					((ImageView) findViewById(R.id.happy_lvxing_icon)).setImageResource(R.drawable.holiday_free_travel);
					((TextView) findViewById(R.id.service_desc)).setText("品质自由行  服务背书");
					if (!StringUtils.isEmpty(tag.url)) {
						happy_lvxing_nearby.setOnClickListener(new OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View arg0) {
								EventTracker.trackEvent(HolidayNearbyDetailActivity.this, EventIdsVo.GNY047);
								Intent intent = new Intent();
								intent.putExtra("url", tag.url);
								intent.putExtra("isShowActionBar", false);
								intent.putExtra("isShowCloseView", true);
								SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity", intent);
								HolidayNearbyDetailActivity.this.overridePendingTransition(
										R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
								SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
							}
						});
					}
					break;
				}
			}
		}

		if (freeTravel) {
			happy_lvxing_nearby.setVisibility(View.VISIBLE);
		} else {
			happy_lvxing_nearby.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(productVoData.getCategoryName())) {
			tv_category_name.setVisibility(View.VISIBLE);
			tv_category_name.setText(productVoData.getCategoryName());
		} else {
			tv_category_name.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(productVoData.getFromDest())) {
			tv_address_from.setVisibility(View.VISIBLE);
			tv_address_from.setText(productVoData.getFromDest() + "");
		} else {
			tv_address_from.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(productVoData.getCategoryName()) || StringUtils.isEmpty(productVoData.getFromDest())) {
			vertical_line.setVisibility(View.GONE);
		} else {
			vertical_line.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Reads recommendstr, which parsePropBaseVos resets to empty and then fills from the recommend
	 * entry.
	 */
	private void bindRecommend() {
		if (StringUtils.isEmpty(recommendstr)) {
			holiday_detail_recommend_layout.setVisibility(View.GONE);
		} else {
			holiday_detail_recommend_layout.setVisibility(View.VISIBLE);
			introduce_recommen_layout.setVisibility(View.VISIBLE);
			bindRecommendText(recommendstr.trim());
		}
	}

	/**
	 * The visa rows follow the selected route's flag. The click listener is attached even while
	 * the rows are hidden, and it does nothing when the URL is empty.
	 */
	private void bindVisa(boolean hasVisa, final String url) {
		if (hasVisa) {
			visa.setVisibility(View.VISIBLE);
			holiday_detail_visa_layout.setVisibility(View.VISIBLE);
		} else {
			visa.setVisibility(View.GONE);
			holiday_detail_visa_layout.setVisibility(View.GONE);
		}

		visa.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (StringUtils.isEmpty(url)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("title", "");
				SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity", intent);
				Analytics.logEvent(HolidayNearbyDetailActivity.this, "");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}


	/**
	 * Shows the recommendation text with the default avatar first. When pm_url is set, a circular
	 * image loaded from it replaces the avatar; otherwise the avatar is hidden.
	 */
	private void bindRecommendText(String recommendstr) {
		final TextView recommendText = (TextView) introduce_recommen_layout.findViewById(R.id.introduce_recomment_detail);
		ImageView pm_portrait = (ImageView) introduce_recommen_layout.findViewById(R.id.pm_portrait);
		recommendText.setText(recommendstr);
		final ImageView arrowView = (ImageView) introduce_recommen_layout.findViewById(R.id.arrow_left);
		pm_portrait.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.comm_mine_avatar_default)).getBitmap());

		if (!StringUtils.isEmpty(pm_url)) {
			// The processor draws a circular copy, framed and padded by 3 dp, into the view
			// itself, and returns the original bitmap.
			BitmapProcessor bitmapProcessor = new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap, ImageView imageView) {
					if (bitmap != null) {
						Bitmap circleBitmap = BitmapUtils.toCircle(bitmap);
						imageView.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
						int i = DisplayUtils.dpToPx(HolidayNearbyDetailActivity.this, 3);
						imageView.setPadding(i, i, i, i);
						imageView.setImageBitmap(circleBitmap);
					}
					return bitmap;
				}
			};
			ImageLoader.displayWithOptions(pm_url, pm_portrait, bitmapProcessor, null);
		} else {
			pm_portrait.setVisibility(View.GONE);
		}
		// The line count is known only after layout, so the check is posted. Text longer than four
		// lines shows the arrow and starts collapsed; shorter text counts as already expanded.
		recommendText.post(new Runnable() {
			@Override
			public void run() {
				if (recommendText.getLineCount() > 4) {
					arrowView.setVisibility(View.VISIBLE);
					isExpandOther = false;
                } else {
					isExpandOther = true;
                }
            }
		});

		// findViewById on the layout returns the layout itself because the id matches, so the
		// whole block toggles. A tap while collapsed lifts the limit to the current line count and
		// points the arrow up. The next tap restores four lines and the down arrow.
		introduce_recommen_layout.findViewById(R.id.introduce_recommen_layout).setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				int lineCount = recommendText.getLineCount();
				if (isExpandOther) {
					recommendText.setMaxLines(4);
					arrowView.setImageResource(R.drawable.comm_bottom_down_arrow);
					isExpandOther = false;
				} else {
					recommendText.setMaxLines(lineCount);
					arrowView.setImageResource(R.drawable.comm_top_arrow);
					isExpandOther = true;
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 公告
	 */
	private void bindAnnouncement() {
		// Joins the destination announcements one per line, then appends the product announcement.
		// A slash separates the product part from a non-empty destination title. The block shows
		// only when the title is non-empty. The preview is ellipsized at the end, and the more
		// button opens the full text in HolidayTextPopActivity.
		View announcementLayout = findViewById(R.id.holiday_detail_announcement_include);
		String announcementTitle = "";
		String announcementText = "";
		if (null != productVoData.getDestinationAnnouncementList() && productVoData.getDestinationAnnouncementList().size() > 0) {
			for(ClientDestinationAnnouncementVo vo: productVoData.getDestinationAnnouncementList()) {
				announcementText += vo.content + "\n";
			}
			announcementTitle = "" +
					"";
		}

		if (!StringUtils.isEmpty(productVoData.getAnnouncement())) {
			if (!StringUtils.isEmpty(announcementTitle))
				announcementTitle += "/";
			announcementTitle += "";
			announcementText += productVoData.getAnnouncement() + "\n";
		}

		if (!StringUtils.isEmpty(announcementTitle)) {
			announcementLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.announcement_tv)).setText(announcementTitle);

			TextView moreBtn = (TextView) findViewById(R.id.announcement_more);
			moreBtn.setVisibility(View.VISIBLE);
			final String titleCopy = announcementTitle;
			final String contentCopy = announcementText;
			moreBtn.setOnClickListener(new OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					Intent bundleIntent = new Intent(HolidayNearbyDetailActivity.this, HolidayTextPopActivity.class);
					bundleIntent.putExtra("title", titleCopy);
					bundleIntent.putExtra("firstContent", contentCopy);
					startActivity(bundleIntent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

			TextView announcementView = (TextView) findViewById(R.id.announcement).findViewById(R.id.introduce_announcement_detail);
			announcementView.setEllipsize(TruncateAt.END);
			announcementView.setText(announcementText);
        } else {
			announcementLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Reuses this instance for a new product. setIntent runs before initParams, so getIntent
	 * returns the new intent from then on. The tab fragments are removed before loadDetail adds
	 * fresh ones through setupFragments. isOnNewIntent makes the scroll callback from fullScroll
	 * skip tab updates once.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		scrollView.fullScroll(MyScrollView.FOCUS_UP);
		gradientTopBar.updateScroll(0);
		scroll_top.setVisibility(View.GONE);
		AppLogger.logInfo("HolidayDetailActivity...onNewIntent()...");
		isStop = false;
		isOnNewIntent = true;
		FragmentManager fragmentManager = getSupportFragmentManager();
		adapter = new RouteImageGalleryPageAdapter();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		tabLayout.setVisibility(View.VISIBLE);
		topTabLayout.setVisibility(View.GONE);
		if (null != holidayDetailFragment) {
			fragmentTransaction.remove(holidayDetailFragment);
		}
		if (null != holidayTravelFragment) {
			fragmentTransaction.remove(holidayTravelFragment);
		}
		if (null != holidayNoticeFragment) {
			fragmentTransaction.remove(holidayNoticeFragment);
		}

		fragmentTransaction.commitAllowingStateLoss();
		detailBtn.setChecked(true);
		detailTopBtn.setChecked(true);
		initParams();
		loadDetail();
		this.postRefer("03001", productDestId);
	}


	/**
	 * Resets every derived field before reading, so values from a product shown earlier do not
	 * survive a reload. Entries without a code are skipped, and a repeated code overwrites the
	 * earlier value. The feature entry supplies both the native feature list and the web fallback
	 * URL.
	 */
	private void parsePropBaseVos() {
		clientRouteFeatureVos = null;
		introduce_product_url = null;
		introduce_cost_url = null;
		introduce_remind_url = null;
		recommended_project_url = null;
		shopping_introdction_url = null;
		recommendstr = "";
		pm_url = null;
		traffic_reach = null;
		if (productVoData == null || productVoData.getClientProdProductPropBaseVos() == null || productVoData.getClientProdProductPropBaseVos().size() <= 0) {
			return;
		}
		for (ClientProdProductPropBaseVos temp : productVoData.getClientProdProductPropBaseVos()) {
			if (temp == null || StringUtils.isEmpty(temp.getCode())) {
				continue;
			}

			if (temp.getCode().equals("feature")) {

				clientRouteFeatureVos = temp.clientRouteFeatureVos;
				introduce_product_url = temp.getUrl();

			} else if (temp.getCode().equals("the_fee_includes")) {
				introduce_cost_url = temp.getUrl();
			} else if (temp.getCode().equals("attention")) {
				introduce_remind_url = temp.getUrl();
			} else if (temp.getCode().equals("recommended_items")) {
				recommended_project_url = temp.getUrl();
			} else if (temp.getCode().equals("shopping_help")) {
				shopping_introdction_url = temp.getUrl();
			} else if (temp.getCode().equals("recommend")) {
				recommendstr = temp.getValue();
				pm_url = temp.getManagerUrl();
			} else if (temp.getCode().equals("traffic_reach")) {
				traffic_reach = temp.getValue();
			}
		}
	}

	/**
	 * The listeners read the URL fields at tap time, so values that selectRoute later replaces for
	 * the chosen route take effect without rebinding. An empty URL makes the tap do nothing.
	 */
	private void bindIntroductionClicks() {
		recommended_project_layout.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (StringUtils.isEmpty(recommended_project_url)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("url", recommended_project_url);
				intent.putExtra("title", "");
				SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity", intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		shopping_introdction_layout.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (StringUtils.isEmpty(shopping_introdction_url)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("url", shopping_introdction_url);
				intent.putExtra("title", "");
				SchemaRouter.openSchemaWithIntent(HolidayNearbyDetailActivity.this, "hybrid/WebViewActivity", intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 可预定日期
	 */
	private void initDateViews() {
		// Wires the four date slots and the more-dates arrow. Slot i books entry i of
		// currentDateInFive. showDateList leaves slots beyond the list INVISIBLE, so they receive
		// no taps. The arrow passes null, which opens the date picker instead of the order form.
		holiday_date_layout_include = findViewById(R.id.holiday_date_layout_include);
		noDateTextView = (TextView) findViewById(R.id.no_date_text);
		dateSelectLayout = findViewById(R.id.detail_dateselect);
		datelayout1 = (LinearLayout) findViewById(R.id.date_layout1);
		datelayout1.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				if (currentDateInFive != null) {
					openBookingPage(currentDateInFive.get(0));
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		datePrice1 = (TextView) findViewById(R.id.date_price1);
		datelayout2 = (LinearLayout) findViewById(R.id.date_layout2);
		datelayout2.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				if (currentDateInFive != null) {
					openBookingPage(currentDateInFive.get(1));
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		datePrice2 = (TextView) findViewById(R.id.date_price2);
		datelayout3 = (LinearLayout) findViewById(R.id.date_layout3);
		datelayout3.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				if (currentDateInFive != null) {
					openBookingPage(currentDateInFive.get(2));
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		datePrice3 = (TextView) findViewById(R.id.date_price3);
		datelayout4 = (LinearLayout) findViewById(R.id.date_layout4);
		datelayout4.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				if (currentDateInFive != null) {
					openBookingPage(currentDateInFive.get(3));
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		datePrice4 = (TextView) findViewById(R.id.date_price4);
		turn_right_layout = (RelativeLayout) findViewById(R.id.turn_right_layout);
		date_turn_right = (ImageView) findViewById(R.id.date_turn_right);
		turn_right_layout.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				openBookingPage(null);
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		day1 = (TextView) findViewById(R.id.day1);
		day2 = (TextView) findViewById(R.id.day2);
		day3 = (TextView) findViewById(R.id.day3);
		day4 = (TextView) findViewById(R.id.day4);
	}

	/**
	 * Hotel combos only get their button label here and leave the date strip untouched. For other
	 * products, all four slots are hidden first while keeping their space, and the first four
	 * dates fill them in order; any further dates are ignored.
	 */
	private void showDateList(List<GroupDateVoInFive> dateInFive) {

		String categoryCode = productVoData.getCategoryCode();
		if ("category_route_hotelcomb".equalsIgnoreCase(categoryCode)) {
			book_now.setText("");
			return;
		}

		currentDateInFive = dateInFive;
		LinearLayout[] layouts = {datelayout1, datelayout2, datelayout3, datelayout4};
		TextView[] dateText = {day1, day2, day3, day4};
		TextView[] priceText = {datePrice1, datePrice2, datePrice3, datePrice4};

		for (LinearLayout layout : layouts) {
			layout.setVisibility(View.INVISIBLE);
		}
		int count = 0;
		if (dateInFive != null && dateInFive.size() > 0) {
			holiday_date_layout_include.setVisibility(View.VISIBLE);
			dateSelectLayout.setVisibility(View.VISIBLE);
			noDateTextView.setVisibility(View.GONE);
			for (GroupDateVoInFive groupDate : dateInFive) {
				// Dashes become slashes and only the last five characters are shown, so a
				// YYYY-MM-DD value displays as MM/DD. lowestSaledPrice is an integer string
				// divided by 100 with integer division, so "12950" shows as 129.
				String date = groupDate.departureDate.replaceAll("-", "/");
				if (count < 4) {
					dateText[count].setText(date.substring((date.length() - 5), date.length()));
					if (!StringUtils.isEmpty(groupDate.lowestSaledPrice)) {
						int price = Integer.parseInt(groupDate.lowestSaledPrice) / 100;
						priceText[count].setText("" + price + "");
					} else {
						priceText[count].setText("");
					}
					layouts[count].setVisibility(View.VISIBLE);
					count++;
				}
			}
		} else {
			// With no dates, the no-date message shows only for lineFlag products; otherwise the
			// block keeps whatever visibility it had.
			if (lineFlag) {
				holiday_date_layout_include.setVisibility(View.VISIBLE);
				noDateTextView.setVisibility(View.VISIBLE);
				dateSelectLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens booking with the product bundle plus the flag. A null date goes to the date picker. A
	 * concrete date goes straight to the order form with its date, child sale flags, route id and
	 * stock, and with allowUnLogin set.
	 */
	private void openBookingPage(GroupDateVoInFive arg0) {
		if (UM_ID != null) {
			Analytics.logEvent(this, UM_ID[1]);
		}
		if (productVoData == null)
			return;
		if (productVoData.isPhoneFlag()) {
			initUpPopunWindow();
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = initBundle();
		bundle.putInt("flag", dateSelectFlag);

		// Hotel combos book the minimum number of copies, and the base counts are multiplied by
		// it. A minimum of 2 with base counts of 2 adults and 1 child gives productNum 2, adultNum
		// 4 and childNum 2. Other products use the default counts.
		if (productVoData.isCombHotelFlag()) {
			int et = productVoData.getClientQuantity().getMinQuantity();
			bundle.putString("productNum", "" + et);
			bundle.putString("adultNum", "" + (et * productVoData.getBaseAdultQuantity()));
			bundle.putString("childNum", "" + (et * productVoData.getBaseChildQuantity()));
		} else {
			bundle.putString("adultNum", "" + defaultAdultBook);
			bundle.putString("childNum", "" + defaultChildBook);
		}
		if (arg0 == null) {
			intent.setClass(HolidayNearbyDetailActivity.this, HolidayDateSelectAroundActivity.class);
		} else {

			bundle.putString("date", arg0.departureDate);
			boolean isOnSale = productVoData.suppChildOnSaleFlag;
			boolean isChildOnSale = arg0.childOnSaleFlag;
			bundle.putString("isChildOnSaleFlag", isChildOnSale + "");
			bundle.putBoolean("suppChildOnSaleFlag", isOnSale);

			bundle.putString("lineRouteId", arg0.lineRouteId);
			bundle.putInt("stock", HolidayUtils.parseIntOrZero(arg0.stock));
			// For non-combo products the child count is forced to 0 when either the product's
			// suppChildOnSaleFlag or this date's childOnSaleFlag is set.
			if (!productVoData.isCombHotelFlag() && (isOnSale || isChildOnSale)) {
				bundle.putString("childNum", "0");//儿童数量置为0
			}

			bundle.putBoolean("allowUnLogin", true);
			intent.setClass(HolidayNearbyDetailActivity.this, HolidayFillOrderActivity.class);
		}
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	// 人数筛选条件
	private void bindPersonCount() {
		// The person-count row shows for products sold by copies and for hotel combos. The fee and
		// includes blocks are bound from here, so they refresh every time product data is bound.
		if (!productVoData.saleByCopiesFlag && !productVoData.isCombHotelFlag()) {
			person_count_layout.setVisibility(View.GONE);
		} else {
			person_count_layout.setVisibility(View.VISIBLE);
		}
		bindFeeIntroduction();
		bindProductIncludes();
	}

	/**
	 * Clears the container before adding a new includes view, so a reload replaces the view
	 * instead of appending one. A missing or empty map hides the block.
	 */
	private void bindProductIncludes() {
		final Map<String, List<String>> includesCostsPair = productVoData.getProductIncludes();
		include_container.removeAllViews();
		if (includesCostsPair != null && includesCostsPair.size() > 0) {
			product_include_layout.setVisibility(View.VISIBLE);
			HolidayIncludeView includesView = new HolidayIncludeView(this, includesCostsPair);
			include_container.addView(includesView);
        } else {
			product_include_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fee block from the first route's notices and feeTips. In the collapsed state, only
     * the first non-empty row of includes, excludes and tips shows, capped at two lines. A tap
     * expands every non-empty row with no line cap, and the next tap collapses them again.
     */
    private void bindFeeIntroduction() {
		// A one-element array holds the expanded state, because the anonymous listener can capture
		// only an effectively final local. False means collapsed, so the first tap expands.
		final boolean[] locationNum = {false};
		holiday_fee_include_layout.setVisibility(View.GONE);
		if (productVoData == null || productVoData.getProdLineRouteVoList() == null || productVoData.getProdLineRouteVoList().size() <= 0) {
			return;
		}
		StringBuilder feeContains = new StringBuilder();// "费用包含";
		StringBuilder feeExclusive = new StringBuilder();// "费用不含";
		ProdLineRouteVoList prodLineRouteVoList = productVoData.getProdLineRouteVoList().get(0);
		rimNotice = prodLineRouteVoList.getListNotice();
		if (rimNotice != null && rimNotice.size() > 0) {
			// Matching entries are appended with no separator. Includes come from the_fee_includes
			// entries and excludes from cost_free entries.
			for (ListNotice tempData : rimNotice) {
				if ("the_fee_includes".equals(tempData.code)
						&& !StringUtils.isEmpty(tempData.value)) {
					feeContains.append(tempData.value);
				}
				if ("cost_free".equals(tempData.code)
						&& !StringUtils.isEmpty(tempData.value)) {
					feeExclusive.append(tempData.value);
				}
			}
		}

		// The outer block becomes visible if any of the three texts exists.
		if (!StringUtils.isEmpty(feeContains.toString())) {
			holiday_fee_include_layout.setVisibility(View.VISIBLE);
			fee_contain_value.setText(feeContains.toString().trim());
		}
		if (!StringUtils.isEmpty(feeExclusive.toString())) {
			holiday_fee_include_layout.setVisibility(View.VISIBLE);
			fee_exclusive_value.setText(feeExclusive.toString().trim());
		}
		if (!StringUtils.isEmpty(productVoData.feeTips)) {
			holiday_fee_include_layout.setVisibility(View.VISIBLE);
			fee_notice_value.setText(productVoData.feeTips);
		}
		if (!StringUtils.isEmpty(feeContains.toString())) {
			fee_contain_layout.setVisibility(View.VISIBLE);
			// The line count is read after layout, hence the post; text longer than two lines is
			// capped at two.
			fee_contain_value.post(new Runnable() {
				@Override
				public void run() {
					if (fee_contain_value.getLineCount() > 2) {
						fee_contain_value.setMaxLines(2);
					}
				}
			});
		} else {
			fee_contain_layout.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(feeExclusive.toString())) {
				fee_exclusive_layout.setVisibility(View.VISIBLE);
				fee_exclusive_value.post(new Runnable() {
					@Override
					public void run() {
						if (fee_exclusive_value.getLineCount() > 2) {
							fee_exclusive_value.setMaxLines(2);
						}
					}
				});
			} else {
				fee_exclusive_layout.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(productVoData.feeTips)) {
					fee_notice_layout.setVisibility(View.VISIBLE);
					fee_notice_value.post(new Runnable() {
						@Override
						public void run() {
							if (fee_notice_value.getLineCount() > 2) {
								fee_notice_value.setMaxLines(2);
							}
						}
					});
				}
			}
		}

		rim_fee_introduct.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (locationNum[0]) {
					if (!StringUtils.isEmpty(fee_contain_value.getText().toString().trim())) {
						fee_contain_layout.setVisibility(View.VISIBLE);
						fee_contain_value.setMaxLines(2);
						fee_exclusive_layout.setVisibility(View.GONE);
						fee_notice_layout.setVisibility(View.GONE);
					} else if (!StringUtils.isEmpty(fee_exclusive_value.getText().toString().trim())) {
						fee_exclusive_layout.setVisibility(View.VISIBLE);
						fee_exclusive_value.setMaxLines(2);
						fee_contain_layout.setVisibility(View.GONE);
						fee_notice_layout.setVisibility(View.GONE);
					} else if (!StringUtils.isEmpty(productVoData.feeTips)) {
						fee_notice_layout.setVisibility(View.VISIBLE);
						fee_notice_value.setMaxLines(2);
						fee_contain_layout.setVisibility(View.GONE);
						fee_exclusive_layout.setVisibility(View.GONE);
					}
					arr2.setImageResource(R.drawable.comm_bottom_down_arrow);
				} else {
					if (!StringUtils.isEmpty(fee_contain_value.getText().toString().trim())) {
						fee_contain_layout.setVisibility(View.VISIBLE);
						fee_contain_value.setMaxLines(Integer.MAX_VALUE);
					} else {
						fee_contain_layout.setVisibility(View.GONE);
					}

					if (!StringUtils.isEmpty(fee_exclusive_value.getText().toString().trim())) {
						fee_exclusive_layout.setVisibility(View.VISIBLE);
						fee_exclusive_value.setMaxLines(Integer.MAX_VALUE);
					} else {
						fee_exclusive_layout.setVisibility(View.GONE);
					}

					if (!StringUtils.isEmpty(productVoData.feeTips)) {
						fee_notice_layout.setVisibility(View.VISIBLE);
						fee_notice_value.setMaxLines(Integer.MAX_VALUE);
					} else {
						fee_notice_layout.setVisibility(View.GONE);
					}
					arr2.setImageResource(R.drawable.comm_top_arrow);
				}

				locationNum[0] = !locationNum[0];
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

    /**
     * Clears isStop, so requestFinished binds payloads again once the page is back in the
     * foreground.
     */
    @Override
    public void onResume() {
		isStop = false;
		super.onResume();
	}

	/**
	 * From this point requestFinished ignores payloads until onResume.
	 */
	@Override
	public void onStop() {
		isStop = true;
		super.onStop();
	}


	/**
	 * Picks the initial route through multiProductShow and binds it even when there is only one
	 * route. The variant strip itself appears only for two or more routes.
	 */
	private void bindMultiProducts() {
		prodLineRouteVoLists = productVoData.getProdLineRouteVoList();
		if (prodLineRouteVoLists != null && prodLineRouteVoLists.size() > 0) {

			int count = prodLineRouteVoLists.size();
			int position = multiProductShow(prodLineRouteVoLists);
			selectRoute(position);
			if (count <= 1)
				multiView.setVisibility(View.GONE);
			else {
				multiView.setVisibility(View.VISIBLE);
				int width = DisplayUtils.getScreenWidth(this);
				// Up to three routes share the screen width equally. With more, each item gets 2/7
				// of the width, so about three and a half fit and the strip scrolls. On a 1080 px
				// screen, three routes get 360 px each and five get 308 px.
				int divider = width / count;
				if (count <= 3)
					divider = width / count;
				else
					divider = 2 * width / 7;
				// The strip and the item list are cleared first, so rebuilding after a reload does
				// not duplicate items.
				multiProductLayout.removeAllViews();
				multiItemList.clear();
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER);
				multiProductLayout.addView(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < count; i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.route_multi_product_item, null);
					TextView route = (TextView) view.findViewById(R.id.route);
					TextView day = (TextView) view.findViewById(R.id.date);
					LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear);
					route.setText(prodLineRouteVoLists.get(i).routeName);
					day.setText(prodLineRouteVoLists.get(i).routeNum + "" + prodLineRouteVoLists.get(i).stayNum + "");
					layout.addView(view, divider, LayoutParams.WRAP_CONTENT);
					// The tags let onClickListener restyle an item without looking up its
					// children. The default tag is the background layout, first_tag holds the
					// route name and second_tag holds the day text.
					view.setTag(linearLayout);
					view.setTag(R.id.first_tag, route);
					view.setTag(R.id.second_tag, day);
					if (i == position) {
						route.setTextColor(getResources().getColor(R.color.color_ffffff));
						day.setTextColor(getResources().getColor(R.color.color_ffffff));
						linearLayout.setBackgroundResource(R.drawable.comm_login_btn_normal);
					}
					// A 1 px separator line is added after each item.
					ImageView imageView = new ImageView(this);
					imageView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
					layout.addView(imageView, 1, LayoutParams.MATCH_PARENT);
					view.setOnClickListener(onClickListener);
					multiItemList.add(view);
				}
			}
		} else {
			multiView.setVisibility(View.GONE);
		}
	}

	/**
	 * 选中行程后加载详情中的首次要显示的数据
	 */
	private void selectRoute(int id) {
		// Binds everything that depends on the chosen route: the date strip, stay length, travel
		// and notice tabs, visa rows, and the per-route recommended-project and shopping links. id
		// must be a valid index into prodLineRouteVoLists.
		ProdLineRouteVoList routeVo = prodLineRouteVoLists.get(id);
		showDateList(routeVo.getGroupDateVoInFive());
		// The stay label hides only when both counts are zero or less.
		if (routeVo.stayNum <= 0 && routeVo.routeNum <= 0) {
			stayDay.setVisibility(View.GONE);
		} else {
			stayDay.setText(routeVo.routeNum + "" + routeVo.stayNum + "");
			stayDay.setVisibility(View.VISIBLE);
		}
		// Fragments that are not yet added receive their data through setData; fragments already
		// added are updated in place.
		if (!holidayTravelFragment.isAdded()) {
			holidayTravelFragment.setData(routeVo.getProdLineRouteDetailVoList(), traffic_reach);
		} else {
			holidayTravelFragment.updateTrips(routeVo.getProdLineRouteDetailVoList(), traffic_reach);
		}
		// 费用包含/不含不在须知页显示
		List<ListNotice> listNotice = routeVo.getListNotice();
		// Notices with the_fee_includes and cost_free codes are left out here because the fee
		// block already shows them.
		List<ListNotice> notices = new ArrayList<ListNotice>();
		if (listNotice != null && listNotice.size() > 0) {
			for (ListNotice notice : listNotice) {
				if (!"the_fee_includes".equals(notice.code) && !"cost_free".equals(notice.code)) {
					notices.add(notice);
				}
			}
		}
		if (!holidayNoticeFragment.isAdded()) {
			holidayNoticeFragment.setData(notices, routeVo.getNewAlertUrl());
		} else {
			holidayNoticeFragment.updateNotices(notices, routeVo.getNewAlertUrl());
		}
		bindVisa(routeVo.visa, routeVo.visaUrl);
		// Route-level entries override the product-level URLs set by parsePropBaseVos. Each block
		// shows only when its entry has a value.
		if (prodLineRouteVoLists != null && routeVo.getClientProdProductPropBaseVos() != null
				&& routeVo.getClientProdProductPropBaseVos().size() > 0) {
			for (int i = 0; i < routeVo.getClientProdProductPropBaseVos().size(); i++) {
				ClientProdProductPropBaseVos propBaseVo = (ClientProdProductPropBaseVos) routeVo
						.getClientProdProductPropBaseVos().get(i);
				if ("recommended_items".equals(propBaseVo.code)) {
					if (StringUtils.isEmpty(propBaseVo.value)) {
						holiday_detail_project_layout.setVisibility(View.GONE);
						recommended_project_layout.setVisibility(View.GONE);
					} else {
						holiday_detail_project_layout.setVisibility(View.VISIBLE);
						recommended_project_layout.setVisibility(View.VISIBLE);
					}
					recommended_project_url = propBaseVo.url;
				}
				if ("shopping_help".equals(propBaseVo.code)) {
					if (StringUtils.isEmpty(propBaseVo.value)) {
						holiday_detail_shopping_layout.setVisibility(View.GONE);
						shopping_introdction_layout.setVisibility(View.GONE);
					} else {
						holiday_detail_shopping_layout.setVisibility(View.VISIBLE);
						shopping_introdction_layout.setVisibility(View.VISIBLE);
					}
					shopping_introdction_url = propBaseVo.url;
				}
			}
		}
	}

	/**
	 * 游玩地
	 */

	private void bindDistance() {
		// The distance view shows only when the payload has a position object with
		// showPositionFlag set.
		if (productVoData.getRoutePositionVo() != null && productVoData.getRoutePositionVo().showPositionFlag) {
			distanceView.setVisibility(View.VISIBLE);
			distanceView.showPositions(productVoData.getRoutePositionVo());
		} else {
			distanceView.setVisibility(View.GONE);
        }
    }


    /**
     * 价格为0 按钮不可点击
     */
    private void disableBooking() {
        // Only restyles the button; buyListener rejects taps separately through visPrice.
        book_now.setText("");
		book_now.setBackgroundColor(getResources().getColor(
				R.color.color_aaaaaa));
	}

	/**
	 * 初始化目的地推荐数据
	 */
	private void setupGuessLike() {
		// With a guessed destination, the recommendation fragment is placed through replace, with
		// the product context as arguments set before the commit runs. The fourth tab pair, hidden
		// in initTabs, appears only after the fragment reports that it is shown.
		if (!StringUtils.isEmpty(productVoData.guessToDest)) {
			findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);

			Bundle extras = new Bundle();
			extras.putString("dest", productVoData.guessToDest);// 目的地

			extras.putString("categoryName", productVoData.getCategoryName());
			extras.putString("lineRouteNumOfDays", productVoData.getLineRouteNumOfDays());
			extras.putString("routeBizType", productVoData.routeBizType);
			extras.putString("productId", productVoData.getProductId());//商品id
			extras.putString("productDestId", productDestId);
			extras.putString("reqPageId", reqPageId);

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			HolidayGuessLikeFragment guessLikeFragment = new HolidayGuessLikeFragment();
			transaction.replace(R.id.fragment_guess_like, guessLikeFragment);
			guessLikeFragment.setArguments(extras);
			transaction.commitAllowingStateLoss();

			guessLikeFragment.setListener(new HolidayGuessLikeFragment.OnGuessLikeShownListener() {
				@Override
				public void onGuessLikeShown(boolean isShown) {
					if(isShown){
						recommentBtn.setVisibility(View.VISIBLE);
						recommentTopBtn.setVisibility(View.VISIBLE);
					}
				}
			});

		} else {
			findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
		}
	}

	/**
	 * Supplies the feature list to ProductFeatureDetailFragment, which received this activity as
	 * its model in setupFragments. The list is null when the payload had no feature entry.
	 */
	@Override
	public List<ClientRouteFeatureVo> getRawData() {
		return clientRouteFeatureVos;
	}


	/**
	 * The scroll-to-top button sets isClick so the jump does not re-derive the tab, then checks
	 * the first tab pair. The customer service button opens the service dialog.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		if (view.getId() == R.id.scroll_top) {
			isClick = true;
			scrollView.fullScroll(MyScrollView.FOCUS_UP);
			detailTopBtn.setChecked(true);
			detailBtn.setChecked(true);
		} else if (view.getId() == R.id.customer_service) {
			initUpPopunWindow();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

    /**
     * Closes the share popup on any key before default handling, so Back dismisses it and then
     * does its usual work.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		dismissSharePopWindow();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * For ordinary scrolls, updates the tab bars and passes the offset to the gradient top bar.
	 * The flag is cleared on every call, so only the first callback after a reload is skipped.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (!isOnNewIntent) {
			setTabsVisible();
			gradientTopBar.updateScroll(t);
		}
		isOnNewIntent = false;
	}
}
